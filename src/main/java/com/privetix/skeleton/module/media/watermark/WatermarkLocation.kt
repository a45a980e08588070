/*
 * Lists the five places a watermark can go: the four corners or the centre.
 */
package com.privetix.skeleton.module.media.watermark

/**
 * 水印位置
 */
enum class WatermarkLocation {
    LEFT_TOP,
    LEFT_BOTTOM,
    RIGHT_TOP,
    RIGHT_BOTTOM,
    CENTRE
}

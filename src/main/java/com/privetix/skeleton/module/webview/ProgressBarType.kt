/*
 * Names the two load indicator styles a web page can be given, a line or a circle.
 */
package com.privetix.skeleton.module.webview

/**
 * 网页加载进度条样式
 */
enum class ProgressBarType {
    LINE,
    CIRCLE
}

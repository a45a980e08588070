/*
 * Watermark contract whose setLocation and setStandardWidth return IWatermark, so they can be
 * chained before a watermark call that emits a String.
 */
package com.privetix.skeleton.module.media.watermark

import io.reactivex.Flowable

interface IWatermark {

    fun watermarkWithoutTextDefault(path: String):Flowable<String>

    //设置水印位置
    fun setLocation(location: WatermarkLocation) :IWatermark

    fun setStandardWidth(width: Float):IWatermark


    fun watermark(paths: String, drawableId: Int, watermarkText: String):Flowable<String>
}

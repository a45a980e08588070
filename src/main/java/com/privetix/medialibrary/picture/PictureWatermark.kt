/*
 * Stamps a watermark icon, optionally followed by text, onto image files and writes each result as
 * a new full-quality JPEG in a cache folder, returning the new paths through RxJava Flowables that
 * do their work on the io scheduler. Each pipeline decodes the source, takes image width over
 * standardWidth as a scale factor, scales the icon by it, places it from the current location and
 * paddings, then hands it to ImageWatermarkUtil to draw and to saveFile to write. setLocation and
 * setStandardWidth change fields that are read only when a pipeline runs, so call them before
 * subscribing.
 */
package com.privetix.medialibrary.picture

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Environment
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import com.privetix.medialibrary.R
import com.privetix.skeleton.SkeletonDI
import com.privetix.skeleton.module.media.watermark.IWatermark
import com.privetix.skeleton.module.media.watermark.WatermarkLocation
import com.yalantis.ucrop.util.DensityUtil
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream

/**
 * 图片水印
 * 当前支持图标加文字水印，纯图标水印，默认放在图片右下角
 */

class PictureWatermark(val context: Context) : IWatermark {
    private var location: WatermarkLocation = WatermarkLocation.RIGHT_BOTTOM //水印位置
    private var verticalPadding: Int = DensityUtil.dip2px(context, 8f) //垂直边距
    private var horizontalPadding: Int = DensityUtil.dip2px(context, 12f) //水平边距
    private var dividerPadding: Int = DensityUtil.dip2px(context, 2f) //图标和文字之间间距
    /**
     * Null when the folder can neither be created nor found; saveFile asserts it non-null, so
     * every save then throws and the Flowable ends with an error.
     */
    private var savePath: String? = getImageCacheDir(context)?.absolutePath //默认保存路径
    /**
     * 169dp in pixels; at density 3 this is 507, so a 1014px wide image gets a scale factor of
     * 2.0.
     */
    private var standardWidth: Float = 169f * context.resources.displayMetrics.density //标准宽度，用来计算水印缩放比率

    /**
     * Returns this for chaining; the new value applies to any pipeline that runs after the call.
     */
    override fun setLocation(location: WatermarkLocation): PictureWatermark {
        this.location = location
        return this
    }

    override fun setStandardWidth(width: Float): IWatermark {
        this.standardWidth = width
        return this
    }

    /**
     * 图片水印：使用默认水印图标，不带文字
     */
    override fun watermarkWithoutTextDefault(path: String): Flowable<String> {
        // Decoding sits inside map, so it happens on the io thread after subscription.
        return Flowable.just(path)
                .map {
                    val bitmap: Bitmap = BitmapFactory.decodeFile(path)
                    val percent = scaleByStandardWidth(bitmap.width) //水印缩放比例
                    // The icon is rasterised again on every call, at the drawable's intrinsic
                    // size, and sized only by the scale factor.
                    val bitmapMark = getBitmapFromVectorDrawable(SkeletonDI.getContext(), R.drawable.ic_ui_watermark_final);
                    val scaledBitmapMark = scaleWatermarkBitmap(bitmapMark, percent) //控制大小
                    val drawPaddingLeft = getPaddingLeft(bitmap.width, scaledBitmapMark.width) //水印图层的横坐标
                    val drawPaddingTop = getPaddingTop(bitmap.height, scaledBitmapMark.height) //水印图层的纵坐标
                    return@map ImageWatermarkUtil.drawWatermark(bitmap, scaledBitmapMark, drawPaddingLeft, drawPaddingTop) //绘制成水印图片
                }
                .map { saveFile(it) }
                .subscribeOn(Schedulers.io())
    }
    /**
     * 图片水印：使用bitmap
     */
    fun watermark(paths: MutableList<String>, watermarkBitmap: Bitmap, watermarkText: String): Flowable<MutableList<String>> {
        // Paths are handled one by one, in order, and collect emits a single list of output paths
        // in the same order once all are done; an empty input gives an empty list, and one failing
        // image fails the whole batch.
        return Flowable.fromIterable(paths)
                .map {
                    val originalBitmap: Bitmap = BitmapFactory.decodeFile(it)
                    val percent = scaleByStandardWidth(originalBitmap.width) //水印缩放比例
                    val scaledBitmapMark = scaleWatermarkBitmap(watermarkBitmap, percent) //控制大小
                    // Shifts the icon left far enough that icon, divider gap and text together fit
                    // inside the right padding.
                    val drawPaddingLeft = getDrawPaddingLeft(originalBitmap.width, scaledBitmapMark.width, watermarkText, percent) //水印图层的横坐标
                    val drawPaddingTop = getPaddingTop(originalBitmap.height, scaledBitmapMark.height) //水印图层的纵坐标
                    // Text size is 19dp times the scale factor, the same formula getTextWidth
                    // measures with.
                    return@map ImageWatermarkUtil.drawWatermarkWithText(originalBitmap, scaledBitmapMark, drawPaddingLeft, drawPaddingTop, watermarkText,
                            percent * context.resources.displayMetrics.density * 19, dividerPadding) //绘制成水印图片
                }
                .map { saveFile(it) } //保存本地文件
                .collect({ mutableListOf<String>() }, { t, u -> t.add(u) })
                .subscribeOn(Schedulers.io())
                .toFlowable()
    }

    /**
     * 图片水印：使用drawable
     */
    fun watermark(paths: MutableList<String>, drawableId: Int, watermarkText: String): Flowable<MutableList<String>> {
        // No subscribeOn wraps this outer part, so the resource is decoded on the thread that
        // subscribes; only the inner pipeline moves to io.
        return Flowable.just(drawableId)
                .map { BitmapFactory.decodeResource(context.resources, drawableId) }
                .flatMap { watermark(paths, it, watermarkText) }
    }

    /**
     * 单张图片水印：使用drawable
     */
    override fun watermark(paths: String, drawableId: Int, watermarkText: String): Flowable<String> {
        // Wraps the single path in a list and unwraps the one path that comes back.
        return watermark(mutableListOf(paths), drawableId, watermarkText)
                .map { it[0] }
    }

    /**保存File*/
    private fun saveFile(fileBitmap: Bitmap): String {
        // The name joins the current millis and a random 0 to 999 with no separator, e.g. 12345
        // and 678 give 12345678.jpg.
        val file = createTempImageFile(savePath!!)
        if (!file.exists()) {
            // mkdir creates only the last folder level.
            file.parentFile.mkdir()
            file.createNewFile()
        }
        val fos = FileOutputStream(file)
        // JPEG has no alpha channel, so any transparency in the result is lost.
        fileBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        fos.flush()
        fos.close()
        return file.absolutePath
    }

    /**获取File*/
    private fun createTempImageFile(savePath: String): File {
        return File(savePath + "/" + System.currentTimeMillis() + (Math.random() * 1000).toInt() + ".jpg")
    }

    /**获取默认的缓存文件夹*/
    private fun getImageCacheDir(context: Context): File? {
        return getNamedCacheDir(context, DISK_CACHE_DIR)
    }

    /**根据给定的缓存名，获取对应的缓存文件夹*/
    private fun getNamedCacheDir(context: Context, cacheName: String): File? {
        val cacheDir = File(getStorageCacheRoot(context))
        val result = File(cacheDir, cacheName)
        // mkdirs returns false when the folder already exists, so an existing folder is still
        // accepted; null only when nothing usable is there.
        return if (!result.mkdirs() && (!result.exists() || !result.isDirectory)) {
            null
        } else result
    }

    /**获取缓存存储的根路径*/
    private fun getStorageCacheRoot(context: Context): String {
        // The internal cache is used only when external storage is both unmounted and removable;
        // otherwise externalCacheDir is asserted non-null.
        return if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState() && Environment.isExternalStorageRemovable())
            context.cacheDir.path
        else
            context.externalCacheDir!!.path
    }

    /**计算水印Drawable的实际左边距*/
    private fun getPaddingLeft(bCanvasWidth: Int, bWatermarkWidth: Int): Int {
        // Example: canvas 1080, icon 200, padding 36 gives x = 844 for the right side, 36 for the
        // left, 440 for the centre.
        when (location) {
            WatermarkLocation.LEFT_TOP, WatermarkLocation.LEFT_BOTTOM -> {
                return horizontalPadding
            }
            WatermarkLocation.RIGHT_TOP, WatermarkLocation.RIGHT_BOTTOM -> {
                return bCanvasWidth - bWatermarkWidth - horizontalPadding
            }
            WatermarkLocation.CENTRE -> {
                return bCanvasWidth / 2 - bWatermarkWidth / 2
            }
        }
    }

    /**计算水印Drawable的实际上边距*/
    private fun getPaddingTop(bCanvasHeight: Int, bWatermarkHeight: Int): Int {
        // Mirrors getPaddingLeft on the vertical axis; bottom positions subtract icon height and
        // padding from canvas height.
        when (location) {
            WatermarkLocation.LEFT_TOP, WatermarkLocation.RIGHT_TOP -> {
                return verticalPadding
            }
            WatermarkLocation.LEFT_BOTTOM, WatermarkLocation.RIGHT_BOTTOM -> {
                return bCanvasHeight - bWatermarkHeight - verticalPadding
            }
            WatermarkLocation.CENTRE -> {
                return bCanvasHeight / 2 - bWatermarkHeight / 2
            }
        }
    }

    /**计算水印Drawable的实际左边距，额外加了文字处理*/
    private fun getDrawPaddingLeft(bCanvasWidth: Int, bWatermarkWidth: Int, watermarkText: String, percent: Float): Float {
        when (location) {
            WatermarkLocation.LEFT_TOP, WatermarkLocation.LEFT_BOTTOM -> {
                return horizontalPadding.toFloat()
            }
            WatermarkLocation.RIGHT_TOP, WatermarkLocation.RIGHT_BOTTOM -> {
                // Example: canvas 1080, icon 200, text 150, divider 6, padding 36 gives x = 688.
                return bCanvasWidth - (bWatermarkWidth + getTextWidth(watermarkText, percent) + dividerPadding) - horizontalPadding
            }
            WatermarkLocation.CENTRE -> {
                val bWatermarkWidthFul: Float = bWatermarkWidth + getTextWidth(watermarkText, percent) //文字水印和图标水印总长度
                //图标、间距和文字整体居中
                return bCanvasWidth / 2 - (bWatermarkWidthFul + dividerPadding) / 2f
            }
        }
    }

    /**获取文字水印长度*/
    private fun getTextWidth(text: String, percent: Float): Float {
        // Only textSize and typeface change the measured width; colour and anti-aliasing don't.
        val mPaint = Paint()
        mPaint.color = Color.WHITE
        mPaint.textSize = (19 * percent * context.resources.displayMetrics.density)
        mPaint.isAntiAlias = true
        mPaint.typeface = Typeface.DEFAULT
        return mPaint.measureText(text)
    }

    /**根据标准宽度计算水印缩放比例*/
    private fun scaleByStandardWidth(bWidth: Int): Float {
        // Images wider than standardWidth give a factor above 1 and enlarge the icon; narrower
        // ones shrink it.
        return bWidth / standardWidth
    }

    /**对水印图标缩放*/
    private fun scaleWatermarkBitmap(originalBitmap: Bitmap, percent: Float): Bitmap {
        val matrix = Matrix()
        matrix.postScale(percent, percent)
        // Scales both axes equally, with filtering on for smoother edges.
        return Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.width, originalBitmap.height, matrix, true)
    }

    /**获取一个PNG图标*/
    fun getBitmapFromVectorDrawable(context: Context, drawableId: Int): Bitmap {
        var drawable = ContextCompat.getDrawable(context, drawableId)!!
        // Below API 21 the drawable is wrapped and mutated before it is drawn.
        if (Build.VERSION.SDK_INT < 21) drawable = DrawableCompat.wrap(drawable).mutate()
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth,
                drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Bounds match the bitmap, so the drawable fills it exactly.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    companion object {
        /**水印缓存的文件夹名*/
        private val DISK_CACHE_DIR = "watermark_disk_cache"
    }
}

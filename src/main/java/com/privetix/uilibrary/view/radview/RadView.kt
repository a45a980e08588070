/*
 * Paints a background rectangle over the whole view, then fills a quadratic curve anchored at both
 * corners of the bottom or top edge. Size comes from onMeasure; colours, depth and direction come
 * from XML in init.
 */
package com.privetix.uilibrary.view.radview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.privetix.uilibrary.R

class RadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? =null, defStyleAttr:Int = 0) : View(context,attrs,defStyleAttr) {

    private var mWidth: Int = 0
    private var mHeight: Int = 0
    /**
     * Offset of the curve's control point from the edge, in pixels; the curve itself reaches only
     * half this depth.
     */
    private var mArcHeight: Int = 0
    private var mBgColor: Int = 0
    private var mRadColor: Int = 0
    /**
     * 1 (the default) anchors the curve to the bottom edge; any other value anchors it to the top
     * edge.
     */
    private var mDirection: Int = 0
    private var mContext: Context = context
    private var mPaint:Paint = Paint()
    init {
        val ta = context.obtainStyledAttributes(attrs,R.styleable.RadView)
        mArcHeight = ta.getDimensionPixelSize(R.styleable.RadView_radHeight,0)
        mBgColor = ta.getColor(R.styleable.RadView_radBgColor,Color.parseColor("#00000000"))
        mRadColor = ta.getColor(R.styleable.RadView_radColor,Color.parseColor("#ffffff"))
        mDirection = ta.getInt(R.styleable.RadView_radDirection,1)
        mContext = context
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mPaint.style = Paint.Style.FILL
        mPaint.color = mBgColor
        mPaint.isAntiAlias = true
        // Covers the whole area with the background colour, which is transparent by default,
        // before the curve is painted on top.
        canvas.drawRect(Rect(0,0,mWidth,mHeight),mPaint)
        mPaint.color = mRadColor

        var path = Path()

        val controlX:Float
        val controlY:Float
        val endX:Float
        val endY:Float

        // direction 1: the arc bulges up from the bottom edge; otherwise it hangs down from the top edge
        if (mDirection == 1){
            path.moveTo(0f,mHeight.toFloat())
            controlX = (mWidth.div(2f))
            controlY = (mHeight - mArcHeight).toFloat()
            endX = mWidth.toFloat()
            endY = mHeight.toFloat()
        }else{
            path.moveTo(0f,0f)
            controlX = (mWidth.div(2f))
            controlY = (mArcHeight).toFloat()
            endX = mWidth.toFloat()
            endY = 0f
        }

        // Filling the open path closes it back to its start, so the painted area lies between the
        // curve and the edge. A quadratic curve peaks halfway to its control point: with height
        // 100 and radHeight 40, control y is 60 and the apex is at y 80.
        path.quadTo(controlX,controlY,endX,endY)
        canvas.drawPath(path,mPaint)

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        // Only EXACTLY specs update the stored size. Under other modes the previous value stays,
        // which is 0 at first, and setMeasuredDimension reports it.
        if (widthMode == MeasureSpec.EXACTLY){//match_parent || 具体数字
            mWidth = widthSize
        }

        if (heightMode == MeasureSpec.EXACTLY){//match_parent || 具体数字
            mHeight = heightSize
        }

        setMeasuredDimension(mWidth,mHeight)


    }

}

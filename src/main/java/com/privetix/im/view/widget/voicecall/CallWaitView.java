/*
 * Draws a row of dots that grows by one dot per tick to show that a call is waiting. onDraw paints
 * the current dots and then posts a delayed message to the handler. Handling that message calls
 * invalidate, which triggers the next onDraw, so the animation runs without a separate timer.
 * Detaching from the window drops the pending message and ends the loop.
 */
package com.privetix.im.view.widget.voicecall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.privetix.skeleton.utils.DensityUtils;

public class CallWaitView extends View {
    private int dotCount;
    private int frame;
    private int dotColor;
    private int dotSpacing;
    private float radius;
    private int frameDelay;
    private Paint paint;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            invalidate();
        }
    };

    public CallWaitView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initAttributes(attrs);
        initPaint();
    }

    public CallWaitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(attrs);
        initPaint();
    }

    public CallWaitView(Context context) {
        this(context, null);
    }

    public CallWaitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttributes(AttributeSet attrs) {
        dotCount = 3;
        dotColor = Color.parseColor("#CCCCCC");
        dotSpacing = DensityUtils.dip2px(getContext(), 2.5f);
        frameDelay = 500;
        radius = DensityUtils.dip2px(getContext(), 1.5f) / 2;
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(dotColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDots(canvas);
        // The next frame is scheduled from inside the draw, so frame only advances while the view
        // is being drawn, and each draw queues one more tick.
        handler.sendEmptyMessageDelayed(0, frameDelay);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing null clears every pending message, so no invalidate reaches a view that has left
        // the window.
        handler.removeCallbacksAndMessages(null);
    }

    // Each frame shows one more dot, wrapping back after dotCount dots.
    private void drawDots(Canvas canvas) {
        frame++;
        // With dotCount 3, frame runs 1, 2, 3, and then 4 becomes 4 % 3 = 1, giving the cycle 1,
        // 2, 3, 1. After the first increment it never drops to zero dots.
        frame = frame > dotCount ? frame % dotCount : frame;
        for (int i = 0; i < frame; i++) {
            // Dot i is centred at x = i * (2 * radius + dotSpacing) + radius, so neighbouring dots
            // are dotSpacing apart edge to edge. Using y = radius lines them up along the top
            // edge.
            canvas.drawCircle((radius * 2 + dotSpacing) * i + radius, radius, radius, paint);
        }
    }
}

/*
 * Draws a circular countdown: a fixed background ring plus a progress arc that shrinks from its
 * full sweep to nothing over a set duration. Styled attributes set the colors, widths, angles and
 * duration once at construction, where the paints and a linear ValueAnimator running from 1 to 0
 * are also built. Each animator frame recomputes sweepAngle, reports whole seconds left to the
 * CountDownListener and invalidates, and onDraw paints both arcs from that shared state. start()
 * and cancel() drive the animator, and onFinish fires only when a run ends without being
 * cancelled.
 */
package com.privetix.commonuilibrary.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.privetix.commonuilibrary.R;

/**
 * 圆形倒计时控件
 */

public class CircleCountDownView extends View {

    // 持续时长
    private int duration = 3000;
    // 圆弧颜色
    private int color = Color.RED;
    /**
     * Color of the ring drawn under the progress arc, set from cd_bg_color.
     */
    private int bgColor = Color.WHITE;
    // 宽度
    private int strokeWidth = 10;
    private int bgStrokeWidth = 14;

    private Paint progressPaint = new Paint();
    private Paint fillPaint = new Paint();
    private Paint bgPaint = new Paint();

    private RectF arcRect = new RectF();

    /**
     * Current arc length in degrees, written on each animator frame and read by onDraw.
     */
    private float sweepAngle = 0;
    private float startAngle = 0;
    private float endAngle = 360;
    private float bgStartAngle;
    private float bgEndAngle;

    private ValueAnimator animator;

    private CountDownListener countListener;
    /**
     * Seconds left at the last onTick, starting at duration / 1000, so 3000 ms gives 3 and 2500 ms
     * gives 2.
     */
    private int lastTick = 0;

    public CircleCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }

    int []gradientColors = new int [] {
            0xffffb200,0xfff76b1c,0xffffb200,
    };

    float [] gradientPositions = new float [] {
            0,0.5f,1.0f,
    };

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleCountDownView, defStyleAttr, 0);

        duration = array.getInteger(R.styleable.CircleCountDownView_cd_duration, 3000);
        color = array.getColor(R.styleable.CircleCountDownView_cd_color, 0xffff0000);
        bgColor = array.getColor(R.styleable.CircleCountDownView_cd_bg_color, Color.WHITE);
        strokeWidth = array.getDimensionPixelSize(R.styleable.CircleCountDownView_cd_width, 10);
        bgStrokeWidth = array.getDimensionPixelOffset(R.styleable.CircleCountDownView_cd_bg_width, 14);

        startAngle = array.getFloat(R.styleable.CircleCountDownView_cd_start_angle, 0);
        endAngle = array.getFloat(R.styleable.CircleCountDownView_cd_end_angle, 360);
        // The background ring falls back to the progress angles when its own attributes are
        // absent.
        bgStartAngle = array.getFloat(R.styleable.CircleCountDownView_cd_bg_start_angle, startAngle);
        bgEndAngle = array.getFloat(R.styleable.CircleCountDownView_cd_bg_end_angle, endAngle);

        array.recycle();

        // Full sweep before any run, so the arc first shows complete; with the defaults this is
        // 360 − 0 = 360.
        sweepAngle = endAngle - startAngle;
        lastTick = duration / 1000;

        fillPaint.setColor(0xb3000000);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        bgPaint.setColor(bgColor);
        bgPaint.setAntiAlias(true);
        bgPaint.setStrokeWidth(bgStrokeWidth);
        bgPaint.setStyle(Paint.Style.STROKE);

        progressPaint.setAntiAlias(true);
        progressPaint.setColor(color);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        // Running from 1 to 0 makes the animated value the fraction of time left, so the arc
        // shrinks instead of growing.
        animator = ValueAnimator.ofFloat(1, 0);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // The cast applies to value * duration before the integer division, giving whole
                // seconds left: with 3000 ms, value 0.7 gives 2100 and then 2.
                int tick = (int) (value * duration) / 1000;
                // Because value only falls, tick never rises above lastTick, so onTick runs on
                // every frame while a listener is set and repeats the same second until it drops.
                if (tick <= lastTick && countListener != null) {
                    countListener.onTick(tick);
                    lastTick = tick;
                }
                // Arc length scales with time left: with angles 0 and 360, value 0.5 gives 180
                // degrees.
                sweepAngle = value * (endAngle - startAngle);
                CircleCountDownView.this.invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            // Set by onAnimationCancel, which Animator calls before onAnimationEnd on a cancel, so
            // a cancelled run skips onFinish; each start clears it.
            private boolean canceled;

            @Override
            public void onAnimationStart(Animator animation) {
                canceled = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && countListener != null) {
                    countListener.onFinish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();

        // Insets the oval by half the progress stroke so that stroke, which is centered on the
        // path, stays inside the view.
        float padding = strokeWidth / 2f;
        arcRect.left = padding;
        arcRect.top = padding;
        arcRect.right = width - padding;
        arcRect.bottom = height - padding;


        // Turns the canvas so angle 0 points up rather than right, and both arcs are drawn in that
        // rotated space.
        canvas.rotate(-90, width / 2f, height / 2f);
        canvas.drawArc(arcRect, bgStartAngle, bgEndAngle - bgStartAngle, false, bgPaint);
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // measureSize returns the spec size for EXACTLY, min(600, spec size) for AT_MOST and 600
        // otherwise. The smaller side wins to keep the view square, so an exact 400 width with an
        // at-most 800 height gives 400 by 400.
        int widthSize = measureSize(600, widthMeasureSpec);
        int heightSize = measureSize(600, heightMeasureSpec);
        int size = Math.min(widthSize, heightSize);
        setMeasuredDimension(size, size);
    }

    private int measureSize(int defaultSize, int measureSpec) {
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }

        return result;
    }

    public void start() {
        // Calls made while a run is under way are ignored. lastTick is reset to the whole seconds
        // of the current duration for each new run.
        if (!animator.isStarted()) {
            animator.start();
            lastTick  = duration / 1000;
        }
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
        }
    }

    public void setCountChangeListener(CountDownListener l) {
        this.countListener = l;
    }

    /**
     * The new value reaches lastTick only on the next start(), which recomputes duration / 1000.
     */
    public void setDuration(int duration) {
        if (this.duration == duration) {
            return;
        }

        if (animator != null) {
            this.duration = duration;
            animator.setDuration(duration);
        }
    }

    public int getDuration() {
        return duration;
    }

    public void setColor(int color) {
        if (this.color == color) return;

        this.color = color;
        // Takes effect on the next redraw, because no invalidate is requested here.
        progressPaint.setColor(color);
    }

    public void setStrokeWidth(int width) {
        if (strokeWidth == width) return;

        if (strokeWidth >= 0) {
            strokeWidth = width;
            progressPaint.setStrokeWidth(strokeWidth);
        }
    }

    public void setStartAngle(float startAngle) {
        // Only the draw start moves; sweepAngle keeps its value until the next animator frame
        // recomputes it from endAngle − startAngle.
        this.startAngle = startAngle;
        this.postInvalidate();
    }

    public void setEndAngle(float endAngle) {
        this.endAngle = endAngle;
        this.postInvalidate();
    }

    /**
     * Called from the animator's listeners: onTick with whole seconds left, and onFinish once per
     * run that was not cancelled.
     */
    public interface CountDownListener {
        void onFinish();
        void onTick(int sec);
    }
}

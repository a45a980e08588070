/*
 * Draws a circular progress indicator in four layers, painted in order: an optional filled disc, a
 * full background ring, a clockwise arc for the current progress, and centered text with an
 * optional trailing sub-text. Constructors read XML attributes into fields and then build the
 * paints from those fields, so the attributes must be read first. onSizeChanged derives the
 * center, radius and inset arc bounds that every draw step reads. drawText also recomputes the
 * displayed value on each frame. Callers move the bar with setProgress, which accepts values from
 * 0 up to the maximum.
 */
package com.privetix.commonuilibrary.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.privetix.commonuilibrary.R;

/**
 * A CircleProgressBar
 * 1. ProgressText
 * 2. SubProgressText
 * 3. ProgressBar
 * 4. ProgressBackground
 */
public class CircleProgressBar extends View {

    /**
     * Denominator for the arc sweep; the setter only accepts positive values, and the attribute
     * defaults to 100 when absent.
     */
    private long maxProgress;
    /**
     * Scale for the displayed number, which may differ from maxProgress; for example, a bar of 100
     * steps can show values from 0 to 1000.
     */
    private long showMaxProgress;
    private long currentProgress;
    /**
     * Result of the last drawText pass, so getCurrentShowProgress reflects the most recent frame
     * rather than the last setProgress call.
     */
    private long currentShowProgress;
    private int progressColor;
    private int backgroundColor;
    private int progressBackgroundColor;
    private int textColor;
    private int subTextColor;
    private float textSize;
    private float subTextSize;
    private float progressStrokeWidth;
    private float progressBackgroundStrokeWidth;
    private float progressStartDegree;
    private float centerX, centerY;
    private float radius;
    /**
     * Half widths of the thinner and thicker strokes, set in onSizeChanged and used to keep the
     * rings inside the view bounds.
     */
    private float minStrokeHalfWidth;
    private float maxStrokeHalfWidth;
    private Paint progressPaint;
    private Paint backgroundPaint;
    private Paint progressBackgroundPaint;
    private TextPaint textPaint;
    private TextPaint subTextPaint;
    /**
     * Arc bounds, reused across frames and rebuilt on each size change.
     */
    private final RectF progressRect = new RectF();
    private String progressText;
    private String subProgressText;
    private  boolean formatText;
    private  boolean bold;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initPaints();
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
        initPaints();
    }


    private void initAttributes(Context context, AttributeSet attrs) {
        // Without attributes every field keeps its Java default: colors are 0, which equals
        // Color.TRANSPARENT, stroke widths are 0 and progressText is null, so each draw step
        // returns early.
        if (attrs == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        backgroundColor = ta.getColor(R.styleable.CircleProgressBar_cpb_backgroundColor, Color.TRANSPARENT);
        progressBackgroundColor = ta.getColor(R.styleable.CircleProgressBar_cpb_progressBackgroundColor,
                Color.parseColor("#EDEDED"));
        progressColor = ta.getColor(R.styleable.CircleProgressBar_cpb_progressColor, Color.parseColor("#FFB200"));
        textColor = ta.getColor(R.styleable.CircleProgressBar_cpb_textColor, Color.parseColor("#333333"));
        subTextColor = ta.getColor(R.styleable.CircleProgressBar_cpb_subTextColor, Color.parseColor("#333333"));

        progressBackgroundStrokeWidth = ta.getDimension(R.styleable.CircleProgressBar_cpb_progressBackgroundStrokeWidth, 1.0f);
        progressStrokeWidth = ta.getDimension(R.styleable.CircleProgressBar_cpb_progressStrokeWidth, 4.0f);
        textSize = ta.getDimension(R.styleable.CircleProgressBar_cpb_textSize, 32.0f);
        subTextSize = ta.getDimension(R.styleable.CircleProgressBar_cpb_subTextSize, 16.0f);
        maxProgress = ta.getInt(R.styleable.CircleProgressBar_cpb_maxProgress, 100);
        // Zero here means unset; it is replaced by maxProgress after all attributes are read.
        showMaxProgress = ta.getInt(R.styleable.CircleProgressBar_cpn_showMaxProgress, 0);

        progressStartDegree = ta.getFloat(R.styleable.CircleProgressBar_cpb_progressStartDegree, -90.0f);
        subProgressText = ta.getString(R.styleable.CircleProgressBar_cpb_subProgressText);
        formatText = ta.getBoolean(R.styleable.CircleProgressBar_cpb_isFormatText, false);
        bold = ta.getBoolean(R.styleable.CircleProgressBar_cpb_bold,false);

        // hasValue separates an absent attribute, which gets the percent pattern, from one set
        // explicitly, whose value is kept as given.
        if (ta.hasValue(R.styleable.CircleProgressBar_cpb_progressText)) {
            progressText = ta.getString(R.styleable.CircleProgressBar_cpb_progressText);
        } else {
            // Format pattern for a percentage, applied only when formatText is true; for a shown
            // value of 37, String.format yields 37%.
            progressText = "%d%%";
        }

        //没有设置肯能的最大值 则最大值默认是进度最大值
        showMaxProgress = showMaxProgress > 0 ? showMaxProgress : maxProgress;

        // Releases the TypedArray; no attribute may be read from it after this.
        ta.recycle();
    }

    /**
     * Must run after initAttributes because each paint copies the colors and sizes read there;
     * setTypeface is the only setter that updates a paint afterwards.
     */
    private void initPaints() {
        progressBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressBackgroundPaint.setStyle(Paint.Style.STROKE);
        progressBackgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        progressBackgroundPaint.setColor(progressBackgroundColor);
        progressBackgroundPaint.setStrokeWidth(progressBackgroundStrokeWidth);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(progressStrokeWidth);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setFakeBoldText(bold);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        subTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        subTextPaint.setColor(subTextColor);
        subTextPaint.setTextSize(subTextSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Uses the smaller half-dimension as the radius so the circle fits; for example, a 200x100
        // view gives center (100,50), radius 50 and a square rect from (50,0) to (150,100).
        this.centerX = getWidth() / 2.0f;
        this.centerY = getHeight() / 2.0f;
        this.radius = Math.min(centerX, centerY);

        progressRect.top = centerY - radius;
        progressRect.bottom = centerY + radius;
        progressRect.left = centerX - radius;
        progressRect.right = centerX + radius;

        minStrokeHalfWidth = Math.min(progressStrokeWidth, progressBackgroundStrokeWidth) / 2;
        maxStrokeHalfWidth = Math.max(progressStrokeWidth, progressBackgroundStrokeWidth) / 2;

        // Shrinks the rect by the thicker half stroke so strokes centered on it stay inside the
        // view; with widths 4 and 1 the half is 2, and the rect becomes (52,2)-(148,98).
        progressRect.inset(maxStrokeHalfWidth, maxStrokeHalfWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: later layers paint over earlier ones, so the arc covers the background
        // ring and the text sits on top.
        drawBackground(canvas);
        drawProgressBackground(canvas);
        drawProgress(canvas);
        drawText(canvas);
    }

    private void drawBackground(Canvas canvas) {
        if (backgroundColor == Color.TRANSPARENT) {
            return;
        }
        // The radius shrinks by the thinner full stroke width; with widths 4 and 1 in a radius-50
        // view, the disc has radius 49.
        canvas.drawCircle(centerX, centerY, radius - 2 * minStrokeHalfWidth, backgroundPaint);
    }

    private void drawProgressBackground(Canvas canvas) {
        if (progressBackgroundColor == Color.TRANSPARENT || progressBackgroundStrokeWidth <= 0) {
            return;
        }
        // Drawn at the same radius as the inset arc rect, so the progress arc lies exactly over
        // this ring.
        canvas.drawCircle(centerX, centerY, radius - maxStrokeHalfWidth, progressBackgroundPaint);
    }

    private void drawProgress(Canvas canvas) {
        if (progressColor == Color.TRANSPARENT || progressStrokeWidth <= 0) {
            return;
        }
        // The sweep is progress as a fraction of 360 degrees, starting at progressStartDegree; -90
        // is the top because canvas angles run clockwise from 3 o'clock. Progress 37 of 100 sweeps
        // 133.2 degrees.
        canvas.drawArc(progressRect, progressStartDegree, getCurrentProgress() * 360.0f / getMaxProgress(), false, progressPaint);
    }

    private void drawText(Canvas canvas) {

        // Runs before the empty-text check so getCurrentShowProgress stays current even with no
        // text. Long math truncates: showMax 100, max 200 and progress 3 give 300/200 = 1.
        currentShowProgress = getMaxProgress() > 0 ? showMaxProgress * getCurrentProgress() / getMaxProgress() : 0;

        if (TextUtils.isEmpty(progressText)) {
            return;
        }
        // progressText is used as the format pattern with one long argument, so when formatText is
        // true it needs a single integer conversion such as %d.
        String progressString = formatText ? String.format(progressText, currentShowProgress) : progressText;
        float textWidth = textPaint.measureText(progressString, 0, progressString.length());
        // ascent is negative, so the sum is negative; for example, ascent -30 and descent 8 give
        // -22, which puts the baseline 11 px below centerY so the glyphs straddle the center.
        float textHeight = textPaint.descent() + textPaint.ascent();
        float textY = centerY - textHeight / 2;
        float textX = centerX - textWidth / 2;
        canvas.drawText(progressString, textX, textY, textPaint);
        // The sub-text starts at the right edge of the main text on the same baseline, so it
        // extends to the right and takes no part in the centering.
        drawSubText(canvas, textX + textWidth, textY);
    }

    private void drawSubText(Canvas canvas, float textStartX, float textY) {
        if (TextUtils.isEmpty(subProgressText)) {
            return;
        }
        canvas.drawText(subProgressText, textStartX, textY, subTextPaint);
    }

    public void setProgress(long progress) {
        // Out-of-range values are dropped silently; postInvalidate lets this be called from a
        // non-UI thread.
        if (progress >= 0 && progress <= maxProgress) {
            currentProgress = progress;
            postInvalidate();
        }
    }

    public long getMaxProgress() {
        return maxProgress;
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    public long getCurrentShowProgress(){
        return currentShowProgress;
    }

    public long getShowMaxProgress(){
        return showMaxProgress;
    }
    public void setMaxProgress(long maxProgress) {
        // Non-positive values are ignored, so the arc division always has a positive divisor.
        // showMaxProgress is filled in only when still unset. No redraw is requested here, and
        // currentProgress is not clamped to the new maximum.
        if (maxProgress > 0) {
            this.maxProgress = maxProgress;
            if(showMaxProgress <=0){
                showMaxProgress = this.maxProgress;
            }
        }
    }

    public void setShowMaxProgress(long showMaxProgress){
        // Takes effect on the next draw, since no invalidate is requested; values of 0 or less are
        // stored as given.
        this.showMaxProgress = showMaxProgress;
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText;
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        // Applied to both text paints so the main text and sub-text share one face; the fake-bold
        // flag on the main paint is kept.
        textPaint.setTypeface(typeface);
        subTextPaint.setTypeface(typeface);
        invalidate();
    }

    public void setSubProgressText(String subProgressText) {
        this.subProgressText = subProgressText;
        invalidate();
    }
}

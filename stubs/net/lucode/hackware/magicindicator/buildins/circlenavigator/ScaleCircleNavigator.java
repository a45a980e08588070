// Stand-in for MagicIndicator's (net.lucode.hackware.magicindicator, not served) dot navigator:
// written for its callers here, only what the home page's focus view uses.
package net.lucode.hackware.magicindicator.buildins.circlenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * A row of dots, one per page; the current page's dot is larger and in the selected colour.
 * With follow-touch on, the dots grow and shrink as the pager is dragged.
 */
public class ScaleCircleNavigator extends View implements IPagerNavigator {
    private final int minRadius;
    private final int maxRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int circleCount;
    private int circleSpacing;
    private int normalCircleColor = Color.LTGRAY;
    private int selectedCircleColor = Color.GRAY;
    private boolean followTouch;

    private int currentIndex;
    private float currentOffset;

    public ScaleCircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        minRadius = Math.round(3 * density);
        maxRadius = Math.round(4 * density);
        circleSpacing = Math.round(8 * density);
    }

    public int getCircleCount() {
        return circleCount;
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
        requestLayout();
        invalidate();
    }

    public int getCircleSpacing() {
        return circleSpacing;
    }

    public void setCircleSpacing(int circleSpacing) {
        this.circleSpacing = circleSpacing;
        requestLayout();
        invalidate();
    }

    public int getNormalCircleColor() {
        return normalCircleColor;
    }

    public void setNormalCircleColor(int normalCircleColor) {
        this.normalCircleColor = normalCircleColor;
        invalidate();
    }

    public int getSelectedCircleColor() {
        return selectedCircleColor;
    }

    public void setSelectedCircleColor(int selectedCircleColor) {
        this.selectedCircleColor = selectedCircleColor;
        invalidate();
    }

    public void setFollowTouch(boolean followTouch) {
        this.followTouch = followTouch;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = circleCount * 2 * maxRadius + Math.max(0, circleCount - 1) * circleSpacing
                + getPaddingLeft() + getPaddingRight();
        int height = 2 * maxRadius + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int rowWidth = circleCount * 2 * maxRadius + Math.max(0, circleCount - 1) * circleSpacing;
        // The row is centred in the view, whatever the padding; the library's navigator lays the
        // first dot out from the left padding.
        float x = (getWidth() - rowWidth) / 2f + maxRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < circleCount; i++) {
            // The dot being left shrinks as the next one grows
            float scale = i == currentIndex ? 1 - currentOffset : i == currentIndex + 1 ? currentOffset : 0;
            // The colour switches at half scale, where the library's navigator blends normal into
            // selected colour by the same scale.
            paint.setColor(scale >= 0.5f ? selectedCircleColor : normalCircleColor);
            canvas.drawCircle(x, y, minRadius + (maxRadius - minRadius) * scale, paint);
            x += 2 * maxRadius + circleSpacing;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (followTouch) {
            currentIndex = position;
            currentOffset = positionOffset;
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        currentOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
        invalidate();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }
}

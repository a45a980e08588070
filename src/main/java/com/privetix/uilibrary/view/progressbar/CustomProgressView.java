/*
 * A circular progress view that draws a full ring, a progress arc starting at the top and running
 * clockwise, and the whole-number percentage centred inside. Colours, widths, text size and max
 * come from styled attributes with defaults. setProgress stores the value and requests a redraw,
 * and onDraw computes the arc and text from progress and max each time.
 */
package com.privetix.uilibrary.view.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.privetix.uilibrary.R;

public class CustomProgressView extends View {

  private Paint paint;
  private int roundColor;
  private int roundProgressColor;
  private float roundWidth;
  private int textColor;
  private float textSize;

  private int max;
  private float proRoundWidth = 10f; // 圆形进度条的宽度，不随圆环宽度改变而改变

  private int progress;

  public CustomProgressView(Context context) {
    this(context, null);
  }

  public CustomProgressView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs);
  }

  private void initAttributes(Context context, AttributeSet attrs) {
    // 获取自定义属性
    TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomProgressView);
    roundWidth = mTypedArray.getFloat(R.styleable.CustomProgressView_roundWidth, 0);
    roundColor = mTypedArray.getColor(R.styleable.CustomProgressView_roundColor, Color.WHITE);
    roundProgressColor = mTypedArray.getColor(R.styleable.CustomProgressView_roundProgressColor, Color.WHITE);
    textColor = mTypedArray.getColor(R.styleable.CustomProgressView_cpv_textColor,Color.BLACK);
    textSize = mTypedArray.getDimension(R.styleable.CustomProgressView_cpv_textSize, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    max = mTypedArray.getInteger(R.styleable.CustomProgressView_max, 100);
    // Read with getFloat, so the value is a plain number of pixels with no unit conversion; the
    // default is 10.
    proRoundWidth = mTypedArray.getFloat(R.styleable.CustomProgressView_proRoundWidth, 10);
    mTypedArray.recycle();

    paint = new Paint();

  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int centre = getWidth() / 2; // 获取圆心的x坐标
    // Both centre coordinates come from the width. For width 100 and proRoundWidth 10, centre is
    // 50 and radius 45, so the arc stroke spans 40 to 50 from the centre and stays inside the
    // view.
    int radius = (int) (centre - proRoundWidth / 2); // 圆环的半径
    paint.setColor(roundColor); // 设置圆环的颜色
    paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
    paint.setAntiAlias(true);  // 消除锯齿
    paint.setStyle(Paint.Style.STROKE); // 设置空心
    canvas.drawCircle(centre, centre, radius, paint); // 画出圆环

    /**
     * 画圆弧 ，画圆环的进度
     */

    paint.setColor(roundProgressColor);  // 设置进度的颜色
    paint.setStrokeWidth(proRoundWidth); // 此处决定画圆弧半径的宽度
    paint.setAntiAlias(true);  // 消除锯齿
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeCap(Paint.Cap.ROUND);  //把每段圆弧改成圆形

    RectF oval = new RectF(centre - radius, centre - radius, centre
      + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限

    // Starts at -90 degrees, which is the top, and sweeps clockwise using integer arithmetic. For
    // example, progress 25 with max 100 gives 360 * 25 / 100 = 90 degrees.
    canvas.drawArc(oval, 0 - 90, 360 * progress / max, false, paint); // 根据进度画圆弧

    /**
     * 画进度百分比
     */
    paint.setStrokeWidth(0);
    paint.setColor(textColor);
    paint.setTextSize(textSize);
    paint.setTypeface(Typeface.DEFAULT); // 设置字体
    // Truncates toward zero, for example progress 2 with max 3 gives 66.
    int percent = (int) (((float) progress / (float) max) * 100);  // 中间的进度百分比，先转换成float在进行除法运算，不然都为0
    float textWidth = paint.measureText(percent + "%");   // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间

    // Subtracting half the measured width centres the text horizontally. Adding half the text size
    // drops the baseline below the centre so the digits sit roughly in the middle vertically.
    canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize / 2, paint); // 画出进度百分比


  }

  /**
   * Does not request a redraw, so a new max appears on the next invalidate, for example from
   * setProgress.
   */
  public void setMax(int max) {
    this.max = max;
  }

  public void setProgress(int progress) {
    this.progress = progress;
    // postInvalidate schedules onDraw on the UI thread, so progress can be set from a background
    // thread.
    postInvalidate();
  }
}

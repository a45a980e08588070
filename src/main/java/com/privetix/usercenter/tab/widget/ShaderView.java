/*
 * Builds a background bitmap once, at construction, from the mine-header drawable. It draws the
 * part of that bitmap that lies inside the view's padded area, at the same coordinates and with no
 * scaling. The bitmap is as wide as the decoded drawable and as tall as the screen height minus
 * the drawable's full-size height; rows the source lacks are filled by repeating its top row.
 * onSizeChanged sets the rectangle that onDraw uses as both source and destination.
 */
package com.privetix.usercenter.tab.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.privetix.usercenter.R;

import java.util.Arrays;

public class ShaderView extends View {
    private Paint paint;
    private Bitmap bitmap;
    private Rect bounds;
    private int viewWidth, viewHeight;
    private int bitmapWidth;
    private int bitmapHeight;
    private int offset;

    public ShaderView(Context context) {
        this(context, null);
    }

    public ShaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.paint = new Paint();
        this.bounds = new Rect();
        initShader();
        offset=0;
    }

    private void initShader() {
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        BitmapFactory.Options options=new BitmapFactory.Options();
        // This first pass reads only the full-size dimensions and allocates no pixels.
        options.inJustDecodeBounds=true;
        BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_mine_head_bg,options);
        int bitmapWidth =options.outWidth;
        int bitmapHeight =options.outHeight;

        DisplayMetrics dm=getContext().getResources().getDisplayMetrics();
        int vh=dm.heightPixels-bitmapHeight;
        int vw=dm.widthPixels;
        // Integer division: a 2160-pixel-wide drawable on a 1080-pixel screen gives 2, and one
        // narrower than the screen gives 0, which is raised to 1 below.
        int scale=bitmapWidth/vw;

        if (scale <= 0) {
            scale = 1;
        }
        options.inSampleSize=scale;
        options.inJustDecodeBounds=false;

        Bitmap orgBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_mine_head_bg,options);
        int w=orgBitmap.getWidth();
        int h = orgBitmap.getHeight();
        // Rows to pad on top: with vh 1500 and h 600, n is 900. A negative n instead keeps only
        // the bottom vh rows of the source, because i - w*n then skips the top rows.
        int n=vh-h;
        int[] data = new int[w * h];
        int[] newData = new int[w * vh];
        orgBitmap.getPixels(data, 0, w, 0, 0, w, h);

        int[] d0 = Arrays.copyOfRange(data, 0, w);
        for (int i = 0; i < newData.length; i++) {
            if (i < w * n) {
                newData[i] = d0[i % w];
            } else {
                newData[i] = data[i - w * n];
            }
        }

        this.bitmap = Bitmap.createBitmap(w, vh, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(newData, 0, w, 0, 0, w, vh);
        this.bitmapWidth = bitmap.getWidth();
        this.bitmapHeight = bitmap.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Before the first onSizeChanged the rectangle is empty, so nothing is drawn.
        canvas.drawBitmap(bitmap, bounds, bounds, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        bounds.left = getPaddingLeft();
        bounds.top = getPaddingTop();
        bounds.right = viewWidth - getPaddingRight();
        bounds.bottom = viewHeight - getPaddingBottom();
    }
}

package com.privetix.im.keyboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The sound-wave line beside the record button of the voice tab: a row of bars that moves while
 * recording (start) and lies flat otherwise (stop).
 */
public class VoiceLineView extends View {
    private static final int BARS = 8;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private int phase;
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (running) {
                phase++;
                invalidate();
                postDelayed(this, 100);
            }
        }
    };

    public VoiceLineView(Context context) {
        super(context);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        if (!running) {
            running = true;
            post(frame);
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(frame);
        phase = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        float step = w / (float) BARS;
        paint.setColor(0xFFFF7F50);
        for (int i = 0; i < BARS; i++) {
            float level = running ? 0.2f + 0.8f * Math.abs((float) Math.sin((phase + i) * 0.7)) : 0.2f;
            float bar = h * level;
            float x = i * step + step / 4;
            canvas.drawRect(x, (h - bar) / 2, x + step / 2, (h + bar) / 2, paint);
        }
    }
}

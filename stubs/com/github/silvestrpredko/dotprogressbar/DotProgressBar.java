/*
 * Replacement for the dot-progress-bar library's DotProgressBar (not served by any registry): a
 * row of dots in which the highlighted dot moves on while the view is shown.
 */
package com.github.silvestrpredko.dotprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class DotProgressBar extends View {

    private static final int DOTS = 5;
    private static final long STEP_MS = 250;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DotProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / (float) DOTS;
        float radius = Math.min(step, getHeight()) / 4f;
        int active = (int) (SystemClock.uptimeMillis() / STEP_MS % DOTS);
        for (int i = 0; i < DOTS; i++) {
            mPaint.setColor(i == active ? Color.parseColor("#1E88E5") : Color.parseColor("#BBDEFB"));
            canvas.drawCircle(step * i + step / 2, getHeight() / 2f, i == active ? radius * 1.5f : radius, mPaint);
        }
        // drawn again while shown; a hidden view is not drawn, so the animation stops
        postInvalidateDelayed(STEP_MS);
    }
}

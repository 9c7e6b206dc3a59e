/*
 * Draws a vertical gray line with gray dots at fixed spacing and sizes itself to fit them.
 * onMeasure and onDraw follow the same spacing, so the height ends exactly at the lower edge of
 * the last dot, and each setter remeasures and redraws.
 */
package com.calmevan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 运单轨迹的时间轴: 一条竖线上 count 个圆点, 第一个圆心在 marginTop + radius 处,
 * 之后每隔 radiusDistance 一个 (单位 px, 与旁边每条轨迹的行高对齐).
 */
public class TimeLineView extends View {
    /**
     * 0 means the view has no height and nothing is drawn.
     */
    private int timelineCount;
    private int timelineRadius = 16;
    private int timelineRadiusDistance = 140;
    private int marginTop = 20;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimelineCount(int timelineCount) {
        this.timelineCount = timelineCount;
        // requestLayout is needed because the count changes the measured height; invalidate
        // triggers the redraw.
        requestLayout();
        invalidate();
    }

    public void setTimelineRadius(int timelineRadius) {
        this.timelineRadius = timelineRadius;
        requestLayout();
        invalidate();
    }

    public void setTimelineRadiusDistance(int timelineRadiusDistance) {
        this.timelineRadiusDistance = timelineRadiusDistance;
        requestLayout();
        invalidate();
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is one dot's diameter plus padding, which is 32 px plus padding with the defaults.
        int width = timelineRadius * 2 + getPaddingLeft() + getPaddingRight();
        // With the defaults and 3 dots: 20 + 2 * 16 + 2 * 140 = 332 px, the lower edge of the
        // third dot.
        int height = timelineCount == 0 ? 0 : marginTop + timelineRadius * 2 + (timelineCount - 1) * timelineRadiusDistance;
        // resolveSize lets an exact size or an at-most limit from the parent override these
        // values.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (timelineCount == 0) {
            return;
        }
        // Centred on the measured width, which includes the padding.
        float x = getWidth() / 2f;
        float first = marginTop + timelineRadius;
        // With the defaults and 3 dots, the centres sit at 36, 176 and 316 px.
        float last = first + (timelineCount - 1) * timelineRadiusDistance;
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(4);
        // Drawn before the dots so that they paint over its ends; the paint's default fill style
        // makes the dots solid.
        canvas.drawLine(x, first, x, last, paint);
        for (int i = 0; i < timelineCount; i++) {
            canvas.drawCircle(x, first + i * timelineRadiusDistance, timelineRadius, paint);
        }
    }
}

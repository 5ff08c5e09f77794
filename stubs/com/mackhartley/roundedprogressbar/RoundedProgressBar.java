// Stand-in for the rounded progress bar library (com.mackhartley.roundedprogressbar), which is not
// served here: a plain View that draws a rounded track and, over it, a rounded bar as wide as the
// progress. It can sit in a layout (Context, AttributeSet); the progress is set at once, without
// animation.
package com.mackhartley.roundedprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RoundedProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private double progressPercentage;

    public RoundedProgressBar(Context context) {
        this(context, null);
    }

    public RoundedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0xFFE0E0E0);
        progressPaint.setColor(0xFF4CAF50);
    }

    /** Clamped to 0..100; shouldAnimate is accepted but the bar moves at once. */
    public void setProgressPercentage(double progressPercentage, boolean shouldAnimate) {
        this.progressPercentage = Math.max(0, Math.min(100, progressPercentage));
        invalidate();
    }

    public double getProgressPercentage() {
        return progressPercentage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        rect.right = (float) (getWidth() * progressPercentage / 100);
        canvas.drawRoundRect(rect, radius, radius, progressPaint);
    }
}

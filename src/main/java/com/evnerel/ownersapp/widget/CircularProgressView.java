/*
 * Draws a light-grey full ring, then a blue arc over it whose sweep is the progress share of 360
 * degrees. setProgress stores the value and asks for a redraw, which onDraw paints from the
 * current size.
 */
package com.evnerel.ownersapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress, 0 to 100 (the dynamic code's remaining time).
 */
public class CircularProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The inset of 6 is half the stroke width of 12, so the stroked ring stays inside the
        // view's bounds.
        oval.set(6, 6, getWidth() - 6, getHeight() - 6);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#1E88E5"));
        // The arc starts at -90, which is 12 o'clock. For example, progress 25 gives 360 × 25 /
        // 100 = 90 degrees, a quarter ring ending at 3 o'clock.
        canvas.drawArc(oval, -90, 360 * progress / 100, false, paint);
    }
}

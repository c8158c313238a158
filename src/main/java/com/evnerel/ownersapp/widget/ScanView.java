/*
 * Draws a circle outline and a 30-degree filled wedge whose position follows an angle. A repeating
 * animator moves the angle from 0 to 360 and redraws on each frame. startScan and stopScan control
 * the animator, and stopScan also brings the wedge back to rest.
 */
package com.evnerel.ownersapp.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The radar of the phone-opening screen: a sweep turns round while the door is being looked for.
 */
public class ScanView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One turn takes 1500 ms and repeats until it is cancelled.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0, 360);
    private float angle;

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#1E88E5"));
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the animated angle and redraws, so onDraw always paints the
                // latest position.
                angle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void startScan() {
        animator.start();
    }

    public void stopScan() {
        animator.cancel();
        // The angle is reset so the stopped wedge rests at its starting place instead of where the
        // sweep was cancelled.
        angle = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // r is half the shorter side, so the radar stays round in a view that is not square.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        paint.setStyle(Paint.Style.STROKE);
        // The radius is reduced by 2 so the outline's stroke is not clipped at the edge.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r - 2, paint);
        paint.setStyle(Paint.Style.FILL);
        // The wedge trails the angle by 30 degrees. For example, an angle of 90 fills from 60 to
        // 90.
        canvas.drawArc(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r, angle - 30, 30, true, paint);
    }
}

/*
 * A RelativeLayout that paints expanding circles under its children. startRippleAnimation runs a
 * repeating linear animator that writes its progress into fraction and invalidates the view;
 * onDraw turns that single shared value into three staggered circles. Before the animator starts,
 * fraction is 0, so three still rings are drawn: radius 0, a third and two thirds, with alpha 255,
 * 170 and 85.
 */
package com.selvoro.softwareupdate.ripple;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * Draws circles behind its children that grow from the centre and fade, one after another.
 */
public class RippleBackground extends RelativeLayout {
    private static final int RIPPLES = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float fraction;
    private ValueAnimator animator;

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The colour is opaque here because onDraw overwrites the alpha for every ripple.
        paint.setColor(0xFF90CAF9);
        // A ViewGroup skips onDraw by default, and clearing this flag is what lets the circles
        // appear.
        setWillNotDraw(false);
    }

    /**
     * Starts the ripple; it repeats until the view is detached from its window.
     */
    public void startRippleAnimation() {
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The value rises evenly from 0 to 1 over 3000 ms and restarts at 0.
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Null when startRippleAnimation was never called.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the shorter side, so the largest circle comes close to the nearer edges without
        // crossing them.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RIPPLES; i++) {
            // Each ripple is a third of a cycle behind the one before it.
            float f = (fraction + (float) i / RIPPLES) % 1f;
            // Example at fraction 0.5: the ripples get f = 0.5, 0.833 and 0.167, that is radii of
            // a half, five sixths and a sixth of the maximum with alpha 127, 42 and 212, so each
            // circle fades as it grows.
            paint.setAlpha((int) (255 * (1 - f)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * f, paint);
        }
    }
}

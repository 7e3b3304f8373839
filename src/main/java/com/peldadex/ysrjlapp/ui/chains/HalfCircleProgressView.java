/*
 * Draws a semicircular progress gauge: a full upper half-arc in the background colour, with a
 * progress arc over it whose sweep is a fraction of 180 degrees. Colours and stroke width come
 * from styled attributes, with resource defaults, and both paints are built once in the
 * constructor. setProgress clamps its argument to 0..1 and starts a 500 ms linear animator from
 * the value currently drawn. Each frame writes drawProgress and invalidates, so onDraw always
 * paints the animated value rather than the target.
 */
package com.peldadex.ysrjlapp.ui.chains;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;

public class HalfCircleProgressView extends View {

    private Paint mPaint;
    private int   bgColor;
    private int   progressColor;
    private int   strokeWidth;
    private Paint bgPaint;
    /**
     * Fraction of the half-circle currently painted, 0..1. It is written only by animation frames
     * through updateProgress, and it is also the start value of the next animation.
     */
    private float drawProgress = 0F;
    private long ANIMATOR_DURATION = 500L;

    public HalfCircleProgressView(Context context) {
        this(context, null);
    }

    public HalfCircleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HalfCircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HalfCircleProgressView);
        // styleable indices: 0 = background color, 1 = progress color, 2 = stroke width
        bgColor = array.getColor(0, ResourceUtils
                .getColor(R.color.D4));
        progressColor = array.getColor(1,
                ResourceUtils.getColor(R.color.B1));
        strokeWidth = (int) array.getDimension(2,
                AndroidUtils.dip2px(context, 6));
        array.recycle();

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);// 抗锯齿
        bgPaint.setColor(bgColor);
        bgPaint.setStrokeWidth(strokeWidth);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);

        bgPaint.setStyle(Paint.Style.STROKE);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);// 抗锯齿
        mPaint.setColor(progressColor);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is twice the view height so its upper half fills the view, and every edge is
        // inset by half the stroke so the stroke stays inside the bounds; for example, 200x100
        // with stroke 12 gives (6, 6, 194, 194).
        RectF oval = new RectF(strokeWidth / 2, strokeWidth / 2, getWidth() - strokeWidth / 2, getHeight() * 2 - strokeWidth / 2);
        canvas.drawArc(oval, 180, 180, false, bgPaint);
        // Both arcs start at 180 degrees, the left end, and sweep clockwise over the top;
        // drawProgress 0.25 sweeps 45 degrees.
        canvas.drawArc(oval, 180, 180 * drawProgress, false, mPaint);
    }

    public void setProgressColor(int progressColor) {
        mPaint.setColor(progressColor);
        invalidate();
    }

    /**
     * 设置进度
     *
     * @param progress 0～1
     */
    public void setProgress(float progress) {
        if (progress > 1) {
            progress = 1;
        } else if (progress < 0) {
            progress = 0;
        }

        final ValueAnimator animator = getAnimator(progress);
        animator.start();
    }

    private void updateProgress(float progress) {
        drawProgress = progress;
        invalidate();
    }

    private ValueAnimator getAnimator(float progress) {
        ValueAnimator animator = ValueAnimator.ofFloat(drawProgress, progress);
        animator.setDuration(ANIMATOR_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                updateProgress(value);
            }
        });

        return animator;
    }
}

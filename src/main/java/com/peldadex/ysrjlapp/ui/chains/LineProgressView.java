/*
 * Draws a horizontal rounded progress bar whose thickness equals the view height: a full-length
 * background line, with a progress line drawn over it from the left. Colours come from styled
 * attributes with resource defaults. The paints are created lazily on the first onDraw, because
 * their stroke width is the view height. setProgress clamps to 0..1 and runs a 500 ms linear
 * animation from the value currently drawn, each frame updating drawProgress and invalidating.
 */
package com.peldadex.ysrjlapp.ui.chains;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;

public class LineProgressView extends View {

    private static final long ANIMATOR_DURATION = 500L;
    private Paint mPaint;
    private int   bgColor;
    private int   progressColor;
    private Paint bgPaint;
    private float drawProgress = 0F;

    public LineProgressView(Context context) {
        this(context, null);
    }

    public LineProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LineProgressView);
        // styleable indices: 0 = background color, 1 = progress color
        bgColor = array.getColor(0, ResourceUtils
                .getColor(R.color.D4));
        progressColor = array.getColor(1,
                ResourceUtils.getColor(R.color.B1));
        array.recycle();
    }

    /**
     * Creates each paint only once, taking the stroke width from the height at that first draw.
     * The round caps reach half the stroke past each endpoint, which is why onDraw insets both
     * lines by half the height.
     */
    private void initPain() {
        if (bgPaint == null) {
            bgPaint = new Paint();
            bgPaint.setAntiAlias(true);// 抗锯齿
            bgPaint.setColor(bgColor);
            bgPaint.setStrokeWidth(getHeight());
            bgPaint.setStrokeCap(Paint.Cap.ROUND);
            bgPaint.setStyle(Paint.Style.STROKE);
        }

        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);// 抗锯齿
            mPaint.setColor(progressColor);
            mPaint.setStrokeWidth(getHeight());
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStyle(Paint.Style.STROKE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initPain();
        canvas.drawLine(getHeight() / 2, getHeight() / 2, getWidth() - getHeight() / 2,
                getHeight() / 2, bgPaint);
        // At zero nothing is drawn over the background, because the minimum length below would
        // otherwise still show a round dot at the start.
        if (drawProgress == 0) {
            return;
        }

        //取和起始端点一样宽的距离，保证末端为圆角
        float drawWidth = (getWidth() - getHeight() / 2) * drawProgress;
        // drawWidth is the end x of the progress line, scaled over the usable span. With width 200
        // and height 10, progress 0.5 gives 97.5 and progress 1 gives 195, matching the
        // background's end. Tiny values are raised to 5, so the line never ends before its own
        // start point.
        if (drawWidth < getHeight() / 2) {
            drawWidth = getHeight() / 2;
        }
        canvas.drawLine(getHeight() / 2, getHeight() / 2, drawWidth, getHeight() / 2, mPaint);
    }

    public void setProgressColor(int progressColor) {
        // The colour is also stored in the field, so a paint that initPain creates later picks it
        // up.
        this.progressColor = progressColor;
        if (mPaint != null) {
            mPaint.setColor(progressColor);
        }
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

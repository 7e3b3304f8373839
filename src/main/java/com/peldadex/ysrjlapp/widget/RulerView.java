/*
 * Draws a scale centred on a float value and lets the user drag or fling it. Dragging changes the
 * value by the finger distance divided by unitPx. A fast release hands the motion to a Scroller
 * that computeScroll replays frame by frame, and a slow release or the end of a fling rounds the
 * value. onDraw reads only the value and the view size, so every change sets value and
 * invalidates. computeScrollTo sets the value from code.
 */
package com.peldadex.ysrjlapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.core.content.ContextCompat;

import com.peldadex.ysrjlapp.R;

/**
 * Horizontal ruler from 0 to 300: one tick per unit, a long labelled tick every 10. The value under the middle line
 * is reported while it moves (onScrollResult) and, settled to one decimal, when it stops (onEndResult).
 */
public class RulerView extends View {

    private static final float MIN = 0, MAX = 300;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float unitPx;
    private final float density;
    private final Scroller scroller;
    private final int minFling;
    private VelocityTracker tracker;
    private float lastX;
    private float value = MIN;
    private OnChooseResulterListener listener;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        // One unit is 10 dp, so at density 3 a unit is 30 px and the full range of 300 units is
        // 9000 px.
        unitPx = 10 * density;
        scroller = new Scroller(context);
        minFling = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        linePaint.setColor(ContextCompat.getColor(context, R.color.D4));
        linePaint.setStrokeWidth(density);
        textPaint.setColor(ContextCompat.getColor(context, R.color.D2));
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.B1));
        indicatorPaint.setStrokeWidth(2 * density);
    }

    public void setOnChooseResulterListener(OnChooseResulterListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the ruler to a value (kept within 0..300) and reports it as settled.
     */
    public void computeScrollTo(Float target) {
        scroller.forceFinished(true);
        value = clamp(target);
        settle();
    }

    private float clamp(float v) {
        return Math.max(MIN, Math.min(MAX, v));
    }

    private String result() {
        // Rounds to one decimal for reporting: 72.46 becomes 725 tenths and is reported as "72.5".
        return String.valueOf(Math.round(value * 10) / 10f);
    }

    private void settle() {
        // The stored value is rounded as well, so after settling the ruler is drawn at exactly the
        // reported value.
        value = Math.round(value * 10) / 10f;
        invalidate();
        if (listener != null) {
            listener.onScrollResult(result());
            listener.onEndResult(result());
        }
    }

    private void moveTo(float v) {
        value = clamp(v);
        invalidate();
        if (listener != null) {
            listener.onScrollResult(result());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastX = event.getX();
                // Stops parent views from taking the horizontal drag away.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger right lowers the value. With unitPx 30, a 30 px move lowers it
                // by 1, and clamp stops it at 0 and at 300.
                moveTo(value - (event.getX() - lastX) / unitPx);
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracker.computeCurrentVelocity(1000);
                int vx = (int) tracker.getXVelocity();
                // The tracker is released on each up or cancel and obtained again on the next
                // touch.
                tracker.recycle();
                tracker = null;
                if (Math.abs(vx) > minFling) {
                    // The Scroller works in pixels: the position is value times unitPx, and the
                    // velocity is negated to match the drag direction. Its bounds are the pixel
                    // ends of the range, for example 0 to 9000 at unitPx 30.
                    scroller.fling((int) (value * unitPx), 0, -vx, 0, (int) (MIN * unitPx), (int) (MAX * unitPx), 0, 0);
                    postInvalidateOnAnimation();
                } else {
                    settle();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Returns at once when no fling is running, so an ordinary redraw does not settle or
        // report again.
        if (scroller.isFinished()) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrX() / unitPx);
            postInvalidateOnAnimation();
        }
        // Once the last frame has run, settling reports the end value through onEndResult a single
        // time.
        if (scroller.isFinished()) {
            settle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float h = getHeight();
        // Only ticks within half the width on each side are drawn. At value 50, width 300 px and
        // unitPx 30, cx/unitPx is 5, so ticks 45 to 55 are drawn, limited to 0..300.
        int from = (int) Math.max(MIN, Math.floor(value - cx / unitPx));
        int to = (int) Math.min(MAX, Math.ceil(value + cx / unitPx));
        for (int i = from; i <= to; i++) {
            float x = cx + (i - value) * unitPx;
            // Tick lengths are fractions of the view height: long every 10, medium every 5, short
            // otherwise. Labels sit just below the long ticks.
            float len = i % 10 == 0 ? h * 0.45f : (i % 5 == 0 ? h * 0.3f : h * 0.2f);
            canvas.drawLine(x, 0, x, len, linePaint);
            if (i % 10 == 0) {
                canvas.drawText(String.valueOf(i), x, len + textPaint.getTextSize() * 1.2f, textPaint);
            }
        }
        // The indicator is drawn last, over the ticks, at the horizontal centre.
        canvas.drawLine(cx, 0, cx, h * 0.55f, indicatorPaint);
    }

    public interface OnChooseResulterListener {
        void onEndResult(String result);

        void onScrollResult(String result);
    }
}

// Stand-in for com.daimajia.swipe.SwipeLayout (daimajia AndroidSwipeLayout, not served by any registry): the swipe
// row the app's list item layouts use. The last child is the surface, the others are the bottom views, revealed at the
// right edge by dragging the surface to the left. Only what the app's adapters use (through CpxSwipeRecyclerViewAdapter).
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    public enum Status {Middle, Open, Close}

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    public static class SimpleSwipeListener implements SwipeListener {
        public void onStartOpen(SwipeLayout layout) {
        }

        public void onOpen(SwipeLayout layout) {
        }

        public void onStartClose(SwipeLayout layout) {
        }

        public void onClose(SwipeLayout layout) {
        }

        public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
        }

        public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
        }
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private float downX, downY, startTranslation;
    private boolean dragging;
    private Status status = Status.Close;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener l) {
        listeners.add(l);
    }

    public void removeSwipeListener(SwipeListener l) {
        listeners.remove(l);
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private int dragDistance() {
        int w = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            w = Math.max(w, getChildAt(i).getMeasuredWidth());
        }
        return w;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            child.layout(width - child.getMeasuredWidth(), child.getTop(), width, child.getBottom());
        }
        if (status == Status.Open && getSurfaceView() != null) {
            getSurfaceView().setTranslationX(-dragDistance());
        }
    }

    public Status getOpenStatus() {
        return status;
    }

    public void open() {
        open(true);
    }

    public void open(boolean smooth) {
        moveTo(-dragDistance(), Status.Open, smooth);
    }

    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        moveTo(0, Status.Close, smooth);
    }

    private void moveTo(float x, final Status target, boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        surface.animate().cancel();
        if (status != target) {
            for (SwipeListener l : new ArrayList<>(listeners)) {
                if (target == Status.Open) {
                    l.onStartOpen(this);
                } else {
                    l.onStartClose(this);
                }
            }
        }
        if (smooth) {
            surface.animate().translationX(x).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    settled(target);
                }
            });
        } else {
            surface.setTranslationX(x);
            settled(target);
        }
    }

    private void settled(Status target) {
        boolean changed = status != target;
        status = target;
        if (!changed) {
            return;
        }
        for (SwipeListener l : new ArrayList<>(listeners)) {
            if (target == Status.Open) {
                l.onOpen(this);
            } else {
                l.onClose(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                startTranslation = getSurfaceView() == null ? 0 : getSurfaceView().getTranslationX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View surface = getSurfaceView();
        if (surface == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startTranslation = surface.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = Math.max(-dragDistance(), Math.min(0, startTranslation + ev.getX() - downX));
                surface.setTranslationX(x);
                // Dragging only marks the row Middle here, so onStartOpen and onStartClose come
                // later, from open or close on release; the library calls them as a drag first
                // leaves the closed or open state.
                status = Status.Middle;
                for (SwipeListener l : new ArrayList<>(listeners)) {
                    l.onUpdate(this, (int) x, 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                for (SwipeListener l : new ArrayList<>(listeners)) {
                    // This stub always passes zero velocities, where the library passes the
                    // velocity the finger had on release.
                    l.onHandRelease(this, 0, 0);
                }
                // Only the distance decides here: the row opens once the surface is past half the
                // widest bottom view, and otherwise closes. The library also weighs the fling
                // velocity.
                if (-surface.getTranslationX() > dragDistance() / 2f) {
                    open(true);
                } else {
                    close(true);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}

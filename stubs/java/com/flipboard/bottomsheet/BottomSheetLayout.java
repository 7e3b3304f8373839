// Stand-in for Flipboard bottomsheet's com.flipboard.bottomsheet.BottomSheetLayout (served by no registry): a FrameLayout
// whose own children are the content; showWithSheetView lays a dim over them and the sheet view at the bottom; tapping
// the dim or Back dismisses the sheet. No slide animation: the sheet shows and goes at once.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcherOwner;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class BottomSheetLayout extends FrameLayout {

    public enum State { HIDDEN, EXPANDED }

    private static final float DEFAULT_DIM = 0.7f;

    private final Set<OnSheetDismissedListener> dismissedListeners = new CopyOnWriteArraySet<>();
    private View dimView;
    private View sheetView;
    private ViewTransformer viewTransformer;
    private State state = State.HIDDEN;
    private OnBackPressedCallback backCallback;

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows sheet at the bottom, replacing (dismissing) another one shown; transformer may be null. */
    public void showWithSheetView(View sheet, ViewTransformer transformer) {
        if (state != State.HIDDEN && sheet == sheetView) {
            viewTransformer = transformer;
            return;
        }
        if (state != State.HIDDEN) {
            dismissSheet();
        }
        if (dimView == null) {
            dimView = new View(getContext());
            dimView.setBackgroundColor(Color.BLACK);
            dimView.setOnClickListener(v -> dismissSheet());
        }
        sheetView = sheet;
        viewTransformer = transformer;
        dimView.setAlpha(DEFAULT_DIM);
        addView(dimView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ViewGroup.LayoutParams given = sheet.getLayoutParams();
        LayoutParams params = new LayoutParams(given == null ? LayoutParams.MATCH_PARENT : given.width,
                given == null ? LayoutParams.WRAP_CONTENT : given.height, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        if (sheet.getParent() instanceof ViewGroup) {
            ((ViewGroup) sheet.getParent()).removeView(sheet);
        }
        addView(sheet, params);
        registerBack();
        state = State.EXPANDED;
    }

    /** Removes the sheet and the dim, then tells the dismissed listeners. */
    public void dismissSheet() {
        if (state == State.HIDDEN) {
            return;
        }
        View content = getContentView();
        if (viewTransformer != null && content != null) {
            viewTransformer.transformView(0, sheetView.getHeight(), sheetView.getHeight(), this, content);
        }
        removeView(sheetView);
        removeView(dimView);
        sheetView = null;
        viewTransformer = null;
        if (backCallback != null) {
            backCallback.remove();
            backCallback = null;
        }
        state = State.HIDDEN;
        for (OnSheetDismissedListener l : dismissedListeners) {
            l.onDismissed(this);
        }
    }

    public boolean isSheetShowing() {
        return state != State.HIDDEN;
    }

    public State getState() {
        return state;
    }

    /** A listener added twice is told once. */
    public void addOnSheetDismissedListener(OnSheetDismissedListener listener) {
        dismissedListeners.add(listener);
    }

    /** The first child that is neither the dim nor the sheet. */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != dimView && child != sheetView) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View content = getContentView();
        if (viewTransformer != null && content != null) {
            float h = sheetView.getHeight();
            viewTransformer.transformView(h, h, h, this, content);
            dimView.setAlpha(viewTransformer.getDimAlpha(h, h, h, this, content));
        }
    }

    /** While a sheet shows, Back dismisses it instead of reaching the activity. */
    private void registerBack() {
        Context c = getContext();
        while (c instanceof ContextWrapper && !(c instanceof OnBackPressedDispatcherOwner)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof OnBackPressedDispatcherOwner && backCallback == null) {
            backCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    dismissSheet();
                }
            };
            ((OnBackPressedDispatcherOwner) c).getOnBackPressedDispatcher().addCallback(backCallback);
        }
    }
}

/*
 * Shows the picture through three matrices: baseMatrix fits the drawable into the padded view,
 * suppMatrix holds the user's zoom and pan, and drawMatrix is their product, which is handed to
 * the ImageView. Every gesture edits only suppMatrix and then calls applyMatrix, which first lets
 * checkBounds pull the picture back over the view and refresh the edge flags. The constructor
 * switches the view to matrix scaling and registers this object for touch and layout events.
 * update() recomputes the fit and runs again whenever the view's size changes.
 */
package com.peldadex.ysrjlapp.picture.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: the picture is fitted in the view, then pinch, double tap (cycling min, mid, max
 * scale) and drag move it within the view. A single tap is reported to the OnViewTapListener. While the picture is
 * zoomed and not at a side edge, the parent (a pager) is kept from taking the drag.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    /**
     * Zoom and pan on top of the fit. Its x scale is what getScale reports, so 1 means "fitted"
     * and the min, mid and max levels are relative to the fitted size.
     */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch buffer reused by every getScale call.
     */
    private final float[] values = new float[9];
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private float minScale = 1.0f, midScale = 1.75f, maxScale = 3.0f;
    private OnViewTapListener viewTapListener;
    /**
     * True when that side of the picture lies within one pixel of the view's side. checkBounds
     * sets them and onScroll reads them. Both start true, as for an unzoomed picture.
     */
    private boolean atLeftEdge = true, atRightEdge = true;

    public PhotoViewAttacher(ImageView view) {
        imageView = view;
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setOnTouchListener(this);
        view.addOnLayoutChangeListener(this);
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Skips the step when already at max and still spreading, or at min and still
                // pinching. Moving back inside the range is always allowed.
                if ((scale < maxScale || factor < 1f) && (scale > minScale || factor > 1f)) {
                    // Clamps the factor so the result lands exactly on a limit. Example: scale
                    // 2.8, max 3, factor 1.2 gives min(3/2.8 ≈ 1.071, 1.2) = 1.071, so the new
                    // scale is 3.0.
                    factor = Math.max(minScale / scale, Math.min(maxScale / scale, factor));
                    // Scaling about the gesture focus keeps the point between the fingers still on
                    // screen.
                    suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scaleDetector.isInProgress()) {
                    // A two-finger pinch also produces scroll events; ignoring them here keeps the
                    // pan from fighting the zoom.
                    return false;
                }
                // Scroll distances are the old position minus the new one, so they are negated to
                // move the picture with the finger.
                suppMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                ViewParent parent = imageView.getParent();
                // dx < 0 is a finger moving right while the left edge is already showing, and dx >
                // 0 is the mirror case. Only then may the parent intercept again and turn the drag
                // into a page change.
                if (parent != null && ((dx < 0 && atLeftEdge) || (dx > 0 && atRightEdge))) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Cycles the levels: with the defaults, 1 → 1.75, 1.75 → 3, and 3 (or above) → 1.
                float target = scale < midScale ? midScale : (scale < maxScale ? maxScale : minScale);
                setScale(target, e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    public void setScaleLevels(float min, float mid, float max) {
        minScale = min;
        midScale = mid;
        maxScale = max;
    }

    public float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public void setScale(float scale) {
        setScale(scale, imageView.getWidth() / 2f, imageView.getHeight() / 2f);
    }

    public void setScale(float scale, float focusX, float focusY) {
        // setScale replaces suppMatrix rather than composing with it, so any earlier pan is
        // dropped before checkBounds recentres.
        suppMatrix.setScale(scale, scale, focusX, focusY);
        applyMatrix();
    }

    /**
     * Fits the picture in the view again (new picture or size) and drops the zoom.
     */
    public void update() {
        Drawable d = imageView.getDrawable();
        // Fits into the content area inside the padding.
        int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int vh = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        suppMatrix.reset();
        // Without a drawable, a measured size or an intrinsic size, baseMatrix stays identity and
        // the picture is drawn unscaled.
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // CENTER keeps the aspect ratio: a 2000×1000 drawable in a 1000×1000 view is scaled by
            // 0.5 to 1000×500 and shifted down by 250.
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        checkBounds();
        // checkBounds must run first so its correcting translation is already in suppMatrix when
        // drawMatrix is built.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    /**
     * Keeps the picture over the view: centred along a side where it is smaller than the view, edge to edge otherwise.
     */
    private void checkBounds() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return;
        }
        // Works on a copy so baseMatrix itself is never changed by the measurement.
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(suppMatrix);
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        m.mapRect(rect);
        float vw = imageView.getWidth(), vh = imageView.getHeight();
        float dx = 0, dy = 0;
        // Example: a 500-pixel-high picture in a 1000-pixel view with top at 100 gets dy = 250 −
        // 100 = 150, which centres it.
        if (rect.height() <= vh) {
            dy = (vh - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < vh) {
            dy = vh - rect.bottom;
        }
        if (rect.width() <= vw) {
            dx = (vw - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < vw) {
            dx = vw - rect.right;
        }
        suppMatrix.postTranslate(dx, dy);
        // The one-pixel tolerance absorbs float rounding, so an edge that sits exactly on the view
        // side still counts as reached.
        atLeftEdge = rect.left + dx >= -1;
        atRightEdge = rect.right + dx <= vw + 1;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewParent parent = v.getParent();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && parent != null) {
            // The pager may take the drag only while the picture is not zoomed in.
            parent.requestDisallowInterceptTouchEvent(getScale() > minScale);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // After the gesture ends, any scale below min snaps back to min about the view centre.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getScale() < minScale) {
            setScale(minScale);
        }
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a size change refits; a layout that merely moves the view keeps the user's zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}

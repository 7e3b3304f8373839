/*
 * Lets a grid of the adapter's rows be dragged in any direction and deletes a row released near
 * the bottom of the RecyclerView. Reordering swaps entries in the adapter's live list.
 * DragListener hears when a drag starts, when the row enters or leaves the delete zone, and when
 * each drag ends. The up flag marks that the drag has been let go, so the next draw inside the
 * zone performs the removal. Long-press drag is off, so dragging begins only when a caller starts
 * it on the ItemTouchHelper.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.view;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.YsrjlApplication;

import java.util.Collections;

public class QuestionPictureViewTouchHelperCallback extends ItemTouchHelper.Callback {

    private QuestionPictureViewAdapter adapter;
    private DragListener dragListener;
    /**
     * Set to true when ItemTouchHelper asks for an animation duration; cleared by initData.
     */
    private boolean up;

    private int swipeFlags;
    private int dragFlags;

    public QuestionPictureViewTouchHelperCallback(QuestionPictureViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Flags are only assigned for a GridLayoutManager. Other layouts reuse whatever values
        // were set before, initially zero, which allows no movement.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = 0;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        final int sourcePosition = source.getAdapterPosition();
        final int targetPosition = target.getAdapterPosition();

        // The last position stays in place: true is returned without any swap, so no row crosses
        // or replaces the final entry.
        if (targetPosition == (adapter.getDatas().size() - 1) || sourcePosition == (adapter.getDatas().size() - 1)) {
            return true;
        }

        // Example: source 1 and target 3 swaps (1,2) then (2,3). This carries the dragged entry to
        // 3 and shifts the two in between up by one.
        if (sourcePosition < targetPosition) {
            for (int i = sourcePosition; i < targetPosition; i++) {
                Collections.swap(adapter.getDatas(), i, i + 1);
            }
        } else {
            for (int i = sourcePosition; i > targetPosition; i--) {
                Collections.swap(adapter.getDatas(), i, i - 1);
            }
        }
        adapter.notifyItemMoved(sourcePosition, targetPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Every row is rebound after each drop, then the flags and listener state are reset.
        adapter.notifyDataSetChanged();
        initData();
        if (dragListener != null) {
            dragListener.clearView();
        }
    }

    private void initData() {
        if (dragListener != null) {
            dragListener.deleteState(false);
            dragListener.dragState(false);
        }
        up = false;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        if (dragListener == null) return;
        // The threshold is the distance from the item's bottom edge to the RecyclerView's bottom,
        // minus the delete-zone height. Example: height 1200, item bottom 400 and zone 150 give
        // 650, so dragging down 650px or more enters the zone.
        if (dY >= (recyclerView.getHeight() - viewHolder.itemView.getBottom() - getPixelById(R.dimen.question_picture_post_delete))) {
            dragListener.deleteState(true);
            if (up) {
                // Removal happens only after release while inside the zone. Returning early skips
                // the default drawing of the removed row.
                viewHolder.itemView.setVisibility(View.INVISIBLE);
                adapter.getDatas().remove(viewHolder.getAdapterPosition());
                adapter.notifyItemRemoved(viewHolder.getAdapterPosition());
                initData();
                return;
            }
        } else {
            // A hidden row outside the zone ends the drag state for the listener.
            if (View.INVISIBLE == viewHolder.itemView.getVisibility()) {
                dragListener.dragState(false);
            }
            dragListener.deleteState(false);
        }

        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
            if (dragListener != null) {
                dragListener.dragState(true);
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
        // Marks the drag as let go; ItemTouchHelper asks for this duration when it animates a
        // released row.
        up = true;
        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public interface DragListener {
        void deleteState(boolean delete);

        void dragState(boolean start);
        void clearView();
    }

    /**
     * 获取像素值
     * @param id
     * @return
     */
    public static int getPixelById(int id) {
        // Converts a dimension resource to whole pixels using the application's resources.
        return YsrjlApplication.getApp().getResources().getDimensionPixelSize(id);
    }
}

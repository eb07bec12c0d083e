/*
 * Drives drag-to-reorder for a RecyclerView through ItemTouchHelper: grids may drag in four
 * directions, lists only up and down, and swiping is off. Each accepted move is passed to the
 * adapter when it implements OnItemMoveListener. View holders that implement ItemTouchViewHolder
 * are told when a drag starts and ends. Long-press dragging is disabled, so a drag begins only
 * when other code starts it on the helper.
 */
package com.quavivio.app.framework.itemtouch;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

public class TouchCallback extends ItemTouchHelper.Callback {
    // 可拖动的方向
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager || recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) { // 网格布局
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT; // 具体上下左右方向
            final int swipeFlags = 0; // 侧滑
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    // 拖动 交换时
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcs, RecyclerView.ViewHolder dests) {
        // Items of different view types never swap; returning false leaves both in place.
        if (srcs.getItemViewType() != dests.getItemViewType()) { // 不是同一个类型类型 ，不允许互换
            return false;
        }

        if (recyclerView.getAdapter() instanceof OnItemMoveListener) {
            ((OnItemMoveListener) recyclerView.getAdapter()).onItemMove(srcs.getAdapterPosition(), dests.getAdapterPosition());
        }
        // Returns true even when the adapter does not listen, so the helper still treats the move
        // as done.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // With swiping off, any non-idle state means a drag has begun on this holder.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemTouchViewHolder) {
                ((ItemTouchViewHolder) viewHolder).onItemSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Runs when the interaction ends, pairing each onItemSelected with an onItemCleared.
        if (viewHolder instanceof ItemTouchViewHolder) {
            ((ItemTouchViewHolder) viewHolder).onItemCleared();
        }
        super.clearView(recyclerView, viewHolder);
    }

}

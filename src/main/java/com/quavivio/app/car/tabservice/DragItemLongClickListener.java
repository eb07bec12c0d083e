/*
 * Starts a drag on long press in DragGridView. It shows the delete icons, measures the grid and
 * the pressed item, snapshots the item into a bitmap for startDrag, and then hides the original
 * cell. Touch coordinates come from the MotionEvent given at construction, not from the long-click
 * callback. The return value tells the grid whether the press was consumed.
 */
package com.quavivio.app.car.tabservice;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quavivio.app.car.R;

class DragItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final DragGridView gridView;
	final MotionEvent event;

	DragItemLongClickListener(DragGridView dragGridView, MotionEvent event) {
		this.gridView = dragGridView;
		this.event = event;
	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position,
								   final long idLong) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		gridView.dragStartPosition = position;
		gridView.dragPosition = gridView.dragStartPosition;
		if (gridView.firstLongPress) {
			gridView.firstLongPress = false;
		}

		boolean result = false;

		// The last position of either itemList or fullItemList cannot be dragged, and the press
		// then returns false.
		if (gridView.dragStartPosition != gridView.itemList.size() - 1 && gridView.dragStartPosition != gridView.fullItemList.size() - 1) {
			((ServiceGridAdapter) gridView.getAdapter()).setShowDelete(true);
			((ServiceGridAdapter) gridView.getAdapter()).notifyDataSetChanged();
			((ServiceGridAdapter) gridView.getAdapter()).host.onProgress(1);
			ViewGroup item = (ViewGroup) gridView.getChildAt(gridView.dragPosition - gridView.getFirstVisiblePosition());
			TextView t = (TextView) item.findViewById(R.id.text_item);
			t.setSelected(true);
			t.setEnabled(false);

			gridView.itemHeight = item.getHeight();
			gridView.itemWidth = item.getWidth();
			gridView.itemTotalCount = gridView.getCount();
			// The row count rounds up: 10 items in 4 columns give 2 full rows plus a last row of
			// 2, so rowCount becomes 3.
			gridView.rowCount = gridView.itemTotalCount / gridView.columnCount;
			gridView.lastRowItemCount = gridView.itemTotalCount % gridView.columnCount;
			if (gridView.lastRowItemCount != 0) {
				gridView.rowCount = gridView.rowCount + 1;
			}
			if (gridView.dragPosition != AdapterView.INVALID_POSITION) {
				// 计算touch点在item内的位置
				gridView.dragPointX = gridView.downX - item.getLeft();
				gridView.dragPointY = gridView.downY - item.getTop();
				// Raw minus local coordinates gives the offset between the grid's own coordinates
				// and the screen's.
				gridView.dragOffsetX = (int) (event.getRawX() - x);
				gridView.dragOffsetY = (int) (event.getRawY() - y);
				gridView.dragItemView = item;
				// Destroying the cache first makes getDrawingCache render the item as it looks
				// now, with its text selected and disabled.
				item.destroyDrawingCache();
				item.setDrawingCacheEnabled(true);
				Bitmap bm = Bitmap.createBitmap(item.getDrawingCache());

				gridView.vibrator.vibrate(50);
				gridView.startDrag(bm, (int) event.getRawX(), (int) event.getRawY());

				gridView.onDragStarted();
				item.setVisibility(View.INVISIBLE);
				gridView.isMoving = false;
				gridView.requestDisallowInterceptTouchEvent(true);
				result = true;
			}

		}
		return result;
	}

}

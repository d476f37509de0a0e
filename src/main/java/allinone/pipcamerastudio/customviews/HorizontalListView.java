/*
 * Places every adapter item side by side, starting at x 0 and shifted left by mOffset, with each
 * child forced to the view's height. When the adapter reports a change, or the bounds change,
 * onLayout rebuilds all children from the adapter. In that rebuild, the old child at the same
 * index is offered as the convertView. Otherwise it only measures and repositions the existing
 * children. Drags change mOffset within 0 to mMaxOffset and request a layout. Taps hit-test the
 * laid-out children, and mMaxOffset is recomputed at the end of each layout. Each item always has
 * its own child, so a child's index equals its adapter position.
 */
package allinone.pipcamerastudio.customviews;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays its adapter's items out left to right at its own height; a drag scrolls
 * it sideways and a tap calls the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	private int mOffset, mMaxOffset;
	/**
	 * Starts true so the first layout builds the children.
	 */
	private boolean mDataChanged = true;
	private final GestureDetector mGesture;

	/**
	 * Any adapter change marks the children stale and asks for a layout that rebuilds them.
	 */
	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, which raises the offset. With
				// a maximum of 300, an offset of 280 and a distance of 50, the result is clamped
				// to 300.
				mOffset = Math.max(0, Math.min(mMaxOffset, mOffset + (int) distanceX));
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						// The loop index doubles as the adapter position, since children are added
						// in adapter order starting at 0.
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
		// every tap picks an item, however quickly it follows the last one
		mGesture.setOnDoubleTapListener(null);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null)
			mAdapter.unregisterDataSetObserver(mDataObserver);
		mAdapter = adapter;
		// adapter must not be null: it is used here without a check.
		mAdapter.registerDataSetObserver(mDataObserver);
		// The old children are discarded, so the next rebuild gets no convertViews from the
		// previous adapter.
		removeAllViewsInLayout();
		// The offset resets so a new list starts at its left edge.
		mOffset = 0;
		mDataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null)
			return;
		int height = bottom - top;
		if (mDataChanged || changed) {
			// The old children are kept so getView can reuse them, matched by index, as
			// convertViews.
			View[] old = new View[getChildCount()];
			for (int i = 0; i < old.length; i++)
				old[i] = getChildAt(i);
			removeAllViewsInLayout();
			for (int i = 0; i < mAdapter.getCount(); i++) {
				View child = mAdapter.getView(i, i < old.length ? old[i] : null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null)
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				addViewInLayout(child, -1, params, true);
			}
			mDataChanged = false;
		}
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int width = child.getLayoutParams().width;
			// A fixed width in the params is forced exactly; wrap or match widths are measured
			// unconstrained, so the child takes its own width.
			child.measure(width >= 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			child.layout(x - mOffset, 0, x - mOffset + child.getMeasuredWidth(), height);
			x += child.getMeasuredWidth();
		}
		// Five children 200 wide in a 720-wide view give 1000 - 720, so at most 280 pixels of
		// scroll.
		mMaxOffset = Math.max(0, x - (right - left));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes to the detector. onDown returns true, so the detector keeps receiving
		// the rest of the gesture.
		return mGesture.onTouchEvent(event);
	}
}

/*
 * Lays every adapter item left to right in one row and scrolls them by shifting the children. A
 * data change sets mDataChanged, and the next onMeasure throws away all children and builds a
 * fresh view for every item, with no recycling. mOffset is the scroll position, clamped in
 * onLayout and scrollContent against mContentWidth from the last measure. Touch handling tells
 * horizontal drags from taps: drags call scrollContent, and taps call tap() for item and view
 * clicks.
 */
package com.MELNENIX.example.sunxiupersonclient.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向滚动的列表：适配器的条目从左到右排成一行
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/** 条目需要重新生成 */
	private boolean mDataChanged = true;
	/** 向左滚动的距离 */
	private int mOffset;
	/**
	 * The sum of the children's measured widths plus horizontal padding, from the last onMeasure.
	 */
	private int mContentWidth;
	private OnClickListener mOnClickListener;
	private float mDownX, mLastX;
	private boolean mDragging;
	private int mTouchSlop;

	/**
	 * Both change and invalidation mark the children for rebuilding and request a new layout.
	 */
	private DataSetObserver mObserver = new DataSetObserver() {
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

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			// Unregistering stops the old adapter from triggering rebuilds of this view.
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// A new adapter starts scrolled back to the left edge.
		mOffset = 0;
		mObserver.onChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/** AdapterView自己的会抛异常，这里保存起来，点击时调用 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		mOnClickListener = l;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mDataChanged) {
			removeAllViewsInLayout();
			int count = mAdapter == null ? 0 : mAdapter.getCount();
			for (int i = 0; i < count; i++) {
				// A null convertView means getView creates every item anew on each rebuild.
				View child = mAdapter.getView(i, null, this);
				ViewGroup.LayoutParams lp = child.getLayoutParams();
				if (lp == null) {
					lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				// addViewInLayout adds the child without requesting another layout while one is
				// already in progress.
				addViewInLayout(child, -1, lp, true);
			}
			mDataChanged = false;
		}
		int vertical = getPaddingTop() + getPaddingBottom();
		int width = getPaddingLeft() + getPaddingRight();
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// A fixed width is used exactly. Wrap or match widths get UNSPECIFIED, so each child
			// takes its own content width.
			int childWidthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, vertical, lp.height);
			child.measure(childWidthSpec, childHeightSpec);
			width += child.getMeasuredWidth();
			height = Math.max(height, child.getMeasuredHeight());
		}
		mContentWidth = width;
		// For example, children 100 and 120 wide with padding 10+10 give a content width of 240.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height + vertical, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// With content 240 and view width 200, the offset stays within 0..40. Content narrower
		// than the view pins it to 0.
		mOffset = Math.max(0, Math.min(mOffset, mContentWidth - getWidth()));
		int x = getPaddingLeft() - mOffset;
		int y = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	/** 横向拖动时拦截，子控件不再接收 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Any horizontal movement past the slop starts a drag, and vertical movement is not
			// compared.
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				startDrag(ev);
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDragging = false;
			// Taking ACTION_DOWN ensures the rest of the gesture arrives here.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				startDrag(ev);
			}
			if (mDragging) {
				// A finger moving left lowers x, which gives a positive dx and scrolls the content
				// left.
				scrollContent((int) (mLastX - ev.getX()));
				mLastX = ev.getX();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!mDragging) {
				tap(ev.getX(), ev.getY());
			}
			mDragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			return true;
		}
		return true;
	}

	private void startDrag(MotionEvent ev) {
		mDragging = true;
		mLastX = ev.getX();
		if (getParent() != null) {
			// Stops ancestors such as a vertical list from taking the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	private void scrollContent(int dx) {
		int max = Math.max(0, mContentWidth - getWidth());
		// For example mOffset 10, dx 50 and max 40 give offset 40 and moved -30, so every child
		// shifts 30 px left.
		int offset = Math.max(0, Math.min(mOffset + dx, max));
		int moved = mOffset - offset;
		mOffset = offset;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).offsetLeftAndRight(moved);
		}
		invalidate();
	}

	/** 点击：条目的点击事件，再调用setOnClickListener设置的监听 */
	private void tap(float x, float y) {
		// The hit test uses the children's current bounds, which already include the scroll shift.
		// The first hit wins.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop()
					&& y < child.getBottom()) {
				performItemClick(child, i, mAdapter.getItemId(i));
				break;
			}
		}
		// The view's click listener runs even when no item was hit.
		performClick();
	}

	@Override
	public boolean performClick() {
		if (mOnClickListener != null) {
			mOnClickListener.onClick(this);
			return true;
		}
		return super.performClick();
	}
}

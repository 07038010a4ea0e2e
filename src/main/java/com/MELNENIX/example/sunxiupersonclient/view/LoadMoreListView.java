/*
 * A ListView that registers itself as its own scroll listener, forwards each event to the caller's
 * listener, and calls onLoadMore once when the last row becomes visible during a user scroll. The
 * loading flag blocks further calls until onLoadMoreComplete() is called. setCanLoadMore(false)
 * stops loading altogether.
 */
package com.MELNENIX.example.sunxiupersonclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 滑到最后一行时加载更多的ListView
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	private OnLoadMoreListener onLoadMoreListener;
	private OnScrollListener onScrollListener;
	private boolean canLoadMore = true;
	/** 正在加载，等待onLoadMoreComplete() */
	private boolean loading;
	private int scrollState = SCROLL_STATE_IDLE;

	public LoadMoreListView(Context context) {
		this(context, null);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Calls super because this class's override only stores the caller's listener instead of
		// registering it.
		super.setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		onLoadMoreListener = listener;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	/** 本次加载结束，可以再次加载 */
	public void onLoadMoreComplete() {
		loading = false;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// The caller's listener is kept for forwarding, and this view stays registered.
		onScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (onScrollListener != null) {
			onScrollListener.onScrollStateChanged(view, scrollState);
		}
		this.scrollState = scrollState;
		checkLoadMore();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (onScrollListener != null) {
			onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		checkLoadMore();
	}

	/** 用户滑动中到了最后一行时加载一次 */
	private void checkLoadMore() {
		int count = getCount();
		// Requiring a non-idle scroll state keeps layout passes from triggering a load. With 20
		// rows, the last visible position must be 19.
		if (scrollState != SCROLL_STATE_IDLE && count > 0 && getLastVisiblePosition() == count - 1
				&& canLoadMore && !loading && onLoadMoreListener != null) {
			// Set before the callback, so scroll events arriving during onLoadMore cannot fire it
			// again.
			loading = true;
			onLoadMoreListener.onLoadMore();
		}
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}
}

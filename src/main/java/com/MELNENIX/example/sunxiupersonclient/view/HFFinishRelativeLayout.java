/*
 * Finishes a page on a rightward swipe that starts in a strip along the left edge. ACTION_DOWN
 * records the start point and whether it was in the strip. The intercept hook takes the gesture
 * from children once the move is clearly rightward. onTouchEvent calls finishPage on ACTION_UP if
 * the swipe covered more than a third of the width.
 */
package com.MELNENIX.example.sunxiupersonclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 页面的根布局：从左边缘向右滑动时关闭页面
 */
public class HFFinishRelativeLayout extends RelativeLayout {

	private ScrollLeftFinishListener listener;
	private float downX, downY;
	/** 按下的位置在左边缘内 */
	private boolean fromEdge;
	private int touchSlop;

	public HFFinishRelativeLayout(Context context) {
		this(context, null);
	}

	public HFFinishRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScrollLeftFinishListener(ScrollLeftFinishListener listener) {
		this.listener = listener;
	}

	/** 左边缘的宽度：宽度的1/10，至少30dp */
	private float edge() {
		// For width 1080 at density 3, the strip is max(108, 90) = 108 px.
		return Math.max(getWidth() / 10f, 30 * getResources().getDisplayMetrics().density);
	}

	private void down(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		// Whether the gesture came from the edge is decided only at ACTION_DOWN.
		fromEdge = downX < edge();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			down(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// The move must go rightward past the touch slop and be more horizontal than vertical.
			if (fromEdge && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
				return true;// 开始滑动，子控件不再接收
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			down(ev);
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - downX;
			// The swipe must exceed a third of the width, for example 360 px on a 1080 px view.
			if (fromEdge && dx > getWidth() / 3f && dx > Math.abs(ev.getY() - downY)
					&& listener != null) {
				listener.finishPage();
			}
			break;
		}
		// Returning true for edge gestures keeps the rest of the gesture here even when no child
		// took ACTION_DOWN.
		return fromEdge || super.onTouchEvent(ev);
	}

	public interface ScrollLeftFinishListener {
		void finishPage();
	}
}

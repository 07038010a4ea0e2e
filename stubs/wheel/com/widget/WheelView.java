// Stand-in for the wheel widget's com.widget.WheelView, written for this app: a vertical picker
// drawing its adapter's items around the current one (highlighted); dragging or flinging moves
// the current item, and each change is told to the OnWheelChangedListeners.
package com.widget;

import android.content.Context;
import android.graphics.*;
import android.util.AttributeSet;
import android.view.*;
import android.widget.Scroller;

import com.widget.adapters.ArrayWheelAdapter;

import java.util.*;

/**
 * Draws the items near currentItem one itemHeight apart, the current one bold on a tinted band,
 * all shifted by offset while dragged. Drags and Scroller flings (read back in computeScroll) both
 * go through scrollBy, which moves currentItem by one for each half row passed at the ends, clamps
 * offset to half a row, and tells every listener once with the old and new index. A slow release
 * or a finished fling sets offset back to zero.
 */
public class WheelView extends View {
	private ArrayWheelAdapter<?> adapter;
	private int visibleItems = 5;
	private int currentItem;
	/** How far (pixels) the rows are dragged away from the current one's centre. */
	private float offset;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint band = new Paint();
	private final int itemHeight;
	private final Scroller scroller;
	private final int minFlingVelocity;
	private VelocityTracker velocityTracker;
	private float lastY;
	private int lastScrollY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		paint.setTextSize(18 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		band.setColor(0xFFE8F0FE);
		itemHeight = (int) (40 * density);
		scroller = new Scroller(context);
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		currentItem = Math.max(0, Math.min(currentItem, count() - 1));
		offset = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		scroller.forceFinished(true);
		offset = 0;
		index = Math.max(0, Math.min(index, count() - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centre = getHeight() / 2f;
		float x = getWidth() / 2f;
		canvas.drawRect(0, centre - itemHeight / 2f, getWidth(), centre + itemHeight / 2f, band);
		float baseline = -(paint.ascent() + paint.descent()) / 2;
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= count()) {
				continue;
			}
			paint.setColor(i == 0 ? 0xFF222222 : 0xFF999999);
			paint.setFakeBoldText(i == 0);
			canvas.drawText(adapter.getItemText(index).toString(), x,
					centre + i * itemHeight + offset + baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (count() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			scrollBy(event.getY() - lastY);
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			lastScrollY = 0;
			if (Math.abs(velocity) > minFlingVelocity) {
				scroller.fling(0, 0, 0, velocity, 0, 0, -itemHeight * count(), itemHeight * count());
			} else {
				offset = 0;
			}
			invalidate();
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollBy(scroller.getCurrY() - lastScrollY);
			lastScrollY = scroller.getCurrY();
			if (scroller.isFinished()) {
				offset = 0;
			}
			invalidate();
		}
	}

	/** Moves the rows by dy pixels (down shows earlier items), changing the current item as a row passes the centre. */
	private void scrollBy(float dy) {
		offset += dy;
		int target = currentItem;
		while (offset > itemHeight / 2f && target > 0) {
			target--;
			offset -= itemHeight;
		}
		while (offset < -itemHeight / 2f && target < count() - 1) {
			target++;
			offset += itemHeight;
		}
		offset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, offset));
		if (target != currentItem) {
			int old = currentItem;
			currentItem = target;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, target);
			}
		}
		invalidate();
	}
}

/*
 * Records the y position of each ACTION_DOWN. When a drag passes 60 px toward an edge, and the
 * first AdapterView child is already at that edge, it takes over the gesture so its own
 * onTouchEvent can fire the listener. The refreshing flag is the only guard between pulls: a fired
 * listener sets it, and only onRefreshComplete clears it.
 */
package com.solreto.TaxInvoice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载的容器，包着一个列表。
 * Pulling down while the list is at its top calls onHeaderRefresh; pulling up at its end calls
 * onFooterRefresh. No new refresh starts until onRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {
	//触发刷新的拖动距离
	private static final int PULL_DISTANCE = 60;
	private HeaderRefreshListener headerRefreshListener;
	private FooterRefreshListener footerRefreshListener;
	private float downY;
	private boolean refreshing = false;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setOnHeaderRefreshListener(HeaderRefreshListener listener) {
		this.headerRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(FooterRefreshListener listener) {
		this.footerRefreshListener = listener;
	}

	/**
	 * 刷新结束
	 */
	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			// Returning true here takes the events away from the list, so it stops scrolling.
			// Below the threshold, for example a 40 px drag, the list keeps the events.
			return pullsHeader(dy) || pullsFooter(dy);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Fires on MOVE as well as UP, so the refresh starts as soon as the threshold is crossed.
		// Setting refreshing first makes the later MOVE events of the same drag fail the checks.
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = ev.getY() - downY;
			if (pullsHeader(dy) && headerRefreshListener != null) {
				refreshing = true;
				headerRefreshListener.onHeaderRefresh(this);
			} else if (pullsFooter(dy) && footerRefreshListener != null) {
				refreshing = true;
				footerRefreshListener.onFooterRefresh(this);
			}
		}
		// Always consumes the event, so touches that reach this view never pass to its parent.
		return true;
	}

	private boolean pullsHeader(float dy) {
		// dy is positive when dragging down.
		return !refreshing && dy > PULL_DISTANCE && isListAtTop();
	}

	private boolean pullsFooter(float dy) {
		return !refreshing && dy < -PULL_DISTANCE && isListAtEnd();
	}

	/**
	 * Only the first AdapterView child is watched. With none, both edge tests return true, so any
	 * drag long enough triggers a refresh.
	 */
	private AdapterView<?> getList() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof AdapterView) {
				return (AdapterView<?>) child;
			}
		}
		return null;
	}

	private boolean isListAtTop() {
		AdapterView<?> list = getList();
		// An empty list counts as being at both edges. Otherwise, the first row must be item 0 and
		// sit at or below the top padding.
		return list == null || list.getChildCount() == 0
				|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	private boolean isListAtEnd() {
		AdapterView<?> list = getList();
		if (list == null || list.getChildCount() == 0) {
			return true;
		}
		View last = list.getChildAt(list.getChildCount() - 1);
		// The list is at its end when the last item is visible and its bottom is inside the bottom
		// padding. For example, with 20 items the last visible position must be 19.
		return list.getLastVisiblePosition() == list.getCount() - 1
				&& last.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}
}

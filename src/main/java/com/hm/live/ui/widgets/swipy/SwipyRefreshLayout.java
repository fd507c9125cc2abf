package com.hm.live.ui.widgets.swipy;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.refresh.AlignMode;

/**
 * Pull-to-refresh around a list: pulling down at the top of the list shows the spinner and asks
 * the listener to refresh from the top (AlignMode.TOP). setRefreshing(false) ends it.
 */
public class SwipyRefreshLayout extends SwipeRefreshLayout {

	public interface OnRefreshListener {
		void onRefresh(AlignMode direction);
	}

	public SwipyRefreshLayout(Context context) {
		super(context);
	}

	public SwipyRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(final OnRefreshListener listener) {
		super.setOnRefreshListener(listener == null ? null : new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				listener.onRefresh(AlignMode.TOP);
			}
		});
	}
}

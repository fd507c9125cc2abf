/*
 * Wraps a ScrollViewPager with a row of page-indicator dots. Pages are gathered with addView into
 * a list instead of being attached as children. refreshDots then rebuilds the dots and hands that
 * list to the adapter, so setAdapter must be called before refreshDots. Each page change selects
 * the matching dot and forwards the position to an optional listener. The dot row shows only when
 * there are at least two pages, showDot is true and the pager can scroll.
 */
package com.hm.live.ui.widgets.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.hm.live.R;
import com.hm.live.ui.widgets.ScrollViewPager;

import app.pager2.PageViewAdapter;
import app.util2.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class HorizontalPageView extends RelativeLayout implements ViewPager.OnPageChangeListener {
	/**
	 * These are the pages, not child views. The list is created in onFinishInflate.
	 */
	private List<View> views;
	private PageViewAdapter adapter;
	private LinearLayout pointLayout;
	private List<ImageView> dotViews;
	private OnPageSelectedListener pageSelectListener;
	private int selectedDotRes = R.drawable.page_dot_select_1;
	private int unselectedDotRes = R.drawable.page_dot_unselect_1;
	private RelativeLayout viewPagerLayout;
	private ScrollViewPager viewPager;
	private Context context;
	private boolean showDot = true;

	public HorizontalPageView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.widgets_view_pager, this, true);
	}

	private void updateDotVisibility() {
		// For example, with 3 pages, showDot true and scrolling disabled, the dots are GONE.
		if (views.size() > 1) {
			pointLayout.setVisibility((showDot && viewPager.isCanScroll()) ? VISIBLE : GONE);
		} else {
			pointLayout.setVisibility(GONE);
		}
	}

	public void refreshDots() {
		pointLayout.removeAllViews();
		dotViews.clear();
		if (views.size() > 1) {
			for (int i = 0; i < views.size(); i++) {
				ImageView imageView = new ImageView(context);
				// Each dot is a 12dp square with 3dp padding on every side, leaving 6dp for the
				// drawable.
				int width = DensityUtils.dip2px(context, 12.0f);
				int padding = DensityUtils.dip2px(context, 3.0f);
				imageView.setPadding(padding, padding, padding, padding);
				imageView.setImageResource(unselectedDotRes);
				dotViews.add(imageView);
				pointLayout.addView(imageView, new LinearLayout.LayoutParams(width, width));
			}
			// Dot 0 starts selected after every rebuild.
			dotViews.get(0).setImageResource(selectedDotRes);
		}
		updateDotVisibility();
		// The adapter gets the same list object that addView fills.
		adapter.setViews(views);
	}

	@Override
	public void addView(View view) {
		views.add(view);
	}

	public int getCurrentItem() {
		return viewPager.getCurrentItem();
	}

	public ScrollViewPager getViewPager() {
		return viewPager;
	}

	public List<View> getViews() {
		return views;
	}

	@Override
	protected void onFinishInflate() {
		viewPagerLayout = (RelativeLayout) findViewById(R.id.view_pager_layout);
		viewPager = (ScrollViewPager) findViewById(R.id.view_pager);
		// Page changes are delivered to onPageSelected below.
		viewPager.setOnPageChangeListener(this);
		views = new ArrayList<>();
		pointLayout = (LinearLayout) findViewById(R.id.view_pager_point_layout);
		dotViews = new ArrayList<>();
		// The fields are assigned before the superclass call.
		super.onFinishInflate();
	}

	public void onPageScrollStateChanged(int arg0) {
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	public void onPageSelected(int position) {
		// With one page there are no dots, so this guard skips the dot update but still notifies
		// the listener.
		if (position < dotViews.size()) {
			setPageDotSeleted(position);
		}
		if (pageSelectListener != null) {
			pageSelectListener.onPageSelected(position);
		}
	}

	public void setAdapter(PageViewAdapter adapter) {
		this.adapter = adapter;
		viewPager.setAdapter(adapter);
	}

	public void setCurrentItem(int position) {
		viewPager.setCurrentItem(position);
	}

	public void setOnHorizontalPageChangeListener(OnPageSelectedListener listener) {
		pageSelectListener = listener;
	}

	public void setPageDotSeleted(int index) {
		if (index < dotViews.size()) {
			// Loops over the adapter's count and indexes dotViews by the same position, so the
			// selected dot goes to the selected resource and the others go back to unselected.
			for (int i = 0; i < adapter.getCount(); i++) {
				if (i == index) {
					dotViews.get(i).setImageResource(selectedDotRes);
				} else {
					dotViews.get(i).setImageResource(unselectedDotRes);
				}
			}
		}
	}

	public void setShowDot(boolean showDot) {
		this.showDot = showDot;
		updateDotVisibility();
	}

	public void setViewPagerCanScroll(boolean bCanScroll) {
		viewPager.setcanScroll(bCanScroll);
		updateDotVisibility();
	}

	/**
	 * Receives the new page position after any dot update.
	 */
	public static abstract interface OnPageSelectedListener {
		public abstract void onPageSelected(int paramInt);
	}
}

/*
 * Shows record-list pages behind a tab strip. getStrategy fills tabs and their titles in the same
 * order, attaches the pager adapter and sizes the strip. getIp then hides or locks the tabs and
 * picks the starting page from tabs. A tab's position in tabs is its page index, and getFragment
 * builds each page's fragment on first request and caches it by that index. Cache-only
 * configuration overrides any starting tab from the intent and pins the pager to the
 * cached-records page.
 */
package com.hm.live.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.fragment.CacheRecorderFragment;
import com.hm.live.ui.fragment.LiveRecordFragment;
import com.hm.live.ui.fragment.ScreenVideoFragment;
import com.hm.live.ui.widgets.PagerSlidingTabStrip;
import com.hm.live.ui.widgets.ScrollViewPager;
import com.hm.live.ui.widgets.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.base2.BaseActivity2;
import app.config2.AppConfig;
import app.model3.IntentKey;
import app.util2.DensityUtils;

public class RecordsListActivity extends BaseActivity2 {

	public enum RecordTab {
		Record, CacheRecord, ScreenVideo;

		/**
		 * Record has no branch of its own and gets the default live-record title.
		 */
		public int getTitleRes() {
			if (this == CacheRecord) {
				return R.string.cache_recorder_tag;
			}
			if (this == ScreenVideo) {
				return R.string.screen_record_file;
			}
			return R.string.live_record;
		}
	}

	/**
	 * Order here is page order; indexOfTab, getFragment and the adapter's titles all rely on the
	 * same indices.
	 */
	List<RecordTab> tabs = new ArrayList<RecordTab>();

	@BindView(R.id.titlebar)
	TitleBar mTitleBar;
	@BindView(R.id.tabs)
	PagerSlidingTabStrip mTabStrip;
	@BindView(R.id.viewpager)
	ScrollViewPager mViewPager;

	TabPagerAdapter pagerAdapter;
	/**
	 * Created fragments keyed by page position, not by tab, so entries match their tabs only while
	 * tabs keeps its order.
	 */
	Map<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();

	RecordTab initialTab;

	/**
	 * Linear scan for tab's position; if tab is absent the loop runs to the end and the result
	 * equals tabs.size(), e.g. ScreenVideo with tabs [Record, CacheRecord] gives 2, one past the
	 * last page.
	 */
	private int indexOfTab(RecordTab tab) {
		int rst = 0;
		for (RecordTab x : this.tabs) {
			if (tab == x) {
				break;
			}
			rst++;
		}
		return rst;
	}

	private void initTabStrip() {
		mTabStrip.setShouldExpand(true);
		mTabStrip.setDividerColor(Color.TRANSPARENT);
		mTabStrip.setUnderlineHeight(0);
		mTabStrip.setIndicatorHeight(DensityUtils.dp2px(this, 3.0F));
		mTabStrip.setTextSize(DensityUtils.dp2px(this, 16.0F));
		mTabStrip.setIndicatorColor(getResources().getColor(R.color.white));
		mTabStrip.setSelectedTextColor(getResources().getColor(R.color.white));
		mTabStrip.setTextColor(getResources().getColor(R.color.lighter_gray));
		mTabStrip.setTabBackground(0);
	}

	@Override
	protected Fragment[] getFragments() {
		return null;
	}

	@Override
	public void onCreate2() {

	}

	@Override
	public int getBitrate() {
		return R.layout.activity_records_list;
	}

	@Override
	public void getId() {
	}

	@Override
	public void getIp() {
		// With one tab or none the strip is hidden and swiping is disabled, and a lone tab's title
		// moves into the title bar instead.
		if (this.tabs.size() <= 1) {
			mTabStrip.setVisibility(View.GONE);
			if (this.tabs.size() == 1) {
				mTitleBar.setTitleTag(this.tabs.get(0).getTitleRes());
			}
			mViewPager.setcanScroll(false);
		} else {
			if (this.initialTab != null) {
				this.mViewPager.setCurrentItem(this.indexOfTab(this.initialTab));
			}
		}

		// Runs after the branch above, so it wins over any initialTab: the strip is hidden and the
		// pager is locked on the CacheRecord page.
		if (AppConfig.isCacheOnlyMode() || AppConfig.isCacheOnlyBuild()) {
			mTabStrip.setVisibility(View.GONE);
			mTitleBar.setTitleTag(R.string.cache_recorder_tag);
			mViewPager.setcanScroll(false);
			mViewPager.setCurrentItem(this.indexOfTab(RecordTab.CacheRecord));
		}
	}

	@Override
	public void onNewIntent2(Intent intent) {
		// The extra must hold the exact name of a RecordTab constant, since valueOf throws for any
		// other string.
		if (intent.hasExtra(IntentKey.value.getKey())) {
			this.initialTab = RecordTab.valueOf(intent.getStringExtra(IntentKey.value.getKey()));
		}
	}

	@Override
	public void getStrategy() {
		mTitleBar.setLeftButtonImageAndShow(R.drawable.titlebar_ic_back, true);
		mTitleBar.setOnTitleBtnOnClickListener(new TitleBar.OnBtnClickListener() {
			@Override
			public void onBtnClick(View view) {
				RecordsListActivity.this.finish();
			}
		});

		// titles and tabs are appended together so title i always names tab i.
		List<String> titles = new ArrayList<String>();
		titles.add(this.getString(RecordTab.Record.getTitleRes()));
		tabs.add(RecordTab.Record);

		titles.add(this.getString(RecordTab.CacheRecord.getTitleRes()));
		tabs.add(RecordTab.CacheRecord);

		if (AppConfig.screenVideoEnabled) {
			titles.add(this.getString(RecordTab.ScreenVideo.getTitleRes()));
			tabs.add(RecordTab.ScreenVideo);
		}

		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), titles.toArray(new String[titles.size()]));
		mViewPager.setAdapter(pagerAdapter);
		mTabStrip.setViewPager(mViewPager);

		mTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		int len = this.tabs.size();
		if (this.tabs.size() > 1) {
			// Width grows with tab count at 80dp per tab, e.g. three tabs give 240dp converted to
			// pixels; the cast assumes the strip's layout params are FrameLayout params.
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mTabStrip.getLayoutParams();
			int pad = len * DensityUtils.dp2px(getApplicationContext(), 80.0F);
			if (lp == null) {
				lp = new FrameLayout.LayoutParams(pad, ViewGroup.LayoutParams.MATCH_PARENT);
			}
			else {
				lp.width = pad;
			}
			mTabStrip.setLayoutParams(lp);
		}

		initTabStrip();
	}

	private class TabPagerAdapter extends FragmentPagerAdapter {

		private String[] titles;

		public TabPagerAdapter(FragmentManager fm, String[] titles) {
			super(fm);
			this.titles = titles;
		}

		@Override
		public String getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			// Page count comes from the titles array, which getStrategy builds with the same
			// length as tabs.
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			return getFragment(position);
		}
	}

	public Fragment getFragment(int pos) {
		Fragment rst = null;
		// Positions outside tabs give null instead of throwing.
		if (pos < 0 || pos >= this.tabs.size()) {
			return rst;
		}

		RecordTab tab = this.tabs.get(pos);
		// Reuses a fragment already made for this position; otherwise builds the one matching the
		// tab, with Record falling through to the live-record fragment.
		rst = fragments.get(pos);
		if (rst == null) {
			if (tab == RecordTab.CacheRecord) {
				rst = new CacheRecorderFragment();
			}
			else if (tab == RecordTab.ScreenVideo) {
				rst = new ScreenVideoFragment();
			}
			else {
				rst = new LiveRecordFragment();
			}

			fragments.put(pos, rst);
		}

		return rst;
	}
}

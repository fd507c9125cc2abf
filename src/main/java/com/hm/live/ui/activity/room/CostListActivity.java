/*
 * Shows a tab strip over a ViewPager with two CostFragment pages. Tab titles come from the
 * CostTabs array, and each page gets its tab index under the IntentKey.type key as its only
 * argument. The pager adapter builds each fragment on first request and caches it in the activity,
 * so later requests return the same instance.
 */
package com.hm.live.ui.activity.room;

import app.base2.TitleBarBaseActivity;
import app.model3.IntentKey;
import app.util2.KeyboardUtils;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.widgets.PagerSlidingTabStrip;

import com.hm.live.ui.fragment.CostFragment;

/**
 * 使用记录页面
 *
 */
public class CostListActivity extends TitleBarBaseActivity {

    @BindView(R.id.tabs)
    PagerSlidingTabStrip mTabStrip;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * Cached per tab so getItem returns the same instance on later calls.
     */
    private CostFragment firstFragment;
    private CostFragment secondFragment;

    CostTabAdapter tabAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cost_list;
    }

    @Override
    public void onNewIntent2(Intent intent) {

    }

    @Override
    public void unregisterListeners() {

    }

    @Override
    public void registerListeners() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void initViews() {
        // The array length sets the tab count, but getItem builds pages only for positions 0 and
        // 1.
        String[] titles = getResources().getStringArray(R.array.CostTabs);
        tabAdapter = new CostTabAdapter(getSupportFragmentManager(), titles);
        mViewPager.setAdapter(tabAdapter);
        // Must follow setAdapter, because the strip reads its tabs and titles from the pager's
        // adapter.
        mTabStrip.setViewPager(mViewPager);
        mTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initTabStrip();
    }

    /**
     * Returns null because the pages come from CostTabAdapter instead.
     */
    @Override
    protected Fragment[] getFragments() {
        return null;
    }

    private void initTabStrip() {
        KeyboardUtils.styleTabStripLight(this, mTabStrip);
    }

    private class CostTabAdapter extends FragmentPagerAdapter {
        private String[] titles;

        public CostTabAdapter(FragmentManager fm, String[] titls) {
            super(fm);
            this.titles = titls;
        }

        @Override
        public String getPageTitle(int position) {
            // Position indexes straight into titles, so it must be below titles.length.
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        /**
         * FragmentPagerAdapter calls this only when its FragmentManager does not already hold the
         * page. The null check below keeps one instance per tab.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    if (firstFragment == null) {
                        Bundle bundle = new Bundle();
                        // The fragment receives its tab index as an int; for example, the second
                        // tab gets 1.
                        bundle.putInt(IntentKey.type.getKey(), position);
                        firstFragment = new CostFragment();
                        firstFragment.setArguments(bundle);
                    }
                    return firstFragment;
                case 1:
                    if (secondFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt(IntentKey.type.getKey(), position);
                        secondFragment = new CostFragment();
                        secondFragment.setArguments(bundle);
                    }
                    return secondFragment;

                default:
                    return null;
            }
        }

    }

}

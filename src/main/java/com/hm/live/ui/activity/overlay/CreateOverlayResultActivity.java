/*
 * Hosts two result lists, picture layers and PNGs, as pages of a ScrollViewPager under a tab
 * strip. Tab titles come from R.array.OverlayResultTabs. The adapter creates each page's fragment
 * on first request and reuses it afterwards. When AppConfig.showResultTabs is false, the tabs are
 * hidden, setcanScroll(false) is applied to the pager, and a fixed title tag is set.
 */
package com.hm.live.ui.activity.overlay;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import app.base2.TitleBarBaseActivity;
import app.config2.AppConfig;
import app.util2.KeyboardUtils;

import com.hm.live.R;
import com.hm.live.ui.widgets.PagerSlidingTabStrip;
import com.hm.live.ui.widgets.ScrollViewPager;

public class CreateOverlayResultActivity extends TitleBarBaseActivity {
    @BindView(R.id.tabs)
    PagerSlidingTabStrip mTabStrip;
    @BindView(R.id.viewpager)
    ScrollViewPager mViewPager;

    /**
     * Cached so repeated getItem calls for the same position return the same instance.
     */
    private CreateOverlayResultFragment overlayFragment;
    private CreatePngsResultFragment pngsFragment;

    OverlayPagerAdapter pagerAdapter;

    private class OverlayPagerAdapter extends FragmentPagerAdapter {
        private String[] titles;

        public OverlayPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public String getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            // The page count follows the title array, but getItem handles only positions 0 and 1
            // and returns null for any other, so the array must hold at most two titles.
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    if (overlayFragment == null) {
                        overlayFragment = new CreateOverlayResultFragment();
                    }
                    return overlayFragment;
                case 1:
                    if (pngsFragment == null) {
                        pngsFragment = new CreatePngsResultFragment();
                    }
                    return pngsFragment;
            }
            return null;
        }
    }

    private void initTabStrip() {
        KeyboardUtils.styleTabStripLight(this, mTabStrip);
    }

    @Override
    protected void initViews() {
        String[] titles = getResources().getStringArray(R.array.OverlayResultTabs);

        pagerAdapter = new OverlayPagerAdapter(getSupportFragmentManager(), titles);
        mViewPager.setAdapter(pagerAdapter);
        mTabStrip.setViewPager(mViewPager);
        mTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initTabStrip();
        // With result tabs off, the tab strip is hidden, the pager gets setcanScroll(false), and
        // the title bar shows a fixed title tag in place of the tabs.
        if (!AppConfig.showResultTabs) {
            mTabStrip.setVisibility(View.GONE);
            mViewPager.setcanScroll(false);
            getTitleBar().setTitleTag(R.string.os_create_result_view);
        }
    }

    @Override
    protected Fragment[] getFragments() {
        return null;
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_records_list;
    }

    @Override
    public void onNewIntent2(Intent intent) {

    }

    @Override
    public void onCreate2() {

    }

    @Override
    public void getId() {

    }

    @Override
    public void getIp() {

    }
}

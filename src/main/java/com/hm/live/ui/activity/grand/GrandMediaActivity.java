/*
 * Shows a three-tab screen whose pages are two GrandOverlayFragment instances and one
 * GrandSourcesFragment, with tab titles from the MediaTabs string array. initViews wires the back
 * button to finish the activity and links the pager to its tab strip. It also adds a refresh
 * button that is visible only on the third tab and asks the sources fragment to reload its list.
 * The pager adapter creates each fragment once and keeps it in the activity's fields, which is how
 * the refresh button reaches the sources page. Each resume also runs the clipboard link check.
 */
package com.hm.live.ui.activity.grand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.widgets.PagerSlidingTabStrip;
import com.hm.live.ui.widgets.titlebar.TitleBar;
import com.hm.live.ui.widgets.titlebar.TitleBarItemFactory;

import app.base2.TitleBarBaseActivity;
import app.manager.ClipboardLinkChecker;
import app.model3.IntentKey;
import app.util2.KeyboardUtils;

public class GrandMediaActivity extends TitleBarBaseActivity {



    @BindView(R.id.tabs)
    PagerSlidingTabStrip  mTabStrip;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    TitleBarItemFactory.ImageItem   refreshButton;
    TabPagerAdapter     pagerAdapter;
    GrandOverlayFragment overlayFragment;
    GrandOverlayFragment reverseOverlayFragment;
    /**
     * Set either by getItem or by instantiateItem, so the refresh button can reach it after the
     * pager restores its pages.
     */
    GrandSourcesFragment sourcesFragment;



    @Override
    protected void initViews() {
        refreshButton = getTitleBar().addImageButton(R.drawable.titlebar_ic_refresh, v -> {
            // Reloads only while the third tab is current and its fragment is known.
            if (mViewPager.getCurrentItem() == 2 && sourcesFragment != null){
                sourcesFragment.requestSourceList();
            }
        });
        getTitleBar().setLeftBtnShow(true);
        getTitleBar().setOnTitleBtnOnClickListener(new TitleBar.OnBtnClickListener() {
            @Override
            public void onBtnClick(View view) {
                GrandMediaActivity.this.finish();
            }
        });
        // Starts hidden because the pager opens on the first tab and onPageSelected runs only on
        // later page changes.
        refreshButton.hide();
        String[] titles = getResources().getStringArray(R.array.MediaTabs);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), titles);
        mViewPager.setAdapter(pagerAdapter);
        mTabStrip.setViewPager(mViewPager);
        mTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Index 2 is the sources tab built in getItem.
                if (i == 2){
                    refreshButton.show();
                }else {
                    refreshButton.hide();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        setupTabStrip();
    }
    private void setupTabStrip() {
        KeyboardUtils.styleTabStripLight(this, mTabStrip);
    }

    @Override
    public void onCreate2() {
    }



    /**
     * Returns the layout resource this screen uses.
     */
    @Override
    public int getBitrate() {
        return R.layout.activity_grand_media;
    }


    /**
     * Maps three fixed positions to fragments; the tab count comes from the length of the title
     * array.
     */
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
            return titles.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter may hand back a fragment that the FragmentManager already holds
            // instead of calling getItem, for example after the activity is recreated, so the
            // sources page is captured here as well.
            Object item = super.instantiateItem(container, position);
            if (position == 2) {
                sourcesFragment = (GrandSourcesFragment) item;
            }
            return item;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    if (overlayFragment == null) {
                        overlayFragment = new GrandOverlayFragment();
                        Bundle bundle = new Bundle();
                        // The first tab gets true as its direction argument and the second tab
                        // gets false; otherwise the two pages are built the same way.
                        bundle.putBoolean(IntentKey.direction.getKey(), true);
                        overlayFragment.setArguments(bundle);
                    }
                    return overlayFragment;
                case 1:
                    if (reverseOverlayFragment == null) {
                        reverseOverlayFragment = new GrandOverlayFragment();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(IntentKey.direction.getKey(), false);
                        reverseOverlayFragment.setArguments(bundle);
                    }
                    return reverseOverlayFragment;

                case 2:
                    if (sourcesFragment == null) {
                        sourcesFragment =  new GrandSourcesFragment();
                    }
                    return sourcesFragment;
            }
            return null;
        }
    }

    @Override
    public void getIp() {

    }

    @Override
    public void getId() {

    }



    @Override
    public void onNewIntent2(Intent intent) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so clipboard links are checked again each time the user returns to
        // the screen.
        ClipboardLinkChecker.getInstance().checkClipboard(this);
    }

    @Override
    protected Fragment[] getFragments() {
        return null;
    }
}

/*
 * Shows a tabbed layer picker whose first three pages are LayerListFragment instances and whose
 * fourth is a LayerDownloadedFragment, all built lazily by an inner FragmentPagerAdapter.
 * onNewIntent2 reads the orientation, a type string and a mode flag from the intent, and
 * getBitrate picks the layout from that orientation. getStrategy wires the title bar, a sort
 * spinner and the pager, and getItem copies the stored values into each page's arguments. The
 * activity keeps references to the pages so the spinner can push a sort key to the list on the
 * current tab, and it shows the spinner only on the first two tabs.
 */
package com.hm.live.ui.activity;

import app.util2.KeyboardUtils;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.fragment.LayerDownloadedFragment;
import com.hm.live.ui.fragment.LayerListFragment;
import com.hm.live.ui.widgets.PagerSlidingTabStrip;
import com.hm.live.ui.widgets.titlebar.TitleBar;

import app.base2.BaseNoTitleActivity;
import app.util3.HmLogger;
import app.model3.IntentKey;
import app.model3.PhoneRotation;
import app.net.task.SortKey;
import app.util2.ScreenUtils;

/**
 * Tabbed picker for layers, with a sort spinner in the title bar for the first two tabs.
 */

public class PickLayerActivity extends BaseNoTitleActivity {

    /**
     * Created in getStrategy from the LayerTabs titles, so its page count is the length of that
     * array.
     */
    LayerPagerAdapter pagerAdapter;

    @BindView(R.id.titlebar)
    TitleBar mTitleBar;
    @BindView(R.id.tabs)
    PagerSlidingTabStrip mTabStrip;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    private View spinnerView;

    /**
     * Filled by getItem, or by the spinner listener from the fragment manager when a page exists
     * but the field is still null; only the first two receive sort changes.
     */
    private LayerListFragment firstListFragment, secondListFragment, thirdListFragment;
    private LayerDownloadedFragment downloadedFragment;

    /**
     * Type string from the intent, null when the extra is absent; every page receives it under the
     * data key.
     */
    private String dataType;
    /**
     * Mode flag from the intent, false by default; only the downloaded page receives it.
     */
    boolean modeEnabled;
    /**
     * Portrait flag that stays false unless the direction extra is present; it picks both the
     * layout and the requested orientation.
     */
    boolean vertical = false;

    private void applyTabStripStyle() {
        KeyboardUtils.styleTabStripDefault(this, mTabStrip);
    }


    @Override
    public void getIp() {

    }

    @Override
    public void getId() {

    }

    /**
     * Returns null; the pages come from the adapter built in getStrategy.
     */
    @Override
    protected Fragment[] getFragments() {
        return null;
    }

    
    public void afterInit() {

    }

    /**
     * Returns a layout resource id, the vertical variant when vertical is true; read before
     * onNewIntent2 has run, it gives the default layout because vertical starts false.
     */
    @Override
    public int getBitrate() {
        if (vertical) {
            return R.layout.activity_layer_pick_vertical;
        } else {
            return R.layout.activity_layer_pick;
        }
    }

    /**
     * Example: direction=true locks the screen to portrait, while a missing direction extra leaves
     * vertical at its current value (false at first) and uses the flag from
     * PhoneRotation.getDefault().
     */
    @Override
    public void onNewIntent2(Intent intent) {
        ScreenUtils.setDefaultDialogSize(getWindow());
        //点亮屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The extra is read only when present, so an intent without it keeps the current
        // orientation.
        if (intent.hasExtra(IntentKey.direction.getKey())) {
            vertical = intent.getBooleanExtra(IntentKey.direction.getKey(), false);
        }
        if (!vertical) {
            setRequestedOrientation(PhoneRotation.getDefault().getFlag());
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//只支持竖屏
        }

        dataType = intent.getStringExtra(IntentKey.type.getKey());
        modeEnabled = intent.getBooleanExtra(IntentKey.mode.getKey(), false);
    }

    /**
     * Needs mTitleBar, mTabStrip and mViewPager already filled by the view binding; the fields the
     * adapter reads for page arguments are read only when a page is first built.
     */
    @Override
    public void getStrategy() {
        mTitleBar.setLeftButtonVisible(true);
        mTitleBar.setLeftBtnImageRes(R.drawable.titlebar_ic_back_dark);
        mTitleBar.setOnTitleBtnOnClickListener(new TitleBar.OnBtnClickListener() {
            @Override
            public void onBtnClick(View view) {
                finish();
            }
        });

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Inflated without a parent, so it enters the view tree only through addRightView below.
        spinnerView = layoutInflater.inflate(R.layout.widgets_titlebar_spinner, null);
        Spinner spinner = (Spinner) spinnerView.findViewById(R.id.spinner);
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.item_spinner, getResources().getStringArray(R.array.SortArray));
        spinner.setAdapter(arrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                HmLogger.logDebug(getClassName(), "onItemSelected:" + position + ",currentItem=" + mViewPager.getCurrentItem());
                // Acts only on sort entries 0 and 1 while tab 0 or 1 is shown; on other tabs the
                // choice is just logged. Example: entry 1 on tab 0 gives the first list
                // SortKey.download.
                if (position == 0) {
                    //排序方式：最新创建
                    if (mViewPager.getCurrentItem() == 0) {
                        if (firstListFragment != null) {
                            firstListFragment.setSortType(SortKey.createTime);
                        } else {
                            // If the field is null but the pager already holds the page, as after
                            // recreation when FragmentPagerAdapter reuses a fragment from the
                            // manager without calling getItem, the page is found by tag and
                            // cached. Here position is 0, the same index as the tab.
                            String pageTag = KeyboardUtils.fragmentTag(mViewPager.getId(), position);
                            Fragment fragment = getSupportFragmentManager().findFragmentByTag(pageTag);
                            // If no matching page is found, the sort choice is dropped.
                            if (fragment != null && fragment instanceof LayerListFragment) {
                                firstListFragment = ((LayerListFragment) fragment);
                                firstListFragment.setSortType(SortKey.createTime);
                            }
                        }
                    } else if (mViewPager.getCurrentItem() == 1) {
                        if (secondListFragment != null) {
                            secondListFragment.setSortType(SortKey.createTime);
                        } else {
                            String pageTag = KeyboardUtils.fragmentTag(mViewPager.getId(), 1);
                            Fragment fragment = getSupportFragmentManager().findFragmentByTag(pageTag);
                            if (fragment != null && fragment instanceof LayerListFragment) {
                                secondListFragment = ((LayerListFragment) fragment);
                                secondListFragment.setSortType(SortKey.createTime);
                            }
                        }
                    }

                } else if (position == 1) {
                    //排序方式：最新下载
                    if (mViewPager.getCurrentItem() == 0) {
                        if (firstListFragment != null) {
                            firstListFragment.setSortType(SortKey.download);
                        } else {
                            // Uses the literal tab index, since position is 1 in this branch.
                            String pageTag = KeyboardUtils.fragmentTag(mViewPager.getId(), 0);
                            Fragment fragment = getSupportFragmentManager().findFragmentByTag(pageTag);
                            if (fragment != null && fragment instanceof LayerListFragment) {
                                firstListFragment = ((LayerListFragment) fragment);
                                firstListFragment.setSortType(SortKey.download);
                            }
                        }
                    } else if (mViewPager.getCurrentItem() == 1) {
                        if (secondListFragment != null) {
                            secondListFragment.setSortType(SortKey.download);
                        } else {
                            // Here position is 1, so the tag is the one for tab 1.
                            String pageTag = KeyboardUtils.fragmentTag(mViewPager.getId(), position);
                            Fragment fragment = getSupportFragmentManager().findFragmentByTag(pageTag);
                            if (fragment != null && fragment instanceof LayerListFragment) {
                                secondListFragment = ((LayerListFragment) fragment);
                                secondListFragment.setSortType(SortKey.download);
                            }
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mTitleBar.addRightView(spinnerView);

        // Titles set the page count, but getItem builds pages only for indexes 0 to 3 and returns
        // null for any later title.
        String[] tabs = getResources().getStringArray(R.array.LayerTabs);
        pagerAdapter = new LayerPagerAdapter(getSupportFragmentManager(), tabs);
        mViewPager.setAdapter(pagerAdapter);

        mTabStrip.setViewPager(mViewPager);
        mTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only the two tabs the spinner listener handles can be sorted, so the spinner is
                // hidden on the others.
                if (position == 0 || position == 1) {
                    spinnerView.setVisibility(View.VISIBLE);
                } else {
                    spinnerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }


        });
        applyTabStripStyle();

    }


    /**
     * Builds each page at most once and keeps it in the activity fields, so the spinner listener
     * reaches the same instance the pager shows.
     */
    private class LayerPagerAdapter extends FragmentPagerAdapter {

        private String[] titles;

        public LayerPagerAdapter(FragmentManager fm, String[] titles) {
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
        public Fragment getItem(int position) {
            // Tabs 0 to 2 get a list page with its own index under the type key; tab 3 gets the
            // downloaded page with modeEnabled instead. Every page receives dataType and vertical.
            switch (position) {
                case 0:
                    // Arguments are fixed when the page is created, so a later change to dataType
                    // or vertical does not reach a cached page.
                    if (firstListFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putString(IntentKey.data.getKey(), dataType);
                        bundle.putBoolean(IntentKey.direction.getKey(), vertical);
                        bundle.putInt(IntentKey.type.getKey(), position);
                        firstListFragment = new LayerListFragment();
                        firstListFragment.setArguments(bundle);
                    }
                    return firstListFragment;
                case 1:
                    if (secondListFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putString(IntentKey.data.getKey(), dataType);
                        bundle.putBoolean(IntentKey.direction.getKey(), vertical);
                        bundle.putInt(IntentKey.type.getKey(), position);
                        secondListFragment = new LayerListFragment();
                        secondListFragment.setArguments(bundle);
                    }
                    return secondListFragment;
                case 2:
                    if (thirdListFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putString(IntentKey.data.getKey(), dataType);
                        bundle.putBoolean(IntentKey.direction.getKey(), vertical);
                        bundle.putInt(IntentKey.type.getKey(), position);
                        thirdListFragment = new LayerListFragment();
                        thirdListFragment.setArguments(bundle);
                    }
                    return thirdListFragment;
                case 3:
                    if (downloadedFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putString(IntentKey.data.getKey(), dataType);
                        bundle.putBoolean(IntentKey.direction.getKey(), vertical);
                        bundle.putBoolean(IntentKey.mode.getKey(), modeEnabled);
                        downloadedFragment = new LayerDownloadedFragment();
                        downloadedFragment.setArguments(bundle);
                    }
                    return downloadedFragment;
                default:
                    return null;
            }

        }
    }

}

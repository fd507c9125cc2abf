/*
 * Shows a tabbed image picker whose first three pages are PngsListFragment instances and whose
 * fourth is a PngsDownloadedFragment, all built lazily by an inner FragmentPagerAdapter.
 * onNewIntent2 reads the orientation, a separate isVertical value, a flag and a mode from the
 * intent. getStrategy wires the title bar, a sort spinner and the pager, and getItem copies the
 * stored values into each page's arguments. The spinner is added to the title bar and wired to the
 * first two pages, but every path here leaves it hidden.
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
import com.hm.live.ui.fragment.PngsDownloadedFragment;
import com.hm.live.ui.fragment.PngsListFragment;
import com.hm.live.ui.widgets.PagerSlidingTabStrip;
import com.hm.live.ui.widgets.titlebar.TitleBar;

import app.base2.BaseNoTitleActivity;
import app.util3.HmLogger;
import app.model3.IntentKey;
import app.model3.PhoneRotation;
import app.net.task.SortKey;
import app.util2.ScreenUtils;

/**
 * Tabbed picker for PNG images; the sort spinner is added to the title bar but kept hidden.
 */

public class PickPngsActivity extends BaseNoTitleActivity {

    PngsPagerAdapter pagerAdapter;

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
    private PngsListFragment firstListFragment, secondListFragment, thirdListFragment;
    private PngsDownloadedFragment downloadedFragment;

    /**
     * verticalPref comes from the isVertical extra or, without it, copies vertical; modeEnabled
     * reaches only the downloaded page.
     */
    boolean verticalPref, modeEnabled;
    /**
     * Portrait flag from the direction extra, false until set; it picks the layout and the
     * requested orientation.
     */
    boolean vertical = false;
    /**
     * Flag extra, false by default; all four pages receive it.
     */
    boolean flagEnabled = false;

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
     * Uses the same layouts as the layer picker, chosen by vertical alone; verticalPref plays no
     * part here.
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
     * Example: direction=true with no isVertical extra gives vertical=true, verticalPref=true and
     * a portrait lock; direction=false with isVertical=true gives verticalPref=true but the
     * PhoneRotation default orientation.
     */
    @Override
    public void onNewIntent2(Intent intent) {
        ScreenUtils.setDefaultDialogSize(getWindow());
        //点亮屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (intent.hasExtra(IntentKey.direction.getKey())) {
            vertical = intent.getBooleanExtra(IntentKey.direction.getKey(), false);
        }
        // Runs after vertical is read, so the fallback copies this intent's direction.
        if (intent.hasExtra(IntentKey.isVertical.getKey())) {
            verticalPref = intent.getBooleanExtra(IntentKey.isVertical.getKey(), verticalPref);
        } else {
            verticalPref = vertical;
        }
        flagEnabled = intent.getBooleanExtra(IntentKey.flag.getKey(), false);
        if (!vertical) {
            setRequestedOrientation(PhoneRotation.getDefault().getFlag());
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//只支持竖屏
        }
        modeEnabled = intent.getBooleanExtra(IntentKey.mode.getKey(), false);
    }

    /**
     * Needs the bound views filled by the view binding; the pages take their titles from the
     * LayerTabs array, and the spinner is wired like the layer picker's but ends hidden.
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
                // Acts only on sort entries 0 and 1 while tab 0 or 1 is shown, calling
                // setSortOrder with createTime or download; other tabs or entries do nothing
                // beyond the log.
                HmLogger.logDebug(getClassName(), "onItemSelected:" + position + ",currentItem=" + mViewPager.getCurrentItem());
                if (position == 0) {
                    //排序方式：最新创建
                    if (mViewPager.getCurrentItem() == 0) {
                        if (firstListFragment != null) {
                            firstListFragment.setSortOrder(SortKey.createTime);
                        } else {
                            // If the field is null but the pager already holds the page, as after
                            // recreation when FragmentPagerAdapter reuses a fragment from the
                            // manager without calling getItem, the page is found by tag and
                            // cached; if none is found the choice is dropped.
                            String pageTag = KeyboardUtils.fragmentTag(mViewPager.getId(), 0);
                            Fragment fragment = getSupportFragmentManager().findFragmentByTag(pageTag);
                            if (fragment != null && fragment instanceof PngsListFragment) {
                                firstListFragment = ((PngsListFragment) fragment);
                                firstListFragment.setSortOrder(SortKey.createTime);
                            }
                        }
                    } else if (mViewPager.getCurrentItem() == 1) {
                        if (secondListFragment != null) {
                            secondListFragment.setSortOrder(SortKey.createTime);
                        } else {
                            String pageTag = KeyboardUtils.fragmentTag(mViewPager.getId(), 1);
                            Fragment fragment = getSupportFragmentManager().findFragmentByTag(pageTag);
                            if (fragment != null && fragment instanceof PngsListFragment) {
                                secondListFragment = ((PngsListFragment) fragment);
                                secondListFragment.setSortOrder(SortKey.createTime);
                            }
                        }
                    }

                } else if (position == 1) {
                    //排序方式：最新下载
                    if (mViewPager.getCurrentItem() == 0) {
                        if (firstListFragment != null) {
                            firstListFragment.setSortOrder(SortKey.download);
                        } else {
                            String pageTag = KeyboardUtils.fragmentTag(mViewPager.getId(), 0);
                            Fragment fragment = getSupportFragmentManager().findFragmentByTag(pageTag);
                            if (fragment != null && fragment instanceof PngsListFragment) {
                                firstListFragment = ((PngsListFragment) fragment);
                                firstListFragment.setSortOrder(SortKey.download);
                            }
                        }
                    } else if (mViewPager.getCurrentItem() == 1) {
                        if (secondListFragment != null) {
                            secondListFragment.setSortOrder(SortKey.download);
                        } else {
                            String pageTag = KeyboardUtils.fragmentTag(mViewPager.getId(), 1);
                            Fragment fragment = getSupportFragmentManager().findFragmentByTag(pageTag);
                            if (fragment != null && fragment instanceof PngsListFragment) {
                                secondListFragment = ((PngsListFragment) fragment);
                                secondListFragment.setSortOrder(SortKey.download);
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
        pagerAdapter = new PngsPagerAdapter(getSupportFragmentManager(), tabs);
        mViewPager.setAdapter(pagerAdapter);

        mTabStrip.setViewPager(mViewPager);
        mTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Both branches hide the spinner, so it stays gone whichever tab is shown.
                if (position == 0 || position == 1) {
                    spinnerView.setVisibility(View.GONE);
                } else {
                    spinnerView.setVisibility(View.GONE);
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }


        });
        applyTabStripStyle();
        // The page listener runs only when the page changes, so this hides the spinner for the
        // first tab too.
        spinnerView.setVisibility(View.GONE);
    }

    /**
     * Builds each page at most once and keeps it in the activity fields, so the spinner listener
     * reaches the same instance the pager shows.
     */
    private class PngsPagerAdapter extends FragmentPagerAdapter {

        private String[] titles;

        public PngsPagerAdapter(FragmentManager fm, String[] titles) {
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
            // downloaded page with modeEnabled instead. Every page receives vertical, verticalPref
            // and flagEnabled, but no data string.
            switch (position) {
                case 0:
                    // Arguments are fixed when the page is created, so later changes to these
                    // fields do not reach a cached page.
                    if (firstListFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(IntentKey.direction.getKey(), vertical);
                        bundle.putBoolean(IntentKey.isVertical.getKey(), verticalPref);
                        bundle.putInt(IntentKey.type.getKey(), position);
                        bundle.putBoolean(IntentKey.flag.getKey(), flagEnabled);
                        firstListFragment = new PngsListFragment();
                        firstListFragment.setArguments(bundle);
                    }
                    return firstListFragment;
                case 1:
                    if (secondListFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(IntentKey.direction.getKey(), vertical);
                        bundle.putBoolean(IntentKey.isVertical.getKey(), verticalPref);
                        bundle.putInt(IntentKey.type.getKey(), position);
                        bundle.putBoolean(IntentKey.flag.getKey(), flagEnabled);
                        secondListFragment = new PngsListFragment();
                        secondListFragment.setArguments(bundle);
                    }
                    return secondListFragment;
                case 2:
                    if (thirdListFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(IntentKey.direction.getKey(), vertical);
                        bundle.putBoolean(IntentKey.isVertical.getKey(), verticalPref);
                        bundle.putInt(IntentKey.type.getKey(), position);
                        bundle.putBoolean(IntentKey.flag.getKey(), flagEnabled);
                        thirdListFragment = new PngsListFragment();
                        thirdListFragment.setArguments(bundle);
                    }
                    return thirdListFragment;
                case 3:
                    if (downloadedFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(IntentKey.direction.getKey(), vertical);
                        bundle.putBoolean(IntentKey.isVertical.getKey(), verticalPref);
                        bundle.putBoolean(IntentKey.mode.getKey(), modeEnabled);
                        bundle.putBoolean(IntentKey.flag.getKey(), flagEnabled);
                        downloadedFragment = new PngsDownloadedFragment();
                        downloadedFragment.setArguments(bundle);
                    }
                    return downloadedFragment;
                default:
                    return null;
            }

        }
    }

}

/*
 * Full-screen font picker with two pager tabs, a font list and a downloaded list, under a tab
 * strip styled by a shared helper. The title bar has a back button and a sort spinner.
 * onNewIntent2 applies window flags and reads the direction extra into landscape, which decides
 * the orientation. TabAdapter creates both fragments lazily, passes them that flag in their
 * arguments, and keeps them in activity fields, so the spinner can send sort keys to the list
 * fragment. The spinner is shown only while the first tab is selected.
 */
package com.hm.live.ui.activity;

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
import com.hm.live.ui.fragment.FontDownloadedFragment;
import com.hm.live.ui.fragment.FontListFragment;
import com.hm.live.ui.widgets.PagerSlidingTabStrip;
import com.hm.live.ui.widgets.titlebar.TitleBar;

import app.net.task.SortKey;

import app.base2.BaseNoTitleActivity;

import app.model3.IntentKey;
import app.model3.PhoneRotation;

import app.util2.ScreenUtils;
import app.util2.KeyboardUtils;

public class PickFontActivity extends BaseNoTitleActivity {
    @BindView(R.id.titlebar)
    TitleBar mTitleBar;
    @BindView(R.id.tabs)
    PagerSlidingTabStrip mTabStrip;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    private View spinnerView;
    private FontListFragment listFragment;
    private FontDownloadedFragment downloadedFragment;

    /**
     * Delegates all styling to KeyboardUtils.styleTabStripDefault. It runs at the end of
     * getStrategy, after the pager has been attached.
     */
    private void styleTabStrip() {
        KeyboardUtils.styleTabStripDefault(this, mTabStrip);
    }
    @Override
    protected Fragment[] getFragments() {
        // Returns no fragments through this hook. The pager gets its fragments from TabAdapter
        // instead.
        return null;
    }

    @Override
    public void onCreate2() {

    }

    @Override
    public int getBitrate() {
        return R.layout.activity_font_pick;
    }

    @Override
    public void getId() {

    }

    /**
     * Starts as false. onNewIntent2 overwrites it only when the intent carries the direction
     * extra.
     */
    boolean landscape = false;

    @Override
    public void getIp() {

    }

    @Override
    public void onNewIntent2(Intent intent) {

        ScreenUtils.setFullScreenFlags(getWindow());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Unlike the atmosphere picker, an intent without the extra keeps the previous value
        // instead of resetting it to false.
        if (intent.hasExtra(IntentKey.direction.getKey())) {
            landscape = intent.getBooleanExtra(IntentKey.direction.getKey(), false);
        }
        // False uses the flag from PhoneRotation.getDefault(), and true requests portrait.
        if (!landscape) {
            setRequestedOrientation(PhoneRotation.getDefault().getFlag());
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void getStrategy() {

        mTitleBar.setLeftButtonVisible(true);
        mTitleBar.setLeftBtnImageRes(R.drawable.titlebar_ic_back_dark);
        mTitleBar.setOnTitleBtnOnClickListener(new TitleBar.OnBtnClickListener() {
            @Override
            public void onBtnClick(View v) {
                finish();
            }
        });
        // Inflated with no parent and then added to the right side of the title bar.
        spinnerView = LayoutInflater.from(this).inflate(R.layout.widgets_titlebar_spinner, null);
        Spinner spinner = (Spinner) spinnerView.findViewById(R.id.spinner);
        spinner.setAdapter(new ArrayAdapter<String>(this, R.layout.item_spinner, getResources().getStringArray(R.array.SortArray)));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 sorts by creation time and position 1 by download count; other
                // positions do nothing. The key is dropped if listFragment has not been created
                // yet.
                switch (position) {
                    case 0:
                        if (listFragment != null) {
                            listFragment.setSortOrder(SortKey.createTime);
                        }
                        break;
                    case 1:
                        if (listFragment != null) {
                            listFragment.setSortOrder(SortKey.download);
                        }
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mTitleBar.addRightView(spinnerView);

        // The number of entries in FontTabs sets the tab count. getItem handles only indexes 0 and
        // 1.
        final String[] titles = getResources().getStringArray(R.array.FontTabs);
        adapter = new TabAdapter(getSupportFragmentManager(), titles);
        mViewPager.setAdapter(adapter);
        mTabStrip.setViewPager(mViewPager);
        mTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The sort spinner is shown only on the list tab, at position 0.
                if (position == 0) {
                    spinnerView.setVisibility(View.VISIBLE);
                } else {
                    spinnerView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        styleTabStrip();
    }


    TabAdapter adapter;

    private class TabAdapter extends FragmentPagerAdapter {

        private String[] titles;


        public TabAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public String getPageTitle(int position) {
            // Reads the title straight from the array, so the position must be within the bounds
            // of titles.
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int index) {
            switch (index) {
                case 0:
                    // The arguments hold landscape as it was when the fragment was first built.
                    // Because the instance is cached, a later change from onNewIntent2 is not
                    // passed to it.
                    if (listFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(IntentKey.direction.getKey(), landscape);
                        listFragment = new FontListFragment();
                        listFragment.setArguments(bundle);
                    }


                    return listFragment;
                case 1:
                    if (downloadedFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(IntentKey.direction.getKey(), landscape);
                        downloadedFragment = new FontDownloadedFragment();
                        downloadedFragment.setArguments(bundle);
                    }
                    return downloadedFragment;
            }
            // Any index other than 0 or 1 returns null.
            return null;
        }

    }//close TabAdapter

}

/*
 * Shows coupon pages in a three-page ViewPager, with three buttons acting as its tabs. Button
 * clicks and swipes both pass through updateCheckBoxes, which marks only the button for the
 * current page as selected. The pager adapter creates each fragment on first request and keeps it
 * in a field so the title-bar refresh button can reload every page already created. initData opens
 * page 1.
 */
package com.hm.live.ui.activity.room;

import app.base2.BaseActivity2;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.fragment.CouponBasicFragment;
import com.hm.live.ui.fragment.CouponDeviceFragment;
import com.hm.live.ui.fragment.CouponMineFragment;
import com.hm.live.ui.widgets.titlebar.TitleBar;

/**
 * 优惠卷页面
 *
 */
public class CouponActivity extends BaseActivity2 {

    @BindView(R.id.titlebar)
    TitleBar mTitleBar;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.checkbox_radio0)
    Button mCheckBox0;
    @BindView(R.id.checkbox_radio1)
    Button mCheckBox1;
    /**
     * Marker on the second button, toggled by setCheckBox1NewDotVisible.
     */
    @BindView(R.id.checkbox_radio1_new)
    View mCheckBox1NewDot;
    @BindView(R.id.checkbox_radio2)
    Button mCheckBox2;

    CouponPagerAdapter pagerAdapter;

    /**
     * Kept so that refreshFragments can reach each page. Each stays null until the adapter first
     * asks for that position.
     */
    private CouponBasicFragment basicFragment;
    private CouponDeviceFragment deviceFragment;
    private CouponMineFragment mineFragment;

    /**
     * Sets selection before moving the pager. onPageSelected then calls updateCheckBoxes again
     * with the same index, which is harmless.
     */
    @OnClick(R.id.checkbox_radio0)
    public void check0() {
        updateCheckBoxes(0);
        // Guards calls made after unbind has nulled the pager.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(0);
        }
    }

    @OnClick(R.id.checkbox_radio1)
    public void check1() {
        updateCheckBoxes(1);
        if (mViewPager != null) {
            mViewPager.setCurrentItem(1);
        }
    }

    @OnClick(R.id.checkbox_radio2)
    public void check2() {
        updateCheckBoxes(2);
        if (mViewPager != null) {
            mViewPager.setCurrentItem(2);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_room_coupon;
    }

    @Override
    public void unregisterListeners() {

    }

    @Override
    public void registerListeners() {

    }


    @Override
    public void onNewIntent2(Intent intent) {
    }

    @Override
    public void initData() {
        // Starts on page 1, the device page.
        check1();
    }

    @Override
    protected void initViews() {
        // 默认左边按钮 返回箭头
        mTitleBar.setLeftButtonImageAndShow(R.drawable.titlebar_ic_back, true);
        // The refresh button reloads every page that has been created so far.
        mTitleBar.addImageButton(R.drawable.titlebar_ic_refresh, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshFragments();
            }
        });
        // The title-bar button listener closes the activity.
        mTitleBar.setOnTitleBtnOnClickListener(new TitleBar.OnBtnClickListener() {

            @Override
            public void onBtnClick(View v) {
                finish();
            }
        });
        pagerAdapter = new CouponPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // A limit of 2 around any of the three pages covers all of them, so every fragment stays
        // alive once created.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps the buttons in step when the page changes by swiping.
                updateCheckBoxes(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Returns null because the pages come from CouponPagerAdapter.
     */
    @Override
    protected Fragment[] getFragments() {
        return null;
    }


    /**
     * Public hook for showing the marker. It does nothing once the views are unbound.
     */
    public void setCheckBox1NewDotVisible(boolean visible) {
        if (mCheckBox1NewDot != null) {
            mCheckBox1NewDot.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Positions outside 0 to 2 leave the selection unchanged. Returns early if any button is
     * already unbound.
     */
    private void updateCheckBoxes(int position) {
        if (mCheckBox0 == null || mCheckBox1 == null || mCheckBox2 == null) {
            return;
        }
        switch (position) {
            case 0:
                mCheckBox0.setSelected(true);
                mCheckBox1.setSelected(false);
                mCheckBox2.setSelected(false);
                break;
            case 1:
                mCheckBox0.setSelected(false);
                mCheckBox1.setSelected(true);
                mCheckBox2.setSelected(false);
                break;
            case 2:
                mCheckBox0.setSelected(false);
                mCheckBox1.setSelected(false);
                mCheckBox2.setSelected(true);
                break;

            default:
                break;
        }
    }

    /**
     * Three fixed pages: basic, device and mine.
     */
    private class CouponPagerAdapter extends FragmentPagerAdapter {

        public CouponPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is built lazily and reused, keeping one instance per position.
            switch (position) {
                case 0:
                    if (basicFragment == null) {
                        basicFragment = new CouponBasicFragment();
                    }
                    return basicFragment;
                case 1:
                    if (deviceFragment == null) {
                        deviceFragment = new CouponDeviceFragment();
                    }
                    return deviceFragment;
                case 2:
                    if (mineFragment == null) {
                        mineFragment = new CouponMineFragment();
                    }
                    return mineFragment;
                default:
                    break;
            }
            return null;
        }
    }

    /**
     * Only pages that exist are refreshed. The device page reloads devices and the other two
     * reload coupons.
     */
    private void refreshFragments() {
        if (basicFragment != null) {
            basicFragment.loadCoupons();
        }
        if (deviceFragment != null) {
            deviceFragment.loadDevices();
        }
        if (mineFragment != null) {
            mineFragment.loadCoupons();
        }
    }
}

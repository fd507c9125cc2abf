package com.hm.live.ui.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.hm.live.R;

import java.util.ArrayList;
import java.util.List;

import app.adapter.BooleanProvider;
import app.base2.BaseActivity2;
import app.model3.MainTab;

/**
 * Main screen that hosts the MainTab pages (live, inputs, found, circle, help, info) under a
 * bottom tab bar. The tab fragments reach it to show or hide a tab's red dot, to ask whether
 * their tab is the visible one, and to close it.
 */
public class MainActivity extends BaseActivity2 {

    private final List<MainTab> tabs = new ArrayList<>();
    private final List<View> dots = new ArrayList<>();
    private Fragment[] fragments;
    private int current = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_tabs;
    }

    @Override
    protected void initViews() {
        // Every tab that names a fragment class gets a page, in the enum's order.
        for (MainTab tab : MainTab.values()) {
            if (tab.getFragmentClass() != null) {
                tabs.add(tab);
            }
        }
        fragments = new Fragment[tabs.size()];
        LinearLayout bar = (LinearLayout) findViewById(R.id.tab_bar);
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            MainTab tab = tabs.get(i);
            fragments[i] = getSupportFragmentManager().findFragmentByTag(tab.name());
            FrameLayout item = new FrameLayout(this);
            TextView title = new TextView(this);
            title.setText(tab.getTitleRes());
            title.setGravity(Gravity.CENTER);
            title.setCompoundDrawablesWithIntrinsicBounds(0, tab.getIconRes(), 0, 0);
            item.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            View dot = new View(this);
            dot.setBackgroundColor(0xFFE53935);
            dot.setVisibility(View.GONE);
            int size = (int) (8 * getResources().getDisplayMetrics().density);
            item.addView(dot, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
            dots.add(dot);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            bar.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        if (!tabs.isEmpty()) {
            selectTab(0);
        }
    }

    /**
     * Shows the page of the tab at index and hides the others; a page is created on first use.
     */
    private void selectTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] != null && i != index) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[index] == null) {
            fragments[index] = Fragment.instantiate(this, tabs.get(index).getFragmentClass().getName());
            transaction.add(R.id.fragment_container, fragments[index], tabs.get(index).name());
        }
        transaction.show(fragments[index]).commit();
        current = index;
    }

    @Override
    protected Fragment[] getFragments() {
        return fragments;
    }

    /**
     * The visible page handles back first when it is a BooleanProvider that reports it did.
     */
    @Override
    public void onBackPressed() {
        if (current >= 0 && fragments[current] instanceof BooleanProvider
                && ((BooleanProvider) fragments[current]).isChecked()) {
            return;
        }
        super.onBackPressed();
    }

    public boolean isTabVisible(MainTab tab) {
        return current >= 0 && tabs.get(current) == tab;
    }

    public void showRedDot(MainTab tab) {
        int index = tabs.indexOf(tab);
        if (index >= 0) {
            dots.get(index).setVisibility(View.VISIBLE);
        }
    }

    public void hideRedDot(MainTab tab) {
        int index = tabs.indexOf(tab);
        if (index >= 0) {
            dots.get(index).setVisibility(View.GONE);
        }
    }

    public void finishActivity() {
        finish();
    }
}

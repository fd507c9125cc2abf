/*
 * Shows a swipeable full-screen set of images whose paths, per-image data and starting index come
 * from the launching intent. PhotoPagerAdapter builds one PhotoViewerFragment per index from the
 * path and data at that index, reusing a fragment already registered under the image's display
 * name. The transparent title bar shows the position as current/total, or the file's display name
 * when there is only one image.
 */
package com.hm.settings.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.adapters.FragmentPagerBase;
import app.device2.ClassNames;
import app.photo.PhotoViewerFragment;
import app.res.DrawableRes2;
import app.res.LayoutIds;
import app.res.ViewIds;

import com.hm.settings.widgets.ViewPagerFixed;

import ui.TitleBarFragmentActivity;

import java.util.List;

public class PhotosActivity extends TitleBarFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    ViewPagerFixed viewPager;
    View layStatus, viewStatus;
    TextView txtStatus;
    private List<String> imagePaths;
    private List<String> imageData;
    private int position;

    private String getImagePath(int position) {
        // A missing or shorter list gives null instead of throwing; for example, with three paths
        // but two data entries, index 2 gets its path and null data.
        return imagePaths != null && imagePaths.size() > position ? imagePaths.get(position) : null;
    }

    private String getImageData(int position) {
        return imageData != null && imageData.size() > position ? imageData.get(position) : null;
    }

    private int getItemCount() {
        // The page count comes from imagePaths alone, so parseIntent must have set imagePaths
        // before the adapter is used.
        return imagePaths.size();
    }

    @Override
    public void onResume4() {
    }

    @Override
    protected boolean usesStatusBarColor() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.sys_settings_activity_photos;
    }

    @Override
    public void onPause2() {
    }

    @Override
    public void onDestroy2() {
    }

    PhotoPagerAdapter adapter;

    @Override
    protected void initContent() {
        viewPager = (ViewPagerFixed) findViewById(ViewIds.viewPager);
        layStatus = findViewById(ViewIds.layStatus);
        viewStatus = findViewById(ViewIds.viewStatus);
        txtStatus = (TextView) findViewById(ViewIds.txtStatus);

        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        // The title is 1-based: an intent position of 2 with five images shows 3/5. The checks
        // below replace it when there are one or zero images.
        getTitleBar().setTitleTag((position + 1) + "/" + adapter.getCount());

        viewPager.setCurrentItem(position);
        viewPager.setOnPageChangeListener(this);

        layStatus.setVisibility(View.GONE);
        viewStatus.setVisibility(View.GONE);

        // 0 is a fully transparent ARGB colour, so the bar and its line vanish over the photo, and
        // the white title stays readable.
        getTitleBar().setTitleBarBackgroundColor(0);
        getTitleBar().setLineColor(0);
        getTitleBar().setTitleColor(Color.WHITE);
        getTitleBar().setLeftBtnImageRes(DrawableRes2.sys_settings_titlebar_ic_back);
        if (getItemCount() == 1) {
            getTitleBar().setTitleTag(ClassNames.getDisplayName(imagePaths.get(0)));
        } else if (getItemCount() == 0) {
            getTitleBar().setTitleTag(null);
        }

    }

    @Override
    public void parseIntent(Intent intent) {
        this.imagePaths = intent.getStringArrayListExtra("intent_list");
        this.imageData = intent.getStringArrayListExtra("intent_data");
        // The starting index defaults to 0; initContent applies it with setCurrentItem after the
        // adapter is attached.
        this.position = intent.getIntExtra("intent_position", 0);
    }

    protected Fragment createFragment(int position) {
        return PhotoViewerFragment.newInstance(getImagePath(position), getImageData(position));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case ViewIds.layStatus:
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps position in step with swipes; for example, moving to index 4 of 10 sets the title
        // to 5/10.
        this.position = position;
        getTitleBar().setTitleTag((position + 1) + "/" + adapter.getCount());
    }


    class PhotoPagerAdapter extends FragmentPagerBase {

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        protected String getFragmentTag(int position) {
            // Tags are the display names of the paths, so two images with the same display name
            // share one tag and one fragment.
            return ClassNames.getDisplayName(getImagePath(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // Besides the base handling, the fragment under this position's tag is removed in the
            // pending transaction, so getItem will not find it again.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(getFragmentTag(position));
            if (fragment != null) {
                curTransaction.remove(fragment);
            }
        }

        @Override
        public int getCount() {
            return getItemCount();
        }

        @Override
        public Fragment getItem(int position) {
            // A fragment still registered under the tag is returned as is; createFragment runs
            // only when none exists.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(getFragmentTag(position));
            if (fragment == null)
                fragment = createFragment(position);

            return fragment;
        }
    }
}

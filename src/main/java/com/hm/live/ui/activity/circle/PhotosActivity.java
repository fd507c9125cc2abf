/*
 * A full-screen viewer that pages through photo paths passed in an intent. The static start
 * methods put the paths, optional names and a start index into the intent; onNewIntent2 reads them
 * back, and initViews builds the pager, the title counter and a menu button. Each page is a
 * PictureFragment for one path, reused through a tag derived from that path. Choosing the save
 * action in the menu moves the cached image into the photos directory on a worker thread.
 */
package com.hm.live.ui.activity.circle;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.fragment.PictureFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.base2.TitleBarBaseActivity;
import app.manager.IntentHelper;
import app.model3.IntentKey;
import app.model3.ActionCode;
import app.pager3.TabFragmentPagerAdapter;
import app.util2.FileUtils2;
import app.util2.FrescoUtils;
import app.util3.Md5Hasher;

public class PhotosActivity extends TitleBarBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.layStatus)
    View layStatus;
    @BindView(R.id.viewStatus)
    View viewStatus;
    @BindView(R.id.txtStatus)
    TextView txtStatus;

    PhotoPagerAdapter mPagerAdapter;

    /**
     * Index of the visible page, taken from the intent and updated by onPageSelected.
     */
    private int mCurrentIndex;
    private List<String> mPhotoPaths;
    /**
     * Optional display names, indexed like the paths; this may be null.
     */
    private List<String> mPhotoNames;

    /**
     * Returns null instead of throwing when the list is absent or the index is past its end, so
     * callers must handle a null path.
     */
    private String getPhotoPath(int i) {
        String path = null;
        if (mPhotoPaths != null && mPhotoPaths.size() > i) {
            path = mPhotoPaths.get(i);
        }

        return path;
    }

    /**
     * Follows the same bounds rule as getPhotoPath, so a missing names extra or a shorter names
     * list gives a null name for that page.
     */
    private String getPhotoName(int i) {
        String path = null;
        if (mPhotoNames != null && mPhotoNames.size() > i) {
            path = mPhotoNames.get(i);
        }

        return path;
    }

    /**
     * Expects mPhotoPaths to be set already, because the pager reads this as its page count.
     */
    private int getPhotoCount() {
        return mPhotoPaths.size();
    }

    /**
     * Wraps a single path in a one-item list and opens it at index 0.
     */
    public static void startWithPhoto(Context context, String photo) {
        List<String> photos = new ArrayList<String>();
        photos.add(photo);
        startWithPhotos(context, photos);
    }

    public static void startWithPhotos(Context context, List<String> photos) {
        startWithPhotosAt(context, photos, 0);
    }

    public static void startWithPhotosAt(Context context, List<String> photos, int index) {
        startWithPhotosAndNames(context, photos, null, index);
    }

    /**
     * The lists are copied into ArrayLists because putStringArrayListExtra accepts only that type.
     * The names extra is left out when photoNames is null, and the index is passed on as given.
     */
    public static void startWithPhotosAndNames(Context context, List<String> photos, List<String> photoNames, int index) {
        ArrayList<String> paths = new ArrayList<String>();
        paths.addAll(photos);

        Intent intent = new Intent(context, PhotosActivity.class);
        intent.putStringArrayListExtra(IntentKey.list.getKey(), paths);
        if (photoNames != null) {
            ArrayList<String> names = new ArrayList<String>();
            names.addAll(photoNames);
            intent.putStringArrayListExtra(IntentKey.data.getKey(), names);
        }

        intent.putExtra(IntentKey.index.getKey(), index);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photos;
    }

    @Override
    protected Fragment[] getFragments() {
        return null;
    }

    @Override
    protected boolean isThemeUpdatable() {
        return false;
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
    public void onNewIntent2(Intent intent) {
        mPhotoPaths = intent.getStringArrayListExtra(IntentKey.list.getKey());
        mPhotoNames = intent.getStringArrayListExtra(IntentKey.data.getKey());
        // Without an index extra the viewer starts at the first photo.
        mCurrentIndex = intent.getIntExtra(IntentKey.index.getKey(), 0);
    }

    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 255 is the request code of the title bar menu
        if (requestCode == 255) {
            // The menu reports the chosen action through the result code, which
            // ActionCode.fromCode maps back; an unknown code gives null and is ignored.
            ActionCode type = ActionCode.fromCode(resultCode);
            if (type != null) {
                if (type == ActionCode.saveLoc) {
                    final String photo = getCurrentPhotoPath();
                    if (photo == null)
                        return;

                    // Only an image already in the Fresco cache can be saved; otherwise the
                    // still-downloading message is shown and nothing is written.
                    final File file = FrescoUtils.getCachedFile(photo);
                    if (file == null || !file.exists()) {
                        showErrorCode(R.string.menu_save_loc_downloading);
                        return;
                    }

                    // The file work runs on a plain thread, away from the UI thread, and the
                    // success toast is posted back with runOnUiThread.
                    new Thread() {
                        @Override
                        public void run() {
                            // The file is moved into the photos directory under its cache name
                            // plus .jpg, and the returned path is then handed to the media scan.
                            final String dstPath = FileUtils2.moveFile(
                                    getApplicationContext(),
                                    file.getAbsolutePath(),
                                    FileUtils2.getPhotosDir(getApplicationContext()),
                                    file.getName() + ".jpg");

                            FileUtils2.scanMediaPath(getApplicationContext(), dstPath);

                            // When the destination is null, no toast is shown.
                            if (dstPath != null) {
                                PhotosActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showMessageWithDuration(getString(R.string.menu_save_loc_success_s, dstPath),
                                                Toast.LENGTH_LONG);
                                    }
                                });
                            }
                        }
                    }.start();
                }
            }
        }

    }

    @Override
    protected void initViews() {
        mPagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mPagerAdapter);

        // The counter is 1-based and the addition happens before string concatenation: index 2 of
        // 5 photos gives 2 + 1 = 3, so the title reads 3/5.
        getTitleBar().setTitleTag(mCurrentIndex + 1 + "/" + mPagerAdapter.getCount());
        getTitleBar().addImageButton(R.drawable.titlebar_ic_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 255 is the request code that onActivityResult checks.
                IntentHelper.startMenu(PhotosActivity.this, 255, ActionCode.saveLoc);
            }
        });

        viewPager.setCurrentItem(mCurrentIndex);
        viewPager.setOnPageChangeListener(this);

        layStatus.setVisibility(View.VISIBLE);
        viewStatus.setVisibility(View.VISIBLE);

        // In ARGB, a background colour of 0 is fully transparent and 0xffffffff is opaque white.
        getTitleBar().setTitleBarBackgroundColor(0);
        getTitleBar().setTitleColor(0xffffffff);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layStatus) {

        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int index) {
        mCurrentIndex = index;
        // Same 1-based counter as in initViews, refreshed on every page change.
        getTitleBar().setTitleTag(index + 1 + "/" + mPagerAdapter.getCount());
    }

    public String getCurrentPhotoPath() {
        return getPhotoPath(viewPager.getCurrentItem());
    }

    protected Fragment createPhotoFragment(int index) {
        return PictureFragment.newInstance(getPhotoPath(index), getPhotoName(index));
    }

    class PhotoPagerAdapter extends TabFragmentPagerAdapter {

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // An existing fragment under the same path-derived tag is reused; only when none is
            // found is a new PictureFragment built.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(getFragmentTag(position));

            return fragment == null ? createPhotoFragment(position) : fragment;
        }

        @Override
        public int getCount() {
            return getPhotoCount();
        }

        @Override
        protected String getFragmentTag(int index) {
            // The tag is a digest of the photo path, so getItem and destroyItem compute the same
            // tag for the same page.
            return Md5Hasher.getInstance().digestString(getPhotoPath(index));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // After the superclass handling, the fragment found by tag is also removed in
            // currentTransaction, so pages that leave the pager are dropped.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(getFragmentTag(position));
            if (fragment != null) {
                currentTransaction.remove(fragment);
            }
        }
    }

}

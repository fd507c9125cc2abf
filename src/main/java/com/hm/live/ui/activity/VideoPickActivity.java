/*
 * Lets the user pick one or more video files and returns their paths to the caller as an activity
 * result. It has two views: a media list of all videos the device reports, and a file browser that
 * starts at the storage volumes and walks directories with a stack. Directory listings, the device
 * video query and metadata probing all run on background threads. Their results are posted back
 * with runOnUiThread into the adapters and into a synchronized path-to-VideoInfo cache that the
 * adapters read through this activity. The pick type chosen by the caller decides which file
 * extensions are listed and which size or format check the confirm button applies.
 */
package com.hm.live.ui.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.adapter.VideoFileListAdapter;
import com.hm.live.ui.adapter.VideoMediaListAdapter;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.titlebar.TitleBar;
import com.hm.live.ui.widgets.titlebar.TitleBarItemFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import app.adapter.OnItemActionListener;
import app.base2.TitleBarActivity;
import app.model3.IntentKey;
import app.model3.PhoneRotation;
import app.util2.FileTypes;
import app.util2.FileUtils2;
import app.util2.ScreenUtils;
import app.util2.VideoInfo;
import app.util2.VideoProbe;
import app.util3.HmLogger;

import account.StringPair;

public class VideoPickActivity extends TitleBarActivity {
    @BindView(R.id.warn_tag)
    View mWarnTag;//屏幕变化警告上半部分

    @BindView(R.id.warn_tag_divide)
    View mWarnTagDivide;

    @BindView(R.id.empty)
    EmptyLayout mEmptyLayout;

    @BindView(R.id.listView_media)
    RecyclerView mMediaListView;

    @BindView(R.id.listView)
    RecyclerView mListView;

    @BindView(R.id.file_layout)
    View mFlieLayout;

    @BindView(R.id.file_return)
    TextView mFileReturnBtn;

    @BindView(R.id.file_url)
    TextView mFileUrlText;

    /**
     * Both adapters keep their own selection state; selectFile toggles a path in each, so the two
     * lists show the same selection.
     */
    private VideoMediaListAdapter mediaAdapter;

    private VideoFileListAdapter fileAdapter;

    private TitleBarItemFactory.ImageItem titleBarItem;

    private boolean inFileMode;//true，显示的是file

    /**
     * Paths preselected by the caller, taken from the launch intent and pushed into both adapters
     * before loading starts.
     */
    private List<String> selectedPaths;


    boolean isOverlayMode;//是否找弹框模式

    boolean isLandscape;//横向

    /**
     * Synchronized because worker threads read it through hasVideoInfo while the UI thread writes
     * to it in onVideoInfosLoaded.
     */
    Map<String, VideoInfo> videoInfoCache = Collections.synchronizedMap(new HashMap<String, VideoInfo>());

    boolean isMultiSelect;//可多选
    int pickType;//选择的类型

    /**
     * Runs on a worker thread. It probes each listed video that is not yet cached and posts
     * results to the UI in batches. A null or empty list returns null and posts nothing.
     */
    private Map<String, VideoInfo> scanVideoInfos(List<File> list) {
        if (list == null || list.size() == 0)
            return null;

        final Map<String, VideoInfo> map = new HashMap<>();
        int count = 0;
        for (File file : list) {
            // only video files that have not been probed yet
            if (file.isDirectory())
                continue;
            if (!FileTypes.isMp4OrMkv(file.getAbsolutePath()) && !FileTypes.isMov(file.getAbsolutePath()))
                continue;
            // Already cached paths are skipped, so browsing back into a directory does not probe
            // the same files again.
            if (hasVideoInfo(file.getAbsolutePath()))
                continue;
            final String path = file.getAbsolutePath();
            try {
                VideoInfo videoInfo;
                if (hasVideoInfo(path)) {
                    videoInfo = getVideoInfo(path);
                } else {
                    videoInfo = VideoProbe.probeVideoWithTimeout(path);
                }
                // A probe that times out or fails yields null; that file just gets no metadata and
                // is not counted toward the batch.
                if (videoInfo == null)
                    continue;
                map.put(path, videoInfo);
                count++;

                // hand results to the UI in batches
                if (count > 100) {
                    // When the 101st probed file is added, the pending map is copied and cleared,
                    // then the copy is posted. A copy is needed because this thread keeps filling
                    // the map while the UI thread reads the posted one. With 250 new videos,
                    // batches of 101, 101 and 48 reach the UI.
                    final Map<String, VideoInfo> tempMap = new HashMap<>();
                    tempMap.putAll(map);
                    map.clear();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onVideoInfosLoaded(tempMap);
                        }
                    });
                    count = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                HmLogger.logError(getClassTag(), "videoInfo error:" + file.getAbsolutePath());
            }
        }
        // Posts whatever is left after the last full batch. It may be empty, and
        // onVideoInfosLoaded then does nothing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onVideoInfosLoaded(map);
            }
        });
        return map;
    }


    /**
     * Shows the empty layout in its error state and hides the warning banner and its divider along
     * with it.
     */
    private void showEmptyError() {
        mEmptyLayout.setErrorType(3);
        mWarnTag.setVisibility(View.GONE);
        mWarnTagDivide.setVisibility(View.GONE);
    }

    /**
     * Orders directories before files and sorts each group by name with String.compareTo, so
     * upper-case names come before lower-case ones.
     */
    private Comparator<File> fileComparator = new Comparator<File>() {
        @Override
        public int compare(File f1, File f2) {
            if (f1.isDirectory() && f2.isDirectory()) {
                return f1.getName().compareTo(f2.getName());
            } else if (!f1.isDirectory() && !f2.isDirectory()) {
                return f1.getName().compareTo(f2.getName());
            } else if (f1.isDirectory() && !f2.isDirectory()) {
                return -1;
            } else {
                return 1;
            }
        }
    };

    /**
     * A sort failure is only logged; the list is then used in whatever order it is in.
     */
    private void sortFiles(List<File> fileList) {
        try {
            Collections.sort(fileList, fileComparator);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only the media list is hidden when the file browser is shown. mListView sits inside
     * mFlieLayout, so the browser list goes with that layout.
     */
    private void setFileMode(boolean isFileMode) {//true，显示file
        this.inFileMode = isFileMode;
        if (isFileMode) {
            mFlieLayout.setVisibility(View.VISIBLE);
            mMediaListView.setVisibility(View.GONE);
        } else {
            mFlieLayout.setVisibility(View.GONE);
            mMediaListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Top of the file browser and the point where the return button turns off. initViews sets it
     * to null when no storage volume is found.
     */
    private File rootDir = new File("/");
    /**
     * Storage volumes shown at the browser's top level; each key is a directory path that is
     * opened when the entry is tapped.
     */
    private List<StringPair> folders = new ArrayList<>();
    /**
     * Directories entered from the browser, with the current one on top; clickFileReturn pops it
     * to go up one level.
     */
    private Stack<File> dirStack = new Stack<>();
    /**
     * Videos from the device-wide query. While it is empty, the back key and the title back button
     * close the screen instead of switching views.
     */
    private List<File> mediaFiles = new ArrayList<>();

    /**
     * Updates the path label right away, then lists the directory off the UI thread and probes its
     * videos after the listing has been posted.
     */
    private void loadDirectory(final File dir) {
        if (dir == null)
            return;
        mFileUrlText.setText(dir.getAbsolutePath());
        // The tag marks which directory is showing now. The worker compares it before showing
        // results, and updateReturnButton compares it with rootDir.
        mFileUrlText.setTag(dir);
        updateReturnButton();

        new Thread() {
            @Override
            public void run() {
                List<File> list = filterMediaFiles(FileUtils2.listFilesSorted(dir));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the user has moved to another directory while this one was being
                        // listed, the stale result is dropped.
                        if (dir.equals(mFileUrlText.getTag()))
                            fileAdapter.showFiles(dir, list);
                    }
                });

                // Probing runs on the same worker after the listing is posted, so names appear
                // first and metadata fills in later.
                scanVideoInfos(list);
            }
        }.start();
    }

    /**
     * The return button is off at the storage-volume level, shown either by a null tag or by the
     * rootDir tag, and on inside any directory.
     */
    private void updateReturnButton() {
        if (mFileUrlText.getTag() == null) {
            mFileReturnBtn.setEnabled(false);
        } else {
            if (mFileUrlText.getTag().equals(rootDir)) {
                mFileReturnBtn.setEnabled(false);
            } else {
                mFileReturnBtn.setEnabled(true);
            }
        }
    }

    /**
     * When isMultiSelect is false, a new selection is refused once 10 paths are selected.
     * Unselecting is always allowed, because the limit is only checked for paths not yet selected.
     * With 10 selected, tapping an eleventh shows the toast, and tapping one of the ten removes
     * it.
     */
    private void selectFile(File file) {
        if (!isMultiSelect) {
            if (!fileAdapter.isSelected(file.getAbsolutePath())) {
                //视频最多选择10个
                if (fileAdapter.getSelectedCount() >= 10) {
                    showErrorToast(getString(R.string.max_video_pick_desc, "10"));
                    return;
                }
            }
        }
        // Both adapters are toggled with the same path, so the media list and the browser stay in
        // step. The confirm button reads the selection from fileAdapter.
        fileAdapter.toggleSelection(file.getAbsolutePath());
        mediaAdapter.toggleSelection(file.getAbsolutePath());
    }

    private void showLoadingState() {
        mEmptyLayout.setErrorType(4);
    }


    /**
     * Keeps directories so the browser can go into them. Pick type 2 keeps only mov files; any
     * other type keeps mp4 and mkv. A null input gives an empty sorted list.
     */
    private List<File> filterMediaFiles(List<File> files) {
        List<File> result = new ArrayList<>();

        if (files != null) {
            for (File file : files) {

                if (pickType == 2) {
                    if (file.isDirectory() || FileTypes.isMov(file.getAbsolutePath())) {
                        result.add(file);
                    }
                } else {
                    if (file.isDirectory() || FileTypes.isMp4OrMkv(file.getAbsolutePath())) {
                        result.add(file);
                    }
                }
            }
        }

        sortFiles(result);
        return result;
    }

    public VideoInfo getVideoInfo(String path) {
        return videoInfoCache.get(path);
    }


    public Map<String, VideoInfo> getVideoInfoCache() {
        return videoInfoCache;
    }

    public boolean hasVideoInfo(String path) {
        return videoInfoCache.containsKey(path);
    }

    /**
     * Called on the UI thread with a batch from scanVideoInfos. It merges the batch into the cache
     * first, so the adapters find the new data when they redraw the rows for those paths.
     */
    public void onVideoInfosLoaded(Map<String, VideoInfo> newItems) {
        if (newItems.size() > 0) {
            videoInfoCache.putAll(newItems);
            // The keys are copied into a separate set before they are handed to both adapters.
            Set<String> paths = new HashSet<>();
            for (String path : newItems.keySet()) {
                paths.add(path);
            }
            //实时更新
            fileAdapter.refreshItemsFor(paths);
            mediaAdapter.refreshItemsForPaths(paths);
        }
    }

    @Override
    public void onCreate2() {
        // The cache is cleared when the activity is created, so metadata from an earlier use is
        // not shown.
        videoInfoCache.clear();
    }

    @Override
    public int getBitrate() {
        // Returns the layout resource for this screen.
        return R.layout.activity_video_pick;
    }

    @Override
    public void getId() {
    }

    /**
     * Goes up one level. The top of the stack is the current directory, so it is popped and the
     * new top is loaded. With [A, A/B], B is popped and A is loaded. With only [A], the stack
     * empties and the storage-volume list is shown.
     */
    @OnClick({R.id.file_return})
    public void clickFileReturn() {
        File parent = null;
        if (!dirStack.isEmpty()) {
            parent = dirStack.pop();
            if (!dirStack.isEmpty()) {
                parent = dirStack.peek();
            } else {
                parent = null;
            }
        }

        if (parent != null) {
            loadDirectory(parent);
        } else {
            // At the top level the adapter shows the storage volumes again, and the tag is reset
            // to rootDir so the return button turns off.
            fileAdapter.showMediaFolders(rootDir, folders);
            if (rootDir != null)
                mFileUrlText.setText(rootDir.getAbsolutePath());
            mFileUrlText.setTag(rootDir);
        }

        updateReturnButton();
    }

    @Override
    public void getIp() {
        // Sets the title for the pick type, shows the loading state and applies any preselected
        // paths. It then queries device videos on a worker thread.
        if (pickType == 2) {
            getTitleBar().setTitleTag(R.string.please_select);
        } else {
            getTitleBar().setTitleTag(R.string.toast_pick_video_str);
        }

        showLoadingState();

        if (selectedPaths != null) {
            mediaAdapter.setSelectedPaths(selectedPaths);
            fileAdapter.setSelectedPaths(selectedPaths);
        }

        new Thread() {
            @Override
            public void run() {
                final List<File> files = new ArrayList<>();
                // collect the videos found on the device
                List<File> videos = filterMediaFiles(FileUtils2.getVideoFiles(getApplicationContext()));
                if (videos != null && videos.size() != 0) {
                    files.addAll(videos);
                }

                // With no videos on the device, the screen goes straight to the file browser. The
                // SD card error is shown only when no storage volume was found.
                if (files.size() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (rootDir == null) {
                                showErrorToastRes(R.string.sdcard_state_error);
                                showEmptyError();
                                updateReturnButton();
                            }
                            setFileMode(true);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // mediaFiles is only changed here on the UI thread, so the back
                            // handlers see a stable list.
                            mediaFiles.addAll(files);
                            mediaAdapter.setFiles(mediaFiles);
                        }
                    });
                    // Probing starts after the media list has been posted, so the list shows
                    // before its metadata.
                    scanVideoInfos(files);
                }


            }
        }.start();

    }

    @Override
    protected void initViews() {
        // Overlay mode in portrait gets the dialog title bar colors and a dark back arrow; the
        // confirm icon is chosen to match in getConfirmIconRes.
        if (isOverlayMode && !isLandscape) {
            getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.dialog_titlebarBgColor));
            getTitleBar().setTitleColor(getResources().getColor(R.color.dialog_titlebarTextcolor));
            getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back_dark);
        }

        titleBarItem = getTitleBar().addImageButton(getConfirmIconRes(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any result is returned, every selected path must pass the check for the
                // pick type. Type 1 checks the video itself, type 2 checks only file size, and
                // other types are not checked. The first failing path shows a timed toast and
                // stops the confirm.
                ArrayList<String> selPaths = fileAdapter.getSelectedPaths();
                if (pickType == 1) {
                    for (String path : selPaths) {
                        if (!VideoProbe.isVideoAcceptable(path)) {
                            showErrorToastTimed(getString(R.string.circle_toast_video_pick, "25", "1080P", "25M"), 1);
                            return;
                        }
                    }
                } else if (pickType == 2) {
                    for (String path : selPaths) {
                        if (!VideoProbe.isFileSizeWithinLimit(path)) {
                            showErrorToastTimed(getString(R.string.circle_toast_pngsmov_pick, "1080P", "20M"), 1);
                            return;
                        }
                    }
                }

                // Selected paths go back under the path intent key with RESULT_OK. An empty
                // selection keeps the screen open and shows a prompt for the pick type.
                if (selPaths.size() > 0) {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra(IntentKey.path.getKey(), selPaths);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    if (pickType == 2) {
                        showErrorToastRes(R.string.please_select);
                    } else {
                        showErrorToastRes(R.string.toast_pick_video_str);
                    }

                }


            }
        });

        // Storage volumes are loaded before both adapters are built, because the file adapter
        // shows them as its first items and both adapters are given rootDir.
        List<StringPair> tempFolders = FileUtils2.getStorageVolumes(getApplicationContext());
        folders.addAll(tempFolders);
        if (folders.size() == 0) {
            rootDir = null;
        }

        // Matches onBackPressed: with device videos, the first press leaves the file browser and
        // the next one closes the screen.
        getTitleBar().setOnTitleBtnOnClickListener(new TitleBar.OnBtnClickListener() {
            @Override
            public void onBtnClick(View v) {
                if (mediaFiles.size() == 0) {
                    finish();
                } else {
                    if (inFileMode) {
                        setFileMode(false);
                    } else {
                        finish();
                    }
                }

            }
        });


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        mMediaListView.setLayoutManager(layoutManager);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        mListView.setLayoutManager(layoutManager);
        mListView.setHasFixedSize(true);
        mListView.setItemViewCacheSize(20);
        mListView.setDrawingCacheEnabled(true);
        mListView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        mediaAdapter = new VideoMediaListAdapter(this, new ArrayList<>(), rootDir);
        mediaAdapter.setPickActivity(this);
        mediaAdapter.setSingleChoice(isMultiSelect);
        mMediaListView.setAdapter(mediaAdapter);
        mMediaListView.setHasFixedSize(true);
        mMediaListView.setItemViewCacheSize(20);
        mMediaListView.setDrawingCacheEnabled(true);
        mMediaListView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // A File item is a video to select. Any other item in the media list opens the file
        // browser.
        mediaAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object dataItem) {
                if (dataItem instanceof File) {
                    File file = (File) dataItem;
                    selectFile(file);
                } else {
                    setFileMode(true);
                }
            }
        });


        // The browser starts at the storage-volume level, with the tag set to rootDir so the
        // return button starts off.
        List<Object> items = new ArrayList<>();
        items.addAll(folders);
        if (rootDir != null)
            mFileUrlText.setText(rootDir.getAbsolutePath());
        mFileUrlText.setTag(rootDir);
        fileAdapter = new VideoFileListAdapter(this, items);
        fileAdapter.setPickActivity(this);
        fileAdapter.setSingleChoice(isMultiSelect);
        mListView.setAdapter(fileAdapter);

        // A directory is pushed onto the stack before it is loaded, so clickFileReturn can go back
        // to the parent. A plain file is selected.
        fileAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object dataItem) {
                if (dataItem instanceof File) {
                    File file = (File) dataItem;
                    if (file.isDirectory()) {
                        dirStack.add(file);
                        loadDirectory(file);
                    } else {
                        selectFile(file);
                    }
                } else if (dataItem instanceof StringPair) {
                    StringPair pair = (StringPair) dataItem;

                    // A storage volume item opens the directory named by its key and becomes the
                    // first stack entry.
                    File file = new File(pair.getKey());
                    dirStack.add(file);
                    loadDirectory(file);
                } else {
                    // Any item that is neither a file nor a volume acts like the return button.
                    clickFileReturn();
                }
            }
        });

        fileAdapter.setRootDir(rootDir);

        // track whether the user is touching either list
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isTouching = true;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        isTouching = false;
                        break;
                }
                // Returning false leaves the event unhandled, so the lists still scroll and take
                // item clicks.
                return false;
            }
        };


        mListView.setOnTouchListener(onTouchListener);
        mMediaListView.setOnTouchListener(onTouchListener);

    }

    boolean isTouching = false;

    @Override
    protected boolean isThemeUpdatable() {
        return !isOverlayMode;
    }

    @Override
    public void onNewIntent2(Intent intent) {
        if (intent.hasExtra(IntentKey.path.getKey())) {
            selectedPaths = intent.getStringArrayListExtra(IntentKey.path.getKey());
        }
        isMultiSelect = intent.getBooleanExtra(IntentKey.num.getKey(), false);
        isOverlayMode = intent.getBooleanExtra(IntentKey.flag.getKey(), false);
        pickType = intent.getIntExtra(IntentKey.type.getKey(), 0);

        // The landscape flag is read only in overlay mode. Without it the screen is locked to the
        // default phone rotation, and overlay mode always goes full screen.
        if (isOverlayMode) {
            isLandscape = intent.getBooleanExtra(IntentKey.direction.getKey(), false);
            if (!isLandscape)
                setRequestedOrientation(PhoneRotation.getDefault().getFlag());
            ScreenUtils.setFullScreenFlags(getWindow());
        }
    }

    /**
     * With device videos, back first returns from the file browser to the media list. With none,
     * the base activity handles it.
     */
    @Override
    public void onBackPressed() {
        if (mediaFiles.size() == 0) {
            super.onBackPressed();
        } else {
            if (inFileMode) {
                setFileMode(false);
            } else {
                finish();
            }
        }
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return !isOverlayMode;
    }

    /**
     * Uses the dark confirm icon only in the same overlay-portrait case that gets the dialog title
     * bar colors, so the icon stays visible on that background.
     */
    protected int getConfirmIconRes() {
        if (isOverlayMode && !isLandscape) {
            return R.drawable.titlebar_ic_confirm_dark;
        } else {
            return R.drawable.titlebar_ic_confirm;
        }
    }


}

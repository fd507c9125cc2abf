/*
 * Lists finished MP4 or MKV recordings from the service's screen-record folder and turns the one
 * the user selects into a file source registered with the service. initViews captures the folder
 * path and sets up a single-select adapter over videoList. getIp scans that folder on a background
 * thread, probes each file for video info, sorts the results and posts them back through
 * uiHandler. On confirm, the selected path becomes a SourceRecord that service.addSource
 * registers, and the record's tag is returned under IntentKey.data with RESULT_OK. onNewIntent2
 * sets the flag and landscape modes that choose colours, icons, theme updates and status bar
 * behaviour.
 */
package com.hm.live.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import app.adapter.OnItemActionListener;
import app.audio.type.InputType;
import app.audio.type.SourceType;
import app.base2.TitleBarActivity;
import app.model3.IntentKey;
import app.model3.PhoneRotation;
import app.stream.SourceRecord;
import app.util2.FileTypes;
import app.util2.FileUtils2;
import app.util2.ScreenUtils;
import app.util2.VideoInfo;
import app.util2.VideoProbe;
import app.util3.AppUtils;
import app.util3.HmLogger;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.adapter.VideoInfoListAdapter;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.titlebar.TitleBar;
import com.hm.live.ui.widgets.titlebar.TitleBarItemFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecordScreenPickActivity extends TitleBarActivity {
    @BindView(R.id.empty)
    EmptyLayout mEmptyLayout;
    @BindView(R.id.listView)
    ListView mListView;
    boolean isFlagMode;
    boolean isLandscape;
    /**
     * Set in initViews from service.getScreenRecordDir; stays null when no service is available.
     */
    String recordDir;
    /**
     * Shared by the adapter and the loader: the posted runnable clears and refills this same list
     * instead of replacing it.
     */
    List<VideoInfo> videoList = new ArrayList<>();
    private VideoInfoListAdapter videoAdapter;
    private TitleBarItemFactory.ImageItem titleConfirmButton;
    /**
     * Created while the activity is constructed, so posted runnables run on the main thread's
     * looper.
     */
    private Handler uiHandler = new Handler();

    private void updateEmptyState() {
        if (videoAdapter.getCount() > 0) {
            showContentState();
        } else {
            showEmptyState();
        }
    }

    private void showContentState() {
        mEmptyLayout.setErrorType(4);
    }

    /**
     * Returns an empty list for null input, so the caller never gets null. Directories are
     * skipped, and so is any file whose path equals the service's current recording path. For
     * example, if the folder holds a.mp4, b.mkv and c.txt while the service reports it is
     * recording b.mkv, only a.mp4 is kept.
     */
    private List<File> filterRecordFiles(List<File> files) {
        List<File> filterList = new ArrayList<>();

        if (files != null) {
            String path = null;
            if (service != null) {
                path = service.getRecordingFilePath();
            }
            for (File file : files) {
                if (file.isDirectory()) {
                } else {
                    if (FileTypes.isMp4OrMkv(file.getAbsolutePath()) && (path == null || !path.equals(file.getPath()))) {
                        filterList.add(file);
                    }
                }
            }
        }

        return filterList;
    }

    private void showEmptyState() {
        mEmptyLayout.setErrorType(3);
    }

    @Override
    public void onCreate2() {
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_record_pick;
    }

    @Override
    public void getId() {
    }

    @Override
    public void getIp() {
        // set title
        getTitleBar().setTitleTag(R.string.toast_pick_recordscreen_str);
        showContentState();
        showEmptyState();
        // check if sdcard mounted
        if (!FileUtils2.isSdCardMounted()) {
            showErrorToastRes(R.string.sdcard_state_error);
            return;
        }
        // initViews sets recordDir only when the service exists; without it the empty state stays.
        if (recordDir == null) {
            return;
        }
        // A folder that does not exist also starts no scan.
        final File dir = new File(recordDir);
        if (!dir.exists()) {
            return;
        }
        Thread thread = new Thread() {
            public void run() {
                // The final order of the list comes from the sort of the probed results below, not
                // from this listing.
                final List<File> fileList = filterRecordFiles(FileUtils2.listFilesSorted(dir));
                final List<VideoInfo> infos = new ArrayList<>();
                if (fileList != null) {
                    for (File item : fileList) {
                        try {
                            // Probing runs off the UI thread; a file that throws or returns null
                            // info is left out instead of stopping the scan.
                            VideoInfo info = VideoProbe.probeVideoWithTimeout(item.getAbsolutePath());
                            if (info != null) {
                                infos.add(info);
                            }
                        } catch (Exception e) {
                            // Failures while logging are caught too, so one unreadable file cannot
                            // end the loop.
                            try {
                                e.printStackTrace();
                                HmLogger.logError(getClassTag(), "videoInfo error:" + item.getAbsolutePath());
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }

                // Order follows VideoInfo's own natural ordering.
                Collections.sort(infos);

                // Posts even when nothing was found, so the empty state is refreshed after every
                // scan.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        videoList.clear();
                        videoList.addAll(infos);
                        videoAdapter.setItems(videoList);
                        updateEmptyState();
                    }
                });
            }
        };
        thread.start();
    }

    @Override
    protected void initViews() {
        if (service != null) {
            recordDir = service.getScreenRecordDir();
        }
        if (isFlagMode && !isLandscape) {
            // change background color
            getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.dialog_titlebarBgColor));
            // change text color
            getTitleBar().setTitleColor(getResources().getColor(R.color.dialog_titlebarTextcolor));
        }
        getTitleBar().setLeftBtnImageRes(getBackIconRes());
        titleConfirmButton = getTitleBar().addImageButton(getConfirmIconRes(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ids are the file paths passed to toggleSelection, and only the first selected id
                // is used.
                List<String> pickList = videoAdapter.getSelectedIds();
                if (pickList.size() > 0) {
                    String path = pickList.get(0);
                    ArrayList<String> dataList = new ArrayList<String>();
                    dataList.add(path);
                    // apply data
                    if (service != null) {
                        SourceRecord task = new SourceRecord();
                        task.setFilePathList(dataList);
                        // The source name is the file name without its extension; for example,
                        // clip01.mp4 gives clip01.
                        task.setName2(AppUtils.getFileNameWithoutExtension(path));
                        task.addFilePath(null);
                        task.setVideoSource(InputType.File);
                        task.setDevType(SourceType.Mp4);

                        service.addSource(task);
                        // Read after addSource has been called; the caller receives this tag
                        // rather than the file path.
                        String tag = task.getTag();

                        Intent intent = new Intent();
                        intent.putExtra(IntentKey.data.getKey(), tag);

                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                } else {
                    showErrorToastRes(R.string.toast_pick_recordscreen_str);
                }
            }
        });
        getTitleBar().setOnTitleBtnOnClickListener(new TitleBar.OnBtnClickListener() {
            @Override
            public void onBtnClick(View v) {
                finish();
            }
        });

        videoAdapter = new VideoInfoListAdapter(this, videoList);
        // Edit mode is what lets row taps in the listener below toggle selection.
        videoAdapter.setSingleSelect(true);
        videoAdapter.setEditMode(true);
        mListView.setAdapter(videoAdapter);
        videoAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                VideoInfo item = (VideoInfo) data;
                int vId = view.getId();
                // Only taps on the row layout toggle a selection, and only while the adapter is in
                // edit mode.
                if (vId == R.id.item_layout) {
                    // edit mode,toggle
                    if (videoAdapter.isEditMode()) {
                        videoAdapter.toggleSelection(item.getPath());
                    }
                }
            }
        });
    }

    @Override
    protected boolean isThemeUpdatable() {
        return !isFlagMode;
    }

    @Override
    public void onNewIntent2(Intent intent) {
        // inner flags
        isFlagMode = intent.getBooleanExtra(IntentKey.flag.getKey(), false);
        // Orientation is locked to the PhoneRotation default only in flag-mode portrait, while
        // full-screen flags are applied in both flag-mode orientations.
        if (isFlagMode) {
            // set requestedOrientation
            isLandscape = intent.getBooleanExtra(IntentKey.direction.getKey(), false);
            if (!isLandscape) {
                setRequestedOrientation(PhoneRotation.getDefault().getFlag());
            }
            // set status bar flags
            ScreenUtils.setFullScreenFlags(getWindow());
        }
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return !isFlagMode;
    }

    /**
     * The dark back icon is used only in flag-mode portrait, where the title bar uses the dialog
     * colours.
     */
    protected int getBackIconRes() {
        if (isFlagMode) {
            if (isLandscape) {
                return R.drawable.titlebar_ic_back;
            } else {
                return R.drawable.titlebar_ic_back_dark;
            }
        }
        return R.drawable.titlebar_ic_back;
    }

    /**
     * The same rule applies to the confirm icon.
     */
    protected int getConfirmIconRes() {
        if (isFlagMode) {
            if (isLandscape) {
                return R.drawable.titlebar_ic_confirm;
            } else {
                return R.drawable.titlebar_ic_confirm_dark;
            }
        }
        return R.drawable.titlebar_ic_confirm;
    }
}

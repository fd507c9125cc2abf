/*
 * Shows recording folders returned by the service and lets the user pick one, returning it as a
 * File extra under IntentKey.path with RESULT_OK. onNewIntent2 reads the preselected path and the
 * flag and landscape extras, and those flags decide the title bar colours, icon variants, theme
 * updates and status bar. getIp loads the folder list on a background thread and hands it to the
 * adapter on the UI thread. The title bar's tag holds the chosen File, and its title shows that
 * file's name.
 */
package com.hm.live.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import app.adapter.OnItemActionListener;
import app.base2.TitleBarActivity;
import app.model3.IntentKey;
import app.model3.PhoneRotation;
import app.ui.FolderInfo;
import app.util2.FileUtils2;
import app.util2.ScreenUtils;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.adapter.RecordFileListAdapter;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.titlebar.TitleBar;
import com.hm.live.ui.widgets.titlebar.TitleBarItemFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecordPickActivity extends TitleBarActivity {
    @BindView(R.id.empty)
    EmptyLayout mEmptyLayout;
    @BindView(R.id.listView)
    ListView mListView;

    /**
     * Set from the flag extra in onNewIntent2. When true, the screen gets full-screen window
     * flags, skips theme updates and the status bar, and may lock its orientation.
     */
    boolean isFlagMode;
    /**
     * Read from the direction extra only in flag mode; otherwise it keeps its previous value,
     * which starts as false.
     */
    boolean isLandscape;

    /**
     * Preselection taken from the path extra; a later intent without that extra leaves it
     * unchanged.
     */
    private String pickedPath;

    private RecordFileListAdapter fileAdapter;

    private TitleBarItemFactory.ImageItem titleConfirmButton;

    /**
     * A null file resets the title to the prompt string and clears the tag, which makes confirming
     * show the error toast.
     */
    private void updateTitleForFile(File file) {
        if (file == null) {
            getTitleBar().setTitleTag(R.string.toast_pick_record_str);
            getTitleBar().setTag(null);
        } else {
            getTitleBar().setTitleTag(file.getName());
            getTitleBar().setTag(file);
        }
    }

    private void showContentState() {
        mEmptyLayout.setErrorType(4);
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
        showContentState();
        // The preselected path is marked on the adapter before the folder list arrives from the
        // background thread.
        if (pickedPath != null) {
            File file = new File(pickedPath);
            updateTitleForFile(file);
            fileAdapter.setSelectedPath(file.getAbsolutePath());
        } else {
            updateTitleForFile(null);
        }
        showEmptyState();
        // check if sdcard mounted
        if (!FileUtils2.isSdCardMounted()) {
            showErrorToastRes(R.string.sdcard_state_error);
            return;
        }
        // load
        Thread thread = new Thread() {
            public void run() {
                // Built on the worker thread; the adapter changes from this load happen only
                // inside the runOnUiThread block below.
                final List<FolderInfo> folders = new ArrayList<>();
                if (service != null) {
                    List<File> recentRecordDirs = service.getRecordDirs();
                    if (recentRecordDirs != null) {
                        for (File item : recentRecordDirs) {
                            // Null entries from the service are skipped.
                            if (item != null) {
                                folders.add(new FolderInfo(item));
                            }
                        }
                    }
                    // An empty result posts nothing, so the screen keeps the state that was set
                    // before the thread started.
                    if (folders.size() > 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fileAdapter.setItems(folders);
                                showContentState();
                            }
                        });
                    }
                }
            }
        };
        thread.start();
    }

    @Override
    protected void initViews() {
        // Only flag-mode portrait gets the dialog colours; flag-mode landscape and normal mode
        // keep the default title bar.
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
                if (getTitleBar().getTag() != null) {
                    File folderFile = (File) getTitleBar().getTag();
                    Intent intent = new Intent();
                    // File is Serializable, so it travels as a serializable extra and the caller
                    // reads it back as a File.
                    intent.putExtra(IntentKey.path.getKey(), folderFile);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    showErrorToastRes(R.string.toast_pick_record_str);
                }
            }
        });
        getTitleBar().setOnTitleBtnOnClickListener(new TitleBar.OnBtnClickListener() {
            @Override
            public void onBtnClick(View v) {
                finish();
            }
        });

        fileAdapter = new RecordFileListAdapter(this, new ArrayList<FolderInfo>());
        mListView.setAdapter(fileAdapter);
        fileAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                FolderInfo item = (FolderInfo) data;
                File folderFile = item.getDir();
                // Row highlight and title tag are updated together, so confirming returns the row
                // that is shown as selected.
                fileAdapter.setSelectedPath(folderFile.getAbsolutePath());
                updateTitleForFile(folderFile);
            }
        });
    }

    @Override
    protected boolean isThemeUpdatable() {
        // Flag mode uses its own title bar colours, so theme updates are turned off there.
        return !isFlagMode;
    }

    @Override
    public void onNewIntent2(Intent intent) {
        if (intent.hasExtra(IntentKey.path.getKey())) {
            pickedPath = intent.getStringExtra(IntentKey.path.getKey());
        }
        // inner flags
        isFlagMode = intent.getBooleanExtra(IntentKey.flag.getKey(), false);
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
     * The dark back icon is used only in flag-mode portrait, where initViews applies the dialog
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
     * Uses the same rule as getBackIconRes, applied to the confirm button.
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

/*
 * Lets the user pick up to 100 MP3 files as background music and returns their absolute paths in a
 * result intent. The screen has two views that share one selection: a media list filled by a
 * background scan, and a file browser that starts at the storage volumes and moves through folders
 * with a directory stack. Every selection change is applied to both adapters, so the two lists
 * stay in step, and confirming sends back the file adapter's selection. If the scan finds nothing,
 * the browser opens instead, and back then closes the screen rather than returning to the media
 * list. onNewIntent2 reads orientation, preselected paths and the fullscreen flag from the intent,
 * and initViews styles the title bar from the same fields.
 */
package com.hm.live.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.adapter.BgmFileListAdapter;
import com.hm.live.ui.adapter.BgmMediaListAdapter;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.titlebar.TitleBar;
import com.hm.live.ui.widgets.titlebar.TitleBarItemFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import app.base2.BasePlainActivity;

import app.model3.HotKey;
import app.model3.IntentKey;
import app.model3.NumpadKey;
import app.model3.PhoneRotation;

import app.adapter.OnItemActionListener;

import app.util2.FileTypes;
import app.util2.FileUtils2;
import app.util2.KeyUtils;
import app.util2.ScreenUtils;

import account.StringPair;

public class BgmPickActivity extends BasePlainActivity {

    @BindView(R.id.empty)
    EmptyLayout mEmptyLayout;
    @BindView(R.id.listView_media)
    ListView mMediaListView;
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.file_layout)
    View mFlieLayout;
    @BindView(R.id.file_url)
    TextView mFileUrlText;
    @BindView(R.id.file_return)
    TextView mFileReturnBtn;
    private TitleBarItemFactory.ImageItem confirmButton;

    private BgmMediaListAdapter mediaAdapter;
    private BgmFileListAdapter fileAdapter;
    /**
     * True shows the file browser layout and false shows the media list; it is only changed
     * through setFileMode.
     */
    private boolean fileMode; // false-MediaMode true-FileMode


    /**
     * Top of the browser, used to reset the path label and to disable the return button; it
     * becomes null when no storage volume is found.
     */
    private File rootDir = new File("/");
    /**
     * Listed at the browser's top level; when one is tapped, its key is opened as a directory
     * path.
     */
    private List<StringPair> storageRoots = new ArrayList<StringPair>();
    /**
     * Directories opened from the browser, with the current one on top; an empty stack means the
     * top-level volume list is shown.
     */
    private Stack<File> dirStack = new Stack<>();
    /**
     * Paths preselected by the caller through the intent; null when the extra is absent.
     */
    private List<String> selectedPaths;
    boolean portrait;
    boolean fullscreen = true;

    /**
     * Filled once on the UI thread after the background scan; while it is empty, back and the
     * title button close the screen.
     */
    private List<File> mediaFiles = new ArrayList<>();

    @Override
    public int getBitrate() {
        return R.layout.activity_bgm_pick;
    }

    @Override
    public void getId() {
    }

    public void initWidgets() {
    }

    @Override
    protected void initViews() {
        // Light icons are the default and are swapped for the dark variants only in fullscreen
        // landscape.
        int iconConnfirm = R.drawable.titlebar_ic_confirm;
        int iconSelectAll = R.drawable.titlebar_ic_checked;

        if (fullscreen) {
            if (this.portrait) {
                getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.titlebarBgColor));
                getTitleBar().setTitleColor(getResources().getColor(R.color.titlebarTextcolor));
            } else {
                getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back_dark);

                iconConnfirm = R.drawable.titlebar_ic_confirm_dark;
                iconSelectAll = R.drawable.titlebar_ic_checked_dark;
            }
        } else {
            getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.titlebarBgColor));
            getTitleBar().setTitleColor(getResources().getColor(R.color.titlebarTextcolor));
        }

        // In file mode this selects the non-directory files of the current listing, otherwise
        // every scanned media file; both adapters get the same list so the two views agree.
        getTitleBar().addImageButton(iconSelectAll, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fileMode) {
                    List<File> files = new ArrayList<>();
                    for (Object item : fileAdapter.getItems()) {
                        if (item instanceof File) {
                            File file = (File) item;
                            if (!file.isDirectory()) {
                                files.add(file);
                            }
                        }
                    }
                    if (files.size() > 0) {
                        mediaAdapter.selectAll(files);
                        fileAdapter.selectAll(files);
                    }
                } else {
                    if (mediaFiles.size() > 0) {
                        mediaAdapter.selectAll(mediaFiles);
                        fileAdapter.selectAll(mediaFiles);
                    }
                }
            }
        });

        // An empty selection shows a toast and keeps the screen open.
        confirmButton = getTitleBar().addImageButton(iconConnfirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> paths = fileAdapter.getSelectedPaths();
                if (paths.size() > 0) {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra(IntentKey.path.getKey(), paths);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    showErrorToastRes(R.string.toast_pick_bgm_str);
                }
            }
        });
        // With no volumes, rootDir becomes null, the top-level list stays empty and the path label
        // keeps its layout text.
        List<StringPair> storages = FileUtils2.getStorageVolumes(getApplicationContext());
        storageRoots.addAll(storages);
        if (storageRoots.size() == 0) {
            rootDir = null;
        }
        // Mirrors onBackPressed, except that with no media files it calls finish() instead of the
        // default back handling.
        getTitleBar().setOnTitleBtnOnClickListener(new TitleBar.OnBtnClickListener() {
            @Override
            public void onBtnClick(View v) {
                if (mediaFiles.size() == 0) {
                    finish();
                } else if (fileMode) {
                    setFileMode(false);
                } else {
                    finish();
                }
            }
        });
        mediaAdapter = new BgmMediaListAdapter(this, new ArrayList<>(), rootDir);
        mMediaListView.setAdapter(mediaAdapter);
        // A File item toggles its selection; any other item switches to the file browser.
        mediaAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                if (data instanceof File) {
                    File file = (File) data;
                    pickFile(file);
                } else {
                    setFileMode(true);
                }
            }
        });

        List<Object> entries = new ArrayList<>();
        entries.addAll(storageRoots);

        if (rootDir != null) {
            mFileUrlText.setText(rootDir.getAbsolutePath());
        }
        // The tag holds the directory on screen and is null when rootDir is null; loadDirectory
        // and updateReturnButton compare against it.
        mFileUrlText.setTag(rootDir);
        fileAdapter = new BgmFileListAdapter(this, entries);
        mListView.setAdapter(fileAdapter);
        // A directory or storage pair is pushed and then loaded, a plain file toggles its
        // selection, and any other item acts like the return button.
        fileAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                if (data instanceof File) {
                    File file = (File) data;
                    if (file.isDirectory()) {
                        dirStack.add(file);
                        loadDirectory(file);
                    } else {
                        pickFile(file);
                    }
                } else if (data instanceof StringPair) {
                    StringPair pair = (StringPair) data;
                    File file = new File(pair.getKey());
                    dirStack.add(file);
                    loadDirectory(file);
                } else {
                    clickFileReturn();
                }
            }
        });
        fileAdapter.setCurrentDirectory(rootDir);
    }

    @Override
    public void getIp() {
        getTitleBar().setTitleTag(R.string.bgm_str);

        // Empty-layout state 4 is shown until the scan result arrives.
        showNoFilesError();
        if (selectedPaths != null) {
            mediaAdapter.setSelectedPaths(selectedPaths);
            fileAdapter.setSelectedPaths(selectedPaths);
        }

        new Thread() {
            @Override
            public void run() {
                final List<File> bgmlList = new ArrayList<>();
                // The media store's audio files first, then the app's own audio folder (VHub/audio).
                List<File> files = filterFiles(FileUtils2.getAudioFiles(getApplicationContext()));
                if (files != null && files.size() != 0) {
                    bgmlList.addAll(files);
                }

                // The app's audio folder is added after the media store, skipping directories and
                // files already present, so a song in both sources appears once.
                files = filterFiles(FileUtils2.listFilesSorted(new File(FileUtils2.getAudioPath(getApplicationContext()))));
                for (File file : files) {
                    if (!file.isDirectory() && !bgmlList.contains(file)) {
                        bgmlList.add(file);
                    }
                }

                if (bgmlList.size() == 0) { // 没有检测到文件
                    // Nothing was found, so the browser opens directly; with no storage root, a
                    // toast, empty-layout state 3 and a return-button update come first.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (rootDir == null) {
                                showErrorToastRes(R.string.sdcard_state_error);
                                showLoadingState();
                                updateReturnButton();
                            }
                            setFileMode(true);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Applied on the UI thread so the worker thread never touches the list
                            // or the adapter.
                            mediaFiles.addAll(bgmlList);
                            mediaAdapter.setFiles(mediaFiles);
                        }
                    });
                }
            }
        }.start();
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return !fullscreen;
    }

    @Override
    protected boolean isThemeUpdatable() {
        return !fullscreen;
    }

    @Override
    public void onNewIntent2(Intent intent) {
        // A missing direction extra keeps the current portrait value. Portrait forces portrait
        // orientation; otherwise the flag extra chooses between PhoneRotation's default and
        // landscape.
        if (intent.hasExtra(IntentKey.direction.getKey())) {
            portrait = intent.getBooleanExtra(IntentKey.direction.getKey(), false);
        }
        if (!portrait) {
            if (intent.getBooleanExtra(IntentKey.flag.getKey(), false)) {
                setRequestedOrientation(PhoneRotation.getDefault().getFlag());
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        selectedPaths = intent.getStringArrayListExtra(IntentKey.path.getKey());

        // Defaults to true when the extra is absent, which also hides the status bar and blocks
        // theme updates.
        fullscreen = intent.getBooleanExtra(IntentKey.fullscreen.getKey(), true);
        if (fullscreen) {
            ScreenUtils.setFullScreenFlags(getWindow());
        }
    }

    @Override
    public void onBackPressed() {
        if (mediaFiles.size() == 0) {
            super.onBackPressed();
        } else if (fileMode) {
            setFileMode(false);
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every custom key is consumed; only a valid numpad key-up whose loaded action is
        // HotKey.Bgm closes the picker.
        if (KeyUtils.isCustomKey(keyCode)) {
            if (KeyUtils.isNumpadKey(keyCode) && KeyUtils.isValidKeyUp(event)
                    && NumpadKey.loadAction(NumpadKey.fromKeyCode(keyCode)) == HotKey.Bgm) {
                finish();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void pickFile(File file) {
        // An already selected path can always be toggled off, but a new one only while fewer than
        // 100 are selected. With 100 selected, tapping a new file shows the toast, while tapping a
        // selected one drops the count to 99.
        if (fileAdapter.isSelected(file.getAbsolutePath()) || fileAdapter.getSelectedCount() < 100) {
            fileAdapter.toggleSelection(file.getAbsolutePath());
            mediaAdapter.toggleSelection(file.getAbsolutePath());
        } else {
            showErrorToast(getString(R.string.max_bgm_pick_desc, "100"));
        }
    }

    private void showNoFilesError() {
        mEmptyLayout.setErrorType(4);
    }

    /**
     * Keeps directories and the files FileTypes.isMp3 accepts; null input gives an empty list, so
     * callers never get null.
     */
    private List<File> filterFiles(List<File> files) {
        final List<File> bgmList = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory() || FileTypes.isMp3(file.getAbsolutePath())) {
                    bgmList.add(file);
                }
            }
        }
        return bgmList;
    }

    private void showLoadingState() {
        mEmptyLayout.setErrorType(3);
    }

    private void setFileMode(boolean isFileMode) {
        fileMode = isFileMode;
        if (fileMode) {
            mFlieLayout.setVisibility(View.VISIBLE);
            mMediaListView.setVisibility(View.GONE);
        } else {
            mFlieLayout.setVisibility(View.GONE);
            mMediaListView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.file_return)
    public void clickFileReturn() {
        // Pops the current directory and loads the one below it. With a stack of /a and /a/b, the
        // first press loads /a and a second press empties the stack and shows the volume list
        // again.
        File file = null;
        if (!dirStack.isEmpty()) {
            dirStack.pop();
            if (!dirStack.isEmpty()) {
                file = dirStack.peek();
            }
        }
        if (file != null) {
            loadDirectory(file);
        } else {
            fileAdapter.setEntries(rootDir, storageRoots);
            if (rootDir != null) {
                mFileUrlText.setText(rootDir.getAbsolutePath());
            }
            mFileUrlText.setTag(rootDir);
        }
        updateReturnButton();
    }

    private void loadDirectory(final File dir) {
        if (dir == null)
            return;

        // The tag is set before the worker starts, so a later navigation replaces it and this
        // listing is dropped when it no longer matches.
        mFileUrlText.setText(dir.getAbsolutePath());
        mFileUrlText.setTag(dir);
        updateReturnButton();

        new Thread() {
            @Override
            public void run() {
                final List<File> files = filterFiles(FileUtils2.listFilesSorted(dir));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dir.equals(mFileUrlText.getTag())) {
                            fileAdapter.setFiles(dir, files);
                        }
                    }
                });
            }
        }.start();
    }

    private void updateReturnButton() {
        // Disabled at the top level, where the tag is null or equal to rootDir, and enabled
        // anywhere deeper.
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
}

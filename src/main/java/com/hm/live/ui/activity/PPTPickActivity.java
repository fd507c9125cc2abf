/*
 * Lets the user choose one document and returns its path to the caller. Two panes are shown
 * alternately: a list of document files found on the device, filled in the background by getIp,
 * and a directory browser that starts at the storage volumes and whose folder listings
 * loadDirectory reads off the main thread. dirStack records the folders entered so the return
 * control can climb back, and mFileUrlText's tag holds the directory currently on screen. A choice
 * from either pane is marked in both adapters, and the confirm button sends the marked path,
 * pickIndex and pickType back with RESULT_OK.
 */
package com.hm.live.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.adapter.PPTFileListAdapter;
import com.hm.live.ui.adapter.PPTListAdapter;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.titlebar.TitleBar;
import com.hm.live.ui.widgets.titlebar.TitleBarItemFactory;

import app.adapter.OnItemActionListener;
import app.base2.BasePlainActivity;
import app.config2.AppConfig;
import app.model3.IntentKey;
import app.model3.PhoneRotation;
import app.util2.FileTypes;
import app.util2.FileUtils2;
import app.util2.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import account.StringPair;

public class PPTPickActivity extends BasePlainActivity{

    @BindView(R.id.empty)              EmptyLayout mEmptyLayout;
    @BindView(R.id.listView_media)     ListView mMediaListView;
    @BindView(R.id.listView)           ListView mListView;
    @BindView(R.id.file_layout)        View mFlieLayout;
    @BindView(R.id.file_url)           TextView mFileUrlText;
    @BindView(R.id.file_return)        TextView mFileReturnBtn;

    /**
     * True while the directory browser is visible instead of the document list; back handling uses
     * it to decide whether to leave the browser or close.
     */
    private boolean fileMode;

    private PPTListAdapter listAdapter;

    private PPTFileListAdapter fileListAdapter;

    private TitleBarItemFactory.ImageItem confirmBtn;
    private String filePath;

    private int pickIndex;
    private String pickType;
    /**
     * Directory standing for the browser's top level, where the volume entries are listed; it
     * stays "/" unless no storage volume is found, in which case initTitleBar sets it to null.
     */
    private File currentDir = new File("/");
    private List<StringPair> rootItems = new ArrayList<>();
    /**
     * Folders entered from the browser, most recent on top; loadDirectory does not push, so only
     * row taps add entries and clickFileReturn removes them.
     */
    private Stack<File> dirStack = new Stack<>();
    /**
     * Default before onNewIntent2 reads the fullscreen extra; read by isStatusBarEnabled,
     * isThemeUpdatable and initTitleBar.
     */
    boolean fullscreen = true;
    boolean sysSettings = false;
    boolean landscape;
    /**
     * Documents shown in the first pane; changed only on the main thread, and whether it is empty
     * decides if back closes the screen at once.
     */
    private List<File> pickedFiles = new ArrayList<>();


    /**
     * Disabled when no directory is on screen (null tag) or when the top level is shown, so the
     * return control only works inside a folder.
     */
    private void updateReturnButton() {
        if (mFileUrlText.getTag() == null) {
            mFileReturnBtn.setEnabled(false);
            return;
        }
        if (mFileUrlText.getTag().equals(currentDir)) {
            mFileReturnBtn.setEnabled(false);
            return;
        }

        mFileReturnBtn.setEnabled(true);
    }

    /**
     * Marks the file in both adapters so the confirm button, which reads fileListAdapter, sees a
     * choice made in either pane; the file name goes into the title.
     */
    private void selectFile(File file) {
        fileListAdapter.setSelectedPath(file.getAbsolutePath());
        listAdapter.setSelectedPath(file.getAbsolutePath());
        getTitleBar().setTitleTag(file.getName());
    }

    private void showLoadingState() {
        mEmptyLayout.setErrorType(4);
    }

    /**
     * Keeps folders and files that FileTypes accepts as documents, in their original order; a null
     * input gives an empty list, so callers never receive null.
     */
    private List<File> filterPickable(List<File> files) {
        List<File> filterFiles = new ArrayList<>();
        if(files != null) {
            for(File file : files) {
                if(file.isDirectory() || FileTypes.isDocument(file.getAbsolutePath())) {
                    filterFiles.add(file);
                }
            }
        }
        return filterFiles;
    }

    private void showEmptyState() {
        mEmptyLayout.setErrorType(3);
    }

    /**
     * Only switches visibility and the flag; neither list's content is reloaded.
     */
    private void setFileMode(boolean fileMode) {
        this.fileMode = fileMode;
        if(fileMode) {
            mFlieLayout.setVisibility(View.VISIBLE);
            mMediaListView.setVisibility(View.GONE);
        }
        else {
            mFlieLayout.setVisibility(View.GONE);
            mMediaListView.setVisibility(View.VISIBLE);
        }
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
    public void initViews() {
        initTitleBar();
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_ppt_pick;
    }

    @Override
    public void getId() {

    }

    /**
     * Pops the folder being left and reloads the one below it. Example: after entering /a then
     * /a/b the stack is [/a, /a/b]; one tap pops /a/b and loads /a; another pops /a, finds the
     * stack empty and shows the volume entries at the top level.
     */
    @OnClick(R.id.file_return)
    public void clickFileReturn() {
        File fileToLoad = null;
        if(!dirStack.isEmpty()) {
            dirStack.pop();
            if(!dirStack.isEmpty()) {
                fileToLoad = dirStack.peek();
            }
        }

        if(fileToLoad != null) {
            loadDirectory(fileToLoad);
        }
        else {
            // At the top level the volume list is restored without a background load, and the tag
            // is set to currentDir so updateReturnButton disables the control.
            fileListAdapter.setItemList(currentDir, rootItems);
            if(currentDir != null) {
                mFileUrlText.setText(currentDir.getAbsolutePath());
            }
            mFileUrlText.setTag(currentDir);
        }
        updateReturnButton();
    }

    @Override
    public void getIp() {
        // The scan runs on a new thread and every view or list update is posted back with
        // runOnUiThread; the posted code uses listAdapter, so initTitleBar must already have
        // created it.
        getTitleBar().setTitleTag(R.string.toast_pick_ppt_str);
        showLoadingState();
        new Thread() {
            @Override
            public void run() {
                final List<File> files = new ArrayList<>();
                List<File> documentFiles = filterPickable(FileUtils2.getDocumentFiles(getApplicationContext()));
                if(documentFiles != null && documentFiles.size() != 0) {
                    files.addAll(documentFiles);
                }
                // With no documents found the browser is opened directly; the storage error toast
                // and empty state appear only when no volume gave the browser a root.
                if(files.size() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(currentDir == null) {
                                showToastRes(R.string.sdcard_state_error);
                                showEmptyState();
                                updateReturnButton();
                            }
                            setFileMode(true);
                        }
                    });
                }
                else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // From here pickedFiles is non-empty, which makes back and the title
                            // button leave the browser first instead of closing.
                            pickedFiles.addAll(files);
                            listAdapter.setFiles(pickedFiles);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Styles the title bar according to fullscreen and landscape, so those must already hold their
     * intent values; then loads the storage volumes and creates both adapters and their tap
     * handlers. The three branches differ only in title bar styling, and their confirm listeners
     * are identical.
     */
    protected void initTitleBar() {
        if(fullscreen) {
            if(!landscape) {
                getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back_dark);
                confirmBtn = getTitleBar().addImageButton(R.drawable.titlebar_ic_confirm_dark, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String filePath = fileListAdapter.getSelectedPath();
                        if(filePath != null) {
                            File situFile = new File(filePath);
                            // The limit applies only when AppConfig.limitPptSize is set: 50 * 1024
                            // * 1024 = 52,428,800 bytes, so a 52,428,801-byte file is refused with
                            // a toast and the screen stays open.
                            if(AppConfig.limitPptSize && (situFile.length() > 50 * 1024 * 1024)) {
                                showToastRes(R.string.toast_ppt_pick_max);
                                return;
                            }
                            // The result carries the chosen path plus the pickIndex and pickType
                            // taken from the starting intent, so the caller can match it to its
                            // request.
                            Intent intent = new Intent();
                            intent.putExtra(IntentKey.path.getKey(), filePath);
                            intent.putExtra(IntentKey.index.getKey(), pickIndex);
                            intent.putExtra(IntentKey.type.getKey(), pickType);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        else {
                            // Nothing selected yet: the prompt toast is shown and the screen stays
                            // open.
                            showToastRes(R.string.toast_pick_ppt_str);
                        }
                    }
                });
            }
            else {
                getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.titlebarBgColor));
                getTitleBar().setTitleColor(getResources().getColor(R.color.titlebarTextcolor));
                confirmBtn = getTitleBar().addImageButton(R.drawable.titlebar_ic_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String filePath = fileListAdapter.getSelectedPath();
                        if(filePath != null) {
                            File situFile = new File(filePath);
                            if(AppConfig.limitPptSize && (situFile.length() > 50 * 1024 * 1024)) {
                                showToastRes(R.string.toast_ppt_pick_max);
                                return;
                            }
                            Intent intent = new Intent();
                            intent.putExtra(IntentKey.path.getKey(), filePath);
                            intent.putExtra(IntentKey.index.getKey(), pickIndex);
                            intent.putExtra(IntentKey.type.getKey(), pickType);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        else {
                            showToastRes(R.string.toast_pick_ppt_str);
                        }
                    }
                });
            }
        }
        else {
            getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.titlebarBgColor));
            getTitleBar().setTitleColor(getResources().getColor(R.color.titlebarTextcolor));
            confirmBtn = getTitleBar().addImageButton(R.drawable.titlebar_ic_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String filePath = fileListAdapter.getSelectedPath();
                    if(filePath != null) {
                        File situFile = new File(filePath);
                        if(AppConfig.limitPptSize && (situFile.length() > 50 * 1024 * 1024)) {
                            showToastRes(R.string.toast_ppt_pick_max);
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra(IntentKey.path.getKey(), filePath);
                        intent.putExtra(IntentKey.index.getKey(), pickIndex);
                        intent.putExtra(IntentKey.type.getKey(), pickType);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    else {
                        showToastRes(R.string.toast_pick_ppt_str);
                    }
                }
            });
        }


        List<StringPair> volumes = FileUtils2.getStorageVolumes(getApplicationContext());
        rootItems.addAll(volumes);
        // Without volumes the browser has no root, and currentDir becomes null before either
        // adapter receives it.
        if(rootItems.size() == 0) {
            currentDir = null;
        }
        // Closes when the document list is empty; otherwise a tap leaves the browser first and
        // closes only from the document list.
        getTitleBar().setOnTitleBtnOnClickListener(new TitleBar.OnBtnClickListener() {
            @Override
            public void onBtnClick(View v) {
                if(pickedFiles.size() == 0) {
                    finish();
                }
                else {
                    if(fileMode) {
                        setFileMode(false);
                    }
                    else {
                        finish();
                    }
                }
            }
        });


        listAdapter = new PPTListAdapter(this, new ArrayList<>(), currentDir);
        mMediaListView.setAdapter(listAdapter);
        listAdapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View target, int position, Object item) {
                // Both row areas act alike: a File entry is selected, and any other entry opens
                // the browser.
                if (target.getId() == R.id.item_layout) {
                    if(item instanceof File) {
                        File file = (File)item;
                        selectFile(file);
                    }
                    else {
                        setFileMode(true);
                    }
                } else if (target.getId() == R.id.item_check_layout) {
                    if(item instanceof File) {
                        File file = (File)item;
                        selectFile(file);
                    }
                    else {
                        setFileMode(true);
                    }
                }
            }
        });

        List<Object> fileListItems = new ArrayList<>();
        fileListItems.addAll(rootItems);
        if(currentDir != null) {
            mFileUrlText.setText(currentDir.getAbsolutePath());
        }
        // The tag starts at the top level, possibly null, which is the value updateReturnButton
        // compares against.
        mFileUrlText.setTag(currentDir);
        fileListAdapter = new PPTFileListAdapter(this, fileListItems);
        mListView.setAdapter(fileListAdapter);
        fileListAdapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View target, int position, Object item) {
                // Folders are pushed and opened, plain files are selected, and a StringPair is
                // treated as a volume whose key is the path to open. Any other row reacts only on
                // the main area, where it acts like the return control.
                if (target.getId() == R.id.item_layout) {
                    if(item instanceof File) {
                        File file = (File)item;
                        if(file.isDirectory()) {
                            dirStack.add(file);
                            loadDirectory(file);
                        }
                        else {
                            selectFile(file);
                        }
                    }
                    else if(item instanceof StringPair) {
                        StringPair pair = (StringPair)item;
                        File file = new File(pair.getKey());
                        dirStack.add(file);
                        loadDirectory(file);
                    }
                    else {
                        clickFileReturn();
                    }
                }
                else if (target.getId() == R.id.item_check_layout) {

                    if(item instanceof File) {
                        File file = (File)item;
                        if(file.isDirectory()) {
                            dirStack.add(file);
                            loadDirectory(file);
                        }
                        else {
                            selectFile(file);
                        }
                    }
                    else if(item instanceof StringPair) {
                        StringPair pair = (StringPair)item;
                        File file = new File(pair.getKey());
                        dirStack.add(file);
                        loadDirectory(file);
                    }
                }
            }
        });
        fileListAdapter.setCurrentDir(currentDir);
    }

    /**
     * Sets the path label and tag right away, then lists the folder in the background. The listing
     * is applied only if the tag still equals this folder, so a slow result is dropped when the
     * user has already moved to another folder.
     */
    private void loadDirectory(final File dir) {
        if (dir == null) {
            return;
        }
        mFileUrlText.setText(dir.getAbsolutePath());
        mFileUrlText.setTag(dir);
        updateReturnButton();
        new Thread() {
            @Override
            public void run() {
                final List<File> files = filterPickable(FileUtils2.listFilesSorted(dir));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dir.equals(mFileUrlText.getTag())) {
                            fileListAdapter.setFileList(dir, files);
                        }
                    }
                });
            }
        }.start();
    }

    @Override
    public void onNewIntent2(Intent intent) {
        // sysSettings keeps its previous value when the extra is absent, and when true forces
        // landscape without reading the direction or flag extras.
        sysSettings = intent.getBooleanExtra(IntentKey.isSysSettings.getKey(), sysSettings);
        if(sysSettings) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
        }
        else {
            // landscape is overwritten only when the direction extra is present; otherwise the
            // earlier value stays.
            if(intent.hasExtra(IntentKey.direction.getKey())) {
                landscape = intent.getBooleanExtra(IntentKey.direction.getKey(), false);
            }
            if(!landscape) {
                if(!intent.getBooleanExtra(IntentKey.flag.getKey(), false)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
                }
                else {
                    PhoneRotation phoneRotation = PhoneRotation.getDefault();
                    setRequestedOrientation(phoneRotation.getFlag());
                }
            }
            else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
            }
        }
        // Reset before reading so a missing extra means fullscreen rather than an earlier intent's
        // value.
        fullscreen = true;
        fullscreen = intent.getBooleanExtra(IntentKey.fullscreen.getKey(), fullscreen);
        if(fullscreen) {
            ScreenUtils.setFullScreenFlags(getWindow());
        }
        filePath = intent.getStringExtra(IntentKey.path.getKey());
        pickType = intent.getStringExtra(IntentKey.type.getKey());
        // Defaults to -1 when the caller passed no index; it is returned unchanged in the result.
        pickIndex = intent.getIntExtra(IntentKey.index.getKey(), -1);
    }

    @Override
    public void onBackPressed() {
        // With no documents listed the default back behavior applies; otherwise back leaves the
        // browser first and closes from the document list.
        if(pickedFiles.size() == 0) {
            super.onBackPressed();
        }
        else {
            if(fileMode) {
                setFileMode(false);
            }
            else {
                finish();
            }
        }
    }
}

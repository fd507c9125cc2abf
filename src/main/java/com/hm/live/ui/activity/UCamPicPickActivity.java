/*
 * Lets the user browse a fixed camera folder and pick one picture file, returning its absolute
 * path as the activity result. A media list and a folder browser share the screen, and setFileMode
 * swaps which one is visible. Folder navigation pushes each opened directory onto dirStack and
 * lists it on a worker thread. The tag of mFileUrlText holds the directory currently shown, so
 * listings that finish late can be dropped. pickMode, set in onNewIntent2 from the intent's type
 * extra, decides which file types the browser keeps.
 */
package com.hm.live.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.adapter.BmpListAdapter;
import com.hm.live.ui.adapter.UCamBmpFileListAdapter;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.titlebar.TitleBar;
import com.hm.live.ui.widgets.titlebar.TitleBarItemFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import account.StringPair;

import app.adapter.OnItemActionListener;
import app.base2.TitleBarActivity;
import app.manager.IntentHelper;
import app.model3.HotKey;
import app.model3.IntentKey;
import app.model3.NumpadKey;
import app.model3.PhoneRotation;
import app.util2.FileTypes;
import app.util2.FileUtils2;
import app.util2.KeyUtils;

public class UCamPicPickActivity extends TitleBarActivity {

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

    private BmpListAdapter mediaAdapter;
    private UCamBmpFileListAdapter fileAdapter;
    private TitleBarItemFactory.ImageItem rightButton;
    /**
     * True while the folder browser is visible instead of the media list; the back key and the
     * title button both read it.
     */
    private boolean fileMode;
    /**
     * Root of the browser; updateReturnButton compares the shown directory against it, and it is
     * set to null when rootItems is empty.
     */
    private File rootDir = new File("/sdcard/HD_Camera/");
    /**
     * Entries shown at the top level of the browser; each pair's key is a directory path that a
     * tap opens.
     */
    private List<StringPair> rootItems = new ArrayList<>();
    /**
     * Directories opened since the top level, newest on top; clickFileReturn pops it to walk back
     * up.
     */
    private Stack<File> dirStack = new Stack<>();

    /**
     * Chooses the file filter in filterFiles; names are parsed with valueOf, so the type extra
     * must match a constant name exactly, including case.
     */
    public enum PickMode {
        normal, logoPic, encode
    }

    PickMode pickMode = PickMode.normal;

    @Override
    public void onCreate2() {
    }

    @Override
    public int getBitrate() {
        // getBitrate supplies the layout resource for this screen.
        return R.layout.activity_bmp_pick;
    }

    /**
     * Feeds the media adapter; while it is empty, the back key and the title button finish the
     * screen directly.
     */
    private List<File> selectedFiles = new ArrayList<>();

    /**
     * Marks a file as the pick: the file adapter keeps its path for the confirm button to return,
     * the media adapter toggles its checked state, and the title shows the file name.
     */
    private void selectFile(File file) {
        fileAdapter.setSelectedPath(file.getAbsolutePath());
        mediaAdapter.toggleSelection(file.getAbsolutePath());
        getTitleBar().setTitleTag(file.getName());
    }

    @Override
    public void getId() {
    }

    @Override
    public void getIp() {
        // The title and the empty layout state are set first, so something shows while the worker
        // thread runs.
        getTitleBar().setTitleTag(R.string.ucam_pic_file);
        showLoadError();
        // Work starts on a plain thread and each view change is posted back with runOnUiThread,
        // since views may only be touched on the main thread.
        new Thread() {
            @Override
            public void run() {
                final List<File> items = new ArrayList<>();
                if (items.size() == 0) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // A null rootDir means there is no root entry; the user gets an error
                            // toast and the empty hint, and the return button is refreshed.
                            if (rootDir == null) {
                                showErrorToastRes(R.string.sdcard_state_error);
                                showEmptyHint();
                                updateReturnButton();
                            }

							// The folder browser is shown whether or not rootDir is set.
							setFileMode(true);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            selectedFiles.addAll(items);
                            mediaAdapter.setFileData(selectedFiles);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Returns a new list holding every directory plus the files whose type suits pickMode: any
     * image for logoPic, BMP for encode, JPEG or PNG otherwise. Directories are always kept so the
     * user can keep navigating. A null input yields an empty list.
     */
    private List<File> filterFiles(List<File> list) {
        final List<File> filteredFiles = new ArrayList<>();
        if (list != null) {
            if (pickMode == PickMode.logoPic) {
                for (File file : list) {
                    if (file.isDirectory()
                            || FileTypes.isImage(file.getAbsolutePath())) {
                        filteredFiles.add(file);
                    }
                }
            } else if (pickMode == PickMode.encode) {
                for (File file : list) {
                    if (file.isDirectory()
                            || FileTypes.isBmp(file.getAbsolutePath())) {
                        filteredFiles.add(file);
                    }
                }
            } else {
                for (File file : list) {
                    if (file.isDirectory()
                            || FileTypes.isJpegOrPng(file.getAbsolutePath())) {
                        filteredFiles.add(file);
                    }
                }
            }
        }
        return filteredFiles;
    }

    @Override
    protected void initViews() {
        TitleBar mTitleBar = getTitleBar();
        mTitleBar.setLeftBtnImageRes(R.drawable.titlebar_ic_back_dark);
        // Confirm returns the selected path under IntentKey.path with RESULT_OK and finishes; with
        // nothing selected it only shows a toast and the screen stays open.
        rightButton = mTitleBar.addImageButton(R.drawable.titlebar_ic_confirm_dark,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String path = fileAdapter.getSelectedPath();
                        if (path != null) {
                            Intent intent = new Intent();
                            intent.putExtra(IntentKey.path.getKey(), path);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            showErrorToastRes(R.string.toast_pick_img_str);
                        }
                    }
                });
        // The top-level entry: its key is the directory path opened on tap, and its value is the
        // label.
        StringPair camera = new StringPair("/sdcard/HD_Camera/","HD Cmaera");
        rootItems.add(camera);
        if (rootItems.size() == 0) {
            rootDir = null;
        }
        // The title button follows the same rule as onBackPressed: finish when selectedFiles is
        // empty, otherwise leave file mode first and finish on the next press.
        mTitleBar.setOnTitleBtnOnClickListener(new TitleBar.OnBtnClickListener() {
            @Override
            public void onBtnClick(View v) {
                if (selectedFiles.size() == 0) {
                    finish();
                } else {
                    if (fileMode) {
                        setFileMode(false);
                    } else {
                        finish();
                    }
                }
            }
        });

        mediaAdapter = new BmpListAdapter(this, new ArrayList<>(), rootDir);
        mMediaListView.setAdapter(mediaAdapter);
        // Media rows: a tap on the row opens the image in a viewer, and a tap on its check area
        // selects it. Any row object that is not a File switches to the folder browser.
        mediaAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                if (view.getId() == R.id.item_layout) {
                    if (obj instanceof File) {
                        File file = (File) obj;
                        IntentHelper.openImage(getApplicationContext(),
                                file);
                    } else {
                        setFileMode(true);
                    }
                } else if (view.getId() == R.id.item_check_layout) {
                    if (obj instanceof File) {
                        File file = (File) obj;
                        selectFile(file);
                    } else {
                        setFileMode(true);
                    }
                }
            }
        });

        // The browser starts at the top level showing rootItems, with the path label and tag set
        // to rootDir so the return button starts disabled.
        List<Object> list = new ArrayList<>();
        list.addAll(rootItems);
        if (rootDir != null) {
            mFileUrlText.setText(rootDir.getAbsolutePath());
        }
        mFileUrlText.setTag(rootDir);
        fileAdapter = new UCamBmpFileListAdapter(this, list);
        mListView.setAdapter(fileAdapter);
        // Browser rows: directories and root entries are pushed onto dirStack before loading, so
        // Return can pop back. A file row opens the image, and its check area selects it. Any
        // other object on the row area acts like Return.
        fileAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                if (view.getId() == R.id.item_layout) {
                    if (obj instanceof File) {
                        File file = (File) obj;
                        if (file.isDirectory()) {
                            dirStack.add(file);
                            loadDirectory(file);
                        } else {
                            IntentHelper.openImage(getApplicationContext(), file);
                        }
                    } else if (obj instanceof StringPair) {
                        StringPair stringPair = (StringPair) obj;
                        File file = new File(stringPair.getKey());
                        dirStack.add(file);
                        loadDirectory(file);
                    } else {
                        clickFileReturn();
                    }
                } else if (view.getId() == R.id.item_check_layout) {
                    if (obj instanceof File) {
                        File file = (File) obj;
                        if (file.isDirectory()) {
                            dirStack.add(file);
                            loadDirectory(file);
                        } else {
                            selectFile(file);
                        }
                    } else if (obj instanceof StringPair) {
                        StringPair stringPair = (StringPair) obj;
                        File file = new File(stringPair.getKey());
                        dirStack.add(file);
                        loadDirectory(file);
                    }
                }
            }
        });
        fileAdapter.setCurrentDir(rootDir);
    }

    private void showLoadError() {
        mEmptyLayout.setErrorType(4);
    }

    private void showEmptyHint() {
        mEmptyLayout.setErrorType(3);
    }

    /**
     * Return is disabled when no directory is shown or the shown directory equals rootDir, since
     * nothing above it can be reached.
     */
    private void updateReturnButton() {
        if (mFileUrlText.getTag() == null) {
            mFileReturnBtn.setEnabled(false);
        } else if (mFileUrlText.getTag().equals(rootDir)) {
            mFileReturnBtn.setEnabled(false);
        } else {
            mFileReturnBtn.setEnabled(true);
        }
    }

    /**
     * Only visibility switches; list contents and dirStack are kept, so going back to the browser
     * shows the last listing.
     */
    private void setFileMode(boolean fileMode) {
        this.fileMode = fileMode;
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
        // Pops the current directory and reloads the one now on top. Example: the stack
        // [HD_Camera, HD_Camera/a] pops HD_Camera/a and loads HD_Camera. Popping the last entry,
        // or starting from an empty stack, shows the top-level groups again instead.
        File parent = null;
        if (!dirStack.isEmpty()) {
            dirStack.pop();
            if (!dirStack.isEmpty()) {
                parent = dirStack.peek();
            }
        }
        if (parent != null) {
            loadDirectory(parent);
        } else {
            fileAdapter.showGroups(rootDir, rootItems);
            if (rootDir != null) {
                mFileUrlText.setText(rootDir.getAbsolutePath());
            }
            mFileUrlText.setTag(rootDir);
        }
        updateReturnButton();
    }

    @Override
    public void onNewIntent2(Intent intent) {
        // A true flag extra pins the screen to the default rotation's orientation.
        if (intent.getBooleanExtra(IntentKey.flag.getKey(), false)) {
            setRequestedOrientation(PhoneRotation.getDefault().getFlag());
        }

        IntentKey key = IntentKey.type;
        if (intent.hasExtra(key.getKey())) {
            String s = intent.getStringExtra(key.getKey());
            // valueOf throws IllegalArgumentException for a name that is not a PickMode constant,
            // and NullPointerException if the extra's string value is null.
            pickMode = PickMode.valueOf(s);
        }
    }

    @Override
    public void onBackPressed() {
        if (selectedFiles.size() == 0) {
            super.onBackPressed();
        } else {
            if (fileMode) {
                setFileMode(false);
            } else {
                finish();
            }
        }
    }

    /**
     * A null directory is ignored.
     */
    private void loadDirectory(final File dir) {
        if (dir == null) {
            return;
        }
        // The label and tag are updated before listing starts, so the tag always names the most
        // recently requested directory.
        mFileUrlText.setText(dir.getAbsolutePath());
        mFileUrlText.setTag(dir);
        updateReturnButton();
        new Thread() {
            @Override
            public void run() {
                // Listing and filtering run off the main thread; the sorted listing passes through
                // filterFiles for the current pickMode.
                final List<File> files = filterFiles(FileUtils2
                        .listFilesSorted(dir));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Drops stale results. Example: the user taps A, then B, and A's listing
                        // finishes last; the tag is then B, so A's files are not shown.
                        if (dir.equals(mFileUrlText.getTag())) {
                            fileAdapter.showFiles(dir, files);
                        }
                    }
                });
            }
        }.start();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every recognized key is consumed by returning true, even when nothing acts on it; other
        // keys go to the default handling.
        if (KeyUtils.isRecognizedKey(keyCode)) {
            // 只处理已识别的按键
            // 再按照各自按键独立处理
            if (KeyUtils.isNumpadKey(keyCode)) {
                if (KeyUtils.isValidKeyUp(event)) {
                    // 激活全局功能
                    NumpadKey key = NumpadKey.fromKeyCode(keyCode);
                    // A valid numpad key-up is mapped to its configured HotKey; only Background
                    // has an effect here, and it closes the screen.
                    HotKey action = NumpadKey.loadAction(key);
                    if (action == HotKey.Background) {
                        finish();
                    }
                }
            }
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }
}

/*
 * Lets the user browse storage volumes and their folders and pick one file, returning its absolute
 * path as the "intent_path" extra with RESULT_OK. The list starts with the storage volumes.
 * Tapping a volume or folder lists its children on a worker thread, filters them by the
 * lower-cased "intent_type" suffix, and posts them back through the handler. The current folder is
 * held as the tag of the path text view, and dirStack records each folder entered, so the return
 * action can step back one level or show the volumes again. onNewIntent2 sets the type,
 * orientation and fullscreen flags that initViews reads when styling the title bar.
 */
package com.hm.live.ui.activity.settings;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.live.R;
import com.hm.live.ui.widgets.titlebar.TitleBarItemFactory;

import app.ui.FilePickAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Stack;

import app.base2.TitleBarActivity;

import app.model3.IntentKey;
import app.model3.PhoneRotation;

import app.adapter.OnItemActionListener;

import app.util2.ScreenUtils;
import app.util2.FileUtils2;

import account.StringPair;

public class PickFileActivity extends TitleBarActivity {

    RecyclerView listView;

    TextView urlTextView;

    TextView returnTextView;

    private FilePickAdapter adapter;

    /**
     * Top of the browse tree, compared with the current folder to enable or disable the return
     * button. It is set to null when no storage volume is found.
     */
    private File rootDir = new File("/");

    /**
     * Storage volumes from FileUtils2; each pair's key is opened as a folder path when tapped.
     */
    private List<StringPair> storages = new ArrayList<StringPair>();

    /**
     * Lower-cased suffix that files must end with, or null to show everything. It is matched
     * against the whole lower-cased absolute path, so ".mp4" matches "/sdcard/A.MP4".
     */
    String fileType;

    /**
     * Folders entered from the list, newest on top. Popping the top reveals the folder to return
     * to.
     */
    private Stack<File> dirStack = new Stack<File>();

    /**
     * Defaults to true, so the screen is fullscreen unless the intent's fullscreen extra turns it
     * off.
     */
    boolean fullscreen = true;
    boolean portrait;

    TitleBarItemFactory.ImageItem rightButton;

    @Override
    protected void initViews() {
        applyTheme(fullscreen, portrait);

        // 标题栏
        getTitleBar().setTitleTag(R.string.sys_settings_please_pick);

        listView = findViewById(R.id.listView);
        urlTextView = findViewById(R.id.file_url);
        returnTextView = findViewById(R.id.file_return);

        // Only landscape fullscreen uses the dark back and confirm icons. The other two cases keep
        // the light confirm icon and set the normal title bar colours.
        int btnConfigId = R.drawable.titlebar_ic_confirm;
        if (fullscreen) {
            if (portrait) {
                getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.titlebarBgColor));
                getTitleBar().setTitleColor(getResources().getColor(R.color.titlebarTextcolor));
            } else {
                getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back_dark);
                btnConfigId = R.drawable.titlebar_ic_confirm_dark;
            }
        } else {
            getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.titlebarBgColor));
            getTitleBar().setTitleColor(getResources().getColor(R.color.titlebarTextcolor));
        }

        // Confirm returns only the first selected path, and a tap with nothing selected does
        // nothing. The button stays hidden until selectFile records a selection.
        rightButton = getTitleBar().addImageButton(btnConfigId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> paths = adapter.getSelectedPaths();
                if (paths != null && paths.size() > 0) {
                    String path = paths.get(0);
                    Intent data = new Intent();
                    data.putExtra("intent_path", path);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        rightButton.hide();

        // 列出所有可以使用的文件系统
        List<StringPair> storageItems = FileUtils2.getStorageVolumes(getApplicationContext());
        if (storageItems != null) {
            storages.addAll(storageItems);
        }
        // With no volumes there is no root. The path text is then left unset and the return button
        // stays disabled, because the tag is null.
        if (storages.size() == 0) {
            rootDir = null;
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setRecycleChildrenOnDetach(true);//回收
        listView.setLayoutManager(layoutManager);

        List<Object> items = new ArrayList<Object>();
        items.addAll(storages);
        if (rootDir != null) {
            urlTextView.setText(rootDir.getAbsolutePath());
        }
        // The tag, not the text, is the current folder. enterDirectory's worker checks it before
        // showing its results.
        urlTextView.setTag(rootDir);
        adapter = new FilePickAdapter(this, items);
        adapter.setSingleChoice(true);
        listView.setAdapter(adapter);

        adapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View target, int position, Object data) {
                // A folder is pushed only when enterDirectory accepted it, so a folder that was
                // missing when tapped is never stacked.
                if (data instanceof File) {
                    File file = (File) data;
                    if (file.isDirectory()) {
                        // 打开目录
                        if (enterDirectory(file)) {
                            dirStack.add(file);
                        }
                    } else {
                        selectFile(file);
                    }
                } else if (data instanceof StringPair) {
                    StringPair pair = (StringPair) data;
                    // A volume without a path shows the error toast instead of being opened.
                    if (pair == null || pair.getKey() == null) {
                        showErrorToastRes(R.string.sys_settings_file_exists);
                        return;
                    }

                    File f = new File(pair.getKey());
                    if (enterDirectory(f)) {
                        dirStack.add(f);
                    }
                } else {
                    // Any item that is neither a file nor a volume acts as the return action.
                    clickFileReturn();
                }
            }
        });

        adapter.setCurrentDir(rootDir);
    }

    /**
     * The title always shows the tapped file's name. The confirm button is shown only while the
     * adapter reports at least one selection.
     */
    private void selectFile(File file) {
        adapter.toggleSelection(file.getAbsolutePath());
        getTitleBar().setTitleTag(file.getName());
        if (adapter.getSelectedCount() > 0) {
            rightButton.show();
        } else {
            rightButton.hide();
        }
    }

    /**
     * With a null fileType the list is copied unchanged. Otherwise folders are always kept so the
     * user can keep navigating, and a null list yields an empty result.
     */
    private List<File> filterFiles(List<File> files) {
        List<File> filteredFiles = new ArrayList<File>();
        if (fileType == null) {
            filteredFiles.addAll(files);
        } else {
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        // 目录，系统可以不提取后缀名
                        // linux下是可以没有后缀名的
                        filteredFiles.add(file);
                    } else {
                        String fileName = file.getAbsolutePath();
                        fileName = fileName.toLowerCase();
                        if (fileName.endsWith(fileType)) {
                            filteredFiles.add(file);
                        }
                    }
                }
            }
        }
        return filteredFiles;
    }

    /**
     * A null or missing folder gets an error toast and a false result. Otherwise the path text and
     * tag change at once, and the children are listed and filtered on a new thread. The posted
     * result is applied only if the tag still equals this folder, so a slow listing of a folder
     * the user has already left is dropped.
     */
    private boolean enterDirectory(final File file) {
        if (file != null && file.exists()) {
            urlTextView.setText(file.getAbsolutePath());
            urlTextView.setTag(file);
            updateReturnButton();
            new Thread() {
                @Override
                public void run() {
                    final List<File> children = filterFiles(FileUtils2.listFilesSorted(file));
                    handler.post(new Runnable() {
                        public void run() {
                            if (file.equals(urlTextView.getTag())) {
                                adapter.setFiles(file, children);
                            }
                        }
                    });
                }
            }.start();
            return true;
        }
        showErrorToastRes(R.string.sys_settings_file_exists);
        return false;
    }

    @Override
    public void onNewIntent2(Intent intent) {
        // Lower-cased so the suffix test, which also lower-cases paths, ignores case: ".PDF"
        // becomes ".pdf" and matches "/x/Doc.Pdf".
        fileType = intent.getStringExtra("intent_type");
        if (fileType != null) {
            // 小写
            fileType = fileType.toLowerCase();
        }
        // portrait keeps its previous value when the direction extra is absent.
        if (intent.hasExtra(IntentKey.direction.getKey())) {
            portrait = intent.getBooleanExtra(IntentKey.direction.getKey(), false);
        }
        // In landscape the screen follows the default phone rotation's flag when the flag extra is
        // true; otherwise it is fixed to landscape.
        if (!portrait) {
            if (intent.getBooleanExtra(IntentKey.flag.getKey(), false)) {
                setRequestedOrientation(PhoneRotation.getDefault().getFlag());
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        fullscreen = intent.getBooleanExtra(IntentKey.fullscreen.getKey(), true);
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            ScreenUtils.setFullScreenFlags(getWindow());
        }
    }

    /**
     * The status bar and theme updates are enabled only when the screen is not fullscreen.
     */
    @Override
    protected boolean isStatusBarEnabled() {
        return !fullscreen;
    }

    @Override
    protected boolean isThemeUpdatable() {
        return !fullscreen;
    }

    @Override
    public void getIp() {

    }

    /**
     * Pops the folder being shown. If another folder remains below it, that folder is re-entered
     * without a push, because it is already on the stack; otherwise the volume list is shown at
     * rootDir. With a stack of [A, A/B], one return shows A and a second return shows the volumes.
     */
    public void clickFileReturn() {
        File da = null;
        if (!dirStack.isEmpty()) {
            // peek查看，pop弹出
            dirStack.pop();
            if (!dirStack.isEmpty()) {
                da = dirStack.peek();
            }
        }
        if (da != null) {
            enterDirectory(da);
        } else {
            // 返回最顶层目录
            adapter.setStorageItems(rootDir, storages);
            if (rootDir != null) {
                urlTextView.setText(rootDir.getAbsolutePath());
            }
            urlTextView.setTag(rootDir);
        }
        updateReturnButton();
    }

    /**
     * Return is disabled at the root or when there is no current folder, and enabled in any folder
     * below the root.
     */
    private void updateReturnButton() {
        // 设置返回按钮状态
        if (urlTextView.getTag() == null) {
            returnTextView.setEnabled(false);
        } else {
            if (urlTextView.getTag().equals(rootDir)) {
                returnTextView.setEnabled(false);
            } else {
                returnTextView.setEnabled(true);
            }
        }
    }

    private Comparator<File> fileComparator = new Comparator<File>() {
        @Override
        public int compare(File a, File b) {
            if (a.isDirectory() && b.isDirectory()) {
                return a.getName().compareTo(b.getName());
            }
            if (!a.isDirectory() && !b.isDirectory()) {
                return a.getName().compareTo(b.getName());
            }
            if (a.isDirectory() && !b.isDirectory()) {
                return -1;
            }
            return 1;
        }
    };

    @Override
    public void getId() {
    }

    @Override
    public void onCreate2() {
        // Drops listing results from enterDirectory's workers that are still waiting in the queue.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_files_pick;
    }

    /**
     * Bound to the thread that constructs the activity, so runnables posted from worker threads
     * run there and can update views.
     */
    private Handler handler = new Handler();

}

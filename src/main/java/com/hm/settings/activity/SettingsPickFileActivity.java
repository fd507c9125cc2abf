/*
 * Browses storage and returns one chosen file path to the caller. The top level lists storage
 * volumes. Choosing a volume or folder lists its contents on a background thread, filtered by an
 * optional suffix from the launching intent, and pushes that folder on a stack that goBack
 * unwinds. Selecting a file toggles it in the single-select adapter and shows the confirm button.
 * Confirm ends the activity with RESULT_OK and the path under "intent_path". The path label's tag
 * holds the directory being shown; it is used to discard stale listings and to decide whether the
 * return button is enabled.
 */
package com.hm.settings.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.SettingsStrings;
import app.res.ViewIds;

import app.adapters.FilePickAdapter;

import app.device2.FileUtils2;

import app.network.model.ProbeResult;

import com.hm.settings.widgets.titlebar.TitleBarItemFactory;

import app.adapter.OnItemActionListener;

import ui.TitleBarActivity;
import ui.theme.TitlebarTheme;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Stack;

/***
 * 选择文件
 *
 */
public class SettingsPickFileActivity extends TitleBarActivity {
    /**
     * Marks the top level. It is set to null when no storage volumes are found.
     */
    private File rootDir = new File("/");
    private List<ProbeResult> rootItems = new ArrayList<ProbeResult>();
    /**
     * Directories entered from the list, newest on top. The top entry is the directory being
     * shown.
     */
    private Stack<File> dirStack = new Stack<File>();

    String fileFilter;
    RecyclerView fileList;
    TextView pathText;
    TextView returnButton;
    TitleBarItemFactory.ImageItem titleAction;

    private FilePickAdapter fileAdapter;

    /**
     * Puts directories before files and sorts each group by case-sensitive name.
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
            }

            return 1;
        }
    };
    /**
     * Main-thread handler that delivers directory listings.
     */
    private Handler handler = new Handler();


    @Override
    public int getLayoutId() {
        return LayoutIds.sys_settings_activity_files;
    }

    /**
     * In single-select mode, tapping the selected file again deselects it and hides the confirm
     * button. The title shows the tapped file's name either way.
     */
    private void openFile(File file) {
        fileAdapter.toggleSelection(file.getAbsolutePath());
        getTitleBar().setTitleTag(file.getName());
        //正在选择的时候，才显示标题右侧菜单
        if (fileAdapter.getSelectedCount() > 0) {
            titleAction.show();
        } else {
            titleAction.hide();
        }
    }

    /**
     * With no filter, every listed file is kept. With a filter, directories are always kept so the
     * user can still navigate, and a file is kept when its lowercased absolute path ends with the
     * filter; for example, ".apk" keeps "/sdcard/App.APK". A null listing gives an empty list.
     */
    private List<File> filterFiles(List<File> files) {
        List<File> filters = new ArrayList<File>();
        if (fileFilter == null) {
            if (files != null) {
                filters.addAll(files);
            }
        } else {
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {//目录
                        filters.add(file);
                    } else {
                        String name = file.getAbsolutePath().toLowerCase();
                        if (name.endsWith(fileFilter)) {
                            filters.add(file);
                        }
                    }
                }
            }
        }
        return filters;
    }

    /**
     * The label and tag are updated before the listing thread starts. The posted runnable checks
     * the tag, so a listing for a directory the user has already left is dropped. For a null or
     * missing directory it shows a toast and returns false, so callers push onto dirStack only on
     * success.
     */
    private boolean enterDirectory(final File dir) {
        if (dir != null && dir.exists()) {
            pathText.setText(dir.getAbsolutePath());
            pathText.setTag(dir);
            updateReturnButton();
            Thread th = new Thread() {
                @Override
                public void run() {
                    List<File> files = FileUtils2.listSortedFiles(dir);
                    final List<File> filters = filterFiles(files);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (dir.equals(pathText.getTag())) {
                                fileAdapter.setFileList(dir, filters);
                            }
                        }
                    });
                }
            };
            th.start();

            return true;
        } else {
            showToastResId(SettingsStrings.sys_settings_file_exists);
            return false;
        }
    }

    @Override
    protected void initContent() {
        // The title shows the pick prompt until a file is tapped.
        getTitleBar().setTitleTag(SettingsStrings.sys_settings_please_pick);

        fileList = findViewById(ViewIds.listView);
        pathText = findViewById(ViewIds.file_url);
        returnButton = findViewById(ViewIds.file_return);
        // Confirm returns only the first selected path and does nothing when none is selected. The
        // button stays hidden until openFile finds a selection.
        titleAction = getTitleBar().addImageButton(
                TitlebarTheme.getInstance().getConfirmIcon(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<String> paths = fileAdapter.getSelectedPaths();
                        if (paths != null && paths.size() > 0) {
                            String path = paths.get(0);

                            Intent data = new Intent();
                            data.putExtra("intent_path", path);
                            setResult(Activity.RESULT_OK, data);
                            finish();
                        }
                    }
                });
        titleAction.hide();

        List<ProbeResult> logicItems = FileUtils2.listStorageVolumes(getApplicationContext());
        if (logicItems != null) {
            rootItems.addAll(logicItems);
        }

        // With no volumes, rootDir becomes null, so the tag is null and the return button stays
        // disabled.
        if (rootItems.size() == 0) {
            rootDir = null;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        fileList.setLayoutManager(layoutManager);

        // The initial list shows only the storage volumes.
        List<Object> items = new ArrayList<Object>();
        items.addAll(rootItems);

        if (rootDir != null) {
            pathText.setText(rootDir.getAbsolutePath());
        }
        pathText.setTag(rootDir);

        fileAdapter = new FilePickAdapter(this, items);
        fileAdapter.setSingleSelect(true);
        fileList.setAdapter(fileAdapter);
        fileAdapter.setListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int pos, Object item) {
                // Directories and volumes are entered and pushed on dirStack, and files are
                // toggled. Any other item type is handled as going up a level.
                if (item instanceof File) {
                    File file = (File) item;
                    if (file.isDirectory()) {
                        //进入
                        if (enterDirectory(file)) {
                            dirStack.add(file);
                        }
                    } else {
                        //选中
                        openFile(file);
                    }
                } else if (item instanceof  ProbeResult) {
                    ProbeResult pr = (ProbeResult) item;
                    // A volume without a path shows the same toast as a missing directory.
                    if (pr == null || pr.getPrimaryText() == null) {
                        showToastResId(SettingsStrings.sys_settings_file_exists);
                    } else {
                        File file = new File(pr.getPrimaryText());
                        if (enterDirectory(file)) {
                            dirStack.add(file);
                        }
                    }
                } else {
                    goBack();
                }
            }
        });
        fileAdapter.setRootDir(rootDir);
    }

    @Override
    public void onResume4() {
        // Drops any pending listing deliveries queued on the handler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void handleIntent(Intent intent) {
        // The type extra becomes the lowercased suffix filter. Without it, fileFilter stays null
        // and nothing is filtered.
        String intentType = intent.getStringExtra("intent_type");
        fileFilter = intentType;
        if (intentType != null) {
            fileFilter = intentType.toLowerCase();
        }
    }

    /**
     * Pops the current directory and shows the one below it without pushing it again. Example:
     * after entering /storage/a and then /storage/a/b, the stack is [a, a/b]. The first goBack
     * shows /storage/a; the second empties the stack and restores the volume list.
     */
    public void goBack() {
        File currentDir = null;
        if (!dirStack.isEmpty()) {
            dirStack.pop();
            if (!dirStack.isEmpty()) {
                currentDir = dirStack.peek();
            }
        }

        if (currentDir != null) {
            enterDirectory(currentDir);
        } else {//在根目录下
            fileAdapter.setEntries(rootDir, rootItems);
            if (rootDir != null) {
                pathText.setText(rootDir.getAbsolutePath());
            }
            pathText.setTag(rootDir);
        }
        updateReturnButton();
    }

    /**
     * The return button is disabled at the top level, where the tag is null or equals rootDir, and
     * enabled everywhere else.
     */
    private void updateReturnButton() {
        if (pathText.getTag() == null) {
            returnButton.setEnabled(false);//根目录下
        } else {
            if (pathText.getTag().equals(rootDir)) {
                returnButton.setEnabled(false);//根目录下
            } else {
                returnButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onDestroy2() {

    }
}

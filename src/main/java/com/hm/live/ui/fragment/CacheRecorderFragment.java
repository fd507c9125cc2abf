/*
 * Browses the recording folder reported by the bound service, listing only subdirectories and
 * MP4/MKV files, and lets the user play, share, select, delete or pass selected videos to the
 * add-video screen. The root listing is read once in onViewClicked and kept in fileList; entering
 * a folder pushes it on dirStack and loads it on a worker thread whose results and video sizes are
 * posted back through handler, while goBack pops the stack or restores the root listing. Selection
 * lives in the adapter, and updateSelectionState must run after each selection or list change to
 * keep the buttons, tips and empty layout consistent. Both delete actions go through one shared
 * confirm dialog whose data is the list of paths.
 */
package com.hm.live.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.daobo.InputAddVideoActivity;
import com.hm.live.ui.adapter.CacheRecorderListAdapter;
import com.hm.live.ui.base.BaseFragment;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.EmptyLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;

import app.config2.AppConfig;

import app.manager.IntentHelper;

import app.model3.IntentKey;

import app.util2.FileTypes;
import app.util2.FileUtils2;
import app.util2.ShareUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * <p>
 * App保存视频显示界面Fragment
 *
 */
public class CacheRecorderFragment extends BaseFragment {

    @BindView(R.id.bottom_view)
    View mBottomView;
    @BindView(R.id.select_btn)
    Button mSelectedBtn;
    @BindView(R.id.empty)
    EmptyLayout mEmptyLayout;
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.tips_text)
    View mTipTexts;
    @BindView(R.id.path_text)
    TextView mPathTextView;

    /**
     * Created in onViewClicked, so every method that touches it assumes that call has already
     * happened.
     */
    private CacheRecorderListAdapter adapter;
    /**
     * Root directory handed to the adapter; it becomes null when the root listing is empty, and
     * goBack passes it back to the adapter with fileList.
     */
    private File currentDir = new File("/");
    /**
     * Filtered root listing, filled once in onViewClicked and reused by goBack to restore the top
     * level without reading the disk again.
     */
    private List<File> fileList = new ArrayList<>();
    /**
     * Folders entered below the root, innermost on top; empty means the root listing is shown.
     */
    private Stack<File> dirStack = new Stack<>();
    /**
     * True while a worker thread reads a directory; it is set and cleared on the UI thread, and
     * any load requested meanwhile is dropped.
     */
    private boolean loading = false;
    /**
     * Bound to the Looper of the thread that creates the fragment; the directory loader posts its
     * adapter updates through it.
     */
    private Handler handler = new Handler();

    private void selectFile(File file) {
        adapter.toggleSelect(file.getAbsolutePath());
    }

    private void deleteFiles(List<String> paths) {
        // Works on a copy so the caller's list can change or be reused while the deletion runs in
        // the background.
        List<String> copied = new ArrayList<>();
        copied.addAll(paths);
        Observable<String> observable = Observable.fromIterable(copied);
        observable = observable.subscribeOn(Schedulers.io());

        showLoadingDialogWithRes(R.string.deleting);
        // Each path is deleted on the io scheduler and a failure is only logged, so one bad path
        // does not stop the rest.
        observable.map(new Function<String, String>() {

            @Override
            public String apply(String value) throws Throwable {
                try {
                    FileUtils2.deleteRecursively(context, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return value;
            }
        }).filter(new Predicate<String>() {
            @Override
            public boolean test(String value) throws Throwable {
                // Only paths that are really gone reach onNext; e.g. deleting [a.mp4, b.mp4] where
                // b.mp4 cannot be removed takes a.mp4 off the list and leaves b.mp4 shown.
                return !new File(value).exists();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String value) {
                adapter.removeFile(value);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
                updateSelectionState();
            }
        });
    }

    private void showErrorEmpty() {
        mEmptyLayout.setErrorType(4);
    }

    private List<File> filterVisibleFiles(List<File> list) {
        List<File> visibleFiles = new ArrayList<File>();
        if (list != null) {
            for (File f : list) {
                if (f.isDirectory() || FileTypes.isMp4OrMkv(f.getAbsolutePath())) {
                    visibleFiles.add(f);
                }
            }
        }
        return visibleFiles;
    }

    private void showErrorLoading() {
        mEmptyLayout.setErrorType(3);
    }

    private void loadDirectory(final File directory) {
        // A null directory or a load already in progress is ignored.
        if (directory == null) {
            return;
        }

        if (loading) {
            return;
        }
        loading = true;

        new Thread() {
            @Override
            public void run() {
                final List<File> dirList = filterVisibleFiles(FileUtils2.listFilesSorted(directory));
                final Map<String, String[]> resolutions = new HashMap<String, String[]>();
                // The listing is posted before sizes are probed, so rows appear first and
                // resolutions arrive in a second update; the loading flag is released only here,
                // on the UI thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setCurrentDirectory(directory, dirList);
                        loading = false;
                    }
                });
                if (dirList != null) {
                    for (File file : dirList) {
                        // Sizes the adapter already knows are skipped, so revisiting a folder
                        // probes only new files.
                        if (!adapter.hasResolution(file.getAbsolutePath())) {
                            resolutions.put(file.getAbsolutePath(), FileUtils2.getVideoSize(file.getAbsolutePath()));
                        }
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // All probed sizes reach the adapter in one batch once every file in the
                        // folder has been checked.
                        adapter.putResolutions(resolutions);
                    }
                });
            }
        }.start();
    }

    private void updateSelectionState() {
        // The button offers deselect only when at least one file exists and all are selected; e.g.
        // 3 files with 3 selected shows all_unselect, while 3 with 2 selected or 0 files shows
        // all_select.
        int fileCount = adapter.getFileCount();
        if (fileCount == 0 || adapter.getSelectedCount() != fileCount) {
            mSelectedBtn.setText(R.string.all_select);
        } else {
            mSelectedBtn.setText(R.string.all_unselect);
        }
        // getCount is used here rather than getFileCount: with no rows the empty layout gets type
        // 3 and the tips and bottom bar hide; otherwise the tips show and the layout gets type 4.
        if (adapter.getCount() == 0) {
            showErrorLoading();
            mTipTexts.setVisibility(View.GONE);
            mBottomView.setVisibility(View.GONE);
        } else {
            mTipTexts.setVisibility(View.VISIBLE);
            showErrorEmpty();
        }
    }

    private void setSelectMode(boolean isEdit) {
        adapter.setEditMode(isEdit);
        // The bottom action bar is visible only in edit mode, and leaving edit mode drops the
        // current selection.
        if (isEdit) {
            mBottomView.setVisibility(View.VISIBLE);
        } else {
            adapter.clearSelection();
            mBottomView.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {
    }

    @OnClick(R.id.add_btn)
    public void add() {
        // Needs at least one selected file; the paths go to the add-video screen under the path
        // key with request code 255, which onActivityResult checks.
        if (adapter.getSelectedCount() == 0) {
            showToastRes(R.string.cacherecorder_add_null_toast);
            return;
        }
        ArrayList<String> listPath = adapter.getSelectedPaths();
        Intent intent = new Intent(context, InputAddVideoActivity.class);
        intent.putExtra(IntentKey.path.key(),listPath);
        startActivityForResult(intent, 255);
    }

    @Override
    public int getMenuId() {
        return R.layout.fragment_cacherecorder;
    }

    @Override
    public void registerListeners() {

    }

    public void refreshView() {
        updateSelectionState();
    }

    @Override
    public void onSaveState(Bundle outState) {
    }

    @OnClick(R.id.delete_btn)
    public void del() {
        if (adapter.getSelectedCount() == 0) {
            showToastRes(R.string.cacherecorder_delete_null_toast);
            return;
        }
        getMessageDialog().setMessage(getString(R.string.cacherecorder_delete_prompt));
        // A fresh copy of the selection becomes the dialog's data, which the confirm listener set
        // in onViewClicked casts back to a path list and deletes.
        List<String> paths = new ArrayList<String>();
        paths.addAll(adapter.getSelectedPaths());
        getMessageDialog().setData(paths);
        showMessageDialog();
    }

    @Override
    public void onViewClicked(View view) {
        if (service != null) {
            String videoPath = service.getDotVideoPath();
            mPathTextView.setVisibility(View.VISIBLE);
            mPathTextView.setText(getString(R.string.record_save_file) + FileUtils2.toSdcardPath(videoPath));
        }
        view.findViewById(R.id.exit_btn).setVisibility(View.VISIBLE);
        view.findViewById(R.id.exit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectMode(false);
                updateSelectionState();
            }
        });

        // The root listing is read synchronously here, only once, and only when the service
        // reports a recording path.
        if (service != null) {
            String dotPath = service.getDotVideoPath();
            if (dotPath != null) {
                fileList.addAll(filterVisibleFiles(FileUtils2.listFilesSorted(new File(dotPath))));
            }
        }
        // An empty root leaves currentDir null, which is what the adapter receives as its root
        // directory below.
        if (fileList.size() == 0) {
            currentDir = null;
        }
        // The adapter takes an Object list, so the files are copied and fileList itself stays
        // untouched for goBack.
        List<Object> tempList = new ArrayList<Object>();
        tempList.addAll(fileList);
        adapter = new CacheRecorderListAdapter(context, tempList);
        mListView.setAdapter(adapter);
        adapter.setItemListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(View view, int pos, Object item) {
                // Selecting a file while not editing first turns edit mode on and then marks that
                // file; folders never enter selection.
                if (view.getId() == R.id.item_layout) {
                    if (item instanceof File) {
                        File file = (File) item;
                        if (!file.isDirectory()) {
                            if (!adapter.isEditMode()) {
                                setSelectMode(true);
                                selectFile(file);
                                updateSelectionState();
                            } else {
                                selectFile(file);
                                updateSelectionState();
                            }
                        }
                    }
                }
            }
        });
        adapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int pos, Object item) {
                if (view.getId() == R.id.item_layout) {
                    if (item instanceof File) {
                        File file = (File) item;
                        // Folders are pushed before loading so goBack can pop them; files toggle
                        // selection in edit mode or open in a player otherwise.
                        if (file.isDirectory()) {
                            dirStack.add(file);
                            loadDirectory(file);
                        } else {
                            if (adapter.isEditMode()) {
                                selectFile(file);
                                updateSelectionState();
                            } else {
                                IntentHelper.playVideo(getActivity(), file.getAbsolutePath());
                            }
                        }
                    } else {
                        // A row that is not a File is handled as the way back to the parent level.
                        goBack();
                    }
                } else if (view.getId() == R.id.item_share_layout) {
                    if (item instanceof File) {
                        File file = (File) item;
                        if (!file.isDirectory()) {
                            ShareUtils.shareFile(context, file);
                        }
                    }
                } else if (view.getId() == R.id.item_del_layout) {
                    if (item instanceof File) {
                        File file = (File) item;
                        if (!file.isDirectory()) {
                            // Single-file delete reuses the same confirm dialog with a one-path
                            // list, so both delete actions end in deleteFiles.
                            getMessageDialog().setMessage(getString(R.string.prompt_delete, file.getName()));
                            List<String> paths = new ArrayList<String>();
                            paths.add(file.getAbsolutePath());
                            getMessageDialog().setData(paths);
                            showMessageDialog();
                        }
                    }
                }
            }
        });
        adapter.setRootDir(currentDir);
        setMessageDialogListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dlg, Object tag) {
                dlg.dismiss();
                List<String> toDelete = (List<String>) tag;
                deleteFiles(toDelete);
            }

            @Override
            public void onCancel(Dialog dlg, Object tag) {
                dlg.dismiss();
            }
        });
        if(AppConfig.isAddVideoHidden()){
            view.findViewById(R.id.add_btn).setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.select_btn)
    public void select() {
        int fileCount = adapter.getFileCount();
        // With no files the button does nothing; otherwise it toggles between selecting every file
        // and clearing the selection.
        if (fileCount == 0) {
            return;
        }
        if (adapter.getSelectedCount() == fileCount) {
            adapter.clearSelection();
            updateSelectionState();
        } else {
            adapter.selectAll();
            updateSelectionState();
        }
    }

    public void goBack() {
        File parent = null;
        // Pops the folder being shown and reloads the one beneath it; e.g. stack [A, A/B] pops A/B
        // and loads A, while stack [A] pops to empty and restores the root listing from fileList.
        if (!dirStack.isEmpty()) {
            dirStack.pop();
            parent = !dirStack.isEmpty() ? dirStack.peek() : null;
        }
        if (parent != null) {
            loadDirectory(parent);
        } else {
            adapter.resetCurrentDirectory(currentDir, fileList);
        }
        // Selection is cleared and state refreshed right away, before an asynchronous reload of
        // the parent finishes.
        adapter.clearSelection();
        updateSelectionState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful add-video result saves the service's sources; the hosting activity
        // finishes after any result.
        if (requestCode == 255 && resultCode == Activity.RESULT_OK) {
            SnService service = this.service;
            if (service != null) {
                service.saveSources();
            }
        }
        getActivity().finish();
    }

}

/*
 * Lists the recording folders reported by service and lets the user play, share or delete them, or
 * pass one on for adding. onViewClicked builds the adapter and all listeners, and loadData then
 * fills the adapter from a background thread that posts the folder list back through handler.
 * Outside edit mode a tap plays an item; the select callback enters edit mode, where taps toggle
 * selections the adapter keeps as absolute folder paths. Single and multiple deletes share one
 * confirm dialog whose data is a list of paths, deleted on an RxJava io thread with results
 * applied on the main thread. updateViewState must follow every change to items or selection to
 * keep the select-all label, empty view and tips in step.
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
import com.hm.live.ui.activity.daobo.InputAddRecordActivity;
import com.hm.live.ui.adapter.RecordFileDelListAdapter;
import com.hm.live.ui.base.BaseFragment;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.EmptyLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;
import app.config2.AppConfig;
import app.manager.IntentHelper;
import app.model3.IntentKey;
import app.ui.FolderInfo;
import app.util2.FileUtils2;
import app.util2.ShareUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class LiveRecordFragment extends BaseFragment {
    @BindView(R.id.bottom_view)
    View mBottomView;
    @BindView(R.id.path_text)
    TextView mPathTextView;
    @BindView(R.id.empty)
    EmptyLayout mEmptyLayout;
    @BindView(R.id.tips_text)
    View mTipTexts;
    @BindView(R.id.select_btn)
    Button mSelectedBtn;
    @BindView(R.id.listView)
    ListView mListView;

    /**
     * Created in the constructor, so it is bound to that thread's Looper; the loader thread in
     * loadData posts its results through it.
     */
    private Handler handler;

    /**
     * Created in onViewClicked. loadData, updateViewState and the click handlers all dereference
     * it, so they rely on onViewClicked having run first.
     */
    private RecordFileDelListAdapter adapter;

    public LiveRecordFragment() {
        handler = new Handler();
    }

    @Override
    public int getMenuId() {
        return R.layout.fragment_liverecord;
    }

    @Override
    public void registerListeners() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void loadData() {
        // Runs first so the list state reflects the adapter before loading; with nothing found,
        // that state stays.
        updateViewState();
        // Without a mounted SD card, only a toast is shown and no folders are loaded.
        if (!FileUtils2.isSdCardMounted()) {
            showToastRes(R.string.sdcard_state_error);
            return;
        }
        new Thread() {
            @Override
            public void run() {
                final List<FolderInfo> folders = new ArrayList<>();
                if (service != null) {
                    final List<File> files = service.getRecordDirs();
                    if (files != null) {
                        // Null entries are skipped; each remaining directory becomes one
                        // FolderInfo.
                        for (final File file : files) {
                            if (file != null) {
                                final FolderInfo folderInfo = new FolderInfo(file);
                                folders.add(folderInfo);
                            }
                        }
                    }
                    // Only a non-empty result is posted, so with no folders the adapter keeps its
                    // current items.
                    if (folders.size() > 0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // setItems runs on the handler's thread, not the loader thread,
                                // because the adapter backs the ListView.
                                adapter.setItems(folders);
                                updateViewState();
                            }
                        });
                    }
                }
            }
        }.start();
    }

    @Override
    public void onSaveState(Bundle outState) {

    }

    @Override
    public void onViewClicked(View contentView) {
        // The save location is shown only when service is available.
        if (service != null) {
            String path = service.getRecordPath();
            mPathTextView.setVisibility(View.VISIBLE);
            mPathTextView.setText(getString(R.string.record_save_file) + FileUtils2.toSdcardPath(path));
        }
        contentView.findViewById(R.id.exit_btn).setVisibility(View.VISIBLE);
        // Exit leaves edit mode, which also clears the selection.
        contentView.findViewById(R.id.exit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setEditMode(false);
                updateViewState();
            }
        });
        // Starts empty; loadData replaces the items once the folders are read.
        adapter = new RecordFileDelListAdapter(context, new ArrayList<>());
        mListView.setAdapter(adapter);
        adapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object o) {
                final FolderInfo folderInfo = (FolderInfo) o;
                // In edit mode a tap toggles selection. Otherwise it plays the folder's first
                // path, and a folder with no paths does nothing.
                if (view.getId() == R.id.item_layout) {
                    if (adapter.isEditMode()) {
                        selectRecordFile(folderInfo);
                        updateViewState();
                    } else {
                        if (folderInfo.getPaths() != null && folderInfo.getPaths().size() > 0) {
                            String path = folderInfo.getPaths().get(0);
                            IntentHelper.playVideo(getActivity(), path);
                        }
                    }
                } else if (view.getId() == R.id.item_share_layout) {//分享点击事件
                    // Shares the first path as a file; a folder with no paths gets a
                    // parameter-error toast.
                    if (folderInfo.getPaths() != null && folderInfo.getPaths().size() > 0) {
                        final String path = folderInfo.getPaths().get(0);
                        ShareUtils.shareFile(context, new File(path));
                    } else {
                        showToastRes(R.string.param_error);
                    }
                } else if (view.getId() == R.id.item_del_layout) {
                    // Single delete reuses the shared confirm dialog with a one-element list
                    // holding the folder's absolute path, the same form del() uses for a
                    // selection.
                    getMessageDialog().setMessage(getString(R.string.prompt_delete, folderInfo.getDir().getName()));
                    List data = new ArrayList();
                    data.add(folderInfo.getDir().getAbsolutePath());
                    getMessageDialog().setData(data);
                    showMessageDialog();
                }
            }
        });
        adapter.setItemListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(View view, int position, Object o) {
                if (view.getId() == R.id.item_layout) {
                    if (o instanceof FolderInfo) {
                        final FolderInfo folderInfo = (FolderInfo) o;
                        // The first select leaves normal mode and selects the touched folder; in
                        // edit mode it only toggles. Either way the labels are refreshed.
                        if (!adapter.isEditMode()) {
                            setEditMode(true);
                            selectRecordFile(folderInfo);
                            updateViewState();
                        } else {
                            selectRecordFile(folderInfo);
                            updateViewState();
                        }
                    }
                }
            }
        });
        setMessageDialogListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object o) {
                dialog.dismiss();
                // The dialog data is set as a list of path strings by the delete item action and
                // by del().
                List<String> inputs = (List<String>) o;
                Observable<String> observable = Observable.fromIterable(inputs);
                // Deletion runs on an io thread; observeOn below brings each result back to the
                // main thread for the adapter.
                observable = observable.subscribeOn(Schedulers.io());
                showLoadingDialogWithRes(R.string.deleting);
                observable.map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Throwable {
                        // Errors are caught and the path is still returned; only paths that no
                        // longer exist are removed from the list.
                        try {
                            FileUtils2.deleteRecursively(context, s);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return s;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(String o) {
                        // An item is removed only if its path is gone from disk. For example, if
                        // two folders are confirmed and deleting one throws while that folder
                        // still exists, only the other leaves the list.
                        if (!new File(o).exists()) {
                            adapter.removeItem(o);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                        updateViewState();
                    }
                });
            }

            @Override
            public void onCancel(Dialog dialog, Object o) {
                dialog.dismiss();
            }
        });
        // The add button is hidden in the live edition.
        if (AppConfig.isLiveEdition()) {
            contentView.findViewById(R.id.add_btn).setVisibility(View.GONE);
        }
    }

    private void selectRecordFile(FolderInfo folderInfo) {
        // Selection is keyed by the folder's absolute path, matching the strings that add() and
        // del() read back.
        adapter.toggleSelection(folderInfo.getDir().getAbsolutePath());
    }

    @OnClick(R.id.select_btn)
    public void select() {
        // When everything is selected, the button clears the selection; otherwise it selects all.
        // With an empty list both counts are 0, so it clears.
        if (adapter.getSelectedCount() == adapter.getCount()) {
            adapter.clearSelection();
            updateViewState();
        } else {
            adapter.selectAll();
            updateViewState();
        }

    }

    @OnClick(R.id.add_btn)
    public void add() {
        // Exactly one selection is required; zero and more than one get different toasts.
        if (adapter.getSelectedCount() == 0) {
            showToastRes(R.string.record_add_null_toast);
            return;
        }
        if (adapter.getSelectedCount() > 1) {
            showToastRes(R.string.record_add_more_toast);
            return;
        }
        Iterator<String> iterator = adapter.getSelectedPaths().iterator();
        if (iterator.hasNext()) {
            String path = iterator.next();
            Intent intent = new Intent(context, InputAddRecordActivity.class);
            intent.putExtra(IntentKey.path.getKey(), path);
            // Request code 255 is matched in onActivityResult.
            startActivityForResult(intent, 255);
        }
    }

    @OnClick(R.id.del_btn)
    public void del() {
        if (adapter.getSelectedCount() == 0) {
            showToastRes(R.string.record_delete_null_toast);
            return;
        }
        getMessageDialog().setMessage(getString(R.string.record_delete_prompt));
        List data = new ArrayList();
        // The selected paths are copied into a new list now, so a later selection change does not
        // alter what the confirm deletes.
        data.addAll(adapter.getSelectedPaths());
        getMessageDialog().setData(data);
        showMessageDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success, service saves its sources and the host activity closes; a cancelled add
        // leaves this screen open.
        if (requestCode == 255) {
            if (resultCode == Activity.RESULT_OK) {
                if (service != null) {
                    service.saveSources();
                }
                getActivity().finish();
            }
        }
    }

    private void showEmpty() {
        mEmptyLayout.setErrorType(3);
    }

    private void showContent() {
        mEmptyLayout.setErrorType(4);
    }

    private void updateViewState() {
        // Equal counts, including 0 of 0 on an empty list, show the unselect-all label, matching
        // the test in select().
        if (adapter.getSelectedCount() == adapter.getCount()) {
            mSelectedBtn.setText(R.string.all_unselect);
        } else {
            mSelectedBtn.setText(R.string.all_select);
        }

        // An empty list hides the bottom bar and tips. A non-empty one shows the tips and leaves
        // the bottom bar to setEditMode.
        if (adapter.getCount() == 0) {
            showEmpty();
            mBottomView.setVisibility(View.GONE);
            mTipTexts.setVisibility(View.GONE);
        } else {
            showContent();
            mTipTexts.setVisibility(View.VISIBLE);
        }
    }

    private void setEditMode(boolean edit) {
        adapter.setEditMode(edit);
        if (edit) {
            mBottomView.setVisibility(View.VISIBLE);
        } else {
            // Leaving edit mode drops the selection, so the next edit mode starts with nothing
            // selected.
            adapter.clearSelection();
            mBottomView.setVisibility(View.GONE);
        }
    }
}

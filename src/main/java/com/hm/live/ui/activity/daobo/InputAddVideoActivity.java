/*
 * Builds or edits a video source made from local file paths, saved through the service as a
 * File/Mp4 source. The user picks files in VideoPickActivity, reorders or deletes them in a
 * drag-sort list, and names the source. onNewIntent2 reads the edit record, any preset paths and
 * the theme flags. initViews binds the adapter over the shared paths list and initData fills that
 * list, so initViews must run first or refreshList hits a null adapter. In edit mode an
 * aspect-ratio choice goes to the service at once, and onCreate2 saves sources when that happened.
 */
package com.hm.live.ui.activity.daobo;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.VideoPickActivity;
import com.hm.live.ui.adapter.InputVideoSortListAdapter;
import com.hm.live.ui.widgets.dragsort.DragSortListView;

import app.audio.type.AspectRatioMode;
import app.audio.type.InputType;
import app.audio.type.SourceType;
import app.base2.TitleBarActivity;
import app.manager.IntentHelper;
import app.model3.IntentKey;
import app.model3.PhoneRotation;
import app.model3.ActionCode;
import app.stream.SourceRecord;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.util3.AppUtils;
import drag.DragFloatViewManager;

import java.util.ArrayList;
import java.util.List;

public class InputAddVideoActivity extends TitleBarActivity {
    @BindView(R.id.name_edit)
    EditText mNameEdit;

    @BindView(R.id.listView)
    DragSortListView mListView;

    /**
     * 视频显示模式
     */
    @BindView(R.id.info_video_show_desc)
    TextView mVideoShowDesc;

    /**
     * Paths handed in by the caller for a new source. Null means none were given, and initData
     * then opens the picker straight away.
     */
    private ArrayList<String> initialPaths;
    private InputVideoSortListAdapter adapter;
    /**
     * Working list of file paths in play order. The adapter is built over it, and every picker
     * result, drop and removal edits it before calling refreshList.
     */
    private List<String> paths = new ArrayList<>();
    /**
     * 编辑的视频记录
     */
    private SourceRecord editItem;
    /**
     * Set once an aspect-ratio change has been sent to the service, so onCreate2 knows to persist
     * sources.
     */
    private boolean modified;

    /**
     * darkTheme comes from the flag extra. landscape is read from the direction extra only when
     * darkTheme is set; otherwise it stays false.
     */
    boolean darkTheme;
    boolean landscape;

    /**
     * adapter is assigned only in initViews, so this must not run before it.
     */
    private void refreshList() {
        adapter.setItems(paths);
    }

    /**
     * Persists sources only when an aspect change was applied on this screen. An add or edit
     * through clickSet does not set the flag.
     */
    @Override
    public void onCreate2() {
        if (modified && service != null) {
            service.saveSources();
        }
    }
    
    /**
     * Supplies the layout resource for this screen.
     */
    @Override
    public int getBitrate() {
        return R.layout.activity_input_add_video;
    }

    @Override
    public void getId() {
    }

    /**
     * Sends a separate copy of the current paths so the picker shows the existing selection, plus
     * the theme flags so it matches this screen. The result comes back under request code 0xFF.
     */
    @OnClick(R.id.pick_btn)
    public void clickPick() {
        ArrayList<String> list = new ArrayList<>();
        list.addAll(paths);
        Intent intent = new Intent(this, VideoPickActivity.class);
        intent.putExtra(IntentKey.path.getKey(), list);
        intent.putExtra(IntentKey.flag.getKey(), darkTheme);
        intent.putExtra(IntentKey.direction.getKey(), landscape);
        startActivityForResult(intent, 0xFF);
    }

    @OnClick(R.id.set_btn)
    public void clickSet() {
        // Needs a non-blank name and at least one path. If service is null nothing is saved and
        // the screen stays open.
        String name = mNameEdit.getText().toString();
        if (AppUtils.isBlank(name)) {
            showErrorToastRes(R.string.source_add_name_error);
            return;
        }

        if (paths.size() == 0) {
            showErrorToastRes(R.string.source_add_mp4_error);
            return;
        }

        ArrayList<String> list = new ArrayList<>();
        list.addAll(paths);

        if (service != null) {
            SourceRecord source = new SourceRecord();
            // Edit mode starts from a copy of the edited record, so fields not shown here are
            // kept, and its input and device types are not reset.
            if (null != editItem) {
                source.copyFrom(editItem);
            }

            // The list is a fresh copy, so later edits to paths do not change it.
            source.setFilePathList(list);
            source.setName2(name);
            source.addFilePath(null);

            if (null != editItem) {
                service.updateSource(source);
            } else {
                // Only new sources get the File input type and the Mp4 device type.
                source.setVideoSource(InputType.File);
                source.setDevType(SourceType.Mp4);
                service.addSource(source);
            }
            // The tag is read after the add or update and returned to the caller under the data
            // key.
            String tag = source.getTag();

            Intent intent = new Intent();
            intent.putExtra(IntentKey.data.getKey(), tag);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @OnClick(R.id.info_video_show_item)
    public void clickVideoShow() {
        // The aspect menu is offered only in edit mode, with the current choice pre-checked. The
        // pick returns as the resultCode under request code 0xdd, which is the same value as the
        // 0xDD branch in onActivityResult.
        if (editItem != null) {
            IntentHelper.startMenuWithCheck(this,
                    SourceHelper.toAspectType(editItem.getAspectRatioType()), 0xdd,
                    ActionCode.aspectKeep,
                    ActionCode.aspectFill,
                    ActionCode.aspectCrop);
        }
    }

    @Override
    public void initData() {
        // Edit mode retitles the screen, relabels the set button, loads the name and paths, and
        // shows the aspect row.
        if (editItem != null) {
            
            
            getTitleBar().setTitleTag(R.string.source_edit_mp4_title);
            Button button = (Button) findViewById(R.id.set_btn);
            button.setText(R.string.modify);

            mNameEdit.setText(editItem.getName2());

            // In edit mode the file path list is preferred, with the single file path as
            // the fallback. If both are null the list stays empty.
            paths.clear();
            if (editItem.getFilePathList() != null) {
                paths.addAll(editItem.getFilePathList());
            }
            else if(editItem.getFilePath() != null) {
                paths.add(editItem.getFilePath());
            }
            refreshList();

            View videoShow = findViewById(R.id.info_video_show_item);
            videoShow.setVisibility(View.VISIBLE);
            refreshVideoShowDesc();
        }
        else {
            // With preset paths, exactly one file also fills the name with that file's name
            // without its extension; with several files the name is left empty.
            if (initialPaths != null) {
                paths.clear();
                paths.addAll(initialPaths);
                refreshList();

                if (initialPaths.size() == 1) {
                    mNameEdit.setText(AppUtils.getFileNameWithoutExtension(initialPaths.get(0)));
                }
            }
            else {
                // With neither an edit record nor preset paths, the picker opens at once.
                clickPick();
            }
        }

        // The extra button appears only when a service is bound, SnService reports that it is
        // running, and the theme is not dark.
        if (service != null &&
            SnService.isServiceRunning()) {
            if (!darkTheme) {
                View set2 = findViewById(R.id.set_btn2);
                set2.setVisibility(View.VISIBLE);
                set2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Batch add: each path becomes its own File/Mp4 source named after its
                        // file, and the name field is ignored. Unlike clickSet, the result carries
                        // no tag.
                        if (paths.size() == 0) {
                            showErrorToastRes(R.string.source_add_mp4_error);
                            return;
                        }

                        if (service != null) {
                            for (String path : paths) {
                                SourceRecord source = new SourceRecord();

                                source.setName2(AppUtils.getFileNameWithoutExtension(path));

                                ArrayList<String> list = new ArrayList<>();
                                list.add(path);
                                source.setFilePathList(list);

                                source.setVideoSource(InputType.File);
                                source.setDevType(SourceType.Mp4);
                                service.addSource(source);
                            }
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void initViews() {
        // Dark theme in portrait restyles the title bar with the dialog colours and the dark back
        // icon.
        if (darkTheme && !landscape) {
            getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.dialog_titlebarBgColor));
            getTitleBar().setTitleColor(getResources().getColor(R.color.dialog_titlebarTextcolor));
            getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back_dark);
        }

        adapter = new InputVideoSortListAdapter(this, paths);
        mListView.setAdapter(adapter);

        // Rows are deleted through their item_delete view and dragged by their item_drag handle.
        // The drop and remove listeners below apply those gestures to paths.
        DragFloatViewManager dragFloatViewManager = new DragFloatViewManager(mListView);
        dragFloatViewManager.setRemoveEnabled(true);
        dragFloatViewManager.setRemoveViewId(R.id.item_delete);
        dragFloatViewManager.setRemoveMode(0);

        dragFloatViewManager.setDragHandleId(R.id.item_drag);
        dragFloatViewManager.setSortEnabled(true);
        dragFloatViewManager.setDragInitMode(0);

        mListView.setFloatViewManager(dragFloatViewManager);
        mListView.setOnTouchListener(dragFloatViewManager);
        mListView.setDragEnabled(true);

        mListView.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // Moves one entry. For [a, b, c] and drop(0, 2), removing index 0 gives [b, c],
                // and inserting at 2 gives [b, c, a].
                if (from != to) {
                    String item = paths.get(from);
                    paths.remove(from);
                    paths.add(to, item);
                    refreshList();
                }
            }
        });


        mListView.setRemoveListener(new DragSortListView.RemoveListener() {
            @Override
            public void remove(int which) {
                // which indexes paths directly, so the list rows and paths must stay in the same
                // order.
                paths.remove(which);
                refreshList();
            }
        });
    }

    /**
     * Dark-theme screens opt out of theme updates, and likewise of the status bar below.
     */
    @Override
    protected boolean isThemeUpdatable() {
        return !darkTheme;
    }

    @Override
    public void onNewIntent2(Intent intent) {
        // The edit record and the preset paths are read only when their extras are present.
        // darkTheme defaults to false.
        if (getIntent().hasExtra(IntentKey.parcelable.getKey())) {
            editItem = (SourceRecord) intent.getSerializableExtra(IntentKey.parcelable.getKey());
        }
        
        if (getIntent().hasExtra(IntentKey.path.getKey())) {
            initialPaths = intent.getStringArrayListExtra(IntentKey.path.getKey());
        }

        darkTheme = intent.getBooleanExtra(IntentKey.flag.getKey(), false);

        if (darkTheme) {
            landscape = intent.getBooleanExtra(IntentKey.direction.getKey(), false);
            if (!landscape) {
                // Dark theme in portrait locks the orientation to the default rotation's flag.
                // Dark theme in either orientation goes full screen.
                setRequestedOrientation(PhoneRotation.getDefault().getFlag());
            }
            ScreenUtils.setFullScreenFlags(getWindow());
        }
    }

    /**
     * Shows the label of the edited record's aspect type; does nothing when adding.
     */
    public void refreshVideoShowDesc() {
        if (editItem != null) {
            String desc = getString(SourceHelper.toAspectType(editItem.getAspectRatioType()).getLabelRes());
            mVideoShowDesc.setText(desc);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0xFF) {
            if (resultCode == RESULT_OK) {
                // An OK result with no path list, or an empty one, keeps the old list and shows a
                // parameter error.
                ArrayList<String> newFiles = data.getStringArrayListExtra(IntentKey.path.getKey());
                if (newFiles == null || newFiles.size() <= 0) {
                    showErrorToastRes(R.string.param_error);
                    return;
                }

                // The picker was given the current selection, so its result replaces paths as a
                // whole rather than being appended.
                paths.clear();
                paths.addAll(newFiles);
                // Auto-naming happens only for a single file and only while the name field is
                // empty, so a typed name is kept.
                if (paths.size() == 1 &&
                    mNameEdit.length() == 0) {
                    mNameEdit.setText(AppUtils.getFileNameWithoutExtension(paths.get(0)));
                }
                refreshList();
            }
        }
        else if (requestCode == 0xDD) {
            // Here resultCode carries the chosen menu action. Unknown codes, or actions with no
            // aspect mode, are ignored.
            ActionCode option = ActionCode.fromCode(resultCode);
            if (option != null) {
                AspectRatioMode mode = SourceHelper.toAspectMode(option);
                if (mode != null && editItem != null) {
                    // The change is applied to the local record and sent to the service at once.
                    // modified then makes onCreate2 save sources.
                    editItem.setAspectRatioType(mode);
                    refreshVideoShowDesc();

                    if (service != null) {
                        service.setAspectRatio(editItem.getTag(), mode);
                        modified = true;
                    }
                }
            }
        }
    }


    @Override
    protected boolean isStatusBarEnabled() {
        return !darkTheme;
    }
}

/*
 * Lists one recording folder per storage volume and lets the user pick where recordings are saved.
 * The selected path is kept as the title bar's tag: item clicks and the service's current path
 * write it. The confirm button reads the tag, passes it to service.setRecordPath and finishes with
 * RESULT_OK. The back button finishes without setting a result.
 */
package com.hm.live.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import app.adapter.OnItemActionListener;
import app.base2.TitleBarActivity;
import app.util2.FileUtils2;

import butterknife.BindView;

import account.StringPair;

import com.hm.live.R;
import com.hm.live.ui.adapter.RecordPathListAdapter;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.titlebar.TitleBar;
import com.hm.live.ui.widgets.titlebar.TitleBarItemFactory;

import java.util.List;

public class RecordPathPickActivity extends TitleBarActivity {

    @BindView(R.id.empty)
    EmptyLayout mEmptyLayout;

    @BindView(R.id.listView)
    ListView mListView;

    private RecordPathListAdapter pathAdapter;

    private TitleBarItemFactory.ImageItem titleConfirmButton;

    /**
     * The tag holds the pending choice; null means nothing is selected, and then the confirm
     * button shows an error instead of finishing.
     */
    private void setPathTag(String path) {
        if (path == null) {
            getTitleBar().setTag(null);
        } else {
            getTitleBar().setTag(path);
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
        return R.layout.activity_record_path_pick;
    }

    @Override
    public void getId() {
    }

    @Override
    public void getIp() {
        // pathAdapter is created in initViews, so this needs initViews to have run first.
        if (pathAdapter.getCount() > 0) {
            showContentState();
        } else {
            showEmptyState();
        }

        // Without a service nothing is preselected and the tag stays unset, so confirming shows
        // the error toast until an item is tapped.
        if (service != null) {
            String pickPath = service.getRecordPath();
            pathAdapter.setSelectedPath(pickPath);
            setPathTag(pickPath);
        }
    }

    @Override
    protected void initViews() {
        getTitleBar().setTitleTag(R.string.record_save_file_pick);
        titleConfirmButton = getTitleBar().addImageButton(R.drawable.titlebar_ic_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getTitleBar().getTag() != null) {
                    String path = (String) getTitleBar().getTag();
                    // With no service the choice is not stored, but the screen still finishes with
                    // RESULT_OK.
                    if (service != null) {
                        service.setRecordPath(path);
                    }
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    showErrorToastRes(R.string.record_save_file_pick);
                }
            }
        });
        getTitleBar().setOnTitleBtnOnClickListener(new TitleBar.OnBtnClickListener() {
            @Override
            public void onBtnClick(View v) {
                finish();
            }
        });

        List<StringPair> roots = FileUtils2.listStorageVolumes(getApplicationContext(), true);
        for (StringPair item : roots) {
            // Each volume's key is replaced in place by the absolute path of the live video folder
            // that FileUtils2 returns for that volume, so the adapter and the selection work with
            // folder paths rather than volume roots.
            item.setKey(FileUtils2.getVhubLiveVideoDir(item.getKey()).getAbsolutePath());
        }
        pathAdapter = new RecordPathListAdapter(this, roots);
        mListView.setAdapter(pathAdapter);
        pathAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                StringPair item = (StringPair) data;
                // Highlights the row and records its path in the title bar tag in one step, so the
                // two stay in agreement.
                pathAdapter.setSelectedPath(item.getKey());
                setPathTag(item.getKey());
            }
        });
    }

    @Override
    public void onNewIntent2(Intent intent) {
    }

}

/*
 * Shows video files as selectable rows, starting with the path list from the launching intent as
 * the selection. When the button is tapped, it passes the chosen paths as File objects to the
 * shared FileListManager. The activity registers itself as a FileListCallback in getId and
 * unregisters in onCreate2. File lists arriving through sendFiles are posted to the handler with
 * what code 255, and getIp builds the adapter over fileList, which starts empty.
 */
package com.hm.live.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.manager.FileListCallback;
import com.hm.live.manager.FileListManager;
import app.base2.BaseActivity2;
import app.model3.IntentKey;
import androidx.fragment.app.Fragment;
import com.hm.live.ui.adapter.VideoSelectListAdapter;
import com.hm.live.ui.widgets.EmptyLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class VideoSelectListActivity extends BaseActivity2 implements FileListCallback{

    @BindView(R.id.empty)
    EmptyLayout mEmptyLayout;
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.set_btn)
    Button mButton;
    VideoSelectListAdapter adapter;
    List  fileList;
    private Handler handler = new SelectHandler(this);
    FileListManager controller = FileListManager.getInstance();

    @Override
    public void sendFiles(List list) {
        // Hand the list over to the UI thread
        sendMessageWithObject(handler, 255, list);
    }

    @Override
    public void onNewIntent2(Intent intent) {

    }

    @Override
    public void getIp() {
        fileList = new ArrayList<>();
        adapter = new VideoSelectListAdapter(this,fileList);
        // These intent paths become the initial selection, so rows whose absolute path matches one
        // of them show as checked.
        List list = getIntent().getStringArrayListExtra(IntentKey.list.key());
        adapter.setSelection(list);
        mListView.setAdapter(adapter);
    }

    @Override
    public int getBitrate() {
        // Supplies the activity's layout resource id.
        return R.layout.activity_video_list;
    }

    @Override
    public void showEmptyError() {
        // Hiding the progress and switching the empty layout to its error state both happen only
        // while the manager reference is set.
        if(controller != null){
            controller.hideProgress();
        mEmptyLayout.setErrorType(2);
        }
    }

    @Override
    public void getId() {
        // Registering here lets the manager call sendFiles and showEmptyError on this activity.
        FileListManager.getInstance().addCallback(this);

    }

    @Override
    public void onCreate2() {
        FileListManager.getInstance().removeCallback(this);

    }

    @Override
    protected Fragment[] getFragments() {
        return null;
    }

    @OnClick(R.id.set_btn)
    public void set(){
        // getSelected returns the adapter's live list, and each path becomes a File in the order
        // it was selected.
        List<String> strings = adapter.getSelected();
        List<File> files = new ArrayList<>();
        for (String file : strings) {
            files.add(new File(file));
        }
        if(controller != null){
            controller.onFilesSelected(files);
        }


    }
}

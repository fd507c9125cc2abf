/*
 * Lists video files reported by FileListManager and opens VideoSelectListActivity with their
 * paths. The activity registers as a FileListCallback in getId and unregisters in onCreate2. getIp
 * asks the manager to load, and results come back through sendFiles, which passes them with code
 * 255 to the handler. fileList is the list the adapter is built on.
 */
package com.hm.live.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.manager.FileListCallback;
import com.hm.live.manager.FileListManager;
import app.base2.TitleBarActivity;
import com.hm.live.ui.adapter.VideoListAdapter;
import app.model3.IntentKey;
import com.hm.live.ui.widgets.EmptyLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class VideoListActivity extends TitleBarActivity implements FileListCallback {
	@BindView(R.id.empty) EmptyLayout mEmptyLayout;
	@BindView(R.id.listView) ListView mListView;

	List fileList;
	FileListManager data = FileListManager.getInstance();
	VideoListAdapter adapter;

	@OnClick(R.id.set_btn)
	public void clickAdd() {
		ArrayList<String> list = new ArrayList<>();
		// fileList is a raw List read as File elements. Every absolute path goes into the extra in
		// list order, so an empty list still opens the picker, with an empty list.
		for (File file : (List<File>) fileList) {
			list.add(file.getAbsolutePath());
		}
		Intent intent = new Intent(this, VideoSelectListActivity.class);
		intent.putStringArrayListExtra(IntentKey.list.getKey(), list);
		startActivity(intent);
	}

	@Override
	public void onNewIntent2(Intent intent) {
	}

	@Override
	protected void initViews() {
		// fileList starts empty here; clickAdd iterates it, so it has to be set before any click.
		fileList = new ArrayList();
		adapter = new VideoListAdapter(this, fileList);
		mListView.setAdapter(adapter);
	}

	@Override
	public void getIp() {
		if (data != null) {
			// Nothing is loaded and the empty layout is not changed when there is no manager
			// instance.
			data.load();
			mEmptyLayout.setErrorType(2);
		}
	}

	/**
	 * Hands the list over to the UI thread (as VideoSelectListActivity does).
	 */
	@Override
	public void sendFiles(List files) {
		sendMessageWithObj(handler, 255, files);
	}

	@Override
	public int getBitrate() {
		return R.layout.activity_video_list;
	}

	@Override
	public void getId() {
		FileListManager.getInstance().addCallback(this);
	}

	@Override
	public void onCreate2() {
		FileListManager.getInstance().removeCallback(this);
		// Pending messages are dropped along with the callback, so no file list is handled after
		// unregistering.
		handler.removeCallbacksAndMessages(null);
	}

	private Handler handler = new VideoListHandler(this);
}

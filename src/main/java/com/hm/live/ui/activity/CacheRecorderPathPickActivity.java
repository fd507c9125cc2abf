/*
 * Lets the user choose the storage volume whose video directory receives recordings. initViews
 * replaces each volume's path with its video directory and lists the volumes. A tap marks an entry
 * in the adapter and stores its path as the title bar's tag. The confirm button writes that path
 * to the service and returns RESULT_OK. getIp preselects the service's current path.
 */
package com.hm.live.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.adapter.RecordPathListAdapter;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.titlebar.TitleBar;
import com.hm.live.ui.widgets.titlebar.TitleBarItemFactory;

import java.util.List;

import app.adapter.OnItemActionListener;
import app.base2.TitleBarActivity;
import app.util2.FileUtils2;

import account.StringPair;

public class CacheRecorderPathPickActivity extends TitleBarActivity {
	
	@BindView(R.id.empty)
	EmptyLayout mEmptyLayout;
	@BindView(R.id.listView)
	ListView mListView;
	
	private RecordPathListAdapter pathAdapter;
	
	private TitleBarItemFactory.ImageItem confirmButton;
	
	@Override
	public void onCreate2() {
	}
	
	/**
	 * The title bar tag holds the chosen path; a null tag means nothing is chosen, and the confirm
	 * button then shows a hint.
	 */
	private void setPathTag(String path) {
		if (path == null) {
			getTitleBar().setTag(null);
		} else {
			getTitleBar().setTag(path);
		}
	}
	
	@Override
	public int getBitrate() {
		return R.layout.activity_record_path_pick;
	}
	
	@Override
	public void getId() {
	}
	
	/**
	 * Needs pathAdapter from initViews; the current path is preselected only while service is
	 * available.
	 */
	@Override
	public void getIp() {
		if (pathAdapter.getCount() > 0) {
			showEmptyState();
		} else {
			showLoadingState();
		}
		if (service != null) {
			String p = service.getDotVideoPath();
			pathAdapter.setSelectedPath(p);
			setPathTag(p);
		}
	}
	
	private void showEmptyState() {
		mEmptyLayout.setErrorType(4);
	}
	
	private void showLoadingState() {
		mEmptyLayout.setErrorType(3);
	}
	
	@Override
	protected void initViews() {
		getTitleBar().setTitleTag(R.string.cache_recorder_save_file_pick);
		confirmButton = getTitleBar().addImageButton(R.drawable.titlebar_ic_confirm, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no chosen path, nothing is saved and the screen stays open; with a path but
				// no service, RESULT_OK is still returned without saving.
				if (getTitleBar().getTag() != null) {
					String path = (String) getTitleBar().getTag();
					if (service != null) {
						service.setDotVideoPath(path);
					}
					setResult(RESULT_OK);
					finish();
				} else {
					showErrorToastRes(R.string.cache_recorder_save_file_pick);
				}
			}
		});
		getTitleBar().setOnTitleBtnOnClickListener(new TitleBar.OnBtnClickListener() {
			@Override
			public void onBtnClick(View v) {
				finish();
			}
		});
		// Each volume's key is overwritten in place with the absolute path of its video directory,
		// so both the adapter and the tag use that directory path.
		List<StringPair> origins = FileUtils2.listStorageVolumes(getApplicationContext(), true);
		for (StringPair pair : origins) {
			pair.setKey(FileUtils2.getVhubDotVideoDir(pair.getKey()).getAbsolutePath());
		}
		pathAdapter = new RecordPathListAdapter(this, origins);
		mListView.setAdapter(pathAdapter);
		pathAdapter.setActivityListener(new OnItemActionListener() {
			@Override
			public void onItemClick(View view, int position, Object item) {
				// Items are cast to StringPair, so anything else in the adapter would throw here.
				StringPair pair = (StringPair) item;
				pathAdapter.setSelectedPath(pair.getKey());
				setPathTag(pair.getKey());
			}
		});
	}
	
	@Override
	public void onNewIntent2(Intent intent) {
	}
}

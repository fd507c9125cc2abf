/*
 * Lists the recorded video files from the service's record directory and lets the user play,
 * share, rename or delete them. Files are listed and probed on a background thread and the sorted
 * VideoInfo list is handed to the adapter on the UI thread. Edit mode, kept by the adapter,
 * switches item taps from playback to selection, swaps the title buttons and shows the delete
 * button. Deletion runs file by file on an RxJava io scheduler and removes each entry whose file
 * is gone. Rename goes through a result from a separate screen, after which the list is reloaded.
 */
package com.hm.live.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.adapter.VideoInfoListAdapter;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.titlebar.TitleBar;
import com.hm.live.ui.widgets.titlebar.TitleBarItemFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.base2.TitleBarActivity;

import app.model3.IntentKey;

import app.adapter.OnItemActionListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.util2.FileTypes;
import app.util2.FileUtils2;
import app.util2.ShareUtils;
import app.util2.VideoInfo;
import app.util2.VideoProbe;

import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;

import app.util3.AppUtils;
import app.util3.HmLogger;

import app.manager.IntentHelper;

import io.reactivex.rxjava3.disposables.Disposable;

public class ScreenVideoActivity extends TitleBarActivity {

	@BindView(R.id.listView)
	ListView mListView;

	@BindView(R.id.empty)
	EmptyLayout emptyLayout;

	@BindView(R.id.del_btn)
	View mDelBtn;

	@BindView(R.id.path_text)
	TextView mPathTextView;

	/**
	 * Shared with the adapter; only replaced in full on the UI thread by loadVideos.
	 */
	List<VideoInfo> videoList = new ArrayList<>();
	VideoInfoListAdapter videoAdapter;
	String recordDirPath;
	/**
	 * Path of the item sent to the rename screen; read back in onActivityResult.
	 */
	String pendingRenamePath;
	private TitleBarItemFactory.TextItem selectAllAction;
	private TitleBarItemFactory.TextItem editAction;

	private Handler mHandler = new Handler();

	@Override
	public void onNewIntent2(Intent intent) {

	}

	@Override
	public void onCreate2() {

	}

	@Override
	public int getBitrate() {
		return R.layout.activity_record_del;
	}

	@Override
	public void getId() {

	}

	@Override
	public void getIp() {
		loadVideos();
	}

	@Override
	protected void initViews() {
		// The title bar's back button leaves edit mode first and only closes the screen when not
		// editing.
		getTitleBar().setOnTitleBtnOnClickListener(new TitleBar.OnBtnClickListener() {
			@Override
			public void onBtnClick(View titleBarItem) {
				if (videoAdapter != null && videoAdapter.isEditMode()) {
					setEditMode(false);
				} else {
					finish();
				}
			}
		});
		getTitleBar().setTitleTag(R.string.screen_record_file);

		editAction = getTitleBar().addDefaultTextButton(R.string.edit, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setEditMode(true);
			}
		});

		selectAllAction = getTitleBar().addDefaultTextButton(R.string.all_select, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts as a toggle: when every item is selected it clears the selection, otherwise
				// it selects all.
				if (videoAdapter.getSelectedCount() == videoAdapter.getCount()) {
					videoAdapter.clearSelection();
					updateSelectionState();
				} else {
					videoAdapter.selectAll();
					updateSelectionState();
				}
			}
		});
		selectAllAction.hide();

		// Without a service recordDirPath stays null and loadVideos shows the empty state without
		// reading anything.
		if (service != null) {
			recordDirPath = service.getRecordDir();
		}

		mPathTextView.setVisibility(View.VISIBLE);
		mPathTextView.setText(getString(R.string.record_save_file) + FileUtils2.toSdcardPath(recordDirPath));


		videoAdapter = new VideoInfoListAdapter(this, videoList);
		mListView.setAdapter(videoAdapter);
		videoAdapter.setOnItemActionListener(new OnItemActionListener() {

			@Override
			public void onItemClick(View view, int position, Object data) {
				VideoInfo videoInfo = (VideoInfo) data;
				int id = view.getId();
				// Which control inside the row was tapped decides the action; in edit mode a row
				// tap toggles selection instead of playing.
				if (id == R.id.item_edit) {
					pendingRenamePath = videoInfo.getPath();
					Intent intent = new Intent(ScreenVideoActivity.this, CommenRenameActivity.class);
					intent.putExtra(IntentKey.name.getKey(), videoInfo.getName());
					// Request code 255 is the one onActivityResult matches to apply the rename.
					startActivityForResult(intent, 255);
				} else if (id == R.id.item_share) {
					ShareUtils.shareFile(ScreenVideoActivity.this,new File(videoInfo.getPath()));
				} else if (id == R.id.item_layout) {
					if (videoAdapter.isEditMode()) {
						videoAdapter.toggleSelection(videoInfo.getPath());
						updateSelectionState();
					} else {
						IntentHelper.playVideo(ScreenVideoActivity.this, videoInfo.getPath());
					}
				}
			}
		});

		setPopupCallback(new ConfirmDialog.ConfirmListener() {
			@Override
			public void onConfirm(Dialog dialog, Object data) {
				dialog.dismiss();
				deleteSelectedVideos();
			}

			@Override
			public void onCancel(Dialog dialog, Object data) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Shows the edit button only when items exist and edit mode is off; with no items both title
	 * actions are hidden and emptyLayout gets its other state.
	 */
	private void refreshEmptyState() {
		if (videoAdapter.getCount() > 0) {
			if (!videoAdapter.isEditMode()) {
				editAction.show();
			}
			emptyLayout.setErrorType(4);
		} else {
			selectAllAction.hide();
			editAction.hide();
			emptyLayout.setErrorType(3);
		}
	}

	private void deleteSelectedVideos() {
		// The selected ids are copied into a new set before deletion starts, so the loop is not
		// affected by removeItem changing the adapter's selection.
		final Set<String> idSet = new HashSet<>();
		idSet.addAll(videoAdapter.getSelectedIds());
		Observable<String> observable = Observable.fromIterable(idSet);
		// Deletion runs on the io scheduler; removal from the adapter happens on the main thread
		// after observeOn.
		observable = observable.subscribeOn(Schedulers.io());
		showLoadingProgress(R.string.deleting);
		observable.map(new Function<String, String>() {

			@Override
			public String apply(String s) throws Throwable {
				// A failed delete is only printed. The path is still emitted, and the item leaves
				// the list only if its file is gone.
				try {
					FileUtils2.deleteRecursively(getApplicationContext(), s);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return s;
			}
		}).filter(new Predicate<String>() {
			@Override
			public boolean test(String s) throws Throwable {
				// A path is removed from the list only when its file no longer exists, e.g. a
				// failed delete leaves the entry visible.
				return !new File(s).exists();
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
			@Override
			public void onNext(String data) {
				videoAdapter.removeItem(data);
			}

			@Override
			public void onSubscribe(Disposable d) {

			}

			// Runs once after all paths are processed; leaves edit mode only when the list became
			// empty.
			@Override
			public void onComplete() {
				dismissLoading();
				updateSelectionState();
				if (videoAdapter.getCount() == 0) {
					setEditMode(false);
				}
				refreshEmptyState();
			}

			@Override
			public void onError(Throwable e) {

			}
		});
	}

	/**
	 * Returns a new list, empty for null input, holding only non-directory mp4 or mkv files.
	 */
	private List<File> filterVideoFiles(List<File> files) {
		List<File> videoFiles = new ArrayList<>();
		if (files != null) {
			String currentPath = null;
			if (service != null) {
				currentPath = service.getCurrentFilePath();
			}
			for (File file : files) {
				if (file.isDirectory()) {
					continue;
				}
				if (FileTypes.isMp4OrMkv(file.getAbsolutePath())) {
					// Skips the file whose path equals service.getCurrentFilePath().
					if (currentPath != null && currentPath.equals(file.getPath())) {
						continue;
					}
					videoFiles.add(file);
				}
			}
		}
		return videoFiles;
	}

	/**
	 * A null or missing record directory only refreshes the empty state; otherwise the list is
	 * filled later, when the background thread finishes.
	 */
	private void loadVideos() {
		if (recordDirPath == null) {
			refreshEmptyState();
			return;
		}
		final File recordDir = new File(recordDirPath);
		if (recordDir.exists()) {
			new Thread() {
				@Override
				public void run() {
					List<File> videoFiles = filterVideoFiles(FileUtils2.listFilesSorted(recordDir));
					final List<VideoInfo> videos = new ArrayList<>();
					if (videoFiles != null) {
						for (File f : videoFiles) {
							try {
								// A file whose probe returns null or throws is left out of the
								// list; the error is logged and the loop goes on.
								VideoInfo info = VideoProbe.probeVideoWithTimeout(f.getAbsolutePath());
								if (info != null) {
									videos.add(info);
								}
							} catch (Exception e) {
								try {
									e.printStackTrace();
									HmLogger.logError(getClassTag(), "videoInfo error:" + f.getAbsolutePath());
								} catch (Exception e1) {
									e1.printStackTrace();
								}
							}
						}
					}
					// Sorted by VideoInfo's own ordering before being shown.
					Collections.sort(videos);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The list is rebuilt here on the UI thread, so the adapter never sees
							// a half-filled list.
							videoList.clear();
							videoList.addAll(videos);
							videoAdapter.setItems(videoList);
							refreshEmptyState();
						}
					});
				}
			}.start();
		} else {
			refreshEmptyState();
		}
	}

	@OnClick(R.id.del_btn)
	public void del() {
		// Deleting needs at least one selection; with none only a toast is shown and no popup
		// opens.
		int count = videoAdapter.getSelectedCount();
		if (count > 0) {
			showPopupMessage(getString(R.string.prompt_dele_screen_video));
		} else {
			showErrorToastRes(R.string.toast_dele_screen_video);
		}
	}

	/**
	 * Entering edit mode also calls updateSelectionState so the select-all text and delete button
	 * match the current selection at once.
	 */
	private void setEditMode(boolean editMode) {
		videoAdapter.setEditMode(editMode);
		if (editMode) {
			mDelBtn.setVisibility(View.VISIBLE);
			editAction.hide();
			selectAllAction.show();
			updateSelectionState();
		} else {
			mDelBtn.setVisibility(View.GONE);
			selectAllAction.hide();
			editAction.show();
		}
	}

	private void updateSelectionState() {
		if (videoAdapter.isEditMode()) {
			selectAllAction.show();
			// With 3 items and 3 selected the button offers unselect-all; with 2 of 3 it offers
			// select-all, and the delete button is enabled whenever the count is above zero.
			if (videoAdapter.getSelectedCount() == videoAdapter.getCount()) {
				selectAllAction.setText(R.string.all_unselect);
			} else {
				selectAllAction.setText(R.string.all_select);
			}
			if (videoAdapter.getSelectedCount() > 0) {
				mDelBtn.setEnabled(true);
			} else {
				mDelBtn.setEnabled(false);
			}
		} else {
			selectAllAction.hide();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the rename screen started with code 255 renames the file.
		if (requestCode == 255 && resultCode == RESULT_OK) {
			String newName = data.getStringExtra(IntentKey.data.getKey());
			if (!AppUtils.isBlank(pendingRenamePath)) {
				File file = new File(pendingRenamePath);
				if (file.exists()) {
					// The new file stays in the same directory and is named newName plus ".mp4".
					File newFile = new File(file.getParentFile(), newName + ".mp4");
					file.renameTo(newFile);
					// The list is reloaded 200 ms later through mHandler rather than at once.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							loadVideos();
						}
					}, 200);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back leaves edit mode first, as the title bar's back button does.
		if (videoAdapter != null && videoAdapter.isEditMode()) {
			setEditMode(false);
		} else {
			super.onBackPressed();
		}
	}

}

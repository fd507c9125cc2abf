/*
 * Lists the recorded mp4 and mkv videos found in the service's record save path. Each file is
 * probed on a worker thread, and the sorted results go to VideoInfoListAdapter on the handler's
 * thread. onViewClicked reads savePath and builds the adapter and its listeners, and loadVideos
 * relies on both. File paths serve as item ids for selection, deletion, renaming and the path list
 * sent to InputAddVideoActivity. Edit mode, held by the adapter, decides whether a tap toggles
 * selection or plays the video, and whether the bottom bar shows.
 */
package com.hm.live.ui.fragment;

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
import com.hm.live.ui.activity.CommenRenameActivity;
import com.hm.live.ui.activity.daobo.InputAddVideoActivity;
import com.hm.live.ui.adapter.VideoInfoListAdapter;
import com.hm.live.ui.base.BaseFragment;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.EmptyLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.config2.AppConfig;

import app.model3.IntentKey;

import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;

import app.manager.IntentHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.disposables.Disposable;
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

public class ScreenVideoFragment extends BaseFragment {

	@BindView(R.id.listView)
	ListView mListView;

	@BindView(R.id.empty)
	EmptyLayout emptyLayout;

	@BindView(R.id.path_text)
	TextView mPathTextView;

	@BindView(R.id.bottom_view)
	View bottomView;

	@BindView(R.id.select_btn)
	Button mSelectedBtn;

	@BindView(R.id.tips_text)
	View mTipsText;

	String savePath;

	/**
	 * Passed to the adapter when it is built and again through setItems; loadVideos changes its
	 * contents only on the handler's thread.
	 */
	List<VideoInfo> videoInfos = new ArrayList<>();
	VideoInfoListAdapter adapter;

	/**
	 * Created on the thread that builds the fragment and bound to that thread's looper; worker
	 * results and the delayed reload after a rename are posted through it.
	 */
	private Handler handler = new Handler();

	/**
	 * 根据视频列表数量更新提示文本、底部栏和空视图状态
	 */
	private void updateEmptyState() {
		if (adapter.getCount() > 0) {
			// 有视频数据，显示提示文本
			mTipsText.setVisibility(View.VISIBLE);
			// In edit mode the bottom bar is left as it is, so the actions stay reachable after
			// deleting only some items.
			if (!adapter.isEditMode()) {
				bottomView.setVisibility(View.GONE);
			}
			emptyLayout.setErrorType(4);
		} else {
			// 无视频数据，隐藏底部栏
			bottomView.setVisibility(View.GONE);
			emptyLayout.setErrorType(3);
			mTipsText.setVisibility(View.GONE);
		}
	}

	/**
	 * 删除选中的视频文件
	 * - 复制选中ID列表
	 * - 删除文件，显示加载对话框
	 * - 删除完成后更新列表和UI状态
	 */
	private void deleteSelected() {
		// A copy of the selection, so removeItem calls made while the stream runs cannot change
		// the set being iterated.
		Set<String> selectedIds = new HashSet<>();
		selectedIds.addAll(adapter.getSelectedIds());

		Observable<String> observable = Observable.fromIterable(selectedIds);
		// Deleting and the existence check run on an io thread; only removeItem and the UI updates
		// come back to the main thread.
		observable = observable.subscribeOn(Schedulers.io());
		showLoadingDialogWithRes(R.string.deleting);
		observable.map(new Function<String, String>() {
			@Override
			public String apply(String id) throws Throwable {
			try {
					// A failed delete is only printed. The id is still passed on, and the item
					// leaves the list only if its file is gone.
					FileUtils2.deleteRecursively(context.getApplicationContext(), id);
				} catch (Exception e) {
					e.printStackTrace();
				}
			return id;
			}

		}).filter(new Predicate<String>() {
			@Override
			public boolean test(String id) throws Throwable {
				return !new File(id).exists();
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
			@Override
			public void onNext(String id) {
			adapter.removeItem(id);
			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onComplete() {
			// Runs once after every id has been handled. For example, with 3 items all selected
			// and all deleted, the count drops to 0 and edit mode ends.
			dismissLoadingDialog();
			updateSelectAllButton();
			// 如果没有视频了，退出编辑模式
				if (adapter.getCount() == 0) {
					setEditMode(false);
				}
				updateEmptyState();
			}

			@Override
			public void onSubscribe(Disposable d) {
			}
		});
	}

	/**
	 * 显示删除确认对话框
	 * - 有选中项时：显示确认对话框
	 * - 无选中项时：显示错误提示
	 */
	@OnClick(R.id.delete_btn)
	public void del() {
		int selectCount = adapter.getSelectedCount();
		if (selectCount > 0) {
			// The confirm callback set in onViewClicked is what starts deleteSelected; cancelling
			// only closes the dialog.
			showSimpleMessageDialog(getString(R.string.prompt_dele_screen_video), null);
		} else {
			showToastRes(R.string.toast_dele_screen_video);
		}
	}

	/**
	 * 选择全部/取消全部
	 * - 根据当前选择状态切换：全选 ↔ 全不选
	 */
	@OnClick(R.id.select_btn)
	public void select() {
		int selectCount = adapter.getSelectedCount();
		// With an empty list 0 equals 0, so the tap clears the selection rather than selecting
		// all.
		if (selectCount == adapter.getCount()) {
			// 已全选，切换为全不选
			adapter.clearSelection();
			updateSelectAllButton();
		} else {
			// 全选
			adapter.selectAll();
			updateSelectAllButton();
		}
	}

	/**
	 * 添加选中的视频
	 * - 检查是否有选中的视频
	 * - 跳转到输入添加视频界面
	 */
	@OnClick(R.id.add_btn)
	public void add() {
		if (adapter.getSelectedCount() == 0) {
			showToastRes(R.string.screenvideo_add_null_toast);
			return;
		}
		ArrayList<String> list = new ArrayList<>();
		list.addAll(adapter.getSelectedIds());
		Intent intent = new Intent(context, InputAddVideoActivity.class);
		// The selected paths go to InputAddVideoActivity; a RESULT_OK for request 254 saves the
		// service's sources and closes the host activity.
		intent.putExtra(IntentKey.path.getKey(), list);
		startActivityForResult(intent, 254);
	}

	/**
	 * 退出编辑模式
	 * - 清除选择状态
	 * - 隐藏底部操作栏
	 */
	@OnClick(R.id.exit_btn)
	public void exit() {
		setEditMode(false);
	}

	/**
	 * 根据编辑模式切换UI状态
	 * @param edit true进入编辑模式，false退出编辑模式
	 * - 进入编辑模式：显示底部操作栏，更新全选按钮
	 * - 退出编辑模式：清除选择，隐藏底部操作栏
	 */
	private void setEditMode(boolean edit) {
		adapter.setEditMode(edit);
		if (edit) {
			bottomView.setVisibility(View.VISIBLE);
			// Called after adapter.setEditMode(true), because updateSelectAllButton does nothing
			// outside edit mode.
			updateSelectAllButton();
		} else {
			adapter.clearSelection();
			bottomView.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新全选按钮的文本显示
	 * - 全选时：显示"全不选"
	 * - 部分或未选时：显示"全选"
	 */
	private void updateSelectAllButton() {
		if (adapter.isEditMode()) {
			int selectCount = adapter.getSelectedCount();
			// Equal counts mean every item is selected, so the button offers to clear them; 0 of 0
			// also counts as all.
			if (selectCount == adapter.getCount()) {
				mSelectedBtn.setText(R.string.all_unselect);
			} else {
				mSelectedBtn.setText(R.string.all_select);
			}
		}
	}

	@Override
	public void registerListeners() {

	}

	@Override
	public int getMenuId() {
		return R.layout.fragment_screen_video;
	}

	@Override
	public void onRelease() {

	}

	@Override
	public void loadData() {
		loadVideos();
	}

	@Override
	public void onViewClicked(View view) {
		// savePath stays null if no service is attached, and loadVideos then shows only the empty
		// state.
		SnService service = this.service;
		if (service != null) {
			savePath = service.getRecordSavePath();
		}
		mPathTextView.setVisibility(View.VISIBLE);
		mPathTextView.setText(getString(R.string.record_save_file) + FileUtils2.toSdcardPath(savePath));

		adapter = new VideoInfoListAdapter(context, videoInfos);
		mListView.setAdapter(adapter);
		adapter.setActivityListener(new OnItemActionListener() {
			@Override
			public void onItemClick(View sender, int position, Object obj) {
				VideoInfo info = (VideoInfo) obj;
				switch (sender.getId()) {
				case R.id.item_edit: {
					// Kept in a field because the rename screen returns only the new name;
					// onActivityResult joins the two for request 255.
					renamePath = info.getPath();
					Intent intent = new Intent(context, CommenRenameActivity.class);
					intent.putExtra(IntentKey.name.getKey(), info.getName());
					startActivityForResult(intent, 255);
				}
					break;
				case R.id.item_share:
					ShareUtils.shareFile(context,new File(info.getPath()));
					break;
				case R.id.item_layout:
					// 处理item主体区域的点击事件
					if (adapter.isEditMode()) {
						// 编辑模式下，点击item主体区域进行选择
						adapter.toggleSelection(info.getPath());
						updateSelectAllButton();
					} else {
						// 非编辑模式下，点击item主体区域打开视频
						IntentHelper.playVideo(getActivity(), info.getPath());
					}
					break;
				}
			}
		});

		adapter.setItemListener(new OnItemSelectListener() {
			@Override
			public void onItemSelected(View sender, int position, Object obj) {
				VideoInfo info = (VideoInfo) obj;
				if (!adapter.isEditMode()) {
					// 进入编辑模式
					setEditMode(true);
					// setEditMode(false) clears the selection on exit, so on entry this toggle
					// normally selects just the pressed item.
					adapter.toggleSelection(info.getPath());
					updateSelectAllButton();
				} else {
					// 已经在编辑模式，只需要切换选择状态（不需要每次都重新设置编辑模式）
					adapter.toggleSelection(info.getPath());
					updateSelectAllButton();
				}
			}
		});


		// One listener serves the shared message dialog; del is the only caller in this class that
		// opens it, so confirming means delete.
		setMessageDialogListener(new ConfirmDialog.ConfirmListener() {
			@Override
			public void onConfirm(Dialog dialog, Object obj) {
				dialog.dismiss();
				deleteSelected();
			}

			@Override
			public void onCancel(Dialog dialog, Object obj) {
				dialog.dismiss();
			}
		});

		// Only the button is hidden; its click binding to add stays in place.
		if (AppConfig.isAddVideoHidden()) {
			view.findViewById(R.id.add_btn).setVisibility(View.GONE);
		}

	}

	@Override
	public void onSaveState(Bundle outState) {

	}

	/**
	 * 从视频列表中过滤出视频文件
	 * @param src 源文件列表
	 * @return 过滤后的视频文件列表（排除文件夹和当前录制文件）
	 */
	private List<File> filterVideoFiles(List<File> src) {
		List<File> filter = new ArrayList<>();
		if (src != null) {
			// Path of the file now being recorded, if any. It is compared by exact string with
			// File.getPath, so an in-progress recording is not listed.
			String save = null;
			if (service != null) {
				save = service.getCurrentRecordPath();
			}
			for (File file : src) {
				// 过滤条件：不是文件夹 && 是视频文件 && 不是当前录制文件
				if (!file.isDirectory() && FileTypes.isMp4OrMkv(file.getAbsolutePath()) && (save == null || !save.equals(file.getPath()))) {
					filter.add(file);
				}
			}
		}
		return filter;
	}

	/**
	 * 加载视频文件列表
	 * - 异步探测视频文件信息
	 * - 排序
	 * - 更新UI显示
	 */
	private void loadVideos() {
		if (savePath == null) {
			// 没有保存路径，显示空状态
			updateEmptyState();
			return;
		}
		File dir = new File(savePath);
		if (dir.exists()) {
			new Thread() {
				@Override
				public void run() {
					// Listing, filtering, probing and sorting all run on this thread; files are
					// probed one at a time, so load time grows with the file count.
					List<File> outs = filterVideoFiles(FileUtils2.listFilesSorted(dir));
					final List<VideoInfo> videos = new ArrayList<>();
					if (outs != null) {
						for (File file : outs) {
							try {
								VideoInfo info = VideoProbe.probeVideoWithTimeout(file.getAbsolutePath());
								if (info != null) {
									videos.add(info);
								}
							} catch (Exception e) {
								// A file whose probe throws is logged and skipped, as is a null
								// probe result, so the list can be shorter than the files found.
								try {
									e.printStackTrace();
									HmLogger.logError(getClassName(), "videoInfo error:" + file.getAbsolutePath());
								} catch (Exception e1) {
									e1.printStackTrace();
								}
							}
						}
					}
					// Uses VideoInfo's natural order, which replaces the order given by
					// listFilesSorted.
					Collections.sort(videos);
					handler.post(new Runnable() {
						@Override
						public void run() {
							// The shared list is changed only here, on the handler's thread, never
							// on the worker.
							videoInfos.clear();
							videoInfos.addAll(videos);
							adapter.setItems(videoInfos);
							updateEmptyState();
						}
					});
				}
			}.start();
		} else {
			// 目录不存在，显示空状态
			updateEmptyState();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 255) {
			if (android.app.Activity.RESULT_OK == resultCode) {
				String name = data.getStringExtra(IntentKey.data.getKey());
				// A blank renamePath means no item was chosen for editing, so there is nothing to
				// rename.
				if (AppUtils.isBlank(renamePath)) {
					return;
				}
				File file = new File(renamePath);
				if (file.exists()) {
					// The original extension is kept and the file stays in the same directory. For
					// example, "clip" becomes "clip.mp4" for an mp4 file.
					String oldName = file.getName();
					int dot = oldName.lastIndexOf('.');
					// Naming "trip" for "/rec/a.mkv" gives "/rec/trip.mkv"; the .mp4 fallback
					// applies only when the old name has no dot.
					String ext = dot >= 0 ? oldName.substring(dot) : ".mp4";
					file.renameTo(new File(file.getParentFile(), name + ext));
					// The list is reloaded after 200 ms rather than patched in place, so the new
					// name and sort position come from a fresh probe.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							loadVideos();
						}
					}, 200);
				}
			}
		} else if (requestCode == 254) {
			if (resultCode == android.app.Activity.RESULT_OK) {
				if (service != null) {
					service.saveSources();
				}
				// Closes the host activity, not only this fragment, once the add screen reports
				// success.
				getActivity().finish();
			}
		}
	}

	/**
	 * Path of the item whose rename is pending; it is set on an item_edit click and read when
	 * request 255 returns.
	 */
	String renamePath;
}

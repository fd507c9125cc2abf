/*
 * Lets the user pick one or more JPEG or PNG images and returns their absolute paths as the
 * activity result. Images come either from a media list filled by a background scan, or from a
 * file list that browses storage volumes and their directories. onNewIntent2 reads the launch
 * extras; initViews then builds the title bar and both adapters; getIp preselects paths and starts
 * the scan. selectFile toggles a path in both adapters together, but the confirm button reads the
 * selection back from the file adapter only. Directory browsing keeps a stack of visited
 * directories and tags the path text with the directory currently shown.
 */
package com.hm.live.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.adapter.BmpMoreFileListAdapter;
import com.hm.live.ui.adapter.BmpMoreListAdapter;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.titlebar.TitleBar;
import com.hm.live.ui.widgets.titlebar.TitleBarItemFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import app.adapter.OnItemActionListener;
import app.base2.BasePlainActivity;
import app.manager.IntentHelper;
import app.model3.IntentKey;
import app.model3.PhoneRotation;
import app.util2.FileTypes;
import app.util2.FileUtils2;
import app.util2.ScreenUtils;

import account.StringPair;

public class BmpMoreImagePickActivity extends BasePlainActivity {
	
	/**
	 * Only one value exists; onNewIntent2 turns the type extra into a value with valueOf, so any
	 * other string in that extra throws IllegalArgumentException.
	 */
	public enum PickType {
		normal,
		;
	}
	
	/**
	 * True while the file browser layout is shown instead of the media list; only setFileMode
	 * writes it, and the back handlers read it.
	 */
	private boolean fileMode;
	@BindView(R.id.empty)
	EmptyLayout mEmptyLayout;
	@BindView(R.id.listView_media)
	ListView mMediaListView;
	@BindView(R.id.listView)
	ListView mListView;
	@BindView(R.id.file_layout)
	View mFlieLayout;
	@BindView(R.id.file_url)
	TextView mFileUrlText;
	@BindView(R.id.file_return)
	TextView mFileReturnBtn;
	private TitleBarItemFactory.ImageItem confirmButton;
	
	/**
	 * Paths from the path extra; getIp preselects the ones whose files still exist.
	 */
	private ArrayList<String> initialPaths;
	boolean portrait;
	PickType pickType = PickType.normal;
	boolean fullscreen = true;
	private BmpMoreListAdapter mediaAdapter;
	private BmpMoreFileListAdapter fileAdapter;
	/**
	 * Holds the images found by the background scan, not the user's selection; back handling
	 * finishes at once while it is empty.
	 */
	private List<File> pickedFiles = new ArrayList<>();
	/**
	 * Starts at the filesystem root and becomes null in initViews when no storage volume is found;
	 * a null value disables the return button and makes getIp show the storage error.
	 */
	private File rootDir = new File("/");
	/**
	 * Storage volumes as key/value pairs; when an entry is opened, its key is used as a directory
	 * path.
	 */
	private List<StringPair> storages = new ArrayList<>();
	
	/**
	 * Directories entered from the file list, with the latest on top; the top entry is the
	 * directory being shown, so clickFileReturn pops it and shows the one beneath.
	 */
	private Stack<File> dirHistory = new Stack<>();
	/**
	 * Selection limit from the num extra; -1 means no limit.
	 */
	private int maxCount;
	
	/**
	 * This and resultState are copied from the launch intent and go back unchanged in the result
	 * intent.
	 */
	private int resultIndex;
	private boolean resultState;
	
	@Override
	public void onCreate2() {
	}
	
	/**
	 * The path text's tag holds the directory shown. Return is disabled at the volume list, where
	 * the tag equals rootDir, and when no directory is tagged, as when rootDir is null because no
	 * volume exists.
	 */
	private void updateReturnButton() {
		if (mFileUrlText.getTag() == null) {
			mFileReturnBtn.setEnabled(false);
		} else if (mFileUrlText.getTag().equals(rootDir)) {
			mFileReturnBtn.setEnabled(false);
		} else {
			mFileReturnBtn.setEnabled(true);
		}
	}
	
	@Override
	public int getBitrate() {
		return R.layout.activity_bmp_pick;
	}
	
	@Override
	public void getId() {
	}
	
	/**
	 * Pops the current directory and loads the one now on top; if the stack empties, or was
	 * already empty, the volume list is shown again with rootDir as the tag. Example: entering A
	 * then B gives the stack [A, B]; one return pops B and loads A, and a second pops A and shows
	 * the volumes.
	 */
	@OnClick(R.id.file_return)
	public void clickFileReturn() {
		File dirtoBrowse = null;
		if (!dirHistory.isEmpty()) {
			dirHistory.pop();
			if (!dirHistory.isEmpty()) {
				dirtoBrowse = dirHistory.peek();
			} else {
				dirtoBrowse = null;
			}
		}
		
		if (dirtoBrowse != null) {
			loadDirectory(dirtoBrowse);
		} else {
			fileAdapter.setMediaFolderData(rootDir, storages);
			if (rootDir != null) {
				mFileUrlText.setText(rootDir.getAbsolutePath());
			}
			mFileUrlText.setTag(rootDir);
		}
		updateReturnButton();
	}
	
	/**
	 * Needs both adapters from initViews, because selectFile updates each of them. Preselection
	 * runs before the scan, so the initial paths are selected even though the media list fills
	 * later.
	 */
	@Override
	public void getIp() {
		getTitleBar().setTitleTag(R.string.toast_pick_img_str);
		if (initialPaths != null) {
			for (String path : initialPaths) {
				File file = new File(path);
				if (file.exists()) {
					selectFile(file);
				}
			}
		}
		
		showEmptyState();
		
		// The image scan and filtering run off the UI thread; pickedFiles and the adapters are
		// touched only inside runOnUiThread.
		new Thread() {
			@Override
			public void run() {
				final List<File> files = new ArrayList<>();
				List<File> resultlist = filterFiles(FileUtils2.getImageFiles(getApplicationContext()));
				if (resultlist != null && resultlist.size() != 0) {
					files.addAll(resultlist);
				}
				// When no image is found, the file browser is shown instead; the storage error
				// appears only when no volume exists either.
				if (files.size() == 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (rootDir == null) {
								showErrorToastRes(R.string.sdcard_state_error);
								showLoadingState();
								updateReturnButton();
							}
							setFileMode(true);
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Scan results are appended to pickedFiles, and that same list is
							// handed to the media adapter.
							pickedFiles.addAll(files);
							mediaAdapter.setFiles(pickedFiles);
						}
					});
				}
			}
		}.start();
	}
	
	@Override
	protected void initViews() {
		// Title bar styling depends on fullscreen and portrait, so onNewIntent2 must have read
		// them first. Only fullscreen landscape gets the dark back and confirm icons; every other
		// case gets the title bar colours.
		int confirmIcon = R.drawable.titlebar_ic_confirm;
		if (fullscreen) {
			if (!portrait) {
				getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back_dark);
				confirmIcon = R.drawable.titlebar_ic_confirm_dark;
			} else {
				getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.titlebarBgColor));
				getTitleBar().setTitleColor(getResources().getColor(R.color.titlebarTextcolor));
			}
		} else {
			getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.titlebarBgColor));
			getTitleBar().setTitleColor(getResources().getColor(R.color.titlebarTextcolor));
		}
		confirmButton = getTitleBar().addImageButton(confirmIcon, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the selection from the file adapter, which selectFile keeps in step with
				// the media adapter; with nothing selected, a hint toast appears and the screen
				// stays open.
				ArrayList<String> path = fileAdapter.getSelectedPaths();
				if (null == path || path.size() == 0) {
					showErrorToastRes(R.string.toast_pick_img_str);
					return;
				}
				ArrayList<String> paths = new ArrayList<>();
				paths.addAll(path);
				Intent i = new Intent();
				i.putStringArrayListExtra(IntentKey.path.getKey(), paths);
				i.putExtra(IntentKey.index.getKey(), resultIndex);
				i.putExtra(IntentKey.state.getKey(), resultState);
				setResult(RESULT_OK, i);
				finish();
			}
		});
		
		// An empty volume list sets rootDir to null before the media adapter, the path text and
		// the file adapter receive it below, so this must run before they are built.
		List<StringPair> list = FileUtils2.getStorageVolumes(getApplicationContext());
		storages.addAll(list);
		if (storages.size() == 0) {
			rootDir = null;
		}
		
		// The title back button follows onBackPressed, except that an empty pickedFiles finishes
		// here instead of running the default back handling.
		getTitleBar().setOnTitleBtnOnClickListener(new TitleBar.OnBtnClickListener() {
			@Override
			public void onBtnClick(View v) {
				if (pickedFiles.size() == 0) {
					finish();
				} else if (fileMode) {
					setFileMode(false);
				} else {
					finish();
				}
			}
		});
		mediaAdapter = new BmpMoreListAdapter(this, new ArrayList<>(), rootDir);
		mMediaListView.setAdapter(mediaAdapter);
		// A tap on an item opens the image and a tap on its check area toggles its selection; any
		// item that is not a File switches to the file browser.
		mediaAdapter.setActivityListener(new OnItemActionListener() {
			@Override
			public void onItemClick(View view, int position, Object item) {
				if (view.getId() == R.id.item_layout) {
					if (item instanceof File) {
						File file = (File) item;
						IntentHelper.openImage(getApplicationContext(), file);
					} else {
						setFileMode(true);
					}
				} else if (view.getId() == R.id.item_check_layout) {
					if (item instanceof File) {
						File file = (File) item;
						selectFile(file);
					} else {
						setFileMode(true);
					}
				}
			}
		});
		List<Object> fileList = new ArrayList<>();
		fileList.addAll(storages);
		if (rootDir != null) {
			mFileUrlText.setText(rootDir.getAbsolutePath());
		}
		mFileUrlText.setTag(rootDir);
		
		fileAdapter = new BmpMoreFileListAdapter(this, fileList);
		mListView.setAdapter(fileAdapter);
		// Directories and volumes are pushed onto dirHistory before loading, so the stack top
		// matches the directory shown. A plain file opens from the main area and is selected from
		// its check area. Any other item in the main area acts as the return entry.
		fileAdapter.setActivityListener(new OnItemActionListener() {
			@Override
			public void onItemClick(View view, int position, Object item) {
				if (view.getId() == R.id.item_layout) {
					if (item instanceof File) {
						File file = (File) item;
						if (file.isDirectory()) {
							dirHistory.add(file);
							loadDirectory(file);
						} else {
							IntentHelper.openImage(getApplicationContext(), file);
						}
					} else if (item instanceof StringPair) {
						StringPair p = (StringPair) item;
						File dir = new File(p.getKey());
						dirHistory.add(dir);
						loadDirectory(dir);
					} else {
						clickFileReturn();
					}
				} else if (view.getId() == R.id.item_check_layout) {
					if (item instanceof File) {
						File file = (File) item;
						if (file.isDirectory()) {
							dirHistory.add(file);
							loadDirectory(file);
						} else {
							selectFile(file);
						}
					} else if (item instanceof StringPair) {
						StringPair p = (StringPair) item;
						File dir = new File(p.getKey());
						dirHistory.add(dir);
						loadDirectory(dir);
					}
				}
			}
		});
		fileAdapter.setRootDir(rootDir);
	}
	
	@Override
	protected boolean isThemeUpdatable() {
		return !fullscreen;
	}
	
	@Override
	public void onNewIntent2(Intent intent) {
		maxCount = intent.getIntExtra(IntentKey.num.getKey(), -1);
		if (intent.hasExtra(IntentKey.direction.getKey())) {
			portrait = intent.getBooleanExtra(IntentKey.direction.getKey(), false);
		}
		if (!portrait) {
			if (intent.getBooleanExtra(IntentKey.flag.getKey(), false)) {
				setRequestedOrientation(PhoneRotation.getDefault().getFlag());
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		if (intent.hasExtra(IntentKey.type.getKey())) {
			pickType = PickType.valueOf(intent.getStringExtra(IntentKey.type.getKey()));
		}
		fullscreen = intent.getBooleanExtra(IntentKey.fullscreen.getKey(), true);
		if (fullscreen) {
			ScreenUtils.setFullScreenFlags(getWindow());
		}
		if (intent.hasExtra(IntentKey.path.getKey())) {
			initialPaths = intent.getStringArrayListExtra(IntentKey.path.getKey());
		}
		resultIndex = intent.getIntExtra(IntentKey.index.getKey(), -1);
		resultState = intent.getBooleanExtra(IntentKey.state.getKey(), false);
	}
	
	/**
	 * Toggles a path in both adapters. With no limit, the title goes back to the hint when nothing
	 * is selected. With a limit, a new selection past it is refused with a toast and nothing
	 * changes, but deselecting always works. Example: with maxCount 3 and 3 selected, a new file
	 * gives 3 + 1 > 3 and is rejected; tapping a selected file drops the count to 2.
	 */
	private void selectFile(File file) {
		if (maxCount == -1) {
			fileAdapter.toggleSelection(file.getAbsolutePath());
			mediaAdapter.toggleSelect(file.getAbsolutePath());
			if (fileAdapter.getSelectedPaths().size() == 0) {
				getTitleBar().setTitleTag(R.string.toast_pick_img_str);
			} else
				getTitleBar().setTitleTag(getString(R.string.bmp_title_num, "" + fileAdapter.getSelectedPaths().size()));
		} else {
			if (!fileAdapter.isSelected(file.getAbsolutePath()) && fileAdapter.getSelectedPaths().size() + 1 > maxCount) {
				showErrorToast(getString(R.string.bmp_title_num, "" + fileAdapter.getSelectedPaths().size()));
				return;
			}
			fileAdapter.toggleSelection(file.getAbsolutePath());
			mediaAdapter.toggleSelect(file.getAbsolutePath());
			getTitleBar().setTitleTag(getString(R.string.bmp_title_num, "" + fileAdapter.getSelectedPaths().size()));
		}
	}
	
	private void showEmptyState() {
		mEmptyLayout.setErrorType(4);
	}
	
	/**
	 * Keeps directories and JPEG or PNG files in input order; null input gives an empty list
	 * rather than null.
	 */
	private List<File> filterFiles(List<File> files) {
		List<File> filteredFiles = new ArrayList<>();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory() || FileTypes.isJpegOrPng(f.getAbsolutePath())) {
					filteredFiles.add(f);
				}
			}
		}
		return filteredFiles;
	}
	
	private void showLoadingState() {
		mEmptyLayout.setErrorType(3);
	}
	
	private void setFileMode(boolean fileMode) {
		this.fileMode = fileMode;
		if (fileMode) {
			mFlieLayout.setVisibility(View.VISIBLE);
			mMediaListView.setVisibility(View.GONE);
		} else {
			mFlieLayout.setVisibility(View.GONE);
			mMediaListView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Sets the path text and tag at once, then lists the directory on a background thread. The
	 * listing is applied only if the tag still equals dir, so a slow listing for a directory the
	 * user has already left cannot replace the current one. A null dir does nothing.
	 */
	private void loadDirectory(final File dir) {
		if (dir == null) {
			return;
		}
		mFileUrlText.setText(dir.getAbsolutePath());
		mFileUrlText.setTag(dir);
		updateReturnButton();
		new Thread() {
			@Override
			public void run() {
				final List<File> directories = filterFiles(FileUtils2.listFilesSorted(dir));
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (dir.equals(mFileUrlText.getTag())) {
							fileAdapter.setFileData(dir, directories);
						}
					}
				});
			}
		}.start();
	}
	
	/**
	 * With no scanned images, the default back action runs; otherwise back first leaves the file
	 * browser and then finishes.
	 */
	@Override
	public void onBackPressed() {
		if (pickedFiles.size() == 0) {
			super.onBackPressed();
		} else if (fileMode) {
			setFileMode(false);
		} else {
			finish();
		}
	}
	
	@Override
	protected boolean isStatusBarEnabled() {
		return !fullscreen;
	}
}

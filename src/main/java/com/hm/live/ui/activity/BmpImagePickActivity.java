/*
 * Lets the user pick image files, either from a flat list of images found on the device or by
 * browsing storage volumes directory by directory. getIp lists images on a background thread and
 * shows them in the media list, or falls back to the directory browser when none are found.
 * loadDirectory lists folders the same way. The current directory is kept in the path label's tag
 * and in dirStack, which clickFileReturn unwinds. The confirm button returns the selected paths as
 * the result and finishes. onNewIntent2 reads the launch extras that set orientation,
 * multi-select, full-screen mode and pickType.
 */
package com.hm.live.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.adapter.BmpFileListAdapter;
import com.hm.live.ui.adapter.BmpListAdapter;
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
import app.model3.HotKey;
import app.model3.IntentKey;
import app.model3.NumpadKey;
import app.model3.PhoneRotation;
import app.util2.FileTypes;
import app.util2.FileUtils2;
import app.util2.KeyUtils;
import app.util2.ScreenUtils;
import account.StringPair;

public class BmpImagePickActivity extends BasePlainActivity
{
    /**
     * Chooses the file filter in filterPickable; os and normal apply the same image test.
     */
    public enum PickType {normal, logoPic, encode, os}

    @BindView(R.id.empty) EmptyLayout mEmptyLayout;
    @BindView(R.id.listView_media) ListView mMediaListView;
    @BindView(R.id.listView) ListView mListView;
    @BindView(R.id.file_layout) View mFlieLayout;
    @BindView(R.id.file_url) TextView mFileUrlText;
    @BindView(R.id.file_return) TextView mFileReturnBtn;
    private TitleBarItemFactory.ImageItem titleBarButton;

    private BmpListAdapter mediaAdapter;
    private BmpFileListAdapter fileAdapter;
    /**
     * True while the directory browser is shown instead of the media list; back handling and the
     * title button read it.
     */
    private boolean showingFileList;

    /**
     * Top of the browser; set to null in initViews when no storage volume is found, which disables
     * the return button and makes getIp show an error.
     */
    private File rootDir = new File("/");
    /**
     * Storage volumes shown at the browser's top level; each pair's value is opened as a directory
     * path.
     */
    private List<StringPair> storageRoots = new ArrayList<>();
    /**
     * Directories opened from the browser, with the current one on top; clickFileReturn pops it to
     * go back.
     */
    private Stack<File> dirStack = new Stack<>();

    boolean portrait;
    boolean multiSelect;
    
    public void initPresenter()
    {
    }

    @Override
    public int getBitrate()
    {
        return R.layout.activity_bmp_pick;
    }

    @Override
    public void getId()
    {
    }

    @Override
    public void getIp()
    {
        // The title starts as the pick prompt and later shows the chosen file name or selection
        // count.
        getTitleBar().setTitleTag(R.string.toast_pick_img_str);
        showLoadingState();

        // The image scan and filtering run off the UI thread, and each result is posted back with
        // runOnUiThread.
        new Thread(){
            @Override
            public void run()
            {
                final List<File> tempList = new ArrayList<>();
                final List<File> medias = filterPickable(FileUtils2.getImageFiles(getApplicationContext()));
                if(medias != null && medias.size()!=0)
                {
                    tempList.addAll(medias);
                }

                // Zero images after filtering means there is nothing to show in the media list, so
                // the directory browser is opened instead.
                if(tempList.size() != 0)
                {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            // selectedFiles holds the media-list contents; back and the title
                            // button test whether it is empty.
                            selectedFiles.addAll(tempList);
                            mediaAdapter.setFileData(selectedFiles);
                        }
                    });
                } else
                {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            // rootDir is null only when initViews found no storage volume, so
                            // there is nowhere to browse.
                            if(rootDir == null)
                            {
                                showErrorToastRes(R.string.sdcard_state_error);
                                showEmptyState();
                                updateReturnButton();
                            }

                            setFileListVisible(true);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Toggles the path in the browser's selection and drops it from the media adapter's selection.
     * The title then shows the file name in single-select mode, or the prompt with a count, e.g.
     * "(3)" after three files are toggled on.
     */
    private void selectFile(File file)
    {
        fileAdapter.toggleSelection(file.getAbsolutePath());
        mediaAdapter.removeSelection(file.getAbsolutePath());

        if(!multiSelect)
        {
            getTitleBar().setTitleTag(file.getName());
        } else {
            getTitleBar().setTitleTag(getString(R.string.toast_pick_img_str) + "(" + fileAdapter.getSelectedPaths().size() +")");
        }
    }

    /**
     * Puts the empty layout into the state used while the image scan runs.
     */
    private void showLoadingState()
    {
        mEmptyLayout.setErrorType(4);
    }

    private void showEmptyState()
    {
        mEmptyLayout.setErrorType(3);
    }

    /**
     * Shows exactly one of the two lists: the browser layout or the media list.
     */
    private void setFileListVisible(boolean visible)
    {
        showingFileList = visible;

        if(visible)
        {
            mFlieLayout.setVisibility(View.VISIBLE);
            mMediaListView.setVisibility(View.GONE);
        } else
        {
            mFlieLayout.setVisibility(View.GONE);
            mMediaListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The label text and tag are set at once, so the return button reflects the new directory
     * before its listing arrives.
     */
    private void loadDirectory(final File dir)
    {
        if(dir == null)
        {
            return;
        }

        mFileUrlText.setText(dir.getAbsolutePath());
        mFileUrlText.setTag(dir);
        updateReturnButton();

        // Listing and sorting the directory happen off the UI thread.
        new Thread(){
            @Override
            public void run()
            {
                final List<File> pickables = filterPickable(FileUtils2.listFilesSorted(dir));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        // Results from an older request are dropped: if A is opened and then B
                        // before A's list comes back, the tag is B and A's files are ignored.
                        if(dir.equals(mFileUrlText.getTag()))
                        {
                            fileAdapter.setFileData(dir, pickables);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Returns a new list and never null; a null input gives an empty list. Directories always pass
     * so the user can keep browsing, and only the file test changes with pickType.
     */
    private List<File> filterPickable(List<File> files)
    {
        List<File> result = new ArrayList<>();
        if(files != null)
        {
            // logoPic keeps JPEG or PNG files, and encode keeps BMP files.
            if(pickType == PickType.logoPic)
            {
                for(File file : files)
                {
                    if(file.isDirectory() || FileTypes.isJpegOrPng(file.getAbsolutePath()))
                    {
                        result.add(file);
                    }
                }
            } else if(pickType == PickType.encode)
            {
                for(File file : files)
                {
                    if(file.isDirectory() || FileTypes.isBmp(file.getAbsolutePath()))
                    {
                        result.add(file);
                    }
                }
            } else if(pickType == PickType.os)
            {
                for(File file : files)
                {
                    if(file.isDirectory() || FileTypes.isImage(file.getAbsolutePath()))
                    {
                        result.add(file);
                    }
                }

            } else
            {
                for(File file : files)
                {
                    if(file.isDirectory() || FileTypes.isImage(file.getAbsolutePath()))
                    {
                        result.add(file);
                    }
                }
            }
        }

        return result;
    }

    /**
     * The button is disabled when there is no current directory (no storage found) or the browser
     * is at rootDir, and enabled otherwise.
     */
    private void updateReturnButton()
    {
        if(mFileUrlText.getTag() == null)
        {
            mFileReturnBtn.setEnabled(false);
        } else
        {
            if(mFileUrlText.getTag().equals(rootDir))
            {
                mFileReturnBtn.setEnabled(false);
            } else
            {
                mFileReturnBtn.setEnabled(true);
            }
        }
    }

    /**
     * Goes up one level. With dirStack [S, S/DCIM], S/DCIM is popped and S is reloaded while it
     * stays on the stack. With only [S], the stack empties and the storage volume list is shown
     * again.
     */
    @OnClick(R.id.file_return)
    public void clickFileReturn()
    {
        File file = null;

        if(!dirStack.isEmpty())
        {
            dirStack.pop();
            if(!dirStack.isEmpty())
            {
                File parent = dirStack.peek();
                file = parent;
            }
        }

        if(file != null)
        {
            loadDirectory(file);
        } else
        {
            // At the top level the adapter shows the storage volumes instead of a directory
            // listing, and the tag is reset to rootDir.
            fileAdapter.setMediaFolderData(rootDir, storageRoots);

            if(rootDir != null)
            {
                mFileUrlText.setText(rootDir.getAbsolutePath());
            }

            mFileUrlText.setTag(rootDir);
        }

        // loadDirectory already refreshes the button, but the top-level branch does not, so it is
        // refreshed here for both.
        updateReturnButton();
    }

    @Override
    protected void initViews()
    {
        int iconRes = R.drawable.titlebar_ic_confirm;
        // Full-screen landscape uses the dark back and confirm icons. Every other case keeps the
        // default icon and applies the title bar colours.
        if (fullscreen)
        {
            if (!portrait)
            {
                getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back_dark);
                iconRes = R.drawable.titlebar_ic_confirm_dark;
            } else
            {
                getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.titlebarBgColor));
                getTitleBar().setTitleColor(getResources().getColor(R.color.titlebarTextcolor));
            }
        } else
        {
            getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.titlebarBgColor));
            getTitleBar().setTitleColor(getResources().getColor(R.color.titlebarTextcolor));
        }

        titleBarButton = getTitleBar().addImageButton(iconRes, new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The result comes from the browser adapter's selection; with nothing selected a
                // toast is shown and the activity stays open.
                final List<String> selectedPaths = fileAdapter.getSelectedPaths();
                if (selectedPaths == null || selectedPaths.size() <= 0)
                {
                    showErrorToastRes(R.string.toast_pick_img_str);
                    return;
                }
                // Multi-select returns an ArrayList of paths under the path key, and single-select
                // returns only the first path as a String, so the caller must read the type that
                // matches the mode it requested.
                if(multiSelect)
                {
                    List<String> paths = new ArrayList<>();
                    paths.addAll(selectedPaths);

                    Intent intent = new Intent();
                    intent.putExtra(IntentKey.path.getKey(), (ArrayList<String>)paths);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else
                {
                    Intent intent = new Intent();
                    intent.putExtra(IntentKey.path.getKey(), selectedPaths.get(0));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });

        // An empty volume list sets rootDir to null; the media and file adapters below are given
        // that value.
        List<StringPair> roots = FileUtils2.getStorageVolumes(getApplicationContext());
        storageRoots.addAll(roots);
        if(storageRoots.size() == 0)
        {
            rootDir = null;
        }

        getTitleBar().setOnTitleBtnOnClickListener(new TitleBar.OnBtnClickListener() {
            @Override
            public void onBtnClick(View v)
            {
                // Same handling as onBackPressed: close when the media list is empty, otherwise go
                // from the browser back to the media list before closing.
                if (selectedFiles.size() == 0)
                {
                    finish();
                } else
                {
                    if (showingFileList)
                    {
                        setFileListVisible(false);
                    } else
                    {
                        finish();
                    }
                }
            }
        });

        // Starts empty; getIp fills it once the scan finishes.
        mediaAdapter = new BmpListAdapter(this, new ArrayList<>(), rootDir);
        mediaAdapter.setMultiSelect(multiSelect);
        mMediaListView.setAdapter(mediaAdapter);
        mediaAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View v, int i, Object o)
            {
                // The row body opens the image in a viewer and the check area selects it. Any
                // non-File item in either area switches to the directory browser.
                if (v.getId() == R.id.item_layout)
                {
                    if (o instanceof File)
                    {
                        File file = (File) o;
                        IntentHelper.openImage(getApplicationContext(), file);
                    } else
                    {
                        setFileListVisible(true);
                    }
                } else if (v.getId() == R.id.item_check_layout)
                {
                    if (o instanceof File)
                    {
                        File file = (File) o;
                        selectFile(file);
                    } else
                    {
                        setFileListVisible(true);
                    }
                }
            }
        });

        // The browser starts on the storage volume list, with the tag set to rootDir to match.
        List<Object> objects = new ArrayList<>();
        objects.addAll(storageRoots);

        if(rootDir != null)
        {
            mFileUrlText.setText(rootDir.getAbsolutePath());
        }
        mFileUrlText.setTag(rootDir);

        fileAdapter = new BmpFileListAdapter(this, objects);
        fileAdapter.setMultiSelect(multiSelect);
        mListView.setAdapter(fileAdapter);
        fileAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View v, int i, Object o)
            {
                // In the row body, directories and storage volumes are pushed on dirStack before
                // loading so the return button can go back to them. Plain files open in a viewer,
                // and any other item acts as the return button.
                if (v.getId() == R.id.item_layout)
                {
                    if (o instanceof File)
                    {
                        File file = (File) o;
                        if(file.isDirectory())
                        {
                            dirStack.add(file);
                            loadDirectory(file);
                        }
                        else {
                            IntentHelper.openImage(getApplicationContext(), file);
                        }
                    } else if(o instanceof StringPair)
                    {
                        StringPair pair = (StringPair) o;
                        File file = new File(pair.getValue());
                        dirStack.add(file);
                        loadDirectory(file);
                    } else
                    {
                        clickFileReturn();
                    }
                } else if (v.getId() == R.id.item_check_layout)
                {
                    // The check area also opens directories and volumes, but it selects plain
                    // files instead of opening them; any other item is ignored.
                    if (o instanceof File)
                    {
                        File file = (File) o;
                        if(file.isDirectory())
                        {
                            dirStack.add(file);
                            loadDirectory(file);
                        } else
                        {
                            selectFile(file);
                        }
                    } else if(o instanceof StringPair)
                    {
                        StringPair pair = (StringPair) o;
                        File file = new File(pair.getValue());
                        dirStack.add(file);
                        loadDirectory(file);
                    }
                }
            }
        });
        fileAdapter.setRootDir(rootDir);
    }

    /**
     * These defaults hold until onNewIntent2 reads the launch extras.
     */
    private List<File> selectedFiles = new ArrayList<>();
    PickType pickType = PickType.normal;
    boolean fullscreen = true;
    boolean useSystemOrientation = false;

    /**
     * The status bar and theme updates apply only outside full-screen mode.
     */
    @Override
    protected boolean isStatusBarEnabled()
    {
        return !fullscreen;
    }

    @Override
    protected boolean isThemeUpdatable()
    {
        return !fullscreen;
    }

    @Override
    public void onNewIntent2(Intent intent)
    {
        // With no extra, useSystemOrientation keeps its current value; multiSelect falls back to
        // false.
        useSystemOrientation = intent.getBooleanExtra(IntentKey.isSysSettings.getKey(), useSystemOrientation);
        multiSelect = intent.getBooleanExtra(IntentKey.num.getKey(), false);

        if(useSystemOrientation)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else
        {
            IntentKey key = IntentKey.direction;
            // portrait changes only when the direction extra is present.
            if(intent.hasExtra(key.getKey()))
            {
                portrait = intent.getBooleanExtra(key.getKey(), false);
            }

            // In landscape, the flag extra chooses the rotation from PhoneRotation over a fixed
            // landscape.
            if(!portrait)
            {
                if(intent.getBooleanExtra(IntentKey.flag.getKey(), false))
                {
                    setRequestedOrientation(PhoneRotation.getDefault().getFlag());
                } else
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } else
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        IntentKey key = IntentKey.type;
        if(intent.hasExtra(key.getKey()))
        {
            // The string must exactly match a PickType constant name, otherwise Enum.valueOf
            // throws IllegalArgumentException.
            pickType = PickType.valueOf(intent.getStringExtra(key.getKey()));
        }

        // Defaults to true, which adds the full-screen window flags and disables the status bar
        // and theme updates.
        fullscreen = intent.getBooleanExtra(IntentKey.fullscreen.getKey(), true);
        if(fullscreen)
        {
            ScreenUtils.setFullScreenFlags(getWindow());
        }
    }


    @Override
    public void onBackPressed()
    {
        // An empty media list uses the default back action. Otherwise back first leaves the
        // browser and only closes from the media list.
        if (selectedFiles.size() == 0)
        {
            super.onBackPressed();
        } else
        {
            if (showingFileList)
            {
                setFileListVisible(false);
            } else
            {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Remote keys are always consumed. Only a valid number-key press mapped to
        // HotKey.Background closes the picker; every other key goes to the default handling.
        if(KeyUtils.isRemoteKey(keyCode))
        {
            if(KeyUtils.isNumKey(keyCode))
            {
                final NumpadKey num = NumpadKey.fromKeyCode(keyCode);

                if(KeyUtils.isValidPress(event))
                {
                    if(NumpadKey.loadAction(num) == HotKey.Background)
                    {
                        finish();
                    }
                }
            }
            return true;
        } else
        {
            return super.onKeyUp(keyCode, event);
        }
    }
}

/*
 * Lets the user browse storage volumes and folders, pick image, audio or video files, and pass
 * each chosen path to FileUtils2.scanMediaPath. The list starts with storage volumes; opening a
 * volume or folder pushes it on navigationStack and loads it through FolderScanThread, while
 * clickFileReturn pops back. Selection lives in GrandMediaFileListAdapter, and the confirm button
 * shows its count.
 */
package app.camera.util;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.ui.activity.grand.GrandMediaFileListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import account.StringPair;
import app.adapter.OnItemActionListener;
import app.base2.BaseCompatActivity;
import app.util2.FileTypes;
import app.util2.FileUtils2;

public class MediaScanActivity extends BaseCompatActivity  {
    Button confirmButton;
    TextView titleText;
    private File rootDir;
    GrandMediaFileListAdapter adapter;
    ListView listView;
    /**
     * Holds the opened folders from the volume root down; its top is the folder on screen, and an
     * empty stack means the volume list.
     */
    private Stack<File> navigationStack = new Stack<>();
    /**
     * Main-looper handler used to close the screen after the timed scan wait.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private List<StringPair> storageVolumes = new ArrayList<>();

    @Override
    public void onCreate2() {
    }

    /**
     * Returns the layout resource for this screen.
     */
    @Override
    public int getBitrate() {
        return R.layout.activity_grand_media_scan;
    }


    @Override
    public void getId() {
    }

    /**
     * Relies on adapter already existing, which getStrategy sets up.
     */
    @Override
    public void getIp() {
        updateConfirmButton();
    }

    /**
     * True for JPEG, PNG, MP3 and MP4 paths as FileTypes reports them; other files cannot be
     * selected.
     */
    public static boolean isMediaPath(String path) {
        return FileTypes.isJpegOrPng(path) || FileTypes.isMp3OrMp4(path);

    }

    /**
     * Hidden with no selection; with three paths selected the label reads the confirm string
     * followed by " ( 3 )".
     */
    private void updateConfirmButton() {
        int pathSize = adapter.getSelectedPaths().size();
        if (pathSize > 0) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText(getString(R.string.confirm) + " ( " + adapter.getSelectedPaths().size() + " )");
        } else {
            confirmButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void getStrategy() {
        titleText = (TextView) findViewById(R.id.title_text);
        confirmButton = (Button) findViewById(R.id.confirm_btn);
        listView = (ListView) findViewById(R.id.recycler);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.getSelectedPaths().size() > 0) {
                    List<String> selectedPaths = adapter.getSelectedPaths();
                    // Waits one second per selected path, so three paths give 3000 ms.
                    int scanDuration = selectedPaths.size() * 1000;

                    showLoadingProgress(R.string.pop_media_scan_ing);
                    // Scanning runs on a worker thread; the close below is timed and does not wait
                    // for it to finish.
                    new Thread() {
                        @Override
                        public void run() {
                            for (String path : selectedPaths) {
                                FileUtils2.scanMediaPath(getApplicationContext(), path);
                            }

                        }
                    }.start();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            setResult(RESULT_OK);
                            finish();
                        }
                    }, scanDuration);
                }
            }
        });
        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        List<StringPair> storageDirs = FileUtils2.getStorageVolumes(getApplicationContext());
        storageVolumes.addAll(storageDirs);
        if (storageVolumes.size() == 0)
            rootDir = null;

        // The first list holds only storage volume pairs, not files.
        List<Object> paths = new ArrayList<>();
        paths.addAll(storageVolumes);
        if (rootDir != null)
            titleText.setText(rootDir.getAbsolutePath());
        titleText.setTag(rootDir);

        adapter = new GrandMediaFileListAdapter(this, paths);
        listView.setAdapter(adapter);
        // Only taps on item_layout count. Folders and volume entries are pushed and loaded, media
        // files toggle selection, other files are ignored, and any item that is neither a File nor
        // a StringPair acts as a back entry.
        adapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View v, int position, Object item) {
                if (v.getId() == R.id.item_layout) {
                    if (item instanceof File) {
                        File file = (File) item;
                        if (file.isDirectory()) {
                            navigationStack.add(file);
                            loadDirectory(file);
                        } else {
                            if (isMediaPath(file.getAbsolutePath())) {
                                selectFile(file);
                            }
                        }
                    } else if (item instanceof StringPair) {
                        StringPair path = (StringPair) item;
                        File file = new File(path.getKey());
                        navigationStack.add(file);
                        loadDirectory(file);
                    } else {
                        clickFileReturn();
                    }
                }
            }
        });
        adapter.setRootDir(rootDir);
    }


    private void selectFile(File file) {
        adapter.toggleSelected(file.getAbsolutePath());
        updateConfirmButton();
    }


    /**
     * Pops the folder on screen and reloads the one beneath; with stack [A, B] it reloads A, while
     * with [A] or an empty stack it shows the storage volumes again.
     */
    public void clickFileReturn() {
        File parent = null;
        if (!navigationStack.isEmpty()) {
            navigationStack.pop();
            if (!navigationStack.isEmpty()) {
                parent = navigationStack.peek();
            }
        }
        if (parent != null)
            loadDirectory(parent);
        else {
            adapter.setFolderList(rootDir, storageVolumes);
            if (rootDir != null)
                titleText.setText(rootDir.getAbsolutePath());
            titleText.setTag(rootDir);
        }
    }

    private void loadDirectory(File parent) {
        if (parent == null)
            return;
        // Title and tag update at once, while the file list changes only when the scan thread
        // posts its result.
        titleText.setText(parent.getAbsolutePath());
        titleText.setTag(parent);
        FolderScanThread folderScanThread = new FolderScanThread(this, parent);
        folderScanThread.start();
    }

    @Override
    public void onNewIntent2(Intent intent) {
    }


}

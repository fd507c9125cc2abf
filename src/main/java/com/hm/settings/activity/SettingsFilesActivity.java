/*
 * Shows the storage volumes and their folders as a browsable list, lets the user select several
 * plain files, and copies or deletes that selection. Opened folders are kept on directoryStack:
 * opening one pushes it, goBack pops it, and an empty stack means the storage list is shown,
 * anchored at rootFile. urlText shows the current path and its tag holds the current File, which
 * updateReturnButton and the refresh after a delete both read. Copy progress reaches the UI
 * through copyCallback, which posts to handler, and handler updates the widgets of the dialog
 * built by initProgressDialog.
 */
package com.hm.settings.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.FilePickAdapter;
import app.util2.DialogHelper;
import app.device2.FileUtils2;
import app.media.Logger2;
import app.util2.FileTypes;
import com.hm.live.ui.widgets.ListItemDialog;
import app.dialog.PromptDialog;
import app.network.model.ProbeResult;
import app.res.LayoutIds;
import app.res.SettingsStrings;
import app.res.StyleRes;
import app.res.ViewIds;
import com.hm.settings.widgets.titlebar.TitleBarItemFactory;
import app.adapter.OnItemActionListener;
import ui.TitleBarActivity;
import ui.theme.TitlebarTheme;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Stack;

public class SettingsFilesActivity extends TitleBarActivity {

    /**
     * Refresh button. updateSelectionButtons hides it while any file is selected and shows it
     * again once the selection is empty, swapping places with the copy and delete buttons.
     */
    TitleBarItemFactory.ImageItem bottomBarButtons;
    TitleBarItemFactory.TextItem copyButton, deleteButton;

    Dialog progressDialog;
    ListItemDialog storageListDialog;
    TextView promptTitle,progressMessage, urlText, returnButton;
    ProgressBar progressBar;
    RecyclerView listView;

    /**
     * Set only when the first destination in the picker (index 0) is chosen. When set, the
     * destination paths of copied media files are collected in selectedFolders, and those files go
     * to the media scanner once the copy succeeds.
     */
    boolean copyRecursively = false;
    List<File> selectedFolders = new ArrayList<>();
    String targetPath = null;

    /**
     * Each method sends its UI work through handler rather than touching views directly, so the
     * progress dialog and messages are updated on the handler's thread.
     */
    FileUtils2.ProgressListener copyCallback = new FileUtils2.ProgressListener() {
        public void onSuccess() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DialogHelper.dismissDialogSafely(progressDialog);
                    showMessage(getString(SettingsStrings.sys_settings_copy_successfull));
                    // The list is copied before the scanner thread starts, so a later pick that
                    // clears selectedFolders cannot change the list being scanned.
                    if(copyRecursively) {
                       if(selectedFolders.size() > 0 && targetPath != null) {
                           final List<File> files = new ArrayList<>();
                           files.addAll(selectedFolders);
                           final Context appContext = getApplicationContext();
                           new Thread() {
                               public void run() {
                                   for(final File file: files) {
                                       FileUtils2.notifyMediaScanner(appContext, file);
                                   }
                               }
                           }.start();
                       }
                    }
                }
            });
        }

        public void onError(final String error) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DialogHelper.dismissDialogSafely(progressDialog);
                    showMessage(error);
                }
            });
        }
        // Sent as message 255 with the value in arg1, which handleMessage reads and applies to
        // progressBar.
        public void onProgress(int progress) {
            sendMessageFull(handler, 255, progress, 0, null, null);
        }
        public void onFileStart(final File file) {
            handler.post(new Runnable() {
               @Override
               public void run() {
                   promptTitle.setText(getString(SettingsStrings.sys_settings_copy_s,file.getName()));
               }
            });
        }
        // The text has the form "copied / total", with both sizes formatted by FileUtils2. It is
        // sent as message 254, whose obj handleMessage puts into progressMessage.
        public void onBytesCopied(long copied, long total) {

            final String byteInfo = FileUtils2.formatSize(copied) + " / " + FileUtils2.formatSize(total);
            sendObject(handler, 254, byteInfo);
        }
        public void onFileCopied(final File file) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showMessage(getString(SettingsStrings.sys_settings_copy_file_failure, file.getName()));
                }
            });
        }
    };

    /**
     * Builds the destination dialog only when none exists and at least one volume is known;
     * reloadFiles sets the field to null so the dialog is built again with fresh volumes. Items
     * show each volume's secondary text, while a pick uses the primary text as the target path. A
     * pick resets the progress widgets, shows progressDialog, starts the copy and closes the
     * picker, so initProgressDialog must have run before any pick.
     */
    private void showDestinationPicker() {
        if(storageListDialog == null && storages.size() > 0) {

            List<String> items = new ArrayList<>();
            for(ProbeResult probe: storages) {
                items.add( probe.getSecondaryText());
            }
            storageListDialog = DialogHelper.createListDialog(this, items, new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int index, Object value) {

                    // For example, picking the second volume (index 1) clears the flag, so no
                    // media paths are recorded for scanning.
                    copyRecursively = index == 0 ? true:false;
                    selectedFolders.clear();

                    ProbeResult probeResult = storages.get(index);
                    targetPath = probeResult.getPrimaryText();
                    ArrayList<String> selectedPaths = adapter.getSelectedPaths();

                    List<File> selectedFiles = new ArrayList<File>();
                    for (String path : selectedPaths) {
                        File file = new File(path);

                       // For a selected media path such as "/a/song.mp3" with target "/mnt/usb",
                       // the path "/mnt/usb/song.mp3" is recorded. Every selected path is copied
                       // whether or not it is recorded.
                       if(copyRecursively && FileTypes.isMediaFile(path)) {
                           File mediaFile = new File(targetPath + "/" + file.getName());
                           selectedFolders.add(mediaFile);
                       }
                       selectedFiles.add(file);
                    }

                    progressMessage.setText(null);
                    progressBar.setProgress(0);
                    promptTitle.setText(getString(SettingsStrings.sys_settings_copy_s,""));
                    DialogHelper.showDialogSafely(progressDialog);
                    FileUtils2.copyFilesAsync(selectedFiles, probeResult.getPrimaryText(), copyCallback);
                    DialogHelper.dismissDialogSafely(storageListDialog);
                }
            });
        }

    }

    /**
     * Pops the current folder and reopens the one below it, without pushing it again. With a stack
     * of [A, B], B is popped, A is opened and [A] remains. With [A], the stack empties and the
     * storage list returns. With an empty stack, the storage list is simply shown again.
     */
    public void goBack() {

        File file = null;
        if(!directoryStack.isEmpty()) {
            directoryStack.pop();
            if(!directoryStack.isEmpty()) {
                file = directoryStack.peek();
            }else {
                file = null;
            }
        }

        if(file != null) {
            openDirectory(file);
        }else{
            // rootFile is null when no volume was found at startup. In that case the tag becomes
            // null too, which disables the return button.
            adapter.setEntries(rootFile, storages);
            if (rootFile != null) {
                urlText.setText(rootFile.getAbsolutePath());
            }
            urlText.setTag(rootFile);
        }
        updateReturnButton();
    }


    /**
     * Queries the volumes again, and replaces the stored list and rebuilds the picker only when
     * the query returns at least one volume; otherwise the old list stays. Afterwards the top of
     * the stack is redisplayed without popping it, or the storage list is shown when the stack is
     * empty.
     */
    private void reloadFiles() {
        List<ProbeResult> storages = FileUtils2.listStorageVolumes(getApplicationContext());
        if(storages != null && storages.size() > 0) {
            this.storages.clear();
            this.storages.addAll(storages);
            DialogHelper.dismissDialogSafely(storageListDialog);
            storageListDialog = null;
            showDestinationPicker();

        }

        File file = null;
        if(!directoryStack.isEmpty()) {
            file = directoryStack.peek();
        }else {
            file = null;
        }

        if(file != null) {
            openDirectory(file);
        }else{
            adapter.setEntries(rootFile, this.storages);
            if (rootFile != null) {
                urlText.setText(rootFile.getAbsolutePath());
            }
            urlText.setTag(rootFile);
        }

        updateReturnButton();
    }

    /**
     * Sets the path text and tag at once, lists the folder on a new thread and posts the sorted
     * result back through handler. Returns true only for an existing, non-null file. Callers push
     * the folder onto directoryStack only on true, so a failed open leaves the stack unchanged.
     */
    private boolean openDirectory(final File file) {
        if (file != null && file.exists()) {
            urlText.setText(file.getAbsolutePath());
            urlText.setTag(file);
            new Thread() {
                public void run() {
                    final List<File> list = FileUtils2.listSortedFiles(file);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The listing arrives later on the handler, so the adapter is checked
                            // before use.
                            if(adapter != null) {
                                adapter.setFileList(file, list);
                            }
                        }
                    });
                }
            }.start();
            return true;
        }
         showMessage(getString(SettingsStrings.sys_settings_file_exists));
        return false;
    }

    /**
     * Disabled when there is no current folder or when the current folder equals rootFile. For
     * example, a tag of new File("/") equals the default rootFile, because File.equals compares
     * abstract paths.
     */
    private void updateReturnButton() {
       if(urlText.getTag() == null) {
           returnButton.setEnabled(false);
       }else{
           if(urlText.getTag().equals(rootFile)) {
               returnButton.setEnabled(false);
           }else{
               returnButton.setEnabled(true);
           }
       }
    }

    /**
     * Toggles the file's path in the adapter's selection, then sets the buttons from the new
     * count. Selecting one file gives a count of 1 and shows copy and delete; tapping it again
     * gives 0 and brings back refresh.
     */
    private void updateSelectionButtons(File file) {
        adapter.toggleSelection(file.getAbsolutePath());
        if(adapter.getSelectedCount() > 0) {
            copyButton.show();
            deleteButton.show();
            bottomBarButtons.hide();
        }else{
            copyButton.hide();
            deleteButton.hide();
            bottomBarButtons.show();
        }
    }

    /**
     * The dialog cannot be closed by the back key or an outside touch, so during a copy it closes
     * only when copyCallback reports success or an error.
     */
    private void initProgressDialog() {
        progressDialog = new Dialog(this, StyleRes.SysSettingsDefaultDialogStyle);
        View contentView = LayoutInflater.from(this).inflate(LayoutIds.sys_settings_dialog_copy_file, null);
        progressDialog.setContentView(contentView);

        promptTitle = contentView.findViewById(ViewIds.prompt_title);
        progressMessage = contentView.findViewById(ViewIds.seek_progressbar_msg);
        progressBar = contentView.findViewById(ViewIds.seek_progressbar);

        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
    }

    /**
     * Created without a Looper argument, so it is bound to the Looper of the thread that
     * constructs the activity. Only codes 254 and 255 are handled; all others are ignored.
     */
    private Handler handler= new Handler(){

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // progress text
                case 254:
                    String message = (String) msg.obj;
                    progressMessage.setText(message);
                    Logger2.debug(getLogTag(), "PROGRESS_M:" + message);
                    break;

                // progress value
                case 255:
                    int progress = msg.arg1;
                    Logger2.debug(getLogTag(), "PROGRESS_INT:" + progress);
                    progressBar.setProgress(progress);
                    break;

                default:
                    break;
            }


        }
    };

    /**
     * Drops every pending message and posted runnable, including a folder listing or copy result
     * that was queued but not yet run.
     */
    @Override
    public void onResume4() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.sys_settings_activity_files;
    }

    @Override
    public void initData() {}

    /**
     * The picker is built first and the progress dialog second; the picker only uses
     * progressDialog when the user picks an item, by which time both exist.
     */
    @Override
    public void onDestroy2() {
        showDestinationPicker();
        initProgressDialog();
    }

    @Override
    public void handleIntent(Intent intent) {}

    private FilePickAdapter adapter;

    private File rootFile = new File("/");
    private List<ProbeResult> storages = new ArrayList<>();
    private Stack<File> directoryStack = new Stack<>();

    /**
     * Folders sort before files, and within each group names compare with String.compareTo. For
     * example, folder "zeta" comes before file "alpha", and "B" comes before "a" because the
     * comparison is by character code.
     */
    private Comparator<File> fileComparator = new Comparator<File>() {
        @Override
        public int compare(File file, File file1) {
            if(file.isDirectory() && file1.isDirectory()) {
                return file.getName().compareTo(file1.getName());
            }else if(!file.isDirectory() && !file1.isDirectory()) {
                return file.getName().compareTo(file1.getName());
            }else{
                if(file.isDirectory() && !file1.isDirectory()) {
                    return -1;
                }else{
                    return 1;
                }
            }

        }
    };

    /**
     * The volume list is read before the adapter is built, because an empty result nulls rootFile,
     * and rootFile then sets urlText, its tag and the adapter's root folder.
     */
    @Override
    protected void initContent() {
        listView = findViewById(ViewIds.listView);
        urlText = findViewById(ViewIds.file_url);
        returnButton = findViewById(ViewIds.file_return);

        bottomBarButtons = getTitleBar().addImageButton(TitlebarTheme.getInstance().getRefreshIcon(), new View.OnClickListener() {
            public void onClick(View v) {
                // Returns early when debounceClick returns false, so rapid taps do not start
                // overlapping reloads.
                if(!debounceClick()) {
                    return;
                }
               reloadFiles();
            }
        });

        copyButton = getTitleBar().addTextButton(SettingsStrings.sys_settings_copy, new View.OnClickListener() {
            public void onClick(View v) {
                DialogHelper.showDialogSafely(storageListDialog);
            }
        });

        deleteButton = getTitleBar().addTextButton(SettingsStrings.sys_settings_delete, new View.OnClickListener() {
            public void onClick(View v) {
                showMessage(getString(SettingsStrings.sys_settings_delete_prompt));
            }
        });

        // Hidden until a file is selected; updateSelectionButtons shows them from then on.
        copyButton.hide();
        deleteButton.hide();

        List<ProbeResult> storages = FileUtils2.listStorageVolumes(getApplicationContext());
        if(storages != null) {
            this.storages.addAll(storages);
        }
        // With no volumes found, the path text stays blank and the return button stays disabled.
        if(this.storages.size() == 0) {
           rootFile = null;
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        listView.setLayoutManager(linearLayoutManager);

        List<Object> entries = new ArrayList<>();
        entries.addAll(this.storages);

        if(rootFile != null) {
            urlText.setText(rootFile.getAbsolutePath());
        }

        urlText.setTag(rootFile);
        adapter = new FilePickAdapter(this, entries);
        adapter.setSingleSelect(false);

        listView.setAdapter(adapter);
        adapter.setListener(new OnItemActionListener() {
            // A File is opened if it is a folder and toggled in the selection otherwise. A
            // ProbeResult opens its volume's primary path. Any other value goes back one level.
            @Override
            public void onItemClick(View view, int position, Object value) {

                if(value instanceof File) {
                    File file = (File) value;
                    if (file.isDirectory()) {
                        if(openDirectory(file)) {
                            directoryStack.add(file);
                        }
                    } else {
                       updateSelectionButtons(file);
                    }
                } else if(value instanceof ProbeResult) {
                    ProbeResult probeResult = (ProbeResult) value;
                    // A volume without a primary path shows a message instead of being opened, and
                    // nothing is pushed.
                    if(probeResult == null || probeResult.getPrimaryText() == null) {
                        showMessage(getString(SettingsStrings.sys_settings_file_exists));
                    }else{
                        File file = new File(probeResult.getPrimaryText());
                        if(openDirectory(file)) {
                            directoryStack.add(file);
                        }
                    }
                }else {
                    /*working like a back button*/
                    goBack();
                }

            }
        });

        adapter.setRootDir(rootFile);
        setDialogListener(new PromptDialog.PromptListener() {
            // The selected paths are read before the worker thread starts. Each path is deleted in
            // its own try block, so a failure is logged and the remaining paths are still deleted.
            public void onRightClick(Dialog dialog, Object value) {
                dialog.dismiss();
                showProcessingDialog();
                final List<String> paths = adapter.getSelectedPaths();
                new Thread() {
                    public void run() {
                        for(String path: paths) {
                            try {
                                FileUtils2.deleteRecursively(getApplicationContext(), path);
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissProcessingDialog();
                                showMessage(getString(SettingsStrings.sys_settings_delete_successful));
                                // Reopens the current folder so deleted entries disappear. At the
                                // storage list the stack is empty, and the storage list is shown
                                // again.
                                if(directoryStack.isEmpty()) {
                                    adapter.setEntries(rootFile, storages);
                                } else {
                                    openDirectory((File) urlText.getTag());
                                }
                            }
                        });
                    }
                }.start();
            }
            public void onLeftClick(Dialog dialog, Object value) {
                dialog.dismiss();
            }
        });
    }
}

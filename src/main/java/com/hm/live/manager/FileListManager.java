package com.hm.live.manager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.config2.PrefKey;
import app.util2.FileTypes;
import app.util2.FileUtils2;
import app.util3.PrefsStore;

/**
 * Lists the recorded video files (mp4/mkv in the record folders) on a worker thread and hands the
 * list to every registered FileListCallback (sendFiles on the thread that has it, showEmptyError on
 * the main thread when it is empty). The last list is kept: a callback registered later gets it at
 * once, and a selection handed in with onFilesSelected becomes the list.
 */
public class FileListManager {

    private static final FileListManager instance = new FileListManager();

    private final List<FileListCallback> callbacks = new CopyOnWriteArrayList<>();
    private volatile List<File> files;
    private volatile boolean loading;

    public static FileListManager getInstance() {
        return instance;
    }

    public void addCallback(FileListCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
            List<File> current = files;
            if (current != null) {
                callback.sendFiles(new ArrayList<>(current));
            }
        }
    }

    public void removeCallback(FileListCallback callback) {
        callbacks.remove(callback);
    }

    /** Lists the record folders (live, cache and screen records, as SnService.getRecordDirs); a load that runs is not started twice. */
    public void load() {
        if (loading) {
            return;
        }
        loading = true;
        new Thread() {
            @Override
            public void run() {
                List<File> found = new ArrayList<>();
                for (PrefKey key : new PrefKey[]{PrefKey.recordPath, PrefKey.dotVideoPath, PrefKey.recordScreenPath}) {
                    String path = PrefsStore.loadStringFor(key);
                    if (path == null || !new File(path).isDirectory()) {
                        continue;
                    }
                    List<File> sorted = FileUtils2.listFilesSorted(new File(path));
                    if (sorted == null) {
                        continue;
                    }
                    // each recording of the directors is a folder of its own in the record folder
                    for (File dir : new ArrayList<>(sorted)) {
                        if (dir.isDirectory()) {
                            List<File> inner = FileUtils2.listFilesSorted(dir);
                            if (inner != null) {
                                sorted.addAll(inner);
                            }
                        }
                    }
                    for (File file : sorted) {
                        if (file.isFile() && FileTypes.isMp4OrMkv(file.getAbsolutePath()) && !found.contains(file)) {
                            found.add(file);
                        }
                    }
                }
                deliver(found);
            }
        }.start();
    }

    /** The files picked by the selection screen become the list, handed to every callback. */
    public void onFilesSelected(List<File> selected) {
        deliver(new ArrayList<>(selected));
    }

    /** Ends the loading state, so that the next load() lists again. */
    public void hideProgress() {
        loading = false;
    }

    private void deliver(List<File> list) {
        files = list;
        loading = false;
        for (final FileListCallback callback : callbacks) {
            callback.sendFiles(new ArrayList<>(list));
            if (list.isEmpty()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.showEmptyError();
                    }
                });
            }
        }
    }
}

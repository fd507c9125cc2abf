/*
 * Runs on the UI thread with a finished folder listing and hands the directory and its files to
 * the activity's adapter.
 */
package app.camera.util;

import java.util.List;

class FolderScanResultTask implements Runnable {
    final FolderScanThread thread;
    final List files;

    FolderScanResultTask(FolderScanThread thread, List files) {
        this.thread = thread;
        this.files = files;
    }

    @Override
    public void run() {
        thread.activity.adapter.setFileList(thread.directory, files);
    }
}

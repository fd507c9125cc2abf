/*
 * Lists a directory's files, sorted, off the main thread, then posts a FolderScanResultTask so the
 * adapter is updated on the UI thread.
 */
package app.camera.util;

import java.io.File;
import java.util.List;

import app.util2.FileUtils2;

class FolderScanThread extends Thread {
    final MediaScanActivity activity;
    final File directory;

    FolderScanThread(MediaScanActivity ui, File directory) {
        this.activity = ui;
        this.directory = directory;
    }

    @Override
    public void run() {
        List<File> files = FileUtils2.listFilesSorted(directory);
        activity.runOnUiThread(new FolderScanResultTask(this, files));
    }
}

/*
 * Lists a folder, sorted by FileUtils2, on its own thread, filters the list by the picker's media
 * type, and posts the result to the picker's handler; when no handler is set, the listing is
 * dropped.
 */
package com.hm.live.ui.activity.grand;

import android.os.Handler;

import app.util2.FileUtils2;

import java.io.File;
import java.util.List;

class MediaFileScanThread extends Thread{
    final File dir;
    final MediaFilePickerView picker;
    MediaFileScanThread(MediaFilePickerView picker,File f){
        this.picker=picker;
        this.dir=f;
    }

    @Override
    public void run() {
        List<File> files=FileUtils2.listFilesSorted(dir);
        files=picker.filterByType(files);
        Handler handler = picker.handler;
        if(handler!=null){
            handler.post(new ScanResultPoster(this,files));
        }
    }
}

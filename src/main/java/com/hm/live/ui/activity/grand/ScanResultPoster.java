/*
 * Runs on the handler's thread and replaces the picker adapter's list with the scanned folder's
 * files.
 */
package com.hm.live.ui.activity.grand;

import java.util.List;

class ScanResultPoster implements Runnable {
    final MediaFileScanThread scanThread;
    final List results;
    ScanResultPoster(MediaFileScanThread e,List result){
        this.scanThread=e;
        results=result;
    }

    @Override
    public void run() {
        scanThread.picker.adapter.setFileList(scanThread.dir,results);
    }
}

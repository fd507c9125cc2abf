/*
 * Runs on the dialog's handler after authorization succeeds: starts the live flow when
 * startAfterLogin, else refetches account info.
 */
package com.hm.live.ui.activity.v88;

class ResumeTask implements Runnable {
    final AuthCallback2 callback;

    ResumeTask(AuthCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.callback.startAfterLogin) {
            this.callback.dialog.startDouyinLive();
        } else {
            this.callback.dialog.fetchDouyinAccount();
        }
    }
}

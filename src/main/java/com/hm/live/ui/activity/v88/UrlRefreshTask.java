/*
 * Completes setDouyinUrl after account info loads: on the dialog's handler it dismisses loading,
 * rebuilds the list, then checks the douyin row through startPush unless the URL is blank.
 */
package com.hm.live.ui.activity.v88;

import app.util3.AppUtils;

class UrlRefreshTask implements Runnable {
    final PushUrlAccountCallback callback;

    UrlRefreshTask(PushUrlAccountCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.callback.dialog.activityCallback != null) {
            this.callback.dialog.activityCallback.dismissLoading();
        }
        this.callback.dialog.loadUrls();
        if (!AppUtils.isBlank(this.callback.url)) {
            PushUrlAccountCallback accountInfoCallback = this.callback;
            accountInfoCallback.dialog.startPush(accountInfoCallback.url, true);
        }
    }
}

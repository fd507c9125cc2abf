/*
 * Used by setDouyinUrl when account info is not loaded yet: it keeps the push URL and, once info
 * arrives, posts UrlRefreshTask to the dialog's handler.
 */
package com.hm.live.ui.activity.v88;

import com.bytedance.android.openlive.broadcast.model.AccountInfoResp;

import app.util2.DouyinAccountManager;

class PushUrlAccountCallback implements DouyinAccountManager.AccountInfoCallback {
    final LiveStatusDialog dialog;
    final String url;

    PushUrlAccountCallback(LiveStatusDialog dialog, String url) {
        this.dialog = dialog;
        this.url = url;
    }

    @Override
    public void onAccountInfo(AccountInfoResp accountInfoResp) {
        this.dialog.handler.post(new UrlRefreshTask(this));
    }
}

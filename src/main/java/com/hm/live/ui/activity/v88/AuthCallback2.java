/*
 * Relays the outcome of the authorization started by LiveStatusDialog.douyinLogin onto the
 * dialog's handler: success runs ResumeTask, failure runs FailedTask with the message.
 */
package com.hm.live.ui.activity.v88;

import com.bytedance.android.openlive.broadcast.AccountAuthCallback;

class AuthCallback2 implements AccountAuthCallback {
    final LiveStatusDialog dialog;
    final boolean startAfterLogin;

    AuthCallback2(LiveStatusDialog dialog, boolean login) {
        this.dialog = dialog;
        this.startAfterLogin = login;
    }

    @Override
    public void onSuccess() {
        this.dialog.handler.post(new ResumeTask(this));
    }

    @Override
    public void onFailed(int errCode, String message) {
        this.dialog.handler.post(new FailedTask(this, message));
    }
}

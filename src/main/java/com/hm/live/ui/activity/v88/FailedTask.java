/*
 * Posted to the dialog's handler after failed authorization; shows the failure message as a toast
 * through showError.
 */
package com.hm.live.ui.activity.v88;

class FailedTask implements Runnable {
    final AuthCallback2 callback;
    final String message;

    FailedTask(AuthCallback2 callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        this.callback.dialog.showError(this.message);
    }
}

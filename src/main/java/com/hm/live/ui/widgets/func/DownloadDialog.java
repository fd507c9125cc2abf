/*
 * Plain Dialog subclass that only hands its context to Dialog.
 */
package com.hm.live.ui.widgets.func;

import android.app.Dialog;
import android.content.Context;

public class DownloadDialog extends Dialog {

    protected DownloadDialog(Context context) {
        super(context);
    }
}

/*
 * A Dialog subclass whose only constructor is protected and passes null to Dialog as its context.
 */
package com.hm.live.ui.widgets;

import android.app.Dialog;

public class ListItemWithDeleteDialog extends Dialog {

    protected ListItemWithDeleteDialog() {
        super(null);
    }
}

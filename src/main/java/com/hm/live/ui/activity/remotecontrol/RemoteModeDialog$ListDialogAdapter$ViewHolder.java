/*
 * Holder type extending AdapterViewHolder whose only constructor passes null as the item view.
 */
package com.hm.live.ui.activity.remotecontrol;

import app.base2.AdapterViewHolder;

class RemoteModeDialog$ListDialogAdapter$ViewHolder extends AdapterViewHolder {

    protected RemoteModeDialog$ListDialogAdapter$ViewHolder() {
        super(null);
    }
}

/*
 * A row holder whose only constructor gives AdapterViewHolder a null item view.
 */
package com.hm.live.ui.adapter;

import app.base2.AdapterViewHolder;

class DialogSpeedListAdapter$ViewHolder extends AdapterViewHolder {

    protected DialogSpeedListAdapter$ViewHolder() {
        super(null);
    }
}

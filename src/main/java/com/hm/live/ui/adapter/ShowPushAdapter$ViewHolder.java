package com.hm.live.ui.adapter;

import app.base2.AdapterViewHolder;

/**
 * This holder has no view fields of its own.
 */
class ShowPushAdapter$ViewHolder extends AdapterViewHolder {

    protected ShowPushAdapter$ViewHolder() {
        // Passes no view to the base holder.
        super(null);
    }

}

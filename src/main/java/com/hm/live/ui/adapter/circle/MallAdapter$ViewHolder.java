/*
 * Holder type that passes null as the item view to BaseViewHolder.
 */
package com.hm.live.ui.adapter.circle;

import app.base2.BaseViewHolder;

class MallAdapter$ViewHolder extends BaseViewHolder {
    protected MallAdapter$ViewHolder() {
        super(null);
    }
}

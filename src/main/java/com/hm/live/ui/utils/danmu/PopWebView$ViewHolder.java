/*
 * Holder without bound fields that passes a null item view to its base class.
 */
package com.hm.live.ui.utils.danmu;

import app.base2.AdapterViewHolder;

class PopWebView$ViewHolder extends AdapterViewHolder {
    protected PopWebView$ViewHolder() {
        super(null);
    }
}

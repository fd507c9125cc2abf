/*
 * Holder subclass built with no view, passing null to its base constructor.
 */
package com.hm.live.ui.utils.floater;

import app.base2.AdapterViewHolder;

class PopSurfaceView$ViewHolder extends AdapterViewHolder {
    protected PopSurfaceView$ViewHolder() {
        super(null);
    }
}

/*
 * Declares a row holder type that extends AdapterViewHolder, whose protected constructor passes
 * null as the row view.
 */
package com.hm.live.ui.widgets;

import app.base2.AdapterViewHolder;

class ListItemWithDeleteDialog$ListDialogAdapter$ViewHolder extends AdapterViewHolder {

    protected ListItemWithDeleteDialog$ListDialogAdapter$ViewHolder() {
        super(null);
    }
}

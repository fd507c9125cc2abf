/*
 * Holds the single text view of a source row, package-private so the binder in this package can
 * assign it.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;
import app.base2.AdapterViewHolder;

class ShowSourceAdapter2$ViewHolder extends AdapterViewHolder {

    @BindView(R.id.item_text)
    TextView item;

    public ShowSourceAdapter2$ViewHolder(View itemView) {
        super(itemView);
    }
}

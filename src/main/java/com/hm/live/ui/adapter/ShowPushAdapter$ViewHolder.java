/*
 * Keeps the item_text view of a row so a bound row's text can be set without another view lookup.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import app.base2.AdapterViewHolder;

import butterknife.BindView;

import com.hm.live.R;

/**
 * Holds the row's text view.
 */
class ShowPushAdapter$ViewHolder extends AdapterViewHolder {

    @BindView(R.id.item_text)
    TextView item;

    protected ShowPushAdapter$ViewHolder(View itemView) {
        super(itemView);
    }

}

/*
 * Holds one audio row's label and image. The fields are package-private so the binder in this
 * package can assign them directly.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;
import app.base2.AdapterViewHolder;

class ShowAudioAdapter$ViewHolder extends AdapterViewHolder {

    @BindView(R.id.item_text)
    TextView item;

    @BindView(R.id.item_image)
    ImageView image;

    public ShowAudioAdapter$ViewHolder(View itemView) {
        super(itemView);
    }
}

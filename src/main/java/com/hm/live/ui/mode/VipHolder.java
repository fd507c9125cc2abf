/*
 * List-item holder that exposes a VIP row's container, text and image; VipHolder_ViewBinding fills
 * in these fields from the item view.
 */
package com.hm.live.ui.mode;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;

import app.base2.AdapterViewHolder;

public class VipHolder extends AdapterViewHolder {

    @BindView(R.id.vip_layout)
    public View vipLayout;
    @BindView(R.id.vip_text)
    public TextView vipText;
    @BindView(R.id.vip_image)
    public ImageView vipImage;

    public VipHolder(View itemView) {
        super(itemView);
    }
}

package com.hm.live.ui.utils.danmu;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.hm.live.R;

import app.base2.AdapterViewHolder;

/**
 * Holder whose frame (out_layout) is bound from its item view when it is built.
 */
class PopWebView$WebViewHolder extends AdapterViewHolder {
    @BindView(R.id.out_layout)
    FrameLayout frameLayout;

    protected PopWebView$WebViewHolder(View itemView) {
        super(itemView);
    }
}

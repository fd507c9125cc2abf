/*
 * Director list item holder with volume, settings and delete buttons; reset hides all three, and
 * recycle shows some of them depending on the item's position.
 */
package com.hm.live.ui.activity.conference;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.hm.live.R;

public class MainDirectorHolder extends DirectorHolder {

    @BindView(R.id.item_volume_btn)
    ImageView volumeBtn;

    @BindView(R.id.item_settings_btn)
    ImageView settingsBtn;

    @BindView(R.id.item_delete_btn)
    ImageView deleteBtn;

    public MainDirectorHolder(View view) {
        super(view);
    }

    @Override
    public void reset() {
        super.reset();
        settingsBtn.setVisibility(View.GONE);
        volumeBtn.setVisibility(View.GONE);
        deleteBtn.setVisibility(View.GONE);
    }

    @Override
    public void recycle() {
        super.recycle();
        // Position 0 gets only the settings button. Any other position gets the volume button with
        // settings hidden, and delete stays as reset left it.
        if (position == 0) {
            settingsBtn.setVisibility(View.VISIBLE);
        } else {
            volumeBtn.setVisibility(View.VISIBLE);
            settingsBtn.setVisibility(View.GONE);
        }
    }

}

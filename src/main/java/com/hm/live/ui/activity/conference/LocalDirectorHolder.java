/*
 * Director list item holder that adds a settings button: reset hides it after the shared reset,
 * and recycle shows it again after the shared recycle.
 */
package com.hm.live.ui.activity.conference;

import android.view.View;

import butterknife.BindView;

import com.hm.live.R;

public class LocalDirectorHolder extends DirectorHolder {

    @BindView(R.id.item_settings_btn)
    View settingsBtn;

    public LocalDirectorHolder(View view) {
        super(view);
    }

    @Override
    public void reset() {
        super.reset();
        settingsBtn.setVisibility(View.GONE);
    }

    @Override
    public void recycle() {
        super.recycle();
        settingsBtn.setVisibility(View.VISIBLE);
    }
}

package com.hm.live.ui.activity;

import android.widget.TextView;

import com.hm.live.R;

import app.base2.TitleBarActivity;
import app.util2.DeviceInfo2;

/**
 * The about page that IntentHelper.Destination.about and the update notification open: the app's
 * name and installed version under the title bar.
 */
public class AboutActivity extends TitleBarActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initViews() {
        getTitleBar().setTitleTag(R.string.about);
        TextView version = (TextView) findViewById(R.id.about_version);
        version.setText(getString(R.string.app_name) + " " + DeviceInfo2.getVersionName(this));
    }
}

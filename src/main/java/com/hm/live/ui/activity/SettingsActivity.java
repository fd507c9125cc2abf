/*
 * Declares a title-bar screen whose lifecycle hooks all do nothing and whose layout id is 0.
 */
package com.hm.live.ui.activity;

import android.content.Intent;

import app.base2.TitleBarActivity;

public class SettingsActivity extends TitleBarActivity {

    @Override
    public int getBitrate() {
        return 0;
    }

    @Override
    public void onCreate2() {

    }

    @Override
    public void getIp() {

    }

    @Override
    public void onNewIntent2(Intent intent) {

    }

    @Override
    public void getId() {

    }

    @Override
    protected void initViews() {

    }
}

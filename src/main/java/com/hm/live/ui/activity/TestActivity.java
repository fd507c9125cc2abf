/*
 * Minimal activity that shows the activity_test layout holding a TouchBoardLayout, and switches to
 * landscape when onNewIntent2 runs. Its other hooks, and stopTasks, do nothing.
 */
package com.hm.live.ui.activity;

import android.content.Intent;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.widgets.board.TouchBoardLayout;

import app.base2.BaseActivity;

public class TestActivity extends BaseActivity {

    @BindView(R.id.view)
    TouchBoardLayout board;

    @Override
    public void onNewIntent2(Intent intent) {
        setLandscapeMode(true);
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_test;
    }

    @Override
    public void getId() {

    }

    
    public void stopTasks() {
    }

    @Override
    public void onCreate2() {

    }

    @Override
    public void getIp() {

    }
}

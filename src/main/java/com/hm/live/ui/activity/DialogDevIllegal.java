/*
 * Blocking notice that this device is not allowed. Showing it stops streaming and cancels the
 * notification. When AppConfig.isDevAllowed is false, the app exits either on the button or
 * automatically after three seconds; when it is true, the button just closes the dialog. Back
 * presses and touches are swallowed.
 */
package com.hm.live.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;

import app.config2.AppConfig;

import app.base2.BaseCompatActivity;
import app.manager.ActivityStack;
import app.manager.NotificationHelper;

public class DialogDevIllegal extends BaseCompatActivity {

    @BindView(R.id.prompt_msg) TextView mMsgText;
    @BindView(R.id.prompt_title) TextView mTitleText;
    @BindView(R.id.prompt_btn_right) Button mButton;

    /**
     * Holds the delayed exit; onDestroy removes it so the exit cannot fire after this activity is
     * gone.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate2() {

    }

    @Override
    public int getBitrate() {
        return R.layout.view_dialog_prompt;
    }

    @Override
    public void getId() {

    }

    @OnClick(R.id.prompt_btn_right)
    public void clickBtn() {
        // The permission is checked again at click time, not taken from when the dialog was shown.
        if(AppConfig.isDevAllowed()) {
            finish();
        } else {
            app.exitApp();
            ActivityStack.getInstance().finishAll();
            ActivityStack.getInstance().exitApp();
            finish();
        }
    }

    @Override
    public void getIp() {

    }

    @Override
    public void onNewIntent2(Intent intent) {

    }

    @Override
    public void getStrategy() {
        findViewById(R.id.prompt_btn_left).setVisibility(View.GONE);
        findViewById(R.id.prompt_btn_view).setVisibility(View.GONE);
        mTitleText.setText(R.string.notice);

        if(service != null) {
            service.stopStreaming();
            NotificationHelper.cancelNotification();
        }

        mMsgText.setText(R.string.illegal_dev);
        if(!AppConfig.isDevAllowed()) {
            // The same exit sequence as the button runs 3000 ms after display unless the activity
            // is destroyed first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    app.exitApp();
                    ActivityStack.getInstance().finishAll();
                    ActivityStack.getInstance().exitApp();
                    finish();
                }
            }, 3000);
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch the activity receives.
        return true;
    }
}

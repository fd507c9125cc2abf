/*
 * Shows a one-button prompt whose message depends on AppConfig.isVirtualMode, then shuts the app
 * down. The same exit sequence runs when the user taps the right button or automatically 5000 ms
 * after getStrategy sets the view up, whichever comes first. Back presses and touches are
 * swallowed, so neither can leave the screen another way.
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

public class DialogUseVirtualGuide extends BaseCompatActivity {

    @BindView(R.id.prompt_title)
    TextView mTitleText;
    @BindView(R.id.prompt_msg)
    TextView mMsgText;
    @BindView(R.id.prompt_btn_right)
    Button mButton;
    private Handler handler = new Handler();

    @Override
    public int getBitrate() {
        return R.layout.view_dialog_prompt;
    }

    @Override
    public void getId() {

    }

    @Override
    public void getIp() {

    }

    @Override
    public void onNewIntent2(Intent intent) {
    }

    @Override
    public void getStrategy() {
        // Only the right button stays visible; it is relabelled and the notification is cancelled
        // before the message text is chosen.
        findViewById(R.id.prompt_btn_left).setVisibility(View.GONE);
        findViewById(R.id.prompt_btn_view).setVisibility(View.GONE);
        mButton.setText(R.string.i_known);
        NotificationHelper.cancelNotification();

        if (AppConfig.isVirtualMode()) {
            mMsgText.setText(R.string.use_virtual_guide_tip);
        } else {
            mMsgText.setText(R.string.use_common_guide_tip);
        }

        // Auto-exit: if the button is not tapped, this runs the same steps as clickBtn after 5000
        // ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                app.exitApp();
                ActivityStack.getInstance().finishAll();
                ActivityStack.getInstance().exitApp();
                finish();
            }
        }, 5000);
    }

    /**
     * Left empty so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @OnClick(R.id.prompt_btn_right)
    public void clickBtn() {
        app.exitApp();
        ActivityStack.getInstance().finishAll();
        ActivityStack.getInstance().exitApp();
        finish();
    }

    @Override
    public void onCreate2() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches the activity, so none falls through.
        return true;
    }
}

/*
 * Shows a login prompt dialog on the shared prompt layout. getStrategy fills in the title, message
 * and button text. The right button opens the login page and closes the dialog, and the left
 * button just closes it. Back presses and touches are swallowed, and outside touches do not finish
 * it.
 */
package com.hm.live.ui.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import app.base2.BaseCompatActivity;
import app.manager.IntentHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;

public class DialogLoginPrompt extends BaseCompatActivity {

	@BindView(R.id.prompt_title)
    TextView mTitleText;
	 
	@BindView(R.id.prompt_msg)
    TextView mMsgText;
	 
	@BindView(R.id.prompt_btn_right)
    Button mRightBtn;
 
	@OnClick(R.id.prompt_btn_left)
    public void left() {
        finish();
    }
    
	@OnClick(R.id.prompt_btn_right)
	public void right() {
    	// finish runs after openPage, so the login page is started before this prompt closes.
    	IntentHelper.openPage(this, IntentHelper.Destination.login);
        finish();
    }
    
    /**
     * The empty override blocks Back, so the user must pick one of the two buttons.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch and ignores it, together with setFinishOnTouchOutside(false).
        return true;
    }

	@Override
	public int getBitrate() {
		return R.layout.view_dialog_prompt;
	}

	@Override
	public void onNewIntent2(Intent intent) {
		
	}

	@Override
	public void getStrategy() {
		// The texts are set in code because the layout is a generic prompt layout.
		mTitleText.setText(R.string.login);
		mMsgText.setText(R.string.toast_login_after);
		mRightBtn.setText(R.string.login);
		
		// 无论点击屏幕外的哪个位置，都不进行任何响应
		this.setFinishOnTouchOutside(false);
	}

	@Override
	public void getIp() {		
	}

	@Override
	public void getId() {
	}

	@Override
	public void onCreate2() {
	}
}

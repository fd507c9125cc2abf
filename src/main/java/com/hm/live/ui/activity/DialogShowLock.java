/*
 * Shows a slide-to-unlock control that closes the screen with RESULT_OK when unlocked. Otherwise
 * the screen closes itself 5000 ms after the slider was last released. A Handler message with code
 * 0xff carries the timeout. Pressing the slider removes the pending message, and releasing or
 * cancelling the touch schedules it again.
 */
package com.hm.live.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.widgets.SlideUnlockView;

import app.base2.BaseCompatActivity;

import app.util2.ScreenUtils;

import app.util3.HmLogger;

public class DialogShowLock extends BaseCompatActivity {
    @BindView(R.id.slideUnlockView)
    SlideUnlockView mSlideUnlockView;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * finish runs there; only message code 0xff closes the screen.
     */
    private Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0xff) {
                finish();
            }
        }
    };

    // Cancels the pending auto-close
    private void cancelAutoClose() {
        HmLogger.logDebug(getClassTag(), "remove FINISH HANLDE");
        finishHandler.removeMessages(0xff);
    }

    // Restarts the auto-close countdown
    private void restartAutoClose() {
        cancelAutoClose();

        HmLogger.logDebug(getClassTag(), "send FINISH HANLDE");
        // Removing first leaves at most one close message pending, so each release restarts the
        // full 5000 ms.
        finishHandler.sendEmptyMessageDelayed(0xff, 5 * 1000);
    }

    @Override
    public void onCreate2() {
    }

    @Override
    public int getBitrate() {
        return R.layout.dialog_show_live_lock;
    }

    @Override
    public void getId() {
    }

    @Override
    public void getIp() {
        // Starts the first countdown; a close by timeout leaves the result at the default
        // RESULT_CANCELED.
        restartAutoClose();
    }

    @Override
    public void onNewIntent2(Intent intent) {
        ScreenUtils.setFullScreenFlags(getWindow());
    }

    @Override
    public void getStrategy() {
        mSlideUnlockView.setOnUnLockListener(new SlideUnlockView.UnlockListener() {
            @Override
            public void onUnlock(boolean lock) {
                // Only an unlock reported as true sets RESULT_OK and closes the screen.
                if (lock) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        mSlideUnlockView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        restartAutoClose();
                        break;
                    case MotionEvent.ACTION_DOWN:
                        cancelAutoClose();
                        break;
                    default:
                        break;
                }
                // Returning false lets the slider still handle the touch; this listener only
                // watches it.
                return false;
            }
        });
        // Touches outside the window no longer close it, so only an unlock or the timer ends the
        // screen.
        setFinishOnTouchOutside(false);
    }
}

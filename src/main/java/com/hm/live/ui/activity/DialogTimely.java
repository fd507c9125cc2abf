/*
 * Shows a countdown dialog that ignores taps outside it, then closes itself and asks
 * ScreenRecordController to start recording. getIp starts isBackButtonShown, which chains four
 * TimelyView animations through one Handler, each step posted 1500 ms after the previous one.
 * Because the handler is shared, onDestroy can drop every pending step at once.
 */
package com.hm.live.ui.activity;

import android.content.Intent;
import android.os.Handler;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.utils.floater.ScreenRecordController;
import com.hm.live.ui.widgets.timelytextview.TimelyView;

import android.animation.ObjectAnimator;

import app.base2.BaseCompatActivity;

import app.model3.LiveOrientation;

public class DialogTimely extends BaseCompatActivity {

    /**
     * Every countdown step dereferences this view, so it must be bound before the countdown
     * starts.
     */
    @BindView(R.id.text)
    TimelyView mTimelyView;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the activity; onDestroy clears it.
     */
    private Handler handler = new Handler();

    /**
     * Plays the 3-2-1-0 countdown, then closes the dialog and starts the floater controller.
     */
    private void isBackButtonShown() {
        // The digit pairs are (3,3), (3,2), (2,1) and (1,0). Each is animated for 1200 ms and
        // started 1500 ms after the previous one, leaving a 300 ms pause after each animation.
        ObjectAnimator animation = mTimelyView.createAnimator(3, 3);

        animation.setDuration(1200);
        animation.start();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animation = mTimelyView.createAnimator(3, 2);

                animation.setDuration(1200);
                animation.start();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ObjectAnimator animation = mTimelyView.createAnimator(2, 1);

                        animation.setDuration(1200);
                        animation.start();

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ObjectAnimator animation = mTimelyView.createAnimator(1, 0);

                                animation.setDuration(1200);
                                animation.start();
                                // Worked timing: the four animations start at 0, 1500, 3000 and
                                // 4500 ms, so this last post calls finish() at 6000 ms and
                                // recording is requested about 200 ms later.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                        // Recording starts on a separate thread after a 200 ms
                                        // sleep. This thread is not tied to the handler, so once
                                        // started it still reaches startRecord.
                                        new Thread() {
                                            @Override
                                            public void run() {
                                                super.run();
                                                try {
                                                    sleep(200);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                                // Passes true only when the live direction equals
                                                // LiveOrientation.Degree90; any other value passes
                                                // false.
                                                ScreenRecordController.getInstance().startRecord(LiveOrientation.getScreenliveDirection() == LiveOrientation.Degree90);
                                            }
                                        }.start();
                                    }
                                }, 1500);
                            }
                        }, 1500);
                    }
                }, 1500);
            }
        }, 1500);
    }

    @Override
    public int getBitrate() {
        return R.layout.view_dialog_timely;
    }

    @Override
    public void getId() {

    }

    @Override
    public void getIp() {
        isBackButtonShown();
    }

    @Override
    public void onNewIntent2(Intent intent) {

    }

    @Override
    public void getStrategy() {
        // Taps outside the dialog do not close it, so the countdown cannot be cut short that way.
        setFinishOnTouchOutside(false);
    }

    @Override
    public void onCreate2() {

    }

    @Override
    protected void onDestroy() {
        // Removes every queued countdown step; if the dialog is destroyed before the 6000 ms mark,
        // neither finish nor startRecord is reached.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

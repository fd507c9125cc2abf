/*
 * Popup activity that starts or stops screen recording through the ScreenRecordController
 * singleton and can jump back to the main activity. initViews syncs the button with the
 * controller's current state, then registers this activity as a listener, which releaseResources
 * removes again. Listener callbacks are posted to a Handler before touching views. Starting a
 * recording asks for screen-capture permission with request code 240; onActivityResult then hands
 * the MediaProjection to service, closes the popup and starts recording 200 ms later. Touches
 * outside the menu close the popup.
 */
package com.hm.live.ui.utils.floater;

import android.annotation.TargetApi;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;

import app.config2.AppConfig;

import app.base2.BaseCompatActivity;

import app.model3.LiveOrientation;

import app.util2.DateTimeUtils;
import app.util2.SourceHelper;

public class DialogPopFloat extends BaseCompatActivity implements ScreenRecordController.RecordStateListener {

    @BindView(R.id.menu_content) View     mMenuContentView;
    @BindView(R.id.record_btn_lyt) View   mRecordBtnLyt;

    @BindView(R.id.record_btn) ImageView mRecordBtn;
    @BindView(R.id.record_btn_text) TextView    mRecordBtnText;


    @BindView(R.id.back_btn_lyt) View   mBackBtnLyt;
    @BindView(R.id.back_btn) ImageView mBackBtn;
    @BindView(R.id.back_btn_text) TextView    mBackBtnText;

    /**
     * Set only in startScreenCapture; onActivityResult checks it for null because a result can
     * arrive without a manager having been stored, for example when the lookup threw.
     */
    private MediaProjectionManager projectionManager = null;
    /**
     * Created while the activity is built, so it posts to that thread's looper; used both to move
     * listener callbacks onto it and to delay the record start.
     */
    private Handler                handler           = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.dialog_pop_float;
    }

    @Override
    public void initData() {
    }

    @Override
    public void registerListeners() {
    }



    /**
     * Shows the elapsed time formatted by DateTimeUtils in place of the button label; used for the
     * initial sync when a recording is already running.
     */
    public void setRecordTimeText(int elapsedSec) {
        mRecordBtnText.setText(DateTimeUtils.formatMinutesSeconds(elapsedSec));
    }

    @Override
    public void releaseResources() {
        // Undoes the addListener from initViews so the controller stops calling back into this
        // finished activity.
        ScreenRecordController.getInstance().removeListener(this);
    }

    public void setRecordingState(boolean recording) {
        // The selected flag changes the button's look, while the text switches between two string
        // resources.
        mRecordBtn.setSelected(recording);
        if (recording) {
            mRecordBtnText.setText(R.string.show_play_off);
        } else {
            mRecordBtnText.setText(R.string.start_record_screen);
        }
    }

    @Override
    public void onStateUpdated() {
    }

    @Override
    public void onRecordStateChanged(final boolean recording) {
        // The controller may call this from any thread, so the view update is posted to the
        // handler instead of run directly.
        handler.post(new Runnable() {
            @Override
            public void run() {
                setRecordingState(recording);
            }
        });
    }

    @Override
    public void onElapsedChanged(final int elapsed) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Reads the formatted text from the controller rather than formatting the elapsed
                // argument here.
                mRecordBtnText.setText(ScreenRecordController.getInstance().getElapsedText());
            }
        });
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public void initViews() {
        setFinishOnTouchOutside(true);
        // Swallow touches on the menu so they don't reach onTouchEvent and close the dialog
        mMenuContentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // A recording already in progress sends no state-change callback, so the button and timer
        // are set from the controller's current state first.
        if (ScreenRecordController.getInstance().isRecording()) {
            setRecordingState(true);
            setRecordTimeText(ScreenRecordController.getInstance().getElapsedSeconds());
        } else {
            setRecordingState(false);
        }

        // Registered after the initial sync, so later callbacks overwrite the synced state and not
        // the other way round.
        ScreenRecordController.getInstance().addListener(this);

        mRecordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScreenRecordController.getInstance().isRecording()) {
                    ScreenRecordController.getInstance().stopRecord();
                } else {
                    // 240 is the request code that onActivityResult checks for.
                    startScreenCapture(240);
                }
            }
        });

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SINGLE_TOP reuses the main activity if it is already on top, NEW_TASK lets it
                // start from this popup; finish then closes the popup.
                Intent intent = new Intent(DialogPopFloat.this, AppConfig.getMainActivityClass());
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onQualityUpdated(SourceHelper.NetworkQuality quality, int maxDelay) {

    }

    @Override
    public void onBitrateChanged(int audioKbp, int videoKbp, int droppedFrames, int totalFrames) {

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startScreenCapture(int reqCode) {
        // Any exception from the service lookup or the intent launch ends in a permission-failure
        // toast instead of a crash.
        try {
            projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);

            Intent captureIntent = projectionManager.createScreenCaptureIntent();
            startActivityForResult(captureIntent, reqCode);
        } catch (Exception e) {
            showErrorToast(getString(R.string.screen_record_fail_permission));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // Results with any other request code are ignored.
        if (requestCode == 240) {
            if (resultCode == RESULT_OK && projectionManager != null) {
                MediaProjection mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                // When service is null no recording starts, nothing is shown, and the popup stays
                // open.
                if (service != null) {
                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    // The screen's density in dpi is passed along with the projection.
                    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                    service.startScreenProjection(mediaProjection, displaymetrics.densityDpi);
                    finish();

                    // Recording starts 200 ms after the popup is finished; the flag is true only
                    // when the screen live direction is Degree90.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ScreenRecordController.getInstance().startRecord(LiveOrientation.getScreenliveDirection() == LiveOrientation.Degree90);
                        }
                    }, 200);
                }
            } else {
                showErrorToast(getString(R.string.screen_record_not_permission));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

}

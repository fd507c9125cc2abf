/*
 * Asks the user for screen-capture permission and passes a granted projection on for recording
 * before closing. getIp opens the system consent screen under request code 236, and
 * onActivityResult turns the reply into either a toast or a MediaProjection handed to service with
 * the display density, after which ScreenRecordController starts recording.
 */
package com.hm.live.ui.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.util.DisplayMetrics;

import com.hm.live.R;
import com.hm.live.ui.utils.floater.ScreenRecordController;

import app.base2.BaseCompatActivity;
import app.model3.LiveOrientation;

public class PermissionActivity extends BaseCompatActivity {

    private MediaProjectionManager mediaProjectionManager = null;

    @TargetApi(21)
    private void requestScreenCapture(int requestCode) {
        // Any exception while getting the manager, building the consent intent or starting it ends
        // in a failure toast rather than a crash.
        try {
            mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            Intent intent = mediaProjectionManager.createScreenCaptureIntent();
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            showToast(getString(R.string.screen_record_fail_permission));
        }
    }

    @Override
    public int getBitrate() {
        return 0;
    }

    @Override
    public void onNewIntent2(Intent intent) {
    }

    @Override
    public void getStrategy() {

    }

    @Override
    public void getId() {

    }

    
    public void initConfig() {
    }

    @Override
    public void getIp() {

        // The same code 236 is matched in onActivityResult, so both must change together.
        requestScreenCapture(236);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 236) {
            // A refused consent or a manager that was never obtained gives a toast; the projection
            // is requested only when both checks pass.
            if (resultCode != RESULT_OK || mediaProjectionManager == null) {
                showToast(getString(R.string.screen_record_not_permission));
            } else {
                MediaProjection mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
                // Without the service the granted projection is stopped unused. The display
                // density is passed along with the projection.
                if (service != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    service.setMediaProjection(mediaProjection, metrics.densityDpi);
                    // Recording starts with true when the live orientation is Degree90, and false
                    // otherwise.
                    ScreenRecordController.getInstance().startRecord(LiveOrientation.getPliveDirection() == LiveOrientation.Degree90);
                } else if (mediaProjection != null) {
                    mediaProjection.stop();
                }

            }
            // Closes whatever the outcome for code 236; other request codes leave the activity
            // open.
            finish();
        }
    }


}

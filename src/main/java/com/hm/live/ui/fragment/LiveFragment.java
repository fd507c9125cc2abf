/*
 * Drives the screen-recording start page: the user picks an output resolution and orientation,
 * toggles a floating menu, and starts or stops recording. Starting goes from clickRecord through
 * an optional permission check to startRecording, then to the system screen-capture consent
 * screen, then to onActivityResult. onActivityResult hands the MediaProjection and the display
 * density to service and closes the host activity. ScreenRecordController reports back through
 * onRecordStateChanged and onElapsedChanged, and each of these updates is posted through
 * messageHandler before any view is touched. registerListeners and onRelease must stay paired:
 * both add or remove the fragment from the same controller and, in the live edition, from
 * CallbackDispatcher.
 */
package com.hm.live.ui.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.activity.DialogTimely;
import com.hm.live.ui.activity.MainActivity;
import com.hm.live.ui.activity.RecordsListActivity;
import com.hm.live.ui.activity.plive.PAddrActivity;
import com.hm.live.ui.activity.plive.PRecordAddrActivity;
import com.hm.live.ui.utils.floater.PopMenuView;
import com.hm.live.ui.utils.floater.ScreenRecordController;

import app.base2.BaseTitleBarFragment;
import app.config2.AppConfig;
import app.config2.PrefKey;
import app.listener.CallbackDispatcher;
import app.listener.ReportListener;
import app.manager.IntentHelper;
import app.model3.IntentKey;
import app.model3.LiveOrientation;
import app.model3.OutputResolution;
import app.util2.DateTimeUtils;
import app.util2.LiveUtils;
import app.util2.PermissionUtils;
import app.util2.SourceHelper;
import app.util3.PrefsStore;

public class LiveFragment extends BaseTitleBarFragment implements ScreenRecordController.RecordStateListener, ReportListener {
    @BindView(R.id.resolution_rg)
    RadioGroup mResolutionRg;
    @BindView(R.id.resolution_1080)
    View mResolution1080;
    @BindView(R.id.resolution_720)
    View mResolution720;
    @BindView(R.id.resolution_480)
    View mResolution480;
    @BindView(R.id.orientation_rg)
    RadioGroup mORg;
    @BindView(R.id.orientation_90)
    View mO90;
    @BindView(R.id.orientation_0)
    View mO0;
    @BindView(R.id.btn_settings)
    View mSettingsView;
    @BindView(R.id.dialog_check)
    View mCheckedView;
    @BindView(R.id.text_record)
    TextView mRecordTextView;
    @BindView(R.id.text_record_time)
    TextView mRecordTimeTextView;
    /**
     * Bound to the Looper of the thread that constructs the fragment. Recording callbacks post
     * here so view changes run on that thread, and message 237 from onReport calls
     * setRightNewShow(true) on the title bar.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 237) {
                getTitleBar().setRightNewShow(true);
            }
        }
    };

    public LiveFragment() {
    }

    /**
     * Looks up the projection service and keeps it in projectionManager for onActivityResult, then
     * launches the system consent screen. Any exception along the way ends in a failure toast
     * instead of propagating.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startScreenCapture(int requestCode) {
        try {
            projectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            Intent screenCaptureIntent = projectionManager.createScreenCaptureIntent();
            startActivityForResult(screenCaptureIntent, requestCode);
        } catch (Exception e) {
            showToastText(getString(R.string.screen_record_fail_permission));
        }
    }

    /**
     * Stays null until startScreenCapture fetches it; onActivityResult treats null the same as a
     * refused consent.
     */
    private MediaProjectionManager projectionManager = null;

    /**
     * Request code 236 must match the check in onActivityResult, or the consent result is dropped.
     */
    private void startRecording() {
        startScreenCapture(236);
    }

    @OnClick(R.id.dialog_check)
    public void clickChecked() {
        // Passes the current recording state and float mode to the floating menu. State changes
        // only when show reports the view was added, so a failed add leaves the box unselected and
        // the preference untouched.
        if (!mCheckedView.isSelected()) {//未选中
            boolean added = PopMenuView.getInstance(application).show(ScreenRecordController.getInstance().isRecording(),
                    AppConfig.getFloatMode());
            if (added) {
                ScreenRecordController.getInstance().setRecordCheckEnabled(true);
                PrefsStore.saveBooleanFor(PrefKey.p_record_check, true);
                mCheckedView.setSelected(true);
            }
        } else {
            // Turning off mirrors turning on: remove the window, disable the check, then persist
            // false so loadData restores an unselected box.
            PopMenuView.getInstance(application).removeWindowView();
            ScreenRecordController.getInstance().setRecordCheckEnabled(false);
            PrefsStore.saveBooleanFor(PrefKey.p_record_check, false);
            mCheckedView.setSelected(false);
        }
    }

    @OnClick(R.id.btn_phone)
    public void clickPhone() {
        // Opening the phone-camera address page is refused while LiveUtils reports something
        // floating or playing.
        if (LiveUtils.isFloatingOrPlaying()) {
            showToastRes(R.string.toast_screen_running);
            return;
        }
        Intent intent = new Intent(context, PAddrActivity.class);
        // The target page receives a freshly created camera item as its parcelable extra.
        intent.putExtra(IntentKey.parcelable.getKey(), SourceHelper.createCameraItem(context));
        startActivity(intent);
    }

    @OnClick(R.id.btn_record)
    public void clickRecord() {
        // One button toggles: a running recording is stopped directly, with no permission check.
        if (ScreenRecordController.getInstance().isRecording()) {//录制中
            ScreenRecordController.getInstance().stopRecord();
        } else {
            if (AppConfig.needPermissionCheck) {
                // startRecording runs only from onComplete, after the helper finishes with the
                // listed permission types; when AppConfig disables checks, it starts at once.
                PermissionUtils.ensureFragmentPermissions(this, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onComplete() {
                        startRecording();
                    }
                }, PermissionUtils.PermissionType.storage,
                        PermissionUtils.PermissionType.camera, PermissionUtils.PermissionType.location,
                        PermissionUtils.PermissionType.audio,
                        PermissionUtils.PermissionType.huawei, PermissionUtils.PermissionType.huaweiVir);
            } else {
                startRecording();
            }

        }
    }

    @OnClick(R.id.btn_file)
    public void clickRecordFile() {
        Intent intent = new Intent(context, RecordsListActivity.class);
        // Opens the records list on its screen-video tab by passing the tab name as a string
        // extra.
        intent.putExtra(IntentKey.value.getKey(), RecordsListActivity.RecordTab.ScreenVideo.toString());
        startActivity(intent);
    }

    @OnClick(R.id.btn_settings)
    public void clickSettings() {
        // Same guard as clickPhone: settings cannot be opened while something is floating or
        // playing.
        if (LiveUtils.isFloatingOrPlaying()) {
            showToastRes(R.string.toast_screen_running);
            return;
        }
        startActivity(new Intent(context, PRecordAddrActivity.class));
    }

    @Override
    public int getMenuId() {
        return R.layout.fragment_live;
    }

    @Override
    protected void initViews(View view) {
        // The About button is added to the title bar only in the live edition.
        if (AppConfig.isLiveEdition()) {
            getTitleBar().addDefaultTextButton(R.string.about, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentHelper.openPage(context, IntentHelper.Destination.about);
                }
            });
        }
    }

    /**
     * Uses the same live-edition condition as registerListeners, so the dispatcher registration is
     * removed only where it was added.
     */
    @Override
    public void onRelease() {
        if (AppConfig.isLiveEdition()) {
            CallbackDispatcher.getInstance().unregister(this);
        }
        ScreenRecordController.getInstance().removeListener(LiveFragment.this);
    }

    /**
     * Bitrate and frame-rate reports are not shown on this page, so they are ignored.
     */
    @Override
    public void onBitrateChanged(int bitrateIn, int fpsIn, int bitrateOut, int fpsOut) {

    }

    @Override
    public void registerListeners() {
        if (AppConfig.isLiveEdition()) {
            CallbackDispatcher.getInstance().register(this);
        }
        ScreenRecordController.getInstance().addListener(LiveFragment.this);
    }

    @Override
    public void onQualityUpdated(SourceHelper.NetworkQuality networkQuality, int velocity) {

    }

    @Override
    public void loadData() {
        // Restores the floating-menu checkbox state saved by clickChecked.
        boolean checked = PrefsStore.loadBooleanFor(PrefKey.p_record_check);
        mCheckedView.setSelected(checked);
        // The group is checked before the change listener is attached, so restoring the stored
        // orientation does not write it back through setPliveDirection.
        updateOrientation();
        OutputResolution.bindPResolution(mResolutionRg, null);
        // From here on, each user pick is stored at once; ids other than the two orientation
        // buttons are ignored.
        mORg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.orientation_90:
                        LiveOrientation.setPliveDirection(LiveOrientation.Degree90);
                        break;
                    case R.id.orientation_0:
                        LiveOrientation.setPliveDirection(LiveOrientation.Degree0);
                        break;
                }
            }
        });
        // Syncs the controls with a recording that may already be running when the view is loaded.
        boolean isRecording = ScreenRecordController.getInstance().isRecording();
        setRecordingState(isRecording);
        // Both posts go to the same handler in order, so the time text that setRecordingState
        // clears is then filled with the current elapsed seconds. Without this it would stay blank
        // until the next tick.
        if (isRecording) {
            onElapsedChanged(ScreenRecordController.getInstance().getElapsedSeconds());
        }

    }

    @Override
    public void onSaveState(Bundle outState) {
    }

    /**
     * A direction other than Degree90 or Degree0 leaves the group's checked state unchanged.
     */
    private void updateOrientation() {
        LiveOrientation orientation = LiveOrientation.getPliveDirection();
        switch (orientation) {
            case Degree90:
                mORg.check(R.id.orientation_90);
                break;
            case Degree0:
                mORg.check(R.id.orientation_0);
                break;
        }
    }

    private void setRecordingState(final boolean isRecording) {
        // Posted because the controller may call in from another thread; all view changes run on
        // the handler's thread.
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                // Resolution and orientation choices are locked while recording, so output
                // settings cannot change mid-recording.
                mResolution1080.setEnabled(!isRecording);
                mResolution720.setEnabled(!isRecording);
                mResolution480.setEnabled(!isRecording);
                mO0.setEnabled(!isRecording);
                mO90.setEnabled(!isRecording);
                if (isRecording) {
                    mRecordTimeTextView.setVisibility(View.VISIBLE);
                    // Cleared so a value from a previous run is not shown before the first elapsed
                    // update.
                    mRecordTimeTextView.setText(null);
                    mRecordTextView.setText(R.string.show_play_off);
                    mSettingsView.setVisibility(View.GONE);
                } else {
                    // INVISIBLE rather than GONE keeps the time view's space in the layout.
                    mRecordTimeTextView.setVisibility(View.INVISIBLE);
                    mRecordTextView.setText(R.string.start_record_screen);
                    mSettingsView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Generic state updates need no handling here; recording changes arrive through
     * onRecordStateChanged.
     */
    @Override
    public void onStateUpdated() {

    }

    @Override
    public void onRecordStateChanged(boolean isStarted) {
        setRecordingState(isStarted);
    }

    @Override
    public void onElapsedChanged(final int seconds) {
        // Called for each elapsed update and once from loadData. Posting keeps it queued after any
        // pending setRecordingState.
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                mRecordTimeTextView.setText(DateTimeUtils.formatMinutesSeconds(seconds));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 236, sent by startRecording, are handled here.
        if (requestCode == 236) {
            // A cancelled consent and a missing projectionManager both end in the no-permission
            // toast.
            if (resultCode == Activity.RESULT_OK && projectionManager != null) {
                final MediaProjection projection = projectionManager.getMediaProjection(resultCode,
                        data);
                // If service or projection is null, nothing starts and no message is shown.
                if (service != null && projection != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    // The default display's densityDpi is the density value passed to
                    // startScreenRecord.
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    service.startScreenRecord(projection, metrics.densityDpi);
                    Intent intent = new Intent(context, DialogTimely.class);
                    startActivity(intent);
                    // The cast requires the host activity to be MainActivity; it is closed through
                    // finishActivity after DialogTimely is started.
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.finishActivity();
                }
            } else {
                showToastText(getString(R.string.screen_record_not_permission));
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 100, a non-null message from getRationaleMessage is shown as a tip and
        // recording does not start. Only a null message starts recording.
        if (requestCode == 100) {
            String tip = PermissionUtils.getRationaleMessage(this.getContext(), requestCode, permissions, grantResults);
            if (tip != null) {
                PermissionUtils.showPermissionTip(getActivity(), tip, this.isFragmentVisible());
            } else {
                startRecording();
            }
        }
    }

    @Override
    public void onReport(String room, String type, String portName, String from, String to) {
        // Reports become message 237 on messageHandler so the title bar changes on the handler's
        // thread; outside the live edition they are ignored.
        if (AppConfig.isLiveEdition()) {
            sendEmptyMessage(messageHandler, 237);
        }
    }
}

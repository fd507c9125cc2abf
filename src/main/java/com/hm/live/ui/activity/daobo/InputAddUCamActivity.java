/*
 * Settings screen for a camera source. It shows and edits the source's aspect-ratio mode. It also
 * edits app-wide preferences for record path, preset and PTZ step, which the static getters expose
 * to other code. Menu choices come back through onActivityResult, keyed by request code. The
 * aspect mode is applied to the record and the service, while the other choices are saved to
 * PrefsStore and their labels redrawn. initViews builds the PTZ step dialog and starts a
 * background thread that pings the camera every 10 seconds and posts the result to the UI until
 * onRelease sets finished.
 */
package com.hm.live.ui.activity.daobo;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.activity.UCamPicPickActivity;
import com.hm.live.ui.widgets.AddViewDialog;

import app.audio.type.AspectRatioMode;

import app.stream.SourceRecord;

import app.config2.PrefKey;

import app.base2.TitleBarActivity;

import app.model3.IntentKey;
import app.model3.ActionCode;

import app.manager.IntentHelper;

import app.util2.SourceHelper;

import app.util3.PrefsStore;

public class InputAddUCamActivity extends TitleBarActivity {
    /**
     * Source being configured. The aspect row and the record-path and preset labels act only when
     * it is non-null.
     */
    private SourceRecord stream;
    /**
     * Written on the UI thread in onRelease and read by the polling thread; volatile makes the
     * change visible to the loop.
     */
    private volatile boolean finished;
    private AddViewDialog ptzStepDialog;
    /**
     * Progress runs from 0 to 18 and maps to a step of 10 + progress * 5.
     */
    private SeekBar ptzSeekBar;

    @BindView(R.id.info_video_show_desc)
    TextView mVideoShowDesc;

    @BindView(R.id.ucam_record_path_desc)
    TextView mRecordPathDesc;

    @BindView(R.id.ucam_preset_desc)
    TextView mPresetDesc;

    @BindView(R.id.ucam_ptz_step_desc)
    TextView mPTZStepTextView;

    @BindView(R.id.ucam_connect_state)
    TextView mUCamConnectStateTV;

    @Override
    public void parseIntent(Intent intent) {
        if (getIntent().hasExtra(IntentKey.parcelable.getKey())) {
            stream = (SourceRecord) intent.getSerializableExtra(IntentKey.parcelable.getKey());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_input_add_ucam;
    }

    @Override
    protected void initViews() {
        // The dialog must exist before showPtzStepDialog runs, which otherwise does nothing.
        initPtzStepDialog();
        updateRecordPathDesc();
        updatePtzStepText();
        updatePresetDesc();
        // Shows a checking state until the first ping result arrives.
        mUCamConnectStateTV.setText(getString(R.string.ucam_dev_connect_state, getString(R.string.in_check)));

        startConnectStatePolling();
    }

    // checks the camera connection every 10 seconds until the activity is released
    private void startConnectStatePolling() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The flag is read only between rounds, so after release the thread can stay alive
                // for up to one 10-second sleep before it exits.
                while (!finished) {
                    // The ping runs on this background thread; only the label update is posted to
                    // the UI thread.
                    final boolean connected = UCamLiveActivity.pingCamera();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (connected) {
                                mUCamConnectStateTV.setText(getString(R.string.ucam_dev_connect_state, getString(R.string.usb_state_1)));
                            } else {
                                mUCamConnectStateTV.setText(getString(R.string.ucam_dev_connect_state, getString(R.string.usb_state_0)));
                            }
                        }
                    });
                    try {
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                        // An interrupt only cuts the current wait short; the loop keeps running
                        // until finished is set.
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {
        if (stream != null) {
            // The title shows the source's name, and the aspect row is revealed only when a source
            // was passed in.
            getTitleBar().setTitleTag(stream.getName2());
            findViewById(R.id.info_video_show_item).setVisibility(View.VISIBLE);
            updateVideoShowDesc();
        }
    }

    @Override
    public void onRelease() {
        finished = true;
        dismissPtzStepDialog();
    }

    public static int getRecordPathIndex() {
        // Falls back to the semicircle option when nothing is stored.
        return PrefsStore.loadIntForDefault(PrefKey.UCamRecordPath, ActionCode.semicircleUCam.getCode());
    }

    public static int getPresetIndex() {
        return PrefsStore.loadIntForDefault(PrefKey.UCamPreset, ActionCode.preset3UCam.getCode());
    }

    public static int getPtzStep() {
        // 10 到 100
        int ptzStep = PrefsStore.loadIntForDefault(PrefKey.UCamPTZStep, 25);
        // The default of 25 matches the dialog's initial title. Values saved by the dialog are
        // always multiples of 5 between 10 and 100.
        return ptzStep;
    }

    @OnClick(R.id.info_video_show_item)
    public void clickVideoShow() {
        if (stream != null) {
            ActionCode type = SourceHelper.toAspectType(stream.getAspectRatioType());
            IntentHelper.startMenuWithCheck(this, type, 221,
                    ActionCode.aspectKeep,
                    ActionCode.aspectFill,
                    ActionCode.aspectCrop);
        }
    }

    @OnClick(R.id.ucam_pic_file_item)
    public void clickPicFile() {
        Intent intent = new Intent(this, UCamPicPickActivity.class);
        // The picker's result comes back under the same request code as the record-path menu, so
        // it is handled by the 255 branch of onActivityResult.
        startActivityForResult(intent, 255);
    }

    @OnClick(R.id.ucam_record_path_item)
    public void clickRecordPathShow() {
        if (stream != null) {
            // Reads the same preference as getRecordPathIndex, so the menu opens with the stored
            // choice checked.
            int type = PrefsStore.loadIntForDefault(PrefKey.UCamRecordPath, ActionCode.semicircleUCam.getCode());
            IntentHelper.startMenuWithCheck(this, ActionCode.fromCode(type), 255,
                    ActionCode.semicircleUCam,
                    ActionCode.completeUCam);
        }
    }

    @OnClick(R.id.ucam_preset_item)
    public void clickPreset() {
        if (stream != null) {
            ActionCode option = ActionCode.fromCode(getPresetIndex());
            IntentHelper.startMenuWithCheck(this, option, 238,
                    ActionCode.preset2UCam,
                    ActionCode.preset3UCam,
                    ActionCode.preset4UCam);
        }
    }

    @OnClick(R.id.ucam_ptz_step_item)
    public void clickPtzStep() {
        showPtzStepDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch decodes the chosen action from resultCode and ignores null, meaning a code
        // that no action matches.
        if (requestCode == 221) {
            ActionCode option = ActionCode.fromCode(resultCode);
            if (option != null) {
                AspectRatioMode ratioMode = SourceHelper.toAspectMode(option);
                if (ratioMode != null) {
                    if (stream != null) {
                        stream.setAspectRatioType(ratioMode);
                        updateVideoShowDesc();
                        if (service != null) {
                            // Unlike the record-path and preset choices, the aspect mode belongs
                            // to this source and is pushed to the service by its tag.
                            service.setSourceAspect(stream.getTag(), ratioMode);
                        }
                    }
                }
            }
        } else if (requestCode == 255) {
            ActionCode option = ActionCode.fromCode(resultCode);
            if (option != null) {
                // Stored as a global preference, not on the source, so it is read back through the
                // static getters.
                PrefsStore.saveIntFor(PrefKey.UCamRecordPath, option.getCode());
                updateRecordPathDesc();
            }
        } else if (requestCode == 238) {
            ActionCode option = ActionCode.fromCode(resultCode);
            if (option != null) {
                PrefsStore.saveIntFor(PrefKey.UCamPreset, option.getCode());
                updatePresetDesc();
            }
        }
    }

    public void updateVideoShowDesc() {
        if (stream != null) {
            ActionCode type = SourceHelper.toAspectType(stream.getAspectRatioType());
            mVideoShowDesc.setText(type.getLabelRes());
        }
    }

    public void updateRecordPathDesc() {
        if (stream != null) {
            ActionCode option = ActionCode.fromCode(getRecordPathIndex());
            mRecordPathDesc.setText(option.getLabelRes());
        }
    }

    public void updatePresetDesc() {
        if (stream != null) {
            ActionCode option = ActionCode.fromCode(getPresetIndex());
            mPresetDesc.setText(option.getLabelRes());
        }
    }

    private void updatePtzStepText() {
        mPTZStepTextView.setText("" + getPtzStep());
    }

    private void initPtzStepDialog() {
        ptzStepDialog = new AddViewDialog(this);
        // The initial title matches the default step of 25; showPtzStepDialog overwrites it with
        // the stored value each time the dialog is shown.
        ptzStepDialog.setTitleText("25");
        ptzStepDialog.setListener(new AddViewDialog.AddViewDialogListener() {
            @Override
            public void onLeftButtonClick(Dialog dialog, View view, Object data) {
                // Cancel discards the slider position; the next show resets it from the stored
                // step.
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick(Dialog dialog, View view, Object data) {
                dialog.dismiss();

                // Example: progress 3 gives 10 + 3 * 5 = 25, and the maximum of 18 gives 100.
                int step = 10 + ptzSeekBar.getProgress() * 5;
                PrefsStore.saveIntFor(PrefKey.UCamPTZStep, step);

                updatePtzStepText();
            }
        });

        View view = LayoutInflater.from(this).inflate(R.layout.view_seekbar_layout, null);

        ptzSeekBar = (SeekBar) view.findViewById(R.id.seek_progressbar);
        // Eighteen increments of 5 cover steps 10 through 100.
        ptzSeekBar.setMax(18);
        ptzSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the title here; for the programmatic setProgress in
                // showPtzStepDialog, that method sets the title itself.
                if (fromUser) {
                    int step = 10 + progress * 5;
                    ptzStepDialog.setTitleText(step + "");
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        ptzStepDialog.addContent(view);
    }

    private void dismissPtzStepDialog() {
        if (ptzStepDialog != null) {
            ptzStepDialog.dismiss();
        }
    }

    private void showPtzStepDialog() {
        if (ptzStepDialog != null && ptzSeekBar != null) {
            int step = getPtzStep();
            // Inverse of the save formula: step 25 gives (25 - 10) / 5 = 3. Integer division
            // rounds a step that is not a multiple of 5 down, so 27 also gives 3.
            int progress = (step - 10) / 5;
            ptzStepDialog.setTitleText(step + "");
            ptzSeekBar.setProgress(progress);
            ptzStepDialog.show();
        }
    }


}

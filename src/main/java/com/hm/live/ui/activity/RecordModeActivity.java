/*
 * Lets the user choose an output resolution and a record bitrate before starting a recording
 * session, storing both through ResolutionLevel and PrefsStore. initViews builds the bitrate
 * dialog and hides the 1080 option when AppConfig reports no full-HD support. getIp then shows the
 * saved values and only afterwards attaches the resolution listener. The bitrate dialog reads its
 * range from the saved ResolutionLevel each time it opens, so a resolution change shows up the
 * next time it is shown. Confirming launches DirectedLiveActivity3 with the mode extra and closes
 * this screen, unless LiveUtils reports something already floating or playing.
 */
package com.hm.live.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import app.base2.TitleBarActivity;
import app.config2.AppConfig;
import app.config2.PrefKey;
import app.model3.IntentKey;
import app.model3.ResolutionLevel;
import app.util2.LiveUtils;
import app.util2.SourceHelper;
import app.util3.PrefsStore;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.activity.daobo3.DirectedLiveActivity3;
import com.hm.live.ui.widgets.AddViewDialog;

public class RecordModeActivity extends TitleBarActivity implements View.OnClickListener {
    @BindView(R.id.param_resolution_desc)
    TextView mResolutionTextView;
    @BindView(R.id.resolution_rg)
    RadioGroup mResolutionRg;
    @BindView(R.id.param_quality_desc)
    TextView mRateTextView;

    /**
     * Created in initViews and released in onCreate2; showRateDialog checks it for null, so
     * nothing opens once it has been released.
     */
    private AddViewDialog rateDialog;
    /**
     * Its tag holds the current level's minimum bitrate as an Integer, set in showRateDialog;
     * progress is kept as an offset from that minimum because the seek bar starts at zero.
     */
    private SeekBar bitrateSeekBar;

    @Override
    public void onCreate2() {
        // The dialog is dismissed before the reference is dropped; clearing the field afterwards
        // makes later showRateDialog calls return early.
        dismissRateDialog();
        rateDialog = null;
    }

    @Override
    public int getBitrate() {
        // Returns the layout resource used by this screen.
        return R.layout.activity_record_mode;
    }

    @Override
    public void getId() {
    }

    @OnClick(R.id.confirm_btn)
    public void clickConfim() {
        // While LiveUtils reports a floating or playing state, the launch is blocked and this
        // screen stays open with an error toast.
        if (LiveUtils.isFloatingOrPlaying()) {
            showErrorToastRes(R.string.toast_screen_running);
            return;
        }
        Intent intent = new Intent(RecordModeActivity.this, DirectedLiveActivity3.class);
        // The mode extra is always true from this screen.
        intent.putExtra(IntentKey.mode.getKey(), true);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so leaving the launched activity does
        // not return here.
        finish();
    }

    @Override
    public void getIp() {
        // The radio group is checked here before the listener below is attached, so this first
        // check() does not trigger the bitrate reset; attaching the listener first would overwrite
        // the saved bitrate with the level default every time the screen opens.
        updateResolutionText();
        updateRateText();
        /**
         * Switching the resolution also resets the record bitrate to that resolution's default
         */
        mResolutionRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.resolution_1080:
                        ResolutionLevel.saveCode(ResolutionLevel.degree0.getCode());
                        // For example, choosing 720 stores degree1's code and its default bitrate,
                        // then updateRateText reads it back through SourceHelper so the label
                        // matches what was saved.
                        PrefsStore.saveIntFor(PrefKey.recordOutBitrate, ResolutionLevel.degree0.getDefaultBitrate());
                        updateRateText();
                        break;
                    case R.id.resolution_720:
                        ResolutionLevel.saveCode(ResolutionLevel.degree1.getCode());
                        PrefsStore.saveIntFor(PrefKey.recordOutBitrate, ResolutionLevel.degree1.getDefaultBitrate());
                        updateRateText();
                        break;
                    case R.id.resolution_480:
                        ResolutionLevel.saveCode(ResolutionLevel.degree2.getCode());
                        PrefsStore.saveIntFor(PrefKey.recordOutBitrate, ResolutionLevel.degree2.getDefaultBitrate());
                        updateRateText();
                        break;
                    default:
                        break;
                }
                // Runs for every checked id, including unknown ones, and reads the level back from
                // storage rather than from checkedId, so the label shows what was actually saved.
                mResolutionTextView.setText(getString(ResolutionLevel.load().getResolution().getLabelRes()));
            }
        });
    }

    @Override
    protected void initViews() {
        initRateDialog();
        // Only the quality row goes through onClick; the confirm button is wired separately
        // through its @OnClick binding.
        findViewById(R.id.param_quality_item).setOnClickListener(this);
        // Hiding the 1080 row also keeps devices without full-HD support from selecting that level
        // here.
        if (AppConfig.isFullHdSupported()) {
            findViewById(R.id.resolution_1080_divide).setVisibility(View.VISIBLE);
            findViewById(R.id.resolution_1080).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.resolution_1080_divide).setVisibility(View.GONE);
            findViewById(R.id.resolution_1080).setVisibility(View.GONE);
        }
    }

    @Override
    public void onNewIntent2(Intent intent) {
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        // Clicks from any other view are ignored.
        if (vId == R.id.param_quality_item) {
            showRateDialog();
        }

    }


    private void dismissRateDialog() {
        if (rateDialog != null)
            rateDialog.dismiss();
    }

    private void initRateDialog() {
        rateDialog = new AddViewDialog(this);
        rateDialog.setTitle(R.string.rate_setting);
        rateDialog.setListener(new AddViewDialog.AddViewDialogListener() {
            @Override
            public void onLeftButtonClick(Dialog dialog, View bntView, Object data) {
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick(Dialog dialog, View bntView, Object data) {
                dialog.dismiss();
                // Progress is an offset, and adding the minimum from the tag restores the absolute
                // value. For example, a minimum of 500 and a progress of 1500 save 2000 kbps.
                int current = bitrateSeekBar.getProgress();
                // The tag is set only in showRateDialog, so this relies on the dialog having been
                // opened through that method.
                Integer min = (Integer) bitrateSeekBar.getTag();
                current = current + min;

                PrefsStore.saveIntFor(PrefKey.recordOutBitrate, current);
                updateRateText();
            }
        });
        View view = LayoutInflater.from(this).inflate(R.layout.view_seekbar_layout, null);
        bitrateSeekBar = (SeekBar) view.findViewById(R.id.seek_progressbar);
        bitrateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The setProgress call in showRateDialog passes fromUser false and skips this
                // branch, which is why showRateDialog sets the title itself.
                if (fromUser) {
                    Integer min = (Integer) seekBar.getTag();
                    int current = progress + min;
                    rateDialog.setTitleText(current + "kbps");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        rateDialog.addContent(view);
    }

    private void showRateDialog() {
        // Both are null until initViews runs, and rateDialog is null again after onCreate2.
        if (rateDialog == null || bitrateSeekBar == null)
            return;
        ResolutionLevel mRes = ResolutionLevel.load();
        int defRate = SourceHelper.getRecordBitrate();
        // Maps the level's bitrate range onto a zero-based seek bar. For example, a range of 500
        // to 4000 gives a max of 3500, and a saved bitrate of 2000 gives a progress of 1500.
        bitrateSeekBar.setMax(mRes.getMaxBitrate() - mRes.getMinBitrate());
        bitrateSeekBar.setTag(mRes.getMinBitrate());
        bitrateSeekBar.setProgress(defRate - mRes.getMinBitrate());
        rateDialog.setTitleText(defRate + "kbps");
        rateDialog.show();
    }

    private void updateRateText() {
        // The value comes from SourceHelper, so the label shows whatever it derives for the record
        // bitrate.
        int current = SourceHelper.getRecordBitrate();
        mRateTextView.setText(current + "kbps");
    }

    private void updateResolutionText() {
        mResolutionTextView.setText(getString(ResolutionLevel.load().getResolution().getLabelRes()));

        ResolutionLevel mRes = ResolutionLevel.load();
        // Levels other than these three leave the radio group's current check unchanged, since the
        // switch has no default branch.
        switch (mRes) {
            case degree1:
                mResolutionRg.check(R.id.resolution_720);
                break;
            case degree2:
                mResolutionRg.check(R.id.resolution_480);
                break;
            case degree0:
                mResolutionRg.check(R.id.resolution_1080);
                break;
        }
    }


}

/*
 * Settings screen for DLNA recording: per-file record size, low-space alarm threshold,
 * cache-recorder duration, output bitrate, resolution, orientation and save paths. Each numeric
 * setting is read from `PrefsStore`, shown as text in a row, and edited through its own seek-bar
 * dialog. Each dialog maps a whole-number progress value to the stored value with a fixed offset
 * and step, and back again when it opens. Confirming a dialog saves the value and refreshes the
 * row. Two checkboxes save boolean preferences immediately, and path rows launch picker activities
 * for a result.
 */
package com.hm.live.ui.activity.plive;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.CacheRecorderPathPickActivity;
import com.hm.live.ui.activity.RecordPathPickActivity;
import com.hm.live.ui.utils.floater.ScreenRecordController;
import com.hm.live.ui.widgets.AddViewDialog;

import java.io.File;

import app.config2.PrefKey;

import app.base2.TitleBarActivity;

import app.model3.OutputResolution;
import app.model3.LiveOrientation;

import app.util2.DialogHelper;
import app.util2.SourceHelper;
import app.util2.FileUtils2;

import app.util3.PrefsStore;
import app.util3.AppUtils;


/**
 * DLNA录制设置
 */

public class DlnaRecordSettingsActivity extends TitleBarActivity implements View.OnClickListener {

    /**
     * Built once in `initCapacityAlarmDialog` together with its seek bar.
     * `showCapacityAlarmDialog` does nothing while either is still null.
     */
    private AddViewDialog capacityAlarmDialog;

    private SeekBar capacityAlarmSeekBar;

    private AddViewDialog recordSizeDialog;

    private SeekBar recordSizeSeekBar;

    private AddViewDialog cacheRecorderDialog;

    private SeekBar cacheRecorderSeekBar;

    private AddViewDialog rateDialog;

    /**
     * The seek bar's tag carries the minimum bitrate of the current resolution. It is set in
     * `showRateDialog` and read by both the progress listener and the confirm button.
     */
    private SeekBar rateSeekBar;

    @BindView(R.id.info_record_degree_desc)
    TextView mRecordDegreeTextView;

    @BindView(R.id.info_cache_recorder_degree_desc)
    TextView mCacheRecorderDegreeTextView;

    @BindView(R.id.info_record_cap_alarm_desc)
    TextView mCapacityAlarmTextView;

    @BindView(R.id.param_quality_desc)
    TextView mRateTextView;

    @BindView(R.id.info_record_path_text)
    TextView mRecordPathTextView;

    @BindView(R.id.info_cache_recorder_path_text)
    TextView mCacheRecorderPathTextView;

    @BindView(R.id.info_cache_recorder_check)
    CheckBox mCacheRecorderCheckBox;

    @BindView(R.id.info_cache_recorder_logo_check)
    CheckBox mCacheRecorderLogoCheckBox;

    @BindView(R.id.orientation_rg)
    RadioGroup mOrientationRadioGroup;

    @BindView(R.id.resolution_rg)
    RadioGroup mResolutionRg;

    @BindView(R.id.info_record_path_btn)
    View mEditPathBtn;//设置录像路径

    /**
     * Distinct request codes, `0x0F5` here and `0x0F6` below, let a result handler tell the two
     * path pickers apart.
     */
    @OnClick({R.id.info_cache_recorder_path_btn})
    public void editCacheRecorderPath() {
        startActivityForResult(new Intent(this, CacheRecorderPathPickActivity.class), 0x0F5);
    }

    @OnClick({R.id.info_record_path_btn})
    public void editRecordPath() {
        startActivityForResult(new Intent(this, RecordPathPickActivity.class), 0x0F6);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dlna_record_settings;
    }

    @Override
    public void registerListeners() {
    }

    @Override
    public void initData() {

        // Hides the 540 and 480 resolution options and their dividers, leaving only the remaining
        // entries of `resolution_rg` selectable.
        findViewById(R.id.resolution_540_divide).setVisibility(View.GONE);
        findViewById(R.id.resolution_540).setVisibility(View.GONE);
        findViewById(R.id.resolution_480_divide).setVisibility(View.GONE);
        findViewById(R.id.resolution_480).setVisibility(View.GONE);

        // The checkboxes are set from preferences before their listeners are attached below.
        // Loading the saved state therefore does not re-save it or call into
        // `ScreenRecordController`.
        refreshCacheRecorderCheck();
        refreshCacheRecorderLogoCheck();
        refreshRecordPath();
        refreshCacheRecorderPath();
        refreshCacheRecorderDegree();
        refreshCapacityAlarmText();
        refreshRecordDegreeText();
        refreshRateText();
        // The rate row shows `SourceHelper.getDlnaBitrate()`, so it is re-read after a resolution
        // click.
        OutputResolution.bindDlnaResolution(mResolutionRg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshRateText();
            }
        });

        LiveOrientation.bindDlnaRecordDirection(mOrientationRadioGroup);

        // The preference is saved first. Only when a recording is active is the cache recorder
        // started or the service released at once; otherwise just the stored flag changes.
        mCacheRecorderCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsStore.saveBooleanFor(PrefKey.setCahceRecorderCheck, isChecked);
                if (isChecked) {
                    if (ScreenRecordController.getInstance().isRecording())
                        ScreenRecordController.getInstance().enableCacheRecorder();
                } else {
                    if (ScreenRecordController.getInstance().isRecording())
                        ScreenRecordController.getInstance().releaseService();
                }
            }
        });

        mCacheRecorderLogoCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only persists the flag; nothing running is changed here.
                PrefsStore.saveBooleanFor(PrefKey.setCahceRecorderLogoCheck, isChecked);
            }
        });

    }

    @Override
    protected void initViews() {
        TextView textView = (TextView) findViewById(R.id.orientation_rg_tag);
        textView.setHint(R.string.live_out_resolution);
        initRecordSizeDialog();//设置录像空间
        initCacheRecorderDialog();//设置延时录制时间
        initCapacityAlarmDialog();
        initRateDialog();

        // The four rows route to `onClick`, which picks the dialog by view id.
        findViewById(R.id.info_record_degree_item).setOnClickListener(this);
        findViewById(R.id.info_record_cap_alarm_item).setOnClickListener(this);
        findViewById(R.id.info_cache_recorder_degree_item).setOnClickListener(this);
        findViewById(R.id.param_quality_item).setOnClickListener(this);

        findViewById(R.id.info_cache_recorder_item_block).setVisibility(View.VISIBLE);

    }

    /**
     * Converts the stored megabytes to progress as `(i - 400) / 100`. For example, the default 600
     * gives progress 2, and a stored 650 would truncate to 2 as well.
     */
    private void showCapacityAlarmDialog() {
        if (capacityAlarmDialog != null && capacityAlarmSeekBar != null) {
            final int i = getCapacityAlarmSize();
            final int p = (i - 400) / 100;

            capacityAlarmDialog.setTitleText(getString(R.string.record_cap_alarm_title, i + ""));
            capacityAlarmSeekBar.setProgress(p);
            capacityAlarmDialog.show();
        }
    }

    /**
     * The seek bar's range depends on the selected resolution, so its max and base tag are
     * recomputed on every open. For example, with a minimum of 1000 and a maximum of 4000 kbps,
     * max becomes 30, and 2500 kbps opens at progress 15.
     */
    private void showRateDialog() {
        if (rateDialog != null && rateSeekBar != null) {
            OutputResolution resolution = OutputResolution.getDlnaResolution();
            int kbps = SourceHelper.getDlnaBitrate();

            int p = (resolution.getMaxBitrate() - resolution.getMinBitrate()) / 100;
            rateSeekBar.setMax(p);
            // The tag must be set before the dialog is shown, because the listeners cast it to
            // `int` and would fail on a missing tag.
            rateSeekBar.setTag(resolution.getMinBitrate());
            rateSeekBar.setProgress((kbps - resolution.getMinBitrate()) / 100);

            // The title is set explicitly because the progress listener only retitles on user
            // drags, not on the programmatic `setProgress` above.
            rateDialog.setTitleText(kbps + "kbps");
            rateDialog.show();
        }
    }

    /**
     * Inverse of `(progress + 1) * 100`. For example, the default 800M opens at progress 7.
     */
    private void showRecordSizeDialog() {
        if (recordSizeDialog != null && recordSizeSeekBar != null) {
            final int size = getRecordFileSize();
            final int i = (size / 100) - 1;
            recordSizeDialog.setTitleText(size + "M");
            recordSizeSeekBar.setProgress(i);
            recordSizeDialog.show();
        }
    }

    private void refreshRateText() {
        int kbps = SourceHelper.getDlnaBitrate();
        mRateTextView.setText(kbps + "kbps");
    }

    private void refreshCacheRecorderCheck() {
        boolean b = PrefsStore.loadBooleanFor(PrefKey.setCahceRecorderCheck);
        mCacheRecorderCheckBox.setChecked(b);
    }

    private void refreshCacheRecorderDegree() {
        final int t = getCacheRecorderTime();
        mCacheRecorderDegreeTextView.setText(getString(R.string.info_cache_recorder_degree_desc, t + ""));
    }

    private void refreshCacheRecorderLogoCheck() {
        // Defaults to checked when no value has been saved.
        boolean b = PrefsStore.loadBooleanForDefault(PrefKey.setCahceRecorderLogoCheck, true);
        mCacheRecorderLogoCheckBox.setChecked(b);
    }

    /**
     * Updates the text only when `service` is non-null; otherwise the row keeps its previous text.
     */
    private void refreshCacheRecorderPath() {
        SnService service = this.service;
        if (service != null) {
            String recordPath = service.getDotVideoPath();
            mCacheRecorderPathTextView.setText(getString(R.string.cacher_record_save_file) + FileUtils2.toSdcardPath(recordPath));
        }


    }

    private void refreshCapacityAlarmText() {
        final int p = getCapacityAlarmSize();
        mCapacityAlarmTextView.setText(p + "M");
    }

    private void refreshRecordDegreeText() {
        final int size = getRecordFileSize();
        mRecordDegreeTextView.setText(size + "M");
    }

    private void refreshRecordPath() {
        SnService service = this.service;
        if (service != null) {
            String recordPath = service.getRecordPath();
            long size;
            File file = new File(recordPath);
            // Creates the record directory if needed, then checks again. If `mkdirs` failed, the
            // free space shown is 0 instead of querying a missing path.
            if (!file.exists()) {
                file.mkdirs();
            }
            size = new File(recordPath).exists() ? FileUtils2.getAvailableSize(recordPath) : 0;
            mRecordPathTextView.setText(String.format(getString(R.string.record_save_file_and_space), recordPath, AppUtils.formatSize(size)));
        }


    }

    /**
     * min = 5
     */
    public static int getCacheRecorderTime() {
        return PrefsStore.loadIntForDefault(PrefKey.cacheRecorderTime, 10);
    }

    /**
     * min = 400(M)
     */
    public static int getCapacityAlarmSize() {
        return PrefsStore.loadIntForDefault(PrefKey.capacityAlarmSize, 600);
    }

    /**
     * min = 100(M)
     */
    public static int getRecordFileSize() {
        return PrefsStore.loadIntForDefault(PrefKey.recordFileSize, 800);
    }

    private void initCacheRecorderDialog() {

        cacheRecorderDialog = new AddViewDialog(this);
        cacheRecorderDialog.setTitleText("");
        cacheRecorderDialog.setListener(new AddViewDialog.AddViewDialogListener() {
            @Override
            public void onLeftButtonClick(Dialog dialog, View view, Object extra) {
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick(Dialog dialog, View view, Object extra) {
                dialog.dismiss();
                // Adds the offset back, so progress 0 through 15 saves 5 through 20.
                final int t = cacheRecorderSeekBar.getProgress() + 5;
                PrefsStore.saveIntFor(PrefKey.cacheRecorderTime, t);
                refreshCacheRecorderDegree();
            }
        });

        View contentView = LayoutInflater.from(this).inflate(R.layout.view_seekbar_layout, null);
        cacheRecorderSeekBar = (SeekBar) contentView.findViewById(R.id.seek_progressbar);
        // 15 steps, covering values 5 through 20 once the offset is applied.
        cacheRecorderSeekBar.setMax(20 - 5);
        cacheRecorderSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    int i = progress + 5;
                    cacheRecorderDialog.setTitleText(getString(R.string.info_cache_recorder_degree_desc, i + ""));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        cacheRecorderDialog.addContent(contentView);

    }

    private void initCapacityAlarmDialog() {

        capacityAlarmDialog = new AddViewDialog(this);
        // A placeholder only; `showCapacityAlarmDialog` replaces it with the stored value.
        capacityAlarmDialog.setTitleText("600M");
        capacityAlarmDialog.setListener(new AddViewDialog.AddViewDialogListener() {
            @Override
            public void onLeftButtonClick(Dialog dialog, View view, Object extra) {
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick(Dialog dialog, View view, Object extra) {
                dialog.dismiss();
                // Progress 0 through 11 maps to 400 through 1500. For example, progress 2 saves
                // 600.
                final int size = capacityAlarmSeekBar.getProgress() * 100 + 400;
                PrefsStore.saveIntFor(PrefKey.capacityAlarmSize, size);
                refreshCapacityAlarmText();
            }
        });

        View contentView = LayoutInflater.from(this).inflate(R.layout.view_seekbar_layout, null);
        capacityAlarmSeekBar = (SeekBar) contentView.findViewById(R.id.seek_progressbar);
        capacityAlarmSeekBar.setMax(11);
        capacityAlarmSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    int i = progress * 100 + 400;
                    capacityAlarmDialog.setTitleText(getString(R.string.record_cap_alarm_title, i + ""));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        capacityAlarmDialog.addContent(contentView);

    }

    private void initRateDialog() {
        rateDialog = new AddViewDialog(this);
        rateDialog.setTitle(R.string.rate_setting);
        rateDialog.setListener(new AddViewDialog.AddViewDialogListener() {
            @Override
            public void onLeftButtonClick(Dialog dialog, View view, Object extra) {
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick(Dialog dialog, View view, Object extra) {
                dialog.dismiss();
                // Reads the minimum bitrate that `showRateDialog` stored. For example, a minimum
                // of 1000 with progress 15 saves 2500 kbps.
                int i = (int) rateSeekBar.getTag();
                final int kbps = i + rateSeekBar.getProgress() * 100;
                PrefsStore.saveIntFor(PrefKey.dlna_outBitrate, kbps);
                refreshRateText();
            }
        });
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_seekbar_layout, null);
        rateSeekBar = (SeekBar) contentView.findViewById(R.id.seek_progressbar);
        // No max is set here, because it depends on the resolution and is assigned each time
        // `showRateDialog` runs.
        rateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    int p = (int) seekBar.getTag();
                    int kbps = p + progress * 100;
                    rateDialog.setTitleText(kbps + "kbps");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        rateDialog.addContent(contentView);

    }

    private void initRecordSizeDialog() {

        recordSizeDialog = new AddViewDialog(this);
        // Overwritten with the stored size and an "M" suffix when the dialog is opened.
        recordSizeDialog.setTitleText("800");
        recordSizeDialog.setListener(new AddViewDialog.AddViewDialogListener() {
            @Override
            public void onLeftButtonClick(Dialog dialog, View view, Object extra) {
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick(Dialog dialog, View view, Object extra) {
                dialog.dismiss();
                // Progress 0 through 34 saves 100 through 3500. For example, progress 7 saves 800.
                final int size = (recordSizeSeekBar.getProgress() + 1) * 100;
                PrefsStore.saveIntFor(PrefKey.recordFileSize, size);
                refreshRecordDegreeText();
            }
        });

        View contentView = LayoutInflater.from(this).inflate(R.layout.view_seekbar_layout, null);
        recordSizeSeekBar = (SeekBar) contentView.findViewById(R.id.seek_progressbar);
        recordSizeSeekBar.setMax(34);
        recordSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    final int size = (progress + 1) * 100;
                    recordSizeDialog.setTitleText(size + "M");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        recordSizeDialog.addContent(contentView);

    }

    private void showCacheRecorderDialog() {
        if (cacheRecorderDialog != null && cacheRecorderSeekBar != null) {
            final int t = getCacheRecorderTime();
            cacheRecorderDialog.setTitleText(getString(R.string.info_cache_recorder_degree_desc, t + ""));
            // Removes the offset of 5. For example, the default 10 opens at progress 5.
            cacheRecorderSeekBar.setProgress(t - 5);
            cacheRecorderDialog.show();
        }
    }

    @Override
    public void releaseResources() {
        // Dismisses all four dialogs so none stays attached to the window after release.
        DialogHelper.dismissDialog(capacityAlarmDialog);
        DialogHelper.dismissDialog(recordSizeDialog);
        DialogHelper.dismissDialog(cacheRecorderDialog);
        DialogHelper.dismissDialog(rateDialog);
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void onClick(View v) {
        // Only the four rows registered in `initViews` reach a dialog; any other id is ignored.
        switch (v.getId()) {
            case R.id.info_record_degree_item:
                showRecordSizeDialog();
                break;
            case R.id.param_quality_item:
                showRateDialog();
                break;
            case R.id.info_record_cap_alarm_item:
                showCapacityAlarmDialog();
                break;
            case R.id.info_cache_recorder_degree_item:
                showCacheRecorderDialog();
                break;
            default:
                break;
        }
    }
}

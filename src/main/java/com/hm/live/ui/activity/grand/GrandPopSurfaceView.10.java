package com.hm.live.ui.activity.grand;

import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.UvcCameraController;
import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;

import app.audio.type.InputType;
import app.audio.type.LoopMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Map;
import app.stream.SourceRecord;

import app.base2.AdapterViewHolder;
import app.dispatch.FlagIndexListener;
import app.dispatch.FilterDialogHost;
import app.util2.DateTimeUtils;
import app.util2.SourceHelper;

import settings.CameraSettings;
import app.util3.DeviceChecks;
import app.listener.ActivityCallback;

public class GrandPopSurfaceView implements ActivityCallback, FlagIndexListener, FilterDialogHost {
    View miniMenuContent;
    View mainMenuContent;
    View videoContent;
    View audioContent;
    View logoContent;
    View filterContent;
    View sourceListContent;
    View sourceAddVideoContent;
    View teleprompterContent;
    MiniMenuViewHolder miniMenuViewHolder;
    MainMenuHolder mainMenuHolder;
    VideoViewHolder videoViewHolder;
    AudioViewHolder audioViewHolder;
    LogoViewHolder logoViewHolder;
    FilterViewHolder filterViewHolder;
    SourceListViewHolder sourceListViewHolder;
    SourceAddVideoViewHolder sourceAddVideoViewHolder;
    ExtraMenuHolder extraMenuHolder;
    OverlayMenuHolder overlayMenuHolder;
    TeleprompterHolder teleprompterHolder;
    PlaySpeedListener speedListener;
    PopupController popupController;
    int screenWidth;
    int screenHeight;
    int statusBarHeight;
    private WindowManager.LayoutParams miniMenuParams;
    private WindowManager.LayoutParams mainMenuParams;
    private WindowManager.LayoutParams videoParams;
    private WindowManager.LayoutParams audioParams;
    private WindowManager.LayoutParams logoParams;
    private WindowManager.LayoutParams filterParams;
    private WindowManager.LayoutParams sourceListParams;
    private WindowManager.LayoutParams sourceAddVideoParams;
    private WindowManager windowManager;
    View miniMenuView;
    View mainMenuView;
    View videoView;
    View audioView;
    View logoView;
    View filterView;
    View sourceListView;
    View sourceAddVideoView;
    View teleprompterView;
    float touchStartX = 0.0F;
    float touchStartY = 0.0F;
    float lastTouchX = 0.0F;
    float lastTouchY = 0.0F;
    long touchDownTime = 0L;

    /**
     * Controls for one source's settings. Handlers read the source at event time from view tags: a
     * SourceRecord on bcsLayout, and String source tags on the volume, delay and file seek bars. A
     * rebound holder therefore acts on whichever tags were set last.
     */
    static class SourceSettingsViewHolder extends AdapterViewHolder {
        public View cropView;
        public View flipView;
        public View loopLayout;
        public View deleteButton;
        public View editButton;
        SourceRecord source;
        Point displaySize = new Point();
        String sourceId;

        public View refreshHdmiButton;
        private View delaySeekBarLayout;
        private SeekBar delaySeekBar;
        private View audioSeekBarLayout;
        View bcsLayout;
        View brightnessLayout;
        private SeekBar audioVolumeSeekBar;
        private ImageView audioMuteButton;
        View speedRow6;

        View contrastLayout;
        View saturationLayout;
        View gammaLayout;
        View hueLayout;
        SeekBar blendSeekbar;
        TextView blendText;
        SeekBar brightnessSeekbar;
        TextView brightnessText;
        SeekBar contrastSeekbar;
        TextView contrastText;
        SeekBar gammaSeekbar;
        TextView gammaText;
        SeekBar gammaSeekBar;
        TextView gammaText2;
        SeekBar similaritySeekbar;
        TextView similarityText;
        private Map<String, Integer> settingValues;
        public View cycleButton;
        private View playSpeedLayout;
        private RadioGroup modeGroup;
        private RecyclerView fileRecyclerView;
        public int selectedIndex;
        // true while the user drags the file progress bar
        private boolean hasFilter;

        /**
         * All views and listeners are bound once, here. No handler captures a source, so a
         * recycled holder needs only new tags, sourceId and source, not new listeners.
         */
        public SourceSettingsViewHolder(View itemView) {
            super(itemView);
            bindUsbCamViews(itemView);
            bcsLayout = itemView.findViewById(R.id.bcs_layout);
            brightnessLayout = itemView.findViewById(R.id.brightness_seekbar_layout);
            contrastLayout = itemView.findViewById(R.id.contrast_seekbar_layout);
            saturationLayout = itemView.findViewById(R.id.saturation_seekbar_layout);
            hueLayout = itemView.findViewById(R.id.hue_seekbar_layout);
            gammaLayout = itemView.findViewById(R.id.gamma_seekbar_layout);
            speedRow6 = itemView.findViewById(R.id.white_blance_seekbar_layout);
            // The field names do not follow the layout ids they are bound to. blendSeekbar is the
            // brightness bar, brightnessSeekbar the contrast bar, contrastSeekbar the saturation
            // bar, gammaSeekbar the hue bar, gammaSeekBar the gamma bar and similaritySeekbar the
            // white balance bar.
            blendSeekbar = (SeekBar) itemView.findViewById(R.id.brightness_seekbar);
            blendText = (TextView) itemView.findViewById(R.id.brightness_text);
            brightnessSeekbar = (SeekBar) itemView.findViewById(R.id.contrast_seekbar);
            brightnessText = (TextView) itemView.findViewById(R.id.contrast_text);
            contrastSeekbar = (SeekBar) itemView.findViewById(R.id.saturation_seekbar);
            contrastText = (TextView) itemView.findViewById(R.id.saturation_text);
            gammaSeekbar = (SeekBar) itemView.findViewById(R.id.hue_seekbar);
            gammaText = (TextView) itemView.findViewById(R.id.hue_text);
            gammaSeekBar = (SeekBar) itemView.findViewById(R.id.gamma_seekbar);
            gammaText2 = (TextView) itemView.findViewById(R.id.gamma_text);
            similaritySeekbar = (SeekBar) itemView.findViewById(R.id.white_blance_seekbar);
            similarityText = (TextView) itemView.findViewById(R.id.white_blance_text);

            // Each +/- button below changes its bar by one step and then calls applySeekBarChange
            // itself. A programmatic setProgress reports fromUser as false, so the bar's own
            // listener only refreshes the label and would not apply the value. SeekBar clamps
            // progress to its range, so at either end the value stays put but is still re-applied.
            itemView.findViewById(R.id.white_blance_seekbar_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The source is read from bcsLayout's tag on every click. A tag that is not a
                    // SourceRecord throws ClassCastException, and a null tag is passed on to
                    // applySeekBarChange as is.
                    SourceRecord source = (SourceRecord)bcsLayout.getTag();
                    similaritySeekbar.setProgress(similaritySeekbar.getProgress() + 1);
                    applySeekBarChange(similaritySeekbar, source);
                }
            });
            itemView.findViewById(R.id.white_blance_seekbar_sub).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SourceRecord source = (SourceRecord)bcsLayout.getTag();
                    similaritySeekbar.setProgress(similaritySeekbar.getProgress() - 1);
                    applySeekBarChange(similaritySeekbar, source);
                }
            });

            itemView.findViewById(R.id.gamma_seekbar_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SourceRecord source = (SourceRecord)bcsLayout.getTag();
                    gammaSeekBar.setProgress(gammaSeekBar.getProgress() + 1);
                    applySeekBarChange(gammaSeekBar, source);
                }
            });
            itemView.findViewById(R.id.gamma_seekbar_sub).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SourceRecord source = (SourceRecord)bcsLayout.getTag();
                    gammaSeekBar.setProgress(gammaSeekBar.getProgress() - 1);
                    applySeekBarChange(gammaSeekBar, source);
                }
            });
            itemView.findViewById(R.id.brightness_seekbar_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SourceRecord source = (SourceRecord)bcsLayout.getTag();
                    blendSeekbar.setProgress(blendSeekbar.getProgress() + 1);
                    applySeekBarChange(blendSeekbar, source);
                }
            });
            itemView.findViewById(R.id.brightness_seekbar_sub).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SourceRecord source = (SourceRecord)bcsLayout.getTag();
                    blendSeekbar.setProgress(blendSeekbar.getProgress() - 1);
                    applySeekBarChange(blendSeekbar, source);
                }
            });
            itemView.findViewById(R.id.contrast_seekbar_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SourceRecord source = (SourceRecord)bcsLayout.getTag();
                    brightnessSeekbar.setProgress(brightnessSeekbar.getProgress() + 1);
                    applySeekBarChange(brightnessSeekbar, source);
                }
            });
            itemView.findViewById(R.id.contrast_seekbar_sub).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SourceRecord source = (SourceRecord)bcsLayout.getTag();
                    brightnessSeekbar.setProgress(brightnessSeekbar.getProgress() - 1);
                    applySeekBarChange(brightnessSeekbar, source);
                }
            });
            itemView.findViewById(R.id.saturation_seekbar_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SourceRecord source = (SourceRecord)bcsLayout.getTag();
                    contrastSeekbar.setProgress(contrastSeekbar.getProgress() + 1);
                    applySeekBarChange(contrastSeekbar, source);
                }
            });
            itemView.findViewById(R.id.saturation_seekbar_sub).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SourceRecord source = (SourceRecord)bcsLayout.getTag();
                    contrastSeekbar.setProgress(contrastSeekbar.getProgress() - 1);
                    applySeekBarChange(contrastSeekbar, source);
                }
            });
            itemView.findViewById(R.id.hue_seekbar_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SourceRecord source = (SourceRecord)bcsLayout.getTag();
                    gammaSeekbar.setProgress(gammaSeekbar.getProgress() + 1);
                    applySeekBarChange(gammaSeekbar, source);
                }
            });
            itemView.findViewById(R.id.hue_seekbar_sub).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SourceRecord source = (SourceRecord)bcsLayout.getTag();
                    gammaSeekbar.setProgress(gammaSeekbar.getProgress() - 1);
                    applySeekBarChange(gammaSeekbar, source);
                }
            });
            itemView.findViewById(R.id.recover_hdmi_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SourceRecord source = (SourceRecord)bcsLayout.getTag();
                    // The built-in camera resets to the CameraSettings defaults. USB sources reset
                    // through the service's camera parameters. Any other input type makes this
                    // button do nothing.
                    if(source.getVideoSource() == InputType.Camera){
                        // restore the camera's default picture values
                        CameraSettings settings = new CameraSettings();
                        // These setProgress calls arrive with fromUser false, so the listeners
                        // update only the labels. The values reach the camera through
                        // saveCameraParams afterwards, not one by one. Gamma and white balance are
                        // left as they are on this path.
                        blendSeekbar.setProgress(settings.getBrightness());
                        brightnessSeekbar.setProgress(settings.getContrast());
                        contrastSeekbar.setProgress(settings.getSaturation());
                        gammaSeekbar.setProgress(settings.getHue());
                        saveCameraParams(source.getTag());
                    }else if (SourceHelper.isUsbSource(source.getVideoSource())) {
                        SnService service = SnApplication.getInstance().getSnService();
                        // With no stored parameters for this tag, nothing is reset and the bars
                        // keep their values.
                        UvcCameraController.ParamSettings param = service.getCameraParams(source.getTag());
                        if(param!=null) {
                            // param.reset() runs even when settingValues is null.
                            // restorePictureSettings is then still called, with whatever map it
                            // has.
                            param.reset();
                            if (settingValues != null) {
                                settingValues.put(SourceHelper.ImageAdjustment.brightness.toString(), param.getBrightness());
                                settingValues.put(SourceHelper.ImageAdjustment.contrast.toString(), param.getContrast());
                                settingValues.put(SourceHelper.ImageAdjustment.saturation.toString(), param.getSaturation());
                                // Only sources that DeviceChecks reports as USB cameras get gamma,
                                // white balance and hue written back. Other USB sources get
                                // brightness, contrast and saturation only.
                                if(DeviceChecks.isUsbCamera(source.getVideoSource())) {
                                    settingValues.put(SourceHelper.ImageAdjustment.gamma.toString(), param.getGamma());
                                    settingValues.put(SourceHelper.ImageAdjustment.white_balance.toString(), param.getWhiteBalance());
                                    settingValues.put(SourceHelper.ImageAdjustment.hue.toString(), param.getHue());
                                }
                            }
                            restorePictureSettings();
                        }
                    }
                }
            });
            // In each picture-bar listener below, only user drags are applied. The label is
            // updated on every change, so programmatic resets also refresh the text.
            similaritySeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if(fromUser){
                        SourceRecord source = (SourceRecord)bcsLayout.getTag();
                        applySeekBarChange(seekBar,source);
                    }
                    similarityText.setText(progress+"");
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }

            });
            gammaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if(fromUser){
                        SourceRecord source = (SourceRecord)bcsLayout.getTag();
                        applySeekBarChange(seekBar,source);
                    }
                    gammaText2.setText(progress+"");
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            blendSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if(fromUser){
                        SourceRecord source = (SourceRecord)bcsLayout.getTag();
                        applySeekBarChange(seekBar,source);
                    }
                    blendText.setText(progress+"");
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            brightnessSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if(fromUser){
                        SourceRecord source = (SourceRecord)bcsLayout.getTag();
                        applySeekBarChange(seekBar,source);
                    }
                    brightnessText.setText(progress+"");
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            contrastSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if(fromUser){
                        SourceRecord source = (SourceRecord)bcsLayout.getTag();
                        applySeekBarChange(seekBar,source);
                    }
                    contrastText.setText(progress+"");
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            gammaSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if(fromUser){
                        SourceRecord source = (SourceRecord)bcsLayout.getTag();
                        applySeekBarChange(seekBar,source);
                    }
                    gammaText.setText(progress+"");
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            flipView = itemView.findViewById(R.id.refresh_btn);
            refreshHdmiButton = itemView.findViewById(R.id.refresh_hdmi_btn);
            loopLayout = itemView.findViewById(R.id.rotate_hdmi_btn);
            deleteButton = itemView.findViewById(R.id.delete_btn);
            editButton = itemView.findViewById(R.id.edit_btn);
            playSpeedLayout = itemView.findViewById(R.id.playspeed_layout);
            modeGroup = (RadioGroup) itemView.findViewById(R.id.playspeed_radiogroup);
            modeGroup.setOnCheckedChangeListener(speedListener);
            modeLabel = (TextView) itemView.findViewById(R.id.source_name);
            cycleButton = itemView.findViewById(R.id.cycle_btn);
            cycleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SnService service = SnApplication.getInstance().getSnService();
                    // The selected state means single-file loop. A click on an unselected button
                    // switches to SingleLoop and selects it. The selection only flips when source,
                    // service and sourceId are all non-null, so the button never shows a mode that
                    // was not sent.
                    boolean disable = !v.isSelected();
                    if (source != null && service != null && sourceId != null) {
                        LoopMode mode = disable ? LoopMode.SingleLoop : LoopMode.ListLoop;
                        // The record is changed first, so the settings pushed on the next line
                        // already carry the new mode. The play mode is then also set directly on
                        // the running source.
                        source.setFilePlayMode(mode);
                        service.updateSourceSettings(sourceId, source.getOperator());
                        service.setFilePlayMode(sourceId, mode);
                        v.setSelected(disable);
                    }
                }
            });
            cropView = itemView.findViewById(R.id.play_btn);
            cropView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SnService service = SnApplication.getInstance().getSnService();
                    if (service != null) {
                        if (sourceId != null) {
                            // This passes the button's current selected state as it is. Nothing in
                            // this handler toggles it.
                            service.setPlayState(sourceId, v.isSelected());
                        }
                    }
                }
            });

            flipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SnService service = SnApplication.getInstance().getSnService();
                    if (service != null) {
                        if (sourceId != null) {
                            service.refreshSource(sourceId);
                        }
                    }
                }
            });
            refreshHdmiButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SnService service = SnApplication.getInstance().getSnService();
                    if (service != null) {
                        if (sourceId != null) {
                            service.refreshSource(sourceId);
                        }
                    }
                }
            });
            loopLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SnService service = SnApplication.getInstance().getSnService();
                    if (service != null) {
                        if (sourceId != null) {
                            service.rotateSource(sourceId);
                        }
                    }
                }
            });

            fileRecyclerView = (RecyclerView) itemView.findViewById(R.id.video_settings_file_recyclerView);

            audioSeekBarLayout = itemView.findViewById(R.id.audio_seekbar_layout);
            audioMuteButton = (ImageView) itemView.findViewById(R.id.audio_mute_btn);
            audioMuteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelectedState();
                }
            });
            audioVolumeSeekBar = (SeekBar) itemView.findViewById(R.id.seekbar);
            // Volume runs from 0 to 10 and starts at 3 until something sets it. Only user drags
            // reach the service, and a bar without a String tag is ignored.
            audioVolumeSeekBar.setMax(10);
            audioVolumeSeekBar.setProgress(3);
            audioVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        SnService service = SnApplication.getInstance().getSnService();
                        if (service != null) {
                            String tag = (String) audioVolumeSeekBar.getTag();
                            if (tag != null) {
                                service.setSourceVolume(tag, progress);
                            }

                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            cropLayout=itemView.findViewById(R.id.file_progress_layout);
            cropSeekbar = (SeekBar) itemView.findViewById(R.id.file_seekbar);
            fileSeekBarCheck = (ImageView) itemView.findViewById(R.id.file_seekbar_check);
            fileSeekBarCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check mark toggles even when source is null. The setting is only stored,
                    // and pushed to the service, when a source is bound.
                    boolean disable = !v.isSelected();
                    v.setSelected(disable);
                    if (source != null) {
                        source.setFileNoPlaySeekStart(disable);
                        SnService service =  SnApplication.getInstance().getSnService();
                        if(service!=null){
                            service.updateSourceSettings(source.getTag(), source.getOperator());
                        }
                    }
                }
            });
            fileTimeText = (TextView) itemView.findViewById(R.id.file_time);
            cropSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        SnService service =  SnApplication.getInstance().getSnService();
                        String tag = (String) cropSeekbar.getTag();
                        // The time label's tag must be an Integer holding the total duration. A
                        // tag of any other type throws ClassCastException on unboxing. With no tag
                        // the label is left alone, but the seek below still happens.
                        if(fileTimeText.getTag()!=null) {
                            // the tag holds the total duration; progress is a percentage of it
                            int total = (int) fileTimeText.getTag();
                            // Integer math truncates. For example, total 125 and progress 33 give
                            // 4125 / 100 = 41, shown as 41 of 125.
                            int temp = total * progress / 100;
                            fileTimeText.setText(DateTimeUtils.formatMinutesSeconds(temp) + "/" + DateTimeUtils.formatMinutesSeconds(total));
                        }
                        if(tag!=null) {
                            // The service receives the raw progress value, not the computed time.
                            service.seekSourceFile(tag, progress);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                    hasFilter = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                    hasFilter = false;
                }
            });



            delaySeekBarLayout = itemView.findViewById(R.id.delay_seekbar_layout);
            delayText = (TextView) itemView.findViewById(R.id.delay_text);
            delaySeekBar = (SeekBar) itemView.findViewById(R.id.delay_seekbar);
            delaySeekBar.setMax(10);
            // The first label shows "0" plus the unit. After any change the formatter always shows
            // one decimal, for example "0.0" or "1.0".
            delayText.setText(0 + itemView.getContext().getString(R.string.secord));
            // each step is 0.1 s; the service receives the delay in milliseconds
            delaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // "#0.0" rounds to one decimal place, so float error in progress * 0.1f does
                    // not show. For example, 3 * 0.1f is shown as "0.3".
                    NumberFormat nf = new DecimalFormat("#0.0");
                    delayText.setText(nf.format(progress * 0.1f) + itemView.getContext().getString(R.string.secord));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                // The delay is sent only when the drag ends, so the service gets one update per
                // gesture while the label follows every step.
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    SnService service = SnApplication.getInstance().getSnService();
                    if (service != null) {
                        String tag = (String) delaySeekBar.getTag();
                        if (tag != null) {
                            // Progress 7 gives 700 ms; the maximum of 10 gives 1000 ms. The same
                            // value goes into both delay arguments.
                            int audio = seekBar.getProgress() * 100;
                            service.setSourceDelay(tag, audio, audio);
                        }
                    }
                }
            });
        }

        private TextView fileTimeText;
        private TextView delayText;
        private View cropLayout;
        private ImageView fileSeekBarCheck;
        private TextView modeLabel;
        private SeekBar cropSeekbar;
    }

}

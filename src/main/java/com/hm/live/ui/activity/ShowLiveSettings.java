/*
 * Settings screen that shows each live-streaming preference in its own row and writes the user's
 * changes back to the preference stores. initViews builds the seek-bar dialogs and the shared list
 * dialog, wires row clicks to onClick and sets row visibility from AppConfig flags; initData fills
 * every row from storage and attaches checkbox listeners that persist each toggle at once. Enum
 * choices go through one ListItemDialog whose items are swapped per row, and whose listener tells
 * the setting apart by the runtime type of the clicked object. Numeric choices go through
 * AddViewDialogs whose seek-bar progress maps linearly to a stored value. Menu and picker screens
 * report back through onActivityResult, keyed by request codes 243 to 253, and a shared popup
 * dialog uses its type number to route confirm and cancel.
 */
package com.hm.live.ui.activity;

import static app.media.PrefsStore.PrefKey.bgAspectRatioType;
import static app.media.PrefsStore.PrefKey.isLoopPlayFile;
import static app.media.PrefsStore.PrefKey.isPushCamPlayAudio;
import static app.media.PrefsStore.PrefKey.isRtmpDynamicBitrate;
import static app.media.PrefsStore.PrefKey.isSecondRecord;
import static app.media.PrefsStore.readBoolean;
import static app.media.PrefsStore.readInt;
import static app.media.PrefsStore.writeBoolean;
import static app.media.PrefsStore.writeInt;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.activity.daobo.ModeSelectActivity;
import com.hm.live.ui.activity.daobovertical.VerticalModeSelectActivity;
import com.hm.live.ui.activity.settings.RecordAloneActivity;
import com.hm.live.ui.menu.LiveDirectionMenu;
import com.hm.live.ui.utils.floater.ScreenRecordController;
import com.hm.live.ui.widgets.AddViewDialog;
import com.hm.live.ui.widgets.AddViewDialog.AddViewDialogListener;
import com.hm.live.ui.widgets.ConfirmDialog.ConfirmListener;
import com.hm.live.ui.widgets.ListItemDialog;

import app.base2.TitleBarActivity;
import app.config2.AppConfig;
import app.config2.PrefKey;
import app.stream.EncoderConfig;
import app.util2.DialogHelper;
import app.util2.FileUtils2;
import app.util2.LiveUtils;
import app.util2.SourceHelper;
import app.adapter.OnItemActionListener;
import app.model3.AudioBitrate;
import app.model3.AudioSamplingRate;
import app.model3.BitMode;
import app.model3.BoxStreamType;
import app.model3.DamuState;
import app.model3.EditMode;
import app.model3.FrameRate;
import app.model3.AspectRatioType;
import app.model3.GopMode;
import app.model3.H264Profile;
import app.model3.IntentKey;
import app.model3.OutputResolution;
import app.model3.CameraResolution;
import app.model3.PhoneRotation;
import app.model3.PreviewFps;
import app.model3.PushDirection;
import app.model3.PushState;
import static app.media.FileUtils2.getAvailableSizeKb;
import app.model3.ActionCode;
import app.manager.IntentHelper;
import app.util3.AppUtils;
import app.util3.PrefsStore;
import app.audio.type.AspectRatioMode;
import app.audio.type.MirrorMode;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 开播设置页
 */
public class ShowLiveSettings extends TitleBarActivity implements View.OnClickListener {

  /**
   * Output bitrate slider; its tag holds the current resolution's minimum bitrate, and each
   * progress step adds 100 kbps on top of it. Both the tag and the max are set in showRateDialog,
   * not at creation.
   */
  private SeekBar rateSeekBar;
  /**
   * Seek-bar dialog for the output bitrate; confirming stores tag + progress * 100 under
   * PrefKey.outBitrate.
   */
  private AddViewDialog rateDialog;
  /**
   * Record file size slider, max 34; progress p stands for (p + 1) * 100 MB, so the range is 100
   * to 3500 MB.
   */
  private SeekBar recordFileSizeSeekBar;
  private AddViewDialog recordFileSizeDialog;
  /**
   * Cache recorder slider, max 15; progress p stands for 5 + p, so the range is 5 to 20.
   */
  private SeekBar cacheRecorderSeekBar;
  private AddViewDialog cacheRecorderDialog;
  /**
   * Output fps slider, max 15; progress p stands for 15 + p fps, so the range is 15 to 30.
   */
  private SeekBar outFpsSeekBar;
  private AddViewDialog outFpsDialog;
  /**
   * Delay publish slider; tag 0 plus 10 seconds per step, with a max of 30 steps, giving 0 to 300
   * seconds.
   */
  private SeekBar delayPublishSeekBar;
  private AddViewDialog delayPublishDialog;
  /**
   * Capacity alarm slider, max 11; progress p stands for 400 + p * 100 MB, so the range is 400 to
   * 1500 MB.
   */
  private SeekBar capacityAlarmSeekBar;
  private AddViewDialog capacityAlarmDialog;

  /**
   * One list dialog shared by every enum setting: onClick swaps in a list with setItems before
   * showing it, and the item listener in initModeDialog picks the setting to save by the clicked
   * object's class. Each list must therefore hold a type that no other list uses.
   */
  private ListItemDialog modeListDialog;
  /**
   * The option lists stay null until initModeDialog fills them once from the enum values.
   */
  private List<AudioBitrate> audioModes;
  private List<AudioSamplingRate> audioSampleModes;
  private List<BoxStreamType> boxStreamModes;
  private List<PushDirection> pushLiveDirModes;
  private List<PreviewFps> previewFpsModes;
  private List<FrameRate> outFpsModes;
  private List<H264Profile> h264ProfileModes;
  private List<GopMode> gopModes;
  private List<BitMode> bitModes;
  private List<MirrorMode> mirrorModes;
  private List<AspectRatioMode> backgroundShowModes;
  private List<AspectRatioType> fullScreenModes;
  private List<EncoderConfig.BitrateMode> h264BitModes;

  /**
   * Shows ok or no for the isSecondRecord flag, refreshed by updateRecordAloneState.
   */
  @BindView(R.id.record_alone_desc)
  TextView mRecordAloneDesc;
  /**
   * Toggled through its selected state, not a checked state, by the click handler set up in
   * setupRecordAlone.
   */
  @BindView(R.id.record_alone_check)
  ImageView mRecordAloneCheck;
  @BindView(R.id.info_audio_sample_desc)
  TextView mAudioSampleDescTextView;
  /**
   * Bound to PrefKey.phoneMicChecked, which reads as true when nothing is stored.
   */
  @BindView(R.id.phone_mic_check)
  CheckBox micCheck;
  @BindView(R.id.screen_capture_resolution_rg)
  RadioGroup mScreenResolutionRg;
  @BindView(R.id.screen_capture_resolution_text)
  TextView mScreenResolutionTextView;
  @BindView(R.id.switch_mode_desc)
  TextView mModeSwitchDesc;
  /**
   * Mirrors the isRtmpDynamicBitrate flag; its listener writes the flag and updates no text.
   */
  @BindView(R.id.bit_auto_check)
  CheckBox mBitAutoCheck;
  @BindView(R.id.sound_outside_desc)
  TextView mSoundOutSideDesc;
  @BindView(R.id.sound_outside_check)
  CheckBox mSoundOutSideCheck;
  @BindView(R.id.info_record_desc)
  TextView mRecordTextView;
  @BindView(R.id.source_mode_set_boarder_check)
  CheckBox mSetBoarderCheckBox;
  @BindView(R.id.source_mode_set_boarder_desc)
  TextView mSetBoarderTextView;
  @BindView(R.id.set_rtsp_use_tcp_check)
  CheckBox mSetRtspTcpCheckBox;
  @BindView(R.id.set_rtsp_use_tcp_desc)
  TextView mSetRtspTcpTextView;
  @BindView(R.id.settings_info_popsurface_check)
  CheckBox mPopSurfaceCheckBox;
  @BindView(R.id.settings_info_popsurface_text)
  TextView mPopSurfaceTextView;
  @BindView(R.id.info_record_path_text)
  TextView mRecordPathTextView;
  @BindView(R.id.info_record_path_btn)
  View mEditPathBtn;
  @BindView(R.id.info_record_cap_alarm_desc)
  TextView mCapacityAlarmTextView;
  @BindView(R.id.info_cache_recorder_path_text)
  TextView mCacheRecorderPathTextView;
  @BindView(R.id.info_danmu_desc)
  TextView mDanmuDesc;

  @BindView(R.id.info_live_direction_image)
  ImageView mLiveDirectionImage;
  @BindView(R.id.rtmp_push_live_dir_desc)
  TextView mLivePushDirDescTextView;
  @BindView(R.id.info_preview_fps_desc)
  TextView mPreviewFpsDescTextView;
  @BindView(R.id.info_audio_desc)
  TextView mAudioDescTextView;
  @BindView(R.id.info_box_stream_desc)
  TextView mBoxStreamDescTextView;
  @BindView(R.id.info_background_show_mode_desc)
  TextView mBackgroundShowTextView;
  @BindView(R.id.info_cache_recorder_degree_desc)
  TextView mCacheRecorderDegreeTextView;
  /**
   * Persists setCahceRecorderCheck and, while a screen recording runs, starts or releases the
   * cache recorder right away.
   */
  @BindView(R.id.info_cache_recorder_check)
  CheckBox mCacheRecorderCheckBox;
  @BindView(R.id.info_cache_recorder_logo_check)
  CheckBox mCacheRecorderLogoCheckBox;
  @BindView(R.id.info_record_degree_desc)
  TextView mRecordDegreeTextView;
  @BindView(R.id.info_danmu_path_text)
  TextView mDanmuPath;
  @BindView(R.id.info_fps_desc)
  TextView mOutFpsTextView;
  @BindView(R.id.param_quality_desc)
  TextView mRateTextView;
  @BindView(R.id.resolution_rg)
  RadioGroup mResolutionRg;
  @BindView(R.id.switch_mode_check)
  CheckBox mModeSwitchCheck;
  @BindView(R.id.info_file_source_pause_check)
  CheckBox mFilePauseCheckBox;
  @BindView(R.id.info_file_source_circle_check)
  CheckBox mFileCircleCheckBox;
  @BindView(R.id.fullscreen_desc)
  TextView mFullScreenTextView;
  @BindView(R.id.info_file_source_pause_desc)
  TextView mFilePauseTextView;
  @BindView(R.id.info_file_source_circle_desc)
  TextView mFileCircleTextView;
  /**
   * Hidden in initViews and also given no click listener there.
   */
  @BindView(R.id.delay_publish_item)
  View mDelayPublishItem;
  @BindView(R.id.delay_publish_item_divide)
  View mDelayPulbishDivideView;
  @BindView(R.id.delay_publish_desc)
  TextView mDelayPulbishTextView;
  @BindView(R.id.info_switch_mirror_desc)
  TextView mMirrorTextView;
  @BindView(R.id.param_bitmode_desc)
  TextView mBitModeTextView;

  @BindView(R.id.param_gop_desc)
  TextView mGopTextView;
  /**
   * Checked means a non-baseline profile; the stored flag is the inverse, so checked saves
   * baseline = false.
   */
  @BindView(R.id.h264_profile_check)
  CheckBox mH264ProfileCheck;
  /**
   * Shows the open or close label of ActionCode for PrefKey.mlpAutoBitCheck.
   */
  @BindView(R.id.param_autobit_desc)
  TextView mAutoBitDescTextView;
  @BindView(R.id.h264_bitmode_desc)
  TextView h264bitmodeText;

  /**
   * Dismisses the dialogs and drops most references, so the show methods that null-check their
   * dialog return early afterwards. modeListDialog is dismissed but kept, and initModeDialog
   * returns early while it is non-null, so it would not be rebuilt.
   */
  @Override
  public void releaseResources() {
    dismissRecordFileSizeDialog();
    recordFileSizeDialog = null;
    dismissCacheRecorderDialog();
    cacheRecorderDialog = null;
    DialogHelper.dismissDialog(modeListDialog);
    dismissOutFpsDialog();
    outFpsDialog = null;
    DialogHelper.dismissDialog(rateDialog);
    rateDialog = null;
    DialogHelper.dismissDialog(capacityAlarmDialog);
    capacityAlarmDialog = null;
    DialogHelper.dismissDialog(delayPublishDialog);
    delayPublishDialog = null;
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_show_live_settings;
  }

  @Override
  public void loadData() {
  }

  /**
   * Fills each row from storage, then attaches the checkbox listeners. CompoundButton notifies a
   * listener only when the checked state actually changes, so order matters: an update call placed
   * after its listener may write the same value back and set the description, while one placed
   * before it does not.
   */
  @Override
  public void initData() {
    // The screen-capture title is built by formatting the screen source's name into the
    // resolution-settings string.
    mScreenResolutionTextView.setText(getString(R.string.s_resolution_settings, getString(R.string.source_devtype_screen)));
    mEditPathBtn.setVisibility(View.VISIBLE);
    updateFullScreenText();
    // This runs before mBitAutoCheck gets its listener, so loading the stored flag writes nothing
    // back.
    updateBitAutoCheck();
    setupRecordAlone();
    updateGopText();
    updateBitModeText();
    // This runs before the profile checkbox listener is attached, so restoring a high profile here
    // does not pop up the profile prompt.
    updateH264ProfileCheck();
    updateAutoBitText();
    // This runs before the cache recorder listener is attached, so restoring the flag does not
    // start or release the cache recorder.
    updateCacheRecorderCheck();
    updateCacheRecorderLogoCheck();
    // This is called before mScreenResolutionRg gets its listener, so checking the stored button
    // does not save the code again.
    updateScreenResolutionRadio();
    updateRateText();
    updateOutFpsText();
    updateMirrorText();
    updateBackgroundShowText();
    updateRecordPathText();
    updateCacheRecorderPathText();
    updateCacheRecorderDegreeText();
    // The danmu save folder is shown as the record-save label followed by the log directory
    // converted to its sdcard form.
    mDanmuPath.setText(getString(R.string.record_save_file) + FileUtils2.toSdcardPath(FileUtils2.getDlogDir(getApplicationContext()).getAbsolutePath()));
    updateBoxStreamText();
    updateRecordText();
    updateLiveDirectionImage();
    updateRecordDegreeText();
    updateDanmuDesc();
    updateAudioText();
    updateAudioSampleText();
    updatePreviewFpsText();
    updateCapacityAlarmText();
    updateLivePushDirText();
    updateH264BitModeText();

    // Saves the mode-switch flag and shows ok or no. The update call right after it may run this
    // listener once with the stored value.
    mModeSwitchCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsStore.saveBooleanFor(PrefKey.isModeSwitchChecked, isChecked);
        if (isChecked) {
          mModeSwitchDesc.setText(R.string.ok);
        } else {
          mModeSwitchDesc.setText(R.string.no);
        }
      }
    });
    // Placed after the listener, so a stored true both checks the box and sets the description to
    // ok.
    updateModeSwitchCheck();
    mFilePauseCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Saved through PrefsStore.saveBooleanFor; the loop-play flag below goes through the
        // statically imported writeBoolean instead, and each row reads back from the same store it
        // writes.
        PrefsStore.saveBooleanFor(PrefKey.filePauseCheck, isChecked);
        if (isChecked) {
          mFilePauseTextView.setText(R.string.ok);
        } else {
          mFilePauseTextView.setText(R.string.no);
        }
      }
    });
    updateFilePauseCheck();
    mFileCircleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Loop playback of file sources uses the isLoopPlayFile key, read back by
        // updateFileCircleCheck.
        writeBoolean(isLoopPlayFile, isChecked);
        if (isChecked) {
          mFileCircleTextView.setText(R.string.ok);
        } else {
          mFileCircleTextView.setText(R.string.no);
        }
      }
    });
    updateFileCircleCheck();
    mSetBoarderCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsStore.saveBooleanFor(PrefKey.setBoarderCheck, isChecked);
        if (isChecked) {
          mSetBoarderTextView.setText(R.string.ok);
        } else {
          mSetBoarderTextView.setText(R.string.no);
        }
      }
    });
    mSetRtspTcpCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // RTSP over TCP defaults to true when read, see updateRtspTcpCheck.
        PrefsStore.saveBooleanFor(PrefKey.rtspUseTcp, isChecked);
        if (isChecked) {
          mSetRtspTcpTextView.setText(R.string.ok);
        } else {
          mSetRtspTcpTextView.setText(R.string.no);
        }
      }
    });
    mPopSurfaceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsStore.saveBooleanFor(PrefKey.popSurfaceChecked, isChecked);
        if (isChecked) {
          mPopSurfaceTextView.setText(R.string.ok);
        } else {
          mPopSurfaceTextView.setText(R.string.no);
        }
      }
    });
    mCacheRecorderCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag is stored first; with no recording in progress, nothing else happens and the
        // change applies to the next recording.
        PrefsStore.saveBooleanFor(PrefKey.setCahceRecorderCheck, isChecked);
        if(isChecked){
          // Turning the option on during a recording enables the cache recorder on the running
          // controller.
          if(ScreenRecordController.getInstance().isRecording()){
            ScreenRecordController.getInstance().enableCacheRecorder();
          }
        }else {
          // Turning it off during a recording releases the recorder service.
          if(ScreenRecordController.getInstance().isRecording()){
            ScreenRecordController.getInstance().releaseService();
          }
        }
      }
    });
    mCacheRecorderLogoCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsStore.saveBooleanFor(PrefKey.setCahceRecorderLogoCheck, isChecked);
      }
    });
    // These three updates come after their listeners, so loading a value that differs from the
    // layout's initial state also refreshes the ok or no text.
    updateSetBoarderCheck();
    updateRtspTcpCheck();
    updatePopSurfaceCheck();
    updateDelayPublishText();
    // Each resolution pick re-reads the bitrate row, because the value shown comes from
    // SourceHelper.getOutBitrate.
    OutputResolution.bindOutResolution(mResolutionRg, new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        updateRateText();
      }
    });

    mScreenResolutionRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The 1080 button stores degree0's code and the 720 button degree1's; any other id is
        // ignored. updateScreenResolutionRadio applies the same mapping in reverse.
        switch (checkedId) {
          case R.id.screen_capture_resolution_1080:
            CameraResolution.saveCaptureResolutionCode(CameraResolution.degree0.getCode());
            break;
          case R.id.screen_capture_resolution_720:
            CameraResolution.saveCaptureResolutionCode(CameraResolution.degree1.getCode());
            break;
        }
      }
    });
    mH264ProfileCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The baseline flag is saved before the prompt, so the high profile is already stored
        // while the user reads it.
        H264Profile.saveBaselineFlag(!isChecked);
        if (isChecked) {
          // Popup type 0 marks this prompt for the shared callback below; its positive button
          // unchecks the box.
          getPopupDialog().setMessage(R.string.live_h264_profile_prompt);
          getPopupDialog().setNegativeText(R.string.known);
          getPopupDialog().setPositiveText(R.string.live_h264_profile_prompt_right);
          getPopupDialog().setPositiveVisibility(View.VISIBLE);
          getPopupDialog().setType(0);
          showPopup();
        }
      }
    });
    // One callback serves every popup on this screen and branches on getPopupDialog().getType(): 0
    // is the H.264 profile prompt, 1 the record-alone prompt, and 2 the high fps notice, which has
    // no branch and is only dismissed.
    setPopupCallback(new ConfirmListener() {

      @Override
      public void onConfirm(Dialog dialog, Object data) {
        dialog.dismiss();
        if (getPopupDialog().getType() == 0) {
          // Unchecking runs the profile listener again with false, which stores baseline = true
          // and shows no popup.
          mH264ProfileCheck.setChecked(false);
        } else if (getPopupDialog().getType() == 1) {
          // Confirming the record-alone prompt opens its settings screen with request code 243.
          openRecordAloneActivity();
        }
      }

      @Override
      public void onCancel(Dialog dialog, Object data) {
        dialog.dismiss();
        if (getPopupDialog().getType() == 1) {
          // Cancelling the record-alone prompt reverts the flag that the check click had already
          // written as true.
          writeBoolean(isSecondRecord, false);
          updateRecordAloneState();
        }
      }
    });
    mBitAutoCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        writeBoolean(isRtmpDynamicBitrate, isChecked);
      }
    });

    mSoundOutSideCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Camera push audio playback is kept under isPushCamPlayAudio; the text shows ok or no.
        writeBoolean(isPushCamPlayAudio, isChecked);
        if (isChecked) {
          mSoundOutSideDesc.setText(R.string.ok);
        } else {
          mSoundOutSideDesc.setText(R.string.no);
        }
      }
    });
    updateSoundOutSideCheck();
    micCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The mic flag is only stored here; updateMicCheck reads it back with true as its default.
        PrefsStore.saveBooleanFor(PrefKey.phoneMicChecked, isChecked);
      }
    });
    updateMicCheck();
    // Simple, lite and mini models each hide rows their builds do not offer. isMiniModel is tested
    // in its own if, so its hiding can add to the simple or lite branch.
    if (AppConfig.isSimpleModel()) {
      findViewById(R.id.info_live_direction_block).setVisibility(View.GONE);
      findViewById(R.id.param_quality_item).setVisibility(View.GONE);
      findViewById(R.id.h264_profile_item_divide).setVisibility(View.GONE);
      findViewById(R.id.h264_profile_item).setVisibility(View.GONE);
      findViewById(R.id.h264_bitmode_item_divide).setVisibility(View.GONE);
      findViewById(R.id.h264_bitmode_item).setVisibility(View.GONE);
      findViewById(R.id.resolution_480_divide).setVisibility(View.GONE);
      findViewById(R.id.resolution_480).setVisibility(View.GONE);

      // In the simple model the record block is shown or hidden by AppConfig.hasRecordItem.
      if (AppConfig.hasRecordItem()) {
        findViewById(R.id.info_record_item_block).setVisibility(View.VISIBLE);
      } else {
        findViewById(R.id.info_record_item_block).setVisibility(View.GONE);
      }

      findViewById(R.id.resolution_480).setVisibility(View.GONE);
      findViewById(R.id.info_audio_item_block).setVisibility(View.GONE);
      findViewById(R.id.item_resolution_divide).setVisibility(View.GONE);
      findViewById(R.id.item_resolution).setVisibility(View.GONE);
      findViewById(R.id.param_bit_auto_item).setVisibility(View.GONE);
      findViewById(R.id.param_bit_auto_item_divide).setVisibility(View.GONE);

      findViewById(R.id.phone_mic_check_divide).setVisibility(View.GONE);
      findViewById(R.id.phone_mic_check_layout).setVisibility(View.GONE);

      findViewById(R.id.param_bit_auto_item_divide).setVisibility(View.GONE);
    } else if (AppConfig.isLiteModel()) {
      findViewById(R.id.info_live_direction_block).setVisibility(View.GONE);
      findViewById(R.id.info_textgroup_layout).setVisibility(View.GONE);
      findViewById(R.id.info_audio_item_block).setVisibility(View.GONE);
      findViewById(R.id.info_usbnet_block).setVisibility(View.GONE);
      findViewById(R.id.info_numpad_block).setVisibility(View.GONE);
      findViewById(R.id.info_screen_capture_item_block).setVisibility(View.GONE);
      findViewById(R.id.info_record_item_block).setVisibility(View.GONE);

      findViewById(R.id.phone_mic_check_divide).setVisibility(View.GONE);
      findViewById(R.id.phone_mic_check_layout).setVisibility(View.GONE);
    }
    if (AppConfig.isMiniModel()) {
      findViewById(R.id.info_live_direction_block).setVisibility(View.GONE);
      findViewById(R.id.item_resolution).setVisibility(View.GONE);
      findViewById(R.id.item_resolution_divide).setVisibility(View.GONE);
      findViewById(R.id.param_quality_item).setVisibility(View.GONE);
      findViewById(R.id.param_quality_item_divide).setVisibility(View.GONE);
      findViewById(R.id.info_numpad_block).setVisibility(View.GONE);
      findViewById(R.id.info_textgroup_item).setVisibility(View.GONE);
      findViewById(R.id.info_pushstrem_item_divide).setVisibility(View.GONE);

      findViewById(R.id.phone_mic_check_divide).setVisibility(View.GONE);
      findViewById(R.id.phone_mic_check_layout).setVisibility(View.GONE);
    }
  }

  /**
   * Builds all dialogs, routes row clicks to onClick, and sets row visibility from AppConfig
   * flags. When a row's visibility is set twice here, the later call is the one that holds.
   */
  @Override
  protected void initViews() {
    // The fps dialog is built here but no row in this class opens it; fps rows use the shared list
    // dialog.
    createOutFpsDialog();

    findViewById(R.id.info_live_direction).setOnClickListener(this);
    findViewById(R.id.info_live_director).setOnClickListener(this);
    findViewById(R.id.info_live_director_vertical).setOnClickListener(this);
    findViewById(R.id.info_switch_action).setOnClickListener(this);
    findViewById(R.id.info_rc_item).setOnClickListener(this);
    findViewById(R.id.info_fps_item).setOnClickListener(this);
    findViewById(R.id.param_quality_item).setOnClickListener(this);
    findViewById(R.id.info_record_item).setOnClickListener(this);
    findViewById(R.id.info_speed_item).setOnClickListener(this);
    findViewById(R.id.info_record_degree_item).setOnClickListener(this);
    findViewById(R.id.info_cache_recorder_degree_item).setOnClickListener(this);
    findViewById(R.id.info_danmu_item).setOnClickListener(this);
    findViewById(R.id.info_audio_item).setOnClickListener(this);
    findViewById(R.id.info_audio_sample_item).setOnClickListener(this);
    findViewById(R.id.info_record_cap_alarm_item).setOnClickListener(this);
    findViewById(R.id.rtmp_push_live_dir_item).setOnClickListener(this);
    findViewById(R.id.info_preview_fps_item).setOnClickListener(this);
    findViewById(R.id.info_numpad_item).setOnClickListener(this);
    findViewById(R.id.param_gop_item).setOnClickListener(this);
    findViewById(R.id.param_bitmode_item).setOnClickListener(this);
    findViewById(R.id.info_switch_mirror).setOnClickListener(this);
    findViewById(R.id.info_background_show_mode).setOnClickListener(this);

    createRecordFileSizeDialog();
    createCacheRecorderDialog();
    // The option lists used by onClick are filled inside this call.
    initModeDialog();
    createRateDialog();
    createDelayPublishDialog();
    createCapacityAlarmDialog();
    findViewById(R.id.info_box_stream_block).setVisibility(View.GONE);

    findViewById(R.id.info_live_director_block).setVisibility(View.VISIBLE);

    findViewById(R.id.info_live_speed_block).setVisibility(View.GONE);
    findViewById(R.id.info_audio_item_block).setVisibility(View.VISIBLE);
    findViewById(R.id.info_live_direction_block).setVisibility(View.GONE);

    findViewById(R.id.info_record_item_block).setVisibility(View.VISIBLE);

    // The danmu block ends up hidden, because the GONE call further down comes after this one.
    findViewById(R.id.info_danmu_item_block).setVisibility(View.VISIBLE);
    findViewById(R.id.info_box_stream_item).setOnClickListener(this);

    findViewById(R.id.info_usbnet_item).setOnClickListener(this);

    findViewById(R.id.info_textgroup_item).setOnClickListener(this);
    findViewById(R.id.info_pushstrem_item).setOnClickListener(this);
    findViewById(R.id.fullscreen_item).setOnClickListener(this);

    findViewById(R.id.info_danmu_item_block).setVisibility(View.GONE);
    findViewById(R.id.info_preview_fps_item).setVisibility(View.GONE);
    findViewById(R.id.preview_fps_item_div).setVisibility(View.GONE);
    findViewById(R.id.info_cache_recorder_item_block).setVisibility(View.VISIBLE);
    findViewById(R.id.info_switch_action_divide).setVisibility(View.VISIBLE);
    findViewById(R.id.info_switch_action).setVisibility(View.VISIBLE);
    mDelayPublishItem.setVisibility(View.GONE);
    mDelayPulbishDivideView.setVisibility(View.GONE);
    // The auto-bitrate row only gets a click listener when the feature is enabled, so a hidden row
    // cannot open its menu.
    if (AppConfig.autoBitEnabled) {
      findViewById(R.id.param_autobit_item_divide).setVisibility(View.VISIBLE);
      findViewById(R.id.param_autobit_item).setVisibility(View.VISIBLE);
      findViewById(R.id.param_autobit_item).setOnClickListener(this);
    } else {
      findViewById(R.id.param_autobit_item_divide).setVisibility(View.GONE);
      findViewById(R.id.param_autobit_item).setVisibility(View.GONE);
    }
    if (AppConfig.pushStreamEnabled) {
      findViewById(R.id.info_pushstrem_item).setVisibility(View.VISIBLE);
      findViewById(R.id.info_pushstrem_item_divide).setVisibility(View.VISIBLE);
    } else {
      findViewById(R.id.info_pushstrem_item).setVisibility(View.GONE);
      findViewById(R.id.info_pushstrem_item_divide).setVisibility(View.GONE);
    }
    // The H.264 profile row is only offered when the high profile is supported.
    if (!H264Profile.isHighSupported()) {
      findViewById(R.id.h264_profile_item_divide).setVisibility(View.GONE);
      findViewById(R.id.h264_profile_item).setVisibility(View.GONE);
    } else {
      findViewById(R.id.h264_profile_item_divide).setVisibility(View.VISIBLE);
      findViewById(R.id.h264_profile_item).setVisibility(View.VISIBLE);
    }
    findViewById(R.id.info_live_director_vertical).setVisibility(View.VISIBLE);
    findViewById(R.id.info_live_director_vertical_divide).setVisibility(View.VISIBLE);
    // On mini model 2 the delay publish title is renamed for RTMP; on other models the rc block is
    // hidden as well, but screen capture and USB net are shown.
    if (AppConfig.isMiniModel2()) {
      findViewById(R.id.info_screen_capture_item_block).setVisibility(View.GONE);
      findViewById(R.id.info_rc_block).setVisibility(View.GONE);
      findViewById(R.id.info_usbnet_block).setVisibility(View.GONE);
      ((TextView) findViewById(R.id.delay_publish_name)).setText(R.string.rtmp_delay_publish);
    } else {
      findViewById(R.id.info_screen_capture_item_block).setVisibility(View.VISIBLE);
      findViewById(R.id.info_rc_block).setVisibility(View.GONE);
      findViewById(R.id.info_usbnet_block).setVisibility(View.VISIBLE);
    }
    // Only the simple model shows the pop-surface and mirror rows.
    if (AppConfig.isSimpleModel()) {
      findViewById(R.id.info_popsurface_text_block).setVisibility(View.VISIBLE);
      findViewById(R.id.info_switch_mirror).setVisibility(View.VISIBLE);
      findViewById(R.id.info_mirror_divide).setVisibility(View.VISIBLE);
    } else {
      findViewById(R.id.info_popsurface_text_block).setVisibility(View.GONE);
      findViewById(R.id.info_switch_mirror).setVisibility(View.GONE);
      findViewById(R.id.info_mirror_divide).setVisibility(View.GONE);
    }

    if (AppConfig.fullscreenEnabled) {
      findViewById(R.id.item_fullscreen_divide).setVisibility(View.VISIBLE);
      findViewById(R.id.fullscreen_item).setVisibility(View.VISIBLE);
    } else {
      findViewById(R.id.item_fullscreen_divide).setVisibility(View.GONE);
      findViewById(R.id.fullscreen_item).setVisibility(View.GONE);
    }

    if (AppConfig.soundOutsideEnabled) {
      findViewById(R.id.item_sound_outside_divide).setVisibility(View.VISIBLE);
      findViewById(R.id.sound_outside_item).setVisibility(View.VISIBLE);
    } else {
      findViewById(R.id.item_sound_outside_divide).setVisibility(View.GONE);
      findViewById(R.id.sound_outside_item).setVisibility(View.GONE);
    }

    if (AppConfig.switchModeEnabled) {
      findViewById(R.id.switch_mode_item_divide).setVisibility(View.VISIBLE);
      findViewById(R.id.switch_mode_item).setVisibility(View.VISIBLE);
    } else {
      findViewById(R.id.switch_mode_item_divide).setVisibility(View.GONE);
      findViewById(R.id.switch_mode_item).setVisibility(View.GONE);
    }

    // The H.264 bitmode row gets its click listener only when the feature is enabled.
    if (AppConfig.h264BitModeEnabled()) {
      findViewById(R.id.h264_bitmode_item_divide).setVisibility(View.VISIBLE);
      findViewById(R.id.h264_bitmode_item).setVisibility(View.VISIBLE);
      findViewById(R.id.h264_bitmode_item).setOnClickListener(this);
    } else {
      findViewById(R.id.h264_bitmode_item_divide).setVisibility(View.GONE);
      findViewById(R.id.h264_bitmode_item).setVisibility(View.GONE);
    }

    if (AppConfig.micEnabled()) {
      findViewById(R.id.phone_mic_check_divide).setVisibility(View.VISIBLE);
      findViewById(R.id.phone_mic_check_layout).setVisibility(View.VISIBLE);
    } else {
      findViewById(R.id.phone_mic_check_divide).setVisibility(View.GONE);
      findViewById(R.id.phone_mic_check_layout).setVisibility(View.GONE);
    }
  }

  @OnClick(2131297544)
  public void editCacheRecorderPath() {
    startActivityForResult(new Intent(this, CacheRecorderPathPickActivity.class), 245);
  }

  @OnClick(2131297626)
  public void editRecordPath() {
    startActivityForResult(new Intent(this, RecordPathPickActivity.class), 246);
  }

  /**
   * Dispatches row clicks. Each enum row first swaps its list into the shared dialog and then
   * shows it; the null check only guards setItems, and the show call goes to DialogHelper in every
   * case.
   */
  @Override
  public void onClick(View v) {
    int id = v.getId();
    switch (id) {
      case R.id.info_box_stream_item:
        if (modeListDialog != null) {
          modeListDialog.setItems(boxStreamModes);
        }
        DialogHelper.showDialogSafely(modeListDialog);
        break;
      case R.id.info_usbnet_item:
        IntentHelper.openTetheringSettings(getApplicationContext());
        break;
      case R.id.info_pushstrem_item:
        // Without a login the push stream list is not opened.
        if (!LiveUtils.requireLogin(this)) {
          return;
        }
        Intent intent = new Intent(this, PushStreamListActivity.class);
        // The push stream list is opened with the IntentKey.flag extra set to true.
        intent.putExtra(IntentKey.flag.getKey(),true);
        startActivity(intent);
        break;
      case R.id.info_textgroup_item:
        intent = new Intent(this, TextGroupListActivity.class);
        // The text group list is opened in the view state, passed as the string form of
        // EditMode.view.
        intent.putExtra("INTENT_UISTATE_KEY", EditMode.view.toString());
        startActivity(intent);
        break;
      case R.id.info_switch_action:
        startActivity(new Intent(this, ModeActionActivity.class));
        break;
      case R.id.info_live_director:
        startActivity(new Intent(this, ModeSelectActivity.class));
        break;
      case R.id.info_live_director_vertical:
        startActivity(new Intent(this, VerticalModeSelectActivity.class));
        break;
      case R.id.info_live_direction:
        // Request 249 brings back a changed phone rotation, which refreshes the direction icon.
        startActivityForResult(new Intent(this, LiveDirectionMenu.class), 249);
        break;
      case R.id.info_rc_item:
        startActivity(new Intent(this, RcCustomActivity.class));
        break;
      case R.id.info_speed_item:
        IntentHelper.openPage(this, IntentHelper.Destination.speedtest);
        break;
      case R.id.info_numpad_item:
        startActivity(new Intent(this, NumPadCustomActivity.class));
        break;
      case R.id.param_quality_item:
        showRateDialog();
        break;
      case R.id.info_record_item:
        // Opens the record mode menu; the choice returns under request 253.
        showRecordModeMenu();
        break;
      case R.id.info_record_degree_item:
        showRecordFileSizeDialog();
        break;
      case R.id.info_cache_recorder_degree_item:
        showCacheRecorderDialog();
        break;
      case R.id.info_record_cap_alarm_item:
        showCapacityAlarmDialog();
        break;
      case R.id.delay_publish_item:
        showDelayPublishDialog();
        break;
      case R.id.info_danmu_item:
        // Opens the danmu menu; the choice returns under request 247.
        showDanmuMenu();
        break;
      case R.id.param_autobit_item:
        // Opens the open/close menu for auto bitrate; the choice returns under request 244.
        showAutoBitMenu();
        break;
      case R.id.info_audio_item:
        if (modeListDialog != null) {
          modeListDialog.setItems(audioModes);
        }
        DialogHelper.showDialogSafely(modeListDialog);
        break;
      case R.id.info_audio_sample_item:
        if (modeListDialog != null) {
          modeListDialog.setItems(audioSampleModes);
        }
        DialogHelper.showDialogSafely(modeListDialog);
        break;
      case R.id.rtmp_push_live_dir_item:
        if (modeListDialog != null) {
          modeListDialog.setItems(pushLiveDirModes);
        }
        DialogHelper.showDialogSafely(modeListDialog);
        break;
      case R.id.info_preview_fps_item:
        if (modeListDialog != null) {
          modeListDialog.setItems(previewFpsModes);
        }
        DialogHelper.showDialogSafely(modeListDialog);
        break;
      case R.id.info_fps_item:
        if (modeListDialog != null) {
          modeListDialog.setItems(outFpsModes);
        }
        DialogHelper.showDialogSafely(modeListDialog);
        break;
      case R.id.param_gop_item:
        if (modeListDialog != null) {
          modeListDialog.setItems(gopModes);
        }
        DialogHelper.showDialogSafely(modeListDialog);
        break;
      case R.id.param_bitmode_item:
        if (modeListDialog != null) {
          modeListDialog.setItems(bitModes);
        }
        DialogHelper.showDialogSafely(modeListDialog);
        break;
      case R.id.info_switch_mirror:
        if (modeListDialog != null) {
          modeListDialog.setItems(mirrorModes);
        }
        DialogHelper.showDialogSafely(modeListDialog);
        break;
      case R.id.info_background_show_mode:
        if (modeListDialog != null) {
          modeListDialog.setItems(backgroundShowModes);
        }
        DialogHelper.showDialogSafely(modeListDialog);
        break;
      case R.id.fullscreen_item:
        if (modeListDialog != null) {
          modeListDialog.setItems(fullScreenModes);
        }
        DialogHelper.showDialogSafely(modeListDialog);
        break;
      case R.id.h264_bitmode_item:
        if (modeListDialog != null) {
          modeListDialog.setItems(h264BitModes);
        }
        DialogHelper.showDialogSafely(modeListDialog);
        break;
    }
  }

  @Override
  public void handleIntent(Intent intent) {
  }

  /**
   * Each request code matches one startActivityForResult call in this class: 243 record alone, 244
   * auto bitrate, 245 cache path, 246 record path, 247 danmu, 249 live direction, 253 record mode.
   * Unknown codes fall through to the default branch.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 243:
        if (resultCode == RESULT_OK) {
          updateRecordAloneState();
        }
        break;
      case 244:
        // The menu returns the chosen ActionCode's code as its resultCode; a code with no
        // ActionCode leaves the setting as it was.
        ActionCode action = ActionCode.fromCode(resultCode);
        if (action == null) {
          return;
        }
        // Only open stores true; any other ActionCode stores false.
        if (action == ActionCode.open) {
          PrefsStore.saveBooleanFor(PrefKey.mlpAutoBitCheck, true);
        } else {
          PrefsStore.saveBooleanFor(PrefKey.mlpAutoBitCheck, false);
        }
        updateAutoBitText();
        break;
      case 245:
        if (resultCode == RESULT_OK) {
          updateCacheRecorderPathText();
        }
        break;
      case 246:
        if (resultCode == RESULT_OK) {
          updateRecordPathText();
        }
        break;
      case 247:
        // A result that maps to no ActionCode returns without changing the danmu state.
        action = ActionCode.fromCode(resultCode);
        if (action == null) {
          return;
        }
        // The chosen ActionCode is mapped back to its DamuState, and that state's int value is
        // stored.
        DamuState.setDamuCheckState(DamuState.fromSettingValue(action).getValue());
        updateDanmuDesc();
        break;
      case 249:
        if (resultCode == RESULT_OK) {
          updateLiveDirectionImage();
        }
        break;
      case 253:
        // An unknown result code leaves the stored record mode untouched.
        action = ActionCode.fromCode(resultCode);
        if (action == null) {
          return;
        }
        // The chosen option is mapped to its PushState, and that mode's value is stored.
        PushState.saveState(PushState.fromMode(action).getCode());
        updateRecordText();
        break;
      default:
        break;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  /**
   * 显示弹层
   */
  private void showRateDialog() {
    // Recomputes the range for the current output resolution every time it opens. For example,
    // with a minimum of 500 and a maximum of 4000 kbps, max = 35 and tag = 500; a stored 1800
    // gives progress 13. Integer division truncates, so a stored 1850 also gives 13, and
    // confirming then saves 1800.
    if (rateDialog == null || rateSeekBar == null) {
      return;
    }
    OutputResolution outResolution = OutputResolution.getOutResolution();
    int defaultKbps = SourceHelper.getOutBitrate();
    int minKbps = outResolution.getMinBitrate();
    rateSeekBar.setMax((outResolution.getMaxBitrate() - outResolution.getMinBitrate()) / 100);
    rateSeekBar.setTag(outResolution.getMinBitrate());
    rateSeekBar.setProgress((defaultKbps - minKbps) / 100);
    rateDialog.setTitleText(defaultKbps + "kbps");
    rateDialog.show();
  }

  /**
   * 显示弹层
   */
  private void showRecordFileSizeDialog() {
    if (recordFileSizeDialog == null || recordFileSizeSeekBar == null) {
      return;
    }
    int defaultFileSize = getRecordFileSize();
    // Inverse of the confirm formula (progress + 1) * 100: the default 800 gives progress 7, and 7
    // maps back to 800.
    int defaultProgress = (defaultFileSize / 100) - 1;
    recordFileSizeDialog.setTitleText(defaultFileSize + "M");
    recordFileSizeSeekBar.setProgress(defaultProgress);
    recordFileSizeDialog.show();
  }

  /**
   * 显示弹层
   */
  private void showCacheRecorderDialog() {
    if (cacheRecorderDialog == null || cacheRecorderSeekBar == null) {
      return;
    }
    int defaultFileSize = getCacheRecorderTime();
    // Inverse of 5 + progress: the default 10 gives progress 5.
    int defaultProgress = defaultFileSize - 5;
    cacheRecorderDialog.setTitleText(getString(R.string.info_cache_recorder_degree_desc, "" + defaultFileSize));
    cacheRecorderSeekBar.setProgress(defaultProgress);
    cacheRecorderDialog.show();
  }

  /**
   * 显示弹层
   */
  private void showCapacityAlarmDialog() {
    if (capacityAlarmDialog == null || capacityAlarmSeekBar == null) {
      return;
    }
    int defaultFileSize = getCapacityAlarmSize();
    // Inverse of 400 + progress * 100: the default 600 gives progress 2. A stored value below 400
    // gives negative progress, which the SeekBar clamps to its minimum.
    int defaultProgress = (defaultFileSize - 400) / 100;
    capacityAlarmDialog.setTitleText(getString(R.string.record_cap_alarm_title, "" + defaultFileSize));
    capacityAlarmSeekBar.setProgress(defaultProgress);
    capacityAlarmDialog.show();
  }

  /**
   * 显示弹层
   */
  private void showDelayPublishDialog() {
    if (delayPublishDialog == null || delayPublishSeekBar == null) {
      return;
    }
    // The subtraction of 0 and the zero tag give the slider a zero base; a stored 120 seconds
    // gives progress 12 of 30.
    int defaultSize = PrefsStore.loadIntForDefault(PrefKey.delayPublishTime, 0);
    int defaultProgress = (defaultSize - 0) / 10;
    delayPublishSeekBar.setMax((300 - 0) / 10);
    delayPublishSeekBar.setTag(0);
    delayPublishSeekBar.setProgress(defaultProgress);
    // A zero delay shows the close label rather than 0s, see formatDelayPublishTime.
    delayPublishDialog.setTitleText(formatDelayPublishTime(defaultSize));
    delayPublishDialog.show();
  }

  /**
   * The dismiss helpers do nothing when their dialog was never created or has already been
   * released.
   */
  private void dismissRecordFileSizeDialog() {
    if (recordFileSizeDialog != null) {
      recordFileSizeDialog.dismiss();
    }
  }

  private void dismissOutFpsDialog() {
    if (outFpsDialog != null) {
      outFpsDialog.dismiss();
    }
  }


  private void dismissCacheRecorderDialog() {
    if (cacheRecorderDialog != null) {
      cacheRecorderDialog.dismiss();
    }
  }

  // ---------------------------------------------------------------------------
  // UI helpers (refresh)
  // ---------------------------------------------------------------------------
  private void updateRateText() {
    // Shows the bitrate in kbps as SourceHelper computes it, not the raw stored preference.
    mRateTextView.setText(SourceHelper.getOutBitrate() + "kbps");
  }

  private void updateSetBoarderCheck() {
    mSetBoarderCheckBox.setChecked(PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false));
  }

  private void updateRtspTcpCheck() {
    // TCP for RTSP reads as true when nothing is stored.
    mSetRtspTcpCheckBox.setChecked(PrefsStore.loadBooleanForDefault(PrefKey.rtspUseTcp, true));
  }

  private void updatePopSurfaceCheck() {
    // The pop-surface option reads as true when nothing is stored.
    mPopSurfaceCheckBox.setChecked(PrefsStore.loadBooleanForDefault(PrefKey.popSurfaceChecked, true));
  }

  private void updateFileCircleCheck() {
    mFileCircleCheckBox.setChecked(readBoolean(isLoopPlayFile));
  }

  private void updateCacheRecorderCheck() {
    // Read with no explicit default, unlike the logo flag below, which defaults to true.
    mCacheRecorderCheckBox.setChecked(PrefsStore.loadBooleanFor(PrefKey.setCahceRecorderCheck));
  }

  private void updateCacheRecorderLogoCheck() {
    mCacheRecorderLogoCheckBox.setChecked(PrefsStore.loadBooleanForDefault(PrefKey.setCahceRecorderLogoCheck,true));
  }

  private void updateFilePauseCheck() {
    mFilePauseCheckBox.setChecked(PrefsStore.loadBooleanFor(PrefKey.filePauseCheck));
  }

  private void updateBitAutoCheck() {
    mBitAutoCheck.setChecked(readBoolean(isRtmpDynamicBitrate));
  }

  private void updateSoundOutSideCheck() {
    mSoundOutSideCheck.setChecked(readBoolean(isPushCamPlayAudio));
  }

  private void updateMicCheck() {
    micCheck.setChecked(PrefsStore.loadBooleanForDefault(PrefKey.phoneMicChecked, true));
  }

  private void updateModeSwitchCheck() {
    // Called after the mode-switch listener is attached, so a stored true also sets the ok text.
    mModeSwitchCheck.setChecked(isModeSwitchChecked());
  }

  private void updateFullScreenText() {
    // Shows the string resource of the stored fullscreen AspectRatioType.
    mFullScreenTextView.setText(AspectRatioType.load().getTextRes());
  }

  private void updateScreenResolutionRadio() {
    // Any value other than degree0 or degree1 leaves the group without a checked button.
    CameraResolution phoneResolution = CameraResolution.loadCaptureResolution();
    switch (phoneResolution) {
      case degree1:
        mScreenResolutionRg.check(R.id.screen_capture_resolution_720);
        break;
      case degree0:
        mScreenResolutionRg.check(R.id.screen_capture_resolution_1080);
        break;
      default:
        break;
    }
  }

  private void updateAutoBitText() {
    // With nothing stored, isAutoBitChecked is true, so the row shows the open label.
    if (isAutoBitChecked()) {
      mAutoBitDescTextView.setText(ActionCode.open.getLabelRes());
    } else {
      mAutoBitDescTextView.setText(ActionCode.close.getLabelRes());
    }
  }

  private void updateDanmuDesc() {
    // The stored int is turned back into a DamuState and shown by the label of its ActionCode.
    mDanmuDesc.setText(DamuState.fromValue(DamuState.getDamuCheckState()).getSettingValue().getLabelRes());
  }

  private void updateRecordAloneState() {
    // The check icon uses the selected state, so this sets both the icon and the ok or no text
    // from isSecondRecord.
    boolean isCheck = readBoolean(isSecondRecord);
    mRecordAloneCheck.setSelected(isCheck);
    if (isCheck) {
      mRecordAloneDesc.setText(R.string.ok);
    } else {
      mRecordAloneDesc.setText(R.string.no);
    }
  }

  private void updateDelayPublishText() {
    // The delay defaults to 0 seconds, which is shown as the close label.
    int defaultSize = PrefsStore.loadIntForDefault(PrefKey.delayPublishTime, 0);
    mDelayPulbishTextView.setText(formatDelayPublishTime(defaultSize));
  }

  /**
   * Record file size in MB, 800 when nothing is stored; public and static so it can be read
   * without an instance of this screen.
   */
  public static int getRecordFileSize() {
    return PrefsStore.loadIntForDefault(PrefKey.recordFileSize, 800);
  }

  private void updateRecordDegreeText() {
    mRecordDegreeTextView.setText(getRecordFileSize() + "M");
  }

  /**
   * Cache recorder value, 10 when nothing is stored; the slider limits it to 5 to 20.
   */
  public static int getCacheRecorderTime() {
    return PrefsStore.loadIntForDefault(PrefKey.cacheRecorderTime, 10);
  }

  private void updateCacheRecorderDegreeText() {
    mCacheRecorderDegreeTextView.setText(getString(R.string.info_cache_recorder_degree_desc, "" + getCacheRecorderTime()));
  }

  /**
   * Free-space alarm threshold in MB, 600 when nothing is stored; the slider limits it to 400 to
   * 1500.
   */
  public static int getCapacityAlarmSize() {
    return PrefsStore.loadIntForDefault(PrefKey.capacityAlarmSize, 600);
  }

  /**
   * Reads the fps from FrameRate's saved choice, which the list dialog writes with
   * FrameRate.saveFps.
   */
  public static int getOutFps() {
    FrameRate frameRate = FrameRate.getSavedFps();
    return frameRate.getFps();
  }

  private void updateOutFpsText() {
    mOutFpsTextView.setText(getOutFps() + "");
  }

  public static boolean isAutoBitChecked() {
    // Auto bitrate counts as on when nothing is stored.
    return PrefsStore.loadBooleanForDefault(PrefKey.mlpAutoBitCheck, true);
  }

  public static boolean isModeSwitchChecked() {
    // Mode switch counts as off when nothing is stored.
    return PrefsStore.loadBooleanForDefault(PrefKey.isModeSwitchChecked, false);
  }

  private void updateCapacityAlarmText() {
    mCapacityAlarmTextView.setText(getCapacityAlarmSize() + "M");
  }

  /**
   * Falls back to VBR when the stored name matches no BitrateMode: Enum.valueOf throws for an
   * unknown name and for null, and the catch keeps the default. The list listener stores
   * toString(), which valueOf reads back as long as that enum keeps Java's default toString.
   */
  public static EncoderConfig.BitrateMode getVideoBitrateMode() {
    EncoderConfig.BitrateMode bitrateMode = EncoderConfig.BitrateMode.VBR;
    try {
      bitrateMode = EncoderConfig.BitrateMode.valueOf(PrefsStore.loadStringFor(PrefKey.VideoBitateMode));
    } catch (Exception e) {
    }
    return bitrateMode;
  }

  private void updateH264BitModeText() {
    // Shows the enum's string form, the same text the list listener stores.
    h264bitmodeText.setText(getVideoBitrateMode().toString());
  }

  private void updateLiveDirectionImage() {
    // The icon comes from the default PhoneRotation, which the direction menu under request 249
    // can change.
    mLiveDirectionImage.setImageResource(PhoneRotation.getDefault().getIconRes());
  }

  private void updateLivePushDirText() {
    mLivePushDirDescTextView.setText(PushDirection.getDefault().getText());
  }

  private void updateMirrorText() {
    // The mirror row shows the text resource given by the stored MirrorMode's getSwitchId.
    mMirrorTextView.setText(SourceHelper.getMirrorAngle().getSwitchId());
  }

  private void updateRecordText() {
    // The stored code is turned back into a PushState and shown by the label of its
    // ActionCode.
    mRecordTextView.setText(getString(PushState.fromCode(PushState.loadState()).getMode().getLabelRes()));
  }

  /**
   * With the feature off, the row and its divider are hidden and no listeners are attached. With
   * it on, a row click opens the record-alone screen, and the check icon toggles the flag on the
   * spot.
   */
  private void setupRecordAlone() {
    if (AppConfig.recordAloneEnabled) {
      findViewById(R.id.info_record_alone_divide).setVisibility(View.VISIBLE);
      findViewById(R.id.info_record_alone).setVisibility(View.VISIBLE);
      findViewById(R.id.info_record_alone).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
          openRecordAloneActivity();
        }
      });
      updateRecordAloneState();
      mRecordAloneCheck.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The new state is the opposite of the current selection, and it is written before the
          // popup gets any answer. Cancelling the type 1 popup later writes false again, while
          // confirming opens the record-alone screen.
          boolean isCheck = !view.isSelected();
          mRecordAloneCheck.setSelected(isCheck);
          if (isCheck) {
            getPopupDialog().setMessage(R.string.info_record_alone_prompt);
            getPopupDialog().setNegativeText(R.string.cancel);
            getPopupDialog().setPositiveText(R.string.confirm);
            getPopupDialog().setPositiveVisibility(View.VISIBLE);
            getPopupDialog().setType(1);
            showPopup();
          }
          writeBoolean(isSecondRecord, isCheck);
          updateRecordAloneState();
        }
      });
    } else {
      findViewById(R.id.info_record_alone_divide).setVisibility(View.GONE);
      findViewById(R.id.info_record_alone).setVisibility(View.GONE);
    }
  }

  private void updateCacheRecorderPathText() {
    // service comes from the base class; while it is null the path text keeps whatever it showed
    // before.
    if (service != null) {
      String path = service.getDotVideoPath();
      mCacheRecorderPathTextView.setText(getString(R.string.cacher_record_save_file) + FileUtils2.toSdcardPath(path));
    }
  }

  /**
   * Makes the record folder if it is missing, then shows its sdcard form with its free space. If
   * the folder still does not exist, the free space shown is 0.
   */
  private void updateRecordPathText() {
    if (service != null) {
      String path = service.getRecordPath();
      File f = new File(path);
      if (!f.exists()) {
        f.mkdirs();
      }

      long availableSize = 0;
      File dir = new File(path);
      if (dir.exists()) {
        // getAvailableSizeKb gives kilobytes, which AppUtils.formatSize turns into display text.
        availableSize = getAvailableSizeKb(path);
      }
      mRecordPathTextView.setText(String.format(getString(R.string.record_save_file_and_space), FileUtils2.toSdcardPath(path), AppUtils.formatSize(availableSize)));
    }
  }


  private void updateGopText() {
    mGopTextView.setText(GopMode.load().getText());
  }

  private void updateBitModeText() {
    mBitModeTextView.setText(BitMode.getSelected().getText());
  }

  private void updateH264ProfileCheck() {
    // Checked means not baseline, the inverse of the stored flag.
    mH264ProfileCheck.setChecked(!H264Profile.isBaseline());
  }

  private void updateBoxStreamText() {
    mBoxStreamDescTextView.setText(BoxStreamType.getSelected().getText());
  }

  private void updateBackgroundShowText() {
    // The stored int is the mode's index, as written by the list listener with getIndex; getType
    // gives the string resource shown.
    AspectRatioMode mode = AspectRatioMode.fromValue(readInt(bgAspectRatioType));
    mBackgroundShowTextView.setText(getString(mode.getType()));
  }

  private void updatePreviewFpsText() {
    mPreviewFpsDescTextView.setText(PreviewFps.getPreviewFps().getText());
  }

  private void updateAudioSampleText() {
    mAudioSampleDescTextView.setText(AudioSamplingRate.getSelected().getText());
  }

  private void updateAudioText() {
    mAudioDescTextView.setText(AudioBitrate.getDefault().getText());
  }

  /**
   * Builds the delay publish seek-bar dialog. The title and progress are reset in
   * showDelayPublishDialog before it is shown, so the "0s" title here is only a placeholder.
   */
  private void createDelayPublishDialog() {
    delayPublishDialog = new AddViewDialog(this);
    delayPublishDialog.setTitleText("0s");
    delayPublishDialog.setListener(new AddViewDialogListener() {

      @Override
      public void onRightButtonClick(Dialog dialogview, View view, Object object) {
        dialogview.dismiss();
        // The tag set to 0 when the dialog is shown plus 10 seconds per step; progress 12 stores
        // 120.
        int delayPublishTime = (Integer) delayPublishSeekBar.getTag() + delayPublishSeekBar.getProgress() * 10;
        PrefsStore.saveIntFor(PrefKey.delayPublishTime, delayPublishTime);
        updateDelayPublishText();
      }

      @Override
      public void onLeftButtonClick(Dialog dialogview, View view, Object object) {
        dialogview.dismiss();
      }
    });
    View contentview = LayoutInflater.from(this).inflate(R.layout.view_seekbar_layout, null);
    delayPublishSeekBar = (SeekBar) contentview.findViewById(R.id.seek_progressbar);
    delayPublishSeekBar.setMax(30);
    delayPublishSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
          // Only user drags update the title, so the setProgress call in showDelayPublishDialog
          // does not overwrite the title it sets.
          int progress2 = progress * 10 + (Integer) seekBar.getTag();
          delayPublishDialog.setTitleText(formatDelayPublishTime(progress2));
        }
      }
    });
    delayPublishDialog.addContent(contentview);
  }

  private void showDanmuMenu() {
    // Options follow enum declaration order. The choice comes back through request 247 as a
    // ActionCode code.
    ActionCode[] options = new ActionCode[DamuState.values().length];
    int i = 0;
    for (DamuState damuState : DamuState.values()) {
      options[i] = damuState.getSettingValue();
      i++;
    }
    // The current danmu state's ActionCode is passed in so the menu can mark it as selected.
    IntentHelper.startMenuWithCheck(this, DamuState.fromValue(DamuState.getDamuCheckState()).getSettingValue(), 247, options);
  }

  private void showRecordModeMenu() {
    // Options follow enum declaration order. The choice comes back through request 253 as a
    // ActionCode code.
    ActionCode[] options = new ActionCode[PushState.values().length];
    int i = 0;
    for (PushState recordMode : PushState.values()) {
      options[i] = recordMode.getMode();
      i++;
    }
    // The stored code is mapped to its PushState so the menu can mark the current mode.
    IntentHelper.startMenuWithCheck(this, PushState.fromCode(PushState.loadState()).getMode(), 253, options);
  }

  private void showAutoBitMenu() {
    // Two fixed choices, open and close; the current auto-bitrate state picks which one is marked,
    // and the answer comes back under request 244.
    ActionCode[] options = new ActionCode[2];
    boolean autoBitChecked = isAutoBitChecked();
    options[0] = ActionCode.open;
    options[1] = ActionCode.close;
    IntentHelper.startMenuWithCheck(this, autoBitChecked ? ActionCode.open : ActionCode.close, 244, options);
  }

  private String formatDelayPublishTime(int delayPublishTime) {
    String delayPublishItemStr = null;
    // Zero or a negative delay shows the close label; anything else shows seconds, for example 45
    // becomes "45s".
    if (delayPublishTime <= 0) {
      delayPublishItemStr = getString(R.string.menu_close);
    } else {
      delayPublishItemStr = delayPublishTime + "s";
    }
    return delayPublishItemStr;
  }

  private void createCapacityAlarmDialog() {
    capacityAlarmDialog = new AddViewDialog(this);
    capacityAlarmDialog.setTitleText("600M");
    capacityAlarmDialog.setListener(new AddViewDialogListener() {

      @Override
      public void onRightButtonClick(Dialog dialogview, View view, Object object) {
        dialogview.dismiss();
        // Progress 2 stores 400 + 200 = 600 MB, matching the default.
        int captitySize = 400 + capacityAlarmSeekBar.getProgress() * 100;
        PrefsStore.saveIntFor(PrefKey.capacityAlarmSize, captitySize);
        updateCapacityAlarmText();
      }

      @Override
      public void onLeftButtonClick(Dialog dialogview, View view, Object object) {
        dialogview.dismiss();
      }
    });
    View contentview = LayoutInflater.from(this).inflate(R.layout.view_seekbar_layout, null);
    capacityAlarmSeekBar = (SeekBar) contentview.findViewById(R.id.seek_progressbar);
    capacityAlarmSeekBar.setMax(11);
    capacityAlarmSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
          // The title follows the drag using the same formula as the confirm button.
          progress = 400 + progress * 100;
          capacityAlarmDialog.setTitleText(getString(R.string.record_cap_alarm_title, progress + ""));
        }
      }
    });
    capacityAlarmDialog.addContent(contentview);
  }

  /**
   * Builds the option lists and the shared list dialog once; later calls return at once. The
   * dialog first holds the audio bitrates, and onClick swaps lists in before each show.
   */
  private void initModeDialog() {
    if (modeListDialog != null) {
      return;
    }
    // The fps list holds every FrameRate only when AppConfig.allFrameRates is set; otherwise it
    // holds FrameRate.selectable().
    outFpsModes = Arrays.asList(AppConfig.allFrameRates ? FrameRate.values() : FrameRate.selectable());
    mirrorModes = Arrays.asList(MirrorMode.values());
    audioModes = Arrays.asList(AudioBitrate.values());
    audioSampleModes = Arrays.asList(AudioSamplingRate.values());
    boxStreamModes = Arrays.asList(BoxStreamType.values());
    pushLiveDirModes = Arrays.asList(PushDirection.values());
    previewFpsModes = Arrays.asList(PreviewFps.values());
    h264ProfileModes = Arrays.asList(H264Profile.values());
    gopModes = Arrays.asList(GopMode.values());
    bitModes = Arrays.asList(BitMode.values());
    backgroundShowModes = Arrays.asList(AspectRatioMode.values());
    fullScreenModes = Arrays.asList(AspectRatioType.values());
    h264BitModes = Arrays.asList(EncoderConfig.BitrateMode.values());

    // Each branch saves the clicked value and refreshes its own row. Because the setting is found
    // by type, the order of the instanceof tests does not matter as long as the types stay
    // distinct. The dialog is dismissed after every click, even one that matches no branch.
    modeListDialog = DialogHelper.createListDialog(this, audioModes, new OnItemActionListener() {
      @Override
      public void onItemClick(View view, int position, Object object) {
        if (object instanceof AudioBitrate) {
          AudioBitrate.saveSelected((AudioBitrate) object);
          updateAudioText();
        } else if (object instanceof AudioSamplingRate) {
          AudioSamplingRate.saveSelected((AudioSamplingRate) object);
          updateAudioSampleText();
        } else if (object instanceof BoxStreamType) {
          BoxStreamType.saveSelected((BoxStreamType) object);
          updateBoxStreamText();
        } else if (object instanceof PushDirection) {
          PushDirection.saveDirection((PushDirection) object);
          updateLivePushDirText();
        } else if (object instanceof PreviewFps) {
          PreviewFps.setPreviewFps((PreviewFps) object);
          updatePreviewFpsText();
        } else if (object instanceof FrameRate) {
          FrameRate frameRate = (FrameRate) object;
          // A bound service gets the new fps on its encoder config right away; the choice is saved
          // whether or not a service is bound.
          if (service != null) {
            service.getEncoderConfig().setOutputFps(frameRate.getFps());
          }
          FrameRate.saveFps(frameRate);
          updateOutFpsText();
          // Rates at or above fps50's rate show an information-only popup of type 2 with the
          // positive button hidden.
          if (frameRate.getFps() >= FrameRate.fps50.getFps()) {
            getPopupDialog().setMessage(getString(R.string.prompt_set_outfps_up50, frameRate.getFps() + ""));
            getPopupDialog().setNegativeText(R.string.known);
            getPopupDialog().setPositiveVisibility(View.GONE);
            getPopupDialog().setType(2);
            showPopup();
          }
        } else if (object instanceof H264Profile) {
          H264Profile.save((H264Profile) object);
          updateH264ProfileCheck();
        } else if (object instanceof BitMode) {
          BitMode.saveSelected((BitMode) object);
          updateBitModeText();
        } else if (object instanceof GopMode) {
          GopMode.save((GopMode) object);
          updateGopText();
        } else if (object instanceof MirrorMode) {
          // The chosen MirrorMode is handed to the running encoder config when a service is bound,
          // and saved through SourceHelper in either case.
          if (service != null) {
            MirrorMode settingValue = (MirrorMode) object;
            service.getEncoderConfig().setProfileLevel(settingValue);
          }
          SourceHelper.saveMirrorAngle((MirrorMode) object);
          updateMirrorText();
        } else if (object instanceof AspectRatioMode) {
          AspectRatioMode mode = (AspectRatioMode) object;
          writeInt(bgAspectRatioType, mode.getIndex());
          updateBackgroundShowText();
        } else if (object instanceof AspectRatioType) {
          AspectRatioType.save((AspectRatioType) object);
          updateFullScreenText();
        } else if (object instanceof EncoderConfig.BitrateMode) {
          EncoderConfig.BitrateMode bitrateMode = (EncoderConfig.BitrateMode) object;
          PrefsStore.saveStringFor(PrefKey.VideoBitateMode, bitrateMode.toString());
          updateH264BitModeText();
          // The H.264 bitrate mode also sets the BitMode row: CBR selects BitMode.CBR, and any
          // other mode selects BitMode.VBR.
          if (bitrateMode == EncoderConfig.BitrateMode.CBR) {
            BitMode.saveSelected(BitMode.CBR);
          } else {
            BitMode.saveSelected(BitMode.VBR);
          }
          updateBitModeText();
        }
        DialogHelper.dismissDialogSafely(modeListDialog);
      }
    });
  }

  /**
   * Builds the record file size dialog; showRecordFileSizeDialog replaces this placeholder title
   * with the stored size before showing it.
   */
  private void createRecordFileSizeDialog() {
    recordFileSizeDialog = new AddViewDialog(this);
    recordFileSizeDialog.setTitleText("800");
    recordFileSizeDialog.setListener(new AddViewDialogListener() {

      @Override
      public void onRightButtonClick(Dialog dialogview, View view, Object object) {
        dialogview.dismiss();
        // Progress 7 stores (7 + 1) * 100 = 800 MB; the smallest step, 0, stores 100.
        int recordFileSize = (recordFileSizeSeekBar.getProgress() + 1) * 100;
        PrefsStore.saveIntFor(PrefKey.recordFileSize, recordFileSize);
        updateRecordDegreeText();
      }

      @Override
      public void onLeftButtonClick(Dialog dialogview, View view, Object object) {
        dialogview.dismiss();
      }
    });
    View contentview = LayoutInflater.from(this).inflate(R.layout.view_seekbar_layout, null);
    recordFileSizeSeekBar = (SeekBar) contentview.findViewById(R.id.seek_progressbar);
    recordFileSizeSeekBar.setMax(34);
    recordFileSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
          recordFileSizeDialog.setTitleText((progress + 1) * 100 + "M");
        }
      }
    });
    recordFileSizeDialog.addContent(contentview);
  }

  private void createCacheRecorderDialog() {
    cacheRecorderDialog = new AddViewDialog(this);
    cacheRecorderDialog.setTitleText("");
    cacheRecorderDialog.setListener(new AddViewDialogListener() {

      @Override
      public void onRightButtonClick(Dialog dialogview, View view, Object object) {
        dialogview.dismiss();
        // Progress 5 stores 5 + 5 = 10, the default.
        int recordFileSize = 5 + cacheRecorderSeekBar.getProgress();
        PrefsStore.saveIntFor(PrefKey.cacheRecorderTime, recordFileSize);
        updateCacheRecorderDegreeText();
      }

      @Override
      public void onLeftButtonClick(Dialog dialogview, View view, Object object) {
        dialogview.dismiss();
      }
    });
    View contentview = LayoutInflater.from(this).inflate(R.layout.view_seekbar_layout, null);
    cacheRecorderSeekBar = (SeekBar) contentview.findViewById(R.id.seek_progressbar);
    cacheRecorderSeekBar.setMax(15);
    cacheRecorderSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
          cacheRecorderDialog.setTitleText(getString(R.string.info_cache_recorder_degree_desc, (5 + progress) + ""));
        }
      }
    });
    cacheRecorderDialog.addContent(contentview);
  }

  /**
   * Builds an fps slider dialog that stores 15 + progress under PrefKey.outFps; getOutFps reads
   * its value from FrameRate.getSavedFps instead.
   */
  private void createOutFpsDialog() {
    outFpsDialog = new AddViewDialog(this);
    outFpsDialog.setTitleText("25");
    outFpsDialog.setListener(new AddViewDialogListener() {

      @Override
      public void onRightButtonClick(Dialog dialogview, View view, Object object) {
        dialogview.dismiss();
        int fps = 15 + outFpsSeekBar.getProgress();
        PrefsStore.saveIntFor(PrefKey.outFps, fps);
        updateOutFpsText();
      }

      @Override
      public void onLeftButtonClick(Dialog dialogview, View view, Object object) {
        dialogview.dismiss();
      }

    });
    View contentview = LayoutInflater.from(this).inflate(R.layout.view_seekbar_layout, null);
    outFpsSeekBar = (SeekBar) contentview.findViewById(R.id.seek_progressbar);
    outFpsSeekBar.setMax(15);
    outFpsSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
          progress = 15 + progress;
          outFpsDialog.setTitleText(progress + "");

        }
      }
    });
    outFpsDialog.addContent(contentview);
  }

  /**
   * Builds the bitrate dialog without a max or tag; showRateDialog sets both each time it opens,
   * and the Integer unboxing of the tag in both listeners relies on the dialog being opened
   * through that method.
   */
  private void createRateDialog() {//设置码率
    rateDialog = new AddViewDialog(this);
    rateDialog.setTitle(R.string.rate_setting);
    rateDialog.setListener(new AddViewDialogListener() {

      @Override
      public void onRightButtonClick(Dialog dialogview, View view, Object object) {
        dialogview.dismiss();
        // With tag 500 and progress 13, this stores 500 + 1300 = 1800 kbps.
        int rate = (Integer) rateSeekBar.getTag() + rateSeekBar.getProgress() * 100;
        PrefsStore.saveIntFor(PrefKey.outBitrate, rate);// 单位kbps
        updateRateText();
      }

      @Override
      public void onLeftButtonClick(Dialog dialogview, View view, Object object) {
        dialogview.dismiss();
      }
    });

    View contentview = LayoutInflater.from(this).inflate(R.layout.view_seekbar_layout, null);
    rateSeekBar = (SeekBar) contentview.findViewById(R.id.seek_progressbar);
    rateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
          progress = (Integer) seekBar.getTag() + progress * 100;// 一跳的话100kbps
          rateDialog.setTitleText(progress + "kbps");
        }
      }
    });
    rateDialog.addContent(contentview);
  }

  private void openRecordAloneActivity() {
    // Request 243; a RESULT_OK return re-reads the record-alone flag.
    startActivityForResult(new Intent(this, RecordAloneActivity.class), 243);
  }
}

package com.hm.live.ui.activity.grand;

import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.drift.CamInfo;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.base2.AdapterViewHolder;
import camera.CameraSettings;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import common.LogUtils;
import app.config2.AppConfig;
import app.config2.PlaybackSpeed;
import app.stream2.CameraHelper;
import app.stream2.CameraHelper2;
import app.listener.ActivityCallback;
import app.dispatch.FilterDialogHost;
import app.dispatch.FlagIndexListener;
import overlay.OverlayManager;
import app.camera.util.LivePreviewController;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.audio.type.AspectRatioMode;
import app.audio.type.InputType;
import app.audio.type.LoopMode;
import types.SourceType;
import app.util2.DateTimeUtils;
import app.util2.SourceHelper;
import app.camera.UvcCameraController;

public class GrandPopSurfaceView implements ActivityCallback, FlagIndexListener, FilterDialogHost {
  private static final String logTag;

  private static final int filterOffId;
  View mainPanel;
  View anchorView;
  View promptView;
  View bottomBar;
  View audioPanel;
  View logoPanel;
  View bgPanel;
  View filterPanel;
  View infoPanel;

  MiniMenuViewHolder miniMenuHolder;
  MainMenuHolder mainMenuHolder;
  VideoViewHolder videoHolder;
  AudioViewHolder audioHolder;
  LogoViewHolder logoHolder;
  BgViewHolder bgHolder;
  FilterViewHolder filterHolder;
  SourceListViewHolder sourceListHolder;
  SourceAddVideoViewHolder sourceAddVideoHolder;
  SourceAddWxMiniViewHolder sourceAddWxMiniHolder;
  SourceSettingsViewHolder sourceSettingsHolder;
  BgmViewHolder bgmHolder;
  VolumeSizeViewHolder volumeSizeHolder;
  MediaViewHolder mediaHolder;
  PreviewHolder previewHolder;
  TeleprompterHolder teleprompterHolder;
  MessageHolder messageHolder;
  ToastHolder toastHolder;
  GrandModePopDialog localSourcePicker;
  int lastX;
  int initialX;
  int displayMode;

  private WindowManager.LayoutParams mainParams;
  private WindowManager.LayoutParams leftParams;
  private WindowManager.LayoutParams bottomParams;
  private WindowManager.LayoutParams audioParams;
  private WindowManager.LayoutParams frameParams;
  OverlayManager overlayManager;
  private WindowManager.LayoutParams audioParams2;
  SourceRecord[] sourceItems;
  private WindowManager.LayoutParams backgroundParams;
  private WindowManager.LayoutParams settingsParams;
  private WindowManager windowManager;

  View audioView;
  View addVideoView;
  View sourceListView;
  View delayPanelView;
  View bgView;
  View settingsPanel;

  float lastTouchX = 0.0f;
  float lastTouchY = 0.0f;
  float downRawX = 0.0f;
  float downRawY = 0.0f;
  long downTime = 0;

  /**
   * Always two decimals with at least one integer digit, e.g. 3.14159 formats as "3.14" and 0.5 as
   * "0.50".
   */
  DecimalFormat decimalFormat = new DecimalFormat("#0.00");

  static class SourceSettingsViewHolder extends AdapterViewHolder {
    private boolean hasFilter;

    GrandPopSurfaceVideoSettingsAdapter videoSettingsAdapter;

    View itemContainer;
    TextView titleText;

    boolean aspectEnabled;

    private Map<String, Integer> settingValues;

    SourceRecord source;
    String sourceId;

    DriftSettingsPanel settingsState;

    @BindView(R.id.all_setttings_layout)
    View allSettingsLayout;

    @BindView(R.id.aspect_layout)
    View aspectLayout;

    public int selectedIndex;
    boolean radioEnabled;

    @BindView(R.id.radiogroup)
    RadioGroup radioGroup;

    @BindView(R.id.wxmini_image)
    ImageView wxImage;

    @BindView(R.id.wxmini_layout)
    View wxMiniLayout;

    Point displaySize = new Point();
    private List<String> keys = new ArrayList<>();
    private Point previewSize = new Point();

    View bcsLayout, brightnessLayout, contrastLayout, saturationLayout;
    View hueLayout, gammaLayout, whiteBalanceLayout;
    SeekBar brightnessSeekbar;
    TextView brightnessText;
    SeekBar contrastSeekbar;
    TextView contrastText;
    SeekBar saturationSeekbar, hueSeekbar, gammaSeekbar, whiteBalanceSeekbar;
    TextView whiteBalanceText;

    private View playSpeedLayout;
    private RadioGroup modeGroup;
    private TextView nameText;

    public View cropView;
    public View flipView;
    public View refreshHdmiButton;
    public View loopLayout;
    public View deleteButton;
    public View editButton;
    public View cycleButton;

    private RecyclerView fileRecyclerView;
    private View audioSeekBarLayout;
    private ImageView audioMuteButton;
    private SeekBar audioVolumeSeekBar;
    private View fileSeekBarLayout;
    private SeekBar fileSeekBar;
    private ImageView fileSeekBarCheck;
    private TextView fileTimeText;
    private View delaySeekBarLayout;
    private TextView delayText;
    private SeekBar delaySeekBar;

    /**
     * Shows the settings panel for one source. A null source leaves the panel as it is. The name
     * is set before the service check, so it shows even without a service. Image sources stop
     * after the visibility update and keep the previous picture, aspect and delay state.
     */
    public void bind(SourceRecord source, Point size) {
      if (source == null) {
        return;
      }

      // A null size keeps the previous preview size.
      if (size != null) {
        previewSize.x = size.x;
        previewSize.y = size.y;
      }

      SnService service = SnApplication.getInstance().getSnService();
      nameText.setText(source.getDisplayName());
      if (service == null) {
        return;
      }

      sourceId = source.getSourceName();
      this.source = source;

      updateSourceVisibility(source);

      if (source.getInputType() == InputType.Image) {
        return;
      }

      bcsLayout.setVisibility(View.GONE);
      settingsState.reset();

      boolean updateAspect = true;

      if (AppConfig.isAdvancedMode()) {
        if (source.getInputType() == InputType.Camera) {
          whiteBalanceLayout.setVisibility(View.GONE);
          gammaLayout.setVisibility(View.GONE);

          bcsLayout.setVisibility(View.VISIBLE);
          bcsLayout.setTag(source);

          CameraSettings settings = service.getCameraSettings(sourceId);
          if (settings != null) {
            brightnessSeekbar.setProgress(settings.getBrightness());
            contrastSeekbar.setProgress(settings.getContrast());
            saturationSeekbar.setProgress(settings.getSaturation());
            hueSeekbar.setProgress(settings.getHue());
          }

          // && binds tighter than ||, so this reads as (index 1 and CameraHelper2 running) or
          // (index 0 and CameraHelper running). The aspect row is hidden only then. updateAspect
          // is set false nowhere else, so every other source shows it.
          if (source.getCameraIndex() == 1 && CameraHelper2.isRunning()
                  || source.getCameraIndex() == 0 && CameraHelper.isRunning()) {
            updateAspect = false;
          } else {
            updateAspect = true;
          }

        } else if (source.getSourceType() == SourceType.Drift) {
          CamInfo info = LivePreviewController.getInstance().getCamInfo(source.getSourceName());
          if (info != null) {
            settingsState.bindCamInfo(info);
            settingsState.updateViews();
            settingsState.show();
          }
        }
      }

      // Reset before the UVC branch so a non-UVC source never reuses the previous source's map.
      // restorePictureSettings and the UVC seek bar writes both do nothing while this is null.
      settingValues = null;

      if (SourceHelper.isUvcInput(source.getInputType())) {
        // UVC
        bcsLayout.setVisibility(View.VISIBLE);
        bcsLayout.setTag(source);

        if (DeviceChecks.isUsbCamera(source.getInputType())) {
          gammaLayout.setVisibility(View.VISIBLE);
          hueLayout.setVisibility(View.VISIBLE);
          whiteBalanceLayout.setVisibility(View.VISIBLE);
        } else {
          gammaLayout.setVisibility(View.GONE);
          hueLayout.setVisibility(View.GONE);
          whiteBalanceLayout.setVisibility(View.GONE);
        }

        // Values parsed from the stored config are the fallback. Live UVC parameters from the
        // service overwrite them when available, and gamma, white balance and hue are only
        // overwritten for a USB camera.
        settingValues =
                SourceHelper.parseSourceConfig(source.getConfig());

        UvcCameraController.ParamSettings paramSettings =
                service.getUvcParams(source.getSourceName());
        if (paramSettings != null) {
          settingValues.put(SourceHelper.ImageAdjustment.brightness.toString(),
                  paramSettings.getBrightness());
          settingValues.put(SourceHelper.ImageAdjustment.contrast.toString(),
                  paramSettings.getContrast());
          settingValues.put(SourceHelper.ImageAdjustment.saturation.toString(),
                  paramSettings.getSaturation());

          if (DeviceChecks.isUsbCamera(source.getInputType())) {
            settingValues.put(SourceHelper.ImageAdjustment.gamma.toString(),
                    paramSettings.getGamma());
            settingValues.put(
                    SourceHelper.ImageAdjustment.white_balance.toString(),
                    paramSettings.getWhiteBalance());
            settingValues
                    .put(SourceHelper.ImageAdjustment.hue.toString(),
                            paramSettings.getHue());
          }
        }

        restorePictureSettings();
      }

      if (updateAspect) {
        aspectLayout.setVisibility(View.VISIBLE);

        AspectRatioMode mode;

        if (source.getSourceType() == SourceType.CodecBex) {
          mode = service.getAspectMode(source.getSourceName());
        } else {
          mode = source.getAspectMode();
        }

        int checkId = R.id.rb_keep;

        switch (mode) {
          case Crop:
            checkId = R.id.rb_crop;
            break;
          case Fill:
            checkId = R.id.rb_fill;
            break;
          default:
            break;
        }

        radioGroup.setTag(source);
        // aspectEnabled is false only while the stored mode is being applied, so code that reads
        // the flag can tell this restore from a user tap on the radio group.
        aspectEnabled = false;
        LogUtils.logDebug(logTag, "init check asp:" + mode);
        radioGroup.check(checkId);
        aspectEnabled = true;
      } else {
        aspectLayout.setVisibility(View.GONE);
      }

      fileSeekBarLayout.setVisibility(View.GONE);

      updatePlaySpeed(source);

      updateUsbTypeSize(source);

      if (source.getInputType() == InputType.Camera) {
        // Integer division by 100 drops the remainder, e.g. a delay of 750 gives progress 7. With
        // a max of 10, the bar covers delays up to 1000.
        int volume = service.getDelay(source.getSourceName()) / 100;
        delaySeekBar.setMax(10);
        delaySeekBar.setProgress(volume);
        delaySeekBar.setTag(source.getSourceName());

        delaySeekBarLayout.setVisibility(View.GONE);
        audioSeekBarLayout.setVisibility(View.GONE);
      } else {
        if (DeviceChecks.isUsbCamera(source.getInputType())) {
          int volume = service.getDelay(source.getSourceName()) / 100;
          // A max of 25 lets a USB camera delay reach 2500 at the same scale of 100 per step.
          delaySeekBar.setMax(25);
          delaySeekBar.setProgress(volume);
          delaySeekBar.setTag(source.getSourceName());

          delaySeekBarLayout.setVisibility(View.GONE);
        } else {
          delaySeekBarLayout.setVisibility(View.GONE);
        }

        List<StreamSession> streamSessions = service.getStreamSessions();

        // Clearing the tag first means toggleAudioMute does nothing unless a stream session
        // matching this source is found below.
        audioVolumeSeekBar.setTag(null);

        if (streamSessions != null) {
          audioSeekBarLayout.setVisibility(View.GONE);

          // the audio controls are only shown for the session of this source
          for (StreamSession ss : streamSessions) {
            if (ss == null) continue;
            if (AppUtils.equalsNullSafe(ss.getSourceName(), source.getSourceName())) {
              audioMuteButton.setSelected(ss.isMuted());
              audioVolumeSeekBar.setProgress(ss.getVolume());
              audioVolumeSeekBar.setEnabled(!audioMuteButton.isSelected());
              audioVolumeSeekBar.setTag(ss.getSourceName());
              boolean delayEnabled = service.isSeekable(source.getSourceName());
              fileSeekBarLayout.setVisibility(delayEnabled ? View.VISIBLE : View.GONE);

              if (delayEnabled) {
                fileSeekBarCheck.setSelected(source.isLoop());
                fileTimeText.setText(" ");
                // The tag holds the source name only while the file is seekable. updateProgress
                // and onFileChanged compare against it and ignore events for any other source.
                fileSeekBar.setTag(source.getSourceName());

                int currentDelay =
                        (int) service.getProgress(source.getSourceName());
                fileSeekBar.setProgress(currentDelay);

                int duration =
                        service.getDuration(source.getSourceName());
                updateProgress(source.getSourceName(), currentDelay, duration);
              } else {
                fileSeekBar.setTag(null);
              }

              audioSeekBarLayout.setVisibility(View.VISIBLE);
              break;
            }
          }
        }
      }
    }

    /**
     * The holder is reused across sources, so every optional control is hidden first and then
     * shown again only for the input type that needs it.
     */
    private void updateSourceVisibility(SourceRecord source) {
      wxMiniLayout.setVisibility(View.GONE);
      cropView.setVisibility(View.GONE);
      flipView.setVisibility(View.GONE);
      refreshHdmiButton.setVisibility(View.GONE);
      loopLayout.setVisibility(View.GONE);
      cycleButton.setVisibility(View.GONE);
      editButton.setVisibility(View.GONE);
      fileRecyclerView.setVisibility(View.GONE);

      deleteButton.setVisibility(View.VISIBLE);
      allSettingsLayout.setVisibility(View.VISIBLE);

      if (source == null) {
        return;
      }

      // The loop row appears only when the selected index is not filterOffId and the input is not
      // an image.
      if (selectedIndex != filterOffId
              && source.getInputType() != InputType.Image) {
        loopLayout.setVisibility(View.VISIBLE);
      }

      if (source.getInputType() == InputType.Camera) {
        refreshHdmiButton.setVisibility(View.VISIBLE);
      } else if (source.getInputType() == InputType.File) {
        cropView.setVisibility(View.VISIBLE);
        flipView.setVisibility(View.VISIBLE);
        LoopMode loopMode;
        SnService service = SnApplication.getInstance().getSnService();
        if (service == null) {
          return;
        }
        boolean isPaused = service.isPaused(source.getSourceName());
        // Selected means the file is playing, i.e. not paused.
        cropView.setSelected(!isPaused);

        // The cycle button and file list appear only for more than one file. Cycle is selected
        // when the loop mode is SingleLoop.
        if (source.getFiles() != null && source.getFiles().size() > 1) {
          cycleButton.setVisibility(View.VISIBLE);
          fileRecyclerView.setVisibility(View.VISIBLE);
          // The same keys list is cleared, refilled and passed to the adapter each time.
          keys.clear();
          keys.addAll(source.getFiles());
          videoSettingsAdapter.setFiles(keys);
          String path = service.getCurrentFile(source.getSourceName());
          LogUtils.logDebug(logTag, "currentFile:" + path);
          videoSettingsAdapter.setCurrentFile(path);
          loopMode =
                  service.getLoopMode(source.getSourceName());
          cycleButton.setSelected(loopMode == LoopMode.SingleLoop);
        }

      } else if (SourceHelper.isWxMiniSource(source.getSourceName())) {
        SessionInfo projection = LivePreviewController.getInstance().getProjection();
        if (projection != null && projection.getPaths() != null && projection
                .getPaths().size() > 0) {
          // Only the first projection path is previewed.
          String fullPath = (String) projection.getPaths().get(0);
          wxMiniLayout.setVisibility(View.VISIBLE);
          LivePreviewController.getInstance().loadImage(fullPath, wxImage);
        }

      } else if (source.getInputType() == InputType.Image) {
        editButton.setVisibility(View.VISIBLE);
        fileRecyclerView.setVisibility(View.VISIBLE);
        keys.clear();
        keys.addAll(source.getFiles());
        videoSettingsAdapter.setFiles(keys);
        videoSettingsAdapter.setCurrentFile(LivePreviewController.getInstance().getSelectedName());
        // Images have no adjustments, so the whole settings block is hidden.
        allSettingsLayout.setVisibility(View.GONE);
        LogUtils.logDebug(logTag, "setOpBtn image.size=" + keys.size());
      }
    }

    /**
     * Called from bind only after the service was found non-null, which this method relies on.
     */
    private void updatePlaySpeed(SourceRecord sourceRecord) {
      int checkId;
      SnService service = SnApplication.getInstance().getSnService();

      if (sourceRecord.getInputType() == InputType.File) {
        playSpeedLayout.setVisibility(View.VISIBLE);
        PlaybackSpeed playbackSpeed = service.getPlaybackSpeed(sourceRecord.getSourceName());
        // Speeds with no radio button of their own, including the 1.0 default, fall through to
        // ps_rb_3.
        if (playbackSpeed == null) {
          // 如果没有设置，默认倍速
          playbackSpeed = PlaybackSpeed.Speed_1_0;
        }

        checkId = R.id.ps_rb_3;

        switch (playbackSpeed) {
          case Speed_0_25:
            checkId = R.id.ps_rb_0;
            break;
          case Speed_0_5:
            checkId = R.id.ps_rb_1;
            break;
          case Speed_0_75:
            checkId = R.id.ps_rb_2;
            break;
          case Speed_1_25:
            checkId = R.id.ps_rb_4;
            break;
          case Speed_1_5:
            checkId = R.id.ps_rb_5;
            break;
          case Speed_2_0:
            checkId = R.id.ps_rb_6;
            break;
          default:
            break;
        }

        // radioEnabled is false only while the stored speed is being applied, so a reader of the
        // flag can tell this restore from a user choice.
        radioEnabled = false;
        modeGroup.setTag(sourceRecord);
        modeGroup.check(checkId);
        radioEnabled = true;
      } else {
        // A null tag marks that the speed group does not belong to any source.
        modeGroup.setTag(null);
        playSpeedLayout.setVisibility(View.GONE);
      }
    }

    private void updateUsbTypeSize(SourceRecord sourceRecord) {
      // The type/size row needs both the global flag and a USB camera input.
      if (AppConfig.usbTypeEnabled
              && sourceRecord != null
              && DeviceChecks.isUsbCamera(sourceRecord.getInputType())) {
        itemContainer.setVisibility(View.VISIBLE);
      } else {
        itemContainer.setVisibility(View.GONE);
      }
    }

    private void restorePictureSettings() {
      if (settingValues != null) {
        brightnessSeekbar
                .setProgress(SourceHelper
                        .getAdjustValue(settingValues, SourceHelper
                                .ImageAdjustment.brightness));

        contrastSeekbar
                .setProgress(SourceHelper
                        .getAdjustValue(settingValues, SourceHelper
                                .ImageAdjustment.contrast));

        saturationSeekbar
                .setProgress(SourceHelper
                        .getAdjustValue(settingValues, SourceHelper
                                .ImageAdjustment.saturation));

        gammaSeekbar
                .setProgress(SourceHelper
                        .getAdjustValue(settingValues, SourceHelper
                                .ImageAdjustment.gamma));

        whiteBalanceSeekbar
                .setProgress(SourceHelper
                        .getAdjustValue(settingValues, SourceHelper
                                .ImageAdjustment.white_balance));

        hueSeekbar
                .setProgress(SourceHelper
                        .getAdjustValue(settingValues, SourceHelper
                                .ImageAdjustment.hue));
      }
    }

    private void applySeekBarChange(SeekBar seekBar, SourceRecord source) {
      if (source == null) {
        return;
      }

      // Camera input saves all four picture bars together from their current positions. UVC input
      // updates only the bar that moved, both in settingValues and in the live parameters. Nothing
      // is stored while settingValues is null.
      if (source.getInputType() == InputType.Camera) {
        saveCameraParams(source.getSourceName());
      } else if (SourceHelper.isUvcInput(source.getInputType())) {
        int value;
        SnService service = SnApplication.getInstance().getSnService();

        if (service == null) {
          return;
        }
        value = seekBar.getProgress();

        UvcCameraController.ParamSettings paramSettings =
                service.getUvcParams(source.getSourceName());

        switch (seekBar.getId()) {
          case R.id.brightness_seekbar:
            if (settingValues != null) {
              settingValues.put(
                      SourceHelper.ImageAdjustment.brightness
                              .toString(), value);

              if (paramSettings != null) {
                paramSettings.setBrightness(value);
              }
            }

            break;
          case R.id.contrast_seekbar:
            if (settingValues != null) {
              settingValues.put(
                      SourceHelper.ImageAdjustment.contrast.toString(),
                      value);

              if (paramSettings != null) {
                paramSettings.setContrast(value);
              }
            }
            break;
          case R.id.gamma_seekbar:
            if (settingValues != null) {
              settingValues.put(
                      SourceHelper.ImageAdjustment.gamma.toString(),
                      value);

              if (paramSettings != null) {
                paramSettings.setGamma(value);
              }
            }
            break;
          case R.id.hue_seekbar:
            if (settingValues != null) {
              settingValues.put(
                      SourceHelper.ImageAdjustment.hue.toString(),
                      value);

              if (paramSettings != null) {
                paramSettings.setHue(value);
              }
            }
            break;
          case R.id.saturation_seekbar:
            if (settingValues != null) {
              settingValues.put(
                      SourceHelper.ImageAdjustment.saturation
                              .toString(), value);

              if (paramSettings != null) {
                paramSettings.setSaturation(value);
              }
            }

            break;
          case R.id.white_blance_seekbar:
            if (settingValues != null) {
              settingValues.put(
                      SourceHelper.ImageAdjustment.white_balance
                              .toString(), value);

              if (paramSettings != null) {
                // Auto white balance is switched off before the manual value is applied, so the
                // value from the bar takes effect.
                paramSettings.setAutoWhiteBalance(false);
                paramSettings.setWhiteBalance(value);
              }
            }
            break;
          default:
            break;
        }
      }

    }

    /**
     * A fresh CameraSettings is built from brightness, contrast, saturation and hue. Gamma and
     * white balance are not part of it.
     */
    private void saveCameraParams(String sourceId) {
      SnService service = SnApplication.getInstance().getSnService();

      if (service != null) {
        CameraSettings cameraSettings =
                new CameraSettings();
        cameraSettings.setBrightness(
                brightnessSeekbar.getProgress());

        cameraSettings.setContrast(
                contrastSeekbar.getProgress());

        cameraSettings.setSaturation(saturationSeekbar.getProgress());
        cameraSettings.setHue(hueSeekbar.getProgress());
        service.setCameraSettings(sourceId, cameraSettings);
      }
    }

    private void onFileChanged(String oldSource, String newSource) {
      LogUtils.logDebug(logTag, "updateFileChange:" + newSource);

      if (AppUtils.equalsNullSafe((String) fileSeekBar.getTag(), oldSource)) {
        videoSettingsAdapter.setCurrentFile(newSource);
      }
    }

    /**
     * currentProgress is a percentage from 0 to 100. Elapsed time is duration * progress / 100,
     * e.g. duration 200 and progress 25 give 50, shown as elapsed/total. Nothing changes while
     * hasFilter is true.
     */
    private void updateProgress(String oldSource, float currentProgress, int duration) {
      if (AppUtils.equalsNullSafe((String) fileSeekBar.getTag(), oldSource)) {
        if (!hasFilter) {
          // The duration is kept on the text view's tag for later reads.
          fileTimeText.setTag(duration);
          fileSeekBar.setProgress((int) (currentProgress));
          fileTimeText.setText(DateTimeUtils.formatMinutesSeconds((int) (duration * currentProgress / 100f))
                  + "/" + DateTimeUtils.formatMinutesSeconds(duration));
        }
      }
    }

    public void toggleAudioMute() {
      SnService service = SnApplication.getInstance().getSnService();

      if (service == null) {
        return;
      }

      if (audioVolumeSeekBar != null && audioMuteButton != null) {
        String source = (String) audioVolumeSeekBar.getTag();

        if (source == null) {
          return;
        }

        // The mute state is flipped first, and the new state is sent with the current volume. The
        // volume bar stays disabled while muted.
        audioMuteButton.setSelected(!audioMuteButton.isSelected());
        service.updateAudio(source, audioMuteButton
                        .isSelected(),
                audioVolumeSeekBar.getProgress());
        audioVolumeSeekBar.setEnabled(!audioMuteButton.isSelected());
      }
    }

    private void bindUsbCamViews(View sourceAdjustmentLayout) {
      itemContainer = sourceAdjustmentLayout.findViewById(R.id.usbcam_typesize_layout);
      titleText = (TextView) sourceAdjustmentLayout.findViewById(R.id.usbcam_typesize_spinner);
    }

    /**
     * Rebuilds only the file list part of updateSourceVisibility for the bound source. For File
     * input the list is refreshed only when there is more than one file.
     */
    public void refreshFileAdapter() {
      if (source != null) {
        if (source.getInputType() == InputType.Image) {
          editButton.setVisibility(View.VISIBLE);
          fileRecyclerView.setVisibility(View.VISIBLE);
          keys.clear();
          keys.addAll(source.getFiles());
          LogUtils.logDebug(logTag, "refreshFileAdapter:" + keys.size());
          videoSettingsAdapter.setFiles(keys);
          videoSettingsAdapter.setCurrentFile(LivePreviewController.getInstance().getSelectedName());
          allSettingsLayout.setVisibility(View.GONE);
        } else if (source.getInputType() == InputType.File) {
          SnService service = SnApplication.getInstance().getSnService();

          if (service != null && source.getFiles() != null && source.getFiles().size() > 1) {
            keys.clear();
            keys.addAll(source.getFiles());
            videoSettingsAdapter.setFiles(keys);
            String path = service.getCurrentFile(source.getSourceName());
            LogUtils.logDebug(logTag, "currentFile:" + path);
            videoSettingsAdapter.setCurrentFile(path);
          }
        }
      }
    }
  }

  static class BgViewHolder extends AdapterViewHolder {
    @BindView(R.id.bg_recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.bg_tips)
    View tips;

    @BindView(R.id.bg_tips_btn)
    View tipsBtn;

    @BindView(R.id.bg_tips_clear_btn)
    View tipsClearBtn;

    @BindView(R.id.bg_tips_btn_layout)
    View tipsLayout;

    public List<String> items = new ArrayList<>();

    /**
     * Tips start hidden until updateTips runs.
     */
    public BgViewHolder(View view) {
      super(view);
      hideTips();
    }

    private void hideTips() {
      tips.setVisibility(View.GONE);
      tipsLayout.setVisibility(View.GONE);
    }

    private void showTips() {
      tips.setVisibility(View.VISIBLE);
      tipsLayout.setVisibility(View.GONE);
    }

    private void showTipsLayout() {
      tips.setVisibility(View.GONE);
      tipsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The recycler view must already have a GrandPopBgAdapter attached, or the cast fails or
     * updateTips gets null.
     */
    public GrandPopBgAdapter getBgAdapter() {
      return (GrandPopBgAdapter) recyclerView.getAdapter();
    }

    public void updateTips() {
      // Two or fewer items hide every tip. Otherwise editing mode shows the button row and normal
      // mode shows the tip text.
      if (getBgAdapter().getItemCount() <= 2) {
        hideTips();
      } else if (getBgAdapter().isEditing()) {
        showTipsLayout();
      } else {
        showTips();
      }
    }
  }

  static class LogoViewHolder extends AdapterViewHolder {
    @BindView(R.id.logo_recyclerview)
    RecyclerView logoRecyclerView;

    public LogoViewHolder(View view) {
      super(view);
    }

    /**
     * Both getters cast the same adapter. Only the one matching the attached adapter type may be
     * called, or a ClassCastException is thrown.
     */
    public VerticalGrandOsAdapter getLogoAdapter() {
      return (VerticalGrandOsAdapter) logoRecyclerView.getAdapter();
    }

    public GrandHorizontalOsAdapter getHorizontalAdapter() {
      return (GrandHorizontalOsAdapter) logoRecyclerView.getAdapter();
    }

  }

}

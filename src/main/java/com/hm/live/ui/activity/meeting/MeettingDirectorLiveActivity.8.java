package com.hm.live.ui.activity.meeting;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import app.adapter.OnItemActionListener;
import app.base2.BaseCompatActivity;
import app.callback.DeleteCallback;
import app.callback.OverlayController;
import app.stream2.CameraHelper;
import app.util2.DeviceInfo2;
import app.util2.DialogHelper;
import app.util2.DlnaPresenter;
import app.util2.LiveUtils;
import common.NetworkUtils;
import app.util2.RemoteControlManager;
import app.config2.AppConfig;
import app.config2.PrefKey;
import device.DeviceHelper;
import app.crop.PicsDialog;
import app.crop.PptSettingsDialog;
import app.crop.VideoSettingsDialog;
import extra.IntentKey;
import live.habit.HabitLogger;
import app.config3.DirectorLayout;
import app.config3.DirectorScene;
import app.listener.AccountListener;
import app.listener.CallbackD;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.ListCallback;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.SoundEffectListener;
import listener.SourceChangeListener;
import listener.StateListener;
import app.listener.TextKeyTypeListener;
import app.listener.TextListener2;
import listener.ViewSizeListener;
import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import app.dispatch.FileListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.listener.IndexedListener;
import app.dispatch.IntTextListener;
import app.dispatch.ItemListener;
import app.dispatch.ListChangeListener;
import app.dispatch.MessageListener;
import app.listener.NoticeListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ResetListener;
import app.listener.SizeListener;
import log.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;
import mode.DeviceViewManager;
import mode.ModeViewManager;
import report.HabitReport;
import app.camera.ImageSlidePlayer;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.stream.StreamTarget;
import app.audio.type.InputType;
import app.audio.type.MosaicType;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.PrefsStore;

import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.BmpMoreImagePickActivity;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.activity.v88.ModePickDialog3;
import com.hm.live.ui.activity.v88.SourceListItemDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Director screen for the meeting layouts; it drives preview, push and record through service,
 * picking the degree or meeting variant of each call by isDegree4Layout().
 */
public class MeettingDirectorLiveActivity extends BaseCompatActivity
        implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener,
        ReservedListener, DeviceHelper, MessageListener2, MarkerCallbackC, AudioCaptureListener,
        StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener,
        ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener,
        IntTextListener, PairListener2, SoundEffectListener, ListCallback, MapListener,
        ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener,
        DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener,
        TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener,
        NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, SourceChangeListener,
        StateListener, ItemListener, ViewSizeListener, TripleListener, FinishListener, HdmiListener,
        CaptureSink, FileListener, TextKeyTypeListener, MessageListener {
  private String deviceName;
  private LiveAudioDialog funcDialog;
  private VideoSettingsDialog loadingDialog4;
  private SourceRecord currentSource;
  ModePickDialog3 modePickDialog;
  private SourceListItemDialog sourceListDialog;
  private Timer elapsedTimer;
  private TimerTask refreshTask;
  private long callStartTime;
  private int phoneState;
  ModeViewManager cameraConfig;
  boolean inPlay;
  MeetingInteractPresenter conferenceController;
  boolean initSourceReady;
  PptSettingsDialog documentSource;
  SourceRecord audioDialog;
  PicsDialog imageHelper;
  RemoteControlManager cacheSettings;
  boolean previewLoading;
  boolean isStopped;
  @BindView(R.id.bad_new_tips_one_layout)
  View mBadNetOneLayout;
  @BindView(R.id.bad_network_tip)
  TextView mBadNetTip;
  @BindView(R.id.bad_network_tip_icon)
  ImageView mBadNetTipIcon;
  @BindView(R.id.bad_network_tip_two_layout)
  View mBadNetTwoLayout;
  @BindView(R.id.bad_network_tip1)
  View mBadNetTwoLayoutTip1;
  @BindView(R.id.bad_network_tip2)
  View mBadNetTwoLayoutTip2;
  @BindView(R.id.bad_network_tip3)
  View mBadNetTwoLayoutTip3;
  @BindView(R.id.text_delay_publish)
  TextView mDelayPublishText;
  @BindView(R.id.record_anim_image)
  ImageView mRecordAnimImageView;
  @BindView(R.id.start_loadding_layout)
  View mStartLoading;
  @BindView(R.id.text_temp)
  TextView mTempTextView;
  DeviceViewManager rightPanel;
  DeviceViewManager leftPanel;
  Timer timer;
  private boolean inMeeting;
  TimerTask pollTask;
  private int batteryLevel;
  private boolean isDualScreen;
  private int currentPage;
  MeetingVideoModeDialog videoModeDialog;
  private OverlayItem[] cacheLogos;
  OverlayController deviceInfo;
  boolean autoLoad = true;
  String currentUrl = "";
  private boolean started = false;
  private int selectedIndex = -1;
  private int localIndex = -1;
  private int activeIndex = -1;
  private int pendingIndex = -1;
  private String deviceName2 = "";
  private Point screenSize = new Point();
  DirectorLayout layoutMode = DirectorLayout.Meeting4Line;
  private ArrayList<StreamTarget> modeList = new ArrayList<>();
  int initialSourceCount = 6;
  /**
   * Evaluates to 4; this is the count handed to MeetingVideoModeDialog, while initialSourceCount
   * bounds the right-panel slot loops.
   */
  int channelCount = 10 - 6;
  DlnaPresenter displayController = new DlnaPresenter();
  private boolean cpuAlert = false;
  private boolean badNetTipsEnabled = false;
  private List<SourceRecord> sourceItems = new ArrayList<>();
  private Set<Integer> cacheLogoIndexes = new HashSet<>();

  private enum PlayState {
    playing,
    stopped,
    loading
  }

  private void dismissSourceListDialog() {
    Dialog dialog = this.sourceListDialog;
    if (dialog != null && dialog.isShowing()) {
      this.showSourceDialog((Integer) this.sourceListDialog.getTag(), false);
    }
  }

  /**
   * The mobile-network toast is a warning only; the push still starts.
   */
  private void startPush(boolean showMobileTip) {
    HmLogger.logDebug(this.getClassTag(), "start push....flag=" + showMobileTip);
    if (showMobileTip && NetworkUtils.isMobileConnected(this.getApplicationContext())) {
      this.showErrorToastResTimed(R.string.toast_mobile_net_push, 1);
    }

    if (this.service != null) {
      // With the play button unchecked, a push starts only when the board is hidden, and then only
      // the board push.
      if (this.isPlayButtonChecked()) {
        if (this.isDegree4Layout()) {
          this.service.startDegreePush(this.modeList);
        } else {
          this.service.startMeetingPush(this.modeList);
        }

        HabitLogger.getInstance().addPageList(this.modeList, false);
      } else if (this.isBoardHidden()) {
        this.service.startBoardPush(this.modeList);
        HabitLogger.getInstance().addPageList(this.modeList, false);
      }

      // Reported whenever service exists, even if neither branch started a push.
      this.notifyStreamRecorder(LiveReporter.ReportEvent.startPush, null);
    } else {
      this.showErrorToastRes(R.string.param_error);
    }
  }

  private void initModePickDialog() {
    this.modePickDialog = new ModePickDialog3(this, this.layoutMode);
    this.modePickDialog.setSourceCount(this.initialSourceCount);
    this.modePickDialog.setListener(new ModePickDialog3.OnModePickListener() {
      @Override
      public void onModePicked(DirectorScene scene, DirectorScene subScene, boolean confirmed, CustomPlayModeRecord record) {
        DialogHelper.dismissDialogSafely(MeettingDirectorLiveActivity.this.modePickDialog);
        // This mode needs a custom record; a null one aborts with a toast after the dialog is
        // already dismissed, leaving the mode unchanged.
        if (scene.getMode() == MosaicType.mosaic1c1A) {
          if (record == null) {
            MeettingDirectorLiveActivity.this.showErrorToastRes(R.string.param_error);
            return;
          }
          MeettingDirectorLiveActivity.this.cameraConfig.setCustomRecord(record);
          MeettingDirectorLiveActivity.this.getLayoutConfig().saveCustomRecord(record);
        }

        // The choice is stored before the key check, so it is kept even when not applied now.
        MeettingDirectorLiveActivity.this.cameraConfig.setModes(scene, subScene);
        MeettingDirectorLiveActivity.this.cameraConfig.setReadyKey(scene.getKey());
        MeettingDirectorLiveActivity.this.getLayoutConfig().saveMode(scene.getKey(), subScene);
        // Applied at once only if the picked key is the current mode key; otherwise playback is
        // stopped.
        if (scene.getKey().equals(MeettingDirectorLiveActivity.this.cameraConfig.getModeKey())) {
          MeettingDirectorLiveActivity.this.clickLocalMode(scene, true);
        } else {
          MeettingDirectorLiveActivity.this.stopPlayback();
        }
      }

      @Override
      public List<String> getSourceNames() {
        // One entry per slot; empty slots get an empty name.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < MeettingDirectorLiveActivity.this.modePickDialog.getSourceCount(); i++) {
          if (MeettingDirectorLiveActivity.this.rightPanel.hasDevice(i)) {
            names.add(MeettingDirectorLiveActivity.this.rightPanel.getViewHolder(i).name.getText().toString());
          } else {
            names.add("");
          }
        }
        return names;
      }
    });
    this.modePickDialog.setOnKeyListener(this.keyListener);
  }

  /**
   * service must be non-null. Conference slots are skipped, so their mute visibility is left as it
   * was.
   */
  private void updateMuteButtons() {
    List<StreamSession> sessions = this.service.getAudioSessions();

    for (int i = 0; i < this.initialSourceCount; i++) {
      Line6ViewHolder holder = this.rightPanel.getViewHolder(i);
      if (!this.rightPanel.hasDevice(i)) {
        holder.mute.setVisibility(View.INVISIBLE);
      } else {
        SourceRecord source = this.rightPanel.getDevice(i);
        if (source.getVideoSource() != InputType.Conference) {
          if (LiveUtils.isSelectableType(source.getVideoSource())) {
            // Hidden first and shown only if a matching session is found.
            holder.mute.setVisibility(View.INVISIBLE);
            // The first session matching the source drives the mute toggle.
            for (StreamSession session : sessions) {
              if (session != null && AppUtils.equalsNullSafe(session.getId(), source.getTag())) {
                holder.mute.setSelected(session.isPaused());
                // The tag carries the session level as an Integer.
                holder.mute.setTag(Integer.valueOf(session.getLevel()));
                holder.mute.setVisibility(View.VISIBLE);
                break;
              }
            }
          } else {
            holder.mute.setVisibility(View.INVISIBLE);
          }
        }
      }
    }
  }

  /**
   * service must be non-null; the screen is locked while recording and unlocked in stopRecord.
   */
  private void startRecord() {
    String path = this.service.getRecordPath();
    if (this.isDegree4Layout()) {
      this.service.startDegreeRecord(path, ShowLiveSettings.getRecordFileSize());
    } else {
      this.service.startMeetingRecord(path, ShowLiveSettings.getRecordFileSize());
    }

    HabitLogger.getInstance().addLog(HabitReport.Subtype.DI_Record);
    this.setLockedState(true);
  }

  /**
   * Builds the dialog once and does not show it.
   */
  private void showInputDialog() {
    if (this.documentSource == null) {
      this.documentSource = new PptSettingsDialog(this);
      this.documentSource.setDeleteCallback(action -> {
          this.handleAction(1, action);
          DialogHelper.dismissDialogSafely(this.documentSource);
      });
      this.documentSource.setOnKeyListener(this.keyListener);
    }
  }

  /**
   * currentSource must be non-null.
   */
  private void updateImageList(ArrayList<String> images) {
    this.currentSource.setImages(images);
    if (this.service != null) {
      this.service.updateSource(this.currentSource);
    }

    if (this.imageHelper != null) {
      this.imageHelper.setImages(images);
      int index = this.imageHelper.getSelectedIndex();
      // With no selection the first image is chosen, so images must not be empty or get(0) throws.
      if (index == -1) {
        this.imageHelper.select(images.get(0));
        index = 0;
      }

      if (this.service != null) {
        ImageSlidePlayer.Playlist playlist = this.service.getSlidePlayer(this.currentSource.getTag());
        if (playlist != null) {
          playlist.setImages(images);
          // Keeps the slide player on the same index the dialog shows.
          playlist.setIndex(index);
        }
      }
    }
  }

  private void startRecordAnim() {
    // A non-null drawable that is not an AnimationDrawable throws here; null is allowed.
    AnimationDrawable drawable = (AnimationDrawable) this.mRecordAnimImageView.getDrawable();
    if (drawable != null) {
      try {
        drawable.start();
      } catch (Exception e) {
      }

      // Resets to the first frame after starting; failures from start() are ignored.
      drawable.selectDrawable(0);
    }
  }

  /**
   * Builds the dialog and its listeners once; it is not shown here.
   */
  private void showPickDialog() {
    if (this.imageHelper == null) {
      this.imageHelper = new PicsDialog(this);
      this.imageHelper.setDeleteCallback(new DeleteCallback() {
        @Override
        public void onDelete(String action) {
          MeettingDirectorLiveActivity.this.handleAction(1, action);
          DialogHelper.dismissDialogSafely(MeettingDirectorLiveActivity.this.imageHelper);
        }
      });
      this.imageHelper.setOnItemActionListener(new OnItemActionListener() {
        @Override
        public void onItemAction(View view, int position, Object item) {
          // service must be non-null when an item is clicked.
          ImageSlidePlayer.Playlist playlist = MeettingDirectorLiveActivity.this.service.getSlidePlayer(MeettingDirectorLiveActivity.this.imageHelper.getSourceTag());
          if (playlist != null) {
            playlist.setIndex(position);
          }
          MeettingDirectorLiveActivity.this.imageHelper.select((String) item);
        }
      });
      this.imageHelper.setOnAddClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Intent intent = new Intent(MeettingDirectorLiveActivity.this, BmpMoreImagePickActivity.class);
          intent.putExtra(IntentKey.index.getKey(), MeettingDirectorLiveActivity.this.leftPanel.findDeviceIndex(MeettingDirectorLiveActivity.this.currentSource.getTag()));
          intent.putExtra(IntentKey.state.getKey(), true);
          intent.putExtra(IntentKey.path.getKey(), MeettingDirectorLiveActivity.this.currentSource.getImagePath());
          // Request code 233 identifies this pick when the result returns.
          MeettingDirectorLiveActivity.this.startActivityForResult(intent, 233);
        }
      });
      this.imageHelper.setOnKeyListener(this.keyListener);
    }
  }

  /**
   * One target shows the single-tip layout; two show tips 1 and 2; three or more add tip 3. An
   * empty list counts as one.
   */
  private void updateBadNetTips() {
    int size = this.modeList.size();
    if (size > 1) {
      this.mBadNetTwoLayout.setVisibility(View.VISIBLE);
      this.mBadNetOneLayout.setVisibility(View.GONE);
      this.mBadNetTwoLayoutTip1.setVisibility(View.VISIBLE);
      this.mBadNetTwoLayoutTip2.setVisibility(View.VISIBLE);
      this.mBadNetTwoLayoutTip3.setVisibility(this.modeList.size() > 2 ? View.VISIBLE : View.GONE);
    } else {
      this.mBadNetTwoLayout.setVisibility(View.GONE);
      this.mBadNetOneLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * java.util.Timer throws if a task is scheduled twice or the timer was cancelled, so the
   * schedule below needs fresh objects after cancelTimers.
   */
  private void startTempTimer() {
    this.cancelTimers();
    if (this.timer == null) {
      this.timer = new Timer();
    }

    if (this.pollTask == null) {
      this.pollTask = new TimerTask() {
        @Override
        public void run() {
          // Timer tasks run on the timer's own thread; view updates are posted to uiHandler.
          MeettingDirectorLiveActivity.this.uiHandler.post(new Runnable() {
            @Override
            public void run() {
              String temp = DeviceInfo2.getCpuTemperature();
              // A blank reading stops polling for good and clears autoLoad; only a later call to
              // this method restarts it.
              if (!AppUtils.isBlank(temp)) {
                // Appends the degree Celsius sign.
                MeettingDirectorLiveActivity.this.mTempTextView.setText(temp + "\u2103");
                MeettingDirectorLiveActivity.this.updateTemperature(temp);
                MeettingDirectorLiveActivity.this.autoLoad = true;
              } else {
                MeettingDirectorLiveActivity.this.cancelTimers();
                MeettingDirectorLiveActivity.this.autoLoad = false;
                HmLogger.logWarning(MeettingDirectorLiveActivity.this.getClassTag(), "NO CPU TEMP!!!!");
              }
            }
          });
        }
      };
    }

    if (this.timer != null && this.pollTask != null) {
      // First reading immediately, then every 60000 ms, one per minute.
      this.timer.schedule(this.pollTask, 0L, 60000L);
    }
  }

  private void showVideoModeDialog() {
    if (this.videoModeDialog == null) {
      this.videoModeDialog = new MeetingVideoModeDialog(this, this.channelCount);
      this.videoModeDialog.setController(this.leftPanel);
      this.videoModeDialog.setListener(new MeetingVideoModeDialog.MeetingVideoModeListener() {
        @Override
        public void onItemClick(DirectorScene scene) {
          // While the board is selected no mode change is accepted; the dialog closes with a
          // toast.
          if (MeettingDirectorLiveActivity.this.isBoardSelected()) {
            DialogHelper.dismissDialogSafely(MeettingDirectorLiveActivity.this.videoModeDialog);
            MeettingDirectorLiveActivity.this.showErrorToastRes(R.string.toast_meetting_borad_open);
            return;
          }

          MeettingDirectorLiveActivity.this.videoModeDialog.selectItem(scene);
          // Selection is cleared so that, for mosaic1x1, only audioDialog's tag stays selected;
          // audioDialog must be non-null then.
          MeettingDirectorLiveActivity.this.videoModeDialog.clearSelection();
          if (scene.getMode() == MosaicType.mosaic1x1) {
            MeettingDirectorLiveActivity.this.videoModeDialog.addSelection(MeettingDirectorLiveActivity.this.audioDialog.getTag());
          }

          MeettingDirectorLiveActivity.this.applyPlayMode(scene, true);
        }

        @Override
        public void onRecordClick() {
          if (MeettingDirectorLiveActivity.this.service != null) {
            if (!MeettingDirectorLiveActivity.this.isReady()) {
              // On the Plus edition the first record goes through action 10 instead; the
              // preference defaults to true.
              if (AppConfig.isPlusEdition() && PrefsStore.loadBooleanForDefault(PrefKey.plusFirstRecord, true)) {
                MeettingDirectorLiveActivity.this.handleAction(10, null);
                return;
              }
              // A record starts when isReady() is false and stops otherwise.
              MeettingDirectorLiveActivity.this.startRecord();
            } else {
              MeettingDirectorLiveActivity.this.stopRecord();
            }
          }
        }

        @Override
        public void onAddPushClick() {
          MeettingDirectorLiveActivity.this.clickPlay();
          DialogHelper.dismissDialogSafely(MeettingDirectorLiveActivity.this.videoModeDialog);
        }
      });
    }
  }

  /**
   * Always leaves exactly one target in the list.
   */
  private void resetServerList() {
    if (this.modeList == null) {
      this.modeList = new ArrayList<>();
    } else {
      this.modeList.clear();
    }

    String url = this.getThrPushAddr();
    StreamTarget target = new StreamTarget();
    target.setUrl(url);
    // Credentials are attached only when thrCheck is set.
    if (PrefsStore.loadBooleanFor(PrefKey.thrCheck)) {
      target.setUser(PrefsStore.loadStringFor(PrefKey.thrUsername));
      target.setPassword(PrefsStore.loadStringFor(PrefKey.thrPwd));
    }

    this.modeList.add(target);
  }

  private void startTimer() {
    this.resetState();
    if (this.elapsedTimer == null) {
      this.elapsedTimer = new Timer();
    }

    if (this.refreshTask == null) {
      this.refreshTask = new TimerTask() {
        @Override
        public void run() {
          // Post-increment: each tick sends the current count and then adds one.
          MeettingDirectorLiveActivity.this.sendMessageWithObj(MeettingDirectorLiveActivity.this.uiHandler, 1, MeettingDirectorLiveActivity.this.callStartTime++);
        }
      };
    }

    if (this.elapsedTimer != null && this.refreshTask != null) {
      // First tick after 1 s, then every 1 s.
      this.elapsedTimer.schedule(this.refreshTask, 1000L, 1000L);
    }
  }

  /**
   * A new dialog is built on every call; it is shown only when onShowRequested fires.
   */
  private void showMeetingDialog() {
    this.loadingDialog4 = new VideoSettingsDialog(this);
    this.loadingDialog4.setMode(this.layoutMode);
    this.loadingDialog4.setCamInfoProvider(this.displayController);
    this.loadingDialog4.setDeleteListener(action -> {
        this.handleAction(1, action);
        this.dismissDialog();
    });
    this.loadingDialog4.setCallback(new VideoSettingsDialog.SettingsCallback() {
      @Override
      public void onSelected(String value) {
      }

      @Override
      public void onMessage(String message) {
        MeettingDirectorLiveActivity.this.showLoadingText(message);
      }

      @Override
      public void onAdded(String value) {
      }

      @Override
      public void onAudioChanged() {
        MeettingDirectorLiveActivity.this.updateVolumeIndicators();
        MeettingDirectorLiveActivity.this.updateMuteButtons();
      }

      @Override
      public void onRemoved(String value) {
      }

      @Override
      public void onCheckRequested() {
        // Sends message 16 to uiHandler after 3000 ms.
        MeettingDirectorLiveActivity.this.sendDelayedCheck();
      }

      @Override
      public void onShowRequested() {
        DialogHelper.showDialogSafely(MeettingDirectorLiveActivity.this.loadingDialog4);
      }
    });
  }

  private void emptyHook() {
  }

  /**
   * Does nothing unless playing or loading. The service preview is stopped before views and state
   * are cleared.
   */
  private void stopPreview(boolean keepState) {
    if (!this.isPlaying() && !this.isLoading()) {
      return;
    }

    HmLogger.logDebug(this.getClassTag(), "stop preview....");
    if (this.service != null) {
      if (this.isDegree4Layout()) {
        this.service.stopDegreePreview();
      } else {
        this.service.stopMeetingPreview();
      }
    }

    this.clearPreviewViews();
    this.setPreviewState(PlayState.stopped);
    this.clearMeetingState();
    this.resetPlaying(false);
    // noop() runs only when keepState is false; handleStop passes true.
    if (!keepState) {
      this.noop();
    }
  }

  /**
   * Runs only once both the layout config is ready and initSourceReady is set, so whichever of the
   * two arrives last performs the restore.
   */
  private void dealInitSource2() {
    if (this.getLayoutConfig().isReady() && this.initSourceReady) {
      HmLogger.logDebug(this.getClassTag(), "dealInitSource()");
      boolean hasSources = this.getLayoutConfig().hasSources();
      // Falls back to the HDMI source when no saved source could be restored.
      boolean useHdmi = true;
      if (hasSources) {
        for (int i = 0; i < this.initialSourceCount; i++) {
          // A saved slot whose source can no longer be found is dropped from the config instead of
          // being kept.
          if (this.getLayoutConfig().hasSource(i)) {
            SourceRecord source = this.findSourceByTag(this.getLayoutConfig().getSource(i));
            if (source != null) {
              this.setLocalSource(i, source);
              useHdmi = false;
            } else {
              this.getLayoutConfig().removeSource(i);
            }
          }
        }
      }

      // The HDMI source goes into slot 0 only when no saved source was restored.
      if (useHdmi) {
        this.setLocalSource(0, this.findHdmiSource());
      }

      if (this.getLayoutConfig().getModeKey() != null) {
        this.cameraConfig.setReadyKey(this.getLayoutConfig().getModeKey());
        this.stopPlayback();
      }

      this.funcDialog.restoreState();
      // The loading cover is hidden 200 ms after the restore is queued.
      this.uiHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          MeettingDirectorLiveActivity.this.mStartLoading.setVisibility(View.GONE);
        }
      }, 200L);
    }
  }

  private void refreshViewHolders() {
    for (int i = 0; i < this.initialSourceCount; i++) {
      this.rightPanel.getViewHolder(i);
    }
  }

  /**
   * Outside the degree layout both the meeting and the board push are stopped; the info text
   * refreshes even without a service.
   */
  private void stopPush() {
    HmLogger.logDebug(this.getClassTag(), "stop push....");
    if (this.service != null) {
      if (this.isDegree4Layout()) {
        this.service.stopDegreePush();
      } else {
        this.service.stopMeetingPush();
        this.service.stopBoardPush();
      }
    }
    this.updateInfoText();
  }

  private void sendDelayedCheck() {
    this.uiHandler.sendEmptyMessageDelayed(16, 3000L);
  }

  private void removeCacheLogos() {
    // Copies the indexes first, since removing a logo also removes its index from the set.
    List<Integer> indexes = new ArrayList<>();
    for (Integer index : this.cacheLogoIndexes) {
      indexes.add(Integer.valueOf(index.intValue()));
    }

    for (Integer index : indexes) {
      this.removeCacheRecorderLogo(index);
    }
  }

  private void stopRecord() {
    if (this.isDegree4Layout()) {
      this.service.stopDegreeRecord();
    } else {
      this.service.stopMeetingRecord();
    }

    this.setLockedState(false);
  }

  /**
   * isStopped is set first. The push is stopped before the service preview, and the controller is
   * nulled so a second call skips destroy().
   */
  private void releaseAll() {
    this.isStopped = true;
    if (AppConfig.isPlusEdition()) {
      CameraHelper.prepareCamera();
    }

    this.resetUi(true);
    this.stopPush();
    if (this.conferenceController != null) {
      this.conferenceController.destroy();
      this.conferenceController = null;
    }

    if (this.service != null) {
      this.service.setLiveState(false);
      if (this.isDegree4Layout()) {
        this.service.stopDegreePreview();
      } else {
        this.service.stopMeetingPreview();
      }
    }
    this.cancelTimers();
    DialogHelper.dismissDialog(this.loadingDialog4);
  }

  private void removeCacheRecorderLogo(int index) {
    // Only the upper bound is checked; a negative index throws, and cacheLogos must already be
    // set.
    if (this.service != null && index < this.cacheLogos.length) {
      HmLogger.logDebug(this.getClassTag(), "removeCacheRecorderLogo:index=" + index);
      this.service.removeLogo(this.cacheLogos[index].getId());
      // Set has no remove(int), so the int is autoboxed and the matching value is removed;
      // removeCacheLogos depends on this.
      this.cacheLogoIndexes.remove(index);
    }
  }

  private void stopRecordAnim() {
    AnimationDrawable drawable = (AnimationDrawable) this.mRecordAnimImageView.getDrawable();
    if (drawable != null) {
      try {
        drawable.stop();
      } catch (Exception e) {
      }

      // Leaves the stopped image on its first frame.
      drawable.selectDrawable(0);
    }
  }

  /**
   * Only the two-tip container is hidden here; mBadNetOneLayout keeps its visibility.
   */
  private void dismissBadNetTips() {
    this.uiHandler.removeMessages(243);
    HmLogger.logDebug(this.getClassTag(), "dismiss bad tips,isPush=" + this.badNetTipsEnabled);
    this.mBadNetTip.setVisibility(View.GONE);
    this.mBadNetTipIcon.setVisibility(View.GONE);
    this.mBadNetTwoLayout.setVisibility(View.GONE);
  }

  /**
   * Service positions are one-based against panel slots: slot 0 maps to service position 1, slot 5
   * to position 6.
   */
  private void removeViewAt(int index) {
    SourceRecord source = this.rightPanel.getDevice(index);
    if (source != null) {
      if (this.service != null) {
        int position = index + 1;
        this.service.setPreviewView(position, null);
        this.service.closeSource(position, source.getTag());
      }
    }

    this.rightPanel.setCustomSource(index);
    // The index is boxed so remove(Object) is the overload called.
    this.rightPanel.devices.remove(Integer.valueOf(index));
    // If the removed slot was the selected one, the current mode is applied again so the layout no
    // longer uses it.
    if (this.rightPanel.isSelected(index)) {
      this.applyLocalMode(this.cameraConfig.getCurrentMode(), true);
    }

    // Per-type cleanup runs only when the slot held a source; the saved layout entry is removed
    // either way.
    if (source != null) {
      if (source.getVideoSource() == InputType.Word) {
        this.stopDocumentSource();
      } else if (source.getVideoSource() == InputType.Image) {
        this.releaseImageSource();
      } else if (source.getVideoSource() == InputType.DLNA) {
        this.displayController.release();
      }
    }

    this.getLayoutConfig().removeSource(index);
  }

  private void handleStop() {
    this.inMeeting = true;
    if (this.isDualScreen = this.badNetTipsEnabled) {
      this.stopPush();
    }

    this.stopPreview(true);
  }

  private void hideDelayPublishText2() {
    this.mDelayPublishText.setVisibility(View.GONE);
  }
}

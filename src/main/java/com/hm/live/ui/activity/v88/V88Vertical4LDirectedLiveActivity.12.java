package com.hm.live.ui.activity.v88;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.BmpImagePickActivity;
import com.hm.live.ui.activity.DialogQRCode;
import com.hm.live.ui.activity.DialogRtspSCode;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import com.hm.live.ui.widgets.func.DanmuDialog;

import app.audio.type.InputType;

import app.flow.FlowItem;

import app.config.ResourceCache;
import java.util.ArrayList;
import java.util.List;

import app.stream.StreamTarget;
import app.stream.SessionInfo;

import app.config2.AppConfig;
import app.config2.PrefKey;

import app.base2.BaseCompatActivity;

import app.model3.IntentKey;
import app.model3.PlatformType;
import app.model3.RtspType;

import app.dispatch.UserViewListener;
import app.dispatch.VideoViewListener;
import app.dispatch.ListenerRegistry;
import app.dispatch.TimeListener;
import log.StatusListener;
import app.dispatch.ItemListener;
import app.listener.NoticeListener;
import app.dispatch.ListChangeListener;
import app.listener.IndexedListener;
import app.dispatch.FlagIndexListener;
import app.listener.StringListener;
import app.dispatch.ValueListener;
import app.event.ActionListener;
import app.listener.DeviceListener;
import app.dispatch.IntTextListener;
import app.listener.FlagListener;
import app.dispatch.ClearListener;
import app.dispatch.SurfaceListener;
import app.dispatch.FinishListener;
import app.listener.FloatListener;
import app.dispatch.RectListener;
import app.listener.SizeListener;
import app.dispatch.CaptureSink;
import log.StreamEventListener;
import app.dispatch.TextListener;
import app.dispatch.HdmiListener;
import app.listener.ReadyListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.TextOnlyListener;
import app.listener.RangeListener;

import qb.DeviceHelper;
import qb.ErrorHandler;

import app.util2.RemoteControlManager;
import app.util2.DialogHelper;
import app.util2.MlpStartRequest;
import app.util2.DlnaPresenter;
import app.util2.LiveUtils;
import app.util2.VipHelper;

import app.listener.CamInfoNotifier;
import app.listener.MapListener;
import app.listener.StateListener;
import app.listener.SoundEffectListener;
import app.listener.TextKeyListener;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import app.listener.CallbackRegistry;
import app.listener.MarkerCallbackC;
import app.listener.ModeRecordListener;
import app.listener.ExtraListener;
import app.listener.MessageHub;
import app.listener.MessageListener2;
import app.listener.AccountListener;
import app.listener.TextKeyTypeListener;
import app.listener.ReservedListener;
import app.listener.ReportListener2;
import app.listener.RecordsListener;
import app.listener.TextListener2;
import app.listener.PairListener2;
import app.listener.ListenerHub2;
import app.listener.SecondaryListenerHub;
import app.listener.ListenerRegistry2;
import app.listener.PushListenerRegistry;
import app.listener.RtmpListener;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RtmpListener2;
import app.listener.EventDispatcher2;
import app.listener.FunctionEventDispatcher;
import app.listener.CallbackD;
import app.listener.ListenerRegistry3;
import app.listener.EventDispatcher3;
import app.listener.ListenerHub;

import app.model4.TaskState;

import app.config3.DirectorLayout;
import app.config3.DirectorScene;

import app.modelist.ModeStateBinder;

import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.PrefsStore;

import app.live.model.FeatureType;

import app.notice.NoticeInfo;

import app.report2.ReportThirdPushStreamTask;

import account.ChatMessage;
import account.ControlState;

/**
 * Directed live screen for the vertical four-line layout. Callbacks from the registries it joins
 * are mostly forwarded as messages to uiHandler rather than touching views inline.
 * registerListeners adds it to thirteen registries and onRelease removes it from the same
 * thirteen; keep both lists in step when adding one.
 */
public class V88Vertical4LDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, log.ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, ExtraListener, StateListener, ItemListener, app.listener.SizeListener, FinishListener, HdmiListener, CaptureSink, StreamEventListener, DeviceHelper, TextKeyTypeListener, ListenerHub2 {

   @BindView(R.id.touchboard)
   TouchBoardLayout mBoardLayout;
   @BindView(R.id.board_btn)
   View mBoardBtn;
   @BindView(R.id.dlna_btn)
   View mDlnaBtn;
   @BindView(R.id.fullscreen_btn_lyt)
   View mFullscreenBtnLyt;
   @BindView(R.id.rtmp_btn)
   ImageView mRtmpBtn;
   @BindView(R.id.rtsps_btn)
   ImageView mRtspSBtn;
   @BindView(R.id.filter_pop_recyclerview)
   RecyclerView mFilterRecycler;
   @BindView(R.id.filter_pop_more)
   View mMoreFilterView;
   @BindView(R.id.filter_pop_layout)
   View mFilterLayout;
   @BindView(R.id.bg_del_btn)
   ImageView mBgDelBtn;
   @BindView(R.id.touch_btn)
   ImageView mTouchBtn;
   @BindView(R.id.container_outside_layout)
   FrameLayout mOutsideLayout;
   ModeStateBinder<V88ViewHolder> holderAdapter;
   private long startTime;
   DanmuDialog danmuDialog;
   private String formId;
   private Dialog dialog;
   boolean filterVisible;
   RemoteControlManager cameraSwitcher;
   MlpStartRequest liveController;
   DirectorLayout anchorInfo;
   private com.hm.live.ui.widgets.func.LiveAudioDialog audioDialog;
   com.hm.live.ui.activity.interact.InteractRoomController interactHelper;
   private List<DirectorScene> allItems = new ArrayList();
   private int lastIndex = -1;
   private int currentIndex = -1;
   private String currentUrl;
   ResourceCache roomInfo = new ResourceCache();
   LiveStatusDialog liveStatusDialog;
   private ArrayList<StreamTarget> effectList = new ArrayList();
   private boolean isPaused;
   private boolean dialogShown;
   private Point screenSize2 = new Point();
   private String currentRoomId;
   /**
    * While set, every incoming flow item is also forwarded, whether or not link mode is active.
    */
   boolean pendingStart;
   private String shareText;
   /**
    * Selects push mode: bitrate reports are forwarded only while it is set, Play stops with
    * stopPushing instead of stopLive, share-screen opens its panel directly, and touch mode
    * receives its negation.
    */
   private boolean isPush = false;
   DlnaPresenter liveConfig = new DlnaPresenter();
   private TaskState cameraSettings;
   /**
    * Gates link-mode traffic; flow items and link messages are forwarded only while this is true.
    */
   boolean resumed4 = false;

   @Override
   public void onLiveStopped(String message) {
      this.sendObjMsg(this.uiHandler, 8, message);
   }

   /**
    * The two checks are independent; when both hold, the same item is posted twice under different
    * message codes.
    */
   @Override
   public void onFlowItem(FlowItem item) {
      if (this.isLinkMode() && this.resumed4) {
         this.sendObjMsg(this.uiHandler, 193, item);
      }

      if (this.pendingStart) {
         this.sendObjMsg(this.uiHandler, 191, item);
      }
   }

   /**
    * Creates the dialog lazily, once. Listeners and window layout are applied only on that first
    * call; later calls leave the existing dialog untouched.
    */
   public void showLiveStatusDialog() {
      if (this.liveStatusDialog == null) {
         this.liveStatusDialog = new LiveStatusDialog(this, R.style.DefaultDialogTheme, false);
         this.liveStatusDialog.setPushListener(new LiveStatusDialog.PushListener() {
            @Override
            public void onPushStateChanged(String name, boolean isSelected) {
               LiveStatusDialog statusDialog = V88Vertical4LDirectedLiveActivity.this.liveStatusDialog;
               if (statusDialog != null) {
                  // at most three push addresses may be selected at once
                  if (isSelected && statusDialog.getCheckedCount() >= 3) {
                     V88Vertical4LDirectedLiveActivity.this.showToastRes(R.string.tips_push_addr_max_line);
                  } else {
                     V88Vertical4LDirectedLiveActivity.this.liveStatusDialog.setItemChecked(name, isSelected);
                     if (isSelected) {
                        V88Vertical4LDirectedLiveActivity.this.addPushAddress(name);
                     } else {
                        V88Vertical4LDirectedLiveActivity.this.removePushAddress(name);
                     }
                  }
               }

            }

            @Override
            public void onPushAdded() {
               Intent intent = new Intent(V88Vertical4LDirectedLiveActivity.this, PushAddrActivity.class);
               intent.putExtra(IntentKey.flag.getKey(), true);
               V88Vertical4LDirectedLiveActivity.this.startActivity(intent);
            }

            @Override
            public void onPushDeleted(String name) {
               V88Vertical4LDirectedLiveActivity.this.sendMessageWithObj(22, name);
            }

            @Override
            public void onPushStopped() {
               V88Vertical4LDirectedLiveActivity.this.showPushAddrList();
            }
         });
         if (AppConfig.otherContainerEnabled) {
            final FrameLayout otherContainer = (FrameLayout) this.findViewById(R.id.othercontainer);
            this.liveStatusDialog.setViewListener(new LiveStatusDialog.ViewListener() {
               @Override
               public void onViewAttached(final View view) {
                  // While an external view is attached, the filter bar and fullscreen buttons are
                  // hidden (GONE) and the view is shown in otherContainer.
                  V88Vertical4LDirectedLiveActivity.this.uiHandler.post(new Runnable() {
                     @Override
                     public void run() {
                        V88Vertical4LDirectedLiveActivity.this.mFilterLayout.setVisibility(8);
                        V88Vertical4LDirectedLiveActivity.this.mFullscreenBtnLyt.setVisibility(8);
                        otherContainer.setVisibility(0);
                        otherContainer.addView(view);
                     }
                  });
               }

               @Override
               public void onViewDetached() {
                  V88Vertical4LDirectedLiveActivity.this.uiHandler.post(new Runnable() {
                     @Override
                     public void run() {
                        // The filter bar comes back only outside fullscreen and only if it was
                        // meant to be visible; the fullscreen buttons always come back.
                        if (!V88Vertical4LDirectedLiveActivity.this.isFullscreen() && V88Vertical4LDirectedLiveActivity.this.filterVisible) {
                           V88Vertical4LDirectedLiveActivity.this.mFilterLayout.setVisibility(0);
                        }

                        V88Vertical4LDirectedLiveActivity.this.mFullscreenBtnLyt.setVisibility(0);
                        otherContainer.removeAllViews();
                     }
                  });
               }

               @Override
               public void onSwitchChanged(final boolean isChecked) {
                  V88Vertical4LDirectedLiveActivity.this.uiHandler.post(new Runnable() {
                     @Override
                     public void run() {
                        // A checked switch hides the container (GONE); unchecked shows it again.
                        if (isChecked) {
                           otherContainer.setVisibility(8);
                        } else {
                           otherContainer.setVisibility(0);
                        }

                     }
                  });
               }
            });
            // The douyin switch window gets the same layout as the dialog itself, but only when
            // the extra container is enabled.
            DialogHelper.applyV88Layout(this.liveStatusDialog.getDouyinSwitch().getWindow(), this.anchorInfo);
         }

         this.refreshLiveStatus();
         DialogHelper.applyV88Layout(this.liveStatusDialog.getWindow(), this.anchorInfo);
      }
   }

   @Override
   public void onHdmiStateChanged(boolean connected, boolean enabled) {
      // Booleans travel as message arguments, 1 for true and 0 for false.
      this.sendFullMsg(this.uiHandler, 182, connected ? 1 : 0, enabled ? 1 : 0, null, null);
   }

   @Override
   public void onSessionUpdated(SessionInfo session, String id) {
      Bundle bundle = new Bundle();
      // With a null session the bundle carries no id, but the message is still sent.
      if (session != null) {
         bundle.putString(IntentKey.id.getKey(), session.getId());
      }

      this.sendBundleMsg(this.uiHandler, 232, id, bundle);
   }

   @Override
   public void onRecordStopped(String message) {
      this.sendEmptyMsg(this.uiHandler, 3);
   }

   @Override
   public void onRtmpServerStarted(String message) {
      this.sendObjMsg(this.uiHandler, 213, message);
   }

   @Override
   public void onNotice(NoticeInfo notice) {
      this.sendObjMsg(this.uiHandler, 179, notice);
   }

   @Override
   public void onCacheRecordSaved(String message) {
      this.sendObjMsg(this.uiHandler, 241, message);
   }

   @Override
   public void onLinkMessage(String from, String message) {
      if (this.isLinkMode() && this.resumed4) {
         this.sendObjMsg(this.uiHandler, 196, message);
      }
   }

   @Override
   public void onRelease() {
      // Release order matters: the activity leaves every registry before the uiHandler queue is
      // cleared, so messages posted earlier are dropped and no listener can post new ones
      // afterwards.
      LiveStatusDialog statusDialog = this.liveStatusDialog;
      if (statusDialog != null) {
         statusDialog.release();
      }

      this.liveConfig.release();
      MlpStartRequest liveController = this.liveController;
      if (liveController != null) {
         liveController.cancel();
      }

      this.mBoardLayout.release();
      RemoteControlManager cameraSwitcher = this.cameraSwitcher;
      if (cameraSwitcher != null) {
         cameraSwitcher.release();
      }

      // roomInfo is nulled after clearing, so any code running after release must null-check it.
      ResourceCache cache = this.roomInfo;
      if (cache != null) {
         cache.clear();
         this.roomInfo = null;
      }

      this.stopAllPush();
      this.stopTimer();
      // The stop report is sent at most once per room: currentRoomId is cleared afterwards, so a
      // repeated release skips it.
      if (this.service != null && this.currentRoomId != null && this.shareText != null && this.isLiving()) {
         ControlState state = new ControlState();
         state.setRoomId(this.currentRoomId);
         state.setTarget(this.effectList.get(0).getUrl());
         state.setStatus(ReportThirdPushStreamTask.Status.stop);
         state.setPlatform(this.shareText);
         this.service.reportPushStream(state);
         this.currentRoomId = null;
      }

      this.releasePlayers();
      com.hm.live.ui.widgets.func.LiveAudioDialog audioDialog = this.audioDialog;
      if (audioDialog != null) {
         audioDialog.release();
      }

      CamInfoNotifier.getInstance().removeListener(this);
      ErrorHandler.getInstance().removeListener(this);
      EventDispatcher3.getInstance().removeListener(this);
      PushListenerRegistry.getInstance().removeListener(this);
      MessageHub.getInstance().removeListener(this);
      FunctionEventDispatcher.getInstance().removeListener(this);
      ListenerRegistry.getInstance().removeListener(this);
      EventDispatcher2.getInstance().removeListener(this);
      ListenerHub.getInstance().removeListener(this);
      CallbackRegistry.getInstance().removeListener(this);
      SecondaryListenerHub.getInstance().removeListener(this);
      ListenerRegistry2.getInstance().removeListener(this);
      ListenerRegistry3.getInstance().removeListener(this);
      this.uiHandler.removeCallbacksAndMessages(null);
      this.releaseViews();
      LiveUtils.release();
      this.getLiveCanvas().release();
   }

   @Override
   public int getLayoutId() {
      return R.layout.activity_directed_live_vertical_v88_4line;
   }

   @Override
   public void onBitrateInfo(String id, int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
      // Outside push mode bitrate reports are dropped.
      if (this.isPush) {
         Bundle bundle = new Bundle();
         bundle.putInt("inputBitrate", inputBitrate);
         bundle.putInt("inputFps", inputFps);
         bundle.putInt("outputBitrate", outputBitrate);
         bundle.putInt("outputFps", outputFps);
         this.sendBundleMsg(this.uiHandler, 248, id, bundle);
      }
   }

   @Override
   public void onAudioLevel(String id, float level, int index) {
      Bundle bundle = new Bundle();
      bundle.putFloat(IntentKey.data.getKey(), level);
      // The channel index goes in arg1 and the level in the bundle.
      this.sendFullMsg(this.uiHandler, 227, index, 0, id, bundle);
   }

   @Override
   public void onDanmu(String roomId, ChatMessage message) {
      if (AppUtils.equalsNullSafe(roomId, null)) {
         if (message == null) {
            return;
         }

         HmLogger.debug(this.getLogTag(), "receive dama=" + message.toString());
         this.sendObjMsg(this.uiHandler, 252, message);
      }
   }

   @Override
   public void registerListeners() {
      CamInfoNotifier.getInstance().addListener(this);
      PushListenerRegistry.getInstance().addListener(this);
      MessageHub.getInstance().addListener(this);
      ListenerRegistry.getInstance().addListener(this);
      EventDispatcher2.getInstance().addListener(this);
      FunctionEventDispatcher.getInstance().addListener(this);
      ListenerHub.getInstance().addListener(this);
      CallbackRegistry.getInstance().addListener(this);
      EventDispatcher3.getInstance().addListener(this);
      SecondaryListenerHub.getInstance().addListener(this);
      ListenerRegistry2.getInstance().addListener(this);
      ListenerRegistry3.getInstance().addListener(this);
      ErrorHandler.getInstance().addListener(this);
   }

   @Override
   public void onUrlChanged(String url, String id) {
      Bundle bundle = new Bundle();
      bundle.putString(IntentKey.url.getKey(), url);
      this.sendBundleMsg(this.uiHandler, 225, id, bundle);
   }

   @OnClick(2131296425)
   public void clickAtmosphereBtn() {
      this.showAtmosphere();
   }

   @OnClick(2131296430)
   public void clickAudio() {
      this.audioDialog.toggle();
   }

   @OnClick(2131296522)
   public void clickBgBtn() {
      Intent intent = new Intent(this, BmpImagePickActivity.class);
      intent.putExtra(IntentKey.flag.getKey(), true);
      this.startActivityForResult(intent, 240);
   }

   @OnClick(2131296527)
   public void clickBgDelBtn() {
      SnService service = this.service;
      if (service != null) {
         // The service background and the delete button change only when a service exists; the
         // canvas background is cleared either way.
         service.setBackgroundImage(null, true);
         this.mBgDelBtn.setVisibility(8);
      }

      this.getLiveCanvas().setBackground(null);
   }

   @OnClick(2131296552)
   public void clickBlack() {
      if (this.isBlackScreen()) {
         this.setBlackScreen(false);
      } else {
         this.setBlackScreen(true);
      }
   }

   @OnClick(2131296576)
   public void clickBoard() {
      // Toggles the board. On hide, saveRecord must run before clearBoard, or the saved record
      // would be the empty board.
      boolean selected = !this.mBoardBtn.isSelected();
      this.mBoardBtn.setSelected(selected);
      if (selected) {
         this.mBoardLayout.setVisibility(0);
         this.mFilterLayout.setVisibility(8);
         this.updateBoardLayout();
      } else {
         this.mBoardLayout.setVisibility(8);
         this.mBoardLayout.saveRecord();
         this.mBoardLayout.clearBoard();
         // The filter bar is restored only outside fullscreen, when it is meant to be visible, and
         // when the status dialog is missing or has douyin unchecked.
         if (!this.isFullscreen() && this.filterVisible) {
            LiveStatusDialog statusDialog = this.liveStatusDialog;
            if (statusDialog == null || !statusDialog.isPlatformChecked(PlatformType.douyin)) {
               this.mFilterLayout.setVisibility(0);
            }
         }
      }
   }

   @OnClick(2131296644)
   public void clickCacheRecorder() {
      if (!this.checkService()) {
         return;
      }

      SnService service = this.service;
      if (service != null) {
         service.startCacheRecord();
      }
   }

   @OnClick(2131296879)
   public void clickCodeBtn() {
      // The button tag holds the active RtspType; with no tag there is no code to show.
      if (this.mRtspSBtn.getTag() != null) {
         Intent intent = new Intent(this, DialogRtspSCode.class);
         intent.putExtra(IntentKey.data.getKey(), ((RtspType) this.mRtspSBtn.getTag()).toString());
         this.startActivity(intent);
      }
   }

   @OnClick(2131297104)
   public void clickDLNA() {
      this.liveConfig.showDeviceList(this.mDlnaBtn);
   }

   @OnClick(2131296957)
   public void clickDanmuBtn() {
      if (!LiveUtils.checkLogin(this)) {
         return;
      }

      if (!VipHelper.checkFeature(this, FeatureType.DanmuGet)) {
         return;
      }

      DialogHelper.showSafely(this.danmuDialog);
   }

   @OnClick(2131297327)
   public void clickFullscreenBtn() {
      // Toggles fullscreen; the hint appears only on entering it. It is placed at half the stored
      // screen width, e.g. 540 for a width of 1080.
      this.setFullScreen(!this.isFullscreen());
      if (AppConfig.isFullscreenHintEnabled() && this.isFullscreen()) {
         com.androidadvance.topsnackbar.d_2.b(this.mOutsideLayout, this.screenSize2.x / 2,
               this.getString(R.string.toast_full_screen_outfull));
      }
   }

   @OnClick(2131297420)
   public void clickHdmiOut() {
      if (this.isBlackScreen()) {
         this.setBlackScreen(false);
         return;
      }

      if (this.checkService()) {
         this.setHdmiOut(!this.isHdmiOut());
      }
   }

   @OnClick(2131298223)
   public void clickLeftNameCode() {
      Intent intent = new Intent(this, DialogQRCode.class);
      intent.putExtra(IntentKey.url.getKey(), this.currentUrl);
      this.startActivity(intent);
   }

   @OnClick(2131297294)
   public void clickMoreFilter() {
      View mMoreFilterView = this.mMoreFilterView;
      mMoreFilterView.setSelected(!mMoreFilterView.isSelected());
      if (this.mMoreFilterView.isSelected()) {
         this.mFilterRecycler.setVisibility(0);
      } else {
         this.mFilterRecycler.setVisibility(8);
      }
   }

   @OnClick(2131298574)
   public void clickPlay() {
      // As in the other stream controls, a tap while the screen is black only turns black screen
      // off and does nothing else.
      if (this.isBlackScreen()) {
         this.setBlackScreen(false);
         return;
      }

      // While live, Play stops streaming, choosing the stop path by push mode; otherwise it
      // refreshes and shows the status dialog.
      if (this.isLiving()) {
         if (this.isPush) {
            this.stopPushing();
         } else {
            this.stopLive(false);
         }
      } else {
         this.refreshLiveStatus();
         DialogHelper.showSafely(this.liveStatusDialog);
      }
   }

   @OnClick(2131298846)
   public void clickRecord() {
      if (this.isBlackScreen()) {
         this.setBlackScreen(false);
         return;
      }

      if (this.service != null) {
         if (!this.isRecording()) {
            // With the guide enabled and the first-record flag still at its default true, the
            // guide message replaces the start and no recording begins on this tap.
            if (AppConfig.isRecordGuideEnabled() && PrefsStore.getBoolean(PrefKey.plusFirstRecord, true)) {
               this.sendMessageWithObj(10, null);
               return;
            }

            this.startRecord();
            this.reportEvent(LiveReporter.Event.record, null);
         } else {
            // A cache recording is stopped through its own call; both paths then mark recording as
            // stopped and report it.
            if (this.isCacheRecording()) {
               this.service.stopCacheRecord();
            } else {
               this.service.stopRecord();
            }

            this.updateRecordState(false);
            this.reportEvent(LiveReporter.Event.stopRecord, null);
         }
      }
   }

   @OnClick(2131298956)
   public void clickRtmp() {
      if (this.isBlackScreen()) {
         this.setBlackScreen(false);
         return;
      }

      // A selected button means RTMP is running: the tap refreshes the source list when a service
      // exists and shows the dialog instead of starting again.
      if (this.mRtmpBtn.isSelected()) {
         SnService service = this.service;
         if (service != null) {
            this.updateRtmpDialog(service.getRtmpSources());
         }

         DialogHelper.showSafely(this.dialog);
      } else {
         this.startRtmp();
      }
   }

   @OnClick(2131298971)
   public void clickRtspS() {
      if (this.isBlackScreen()) {
         this.setBlackScreen(false);
         return;
      }

      // Stopping uses the type stored in the tag; starting always uses RtspS.
      if (this.mRtspSBtn.isSelected()) {
         this.stopRtsp((RtspType) this.mRtspSBtn.getTag());
      } else {
         this.startRtsp(RtspType.RtspS);
      }
   }

   @OnClick(2131299157)
   public void clickSettingsBtn() {
      this.showSettings();
   }

   @OnClick(2131299167)
   public void clickShareScreen() {
      if (this.isBlackScreen()) {
         this.setBlackScreen(false);
         return;
      }

      if (!LiveUtils.checkScreenShare(this)) {
         return;
      }

      if (this.checkService()) {
         // In push mode, or when a Screen input already exists, the panel opens directly;
         // otherwise a screen capture request is made first.
         if (this.isPush) {
            this.showShareScreen();
         } else if (this.indexOfInput(InputType.Screen) != -1) {
            this.showShareScreen();
         } else {
            this.requestScreenCapture(234);
         }
      }
   }

   @OnClick(2131299185)
   public void clickSkinBtn() {
      this.showSkin();
   }

   @OnClick(2131299622)
   public void clickTouch() {
      if (this.isBlackScreen()) {
         this.setBlackScreen(false);
         return;
      }

      if (!LiveUtils.checkLogin(this)) {
         return;
      }

      if (this.checkService()) {
         this.prepareTouch();
         // The tag is set before switching, and touch mode gets true only outside push mode.
         this.mTouchBtn.setTag(Boolean.TRUE);
         this.switchTouchMode(!this.isPush);
      }
   }

   @OnClick(2131299637)
   public void clickTransportBtn() {
      this.setTransportVisible(!this.isTransportVisible());
   }

   private static enum PlayState {
      playing,
      stopped,
      loading;
   }
}

package com.hm.live.ui.activity.v88;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base2.BaseCompatActivity;
import app.modelist.ModeStateBinder;
import butterknife.BindView;
import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.listener.IndexedListener;
import app.dispatch.IntTextListener;
import app.dispatch.ItemListener;
import app.dispatch.ListChangeListener;
import app.listener.NoticeListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ResetListener;
import app.listener.SizeListener;
import callbacks.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;
import account.ChatMessage;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.ui.activity.PickPngsActivity;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.GiftAdapter;
import com.hm.live.ui.mode.VipHolder;
import com.hm.live.ui.widgets.func.DanmuDialog;
import com.hm.live.ui.widgets.func.XiangXinVideoFilterDialog;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.PrefsStore;
import app.config2.AppConfig;
import app.config2.PrefKey;
import app.danmu.DanmuController;
import app.danmu.DanmuMessageHelper;
import device.DeviceHelper;
import app.crop.CacheRecorder;
import app.crop.PicsDialog;
import app.config3.DirectorScene;
import app.stream.EncoderConfig;
import app.live.model.FeatureType;
import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import app.listener.AccountListener;
import app.listener.CallbackD;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import listeners.NoticeCallback;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import listeners.SizeCallback;
import app.listener.SoundEffectListener;
import app.listener.StateListener;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;
import app.listener.TextListener2;
import listeners.ViewStateListener;
import model.IntentKey;
import model.ListUtils;
import app.model3.RoomType;
import app.config.ModeAdapter;
import org.json.JSONException;
import app.callback.OverlayController;
import app.scene.SceneFactory;
import app.model4.TaskState;
import app.stream.TransitionType;
import app.util2.DialogHelper;
import app.util2.LiveUtils;
import app.util2.MlpStartRequest;
import app.util2.SourceHelper;
import app.util2.VipHelper;

/**
 * V88导播模式
 */
public class V88HorizontalDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener,
        RectListener, ReservedListener, TextKeyListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener,
        PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener,
        PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener,
        UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener,
        NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, ViewStateListener, StateListener, ItemListener, SizeCallback,
        TripleListener, FinishListener, HdmiListener, CaptureSink, DeviceHelper, NoticeCallback, TextKeyTypeListener {
    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;
    @BindView(R.id.mode_recycleView)
    RecyclerView mDirectedRecyclerview;
    @BindView(R.id.os_recycleView)
    RecyclerView mOSRecycleView;
    @BindView(R.id.black_btn)
    ImageView mBlackBtn;
    @BindView(R.id.black_btn_text)
    TextView mBlackBtnText;
    @BindView(R.id.btn_cache_recorder)
    View mCacheRecorderBtn;
    @BindView(R.id.bad_network_tip)
    TextView mBadNetTip;
    @BindView(R.id.bad_network_tip_icon)
    ImageView mBadNetTipIcon;

    @BindView(R.id.danmu_btn_lyt)
    View mDanmuBtnLyt;

    @BindView(R.id.recycleview2)
    ListView mGiftListView;
    @BindView(R.id.danmu_content)
    TextView mDanmuContent;
    @BindView(R.id.danmu_status)
    TextView mDanmuStatusText;

    private CacheRecorder cacheRecorder;
    PicsDialog imageDialog;
    private DamakuAdapter damakuAdapter;
    private GiftAdapter giftAdapter;
    private List<ChatMessage> danmuList;
    TimerTask refreshTask;
    Timer refreshTimer2;
    XiangXinVideoFilterDialog videoFilterDialog;
    DanmuDialog danmuDialog;
    LiveStatusDialog statusDialog;

    String currentPath;
    VipHolder vipHolder;
    ModeStateBinder<V88ViewHolder> adapter;
    boolean isFirstLaunch = true;
    private List<DirectorScene> sourceItems = new ArrayList<>();
    private List<DirectorScene> activeSources = new ArrayList<>();
    private ModeAdapter modeAdapter;
    private SurfaceView previewSurface;
    private Dialog atmosphereDialog;
    List<CustomPlayModeRecord> playModeRecords = new ArrayList<>();
    private TaskState liveConfig;
    OverlayController controller;
    MlpStartRequest interactHandler;
    boolean isConnected;
    int currentPosition;
    private boolean exitRequested = false;
    /**
     * -1 marks these values as not yet set.
     */
    private int bitrate = -1;
    private int bitrateBackup = -1;
    private int lastPosition = -1;
    private int dlnaIndex = -1;
    private int sourceIndex = -1;
    /**
     * Offset added to every bitrate slider value (progress * 100 + bitrateBase).
     */
    private int bitrateBase = 0;
    private Map<Integer, V88ViewHolder> viewHolderMap = new HashMap<>();
    private Set<Integer> filterCheckedIndexes = new HashSet<>();
    private TimerTask netCheckTask;
    private int maxDanmuCount = 5;
    private String danmuAddress;
    private Point screenSize = new Point();
    private boolean directing = false;
    int retryCount = 0;
    private boolean highBitrateMode;

    public enum ErrorKind {
        netError,
        pushError,
        netState,
        addrAccupy
    }

    private enum PlayState {
        playing,
        stopped,
        loading
    }

    private void initSettingsDialog() {
        // Everything below runs once per activity, on the first call, including the danmu and pngs
        // setup. Later calls reuse the same dialog.
        if (cacheRecorder == null) {
            cacheRecorder = new CacheRecorder(this);
            cacheRecorder.setSnService(service);
            cacheRecorder.setScreenMode(getDirectorMode());
            // With no saved preference, the border defaults to off and the logo to on.
            cacheRecorder.setSourceModeBorder(PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false));
            cacheRecorder.setModeSwitch(SourceHelper.getTransitionType());
            cacheRecorder.setCacheRecorderLogoChecked(PrefsStore.loadBooleanForDefault(PrefKey.setCahceRecorderLogoCheck, true));
            cacheRecorder.setSettingListener(new CacheRecorder.RecordSettingListener() {
                @Override
                public void onMirrorAngleChanged(int data) {
                    EncoderConfig.MirrorMode mirror = EncoderConfig.MirrorMode.fromValue(data);
                    SourceHelper.saveMirrorAngle(mirror);
                    // The mirror choice is saved even without a service. It reaches the live
                    // encoder only when both the service and its config exist.
                    if (service != null) {
                        EncoderConfig config = service.getEncoderConfig();
                        if (config != null) {
                            config.setProfileLevel(mirror);
                        }

                    }
                }

                @Override
                public void onSourceBorderChanged(boolean data) {
                    PrefsStore.saveBooleanFor(PrefKey.setBoarderCheck, data);
                    applyBoarderSetting();
                }

                @Override
                public void onModeSwitched(int data) {
                    TransitionType type = TransitionType.fromId(data);
                    // The transition type is saved regardless. It reaches the encoder only when a
                    // service and its config exist.
                    SourceHelper.saveTransitionType(type);
                    if (service != null) {
                        EncoderConfig config = service.getEncoderConfig();
                        if (config != null) {
                            config.setTransitionType(type);
                        }
                    }
                }

                @Override
                public void onCacheRecorderChanged(boolean flag) {
                    setCacheRecorder(flag);
                }

                @Override
                public void onCacheRecorderLogoChanged(boolean flag) {
                    setCacheRecorderLogoEnabled(flag);
                }

                @Override
                public void onSeekStart(CacheRecorder.SettingItem item) {
                }

                @Override
                public void onSeekProgress(CacheRecorder.SettingItem item, int progress, boolean fromUser) {
                    //同步进度
                    if (fromUser && service != null) {
                        if (item == CacheRecorder.SettingItem.bitrate) {
                            // Slider steps are 100 apart and offset by bitrateBase, so progress 30
                            // with bitrateBase 0 shows 3000. Only the label changes while
                            // dragging; nothing is saved or sent to the encoder here.
                            int rate = progress * 100 + bitrateBase;
                            cacheRecorder.setBitrateText(rate);
                        }
                    }
                }

                @Override
                public void onSeekStop(CacheRecorder.SettingItem item) {
                    if (item == CacheRecorder.SettingItem.bitrate) {
                        //保存码率设置
                        int rate = cacheRecorder.getProgress(CacheRecorder.SettingItem.bitrate) * 100 + bitrateBase;
                        HmLogger.logDebug(getClassTag(), "update rate=" + rate);
                        cacheRecorder.setBitrateText(rate);
                        if (highBitrateMode) {
                            PrefsStore.saveIntFor(PrefKey.recordOutBitrate, rate);
                        } else {
                            PrefsStore.saveIntFor(PrefKey.outBitrate, rate);

                        }
                        HmLogger.logDebug(getClassTag(), "save rate=" + rate);
                        service.updateBitrate(SourceHelper.toByteRate(rate));
                    }
                }
            });
            cacheRecorder.setMirrorAngle(SourceHelper.getMirrorAngle());
            // The layout for the director mode is applied to the dialog window only after all
            // settings and listeners are set.
            DialogHelper.applyV88Layout(cacheRecorder.getWindow(), getDirectorMode());

            // The danmu row starts hidden and is shown again only when danmu is enabled, so it
            // never shows otherwise.
            mDanmuBtnLyt.setVisibility(View.GONE);
            hideDanmuViews();
            if (AppConfig.danmuEnabled) {
                mDanmuBtnLyt.setVisibility(View.VISIBLE);
                setPlayingState2(true);
                //根据长短宽度适当调整弹幕宽度
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DanmuMessageHelper.adjustDanmuWidth(screenSize, mRecyclerView, mGiftListView, mDanmuStatusText, mDanmuContent);
                    }
                }, 500);
                if (getIntent().hasExtra(IntentKey.pushRoomType.getKey())) {
                    // Enum.valueOf accepts only an exact constant name. An extra that is present
                    // but holds another string throws IllegalArgumentException, and a null string
                    // throws NullPointerException.
                    RoomType type = RoomType.valueOf(getIntent().getStringExtra(IntentKey.pushRoomType.getKey()));
                    HmLogger.logDebug(getClassTag(), "pushRoomType=" + type);
                    DanmuController.getInstance().setPlatform(type);
                }
                // The danmu dialog is created only when danmu is enabled; otherwise danmuDialog
                // stays null.
                initDanmuDialog();
            }
            if (AppConfig.pngsEnabled) {
                cacheRecorder.setPngsListener(new CacheRecorder.PngsCheckListener() {
                    @Override
                    public void onSelect(boolean flag) {
                        // Login and VIP are checked only when switching on. Switching off is
                        // always saved. A failed VIP check closes the dialog and saves nothing.
                        if (flag) {
                            if (!LiveUtils.requireLogin(V88HorizontalDirectedLiveActivity.this)) {
                                return;
                            }
                            //vip功能
                            if (!VipHelper.checkVipFunc(V88HorizontalDirectedLiveActivity.this, FeatureType.PngsTransition)) {
                                DialogHelper.dismissDialogSafely(cacheRecorder);
                                return;
                            }
                        }
                        cacheRecorder.savePngs(cacheRecorder.getPngsItem(), flag);
                    }

                    @Override
                    public void onPreview(boolean flag) {
                        // The dialog is closed before the login and VIP checks, so it stays closed
                        // even when those checks stop the preview.
                        DialogHelper.dismissDialogSafely(cacheRecorder);
                        if (!LiveUtils.requireLogin(V88HorizontalDirectedLiveActivity.this)) {
                            return;
                        }
                        //vip功能
                        if (!VipHelper.checkVipFunc(V88HorizontalDirectedLiveActivity.this, FeatureType.PngsTransition)) {
                            return;
                        }
                        Intent intent = new Intent(V88HorizontalDirectedLiveActivity.this, PickPngsActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(), false);
                        intent.putExtra(IntentKey.flag.getKey(), flag);
                        // 226 is the request code that ties the picker's result back to this
                        // launch.
                        startActivityForResult(intent, 226);
                    }
                });
                // Only VIP users get the saved pngs item pushed to the stream. Everyone else has
                // it stored as disabled, so the feature cannot stay on after access is lost. A
                // JSONException from getName only skips the log line; the push still happens.
                if (VipHelper.hasVipAccess(FeatureType.PngsTransition)) {
                    try {
                        HmLogger.logDebug(getClassTag(), "setPngsService:" + cacheRecorder.getPngsItem().getName());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    cacheRecorder.pushPngs();
                } else {
                    cacheRecorder.savePngs(cacheRecorder.getPngsItem(), false);
                }
            }
        }
    }

    private void initDirectedList() {
        // The list is cleared before refilling, so repeated calls do not duplicate records.
        playModeRecords.clear();
        playModeRecords.addAll(ListUtils.getPlayModeRecords());
        controller = new OverlayController(V88HorizontalDirectedLiveActivity.this, service, mOSRecycleView, false);
        controller.setConfig(getDirectorMode());
        controller.setSource(10);
        controller.setHandler(messageHandler);
        controller.init(R.layout.item_live6_overlays, false);
        activeSources.addAll(ListUtils.getActiveSources());
        adapter = new ModeStateBinder<>();
        sourceItems.clear();
        sourceItems.addAll(ListUtils.getSourceItems());
        // The adapter is built over the scene list and then given the play mode records. Both
        // lists are refilled above before this point.
        modeAdapter = new ModeAdapter(this, sourceItems);
        modeAdapter.setItems(playModeRecords);
        mDirectedRecyclerview.setAdapter(modeAdapter);
        // GridLayoutManager extends LinearLayoutManager. With horizontal orientation the span
        // count of 2 gives two rows that scroll sideways.
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(this, 2);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Child views go back to the shared pool when the RecyclerView is detached from the
        // window.
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        mDirectedRecyclerview.setLayoutManager(linearLayoutManager);
        modeAdapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int pos, Object item) {
                // Templates are applied straight away. Any other scene only becomes the ready
                // mode, and switchSwitch is called only while not connected.
                DirectorScene source = (DirectorScene) item;
                if (source.isTemplate()) {
                    applySourceItem(source, false);
                } else {
                    adapter.setReadyMode(source);
                    if (!isConnected) {
                        switchSwitch();
                    }
                }
            }
        });
        modeAdapter.setOnItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(View view, int position, Object item) {
                // Template selection behaves like a click. Other scenes report status 13 unless
                // SceneFactory.isStateH holds for them.
                DirectorScene source = (DirectorScene) item;
                if (source.isTemplate()) {
                    applySourceItem(source, false);
                } else {
                    if (!SceneFactory.isStateH(source)) {
                        sendStatus(13, source);
                    }
                }
            }
        });
        // This must run after modeAdapter is assigned above. The binder is created earlier, while
        // modeAdapter is still unset.
        adapter.setHolders(viewHolderMap);
        adapter.setModeSource(modeAdapter);
        adapter.setItems(activeSources);
    }

    private void releaseOverlay() {
        if (imageDialog != null) {
            imageDialog.clearPics();
            imageDialog.setSourceIdValue(null);
            imageDialog.setSourceNameText(null);
        }
    }

    private void showBadNetTip(int icon, int color) {
        //避免在没有直播期间显示此tips
        HmLogger.logDebug(getClassTag(), "show bad tips,isPush=" + directing);
        if (directing) {
            // The icon tip and the text tip are mutually exclusive. This shows the icon and hides
            // the text, and showPushErrorTip does the reverse. Both then send 242 to
            // messageHandler.
            mBadNetTip.setVisibility(View.GONE);
            mBadNetTipIcon.setImageResource(icon);
            // MULTIPLY tints the icon by multiplying each pixel channel with the given color.
            mBadNetTipIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            mBadNetTipIcon.setVisibility(View.VISIBLE);
            sendEmptyMessage(messageHandler, 242);
        }
    }

    /**
     * 切换黑幕按钮的选择效果
     */
    private void setBlackBtnSelected(boolean selected) {
        mBlackBtn.setSelected(selected);
        mBlackBtnText.setSelected(selected);
    }

    private void initDanmuDialog() {
        if (danmuDialog == null) {
            vipHolder = new VipHolder(mDanmuBtnLyt);
            danmuDialog = new DanmuDialog(this);
            danmuDialog.setListener(new DanmuDialog.DanmuDialogListener() {
                @Override
                public void onStateChanged(boolean state) {
                }

                @Override
                public void onRoomUrlInput(boolean newFlag, String urlText) {
                    // newFlag false clears all danmu data and resumes the playing state.
                    // danmuList, damakuAdapter and giftAdapter must be non-null by the time this
                    // fires.
                    if (!newFlag) {
                        setPlayingState2(true);
                        //初始化弹幕数据
                        damakuAdapter.clearItems();
                        danmuList.clear();
                        giftAdapter.setItems(danmuList);
                        mDanmuStatusText.setText(null);
                    } else {
                        setPlayingState2(false);
                    }
                }
            });
        }
    }

    private void initRtmpRecordListener() {
        interactHandler = new MlpStartRequest(this, getDirectorMode(), 10);
        interactHandler.setPromptListener(new MlpStartRequest.PromptOkListener() {
            @Override
            public void onPromptOk() {
                setMlpRequesting(false);
            }
        });
        interactHandler.setListener(new RtmpListener() {
            @Override
            public void onRtmpsLoaded(List<RtmpRecord> addresses) {
                // The result is dropped when messageHandler is null. Loading is dismissed and the
                // request flag reset only if the loading view is still showing.
                if (messageHandler != null) {
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isLoadingShowing()) {
                                dismissLoading();
                                setMlpRequesting(false);
                            }
                        }
                    });

                }
            }

            @Override
            public void onRtmpError(String reason) {
                if (messageHandler != null) {
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Unlike the success path, loading is dismissed whether or not it is
                            // showing, and button tags are cleared before the error toast.
                            dismissLoading();
                            clearButtonTags();
                            showErrorToast(reason);
                        }

                    });
                }
            }
        });
    }

    private void clearSelectedItem(int pos) {
        filterCheckedIndexes.remove(pos);
        // pos is boxed to an Integer, so this removes the value pos from the set, not an element
        // at an index. Removing an absent value is a no-op.
        getViewHolder(pos).index.setSelected(false);
    }

    private void showPushErrorTip(ErrorKind netState, String msg, int color) {
        //避免在没有直播期间显示此tips
        HmLogger.logDebug(getClassTag(), "show bad tips,isPush=" + directing);
        if (directing) {
            // The same message text is both shown and reported as a pushError event. Nothing is
            // reported while not directing.
            mBadNetTip.setText(msg);
            reportStatus(LiveReporter.ReportEvent.pushError, msg);
            mBadNetTipIcon.setVisibility(View.GONE);
            mBadNetTip.setBackgroundColor(color);
            mBadNetTip.setVisibility(View.VISIBLE);
            sendEmptyMessage(messageHandler, 242);
        }
    }

    private void setCacheRecorder(boolean flag) {
        if (service != null) {
            if (flag) {
                // The button tag records the recorder state: true while recording, null once
                // stopped. Without a service, neither the recorder nor the button changes.
                service.startCacheRecorder(service.getDotVideoPath(), ShowLiveSettings.getCacheRecorderTime());
                mCacheRecorderBtn.setVisibility(View.VISIBLE);
                mCacheRecorderBtn.setTag(true);
            } else {
                service.stopCacheRecorder();
                mCacheRecorderBtn.setVisibility(View.GONE);
                mCacheRecorderBtn.setTag(null);
            }
        }
    }
}

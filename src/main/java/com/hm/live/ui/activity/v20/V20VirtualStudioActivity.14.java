package com.hm.live.ui.activity.v20;

import android.content.Intent;
import android.graphics.Point;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import com.hm.live.R;
import com.hm.live.mode.GameRecord;
import com.hm.live.mode.PictureRecord;
import com.hm.live.mode.SysTimeRecord;
import com.hm.live.mode.TextRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.mode.VoteRecord;
import com.hm.live.mode.os.TextGroupRecord;
import com.hm.live.mode.woao.WoaoLogoRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.daobo3.DirectedLiveViewHolder3;
import com.hm.live.ui.adapter.PopBgAdapter;
import com.hm.live.ui.adapter.daobo3.DirectedOsAdapter3;
import com.hm.live.ui.utils.floater.PopSurfaceView2;
import com.hm.live.ui.widgets.func.GameDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.serenegiant.usb.USBMonitor;

import app.audio.type.InputType;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

import app.config2.AppConfig;
import app.config2.PrefKey;

import app.base2.BaseCompatActivity;
import model.IntentKey;

import app.dispatch.UserViewListener;
import log.StatusListener;
import app.dispatch.ItemListener;
import app.dispatch.MessageListener;
import app.dispatch.ListChangeListener;
import app.listener.IndexedListener;
import app.listener.ResetListener;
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
import app.dispatch.CaptureSink;
import app.dispatch.TextListener;
import app.dispatch.HdmiListener;
import app.listener.ReadyListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.TextOnlyListener;
import app.listener.RangeListener;
import app.dispatch.TimeListener;
import app.dispatch.VideoViewListener;
import app.listener.SizeListener;

import helper.DeviceHelper;
import app.util2.KeyUtils;
import app.util2.DlnaPresenter;
import app.listener.HeaderCallback;
import app.listener.MapListener;
import listener.BoundsListener;
import app.listener.StateListener;
import app.listener.SoundEffectListener;
import app.listener.KeyEventListener;
import app.listener.ItemListCallback;
import app.listener.ModeRecordListener;
import listener.ServiceListener;
import listener.UsbCallback;
import app.listener.TripleStringCallback;
import listener.MarkerCallback;
import app.listener.TextKeysListener;
import app.listener.ReservedListener;
import listener.ReportCallback;
import app.listener.RecordsListener;
import listener.TextUpdateListener;
import listener.PairStateListener;
import listener.PairInfoListener;
import listener.StudioListener;
import listener.StudioCallback;
import listener.StudioMessageListener;

import app.util3.HmLogger;
import app.util3.AppUtils;
import app.util3.PrefsStore;
import app.errors.SipErrorMessages;
import floater.PopSurfaceChecker;
import app.render.GlRenderThread;
import app.manager.ActivityStack;
import app.config3.DirectorLayout;
import live.habit.HabitLogger;
import valvivik.WoaoScoreDialog;
import account.ReportEvent;
import app.camera.model.StreamRecordSettings;
import app.feed.model.MediaRecord;
import app.feed.model.ShareType;
import app.stream.SourceRecord;
import app.stream.VideoFilterRecord;
import app.device.model.DevRecord;

/**
 * 虚拟演播室活动页面类，继承自BaseCompatActivity，实现了多个监听接口。
 * 该类主要负责处理虚拟演播室的各种逻辑，包括界面初始化、事件处理等。
 */
public class V20VirtualStudioActivity extends BaseCompatActivity implements VideoViewListener,
        HeaderCallback, TextListener, FlagListener, RectListener,
        ReservedListener, StudioMessageListener, MarkerCallback, AudioCaptureListener,
        StringListener, RecordsListener, StudioListener, TextUpdateListener, StatusListener, ValueListener,
        FloatListener, ItemListCallback, PairInfoListener, ModeRecordListener, IntTextListener, PairStateListener,
        SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener,
        ReadyListener, DeviceListener, SizeListener, ServiceListener, UserViewListener, SurfaceListener, TimeListener,
        FlagIndexListener, RangeListener, ReportCallback, ListChangeListener, IndexedListener, StateListener,
        BoundsListener, FinishListener, HdmiListener, CaptureSink, KeyEventListener,
        TextKeysListener, StudioCallback, DeviceHelper, ItemListener, UsbCallback,
        TripleStringCallback, MessageListener {

    // 界面中的UI元素
    @BindView(R.id.container)
    FrameLayout mContainer;


    @BindView(R.id.bg_btn)
    ImageView mBgBtn;

    private SourceRecord selectedSource;
    DirectedOsAdapter3 osAdapter;
    /**
     * Surfaces from the floating window are reattached on resume only while this is true.
     */
    private boolean isRunning = false;
    boolean isDualMode;
    boolean isPreviewing;
    boolean isVertical;

    private LiveAudioDialog bgItemAdapterHolder;
    PopBgAdapter bgAdapter;
    WoaoScoreDialog liveController;
    private GameDialog gameDialog;


    private TitleRecord titleRecord;
    private SysTimeRecord sysTimeRecord;

    DlnaPresenter bottomMenu = new DlnaPresenter();

    /**
     * When this is still null, every screen-capture result is treated as refused.
     */
    private MediaProjectionManager projectionManager = null;

    /**
     * This is the time of the last back press that was not answered with the prompt.
     */
    private long lastUpdateTime = 0;

    /**
     * This is set from the 231 result before applyKey is called.
     */
    private String key;
    TimerTask pollTask;
    private Set<String> cacheIds = new HashSet<>();
    private TimerTask refreshTask;

    /**
     * 处理各个子页面返回的结果，按请求码分别处理。
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Settings are reloaded only when the result carries a true flag.
        if (requestCode == 223) {
            if (resultCode == RESULT_OK && data != null && data.getBooleanExtra(IntentKey.flag.key(), false)) {
                reloadSettings();
            }
        } else if (requestCode == 228) {
            if (resultCode == RESULT_OK && data != null) {
                WoaoLogoRecord record = (WoaoLogoRecord) data.getParcelableExtra(IntentKey.data.key());
                liveController.updateLogo(record);
                addOverlay(record);
            }
        } else if (requestCode == 229) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    WoaoLogoRecord record = (WoaoLogoRecord) data.getParcelableExtra(IntentKey.data.key());
                    liveController.updateLogo(record);
                    updateOverlay(record);
                } else if (resultCode == 255) {
                    removeOverlay(data.getStringExtra(IntentKey.id.key()));
                }
            }
        } else if (requestCode == 230) {
            // The overlay list is refreshed for any result code, with or without data.
            refreshOverlays();
        } else if (requestCode == 251) {
            if (resultCode == RESULT_OK && data != null) {
                addOverlay((TextRecord) data.getParcelableExtra(IntentKey.data.key()));
            }
        } else if (requestCode == 243) {
            if (resultCode == RESULT_OK && data != null) {
                addOverlay((TextGroupRecord) data.getParcelableExtra(IntentKey.data.key()));
            }
        } else if (requestCode == 223) {
            if (resultCode == RESULT_OK && data != null) {
                addOverlay((VoteRecord) data.getParcelableExtra(IntentKey.data.key()));
            }
        } else if (requestCode == 249) {
            if (resultCode == RESULT_OK && data != null) {
                addOverlay((GameRecord) data.getParcelableExtra(IntentKey.data.key()));
            }
        } else if (requestCode == 253) {
            if (resultCode == RESULT_OK && data != null) {
                addOverlay((PictureRecord) data.getParcelableExtra(IntentKey.data.key()));
            }
        } else if (requestCode == 247) {
            if (resultCode == RESULT_OK && data != null) {
                addOverlay((TitleRecord) data.getParcelableExtra(IntentKey.data.key()));
            }
        } else if (requestCode == 245) {
            if (resultCode == RESULT_OK && data != null) {
                addOverlay((SysTimeRecord) data.getParcelableExtra(IntentKey.data.key()));
            }
        } else if (requestCode == 250) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    updateOverlay((TextRecord) data.getParcelableExtra(IntentKey.data.key()));
                } else if (resultCode == 255) {
                    removeOverlay(data.getStringExtra(IntentKey.id.key()));
                }
            }
        } else if (requestCode == 242) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    updateOverlay((TextGroupRecord) data.getParcelableExtra(IntentKey.data.key()));
                } else if (resultCode == 255) {
                    removeOverlay(data.getStringExtra(IntentKey.id.key()));
                }
            }
        } else if (requestCode == 222) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    updateOverlay((VoteRecord) data.getParcelableExtra(IntentKey.data.key()));
                } else if (resultCode == 255) {
                    removeOverlay(data.getStringExtra(IntentKey.id.key()));
                }
            }
        } else if (requestCode == 252) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    updateOverlay((PictureRecord) data.getParcelableExtra(IntentKey.data.key()));
                } else if (resultCode == 255) {
                    removeOverlay(data.getStringExtra(IntentKey.id.key()));
                }
            }
        } else if (requestCode == 248) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    GameRecord record = (GameRecord) data.getParcelableExtra(IntentKey.data.key());
                    // 正在显示的比分与返回的是同一条时，同步到比分对话框
                    if (gameDialog != null && gameDialog.getGameRecord() != null
                            && AppUtils.isEqual(gameDialog.getGameRecord().getId(), record.getId())) {
                        gameDialog.setGameRecord(record, false);
                        if (gameDialog.isPending()) {
                            // When the score dialog has unsaved scores, its score data is copied
                            // into the returned record before updateOverlay. The overlay therefore
                            // keeps the scores entered in the dialog instead of the edited
                            // record's. The pending flag is cleared only after that copy.
                            record.setScoreData(gameDialog.getGameRecord().getScoreData());
                            gameDialog.setPending(false);
                        }
                    }
                    updateOverlay(record);
                } else if (resultCode == 255) {
                    removeOverlay(data.getStringExtra(IntentKey.id.key()));
                }
            }
        } else if (requestCode == 246) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    TitleRecord record = (TitleRecord) data.getParcelableExtra(IntentKey.data.key());
                    // 正在显示的标题样式被修改时，先隐藏并移除旧的标题
                    if (titleRecord != null && AppUtils.isEqual(titleRecord.getId(), record.getId())
                            && titleRecord.getStyleType() != record.getStyleType() && isTitleShowing()) {
                        hideTitle();
                        osAdapter.removeItem(titleRecord.getId());
                        titleRecord = null;
                    }
                    updateOverlay(record);
                } else if (resultCode == 255) {
                    removeOverlay(data.getStringExtra(IntentKey.id.key()));
                }
            }
        } else if (requestCode == 244) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    SysTimeRecord record = (SysTimeRecord) data.getParcelableExtra(IntentKey.data.key());
                    // The held system-time record is updated in place so it matches what the
                    // overlay gets. Returned records with another id are passed on without
                    // touching it.
                    if (sysTimeRecord != null && AppUtils.isEqual(sysTimeRecord.getId(), record.getId())) {
                        sysTimeRecord.copyFrom(record);
                    }
                    updateOverlay(record);
                } else if (resultCode == 255) {
                    removeOverlay(data.getStringExtra(IntentKey.id.key()));
                }
            }
        } else if (requestCode == 239) {
            if (data != null && resultCode == RESULT_OK) {
                // This result reads the record from the serializable key, not the data key used by
                // the other overlay results.
                updateOverlay((GameRecord) data.getParcelableExtra(IntentKey.serializable.key()));
            }
        } else if (requestCode == 238) {
            if (resultCode == RESULT_OK && data != null) {
                // If the index extra is missing, index 0 is selected. Nothing happens when no
                // score dialog exists.
                int index = data.getIntExtra(IntentKey.data.key(), 0);
                if (gameDialog != null) {
                    gameDialog.setSelectedIndex(index);
                }
            }
        } else if (requestCode != 237) {
            if (requestCode == 241) {
                if (resultCode == RESULT_OK) {
                    ArrayList<String> paths = data.getStringArrayListExtra(IntentKey.path.key());
                    // A missing path list is reported with a toast instead of adding pictures.
                    if (paths != null) {
                        bgItemAdapterHolder.addPictures(paths);
                    } else {
                        showToastRes(R.string.param_error);
                    }
                }
            } else if (requestCode == 240) {
                if (resultCode == RESULT_OK) {
                    ArrayList<String> paths = data.getStringArrayListExtra(IntentKey.path.key());
                    if (paths != null) {
                        addBackgroundImages(paths);
                    }
                }
            } else if (requestCode == 236) {
                // 屏幕录制授权结果
                if (resultCode == RESULT_OK) {
                    // The screen-capture permission result is used only when the manager was set
                    // earlier. The early return skips both the source removal and the denial toast
                    // below. This also holds when service is null, in which case nothing at all is
                    // started.
                    MediaProjectionManager manager = projectionManager;
                    if (manager != null) {
                        MediaProjection mediaProjection = manager.getMediaProjection(resultCode, data);
                        if (service != null) {
                            DisplayMetrics metrics = new DisplayMetrics();
                            // Capture is sized by the density of the default display, read at the
                            // moment permission is granted.
                            getWindowManager().getDefaultDisplay().getMetrics(metrics);
                            service.startScreenCapture(mediaProjection, metrics.densityDpi);
                            showToast(getString(R.string.screen_record_tip));
                        }
                        return;
                    }
                }
                // 未授权时移除屏幕源
                int index = findSourceIndex(InputType.Screen);
                if (index != -1) {
                    removeSource(index);
                }
                showToast(getString(R.string.screen_record_not_permission));
            } else if (requestCode == 234) {
                // This works like the 236 branch but never removes a screen source and shows no
                // success toast. Only a refusal or a missing manager gives the denial toast.
                if (resultCode == RESULT_OK) {
                    MediaProjectionManager manager = projectionManager;
                    if (manager != null) {
                        MediaProjection mediaProjection = manager.getMediaProjection(resultCode, data);
                        if (service != null) {
                            DisplayMetrics metrics = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(metrics);
                            service.startScreenCapture(mediaProjection, metrics.densityDpi);
                        }
                        return;
                    }
                }
                showToast(getString(R.string.screen_record_not_permission));
            } else if (requestCode == 235) {
                if (resultCode == RESULT_OK) {
                    String path = data.getStringExtra(IntentKey.path.key());
                    // An index of -1 means the extra was absent. The path is then rejected with a
                    // toast posted through uiHandler.
                    int index = data.getIntExtra(IntentKey.index.key(), -1);
                    if (index != -1) {
                        setSourcePath(index, path);
                    } else {
                        postToast(uiHandler, R.string.param_error);
                    }
                }
            } else if (requestCode == 233) {
                if (resultCode == RESULT_OK) {
                    ArrayList<String> paths = data.getStringArrayListExtra(IntentKey.path.key());
                    int index = data.getIntExtra(IntentKey.index.key(), -1);
                    // isAdd defaults to true. An index must still be present even when pictures
                    // are only added and the index is not used.
                    boolean isAdd = data.getBooleanExtra(IntentKey.state.key(), true);
                    if (index != -1) {
                        if (isAdd) {
                            addPictureSources(paths);
                        } else {
                            setSourcePictures(index, paths);
                        }
                    } else {
                        postToast(uiHandler, R.string.param_error);
                    }
                }
            } else if (requestCode == 231 && resultCode == RESULT_OK) {
                // The key field is set before applyKey is called.
                key = data.getStringExtra(IntentKey.data.key());
                service.applyKey();
            }
        }
    }

    /**
     * 此方法用于处理返回事件的回调函数。
     * <p>
     * 当用户点击返回按钮时，会执行此方法。
     */
    @OnClick(R.id.back)
    public void onBack() {
        showPrompt(0, null);
    }

    /**
     * 当系统检测到用户点击返回键时调用此方法。
     * <p>
     * 该方法首先获取当前时间，并与上次点击时间进行比较。如果两次点击时间间隔大于1500毫秒，则更新上次点击时间；
     * 否则，按返回按钮处理。
     */
    @Override
    public void onBackPressed() {
        // A back press only records its time; a second press within 1500 ms shows the prompt.
        // lastUpdateTime starts at 0, so the first press never prompts. Example: presses at 10000
        // and 11200 ms are 1200 ms apart and prompt; presses at 10000 and 11600 ms are 1600 ms
        // apart, so the stamp just moves to 11600. The stamp is not updated when the prompt shows,
        // so a third quick press prompts again.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastUpdateTime > 1500) {
            lastUpdateTime = currentTimeMillis;
        } else {
            showPrompt(0, null);
        }
    }

    /**
     * 在活动创建时调用此方法。
     *
     * @param savedInstanceState 包含先前状态的Bundle对象，如果存在的话。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 有保存的实例状态时，说明是被回收后重建，记录日志
        if (savedInstanceState != null) {
            // The saved state is only logged and is not used to restore anything.
            HmLogger.logInfo(getClassTag(), "#################recovery exception");
        }

    }

    /**
     * 在Activity销毁时调用此方法。
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service is stopped after the base activity is destroyed.
        stopService();

    }

    /**
     * 当接收到HDMI源重启的通知时调用的回调方法。
     *
     * @param cameraId HDMI输入的编号。
     * @param index    源的索引。
     */
    @Override
    public void onHdmiInSourceRestart(int cameraId, int index) {
        // 发送消息到UI线程，通知HDMI源已重启
        sendEmptyMessage(uiHandler, 183);
    }

    /**
     * 处理按键按下事件。
     *
     * @param keyCode 按键代码，可以通过KeyEvent.KEYCODE_*来获取具体按键。
     * @param event   按键事件，包含按键的详细信息。
     * @return 如果按键事件被处理，则返回true；否则返回false。
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 处理特定按键事件
        if (handleKeyEvent(keyCode, event)) {
            // Keys taken by handleKeyEvent are consumed and logged.
            HmLogger.logDebug(getClassTag(), "keyDownRC:" + KeyEvent.keyCodeToString(keyCode)
                    + ",action=" + event.getAction() + ",event=" + KeyUtils.describeMetaState(event.getMetaState()));
            return true;
        }
        // 处理数字键盘按键事件
        if (KeyUtils.isNumPadKey(keyCode)) {
            // Number pad keys are always consumed and move focus to the filter, even when nothing
            // else handled them.
            requestFilterFocus();
            HmLogger.logDebug(getClassTag(), "keyDownNumPad:" + KeyEvent.keyCodeToString(keyCode)
                    + ",action=" + event.getAction() + ",event=" + KeyUtils.describeMetaState(event.getMetaState()));
            return true;
        }

        // 默认处理为未处理事件
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 当按键释放时调用此方法。
     *
     * @param keyCode 释放的按键码
     * @param event   按键事件，包含相关事件信息
     * @return 如果按键被成功处理则返回true，否则返回false
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 处理数字键盘按键
        if (handleKeyCodeShortcut(keyCode, event)) {
            // Shortcut keys are consumed on release and also move focus to the filter.
            requestFilterFocus();
            HmLogger.logDebug(getClassTag(), "keyUpNumPad:" + KeyEvent.keyCodeToString(keyCode)
                    + ",action=" + event.getAction() + ",event=" + KeyUtils.describeMetaState(event.getMetaState()));
            return true;
        }
        // 调用父类实现
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 在活动恢复时调用此方法。此方法主要处理在活动重新进入前台时需要执行的恢复逻辑。
     */
    @Override
    protected void onResume() {
        // The render thread is told about the resume before the base activity resumes.
        GlRenderThread.onUiResume();
        super.onResume();

        // 检查是否可以显示画中画模式
        if (PopSurfaceChecker.canShowPopSurface()) {
            // Surfaces are taken back from the floating window whenever it may be shown, even when
            // they are not reattached. The window is removed afterwards in every case.
            Map<String, Object> result = PopSurfaceView2.getInstance(app).detachSurfaces();
            // 检查是否正在运行、容器是否存在、以及获取结果是否有效
            if (isRunning && mContainer != null && result != null) {
                // The arrays are read at slots 0 to 2. A surface at a slot is expected to come
                // with its size at the same slot.
                SurfaceView[] views = (SurfaceView[]) result.get("views");
                Point[] sizes = (Point[]) result.get("points");
                // 设置主视图
                SurfaceView mainView = (SurfaceView) result.get("mainView");
                if (mainView != null) {
                    setPreviewView(mainView);
                    updateViewSize();
                }
                // 添加第一个视频视图
                if (views[0] != null && getViewHolder(0) != null) {
                    addViewHolderSurface(0, getSourceItem(0), views[0], sizes[0].x, sizes[0].y, true);
                }
                // 添加第二个视频视图
                if (views[1] != null && getViewHolder(1) != null) {
                    addViewHolderSurface(1, getSourceItem(1), views[1], sizes[1].x, sizes[1].y, true);
                }
                // 添加第三个视频视图
                if (views[2] != null) {
                    // Slot 2 gets its filter check and selection synced to whether its stream is
                    // active. This happens before the surface is attached, and even when it has no
                    // view holder.
                    if (isStreamActive(2)) {
                        setVideoFilterChecked(2, true);
                        selectSlot(2);
                    } else {
                        setVideoFilterChecked(2, false);
                        deselectSlot(2);
                    }
                    if (getViewHolder(2) != null) {
                        addViewHolderSurface(2, getSourceItem(2), views[2], sizes[2].x, sizes[2].y, true);
                    }
                }
            }
            PopSurfaceView2.getInstance(app).removeWindow();
        }
    }

    /**
     * 保存当前Activity的状态信息时调用此方法，这里只记录日志。
     *
     * @param outState 用于保存状态的Bundle对象。
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // This method only logs; no state is added to the bundle.
        HmLogger.logInfo(getClassTag(), "#################exception onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    /**
     * 当Activity停止时调用此方法。
     * 应用进入后台时，按设置将画面转到画中画窗口。
     */
    @Override
    protected void onStop() {
        // The render thread is told about the stop before the base activity stops.
        GlRenderThread.onUiStop();
        HmLogger.logDebug(getClassTag(), "OnStop.... isFinishing = " + isFinishing());
        super.onStop();
        // 检查应用是否已不在前台
        if (!ActivityStack.isAppInForeground(getApplicationContext())) {
            // 检查是否配置了画中画模式
            if (AppConfig.isPopSurfaceEnabled() && PrefsStore.loadBooleanForDefault(PrefKey.popSurfaceChecked, true)) {
                Map<String, Object> result = detachSurfaces();
                PopSurfaceView2 popView = PopSurfaceView2.getInstance(app);
                SurfaceView[] views = (SurfaceView[]) result.get("views");
                SourceRecord[] items = (SourceRecord[]) result.get("records");
                Point[] points = (Point[]) result.get("points");
                // The vertical flag selects the layout the floating window restores.
                DirectorLayout mode = isVertical ? DirectorLayout.VerticalVirtual : DirectorLayout.Virtual;

                // 开始画中画视图
                popView.startPop(views, items, points, V20VirtualStudioActivity.class, isVertical, mode);
            }
        }
    }

    /**
     * 当推流配置映射加载完成时调用该方法。
     *
     * @param allSettings 包含所有推流设置信息的映射。
     */
    @Override
    public void onMapLoaded(Map<String, StreamRecordSettings> allSettings) {
        // 发送消息到UI线程，以处理加载完成后的逻辑
        sendMessageWithObj(uiHandler, 215, allSettings);
    }

    /**
     * 处理代码消息的函数。
     *
     * @param msg  消息内容。
     * @param code 消息对应的代码。
     */
    @Override
    public void onCodeMessage(String msg, int code) {
        // 发送消息到UI线程处理错误码
        sendMessageWithData(uiHandler, 220, code, 0, msg, null);
    }

    /**
     * 显示比例变化的提示
     *
     * @param holder     需要显示的视图持有者对象，可以为null
     * @param videoWidth 视频的宽度
     * @param videoHeight 视频的高度
     */
    public void showRatio(DirectedLiveViewHolder3 holder, int videoWidth, int videoHeight) {
        // A null holder or a config that hides ratios leaves the label unchanged. The text has the
        // form "1920 x 1080".
        if (holder == null) return;
        if (AppConfig.isRatioHidden()) return;
        holder.ratioText.setText(videoWidth + " x " + videoHeight);
        holder.ratioText.setVisibility(View.VISIBLE);
    }

    /**
     * 当文本发生变化时调用此方法。
     *
     * @param text 变化后的文本内容。
     */
    @Override
    public void onTextChanged(String text) {
    }

    /**
     * 当接收到配对信息时调用此方法。
     *
     * @param id   配对的ID
     * @param name 配对的名称
     */
    @Override
    public void onPair(String id, String name) {
    }

    /**
     * 当用户界面准备就绪时调用此方法。
     *
     * @param record 源记录对象。
     * @param view   已准备好的View对象。
     */
    @Override
    public void onUserViewReady(SourceRecord record, View view) {
        Bundle bundle = new Bundle();
        // The record tag travels under the id key.
        bundle.putString(IntentKey.id.key(), record.getTag());
        // 发送消息到UI线程，表示用户界面视图已准备就绪
        sendMessageWithData(uiHandler, 208, 0, 0, view, bundle);
    }

    /**
     * 当有配对文本更新时触发的方法。
     *
     * @param pairId   配对ID。
     * @param newText  更新的配对文本内容。
     */
    @Override
    public void onPairText(String pairId, String newText) {
        // 创建Bundle以传递配对ID
        Bundle bundle = new Bundle();
        // The pair id travels under the ip key. Sources are refreshed only after the message is
        // queued.
        bundle.putString(IntentKey.ip.key(), pairId);
        // 发送消息到UI线程，通知配对文本已更新
        sendMessageWithBundle(uiHandler, 229, newText, bundle);
        // 执行刷新源头的操作
        if (service != null) {
            service.refreshSources();
        }
    }

    /**
     * 当接收到通知时调用此方法。
     *
     * @param format 通知内容的格式。
     */
    @Override
    public void onNoticeReceived(String format) {
        // 发送消息到UI线程，将收到的通知展示在界面上
        sendMessageWithObj(uiHandler, 211, format);
    }

    /**
     * 当资源路径发生变化时调用该方法。
     *
     * @param path 新的资源路径。
     */
    @Override
    public void onPathChanged(String path) {
        // 发送消息到UI线程，更新后台图片路径
        sendMessageWithObj(uiHandler, 235, path);
    }

    /**
     * 当发生错误时调用此方法。
     *
     * @param code 错误代码，用于标识具体的错误类型。
     * @param msg  错误消息，描述错误的详细信息。
     */
    @Override
    public void onErrorCode(int code, String msg) {
        // 获取错误的提示信息
        String errorMessage = SipErrorMessages.getErrorMessage(getApplicationContext(), code, msg);
        // 在调试模式下，将错误信息发送到Toast
        if (AppConfig.debugMode) {
            // In debug mode the error text is only posted for display, and the pending source is
            // never restarted.
            sendMessageWithObj(uiHandler, 8, errorMessage);
        } else {
            // 发送错误状态到界面
            sendMessageWithObj(uiHandler, 226, errorMessage);
            // 针对特定错误码，处理待处理的源
            if (code == 408 || code == 481) {
                startPendingSource(false);
            }
        }
    }

    /**
     * 当 USB 设备发生变化时调用的回调方法。
     *
     * @param vendorId 设备的厂商 ID。
     * @param productId 设备的产品 ID。
     * @param connected 指示设备是否已连接的标志，true 表示已连接，false 表示未连接。
     * @param block 用于控制 USB 通信的控制块。
     * @param type 输入类型的枚举值，表示设备的类型。
     */
    @Override
    public void onUsbDeviceChanged(int vendorId, int productId, boolean connected, USBMonitor.UsbControlBlock block, InputType type) {
        // 发送消息到等待处理 USB 设备变化事件
        sendMessageWithData(uiHandler, 245, connected ? 1 : 0, 0, type, null);
    }

    /**
     * 当 MediaRecord 状态发生变化时调用此方法。
     *
     * @param record 媒体记录对象，包含媒体的相关信息。
     * @param state  状态描述信息，用于传递具体的状态消息。
     */
    @Override
    public void onStateMessage(MediaRecord record, String state) {
        // 验证媒体记录的有效性
        if (record != null && record.getType() == ShareType.VideoShare) {
            // Records that are null or not video shares are ignored.
            sendMessageWithObj(uiHandler, 186, state);
        }
    }

    /**
     * 当 MediaRecord 状态发生变化时调用此方法。
     *
     * @param record 媒体记录对象，包含媒体的相关信息。
     */
    @Override
    public void onState(MediaRecord record) {
        // 验证媒体记录的有效性
        if (record != null && record.getType() == ShareType.VideoShare) {
            sendEmptyMessage(uiHandler, 187);
        }
    }

    /**
     * 当录音状态发生变化时调用的回调方法。
     * 该方法通过发送消息来通知UI线程录音状态的更新。
     *
     * @param path 录音文件的路径
     * @param start 指示录音是否开始的布尔值
     */
    @Override
    public void onRecordStateChanged(String path, boolean start) {
        // start is passed as 1 or 0 with the path as the object.
        sendMessageWithData(uiHandler, 234, start ? 1 : 0, 0, path, null);
    }

    /**
     * 设置背景标签并更新相关信息。
     *
     * @param path 背景的路径。
     */
    public void setBackgroundTag(String path) {
        // 设置背景按钮的标签为指定的路径。
        mBgBtn.setTag(path);
        // 使背景适配器更新到指定的路径。
        bgAdapter.setSelectedPath(path);
        // 如果服务组件存在，则应用背景。
        if (service != null) {
            // The background is applied only when a service exists, but the habit log entry is
            // always added.
            service.applyBackground(path, true);
        }
        // 添加用户对于背景设置的日志记录。
        HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Background);
    }

    /**
     * 启动视频过滤器。
     *
     * @param index        索引值，表示要处理的视频源索引。
     * @param isUpdateMode 是否为更新模式。
     */
    public void startVideoFilter(int index, boolean isUpdateMode) {
        // 获取指定索引的视频源项
        SourceRecord item = getSourceItem(index);
        // An index with no source does nothing.
        if (item == null) return;
        HmLogger.logDebug(getClassTag(), "startVideoFilter:index=" + index + ",isUpdateMode=" + isUpdateMode);
        // 如果服务对象存在，则进行视频过滤器的设置
        if (service != null) {
            // 尝试获取已存在的视频滤镜记录
            VideoFilterRecord videoFilter = service.getVideoFilter(item.getTag());
            // 如果视频滤镜记录不存在，则新建一个
            if (videoFilter == null) {
                videoFilter = new VideoFilterRecord();
            }
            // 更新视频滤镜设置
            service.setVideoFilter(item.getTag(), videoFilter);
            // 刷新视频过滤器
            service.refreshVideoFilter(item.getTag());
            // 设置视频过滤器UI显示状态
            setVideoFilterUIOn(index, isUpdateMode);
            // 如果视频过滤器的某些属性为0，则显示视频过滤器设置对话框
            if (videoFilter.getSimilarity() == 0 || videoFilter.getBlend() == 0) {
                // A filter whose similarity or blend is 0 opens the settings dialog after it has
                // been stored and refreshed. Without a service nothing happens, not even the UI
                // change.
                showVideoFilter(item);
            }
        }
    }

    /**
     * 当源刷新时调用此方法。
     * <p>
     * 该方法通过发送消息来通知UI线程需要刷新源。
     */
    @Override
    public void onSourceRefresh() {
        sendEmptyMessage(uiHandler, 184);
    }

    /**
     * 当源更新时调用此方法。
     *
     * @param record   源更新的记录对象，包含更新的源信息。
     * @param position 源更新的位置，表示更新的源在列表中的索引。
     * @param isBroken 标记源是否已损坏。
     */
    @Override
    public void onSourceUpdated(SourceRecord record, int position, boolean isBroken) {
        // 使用消息机制发送更新源的消息，以便在UI线程中处理
        sendMessageWithData(uiHandler, 204, position, isBroken ? 1 : 0, record.getId().getKey(), null);
    }

    /**
     * 当资源列表准备就绪时调用此方法。
     *
     * @param records 可调用的记录列表，表示被触发的资源项。
     */
    @Override
    public void onItemListReady(List<DevRecord> records) {
        // 检查 records 是否为 null，若为 null 则直接返回，避免空指针异常。
        if (records == null) return;

        // 复制资源记录列表，以避免原始列表被修改。
        List<DevRecord> copyDeviceList = new ArrayList<>();
        // Each entry is copied into a new DevRecord, so changes the caller later makes to its list
        // or records do not reach the UI message.
        for (DevRecord record : records) {
            copyDeviceList.add(new DevRecord().copyFrom(record));
        }

        // 发送消息以便在UI线程中处理接收到的设备列表。
        sendMessageWithObj(uiHandler, 231, copyDeviceList);
    }


    /**
     * 定义播放状态的枚举类型。
     * 包含了播放状态、停止状态和加载状态。
     */
    private enum PlayState {
        playing,// 播放中
        stopped,// 已停止
        loading// 加载中

    }

    /**
     * 枚举类型PanelType，用于表示不同类型的面板。
     */
    private enum PanelType {
        GONE, None, Video, Mode, Bg, Overlay
    }

    /**
     * 定义虚拟演播室相关的错误类型枚举。
     */
    private enum ErrorType {
        /**
         * 网络错误
         */
        netError,
        /**
         * 推流错误
         */
        pushError,
        /**
         * 网络状态
         */
        netState,
        /**
         * 地址占用
         */
        addrAccupy
    }
}

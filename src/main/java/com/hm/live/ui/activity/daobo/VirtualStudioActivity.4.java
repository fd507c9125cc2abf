package com.hm.live.ui.activity.daobo;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;
import app.base2.BaseCompatActivity;
import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.mode.GameRecord;
import com.hm.live.mode.PictureRecord;
import com.hm.live.mode.SysTimeRecord;
import com.hm.live.mode.TextRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.mode.VoteRecord;
import com.hm.live.mode.os.TextGroupRecord;
import com.hm.live.mode.woao.WoaoLogoRecord;
import com.hm.live.ui.activity.OSGameActivity;
import com.hm.live.ui.activity.OSPicActivity;
import com.hm.live.ui.activity.OSSysTimeActivity;
import com.hm.live.ui.activity.OSTextActivity;
import com.hm.live.ui.activity.OSTextGroupActivity;
import com.hm.live.ui.activity.OSTitleActivity;
import com.hm.live.ui.activity.OSVoteActivity;
import com.hm.live.ui.adapter.DirectedOsAdapter;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.adapter.ShowOverlaysAdapter;
import com.hm.live.ui.widgets.ListSourceItemDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.hm.live.ui.widgets.func.VoteDialog;
import com.hm.live.ui.widgets.woao.WOAOOSActivity;

import app.config2.AppConfig;
import device.DeviceHelper;
import app.crop.PicsDialog;
import app.crop.PptSettingsDialog;
import app.crop.VideoSettingsDialog;
import app.config3.DirectorScene;
import app.util2.DialogHelper;
import app.util2.LayoutSizing;
import helper.MediaUtils;
import helper.SourceInterceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import app.listener.Callback;
import app.listener.CallbackD;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.KeyEventListener;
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
import app.listener.SizeListener;
import app.listener.SoundEffectListener;
import listener.StateListener;
import listener.StudioCallback;
import listener.StudioListener;
import app.listener.TextKeysListener;
import app.listener.TextListener2;
import app.listener.TripleStringCallback;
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
import app.dispatch.MessageListener;
import log.PlayerActivities;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ResetListener;
import log.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;
import model.IntentKey;
import model.MediaSlot;
import app.model3.OutputResolution;
import player.Player;
import app.scene.SceneConfig;
import app.audio.type.InputType;
import source.SourceType;
import stream.OverlayItem;
import app.stream.SourceRecord;
import app.ui.SceneAdapter;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import valvivik.WoaoScoreDialog;

public class VirtualStudioActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener,
        FlagListener, RectListener, ReservedListener, MessageListener2, MarkerCallbackC,
        AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3,
        TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3,
        ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener,
        ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener,
        PlayerActivities, StudioCallback,
        UserViewListener, SurfaceListener, TimeListener, FlagIndexListener, RangeListener,
        ReportListener2, ListChangeListener, IndexedListener, StateListener, SizeListener,
        FinishListener, HdmiListener, CaptureSink, KeyEventListener, TextKeysListener, CallbackD,
        DeviceHelper, ItemListener, StudioListener, TripleStringCallback,
        MessageListener, Callback {

    DirectedOsAdapter osAdapter;
    LiveReporter infoReporter;
    private List<OverlayItem> items;
    WoaoScoreDialog woaoHelper;
    private Dialog dialog;
    private MediaSlot[] mediaSlots;
    private boolean dragging;
    private float dragStartX;
    private float dragStartY;
    private LiveAudioDialog funcPanel;
    private Timer timer;
    private SysTimeRecord sysTimeRecord;
    private VideoSettingsDialog audioMixer;
    SourceInterceptor contentChecker;
    private int activeIndex2;

    @BindView(R.id.source_layout)
    LinearLayout mLeftLayout;
    @BindView(R.id.os_recyclerview)
    RecyclerView mOsRecyclerView;

    @BindView(R.id.fullscreen_bg_layout)
    View mScreenBgLayout;

    @BindView(R.id.text_temp)
    TextView mTempTextView;
    PptSettingsDialog pptPresenter;
    PicsDialog channelSelector;
    private OverlayItem[] overlays;
    MagicFilterRecyclerAdapter filterAdapter2;
    boolean filterVisible;
    private SourceRecord currentSource;
    VoteDialog voteDialog;
    private ListSourceItemDialog sourceDialog;
    private SceneAdapter audioController;
    boolean notifyRemoved;
    boolean enabled = true;
    private List<SceneConfig> modeList = new ArrayList<>();
    private List<SceneConfig> allModes = new ArrayList<>();
    private List<SceneConfig> fetchedScenes = new ArrayList<>();
    private Player effectConfig = new Player();
    private int lastIndex2 = -1;
    private Map<Integer, DirectedLiveViewHolder> holderMap = new HashMap<>();
    private Point containerSize = new Point();
    private boolean containerMeasured2 = false;
    private boolean focusOnDrag = false;
    private List<SourceRecord> sourceList = new ArrayList<>();

    private enum PlayState {
        playing, stopped, loading
    }

    private enum ErrorKind {
        netError, pushError, netState, addrAccupy
    }

    /**
     * Builds the three source slots, positions 0 to 2. Each holder is keyed by position in
     * holderMap, and every click or touch handler reads the record for its own position at event
     * time.
     */
    private void setupLeftHolders() {
        // The output resolution is applied before any slot is built or resized.
        OutputResolution.apply(OutputResolution.getOutResolutionValue());
        // Existing slot views are removed first so that a rebuild does not stack duplicates.
        // holderMap entries are replaced by key.
        mLeftLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < 3; i++) {
            View v = inflater.inflate(R.layout.item_directed_live_left, null);
            final DirectedLiveViewHolder holder = new DirectedLiveViewHolder(v);
            if (i == 0) {
                final FrameLayout container = holder.container;
                // The first holder's container is measured once, on its first pre-draw pass, and
                // that size becomes containerSize for every slot. Until it runs, containerSize is
                // 0×0, so updateHolderSize calls made before then fit against a zero box. The
                // listener stays attached after it fires, and the containerMeasured2 flag keeps
                // later passes from overwriting the size.
                container.getViewTreeObserver()
                        .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                if (!containerMeasured2) {
                                    containerSize.x = container.getMeasuredWidth();
                                    containerSize.y = container.getMeasuredHeight();
                                    containerMeasured2 = true;
                                    HmLogger.logDebug(getClassTag(), "get holder container =" + containerSize);
                                }
                                // Returning true lets the pending draw go ahead. False would
                                // cancel every frame of this view while the listener stays
                                // attached.
                                return true;
                            }
                        });
            }
            final int position = i;
            holder.position = position;
            holderMap.put(position, holder);
            mLeftLayout.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            resetHolderView(position);
            // The label is one-based, so position 0 shows "1".
            holder.index.setText("" + (position + 1));
            if (position == 1) {
                v.setVisibility(View.VISIBLE);
            } else if (position == 2) {
                v.setVisibility(View.VISIBLE);
            }
            bindHolder(position);
            holder.container.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Masking drops the pointer index bits, so ACTION_POINTER_DOWN matches no
                    // matter which finger went down.
                    int action = event.getAction() & MotionEvent.ACTION_MASK;
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            HmLogger.logVerbose(getClassTag(), "ACTION_DOWN");
                            // While a panel is open, a touch only closes it and is consumed, so no
                            // focus tap starts.
                            if (isPanelShowing()) {
                                applyState(false);
                                return true;
                            }
                            final SourceRecord record = getItemAt(position);
                            // An empty slot still consumes the touch but never arms a focus tap.
                            if (record == null) {
                                return true;
                            }
                            if (record.getVideoSource() == InputType.Camera) {
                                // tap-to-focus only applies to camera sources
                                if (!AppConfig.isFocusLocked()) {
                                    // The DOWN coordinates are kept because focus is applied at
                                    // the point where the finger went down, not where it was
                                    // lifted.
                                    dragStartX = event.getX();
                                    dragStartY = event.getY();
                                    HmLogger.logVerbose(getClassTag(), "ACTION_DOWN x=" + dragStartX + ",y=" + dragStartY);
                                    dragging = true;
                                }
                            }
                            break;
                        case MotionEvent.ACTION_POINTER_DOWN:
                            HmLogger.logVerbose(getClassTag(), "ACTION_POINTER_DOWN");
                            // A second finger cancels the pending focus tap, so a multi-touch
                            // gesture never refocuses.
                            dragging = false;
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            HmLogger.logVerbose(getClassTag(), "ACTION_UP");
                            if (dragging) {
                                setCameraFocus(dragStartX, dragStartY);
                            }
                            // Cleared on every UP or CANCEL, so each focus needs a fresh DOWN.
                            dragging = false;
                            break;
                        default:
                            break;
                    }
                    // Every event is consumed, so the container never passes touches on to its
                    // parent or children.
                    return true;
                }
            });
            holder.videoFilterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final SourceRecord record = getItemAt(position);
                    if (record == null) return;
                    showVideoFilter(record, service.getVideoFilter(record.getTag()));
                }
            });
            holder.videoFilterCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check's selected state mirrors whether the filter is running, so a click
                    // toggles it.
                    if (v.isSelected()) {
                        stopVideoFilter(position, true);
                    } else {
                        startVideoFilter(position, true);
                    }
                }
            });
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSourceListAt(position);
                }
            });
            holder.settingsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord record = getItemAt(position);
                    if (record == null) return;
                    // The interceptor can veto opening settings for this record.
                    if (contentChecker != null && contentChecker.intercept(record)) return;
                    // Word sources open the PPT settings and Image sources open the picture
                    // dialog. All other sources go to the settings dialog along with the slot's
                    // video size, which stays null until updateHolderSize has run for this slot.
                    if (record.getVideoSource() == InputType.Word) {
                        pptPresenter.setSourceName(record.getName2());
                        DialogHelper.showDialogSafely(pptPresenter);
                    } else
                        if (record.getVideoSource() == InputType.Image) {
                            DialogHelper.showDialogSafely(channelSelector);
                        } else {
                            if (audioMixer != null) {
                                audioMixer.showSettingsWithFlag(record, holder.point, holder.position);
                            }
                        }
                }
            });
            holder.changeBtn.setVisibility(View.GONE);
            holder.mute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord record = getItemAt(holder.position);
                    if (record == null) return;
                    String tag = record.getTag();
                    if (tag == null) return;
                    // The button state flips before the service call, and the service receives the
                    // new state. The service is only told when the button carries an Integer tag.
                    // Without one, only the UI changes.
                    holder.mute.setSelected(!holder.mute.isSelected());
                    if (holder.mute.getTag() != null && holder.mute.getTag() instanceof Integer) {
                        service.setMute(tag, holder.mute.isSelected(), (Integer) holder.mute.getTag());
                    }
                }
            });
            holder.refreshBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceRecord record = getItemAt(position);
                    if (record == null) return;
                    if (service != null)
                        service.refreshSource(record.getTag());
                }
            });
            holder.volumeLockBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean selected = !v.isSelected();
                    holder.volumeLockBtn.setSelected(selected);
                    funcPanel.setVolumeLockState(position, selected);
                    SceneConfig item = audioController.getSelectedItem();
                    // With no scene selected, or a scene whose mode is DirectorScene.UNSET_MODE,
                    // the raw layout is pushed directly. Otherwise the selected scene's effect is
                    // applied again so that it picks up the new lock state.
                    if (item == null || (item.getModeConfig() != null && item.getModeConfig().getIndex() == DirectorScene.UNSET_MODE)) {
                        pushLayoutToPusher();
                        return;
                    } else {
                        applyEffectAndRefresh(audioController.getSelectedItem(), false);
                    }
                }
            });
        }
    }

    private void stopLocalRtmpItems() {
        int position;
        // Repeats until no slot holds a LocalRtmpService source. removeSourceAt must clear the
        // slot so that findIndexByDevice eventually returns -1, or this never ends.
        while ((position = findIndexByDevice(InputType.LocalRtmpService)) != -1) {
            removeSourceAt(position);
        }
    }

    private void notifyListenerStart(MediaUtils.UiEvent image) {
        if (infoReporter != null) infoReporter.setPrimaryStream(image);
    }

    /**
     * This does nothing unless the preview is playing or loading. When freeze is true, the state
     * is reset but finishPreview is skipped.
     */
    private void stopPreview(boolean freeze) {
        if (!isPlaying() && !isPreviewLoading()) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "stop preview....");
        if (service != null) service.stopPreview();
        removePreviewNotification();
        setPreviewState(PlayState.stopped);
        resetPlayState();
        resetState(false);
        if (!freeze) {
            finishPreview();
        }
    }

    private void updateHolderSize(DirectedLiveViewHolder holder, int normalizedWidth, int normalizedHeight) {
        if (holder == null) return;
        Point videoSize = new Point();
        videoSize.x = normalizedWidth;
        videoSize.y = normalizedHeight;
        holder.point = videoSize;
        // Both layout params take the fitted size of the normalized video size inside the measured
        // container. holder.point keeps the unfitted size, which the settings dialog later
        // receives.
        Point size = LayoutSizing.fitSize(videoSize, containerSize);
        holder.container.getLayoutParams().width = size.x;
        holder.container.getLayoutParams().height = size.y;
        HmLogger.logDebug(getClassTag(), "update holder size=" + size + ",viewPoint" + videoSize + ",containerPoint" + containerSize);
        if (holder.container.getChildCount() > 0) {
            View view = holder.container.getChildAt(0);
            if (view instanceof SurfaceView) {
                ((SurfaceView) view).getHolder().setFixedSize(size.x, size.y);
                // Hiding and re-showing the SurfaceView makes it lay out again at the fixed size
                // just set. Changing only the layout params does not request a new layout here.
                view.setVisibility(View.INVISIBLE);
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    private void clearVolumes() {
        funcPanel.resetVolumes();
    }

    private void hideScreenBg() {
        mScreenBgLayout.setVisibility(View.GONE);
    }

    private void createImageItem() {
        currentSource = new SourceRecord();
        currentSource.setName2(getString(SourceType.Image.getDevType()));
        currentSource.setVideoSource(InputType.Image);
        currentSource.setDevType(SourceType.Image);
    }

    private void notifyListenerEnd(MediaUtils.UiEvent event) {
        if (infoReporter != null) infoReporter.setSecondaryStream(event);
    }

    private void stopPush() {
        HmLogger.logDebug(getClassTag(), "stop push....");
        if (service != null) {
            service.stopPush();
            service.releasePush();
        }
        // The end-of-push report and the info refresh run even when no service is bound.
        reportEvent(LiveReporter.ReportEvent.endPush, null);
        refreshInfoText();
    }

    private void updateLogo(OverlayItem item) {
        // Only overlays currently selected in the adapter are sent to the service. Unselected ones
        // update in the list only.
        if (osAdapter.isSelected(item.getId())) {
            HmLogger.logDebug(getClassTag(), "update logo = " + item.getId());
            service.refreshOverlay(item);
        }
    }

    private void addOverlay(OverlayItem item) {
        if (item == null) return;
        HmLogger.logDebug(getClassTag(), "add overlay=" + item.getId());
        items.add(item);
        osAdapter.setRecords(items);
        if (service != null) {
            // WoaoLogoRecord items are shown but never registered through service.addOverlay.
            // Every other overlay type is registered first and then shown.
            if (!(item instanceof WoaoLogoRecord))
                service.addOverlay(item);
            List<OverlayItem> overlays = new ArrayList<>();
            overlays.add(item);
            service.showOverlays(overlays);
        }
        logStats();
    }

    private void dismissSettingsDialog() {
        if (audioMixer != null) {
            audioMixer.dismiss();
        }
    }

    private void initListeners() {
        woaoHelper = new WoaoScoreDialog(this);
        woaoHelper.setService(service);
        woaoHelper.setHandler(messageHandler);
        // Source type 3 and request code 229 match the extra and request code used when a
        // WoaoLogoRecord is opened for editing in the long-click handler.
        woaoHelper.setSourceType(3);
        woaoHelper.setRequestCode(229);
        woaoHelper.setScoreCallback(new WoaoScoreDialog.ScoreCallback() {
            @Override
            public boolean hasRecord(String tag) {
                return osAdapter.findRecord(tag) != null;
            }

            @Override
            public void onRecordReady(OverlayItem item) {
                updateOverlay(item);
            }
        });
        effectConfig.setTextGroupListener(new Player.TextGroupListener() {
            @Override
            public void onTextGroupChanged(TextGroupRecord logo) {
                // A text group change reaches the output only while playing, and only if that
                // group is selected and a service is bound.
                if (isPlaying() && osAdapter.isSelected(logo.getId()) && service != null) {
                    service.refreshOverlay(logo);
                }
            }
        });
        items = new ArrayList<>();
        // The adapter takes the same list instance that addOverlay appends to. The cast only holds
        // because items is created as an ArrayList on the line above.
        osAdapter = new DirectedOsAdapter(this, (ArrayList<OverlayItem>) items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        mOsRecyclerView.setLayoutManager(layoutManager);
        mOsRecyclerView.setAdapter(osAdapter);
        osAdapter.setItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                if (isPanelShowing()) {
                    applyState(false);
                    return;
                }
                addOrRemoveLogo(item);
            }
        });
        osAdapter.setItemLongClickListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(View view, int position, Object item) {
                if (isPanelShowing()) {
                    applyState(false);
                    return;
                }
                if (item instanceof TextRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSTextActivity.class);
                    // Each record type opens its own editor with direction false and the record as
                    // a Parcelable. Request codes differ per type: 250 text, 248 game, 252
                    // picture, 246 title, 244 time, 242 text group, 222 vote, 229 logo. An item of
                    // any other type is ignored.
                    intent.putExtra(IntentKey.direction.key(), false);
                    intent.putExtra(IntentKey.data.key(), (Parcelable) item);
                    startActivityForResult(intent, 250);
                } else if (item instanceof GameRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSGameActivity.class);
                    intent.putExtra(IntentKey.direction.key(), false);
                    intent.putExtra(IntentKey.data.key(), (Parcelable) item);
                    startActivityForResult(intent, 248);
                } else if (item instanceof PictureRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSPicActivity.class);
                    intent.putExtra(IntentKey.direction.key(), false);
                    intent.putExtra(IntentKey.data.key(), (Parcelable) item);
                    startActivityForResult(intent, 252);
                } else if (item instanceof TitleRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSTitleActivity.class);
                    intent.putExtra(IntentKey.direction.key(), false);
                    intent.putExtra(IntentKey.data.key(), (Parcelable) item);
                    startActivityForResult(intent, 246);
                } else if (item instanceof SysTimeRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSSysTimeActivity.class);
                    intent.putExtra(IntentKey.direction.key(), false);
                    intent.putExtra(IntentKey.data.key(), (Parcelable) item);
                    startActivityForResult(intent, 244);
                } else if (item instanceof TextGroupRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSTextGroupActivity.class);
                    intent.putExtra(IntentKey.direction.key(), false);
                    intent.putExtra(IntentKey.data.key(), (Parcelable) item);
                    startActivityForResult(intent, 242);
                } else if (item instanceof VoteRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSVoteActivity.class);
                    intent.putExtra(IntentKey.direction.key(), false);
                    intent.putExtra(IntentKey.data.key(), (Parcelable) item);
                    startActivityForResult(intent, 222);
                } else if (item instanceof WoaoLogoRecord) {
                    Intent intent = new Intent(getApplicationContext(), WOAOOSActivity.class);
                    intent.putExtra(IntentKey.direction.key(), false);
                    intent.putExtra(IntentKey.data.key(), (Parcelable) item);
                    intent.putExtra(IntentKey.source.key(), 3);
                    startActivityForResult(intent, 229);
                }
            }
        });
        osAdapter.setGameActionListener(new DirectedOsAdapter.GameActionListener() {
            @Override
            public void onAction(View view, int position, OverlayItem overlay) {
                if (isPanelShowing()) {
                    applyState(false);
                    return;
                }
                // Game and vote actions are dropped when they come too soon after the previous
                // click.
                if (!checkClickInterval()) return;
                if (overlay instanceof GameRecord) {
                    showGameDialog((GameRecord) overlay);
                } else if (overlay instanceof VoteRecord) {
                    showVoteDialog((VoteRecord) overlay);
                }
            }
        });
        osAdapter.setTitleActionListener(new ShowOverlaysAdapter.TitleActionListener() {
            @Override
            public void onStartClick(View view, int position, TitleRecord title) {
                if (isPanelShowing()) {
                    applyState(false);
                    return;
                }
                // The timer gets a copy of the title, so changes made while it runs do not reach
                // the record held by the adapter.
                osAdapter.markTitleEnded(title.getId());
                TitleRecord record = new TitleRecord();
                record.copyFrom(title);
                startTitleTimer(record);
            }

            @Override
            public void onEndClick(View view, int position, TitleRecord title) {
                if (isPanelShowing()) {
                    applyState(false);
                    return;
                }
                osAdapter.unmarkTitleEnded(title.getId());
                clearTitleOverlay();
                stopTitleTimer();
            }

            @Override
            public void onClearClick(View view, int position, TitleRecord title) {
                if (isPanelShowing()) {
                    applyState(false);
                    return;
                }
                // A title that already has zero duration is left alone, which avoids a redundant
                // refresh and dispatch.
                if (title.getDurationSeconds() == 0) return;
                title.setDurationSeconds(0);
                osAdapter.notifyDataSetChanged();
                dispatchRecord(title);
            }
        });
    }

    private DirectedLiveViewHolder prepareHolder(int position) {
        DirectedLiveViewHolder holder = getViewHolder(position);
        // The level meter is reset to zero before the holder is handed back.
        holder.volumeView.setCurrent(0);
        return holder;
    }

    private void setTempText(String t) {
        // The temperature is shown with the degree Celsius sign appended. The reporter receives
        // the bare value.
        mTempTextView.setText(t + "\u2103");
        if (infoReporter != null) {
            infoReporter.setTemperature(t);
        }
    }

}

package com.hm.live.ui.activity.daobo3;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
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
import com.hm.live.ui.activity.OSGameActivity;
import com.hm.live.ui.activity.OSPicActivity;
import com.hm.live.ui.activity.OSSysTimeActivity;
import com.hm.live.ui.activity.OSTextActivity;
import com.hm.live.ui.activity.OSTextGroupActivity;
import com.hm.live.ui.activity.OSTitleActivity;
import com.hm.live.ui.activity.OSVoteActivity;
import com.hm.live.ui.adapter.GiftAdapter;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.adapter.ShowOverlaysAdapter;
import com.hm.live.ui.adapter.daobo3.DirectedOsAdapter3;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import com.hm.live.ui.widgets.func.DPlanDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.hm.live.ui.widgets.woao.WOAOOSActivity;

import dialog.LoadingDialog;
import app.audio.type.InputType;
import source.SourceType;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;

import app.stream.OverlayItem;
import app.stream.SourceRecord;

import app.config2.AppConfig;

import app.base2.BaseCompatActivity;
import app.model3.FrameRate;
import model.IntentKey;
import app.model3.OutputResolution;
import model.RequestSource;

import listener.AudioLevelListener;
import listener.BitrateListener;
import listener.CameraStateListener;
import listener.ChannelListener;
import listener.CommentListener;
import listener.ConnectionListener;
import com.hm.live.ui.widgets.func.DeviceStateListener;
import listener.EncoderListener;
import listener.FilterChangeListener;
import listener.FocusListener;
import listener.GameScoreListener;
import listener.GiftListener;
import listener.LayoutChangeListener;
import listener.LogoChangeListener;
import listener.MuteStateListener;
import listener.NetworkStateListener;
import listener.OverlayUpdateListener;
import listener.PlanStateListener;
import listener.PreviewListener;
import listener.RecordStateListener;
import listener.RtmpStateListener;
import listener.SceneChangeListener;
import listener.ServiceBindListener;
import listener.SnapshotListener;
import listener.SourceChangeListener;
import listener.TitleTimerListener;
import listener.TouchBoardListener;
import app.listener.UploadListener;
import listener.VolumeChangeListener;
import listener.VoteStateListener;
import listener.ZoomListener;

import device.DeviceHelper;

import app.util2.DialogHelper;
import app.util2.FrescoUtils;
import app.util2.LayoutSizing;
import app.util2.LiveUtils;

import app.listener.AccountCallback;
import callback.AudioCallback;
import callback.BatteryCallback;
import callback.BluetoothCallback;
import callback.CaptureCallback;
import callback.DanmuCallback;
import callback.DecodeCallback;
import callback.EncodeCallback;
import app.listener.ErrorCallback;
import callback.HdmiCallback;
import callback.LoginCallback;
import callback.OverlayCallback;
import callback.PlayCallback;
import callback.PushCallback;
import callback.RecorderCallback;
import callback.ReportCallback;
import callback.ResultCallback;
import callback.ServerCallback;
import callback.SettingsCallback;
import app.listener.ShareCallback;
import callback.SourceListCallback;
import app.listener.StatusCallback;
import callback.StreamCallback;
import callback.TextEditCallback;
import callback.TimeSyncCallback;
import app.listener.TitleCallback;
import callback.UsbCallback;
import callback.WifiCallback;

import account.Analytics;
import account.ChatMessage;

import app.util3.AppUtils;
import app.util3.HmLogger;
import common.Reporter;
import app.crop.VideoSettingsDialog;

import app.callback.ItemConsumer;
import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;

import valvivik.WoaoScoreDialog;
import filter.FilterType;
import plan.PlanScheduler;
import player.Player;
import scene.SceneSource;
import tracker.Tracker;

/**
 * Directed live broadcast Activity.
 * Manages the on-screen overlays.
 */
public class DirectedLiveActivity3 extends BaseCompatActivity implements SourceChangeListener, OverlayCallback,
        ServiceBindListener, LogoChangeListener, CommentListener, TimeSyncCallback, AudioCallback, HdmiCallback,
        TouchBoardListener, ZoomListener, TitleCallback, SettingsCallback, DecodeCallback, RecordStateListener,
        ConnectionListener, GiftListener, SourceListCallback, ReportCallback, UsbCallback, LayoutChangeListener,
        EncodeCallback, TextEditCallback, StreamCallback, MuteStateListener, TitleTimerListener,
        FilterChangeListener, DeviceStateListener, BitrateListener, SceneChangeListener, EncoderListener,
        AudioLevelListener, VoteStateListener, FocusListener, RtmpStateListener, ChannelListener, ResultCallback,
        PreviewListener, VolumeChangeListener, NetworkStateListener, ShareCallback, ServerCallback, StatusCallback,
        CaptureCallback, BluetoothCallback, PushCallback, OverlayUpdateListener, AccountCallback, SnapshotListener,
        GameScoreListener, PlanStateListener, UploadListener, LoginCallback, RecorderCallback, WifiCallback,
        DeviceHelper, DanmuCallback, PlayCallback, CameraStateListener, BatteryCallback, ErrorCallback {

    /**
     * Passed as the source extra to every overlay editor and to the score dialog.
     */
    private static final int MAX_SLOTS = RequestSource.DIRECTED_LIVE;

    /* Interaction-related views */
    @BindView(R.id.refresh_btn_lyt)
    View mRefreshLayout;
    @BindView(R.id.touch_btn)
    ImageView mTouchBtn;
    @BindView(R.id.touch_btn_text)
    TextView mTouchBtnText;
    @BindView(R.id.touchboard)
    TouchBoardLayout mBoardLayout;
    @BindView(R.id.os_recyclerview)
    RecyclerView mOsRecyclerView;
    @BindView(R.id.record_anim_image)
    ImageView mRecordAnimImageView;
    @BindView(R.id.guide_view)
    ImageView mGuideView;

    @BindView(R.id.audio_btn_lyt)
    View mAudioLyt;

    @BindView(R.id.rtmp_btn)
    ImageView mRtmpBtn;
    @BindView(R.id.rtmp_tag)
    TextView mRtmpTag;

    OutputResolution beautyDegree;

    RecyclerView.ItemDecoration itemDecoration;

    View contentView;

    private Point touchPoint = new Point();
    private Point viewSize = new Point();
    private Point screenSize = new Point();

    private int lastProgress;
    private int displayIndex;

    Timer pollTimer;

    List<SceneSource> selectedSceneSources = new ArrayList<>();
    private List<SceneSource> sceneSources = new ArrayList<>();

    private List<OverlayItem> overlays;
    DirectedOsAdapter3 osAdapter;

    private LoadingDialog loadingDialog3;

    private LiveAudioDialog funcPanel;

    VideoSettingsDialog chatPanel;

    private Dialog tipDialog;

    /**
     * Logos that may be pushed to the service. addedLogoIndexes holds the positions in this array
     * that are currently added.
     */
    private OverlayItem cachedLogos[];
    private Set<Integer> addedLogoIndexes = new HashSet<>();

    DPlanDialog planDialog;

    private long startTime;
    private SysTimeRecord sysTimeRecord;
    private Timer timer;

    private SourceRecord currentItem2;
    private List<ChatMessage> danmuList;
    private GiftAdapter giftAdapter;

    private Dialog alertDialog2;
    private Dialog confirmDialog;

    PlanScheduler captureHelper;

    WoaoScoreDialog cameraPreview;

    private Player mediaHolder = new Player();

    private enum PlayState {
        playing,
        stopped,
        loading
    }

    /**
     * Only changes made by the user set the volume, so a programmatic setProgress does not feed
     * back into setVolume. Drag begin and end are only signalled for vseekBar.
     */
    private class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (fromUser) {
                DirectedLiveActivity3.this.setVolume(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            if (bar.getId() == R.id.vseekBar) {
                DirectedLiveActivity3.this.beginVolumeDrag();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            if (bar.getId() == R.id.vseekBar) {
                DirectedLiveActivity3.this.endVolumeDrag();
            }
        }
    }

    /**
     * Copies the indexes into a separate list first, because removeCacheLogo removes each one from
     * addedLogoIndexes. Removing from the set while iterating it directly would throw
     * ConcurrentModificationException.
     */
    private void removeCachedLogos() {
        List<Integer> removedIndexes = new ArrayList<Integer>();
        for (Integer index : addedLogoIndexes) {
            removedIndexes.add(index);
        }
        for (Integer index : removedIndexes) {
            removeCacheLogo(index);
        }
    }

    @BindView(R.id.filter_pop_recyclerview)
    RecyclerView mFilterRecycler;

    MagicFilterRecyclerAdapter filterAdapter;

    boolean filterShown = false;

    @BindView(R.id.filter_pop_layout)
    View mFilterLayout;

    @BindView(R.id.filter_pop_more)
    View mMoreFilterView;

    /**
     * Builds the filter strip. The panel is shown unless filters are not forced on, the output is
     * degree0, degree3 or degree4, and the saved rate is fps30. All three conditions must hold to
     * hide it.
     */
    private void initFilterPanel() {
        this.filterShown = true;
        if (!AppConfig.showFilterAlways &&
                (this.beautyDegree == OutputResolution.degree0 || this.beautyDegree == OutputResolution.degree3 || this.beautyDegree == OutputResolution.degree4) &&
                FrameRate.getSavedFps() == FrameRate.fps30) {
            this.mFilterLayout.setVisibility(View.GONE);
            this.filterShown = false;
        }
        this.mMoreFilterView.setAlpha(0.7f);
        View convertView = findViewById(R.id.filter_pop1);
        FilterType type = FilterType.NONE;

        this.contentView = (TextView) convertView.findViewById(R.id.item_text);
        SimpleDraweeView mContentImage = (SimpleDraweeView) convertView.findViewById(R.id.item_image);
        mContentImage.setImageURI(FrescoUtils.toResUri(R.drawable.ic_beauty_white));
        this.contentView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FilterType type = FilterType.BEAUTY;
                // Choosing the filter that is already selected does nothing, so the service call
                // and the analytics event are not repeated.
                if (type == filterAdapter.getSelected()) return;
                filterAdapter.setSelected(type);
                if (service != null)
                    service.setFilter(null, type);
                Tracker.getInstance().log(Analytics.AnalyticsEvent.DI_Skin);
                // The separate beauty button and the list share one selection. Selecting here
                // marks the button, and choosing a list item clears it, so only one appears
                // active.
                contentView.setSelected(true);
                updateInfoText();
            }
        });
        convertView.setAlpha(0.7f);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        this.mFilterRecycler.setLayoutManager(linearLayoutManager);
        List<FilterType> defaultFilters = new ArrayList<>();
        for (FilterType filterType : FilterType.values()) {
            // BEAUTY never goes into the list, since it has its own button above. SKINWHITEN is
            // left out only when AppConfig allows it.
            if ((AppConfig.isSkinWhitenAllowed() && filterType == FilterType.SKINWHITEN) || filterType == FilterType.BEAUTY) {
            } else {
                defaultFilters.add(filterType);
            }
        }
        this.filterAdapter = new MagicFilterRecyclerAdapter(this, defaultFilters);
        this.filterAdapter.setOnItemClickListener(new OnItemActionListener() {
            public void onItemClick(View view, int position, Object o) {
                FilterType type = (FilterType) o;
                if (type == filterAdapter.getSelected()) return;
                filterAdapter.setSelected(type);
                if (service != null)
                    service.setFilter(null, type);
                Tracker.getInstance().log(Analytics.AnalyticsEvent.DI_Skin);
                contentView.setSelected(false);
                updateInfoText();
            }
        });
        this.mFilterRecycler.setAdapter(this.filterAdapter);
        // The panel always starts with no filter selected.
        this.filterAdapter.setSelected(FilterType.NONE);
    }

    /**
     * Stops the recording animation and rewinds it to frame 0 so the idle image shows. Any
     * exception from stop() is ignored. The cast fails if the image holds a drawable that is not
     * an AnimationDrawable.
     */
    private void stopRecordAnim() {
        AnimationDrawable animationDrawable = (AnimationDrawable) mRecordAnimImageView.getDrawable();
        if (animationDrawable != null) {
            try {
                animationDrawable.stop();
            } catch (Exception ex) {
            }
            animationDrawable.selectDrawable(0);
        }
    }


    /**
     * The change reaches the service only while the item is selected in the overlay list.
     */
    private void updateLogo(OverlayItem item) {
        if (osAdapter.isSelected(item.getId())) {
            HmLogger.logDebug(getClassTag(), "update logo = " + item.getId());
            service.updateItem(item);
        }
    }

    /**
     * Merges a gift message into danmuList. A message whose gift name matches an existing entry
     * overwrites that entry in place. Two null names count as a match.
     */
    private void addOrReplaceGift(ChatMessage msg) {
        for (ChatMessage item : danmuList) {
            if (AppUtils.equalsNullSafe(item.getGiftName(), msg.getGiftName())) {
                item.copyFrom(msg);
                giftAdapter.notifyDataSetChanged();
                return;
            }
        }
        // The list is full once it holds maxOverlays entries (5 by default).
        if (giftAdapter.getCount() >= maxOverlays) {
            // The list is full: only a finished gift may make room for the new one.
            Iterator<ChatMessage> iterator = danmuList.iterator();
            while (iterator.hasNext()) {
                ChatMessage item = iterator.next();
                if (item.isReady()) {
                    // Removing through the list while an iterator is open is only survivable
                    // because the method returns at once, so iterator.next() is never called
                    // again. The new message goes to the end of the list. If no entry is ready,
                    // the new message is dropped.
                    danmuList.remove(item);
                    danmuList.add(msg);
                    giftAdapter.setItems(danmuList);
                    return;
                }
            }
            return;
        }
        danmuList.add(msg);
        giftAdapter.setItems(danmuList);
    }

    private void refreshControls() {
        updateControls();
    }

    private void showGuide() {
        mGuideView.setVisibility(View.VISIBLE);
        LiveUtils.setImageResourceSafely(mGuideView, R.drawable.show_play_guide1);
    }

    /**
     * Removes a cached logo from the service and forgets its index. If the service is not bound,
     * or the index is at or past the end of cachedLogos, nothing changes and the index stays
     * recorded in addedLogoIndexes.
     */
    private void removeCacheLogo(int index) {
        // Returning here leaves the service and addedLogoIndexes untouched.
        if (service == null || index >= cachedLogos.length) return;
        HmLogger.logDebug(getClassTag(), "removeCacheRecorderLogo:index=" + index);
        service.removeLogo(cachedLogos[index].getId());
        // Set has no remove(int), so this boxes index and removes the value, not a position.
        addedLogoIndexes.remove(index);
    }

    /**
     * Converts a view touch point into the camera's focus coordinates by subtracting the
     * displayIndex and lastProgress offsets. For example, x = 500.7 with displayIndex = 120 gives
     * (int) 500.7 - 120 = 380. The cast truncates before subtracting, so the logged value (380.7)
     * can differ from the value sent.
     */
    private void setFocus(float x, float y) {
        HmLogger.logDebug(getClassTag(), "set focus:x=" + (x - displayIndex) + ",y=" + (y - lastProgress));

        if (service != null && service.getCameraControl() != null) {
            service.getCameraControl().setFocusPoint((int) x - displayIndex, (int) y - lastProgress);
        }
    }

    /**
     * Does nothing while the service is unbound. Otherwise it clears the button state before
     * stopping the stream, then refreshes sources with null and reports the close.
     */
    private void closeRtmp() {
        if (service != null) {
            mRtmpBtn.setTag(null);
            setRtmpState(false);
            service.stopRtmp();
            refreshRtmpSources(null);
            report(Reporter.ReportEvent.rtmpServiceClose, null);
        }
    }

    private void updateTouchBoard() {
        LayoutSizing.updateBoardSize(mBoardLayout, viewSize, screenSize, touchPoint, isFullscreen());
    }

    private void hideFuncPanel() {
        funcPanel.hidePanel();
    }

    private void dismissMenu() {
        if (alertDialog2 != null) {
            alertDialog2.dismiss();
        }
    }

    private void createImageOverlay() {
        currentItem2 = new SourceRecord();
        currentItem2.setName2(getString(SourceType.Image.getDevType()));
        currentItem2.setVideoSource(InputType.Image);
        currentItem2.setDevType(SourceType.Image);
    }

    /**
     * Only runs when plans are enabled. captureHelper is nulled after release so a second call
     * does not release it again.
     */
    private void releasePlanDialog() {
        if (AppConfig.planEnabled) {
            DialogHelper.dismissDialog(planDialog);
            if (this.captureHelper != null) {
                this.captureHelper.release();
                this.captureHelper = null;
            }
        }
    }

    private void doAfterCreate() {
        // Intentionally empty.
    }

    /**
     * Same stop-and-rewind as stopRecordAnim, applied to the RTMP tag background.
     */
    private void stopRtmpTagAnim() {
        AnimationDrawable animationDrawable = (AnimationDrawable) mRtmpTag.getBackground();
        if (animationDrawable != null) {
            try {
                animationDrawable.stop();
            } catch (Exception ex) {
            }
            animationDrawable.selectDrawable(0);
        }
    }

    /**
     * In touch mode, the refresh and audio controls are hidden. This only applies when
     * shouldShowSideInfo() is true; otherwise their visibility is left alone.
     */
    private void setTouchState(boolean enable) {
        this.mTouchBtn.setSelected(enable);
        if (enable) {
            if (shouldShowSideInfo()) {
                mRefreshLayout.setVisibility(View.GONE);
                mAudioLyt.setVisibility(View.GONE);
            }
            mTouchBtnText.setText(R.string.show_play_off);

        } else {
            if (shouldShowSideInfo()) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                mAudioLyt.setVisibility(View.VISIBLE);
            }
            mTouchBtnText.setText(R.string.show_touch_on);
        }
    }

    /**
     * Null is ignored. The overlay is always added to the local list and shown, even when the
     * service is unbound. A WoaoLogoRecord skips addLogo but is still sent through addOverlays.
     */
    private void addOverlay(OverlayItem overlay) {
        if (overlay == null) return;

        HmLogger.logDebug(getClassTag(), "add overlay=" + overlay.getId());
        overlays.add(overlay);
        osAdapter.setItems(overlays);
        if (service != null) {
            if (!(overlay instanceof WoaoLogoRecord))
                service.addLogo(overlay);
            List<OverlayItem> items = new ArrayList<OverlayItem>();
            items.add(overlay);
            service.addOverlays(items);
        }
        reportStats();
    }

    private void dismissProgress() {
        if (loadingDialog3 != null) loadingDialog3.dismiss();
    }

    /**
     * Upper bound on entries in the gift list before new gifts must displace a ready one.
     */
    private int maxOverlays = 5;

    /**
     * Wires the overlay list and its editors. Each record type opens its own editor with its own
     * request code. Code 229 is shared by the score dialog and WOAOOSActivity.
     */
    private void initOverlayControls() {
        cameraPreview = new WoaoScoreDialog(this);
        cameraPreview.setService(service);
        cameraPreview.setHandler(messageHandler);
        cameraPreview.setSourceType(MAX_SLOTS);
        cameraPreview.setRequestCode(229);
        cameraPreview.setScoreCallback(new WoaoScoreDialog.ScoreCallback() {
            @Override
            public boolean hasRecord(String code) {
                return osAdapter.findItem(code) != null;
            }

            @Override
            public void onRecordReady(OverlayItem record) {
                updateOverlay(record);
            }
        });
        this.mediaHolder.setTextGroupListener(new Player.TextGroupListener() {
            @Override
            public void onChange(TextGroupRecord item) {
                // A text group change is pushed to the service only while playing, while the item
                // is selected, and while the service is bound.
                if (DirectedLiveActivity3.this.isPlaying() && DirectedLiveActivity3.this.osAdapter.isSelected(item.getId()) && service != null)
                    DirectedLiveActivity3.this.service.updateItem(item);

            }
        });
        overlays = new ArrayList<>();
        // The cast holds because overlays is created as an ArrayList on the line above.
        osAdapter = new DirectedOsAdapter3(this, (ArrayList<OverlayItem>) overlays);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        mOsRecyclerView.setLayoutManager(layoutManager);
        mOsRecyclerView.setAdapter(osAdapter);
        osAdapter.setOnItemClickListener(new OnItemActionListener() {
            public void onItemClick(View view, int position, Object item) {
                // While the touchboard is active, every list action just hides the controls
                // instead of acting. The listeners below follow the same rule.
                if (!checkTouchboard()) {
                    onLogoChanged(item);
                } else {
                    setControlsVisible(false);
                }
            }
        });
        osAdapter.setOnItemLongClickListener(new OnItemSelectListener() {
            public void onItemSelected(View view, int position, Object item) {
                if (checkTouchboard()) {
                    setControlsVisible(false);
                    return;
                }

                if (item instanceof TextRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSTextActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), false);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    intent.putExtra(IntentKey.source.getKey(), MAX_SLOTS);
                    startActivityForResult(intent, 250);
                } else if (item instanceof GameRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSGameActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), false);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    intent.putExtra(IntentKey.source.getKey(), MAX_SLOTS);
                    startActivityForResult(intent, 248);
                } else if (item instanceof PictureRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSPicActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), false);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    intent.putExtra(IntentKey.source.getKey(), MAX_SLOTS);
                    startActivityForResult(intent, 252);
                } else if (item instanceof TitleRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSTitleActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), false);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    intent.putExtra(IntentKey.source.getKey(), MAX_SLOTS);
                    startActivityForResult(intent, 246);
                } else if (item instanceof SysTimeRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSSysTimeActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), false);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    intent.putExtra(IntentKey.source.getKey(), MAX_SLOTS);
                    startActivityForResult(intent, 244);
                } else if (item instanceof TextGroupRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSTextGroupActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), false);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    intent.putExtra(IntentKey.source.getKey(), MAX_SLOTS);
                    startActivityForResult(intent, 242);
                } else if (item instanceof VoteRecord) {
                    Intent intent = new Intent(getApplicationContext(), OSVoteActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), false);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    intent.putExtra(IntentKey.source.getKey(), MAX_SLOTS);
                    startActivityForResult(intent, 222);
                } else if (item instanceof WoaoLogoRecord) {
                    Intent intent = new Intent(getApplicationContext(), WOAOOSActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), false);
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    intent.putExtra(IntentKey.source.getKey(), MAX_SLOTS);
                    startActivityForResult(intent, 229);
                }
            }
        });

        osAdapter.setGameListener(new ShowOverlaysAdapter.ItemActionListener() {
            public void onItemButtonClick(View view, int position, OverlayItem item) {
                if (checkTouchboard()) {
                    setControlsVisible(false);
                    return;
                }
                // Clicks rejected by checkClickInterval are dropped.
                if (!checkClickInterval()) return;

                if (item instanceof GameRecord) {
                    editGameRecord((GameRecord) item);
                } else if (item instanceof VoteRecord) {
                    updateVoteDialog((VoteRecord) item);
                }
            }
        });
        osAdapter.setTitleListener(new ShowOverlaysAdapter.TitleActionListener() {
            public void onStartClick(View view, int position, TitleRecord item) {
                if (checkTouchboard()) {
                    setControlsVisible(false);
                    return;
                }
                // The timer is given a new TitleRecord filled by copyFrom, not the list item
                // itself.
                osAdapter.addFinishedKey(item.getId());
                TitleRecord temp = new TitleRecord();
                temp.copyFrom(item);
                startTitleTimer(temp);
            }

            public void onEndClick(View view, int position, TitleRecord item) {
                if (checkTouchboard()) {
                    setControlsVisible(false);
                    return;
                }
                osAdapter.removeFinishedKey(item.getId());
                cancelTimers();
                clearCurrentTitle();
            }

            @Override
            public void onClearClick(View view, int position, TitleRecord item) {
                if (checkTouchboard()) {
                    setControlsVisible(false);
                    return;
                }
                // A title whose duration is already 0 is left alone. Otherwise its duration is
                // zeroed, the list is redrawn, and the record is added again.
                if (item.getDurationSeconds() == 0) return;
                item.setDurationSeconds(0);
                osAdapter.notifyDataSetChanged();
                addRecord(item);
            }
        });
        osAdapter.setOverlayClickListener(new ItemConsumer() {
            @Override
            public void accept(int position, Object o) {
                if (checkTouchboard()) {
                    setControlsVisible(false);
                    return;
                }
                OverlayItem item = (OverlayItem) o;
                if (item != null) {
                    showPrompt(6, item);
                }
            }
        });
    }

}

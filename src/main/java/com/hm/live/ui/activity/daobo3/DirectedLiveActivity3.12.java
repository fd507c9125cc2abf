package com.hm.live.ui.activity.daobo3;

import android.graphics.Point;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.adapter.daobo3.DirectedOsAdapter3;
import com.hm.live.ui.utils.floater.PopSurfaceView2;
import com.hm.live.ui.widgets.VolumeView;
import com.hm.live.ui.widgets.func.FuncPanel;
import com.hm.live.ui.widgets.func.GameDialog;
import com.hm.live.ui.widgets.seekbar.VerticalSeekBar;

import app.audio.type.SourceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.stream.OverlayItem;
import app.stream.SourceRecord;

import app.adapter.ItemSizeAdapter;
import app.base2.BaseCompatActivity;
import app.model3.OutputResolution;
import app.scene.SceneConfig;
import app.config2.AppConfig;
import app.camera.UvcCameraController;
import app.render.GlRenderThread;
import app.util2.DensityUtils;
import app.util2.LiveUtils;
import app.util2.SourceHelper;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import floater.PopSurfaceChecker;
import device.DeviceHelper;

import app.dispatch.UserViewListener;
import app.dispatch.VideoViewListener;
import app.dispatch.TimeListener;
import log.StatusListener;
import app.dispatch.ItemListener;
import app.dispatch.MessageListener;
import app.listener.NoticeListener;
import app.dispatch.ListChangeListener;
import app.listener.TripleListener;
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
import app.listener.SizeListener;
import app.dispatch.CaptureSink;
import app.dispatch.TextListener;
import app.dispatch.HdmiListener;
import app.listener.ReadyListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.TextOnlyListener;
import app.listener.RangeListener;

import app.listener.MapListener;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import app.listener.TripleStringCallback;
import app.listener.MarkerCallbackC;
import app.listener.Callback;
import app.listener.ModeRecordListener;
import app.listener.MessageListener2;
import app.listener.TextKeysListener;
import app.listener.AccountListener;
import app.listener.ReservedListener;
import app.listener.ReportListener2;
import app.listener.RecordsListener;
import app.listener.TextListener2;
import app.listener.PairListener2;
import app.listener.DeviceCapabilityListener;
import app.listener.RtmpListener;
import app.listener.DeviceListListener;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RtmpListener2;
import app.listener.CallbackD;
import app.listener.StateListener;
import app.listener.SoundEffectListener;
import app.listener.KeyEventListener;
import app.listener.PlayerListener;
import app.listener.ProgressListener;

public class DirectedLiveActivity3 extends BaseCompatActivity implements VideoViewListener, HeaderCallback,TextListener,
        FlagListener, RectListener,
        ReservedListener, MessageListener2, MarkerCallbackC, AudioCaptureListener,
        StringListener, RecordsListener,PlaceholderListener3, TextListener2,
        StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3,
        ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener,
        MapListener, ResetListener, ClearListener,
        TextOnlyListener, ActionListener, ReadyListener, DeviceListener,
        SizeListener, UserViewListener, SurfaceListener,
        FlagIndexListener, TimeListener, RangeListener,
        ReportListener2, ListChangeListener, IndexedListener, NoticeListener,
        RtmpListener, AccountListener, RtmpListener2, CallbackD,
        ProgressListener, StateListener, ItemListener, app.listener.SizeListener,
        TripleListener, FinishListener,
        HdmiListener, CaptureSink, KeyEventListener, TextKeysListener, PlayerListener,DeviceHelper, DeviceListListener,DeviceCapabilityListener,MessageListener,TripleStringCallback,Callback {
    private static final int MAX_VIEW_COUNT = MAX_SLOTS;
    RecyclerView.ItemDecoration itemDecoration;
    DirectedOsAdapter3 osAdapter;
    private FuncPanel funcPanel;
    /**
     * Holds the window brightness saved before dimming.
     */
    private float lockValue;
    private SourceRecord sourceRecord;
    private Timer timer;
    OutputResolution beautyDegree;
    private Timer uiTimer;
    private TimerTask pollTask;
    LiveReporter streamController;
    private boolean hasAudioInput;
    private boolean hasAudioOutput;
    /**
     * Container margins from calculateLayout that are reapplied when fullscreen is left.
     */
    private int leftMargin = 0;
    private int bottomMargin = 0;
    @BindView(R.id.bad_network_layout)
    View mBadNetLayout;
    @BindView(R.id.black_btn)
    ImageView mBlackBtn;
    @BindView(R.id.black_layout)
    View mBlackLayout;
    @BindView(R.id.bottom_view)
    LinearLayout mBottomView;
    @BindView(R.id.btn_cache_recorder)
    View mCacheRecorderBtn;
    @BindView(R.id.danmu_btn_lyt)
    View mDanmuBtnLyt;
    @BindView(R.id.directed_recyclerview)
    RecyclerView mDirectedRecyclerview;
    @BindView(R.id.filter_pop_layout)
    View mFilterLayout;
    @BindView(R.id.fullscreen_btn)
    ImageView mFullscreenBtn;
    @BindView(R.id.left_info_layout)
    View mLeftInfoLayout;
    @BindView(R.id.left_view)
    LinearLayout mLeftView;
    @BindView(R.id.local_usb_volume)
    VolumeView mLocalUsbVolume;
    @BindView(R.id.local_volume)
    VolumeView mLocalVolume;
    @BindView(R.id.text_online)
    TextView mOnlineText;
    @BindView(R.id.os_recyclerview)
    RecyclerView mOsRecyclerView;
    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;
    @BindView(R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(R.id.right_info_layout)
    View mRightInfoLayout;
    @BindView(R.id.rightPanelHandle)
    ImageView mRightPanelHanlde;
    @BindView(R.id.vseekBar)
    VerticalSeekBar mZoomSeekBar;
    MagicFilterRecyclerAdapter filterAdapter;
    private GameDialog gameDialog;
    private ItemSizeAdapter itemAdapter;
    boolean filterShown=false;
    private List<SceneConfig> items = new ArrayList<>();
    private boolean isBus = false;
    private Set<Integer> selectedIndexes = new HashSet<>();
    private int itemPadding = 0;
    private int itemGap = 0;
    /**
     * Keyed by source type; a missing key is read as not enabled.
     */
    private Map<SourceType, Boolean> enabledStates = new HashMap<>();
    private Point screenSize = new Point();
    private boolean flagZ2 = false;
    private boolean isPush = false;

    private enum PlayState {
        playing,
        stopped,
        loading
    }

    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags change the zoom, so setZoomProgress can move the bar without feeding
            // back into setZoom.
            if (fromUser) {
                setZoom(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // The zoom bar stays shown while it is being dragged and its dismissal is delayed
            // after release.
            if (seekBar.getId() == R.id.vseekBar) {
                showZoomBar();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (seekBar.getId() == R.id.vseekBar) {
                delayDismissZoom();
            }
        }
    }
    private boolean shouldShowSideInfo() {
        // Side info panels show only outside compact mode, at degree4 resolution, on N8 devices.
        return !AppConfig.compactMode && beautyDegree == OutputResolution.degree4 && AppConfig.isN8Device();
    }
    /**
     * Percent maps to a 0..1 level, so 75 becomes 0.75.
     */
    private void updateVolume(String label, int percent, boolean isActive) {
        float vol = Float.valueOf(percent) / 100.0f;
        if (DeviceChecks.isSpecialDevice(label)) {
            // Silence the local meter unless one of the locked slots is live or enabled
            List<Integer> volumeKeys = funcPanel.getVolumeLockIndexes();
            // An empty or null lock list leaves the level unchanged. The level is zeroed only when
            // locks exist and none of them is active or enabled.
            if (volumeKeys != null && volumeKeys.size() > 0) {
                boolean op = false;
                for (Integer i : volumeKeys) {
                    if (isSlotActive(findKeyByValue(i)) || isFuncEnabled(i)) {
                        op = true;
                        break;
                    }
                }
                if (!op) {
                    vol = 0.0f;
                }
            }
            if (DeviceChecks.isUsbAudio(label)) {
                mLocalUsbVolume.setPlay(isActive);
                mLocalUsbVolume.setPer(vol);
            } else {
                mLocalVolume.setPlay(isActive);
                mLocalVolume.setPer(vol);
            }

        } else {
            // A label with no bound holder is ignored. Otherwise the slot's meter moves only while
            // it is visible and the slot is active or holds a Conference source; in every other
            // case it is reset to 0.
            int index = findSlotById(label);
            DirectedLiveViewHolder3 holder = getViewHolder(index);
            if (holder == null)
                return;
            SourceRecord record = getSourceAt(index);
            if ((isSlotActive(index) || (record != null && record.getVideoSource() == SourceType.Conference)) && holder.volumeView.getVisibility() == View.VISIBLE) {
                holder.volumeView.setPer(vol);
            } else {
                holder.volumeView.setCurrent(0);
            }
        }
    }
    /**
     * In pop mode, unless keepLocal is set, the surface goes to the floating window under its
     * display index and the slot holder is left untouched.
     */
    private void addViewHolderSurface(int index, SourceRecord source, SurfaceView view, int width, int height, boolean keepLocal) {
        if (!keepLocal && PopSurfaceChecker.isPopMode()) {
            PopSurfaceView2.getInstance(context).addSurface(toDisplayIndex(index), source, view, width, height);
            return;
        }
        HmLogger.logDebug(getClassTag(), "addViewHolderSurface:index=" + index + ",width=" + width + ",height=" + height);
        DirectedLiveViewHolder3 holder = getViewHolder(index);
        if (holder == null)
            return;
        // Clears the container first, so each slot holds only one surface at a time.
        holder.container.removeAllViews();
        if (source.getVideoSource() != SourceType.Conference) {
            holder.image.setVisibility(View.GONE);
        }
        holder.container.addView(view);
        layoutSurface(holder, width, height);
        if (source.getVideoSource() == SourceType.File) {
            if (service != null && !keepLocal) {
                // Flips the file's current audio flag, but only for a slot that is not active.
                boolean audioOn = !service.isFileAudioOn(source.getSourceId());
                if (!isSlotActive(index)) {
                    service.setFileAudioOn(source.getSourceId(), audioOn);
                }
            }
        } else if (DeviceChecks.isUsbCamera(source.getVideoSource())) {
            UvcCameraController.Session session = service.getCameraSession(source.getSourceId());
            if (session != null) {
                session.setDisplayMode(SourceHelper.getDisplayMode());
            }
            // A missing entry in enabledStates counts as disabled, so the placeholder image stays
            // visible over the surface.
            Boolean tt = enabledStates.get(source.getVideoSource());
            if (tt == null || !tt) {
                LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                holder.image.setVisibility(View.VISIBLE);
            }
        } else if (source.getVideoSource() == SourceType.USB_Device) {
            Boolean tt = enabledStates.get(source.getVideoSource());
            if (tt == null || !tt) {
                LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
                holder.image.setVisibility(View.VISIBLE);
            }
        } else if (source.getVideoSource() == SourceType.Camera && AppConfig.isN8Device()) {
            if (LiveUtils.isCameraN8Type(getApplicationContext(),source.getVideoSource(),source.getName2())) {
                if (!hasAudioInput) {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                    holder.image.setVisibility(View.VISIBLE);
                }
            } else if (LiveUtils.isCamera2N8Type(getApplicationContext(),source.getVideoSource(),source.getName2())) {
                if (!hasAudioOutput) {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                    holder.image.setVisibility(View.VISIBLE);
                }
            }
        }
        // Camera sources on N8 devices keep their layoutSurface sizing and skip the extra holder
        // adjustment.
        if (!AppConfig.isN8Device() || source.getVideoSource() != SourceType.Camera) {
            adjustHolderLayout(holder, width, height);
        }
        updateViewState();
    }
    private void refreshZoom() {
        // The bar is synced to the current zoom only while flagZ2 is set.
        if (flagZ2) {
            setZoomProgress(getCurrentZoom());
        }
    }
    private void enterDimMode(boolean showSaver) {
        if (service != null && showSaver)
            service.showScreenSaver(true);
        mBlackLayout.setVisibility(View.VISIBLE);
        setDimState(true);
        // Remember the current brightness before dimming the screen
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The previous brightness must be read before it is overwritten; lockValue is the only
        // copy kept.
        lockValue = attributes.screenBrightness;
        attributes.screenBrightness = 0.05f;
        getWindow().setAttributes(attributes);
        HmLogger.logDebug(getClassTag(), "WindowManager.LayoutParams screenBrightness=" + attributes.screenBrightness);
    }
    private void setFullContainer(boolean isFull) {
        // A request for the current state returns early, so the layout and render calls below run
        // only on a real change.
        if (isFull == isFullscreen()) {
            return;
        }
        // Notifies the render thread before the views are resized.
        GlRenderThread.onUiStop();
        HmLogger.logDebug(getClassTag(), "fullContainer:" + isFull);
        setFullscreenState(isFull);
        if (isFull) {
            enterImmersiveMode();
            if(AppConfig.hasRightPanel()){
                mRightPanelHanlde.setImageBitmap(null);
            }
            mLeftView.setVisibility(View.GONE);
            // The container tag records the fullscreen state, true here and false when leaving.
            mOutsideLayout.setTag(true);
            ((FrameLayout.LayoutParams) mBottomView.getLayoutParams()).setMargins(0, 0, 0, -bottomMargin + 1);
            ((FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
            updateFocusRegion();
            // Side panels are hidden first and shown again only when shouldShowSideInfo allows it.
            mLeftInfoLayout.setVisibility(View.GONE);
            mRightInfoLayout.setVisibility(View.GONE);
            mBadNetLayout.setVisibility(View.GONE);
            if (shouldShowSideInfo()) {
                mLeftInfoLayout.setVisibility(View.VISIBLE);
                mRightInfoLayout.setVisibility(View.VISIBLE);
            }
            mCacheRecorderBtn.setVisibility(View.GONE);
            mFilterLayout.setVisibility(View.GONE);
        } else {
            setFullScreen();
            if(AppConfig.hasRightPanel()){
                if(   AppConfig.rightPanelOpen){
                    mRightPanelHanlde.setImageResource(R.drawable.ic_right_panel_handle);
                }else{
                    mRightPanelHanlde.setImageResource(R.drawable.ic_pull_in);
                }
            }
            mLeftView.setVisibility(View.VISIBLE);
            mOutsideLayout.setTag(false);
            ((FrameLayout.LayoutParams) mBottomView.getLayoutParams()).setMargins(0, 0, 0, 0);
            ((FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams()).setMargins(leftMargin, 0, 0, bottomMargin);
            updateFocusRegion();
            mLeftInfoLayout.setVisibility(View.VISIBLE);
            mRightInfoLayout.setVisibility(View.VISIBLE);
            mBadNetLayout.setVisibility(View.VISIBLE);
            // The cache recorder button comes back only if its tag was set while it was in use.
            if(mCacheRecorderBtn.getTag()!=null){
                mCacheRecorderBtn.setVisibility(View.VISIBLE);
            }
            // The filter panel comes back only if it was open before entering fullscreen.
            if(filterShown){
                mFilterLayout.setVisibility(View.VISIBLE);
            }
        }
        updateTouchBoard();
    }
    private boolean isBlackBtnSelected() {
        return mBlackBtn.isSelected();
    }
    private void removeScene(SceneConfig item) {
        HmLogger.logDebug(getClassTag(), "removeScene");
        if (item.getLogoList() != null) {
            // Each overlay layer of the scene is removed; without a service the layers are
            // skipped.
            for (OverlayItem model : item.getLogoList()) {
                if (service != null)
                    service.removeOverlay(model.getLayerId());
            }
        }

        // The background is deleted only for a valid scene.
        if (item.isValidScene()) {
            clickBgDelBtn();
        }

    }

    private void releaseRecorder() {
        if (streamController != null) {
            // Nulled after finish so a second release does nothing.
            streamController.finish();
            streamController = null;
        }
    }

    private void bindHolder(int index, SourceRecord source) {
        // Indexes outside 0..MAX_VIEW_COUNT-1 are ignored.
        if (index >= MAX_VIEW_COUNT || index < 0)
            return;
        DirectedLiveViewHolder3 holder = getViewHolder(index);
        holder.name.setText(source.getName2());
        holder.setOpVisible(true);
        SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, source.getRealLoss(), source.getName2());
        if (source.getVideoSource() == SourceType.USB_Device) {
            Boolean tt = enabledStates.get(source.getVideoSource());
            if (tt == null || !tt) {
                LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
            }
        } else if (DeviceChecks.isUsbCamera(source.getVideoSource())) {
            Boolean tt = enabledStates.get(source.getVideoSource());
            if (tt == null || !tt) {
                LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
            }
        } else if (source.getVideoSource() == SourceType.Camera && AppConfig.isN8Device()) {
            if (LiveUtils.isCameraN8Type(getApplicationContext(),source.getVideoSource(),source.getName2())) {
                if (!hasAudioInput) {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                }
            } else if (LiveUtils.isCamera2N8Type(getApplicationContext(),source.getVideoSource(),source.getName2())) {
                if (!hasAudioOutput) {
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                }
            }
        }
        holder.volumeView.setVisibility(View.VISIBLE);
        // A freshly bound slot starts with a silent meter and its add and placeholder views
        // hidden.
        holder.volumeView.setCurrent(0);
        holder.add.setVisibility(View.GONE);
        holder.placeholder.setVisibility(View.GONE);
        holder.settingsBtn.setVisibility(View.VISIBLE);
        holder.fileProgress.setVisibility(View.GONE);
    }

    private void resetLiveUi() {
        // Clears every piece of live state: timer, dialog flag, status, online and record info,
        // danmu and viewer views. Then the function panel is reset and redrawn.
        stopLiveTimer();
        if (gameDialog != null) {
            gameDialog.setLiveStarted(false);
        }
        hideLiveStatus();
        mOnlineText.setVisibility(View.GONE);
        clearOnlineInfo();
        clearRecordInfo();
        mDanmuBtnLyt.setTag(null);
        clearDanmu();
        clearHeartViews();
        clearObserverViews();
        funcPanel.resetControls();
        funcPanel.refresh();
    }

    private void setZoomProgress(int progress) {
        mZoomSeekBar.setProgress(progress);
    }

    private void deselectItem(int index) {
        // The int is boxed, so this removes the value index from the set rather than removing by
        // position.
        selectedIndexes.remove(index);
        getViewHolder(index).index.setSelected(false);
    }

    private void cancelTimers() {
        if (uiTimer != null) {
            // A cancelled Timer cannot schedule again. Nulling the field means a fresh timer must
            // be created, and a repeated call does nothing.
            uiTimer.cancel();
            uiTimer = null;
        }
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
    }

    private boolean isFullscreen() {
        return mFullscreenBtn.isSelected();
    }

    private void resumePlayback() {
        // Runs only when checkClickInterval passes. togglePush receives the inverse of the current
        // push state.
        if (checkClickInterval()) {
            resetButtonTags();
            mPlayBtn.setTag(Boolean.TRUE);
            // Stream infos are refreshed only when starting a push and refreshStreamOnPush is
            // enabled.
            if(!isPush && AppConfig.refreshStreamOnPush) {
                initStreamInfos();
            }
            togglePush(!isPush);
        }
    }

    private void setItemMargin(int position, View view) {
        RelativeLayout.LayoutParams params = view.getLayoutParams() == null ? new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) : (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Each item is preceded by (position + 1) paddings and position gaps. For example,
        // position 2 with padding 10 and gap 4 gives 30 + 8 = 38.
        params.setMargins((position + 1) * itemPadding + position * itemGap, 0, 0, 0);
        view.setLayoutParams(params);
    }
    /**
     * Splits the screen by aspect ratio p = x / y. The preview keeps its aspect, with a bottom
     * strip and a left strip taking the rest. For example, 2400x1080 gives p ≈ 2.22, so bottom =
     * 1080 * 0.28 = 302 and the preview height is 778. At 1920x1080, p ≈ 1.78 matches no band
     * below, so the 0.28 default applies and left = 0.28 * 1920 = 537.
     */
    private void calculateLayout() {
        float p = Float.valueOf(screenSize.x) / Float.valueOf(screenSize.y);
        HmLogger.logDebug(getClassTag(), "caculateLayoutWH2: p=" + p);
        float percent = 0.28f;
        int e_height, e_width, bottom, left;
        // Wide screens reserve a fixed share of the height and derive the preview width from the
        // remaining height. Narrower screens reserve a share of the width and derive the height
        // instead.
        if (p >= 1.8) {
            percent=0.28f;
            bottom = (int) (screenSize.y * percent);
            e_width = (int) SourceHelper.scaleHeightPx(screenSize.y - bottom);
            left=screenSize.x-e_width;
            e_height=screenSize.y-bottom;
        } else {
            if (p < 1.65) {
                percent = 0.2f;
            } else if (p < 1.7) {
                percent = 0.23f;
            }else if(p < 1.75){
                percent = 0.25f;
            }
            left = (int) (percent * screenSize.x);
            e_height = (int) SourceHelper.scaleWidthPx(screenSize.x - left);
            bottom=screenSize.y-e_height;
        }
        // The bottom strip never shrinks below the dimension resource. When it is clamped, the
        // preview is shrunk and the left strip is widened, so the preview keeps its aspect ratio.
        int min = DensityUtils.getDimensionPx(getApplicationContext(), R.dimen.directed_bottom_height3);
        if (bottom < min) {
            bottom = min;
            e_height = screenSize.y - bottom;
            e_width = (int) SourceHelper.scaleHeightPx(e_height);
            left=screenSize.x-e_width;
        }
        int margin=DensityUtils.dp2px(getApplicationContext(),5.0f);
        int itemWidth=(int) SourceHelper.scaleWidthPx(left-margin*2);
        // Caps the item so three of them fit stacked in the preview height; otherwise the width
        // derived from the left strip is kept.
        itemWidth=(int) SourceHelper.scaleHeightPx(itemWidth*3>e_height?e_height/3:itemWidth);
        osAdapter.setMaxItemWidth(itemWidth);
        FrameLayout.LayoutParams rParams = (FrameLayout.LayoutParams)mOsRecyclerView.getLayoutParams();
        if(rParams==null){
            rParams=new FrameLayout.LayoutParams(itemWidth,ViewGroup.LayoutParams.MATCH_PARENT);
        }else{
            rParams.width=itemWidth;
        }
        mOsRecyclerView.setLayoutParams(rParams);
        // Narrow screens show a single column, wider ones two
        if(p<1.65){
            ((GridLayoutManager) mDirectedRecyclerview.getLayoutManager()).setSpanCount(1);
            itemAdapter.setItemWidth(itemWidth-margin*2);
            rParams = (FrameLayout.LayoutParams)mDirectedRecyclerview.getLayoutParams();
            if(rParams==null){
                rParams=new FrameLayout.LayoutParams(itemWidth,ViewGroup.LayoutParams.MATCH_PARENT);
            }else{
                rParams.width=itemWidth;
            }
            mDirectedRecyclerview.setLayoutParams(rParams);
            mDirectedRecyclerview.removeItemDecoration(itemDecoration);
        }else{

            // The two-column width splits the left strip minus three margins (outer, middle,
            // outer). It is then capped so four rows fit in the preview height.
            itemWidth=(int) SourceHelper.scaleWidthPx((left-margin*3)/2);
            itemWidth=(int) SourceHelper.scaleHeightPx(itemWidth*4>e_height?e_height/4:itemWidth);
            itemAdapter.setItemWidth(itemWidth);
            HmLogger.logDebug(getClassTag(),"ItemWidth ="+itemWidth);
            rParams = (FrameLayout.LayoutParams)mDirectedRecyclerview.getLayoutParams();
            if(rParams==null){
                // The list width is both columns plus the three margins it was derived from.
                rParams=new FrameLayout.LayoutParams(itemWidth*2+margin*3,ViewGroup.LayoutParams.MATCH_PARENT);
            }else{
                rParams.width=itemWidth*2+margin*3;
            }
            mDirectedRecyclerview.setLayoutParams(rParams);
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The preview container is offset by the computed left strip and bottom strip.
        params.setMargins(left, 0, 0, bottom);
        mOutsideLayout.setLayoutParams(params);
    }

}

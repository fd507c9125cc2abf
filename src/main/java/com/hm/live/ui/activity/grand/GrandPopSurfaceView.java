/*
 * Builds and drives a set of floating overlay windows for the live preview. The windows are a
 * draggable mini menu button, a main menu, and panels for the video slots, audio and background
 * music, logos, backgrounds, the green or blue key filter, source picking, per-source settings, a
 * teleprompter, prompts, messages and toasts. A caller hands in its per-slot surface, source and
 * size arrays through initSurfaces, which keeps them by reference and builds every window once
 * through createView, initViews and createWindows. addSurface, setSourceSize and
 * removeSurfaceViews then read and write those shared arrays. User actions are forwarded to
 * LivePreviewController, to SnService when it exists, and to ConfigManager when the sync or config
 * flags are on. Registry callbacks are posted to uiHandler, and onDestroyView clears that handler,
 * unregisters, removes every window and drops the singleton.
 */
package com.hm.live.ui.activity.grand;

import app.camera.util.LivePreviewController;

import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.v66pro.V66ProtocolActivity;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.widgets.AutoText;
import com.hm.live.ui.widgets.PromptHolder;

import app.audio.type.InputType;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import app.stream.OverlayItem;
import app.stream.SourceRecord;

import app.config2.AppConfig;

import app.base2.AdapterViewHolder;

import app.model3.IntentKey;

import org.json.JSONException;

import app.dispatch.ListenerRegistry;
import app.dispatch.FlagIndexListener;
import app.dispatch.FilterDialogHost;
import app.util2.LayoutSizing;
import app.util2.DensityUtils;

import app.listener.ConnectionManager;
import app.listener.ActivityCallback;
import app.adapter.OnItemActionListener;
import app.config3.DirectorLayout;
import app.camera.util.ConfigManager;
import app.manager.ActivityStack;
import app.util3.HmLogger;
import app.util3.PrefsStore;
import account.ItemGroup;
import app.camera.util.VideoFileList;
import app.audio.type.AspectRatioMode;
import app.audio.type.SourceType;
import app.model3.AddSourceKind;
import app.manager.IntentHelper;
import app.render.GlRenderThread;
import app.scene.SceneConfig;
import app.util2.FileUtils2;
import android.text.method.ScrollingMovementMethod;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import com.hm.live.R;
import com.hm.live.drift.CamInfo;
import android.graphics.Color;
import app.adapter.OnItemSelectListener;
import app.crop.SoundCardController;
import app.device2.DeviceCapability;
import app.camera.util.AudioFileList;
import app.camera.util.BoxRecordStore;
import app.camera.util.DeviceSourceManager;
import app.camera.util.GrandHorizontalAdapter;
import app.camera.util.SortedFileList;
import app.camera.util.VerticalAdapter;
import app.stream.StreamSession;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import android.graphics.RectF;
import app.model3.AudioSource;
import java.io.File;
import app.stream.VideoFilterRecord;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.hm.live.ui.activity.LoginActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import java.util.Collections;
import app.camera.util.PlayMode;
import overlay.OverlayViewChangeListener;
import android.graphics.Bitmap;
import android.view.Surface;
import app.stream.SessionInfo;
import app.stream.UsbRecord;
import app.doodle.BitmapUtils;
import java.util.HashMap;
import java.util.Map;
import com.donkingliang.labels.LabelsView;
import com.hm.live.ui.widgets.func.VideoFileterOverlay;
import app.config2.PlaybackSpeed;
import app.camera.UvcCameraController;
import app.audio.type.LoopMode;
import java.text.NumberFormat;
import app.util2.DateTimeUtils;
import settings.CameraSettings;
import app.stream2.CameraHelper;
import app.stream2.CameraHelper2;
import overlay.OverlayManager;
import android.widget.ListView;
import android.widget.RadioButton;
import butterknife.BindViews;
import com.hm.live.ui.widgets.HorizontalVolumeView;
import app.audio.type.DeviceType;

public class GrandPopSurfaceView implements ActivityCallback, FlagIndexListener, FilterDialogHost {

    // -------- UI ViewHolder 内部类 --------

    static class ToastHolder extends AdapterViewHolder {
        @BindView(com.hm.live.R.id.toast_message)
        TextView text;

        public ToastHolder(View view) {
            super(view);
        }
    }

    /**
     * Holds the message window: its background, its close button (wired in bindCloseButton) and an
     * AutoText. hideMainPanel calls stopScroll on the AutoText before hiding the window.
     */
    static class MessageHolder extends AdapterViewHolder {
        @BindView(com.hm.live.R.id.message_bg)
        LinearLayout bg;
        @BindView(com.hm.live.R.id.message_close_btn)
        View close;
        @BindView(com.hm.live.R.id.message_text)
        AutoText text;

        public MessageHolder(View view) {
            super(view);
        }
    }

    /**
     * Backs the wxmini projection window. selectedIndex is the slot given to showWxMiniPicker, and
     * the confirm button later places the controller's projection source into that slot. The image
     * is filled by onSourceInfo while this window is visible.
     */
    static class SourceAddWxMiniViewHolder extends AdapterViewHolder {
        public int selectedIndex;
        @BindView(com.hm.live.R.id.pop_wxmini_cancel_btn)
        View cancel;
        @BindView(com.hm.live.R.id.pop_wxmini_confirm_btn)
        View confirm;
        @BindView(com.hm.live.R.id.pop_wxmini_image)
        ImageView image;

        public SourceAddWxMiniViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Backs the shared add-media picker window. Three flows use it: video files for a slot, image
     * files for a slot, and background pictures. mediaType decides which flow the confirm button
     * runs, and selectedIndex is the slot the video and image flows write to.
     */
    static class SourceAddVideoViewHolder extends AdapterViewHolder {
        public int selectedIndex;
        @BindView(com.hm.live.R.id.media_btn)
        Button mediaBtn;
        @BindView(com.hm.live.R.id.title_text)
        TextView titleText;
        @BindView(com.hm.live.R.id.cancel_btn)
        View videoCancel;
        @BindView(com.hm.live.R.id.confirm_btn)
        Button videoConfirm;
        @BindView(com.hm.live.R.id.recycler)
        RecyclerView videoRecyclerView;
        /**
         * Stays null until showVideoChooser, showImageChooser or showPictureChooser sets it. While
         * it is null, the confirm button matches none of its branches and does nothing.
         */
        public MediaFilePickerView.MediaFileType mediaType = null;

        public SourceAddVideoViewHolder(View view) {
            super(view);
        }

        /**
         * Casts whatever adapter the recycler holds. initAddVideoView installs a
         * GrandPopSurfaceVideoAdapter, so this only returns a usable adapter after initViews has
         * run; before that the cast of a null adapter yields null.
         */
        public GrandPopSurfaceVideoAdapter getVideoAdapter() {
            return (GrandPopSurfaceVideoAdapter) videoRecyclerView.getAdapter();
        }
    }

    /**
     * Backs the background-music file picker window. That window is also referenced as audioPanel.
     * The all button selects every listed file, and confirm hands the selected paths to
     * applyAudioSources.
     */
    static class BgmViewHolder extends AdapterViewHolder {
        @BindView(com.hm.live.R.id.all_btn)
        View all;
        @BindView(com.hm.live.R.id.cancel_btn)
        View cancel;
        @BindView(com.hm.live.R.id.confirm_btn)
        Button confirm;
        @BindView(com.hm.live.R.id.media_btn)
        Button mediaBtn;
        @BindView(com.hm.live.R.id.recycler)
        RecyclerView recyclerView;

        public BgmViewHolder(View view) {
            super(view);
        }

        public GrandPopSurfaceBgmAdapter getBgmAdapter() {
            return (GrandPopSurfaceBgmAdapter) recyclerView.getAdapter();
        }
    }

    /**
     * mediaMode is the MediaFilePickerView built in setupMediaPicker. position records the slot
     * index passed to showMediaLayout, and the audio flow passes -1 for it; onFilesPicked reads it
     * back to know which slot the picked files belong to.
     */
    static class MediaViewHolder extends AdapterViewHolder {
        MediaFilePickerView mediaMode;
        int position;

        public MediaViewHolder(View panelView) {
            super(panelView);
        }
    }

    /**
     * Wraps a PromptHolder around the given view, built in the constructor rather than by view
     * binding.
     */
    static class PreviewHolder extends AdapterViewHolder {
        PromptHolder promptHolder;

        public PreviewHolder(View view) {
            super(view);
            promptHolder = new PromptHolder(view);
        }
    }

    /**
     * Backs the source list window. selectedIndex is set by showSourceChooser and is the slot that
     * the list's confirm, video, image and wxmini actions act on.
     */
    static class SourceListViewHolder extends AdapterViewHolder {
        public int selectedIndex;
        @BindView(com.hm.live.R.id.pop_video_cancel_btn)
        View videoCancel;
        @BindView(com.hm.live.R.id.pop_video_confirm_btn)
        Button videoConfirm;
        @BindView(com.hm.live.R.id.pop_video_recycler)
        RecyclerView videoRecyclerView;
        @BindView(com.hm.live.R.id.pop_video_refresh_btn)
        Button videoRefresh;

        public SourceListViewHolder(View view) {
            super(view);
        }

        public GrandPopSurfaceSourceAdapter getSourceAdapter() {
            return (GrandPopSurfaceSourceAdapter) videoRecyclerView.getAdapter();
        }
    }

    /**
     * Both getters cast the same adapter. setupLogoList installs GrandHorizontalOsAdapter outside
     * grand mode and VerticalGrandOsAdapter in grand mode with a vertical layout. Calling the
     * getter that does not match the installed adapter throws ClassCastException, which is why
     * refreshLogoAdapter tests the type with instanceof first.
     */
    static class LogoViewHolder extends AdapterViewHolder {
        @BindView(com.hm.live.R.id.logo_recyclerview)
        RecyclerView logoRecyclerView;

        public LogoViewHolder(View view) {
            super(view);
        }

        public VerticalGrandOsAdapter getLogoAdapter() {
            return (VerticalGrandOsAdapter) logoRecyclerView.getAdapter();
        }

        public GrandHorizontalOsAdapter getHorizontalAdapter() {
            return (GrandHorizontalOsAdapter) logoRecyclerView.getAdapter();
        }
    }

    /**
     * 悬浮小菜单按钮，拖动可上下移动，轻点打开主菜单。
     */
    static class MiniMenuViewHolder extends AdapterViewHolder {

        /**
         * The draggable button. Its touch listener, installed in bindMenuListeners, moves the
         * whole mini menu window vertically and opens the main menu on a short tap.
         */
        @BindView(com.hm.live.R.id.menu_btn) View mMenuBtn;

        public MiniMenuViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * The class name is used as the log tag for every HmLogger call here.
     */
    private static final String logTag = GrandPopSurfaceView.class.getName();
    /**
     * Set once by getInstance and cleared by onDestroyView, so the next getInstance call after a
     * destroy builds a fresh object with new windows.
     */
    private static GrandPopSurfaceView instance;
    /**
     * 视频源槽位数量。
     */
    private final static int containerCount = LivePreviewController.slotCount;
    /**
     * 滤镜在 sourceItems 数组中的索引。
     */
    private final static int filterOffId = LivePreviewController.lastSlot;
    /**
     * These are the inflated window roots. createWindows assigns them, and at its end it also
     * stores several of them under a second name (rootView, maskView, bottomBar, filterPanel,
     * bgPanel, audioPanel, logoPanel, anchorView, delayPanelView, mainPanel, infoPanel), so both
     * names always refer to the same view.
     */
    View wxMiniView;
    View sourceSettingsView;
    View bgmView;
    View volumeSizeView;
    View previewView;
    View mediaPickerView;
    View teleprompterView;
    View messageView;
    View toastView;
    /**
     * These holders are created in createWindows, except filterHolder, which bindFilterListeners
     * creates. Code that runs before initViews finishes must not assume any of them is non-null;
     * updateSourceItem and resetSourceText use mainMenuHolder as their check that the views exist.
     */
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
    PreviewHolder previewHolder;
    MediaViewHolder mediaHolder;
    TeleprompterHolder teleprompterHolder;
    MessageHolder messageHolder;
    ToastHolder toastHolder;
    /**
     * These two dialogs are also referenced as modePopDialog and surfaceModeDialog. Their root
     * views are added to the window manager in createWindows and removed in removeWindowViews.
     */
    GrandModePopDialog localSourcePicker;
    SurfaceModeDialog networkSourcePicker;
    GrandUsbFZPickView usbPickView;
    /**
     * 拖动时记录的窗口坐标。
     */
    int lastX;
    int lastY;
    /**
     * 松手后窗口恢复到的 X 坐标。
     */
    int initialX;
    /**
     * 根 View 在 WindowManager 中的布局参数，拖动时修改 y 后调用 updateViewLayout。
     */
    private WindowManager.LayoutParams mainParams;
    /**
     * Set to 5 dp in initViews. It is the margin between items in the mode, logo and background
     * grids.
     */
    int itemSpacing;
    private WindowManager.LayoutParams leftParams;
    /**
     * 各槽位的播放 SurfaceView。
     */
    SurfaceView[] surfaceViews;
    private WindowManager.LayoutParams audioParams;
    /**
     * 各槽位视频源的原始尺寸。
     */
    Point[] sourceSizes;
    private WindowManager.LayoutParams bottomParams;
    /**
     * Set by initSurfaces. It picks between the vertical and horizontal adapters, the 3- or
     * 2-column grids, and which dimension resource goes into displaySize.x and displaySize.y.
     */
    boolean isGrandMode;
    private WindowManager.LayoutParams frameParams;
    /**
     * initSurfaces stores the same DirectorLayout here and in imageParamsStore. setupLogoList and
     * closeFilter read this field, while the slot and virtual-studio checks read imageParamsStore.
     */
    DirectorLayout layoutMode;
    private WindowManager.LayoutParams bgParams;
    /**
     * A null entry means the slot is empty. Clicking an empty slot opens the source chooser, and
     * clicking a filled slot's settings button opens the settings or the filter panel.
     */
    SourceRecord[] sourceItems;
    private WindowManager.LayoutParams backgroundParams;
    /**
     * The controller's main output surface, taken from LivePreviewController.getSurfaceView and
     * hosted in the filter panel's container. attachMainSurfaceView does nothing while this field
     * is set, and only removeSurfaceViews clears it.
     */
    SurfaceView mainSurfaceView;
    private WindowManager.LayoutParams panelParams;
    /**
     * Obtained in createWindows and used for every addView, updateViewLayout and removeView call.
     * removeWindowViews returns early while it is still null.
     */
    private WindowManager windowManager;
    /**
     * 添加到 WindowManager 的根 View。
     */
    View rootView;
    /**
     * Set when a source is confirmed into the virtual-studio slot, so that the next addSurface
     * call opens the filter panel for it. showFilterPanel clears it first, so a later addSurface
     * does not open the panel again.
     */
    private boolean isSurfaceReady;
    /**
     * True from initSurfaces until removeSurfaceViews, whichever branch the latter takes.
     */
    private boolean surfaceBound;
    View filterPanelView;
    View videoView;
    View audioView;
    boolean pendingRefresh;
    View logoView;
    View bgView;
    View filterView;
    View sourceListView;
    View sourceAddVideoView;
    /**
     * 拖动过程中上一次的触摸坐标。
     */
    float lastRawX = 0.0F;
    float lastRawY = 0.0F;
    /**
     * 按下时的触摸坐标与时间，松手时据此区分拖动和点击。
     */
    float downRawX = 0.0F;
    float downRawY = 0.0F;
    long downTime = 0L;
    /**
     * 根 View 是否已创建。
     */
    private boolean isActive = false;
    /**
     * showMainMenu sets this field. The public isShowing() method reports isActive, not this
     * field.
     */
    private boolean isShowing = false;
    int activeIndex = 0;
    int pendingIndex = 0;
    /**
     * The box that slot surfaces are fitted into, filled by setupControls from dimension
     * resources. In grand mode x is the width resource and y the height resource, and otherwise
     * the two are swapped.
     */
    Point displaySize = new Point();
    /**
     * The time of the last click that isClickAllowed accepted.
     */
    long lastActionTime = 0L;
    /**
     * Used by updateSeekText, for example 0.5 is shown as "0.50" and 1 as "1.00".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#0.00");
    private SnApplication application;
    /**
     * A Handler created with no looper argument, so it posts to the looper of the thread that
     * first calls getInstance. onDestroyView sets it to null, which is why the worker threads and
     * callbacks copy it to a local variable and check it before posting.
     */
    Handler uiHandler;

    /**
     * Private, so only getInstance can create the object. Registration happens here, before any
     * window exists, which is why the callbacks test isActive before touching views.
     */
    private GrandPopSurfaceView(SnApplication application) {
        this.application = application;
        uiHandler = new Handler();
        ConnectionManager.getInstance().register(this);
        ListenerRegistry.getInstance().register(this);
    }

    /**
     * Turns the key filter off for the virtual-studio slot. It acts only when the service exists,
     * the filter check is still selected and the slot holds a source. The filterCheck click
     * listener calls it before deselecting the check, so that test passes there.
     */
    private void closeFilter() {
        SnService snService = SnApplication.getInstance().getSnService();
        if ((snService != null) && (filterHolder.filterCheck.isSelected()) && (sourceItems[filterOffId] != null)) {
            HmLogger.logDebug(logTag, "closeFilter");
            // Removes the slot's source from the service by tag. The filter state is then disabled
            // and the controller's filter for this slot is stopped.
            snService.removeSource(sourceItems[filterOffId].getTag());
            filterHolder.filterState.setEnabled(false);
            turnOffFilter();
            // Only when syncing is on and the layout uses a virtual studio is the disabled filter
            // state saved as JSON, so a restored config also starts with the filter off.
            if (AppConfig.syncEnabled && layoutMode.needsVirtualStudio()) {
                try {
                    ConfigManager.getInstance().setVideoFilterJson(filterHolder.filterState.toJsonString());
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }
        }
    }

    /**
     * 初始化 Logo 列表。
     * <p>
     * 非 grand 模式：GrandHorizontalOsAdapter，2 列网格；
     * grand 模式下竖屏或竖屏虚拟布局：VerticalGrandOsAdapter，3 列网格。
     * 点击条目切换该 Logo 的选中状态。
     */
    private void setupLogoList() {
        // The choice of adapter follows isGrandMode and layoutMode. In grand mode with any other
        // layout no adapter is installed, and refreshLogoAdapter and refreshLogoList then leave
        // the list alone because both check for a null adapter.
        RecyclerView recycler = logoHolder.logoRecyclerView;
        if (!isGrandMode) {
            // 非 grand 模式：2 列 Logo 网格
            List<OverlayItem> overlayItems = new ArrayList<>();
            GrandHorizontalOsAdapter adapter = new GrandHorizontalOsAdapter(application, overlayItems);
            adapter.setShowAddButton(false);
            // isGrandMode is always false inside this branch, so items never stretch to the parent
            // width here.
            adapter.setMatchParentWidth(isGrandMode);
            adapter.setWrapContent(true);
            adapter.setRecords(getAvailableSources());
            LinearLayoutManager layoutManager = new GridLayoutManager(application, 2);
            // Each item is 128 × 72 dp, two per row.
            adapter.setItemSize(DensityUtils.dp2px(application, 128.0F), DensityUtils.dp2px(application, 72.0F));
            adapter.setMargins(0, itemSpacing, 0, 0);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            layoutManager.setRecycleChildrenOnDetach(true);
            recycler.setLayoutManager(layoutManager);
            recycler.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position, Object data) {
                    // A tap toggles that overlay in the controller, redraws the selection marks,
                    // and when syncing is on saves the new set of logo keys.
                    if (data != null) {
                        LivePreviewController.getInstance().toggleLogo((OverlayItem) data);
                        refreshLogoAdapter();
                        if (AppConfig.syncEnabled) {
                            ConfigManager.getInstance().setLogoKeys(LivePreviewController.getInstance().getLogoSet());
                        }
                    }
                }
            });
        } else if (layoutMode == DirectorLayout.Vertical) {
            // 竖屏布局：3 列 Logo 网格
            List<OverlayItem> overlayItems = new ArrayList<>();
            VerticalGrandOsAdapter adapter = new VerticalGrandOsAdapter(application, overlayItems, isGrandMode);
            adapter.setShowAddButton(false);
            adapter.setRecords(getAvailableSources());
            LinearLayoutManager layoutManager = new GridLayoutManager(application, 3);
            // Grand mode uses three 72 dp wide columns and puts a margin of itemSpacing above and
            // below each item.
            adapter.limitItemWidth(DensityUtils.dp2px(application, 72.0F));
            adapter.setMargins(0, itemSpacing, 0, itemSpacing);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            layoutManager.setRecycleChildrenOnDetach(true);
            recycler.setLayoutManager(layoutManager);
            recycler.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position, Object data) {
                    LivePreviewController.getInstance().toggleLogo((OverlayItem) data);
                    refreshLogoAdapter();
                    if (AppConfig.syncEnabled) {
                        ConfigManager.getInstance().setLogoKeys(LivePreviewController.getInstance().getLogoSet());
                    }
                }
            });
        } else if (layoutMode == DirectorLayout.VerticalVirtual) {
            // 竖屏虚拟布局：与竖屏相同的 3 列 Logo 网格
            List<OverlayItem> overlayItems = new ArrayList<>();
            VerticalGrandOsAdapter adapter = new VerticalGrandOsAdapter(application, overlayItems, isGrandMode);
            adapter.setShowAddButton(false);
            adapter.setRecords(getAvailableSources());
            LinearLayoutManager layoutManager = new GridLayoutManager(application, 3);
            adapter.limitItemWidth(DensityUtils.dp2px(application, 72.0F));
            adapter.setMargins(0, itemSpacing, 0, itemSpacing);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            layoutManager.setRecycleChildrenOnDetach(true);
            recycler.setLayoutManager(layoutManager);
            recycler.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position, Object data) {
                    LivePreviewController.getInstance().toggleLogo((OverlayItem) data);
                    refreshLogoAdapter();
                    if (AppConfig.syncEnabled) {
                        ConfigManager.getInstance().setLogoKeys(LivePreviewController.getInstance().getLogoSet());
                    }
                }
            });
        }
    }

    /**
     * 刷新单个视频源槽位的显示。
     * <p>
     * 有源时：虚拟演播室槽位隐藏旋转和左右按钮；图片源显示左右切换按钮；
     * 其他源显示旋转按钮；并显示设置按钮和"序号 + 名称"。
     * 无源时重置该槽位。
     */
    private void updateSourceItem(int index) {
        // mainMenuHolder being non-null is the check that the views exist, and index must be below
        // containerCount because only those slots have live views.
        if (mainMenuHolder != null && index < containerCount) {
            final SourceRecord sourcePayloads = sourceItems[index];
            if (sourcePayloads != null) {
                videoHolder.bgs[index].setVisibility(View.GONE);
                // The virtual-studio slot shows none of the rotate, left or right buttons. Image
                // sources get left and right buttons to step through their pictures, and any other
                // source gets the rotate button.
                if (isVirtualStudioSlot(index)) {
                    videoHolder.rotates[index].setVisibility(View.GONE);
                    videoHolder.lefts[index].setVisibility(View.GONE);
                    videoHolder.rights[index].setVisibility(View.GONE);
                } else if (sourcePayloads.getVideoSource() == InputType.Image) {
                    videoHolder.lefts[index].setVisibility(View.VISIBLE);
                    videoHolder.rights[index].setVisibility(View.VISIBLE);
                    videoHolder.rotates[index].setVisibility(View.GONE);
                } else {
                    videoHolder.rotates[index].setVisibility(View.VISIBLE);
                    videoHolder.lefts[index].setVisibility(View.GONE);
                    videoHolder.rights[index].setVisibility(View.GONE);
                }
                videoHolder.settings[index].setVisibility(View.VISIBLE);
                // The label is the slot mark plus the source name, for example "① Cam" for slot 0.
                // On the virtual-studio slot the mark is the bracketed string resource.
                String label2 = getOrderLabel(index) + " " + sourcePayloads.getName2();
                videoHolder.texts[index].setText(label2);

            } else {
                resetSourceText(index);
            }
        }
    }

    /**
     * Replaces the background list with the two default entries followed by the picked pictures,
     * passes the pictures to the controller as the background positions, and closes the add-media
     * picker.
     */
    private void applyPictureSources(List<String> list) {
        updateBgList(list);
        updateBgPositions(list);
        hideAddVideoView();
    }

    /**
     * 创建媒体文件选择器，选择完成后按媒体类型分发到对应的处理方法。
     */
    private void setupMediaPicker() {
        // Creates the media file picker over mediaPickerView, which is the same view as bgPanel,
        // so hideBgPanel closes it.
        mediaHolder.mediaMode = new MediaFilePickerView(application, mediaPickerView);
        mediaHolder.mediaMode.setHandler(uiHandler);
        mediaHolder.mediaMode.setListener(new MediaFilePickerView.PickerListener() {
            @Override
            public void onMediaAdded() {
                if (mediaHolder.mediaMode.getMediaType() != MediaFilePickerView.MediaFileType.video) {
                    MediaFilePickerView.MediaFileType audioFileType = MediaFilePickerView.MediaFileType.video;
                }
            }

            @Override
            public void onFilesPicked(List<String> list) {
                // The picker's own type decides the branch. Video and image picks go to the slot
                // saved in mediaHolder.position, audio picks start background music, and picture
                // picks replace the background list.
                MediaFilePickerView.MediaFileType mediaType = mediaHolder.mediaMode.getMediaType();
                if (mediaType == MediaFilePickerView.MediaFileType.video) {
                    confirmVideoSources(mediaHolder.position, list);
                } else if (mediaType == MediaFilePickerView.MediaFileType.audio) {
                    applyAudioSources(list);
                } else if (mediaType == MediaFilePickerView.MediaFileType.picture) {
                    applyPictureSources(list);
                } else if (mediaType == MediaFilePickerView.MediaFileType.image) {
                    confirmImageSources(mediaHolder.position, list);
                }
                // The picker window is closed after every type, even when the type matches no
                // branch.
                hideBgPanel();
            }

            @Override
            public void onCancel() {
                hideBgPanel();
            }
        });
    }

    /**
     * showBgmList replaces any running background-music stream with a new one for these paths.
     * When syncing is on, the play flag and the list are stored, and the file picker window is
     * then closed.
     */
    private void applyAudioSources(List<String> list) {
        audioHolder.showBgmList(list);
        if (AppConfig.syncEnabled) {
            ConfigManager.getInstance().setBgmPlay(true);
            ConfigManager.getInstance().setBgmList(list);
        }
        hideAudioPanel();
    }

    private void bindMenuListeners() {
        // Each main-menu toggle leaves at most one button selected. A button that ends up selected
        // opens its panel, and tapping it again clears the selection and returns to the plain main
        // menu.
        mainMenuHolder.video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainMenuHolder.toggleVideo();
                if (v.isSelected()) {
                    showVideoView();
                } else {
                    showMainMenu();
                }
            }
        });

        mainMenuHolder.audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainMenuHolder.toggleAudio();
                if (v.isSelected()) {
                    showAudioView();
                } else {
                    showMainMenu();
                }
            }
        });

        mainMenuHolder.home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the home activity through ActivityStack, which does not hide or close
                // these windows.
                ActivityStack.getInstance().startActivityByClass(AppConfig.getHomeActivity());
            }
        });

        mainMenuHolder.logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainMenuHolder.toggleLogo();
                if (v.isSelected()) {
                    showBottomBar();
                } else {
                    showMainMenu();
                }
            }
        });

        mainMenuHolder.bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainMenuHolder.toggleBackground();
                if (v.isSelected()) {
                    showBgPanel();
                } else {
                    showMainMenu();
                }
            }
        });

        // The teleprompter button always opens the panel. Its selection is toggled only by
        // handleMainAction.
        mainMenuHolder.teleprompter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTeleprompter();
            }
        });

        // 已登录时打开 V66ProtocolActivity，否则进入登录流程。
        mainMenuHolder.watermark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefsStore.isLoggedIn()) {
                    Intent intent = new Intent(application.getApplicationContext(), V66ProtocolActivity.class);
                    intent.putExtra(IntentKey.state.getKey(), true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    application.getApplicationContext().startActivity(intent);
                } else {
                    startLoginActivity(true);
                }
            }
        });

        // MeasureSpec.UNSPECIFIED 让根 View 按自身内容测量尺寸。
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        rootView.measure(widthSpec, heightSpec);

        // 拖动小菜单按钮上下移动窗口；移动距离小且时间短时视为点击，打开主菜单。
        miniMenuHolder.mMenuBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every event, so the button needs no separate click
                // listener; a tap is detected here on ACTION_UP instead.
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        downRawX = lastRawX;
                        downRawY = lastRawY;
                        downTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float moveX = event.getRawX();
                        float moveY = event.getRawY();
                        mainParams.x = 0; // 锁定水平方向，仅允许垂直拖动
                        // The window follows the finger's vertical movement. For example, with y
                        // 200, a last raw y of 500 and a new raw y of 530, y becomes 230.
                        mainParams.y = (int) (mainParams.y + moveY - lastRawY);
                        lastRawX = moveX;
                        lastRawY = moveY;
                        lastX = mainParams.x;
                        lastY = mainParams.y;
                        try {
                            // updateViewLayout throws IllegalArgumentException when the view is
                            // not attached. The catch logs it so a drag after the windows are
                            // removed does not crash.
                            windowManager.updateViewLayout(rootView, mainParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                            HmLogger.logError(logTag, "IllegalArgumentException: View not attached to window manager");
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // A tap is a release within 500 ms whose distance is under 20 px, measured
                        // as |dx| + |dy|. For example, a 6 px and 8 px movement over 300 ms gives
                        // 14 and counts as a tap.
                        float moveDist = Math.abs(downRawX - event.getRawX()) + Math.abs(downRawY - event.getRawY());
                        long upTime = System.currentTimeMillis();
                        if (upTime - downTime < 500L && moveDist < 20.0f) {
                            showMainMenu();
                        }
                        // Whether tap or drag, the window is put back at initialX, which
                        // changeOrientation sets to 0.
                        mainParams.x = initialX;
                        try {
                            windowManager.updateViewLayout(rootView, mainParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                            HmLogger.logError(logTag, "IllegalArgumentException: View not attached to window manager");
                        }
                        // Both stored raw coordinates are cleared once the gesture ends.
                        lastRawX = 0; lastRawY = 0;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // 与 ACTION_UP 一样恢复到 initialX
                        mainParams.x = initialX;
                        try {
                            windowManager.updateViewLayout(rootView, mainParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                            HmLogger.logError(logTag, "IllegalArgumentException: View not attached to window manager");
                        }
                        lastRawX = 0; lastRawY = 0;
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    private void refreshLogoAdapter() {
        // The adapter type depends on the mode chosen in setupLogoList, so the cast only happens
        // after an instanceof test, and nothing happens when no adapter is installed.
        if (logoHolder != null && logoHolder.logoRecyclerView.getAdapter()!=null) {
            if (logoHolder.logoRecyclerView.getAdapter() instanceof VerticalGrandOsAdapter) {
                logoHolder.getLogoAdapter().refreshItems(true);
            } else if (logoHolder.logoRecyclerView.getAdapter() instanceof GrandHorizontalOsAdapter) {
                logoHolder.getHorizontalAdapter().refreshItems(true);
            }
        }
    }

    /**
     * 确认所选图片：当前槽位已是图片源时刷新其图片列表，否则为选中的槽位设置图片源。
     */
    private void confirmImageSources(int index, List<String> list) {
        // A null or empty list does nothing and leaves the pickers open.
        if (list != null && list.size() > 0) {
            SourceRecord ou = sourceItems[index];
            // If the slot already shows images, only its picture list is replaced and the open
            // settings strip is refreshed. Otherwise the slot last chosen in the source list is
            // cleared and given a new image source.
            if ((ou != null) && (ou.getVideoSource() == InputType.Image)) {
                HmLogger.logDebug(logTag, "confirmImageMedia:refresh:"+list.size());

                LivePreviewController.getInstance().setImageSource(index, list);
                if (sourceSettingsHolder != null) {
                    sourceSettingsHolder.refreshFileAdapter();
                }
            } else {
                HmLogger.logDebug(logTag, "confirmImageMedia:setImageSource:"+list.size());

                resetSourceWithList(sourceListHolder.selectedIndex, list);
            }
            hideSourceListView();
            hideAddVideoView();
        }
    }

    /**
     * 消息框关闭按钮。
     */
    private void bindCloseButton() {
        // Closing the message also cancels the controller's delayed USB action before the message
        // window is hidden.
        messageHolder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LivePreviewController.getInstance().cancelDelayedUsb();
                hideMainPanel();
            }
        });
    }

    /**
     * 确认所选视频，设置到指定槽位。
     */
    private void confirmVideoSources(int index, List<String> list) {
        // Confirming into the virtual-studio slot sets isSurfaceReady, so the addSurface call for
        // the new source opens the filter panel.
        if (isVirtualStudioSlot(index)) {
            isSurfaceReady = true;
        }
        resetSourceItems(index, list);
        hideAddVideoView();
    }

    private void bindSourceCallbacks() {
        // Both mode dialogs forward a confirm to the controller's mixed-mode switch, the local one
        // with applyAltMixedMode and the network one with applyMixedMode, and show errors as
        // controller toasts.
        localSourcePicker.setListener(new GrandModePopDialog.ModeActionListener() {
            @Override
            public void onConfirmed() {
                LivePreviewController.getInstance().applyAltMixedMode();
            }

            @Override
            public void onError(String message) {
                LivePreviewController.getInstance().showToast(message);
            }
        });
        networkSourcePicker.setListener(new SurfaceModeDialog.ModeDialogListener() {
            @Override
            public void onConfirmed() {
                LivePreviewController.getInstance().applyMixedMode();
            }

            @Override
            public void onError(String message) {
                LivePreviewController.getInstance().showToast(message);
            }
        });
    }

    /**
     * 用 LayoutSizing 将 source 原始尺寸映射到显示尺寸，
     * 再 setLayoutParams 到 containers[index] 供 surfaceViews[index] 显示。
     */
    private void updateSurfaceSize(int index) {
        Point resolvedPoint = sourceSizes[index];
        if (resolvedPoint != null) {
            // fitSize receives the source size first and the box second, which is the same order
            // that attachSurfaceView produces through the other overload.
            Point layoutPoint = LayoutSizing.fitSize(resolvedPoint, this.displaySize);
            HmLogger.logDebug(logTag, "setSurface:surface(" + index + "):" + layoutPoint + ",mPoint=" + sourceSizes[index]);
            FrameLayout.LayoutParams poslayout = (FrameLayout.LayoutParams) videoHolder.containers[index].getLayoutParams();
            poslayout.width = layoutPoint.x;
            poslayout.height = layoutPoint.y;
            videoHolder.containers[index].setLayoutParams(poslayout);
            if (surfaceViews[index] != null) {
                HmLogger.logDebug(logTag, "setVisibility:surface(" + index + ")");
                // The holder gets the same fixed size as the container, so the surface buffer
                // matches the laid-out box.
                surfaceViews[index].getHolder().setFixedSize(layoutPoint.x, layoutPoint.y);
                // Cycling the visibility through INVISIBLE makes the SurfaceView go through a
                // visibility change after the new size is set.
                surfaceViews[index].setVisibility(View.INVISIBLE);
                surfaceViews[index].setVisibility(View.VISIBLE);
            } else {
                HmLogger.logDebug(logTag, "surface==null(" + index + ")");
            }
        }
    }

    private boolean createView() {
        HmLogger.logDebug(logTag, "createView");
        try {
            // Looper.prepare throws when the thread already has a looper, and that exception is
            // swallowed on purpose, so repeated calls are harmless.
            Looper.prepare();
        } catch (Exception exception) {
        }
        // Views are built only on the first call, or after any of these references went missing.
        // Otherwise the existing views just have every slot's surface reattached and resized.
        // Either way the method returns true.
        if (!isActive || rootView == null || miniMenuHolder == null || mainMenuHolder == null
                || filterPanelView == null) {
            isActive = true;
            initViews();
            return true;
        }
        HmLogger.logDebug(logTag, "isRunning set");
        refreshAllSurfaces();
        return true;
    }

    View audioPanel;

    View anchorView;

    private WindowManager.LayoutParams audioParams2;

    View addVideoView;

    View delayPanelView;

    View bottomBar;

    private void bindControllerListeners() {
        // The prompt's modes are the dialogType values of showPromptDialog, and the tag is its
        // params object.
        promptViewHolder.panel.setLinkListener(new PromptHolder.PromptLinkListener() {
            @Override
            public void onLinkClick(Object tag) {
                hidePromptView();
                promptViewHolder.panel.getMode();
            }


        });
        promptViewHolder.panel.setActionListener(new PromptHolder.PromptActionListener() {
            @Override
            public void onRightButtonClick(Object tag) {
                int mode = promptViewHolder.panel.getMode();
                // Mode 0 deletes the slot and closes source settings, and mode 1 deletes it and
                // hides the window referenced as filterPanel. Mode 2 disconnects the drift camera,
                // mode 3 drops a listed source by tag, modes 4 and 7 open the projection activity,
                // and mode 8 opens login.
                if (mode == 0) {
                    int index = (Integer) promptViewHolder.panel.getTag();
                    removeSource(index);
                    hideSourceSettings();
                } else if (mode == 1) {
                    int index = (Integer) promptViewHolder.panel.getTag();
                    removeSource(index);
                    hideFilterPanel();
                } else if (mode == 2) {
                    sourceSettingsHolder.settingsState.disconnectCamera();
                } else if (mode == 3) {
                    SourceRecord source = (SourceRecord) promptViewHolder.panel.getTag();
                    LivePreviewController.getInstance().dropAdName(source.getTag());
                } else if (mode == 7 || mode == 4) {
                    LivePreviewController.getInstance().openProjectionActivity();
                } else if (mode == 8) {
                    IntentHelper.openPage(application, IntentHelper.Destination.login);
                    showMainMenu();
                }
                // The right button always closes the prompt last, whatever the mode did.
                hidePromptView();
            }

            @Override
            public void onLeftButtonClick(Object tag) {
                // The left button closes the prompt first. In mode 4 it then opens prompt 5 and
                // starts dlna, so a prompt is visible again afterwards.
                hidePromptView();
                int mode = promptViewHolder.panel.getMode();
                if (mode == 4) {

                    showPromptDialog(5, null);
                    LivePreviewController.getInstance().openDlna();

                }
            }
        });
    }


    /**
     * Bound to the main menu's left button by showMainMenu. It hides the menus and panels and then
     * shows only the mini menu button again.
     */
    private void showPreview() {
        GlRenderThread.onUiStop();
        hideMainMenu();
        rootView.setVisibility(View.VISIBLE);
    }

    private void updateSurfaceSize(FrameLayout container, SurfaceView surfaceView, Point displaySize, Point previewSize) {
        if (surfaceView != null) {
            // fitSize gets the first Point here. attachSurfaceView passes the source size as that
            // argument and the box as the second, despite the parameter names.
            Point result = LayoutSizing.fitSize(displaySize, previewSize);
            FrameLayout.LayoutParams packageParams = (FrameLayout.LayoutParams) container.getLayoutParams();
            packageParams.width = result.x;
            packageParams.height = result.y;
            container.setLayoutParams(packageParams);
            HmLogger.logDebug(logTag, "updateSurfaceSize result:" + result);
            surfaceView.getHolder().setFixedSize(result.x, result.y);
            surfaceView.setVisibility(View.INVISIBLE);
            surfaceView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Used when the "none" background entry is chosen. When bgKeyEnabled is on, the stored
     * background key is cleared too.
     */
    private void stopPlayback() {
        LivePreviewController.getInstance().stopCapture();
        if(AppConfig.bgKeyEnabled) {
            ConfigManager.getInstance().setBgKey(null);
        }
    }

    /**
     * Sets up the source picker list and its buttons.
     */
    public void initSourceList() {
        // The list mixes AddSourceKind entries, SourceRecord entries and other device objects, all
        // keyed through GrandPopSurfaceSourceAdapter.getKey.
        GrandPopSurfaceSourceAdapter adapter = new GrandPopSurfaceSourceAdapter(application, getSourceList());
        LinearLayoutManager layoutManager = new LinearLayoutManager(application);
        layoutManager.setRecycleChildrenOnDetach(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        sourceListHolder.videoRecyclerView.setLayoutManager(layoutManager);
        sourceListHolder.videoRecyclerView.setAdapter(adapter);
        refreshDlnaSources();
        adapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                int id = view.getId();
                if (id == R.id.item_layout) {
                    // The video entry opens the video file chooser and the wxmini entry opens the
                    // projection flow for the chosen slot. The dlna entry only asks the controller
                    // to check dlna.
                    if (obj instanceof AddSourceKind) {
                        AddSourceKind type = (AddSourceKind) obj;
                        if (type == AddSourceKind.video) {
                            showVideoChooser(sourceListHolder.selectedIndex);
                        } else if (type == AddSourceKind.wxminiprojection) {
                            showWxMiniPicker(sourceListHolder.selectedIndex);
                        } else if (type == AddSourceKind.dlna) {
                            LivePreviewController.getInstance().checkDlna();
                        }
                    } else if (obj instanceof SourceRecord) {
                        SourceRecord source = (SourceRecord) obj;
                        // Image sources open the image chooser at once, except on the
                        // virtual-studio slot, which refuses images with a toast. Any other entry
                        // is only marked as selected until confirm is pressed.
                        if (source.getVideoSource() == InputType.Image) {
                            if (isVirtualStudioSlot(sourceListHolder.selectedIndex)) {
                                LivePreviewController.getInstance().showToastRes(R.string.toast_vvs_not_image);
                                return;
                            }
                            showImageChooser(sourceListHolder.selectedIndex, null);
                        } else {
                            adapter.setSelectedKey(GrandPopSurfaceSourceAdapter.getKey(obj));
                        }
                    } else {
                        adapter.setSelectedKey(GrandPopSurfaceSourceAdapter.getKey(obj));
                    }

                } else if (id == R.id.item_delete) {
                    // A delete tap on a listed source asks for confirmation through prompt type 3,
                    // which carries the record.
                    if (obj instanceof SourceRecord) {
                        SourceRecord source = (SourceRecord) obj;
                        if (source != null) {
                            showPromptDialog(3, source);
                        }
                    }

                }
            }
        });
        sourceListHolder.videoConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.findSelectedItem() != null) {
                    // An AddSourceKind selection only acts for video, by opening the chooser;
                    // other kinds do nothing on confirm.
                    if (adapter.findSelectedItem() instanceof AddSourceKind) {
                        AddSourceKind type = (AddSourceKind) adapter.findSelectedItem();
                        if (type == AddSourceKind.video) {
                            showVideoChooser(sourceListHolder.selectedIndex);
                        }
                    } else {
                        int index = sourceListHolder.selectedIndex;
                        // The placement goes ahead only when shouldBlockStart returns true. The
                        // virtual-studio slot also sets isSurfaceReady so that the filter panel
                        // opens when the surface arrives.
                        if(LivePreviewController.getInstance().shouldBlockStart(index, adapter.findSelectedItem())) {
                            if (isVirtualStudioSlot(sourceListHolder.selectedIndex)) {
                                isSurfaceReady = true;
                            }
                            setSurfaceSource(sourceListHolder.selectedIndex, adapter.findSelectedItem());
                            hideSourceListView();
                        }

                    }
                } else {
                    // Pressing confirm with nothing selected shows a toast and keeps the list
                    // open.
                    LivePreviewController.getInstance().showToastRes(R.string.pop_toast_pick_source);
                }
            }
        });


        sourceListHolder.videoCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSourceListView();
            }
        });
        sourceListHolder.videoRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh button only calls the controller's stopMonitor.
                LivePreviewController.getInstance().stopMonitor();
            }
        });
    }


    private void refreshModeSelect() {
        //设置选中的模式
        if (videoHolder != null) {
            // Marks the controller's current mode by its cache key in whichever mode adapter
            // setupControls installed.
            SceneConfig sceneConfig = LivePreviewController.getInstance().getCurrentMode();
            if (sceneConfig != null) {
                HmLogger.logDebug(logTag, "setModeSelect:mode=" + sceneConfig.getCacheKey());
                if (isGrandMode) {
                    videoHolder.getModeAdapter().setSelectedId(sceneConfig.getCacheKey());
                } else {
                    videoHolder.getLegacyModeAdapter().setSelectedId(sceneConfig.getCacheKey());
                }
            }
            // Passing play=true and -1 resets both level meters, which changes them only while the
            // audio view is visible.
            setAudioVolumeSecond(true, -1);
            setAudioVolume(true, -1);
        }

    }


    private void initSourceSettings() {
        // Both sides come from the same height resource, so the settings preview box is square.
        sourceSettingsHolder.displaySize.y = DensityUtils.getDimenPx(application, R.dimen.grand_pop_video_height_vertical);
        sourceSettingsHolder.displaySize.x = DensityUtils.getDimenPx(application, R.dimen.grand_pop_video_height_vertical);

        sourceSettingsHolder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // wxMode is false while bind checks the button, so only user checks reach the
                // service.
                if (!sourceSettingsHolder.wxMode) {
                    return;
                }
                int sourceId = sourceSettingsHolder.selectedIndex;
                if (sourceId >= 0 && sourceId < containerCount) {
                    SourceRecord source = sourceItems[sourceId];
                    if (source == null) {
                        return;
                    }
                    AspectRatioMode asp = null;
                    if (checkedId == R.id.rb_crop) {
                        //填充
                        asp = AspectRatioMode.Crop;
                    } else if (checkedId == R.id.rb_fill) {
                        //拉伸
                        asp = AspectRatioMode.Fill;
                    } else if (checkedId == R.id.rb_keep) {
                        //原始比例
                        asp = AspectRatioMode.Keep;
                    }
                    if (asp != null) {
                        HmLogger.logDebug(logTag, "check asp:" + asp);
                        source.setAspectRatioType(asp);
                        SnService snService = SnApplication.getInstance().getSnService();
                        if (snService != null) {
                            // CodecBex sources take the aspect mode through setAspectType and all
                            // others through applyAspectRatio. Both are then saved for the source
                            // tag.
                            if (source.getDevType() == SourceType.CodecBex) {
                                snService.setAspectType(source.getTag(),asp);
                            } else {
                                snService.applyAspectRatio(source.getTag(),asp);
                            }
                            snService.saveAspectRatio(source.getTag(), asp);
                        }

                    }


                }
            }
        });

        sourceSettingsHolder.videoCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSourceSettings();
            }
        });
        sourceSettingsHolder.videoConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSourceSettings();

            }
        });
        sourceSettingsHolder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageChooser(sourceSettingsHolder.selectedIndex, sourceSettingsHolder.videoSettingsAdapter.getItems());
            }
        });
        // findViewById on a view returns that view when its own id matches, and deleteButton was
        // itself found by R.id.delete_btn, so this listener lands on deleteButton.
        sourceSettingsHolder.deleteButton.findViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prompt type 0 carries the slot index, and its confirm deletes the slot and
                // closes these settings.
                showPromptDialog(0, sourceSettingsHolder.selectedIndex);
            }
        });
        // Built on anchorView, which is the same view as sourceSettingsView. Its reboot request is
        // confirmed through prompt type 2.
        sourceSettingsHolder.settingsState = new DriftSettingsPanel(application, anchorView);
        sourceSettingsHolder.settingsState.setListener(new DriftSettingsPanel.DriftActionListener() {
            @Override
            public void onReboot(CamInfo cameraInfo) {
                showPromptDialog(2, cameraInfo);
            }

            @Override
            public void dismiss() {
                hideSourceSettings();
            }
        });

        // The file strip is 128 dp high in grand mode and 72 dp otherwise.
        sourceSettingsHolder.fileRecyclerView.getLayoutParams().height = DensityUtils.dpToPx(application, isGrandMode ? 128.0F : 72.0F);
        sourceSettingsHolder.videoSettingsAdapter = new GrandPopSurfaceVideoSettingsAdapter(application, sourceSettingsHolder.keys, isGrandMode);
        LinearLayoutManager layoutManager = new LinearLayoutManager(application);
        layoutManager.setRecycleChildrenOnDetach(true);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sourceSettingsHolder.fileRecyclerView.setLayoutManager(layoutManager);
        sourceSettingsHolder.fileRecyclerView.setAdapter(sourceSettingsHolder.videoSettingsAdapter);

        sourceSettingsHolder.videoSettingsAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                String url = (String) data;
                HmLogger.logDebug(logTag, "setFilePlayIndex:" + position + "," + url);
                // A tap selects the file in the strip. Image sources switch the controller to that
                // file by name, and other sources jump playback to that index through the service.
                if (sourceSettingsHolder.source == null) {
                    return;
                }
                sourceSettingsHolder.videoSettingsAdapter.setSelectedPath(url);
                if (sourceSettingsHolder.source.getVideoSource() == InputType.Image) {
                    LivePreviewController.getInstance().applyNamed(url);
                } else {
                    SnService snService = SnApplication.getInstance().getSnService();
                    if (snService != null) {
                        //设置视频播放的位置
                        snService.playFileAt(sourceSettingsHolder.sourceId, position);
                    }
                }
            }
        });
        // The USB pick view writes its summary into the source-name label, and tapping the label
        // opens it for the bound source.
        usbPickView.setSummaryView(sourceSettingsHolder.modeLabel);
        sourceSettingsHolder.modeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (usbPickView != null) {
                    usbPickView.show(sourceSettingsHolder.sourceId, sourceSettingsHolder.displaySize);
                }
            }
        });

    }


    /**
     * frac runs from 0 to 1; for example a max of 1000 and 0.3 give progress 300.
     */
    private void setSeekFraction(SeekBar seekBar, float frac) {    //value 0 to 1
        seekBar.setProgress((int) (frac * seekBar.getMax()));
    }


    /**
     * frac runs from -1 to 1 around the middle of the bar. With max 200, half is 100, so 0 gives
     * 100, -0.25 gives 75 and 1 gives 200.
     */
    private void setSeekCentered(SeekBar seekBar, float frac) {     //value -1 to 1
        float half = seekBar.getMax() / 2;
        seekBar.setProgress((int) (half + (frac * half)));
    }


    /**
     * The controller's pending url is what the background list marks as selected.
     */
    private String getCurrentMediaPath() {
        return LivePreviewController.getInstance().getPendingUrl();
    }

    private void initWxMiniListeners() {
        sourceAddWxMiniHolder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel also stops the RTMP session that showWxMiniPicker started.
                hideWxMiniView();
                LivePreviewController.getInstance().stopRtmp();
            }
        });
        sourceAddWxMiniHolder.confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does nothing until the controller has a projection source. It then sets
                // the pending restart flag and places that source into the saved slot.
                if (LivePreviewController.getInstance().getProjectionSource() != null) {
                    LivePreviewController.getInstance().setPendingRestart(true);
                    setSurfaceSource(sourceAddWxMiniHolder.selectedIndex, LivePreviewController.getInstance().getProjectionSource());
                    hideWxMiniView();
                }
            }
        });
    }

    private void initTeleprompter() {
        // ScrollingMovementMethod lets the teleprompter text scroll inside its TextView.
        teleprompterHolder.text.setMovementMethod(ScrollingMovementMethod.getInstance());
        teleprompterHolder.refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh shows the spinner only when the controller reports projection as
                // available.
                if (LivePreviewController.getInstance().isProjectionAvailable()) {
                    teleprompterHolder.showLoading();
                }
            }
        });
        teleprompterHolder.left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prevTeleprompterItem();
            }
        });
        teleprompterHolder.right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextTeleprompterItem();
            }
        });
        teleprompterHolder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel goes back from the content view to the list of groups.
                teleprompterHolder.listLayout.setVisibility(View.VISIBLE);
                teleprompterHolder.contentLayout.setVisibility(View.GONE);
            }
        });
        teleprompterHolder.items = new ArrayList<>();
        teleprompterHolder.adapter = new GrandPopSurfaceTeleprompterAdapter(application, teleprompterHolder.items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(application);
        layoutManager.setRecycleChildrenOnDetach(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        teleprompterHolder.list.setLayoutManager(layoutManager);
        teleprompterHolder.list.setAdapter(teleprompterHolder.adapter);
        teleprompterHolder.adapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // A tap on a row opens that group at its first entry, and a delete tap removes the
                // group from the shared list and redraws it.
                ItemGroup group = (ItemGroup) data;
                if (view.getId() == R.id.item_layout) {
                    showTeleprompterItem(group, 0);
                } else if (view.getId() == R.id.item_del) {
                    teleprompterHolder.items.remove(group);
                    teleprompterHolder.adapter.notifyDataSetChanged();
                }
            }
        });

    }

    private void setProgressText(TextView label, SeekBar seekBar) {
        // Shows the raw progress, for example 300 on a 0–1000 bar.
        label.setText(seekBar.getProgress() + "");
    }

    private void loadBgMediaList() {
        if (sourceAddVideoHolder != null) {
            // The list is emptied first, so stale files are not shown while the scan runs.
            sourceAddVideoHolder.getVideoAdapter().setItems(new ArrayList<File>());
        }
        // Builds the media list off the main thread and posts it back to the picker.
        new Thread() {
            @Override
            public void run() {
                // The scan runs off the main thread. A null result, or windows removed in the
                // meantime, ends it without posting anything.
                final List videos = VideoFileList.filterVideoFiles(FileUtils2.getImageFiles(SnApplication.getInstance().getApplicationContext()));
                if (videos == null) {
                    return;
                }
                if (!isActive) {
                    return;
                }
                // uiHandler is read once into a local, because onDestroyView may set the field to
                // null at any time.
                Handler handler = uiHandler;
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The post copies the files into a new list on the UI thread and reads
                            // sourceAddVideoHolder again there, since it may have changed since
                            // the scan started.
                            List<File> objs = new ArrayList<>();
                            objs.addAll(videos);
                            HmLogger.logDebug(logTag, "getBgMediaList:" + objs.size());
                            SourceAddVideoViewHolder addVideoHolder = sourceAddVideoHolder;
                            if (addVideoHolder != null) {
                                addVideoHolder.getVideoAdapter().setItems(objs);
                            }
                        }
                    });
                }


            }
        }.start();
    }

    View promptView;

    View logoPanel;

    DirectorLayout imageParamsStore;

    /**
     * Starts as filterWidth in createWindows and is then reduced by twice the overlay padding in
     * bindFilterListeners. It is the width of the filter panel's drawing area.
     */
    int maxWidth = 0;

    /**
     * Set in createWindows and reduced by twice the overlay padding in bindFilterListeners, like
     * maxWidth.
     */
    int filterHeight = 0;

    float contrastValue = 0F;

    float alpha = 0F;

    /**
     * Synchronized so that two threads cannot build two instances. The application argument is
     * only used on the call that creates the instance.
     */
    public static synchronized GrandPopSurfaceView getInstance(SnApplication application) {
        GrandPopSurfaceView instance2 = instance;
        if (instance2 == null) {
            instance2 = new GrandPopSurfaceView(application);
            instance = instance2;
        }
        return instance2;
    }

    private void setupControls() {
        // In grand mode x is the width resource and y the height resource; otherwise the same two
        // resources are swapped.
        if (this.isGrandMode) {
            this.displaySize.x = DensityUtils.getDimen(this.application,
                    R.dimen.grand_pop_video_width_vertical);
            this.displaySize.y = DensityUtils.getDimen(this.application,
                    R.dimen.grand_pop_video_height_vertical);
        } else {
            this.displaySize.y = DensityUtils.getDimen(this.application,
                    R.dimen.grand_pop_video_width_vertical);
            this.displaySize.x = DensityUtils.getDimen(this.application,
                    R.dimen.grand_pop_video_height_vertical);
        }

        final int count = videoHolder.containersLayout.length;
        for (int j = 0; j < count; j++) {
            // Bound slot views beyond containerCount are hidden and get no listeners. The others
            // start in the empty-slot state.
            if (j >= containerCount) {
                videoHolder.containersLayout[j].setVisibility(View.GONE);
                continue;
            }
            this.resetSourceText(j);

            // A final copy of j lets the anonymous listeners capture the slot index.
            final int finalJ = j;

            // 应用：添加源视频
            videoHolder.containers[j].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on a slot's preview area opens the chooser only when the slot is
                    // empty.
                    if (GrandPopSurfaceView.this.sourceItems[finalJ] == null) {
                        GrandPopSurfaceView.this.showSourceChooser(finalJ);
                    }
                }
            });
            // 清除源视频
            videoHolder.settings[j].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On the virtual-studio slot the settings button opens the chooser when the
                    // slot is empty and the filter panel otherwise. Other slots open source
                    // settings only when they hold a source.
                    if (GrandPopSurfaceView.this.isVirtualStudioSlot(finalJ)) {
                        if (GrandPopSurfaceView.this.sourceItems[finalJ] == null) {
                            showSourceChooser(finalJ);
                        } else {
                            showFilterPanel();
                        }
                    } else if (GrandPopSurfaceView.this.sourceItems[finalJ] != null) {
                        GrandPopSurfaceView.this.showSourceSettings(finalJ);
                    }
                }
            });
            // 旋转或镜像
            videoHolder.rotates[j].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    GrandPopSurfaceView.this.rotateSource(finalJ);
                }
            });
            videoHolder.lefts[j].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GrandPopSurfaceView.this.moveLeft(finalJ);
                }
            });
            videoHolder.rights[j].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GrandPopSurfaceView.this.moveRight(finalJ);
                }
            });
        }

        videoHolder.mirrorLR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both mirror buttons go through isClickAllowed, so taps closer than 500 ms to the
                // last accepted one are dropped.
                if (!isClickAllowed()) {
                    return;
                }
                setMirrorMode(true);
            }
        });


        videoHolder.mirrorTB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClickAllowed()) {
                    return;
                }
                setMirrorMode(false);
            }
        });


        RecyclerView recyclerView = videoHolder.modeRecyclerView;
        VerticalAdapter verticalAdapter;
        GrandHorizontalAdapter adapter;
        LinearLayoutManager manager;
        // Outside grand mode the mode list is a horizontal GrandHorizontalAdapter; grand mode uses
        // a vertical VerticalAdapter. The custom modes are added after the built-in list in both
        // cases.
        if (!this.isGrandMode) {
            adapter = new GrandHorizontalAdapter(application, LivePreviewController.getInstance().getModeList());
            adapter.addRecords(LivePreviewController.getInstance().getCustomModes());
            adapter.setShowTip(true);
            recyclerView.setAdapter(adapter);
            manager = new LinearLayoutManager(application);
            manager.setOrientation(RecyclerView.HORIZONTAL);
            manager.setRecycleChildrenOnDetach(true);
            recyclerView.setLayoutManager(manager);
            adapter.scaleItems(DensityUtils.dpToPx(application, 40F));
            adapter.setMargins(this.itemSpacing, 0, this.itemSpacing, 0);

            adapter.setOnItemClickListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position, Object item) {
                    SceneConfig config = (SceneConfig) item;
                    // A tap applies the mode through the controller, marks it, and stores its key
                    // when config is enabled.
                    applySource(config);
                }
            });
            adapter.setOnItemLongClickListener(new OnItemSelectListener() {

                @Override
                public void onItemSelected(View view, int position, Object item) {
                    SceneConfig recordItem = (SceneConfig) item;
                    // A long press acts only on modes that show a tip. Surface modes open the
                    // network picker with the current layout, and grand-pop modes open the local
                    // picker.
                    if (VerticalAdapter.hasTip(recordItem)) {
                        if (BoxRecordStore.isSurfaceMode(recordItem.getModeConfig().getIndex())) {
                            if (networkSourcePicker != null) {
                                networkSourcePicker.showWithLayout(imageParamsStore);
                            }
                        } else if (BoxRecordStore.isGrandPopMode(recordItem.getModeConfig().getIndex())) {
                            if (localSourcePicker != null) {
                                localSourcePicker.show();
                            }
                        }
                    }
                }
            });

        } else {
            verticalAdapter = new VerticalAdapter(this.application,
                    LivePreviewController.getInstance().getModeList());
            verticalAdapter.addRecords(LivePreviewController.getInstance().getCustomModes());
            verticalAdapter.setShowTip(true);
            recyclerView.setAdapter(verticalAdapter);
            manager = new LinearLayoutManager(application);
            manager.setOrientation(RecyclerView.VERTICAL);
            manager.setRecycleChildrenOnDetach(true);
            recyclerView.setLayoutManager(manager);
            verticalAdapter.scaleItems(DensityUtils.dpToPx(application, 40F));
            verticalAdapter.setMargins(0, this.itemSpacing, 0, this.itemSpacing);

            verticalAdapter.setOnItemClickListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position, Object item) {
                    SceneConfig config = (SceneConfig) item;
                    applySource(config);
                }
            });

            verticalAdapter.setOnItemLongClickListener(new OnItemSelectListener() {

                @Override
                public void onItemSelected(View view, int position, Object item) {
                    SceneConfig recordItem = (SceneConfig) item;
                    if (VerticalAdapter.hasTip(recordItem)) {
                        if (BoxRecordStore.isSurfaceMode(recordItem.getModeConfig().getIndex())) {
                            if (networkSourcePicker != null) {
                                networkSourcePicker.showWithLayout(imageParamsStore);
                            }
                        } else if (BoxRecordStore.isGrandPopMode(recordItem.getModeConfig().getIndex())) {
                            if (localSourcePicker != null) {
                                localSourcePicker.show();
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * Asks the service for a snapshot of the virtual-studio slot's source. It does nothing without
     * a service or a source.
     */
    private void applyVirtualSource() {
        SnService service = SnApplication.getInstance().getSnService();
        if (service != null) {
            SourceRecord record = this.sourceItems[filterOffId];
            if (record != null) {
                service.requestSnapshot(record.getTag());
            }
        }
    }

    private void updateSeekText(TextView textView, SeekBar seekBar) {
        // Shows progress divided by max. For example 100 on a 0–200 bar reads "0.50", while the
        // filter itself stores centeredRatio, which is 0 for that position.
        textView.setText(decimalFormat.format(this.progressRatio(seekBar)));
    }

    /**
     * Same pattern as loadBgMediaList, but over the video files, filtered and sorted by
     * SortedFileList.
     */
    private void loadVideoList() {


        if (this.sourceAddVideoHolder != null) {
            this.sourceAddVideoHolder.getVideoAdapter().setItems(new ArrayList<>());
        }
        new Thread() {
            public void run() {
                List<File> videoList = FileUtils2.getVideoFiles(application.getApplicationContext());
                final List<File> fileList = SortedFileList.filterAndSortFiles(videoList);
                if (fileList != null) {
                    if (!isActive) {
                        return;
                    }
                    Handler handler = uiHandler;
                    if (handler == null) {
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            List<File> list = new ArrayList<>();
                            list.addAll(fileList);
                            HmLogger.logDebug(logTag, "getMp4:" + list.size());
                            if (sourceAddVideoHolder != null) {
                                sourceAddVideoHolder.getVideoAdapter().setItems(list);
                            }
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Scans audio files off the main thread and posts them to the BGM picker. Unlike the video
     * loaders, it does not empty the list before scanning.
     */
    private void loadBgmList() {
        new Thread() {
            public void run() {
                List<File> audioFiles = FileUtils2.getAudioFiles(application.getApplicationContext());
                final List<File> fileList = AudioFileList.filterAudioFiles(audioFiles);
                if (fileList != null) {
                    if (!isActive) {
                        return;
                    }
                    Handler handler = uiHandler;
                    if (handler == null) {
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            List<File> list = new ArrayList<>();
                            list.addAll(fileList);
                            HmLogger.logDebug(logTag, "getMp3:" + list.size());
                            if (bgmHolder != null) {
                                bgmHolder.getBgmAdapter().setItems(list);
                            }
                        }
                    });
                }
            }
        }.start();
    }


    private void attachSurface(int position) {
        SurfaceView surface = this.surfaceViews[position];
        // A surface that already has a parent, for example one moved into the settings preview, is
        // left where it is. Otherwise the slot container is emptied and the surface added.
        if (surface != null && surface.getParent() == null) {
            HmLogger.logDebug(logTag, "add:surface(" + position + ")");
            videoHolder.containers[position].removeAllViews();
            videoHolder.containers[position].addView(surface);
        } else {
            HmLogger.logDebug(logTag, "add:surface(" + position + ") fail.isNull?"
                    + (surface == null));
        }


    }


    private void setSurfaceSource(int offset, Object source) {
        SourceRecord record;
        // Known device objects are turned into a SourceRecord first. Any other object must already
        // be a SourceRecord, or the cast throws.
        if (DeviceSourceManager.isKnownSource(source)) {
            record = SourceHelper.createSourceItem(source);
        } else {
            record = (SourceRecord) source;
        }
        // An occupied slot has its view cleared, its label reset and its surface reference dropped
        // before the new source is sent to the controller.
        if (this.sourceItems[offset] != null) {
            this.clearSurfaceContainer(offset);
            this.resetSourceText(offset);
            this.surfaceViews[offset] = null;
        }
        if (record != null) {
            this.dispatchSourceSetting(offset, record);
        }
    }

    private void refreshSettingsSurface(int index) {
        // Needs both a surface and a known size. The surface is taken out of its slot container
        // and fitted into the settings preview box.
        if (this.surfaceViews[index] != null && this.sourceSizes[index] != null) {
            HmLogger.logDebug(logTag, "setSourceSettingsSurfaceView:" + index);
            this.clearSurfaceContainer(index);
            this.attachSurfaceView(this.sourceSettingsHolder.container, this.surfaceViews[index],
                    this.sourceSizes[index],
                    this.sourceSettingsHolder.displaySize);
        }
    }

    private int getDisplayRotation() {
        // Returns the screen height. createWindows subtracts 50 dp from it for the toast window's
        // y offset.
        return ScreenUtils.getScreenHeight(this.application);
    }

    /**
     * Does nothing without a service or a source in that slot.
     */
    private void rotateSource(int index) {
        SnService snService = SnApplication.getInstance().getSnService();
        SourceRecord source = sourceItems[index];
        if (snService == null || source == null) return;
        snService.rotateSource(source.getTag());
    }

    /**
     * The index is ignored; the controller moves to its next image.
     */
    private void moveRight(int index) {
        LivePreviewController.getInstance().selectNextImage();
    }

    /**
     * The index is ignored; the controller steps back to its previous image.
     */
    private void moveLeft(int index) {


        LivePreviewController.getInstance().prevImage();
    }

    private void releaseMedia() {
        // Only calls the controller's refreshDlna; initBgPanel calls it last.
        LivePreviewController.getInstance().refreshDlna();
    }

    private void setupVolumeListeners() {
        this.volumeSizeHolder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideVolumeSize();
            }
        });

        this.volumeSizeHolder.usbPathText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LivePreviewController.getInstance().nextUsb();
                volumeSizeHolder.refreshUsbPaths();

            }
        });

        // The sound card controller is built over logoPanel, which is the same view as
        // volumeSizeView, with white labels.
        this.volumeSizeHolder.settings = new SoundCardController(this.application.getApplicationContext(), logoPanel);

        this.volumeSizeHolder.settings.setLabelColor(Color.WHITE);

        this.volumeSizeHolder.usbSeekbar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // Only user drags act, and only when the service and the USB audio session
                        // exist. The level is then also stored when syncVolume is on.
                        if (fromUser) {
                            SnService snService = SnApplication.getInstance().getSnService();
                            StreamSession usbSource = LivePreviewController.getInstance().getUsbAudio();
                            if (usbSource != null && snService != null) {
                                snService.setSourceVolume(usbSource.getId(), progress);
                                if (AppConfig.syncVolume) {
                                    ConfigManager.getInstance().setUsbVolumeSize(progress);
                                }

                            }

                        }
                    }
                });

        this.volumeSizeHolder.liveSeekbar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        if (fromUser) {
                            SnService snService = SnApplication.getInstance().getSnService();
                            if (snService != null) {

                                StreamSession audioAccess = LivePreviewController.getInstance().getAudioSelection();
                                if (audioAccess != null) {
                                    snService.setSourceVolume(audioAccess.getId(),
                                            progress);
                                    if (AppConfig.syncVolume) {

                                        ConfigManager.getInstance().setLiveVolumeSize(progress);
                                    }
                                }
                            }
                        }
                    }
                });
        this.volumeSizeHolder.localSeekbar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        if (fromUser) {
                            SnService snService = SnApplication.getInstance().getSnService();
                            if (snService != null) {
                                StreamSession local = LivePreviewController.getInstance().getAudioSelection();
                                if (local != null) {
                                    snService.setSourceVolume(local.getId(),
                                            progress);
                                }
                            }
                        }
                    }
                });

        this.volumeSizeHolder.localDelaySeekbar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {


                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        if (fromUser) {
                            // Each step is 100 ms. For example progress 7 sends 700 to
                            // setLocalDelay and shows "0.7s".
                            int delayVal = progress * 100;
                            volumeSizeHolder.formatDelay(volumeSizeHolder.localDelayText,
                                    delayVal);
                            SnService snService = SnApplication.getInstance().getSnService();
                            if (snService != null) {
                                snService.setLocalDelay(delayVal);
                            }
                        }
                    }
                });
        // The USB delay bar starts disabled; updateAudioViews enables it while USB audio is on.
        this.volumeSizeHolder.usbDelaySeekbar.setEnabled(false);
        this.volumeSizeHolder.usbDelaySeekbar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {


                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        if (fromUser) {
                            // The USB session's delay is set with -1 as the middle argument and
                            // the step value times 100 as the last.
                            int delayVal = progress * 100;
                            volumeSizeHolder.formatDelay(volumeSizeHolder.usbDelayText,
                                    delayVal);
                            SnService snService = SnApplication.getInstance().getSnService();
                            if (snService != null && LivePreviewController.getInstance().getUsbAudio() != null) {
                                snService.setSourceDelay(LivePreviewController.getInstance().getUsbAudio().getId(),
                                        -1, delayVal);
                            }

                        }
                    }
                });
    }


    private boolean isSettingsVisible() {
        // Despite the name, it reports whether the filter window is visible; setSourceSize uses it
        // to re-run initFilter for the virtual-studio slot.
        return this.filterView.getVisibility() == View.VISIBLE;
    }


    private float[] computeVirtualSize() {
        // Fits the virtual-studio source into maxWidth × filterHeight while keeping its ratio.
        // With 1920×1080 into 600×400, h = 0.5625 × 600 = 337.5, which fits, so the result is
        // 600×337.5. With 1080×1920, h would be 1066, so h becomes 400 and w = 0.5625 × 400 = 225.
        Point sourceSize = this.sourceSizes[filterOffId];
        if (sourceSize != null) {
            float w, h;
            h = (float) (((float) sourceSize.y / (float) sourceSize.x) * this.maxWidth);
            if (h <= (float) this.filterHeight) {
                w = (float) this.maxWidth;
            } else {
                h = (float) this.filterHeight;
                w = (float) (((float) sourceSize.x / (float) sourceSize.y) * this.filterHeight);
            }
            return new float[]{w, h};
        }
        // Returns null while the slot's size is unknown, and callers must check for it.
        return null;
    }

    private String getOrderLabel(int index) {
        // The virtual-studio slot gets a bracketed string resource. Slots 0 to 3 get circled
        // digits, and any other index gets an empty string.
        if (index == filterOffId && DirectorLayout.isVirtualStudio(this.imageParamsStore)) {
            return "[" + this.application.getString(R.string.virtual_studio_left_btn) + "]";
        }
        switch (index) {
            case 0:
                return "①";
            case 1:
                return "②";
            case 2:
                return "③";
            case 3:
                return "④";
        }
        return "";
    }

    private boolean isVolumePanelVisible() {
        // Reports whether the source settings window, anchorView, is visible.
        return this.anchorView.getVisibility() == View.VISIBLE;
    }

    private boolean isUsbAudioEnabled() {
        return LivePreviewController.getInstance().isUsbAudioActive();
    }

    private void applyAudioSelection(boolean usbEnabled, int degree) {
        // The controller is only told once the menus exist, but the audio views are refreshed in
        // every case.
        if (this.mainMenuHolder != null) {
            LivePreviewController.getInstance().setUsbAudioActive(usbEnabled, degree);
        }
        this.updateAudioViews();
    }

    private void updateAudioViews() {
        if (audioHolder != null) {
            // Devices that hide the audio radios only show the level meter. Otherwise exactly one
            // radio is checked by hand to match the controller's choice, and the meter is hidden
            // for "none".
            if (DeviceCapability.isAudioRadioHidden()) {
                audioHolder.audioRbLayout.setVisibility(View.GONE);
                audioHolder.volumeView.setVisibility(View.VISIBLE);
            } else {
                audioHolder.audioRbLayout.setVisibility(View.VISIBLE);
                LiveAudioDialog.AudioSource audioSelection = this.getAudioSource();
                if (audioSelection == LiveAudioDialog.AudioSource.hdmi1) {
                    audioHolder.volumeView.setVisibility(View.VISIBLE);
                    this.audioHolder.audioRbNone.setChecked(false);
                    this.audioHolder.audioRbHdmi1.setChecked(true);
                    this.audioHolder.audioRbHdmi2.setChecked(false);
                    this.audioHolder.audioRbUSB.setChecked(false);
                    this.audioHolder.audioRbAnalog.setChecked(false);
                    this.audioHolder.audioRbBlue.setChecked(false);
                } else if (audioSelection == LiveAudioDialog.AudioSource.hdmi2) {
                    audioHolder.volumeView.setVisibility(View.VISIBLE);
                    this.audioHolder.audioRbNone.setChecked(false);
                    this.audioHolder.audioRbHdmi1.setChecked(false);
                    this.audioHolder.audioRbHdmi2.setChecked(true);
                    this.audioHolder.audioRbUSB.setChecked(false);
                    this.audioHolder.audioRbAnalog.setChecked(false);
                    this.audioHolder.audioRbBlue.setChecked(false);
                } else if (audioSelection == LiveAudioDialog.AudioSource.phone) {
                    audioHolder.volumeView.setVisibility(View.VISIBLE);
                    this.audioHolder.audioRbNone.setChecked(false);
                    this.audioHolder.audioRbHdmi1.setChecked(false);
                    this.audioHolder.audioRbHdmi2.setChecked(false);
                    this.audioHolder.audioRbUSB.setChecked(false);
                    this.audioHolder.audioRbAnalog.setChecked(true);
                    this.audioHolder.audioRbBlue.setChecked(false);
                } else if (audioSelection == LiveAudioDialog.AudioSource.usb) {
                    audioHolder.volumeView.setVisibility(View.VISIBLE);
                    this.audioHolder.audioRbNone.setChecked(false);
                    this.audioHolder.audioRbHdmi1.setChecked(false);
                    this.audioHolder.audioRbHdmi2.setChecked(false);
                    this.audioHolder.audioRbUSB.setChecked(true);
                    this.audioHolder.audioRbAnalog.setChecked(false);
                    this.audioHolder.audioRbBlue.setChecked(false);
                } else if (audioSelection == LiveAudioDialog.AudioSource.blue) {
                    audioHolder.volumeView.setVisibility(View.VISIBLE);
                    this.audioHolder.audioRbNone.setChecked(false);
                    this.audioHolder.audioRbHdmi1.setChecked(false);
                    this.audioHolder.audioRbHdmi2.setChecked(false);
                    this.audioHolder.audioRbUSB.setChecked(false);
                    this.audioHolder.audioRbAnalog.setChecked(false);
                    this.audioHolder.audioRbBlue.setChecked(true);
                } else {
                    audioHolder.volumeView.setVisibility(View.INVISIBLE);
                    this.audioHolder.audioRbNone.setChecked(true);
                    this.audioHolder.audioRbHdmi1.setChecked(false);
                    this.audioHolder.audioRbHdmi2.setChecked(false);
                    this.audioHolder.audioRbUSB.setChecked(false);
                    this.audioHolder.audioRbAnalog.setChecked(false);
                    this.audioHolder.audioRbBlue.setChecked(false);
                }
            }
        }


        // When USB audio is supported, the check mark, both USB bars and the second meter follow
        // whether USB audio is active.
        if (AppConfig.isUsbAudioSupported()) {
            boolean usbEnabled = this.isUsbAudioEnabled();
            this.audioHolder.audioUsbCheck.setSelected(usbEnabled);
            this.volumeSizeHolder.usbSeekbar.setEnabled(usbEnabled);
            this.volumeSizeHolder.usbDelaySeekbar.setEnabled(usbEnabled);
            if (usbEnabled) {
                audioHolder.volumeView2.setVisibility(View.VISIBLE);
            } else {
                audioHolder.volumeView2.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void applyVideoMode(LiveAudioDialog.AudioSource newmode, int degree) {
        // Sends the chosen audio input and level to the controller, but only after the menus
        // exist.
        if (this.mainMenuHolder != null) {
            LivePreviewController.getInstance().onAudioChoice(newmode, degree);
        }
    }

    private boolean isVirtualStudioSlot(int index) {
        // True only when the layout is a virtual studio and the index is filterOffId.
        return DirectorLayout.isVirtualStudio(this.imageParamsStore) && index == filterOffId;
    }

    private SurfaceView getSourceSurface() {
        return LivePreviewController.getInstance().getSurfaceView();
    }

    private List<OverlayItem> getAvailableSources() {
        // Copies the controller's overlays into a new list, so the adapter owns its own list.
        List<OverlayItem> records = new ArrayList<>();
        records.addAll(LivePreviewController.getInstance().getOverlays());
        return records;
    }


    private int getMarginTop() {
        // The top margin of the mini menu, main menu and teleprompter windows, taken from the
        // vertical resource in grand mode and the horizontal one otherwise.
        int resId = this.isGrandMode ? R.dimen.grand_pop_vertical_marginTop
                : R.dimen.grand_pop_horizontal_marginTop;
        return DensityUtils.getDimen(this.application, resId);
    }

	private WindowManager.LayoutParams windowParams;

	int currentMode;

    GrandModePopDialog modePopDialog;

    View filterPanel,bgPanel;

    SurfaceModeDialog surfaceModeDialog;

	/**
	 * 初始化各view
	 */
    private void initViews(){
        // The order matters. createWindows must run first because it inflates every window and
        // holder, and bindFilterListeners must run before syncFilterSeekbars because it creates
        // filterHolder.
        HmLogger.logDebug(logTag, "newViewHolder()");
        //预览图的间距
        itemSpacing = DensityUtils.dpToPx(application, 5.0F);
        //窗口
        createWindows();
        bindMenuListeners();
        setupControls();
        initBgPanel();
        setupLogoList();
        initTeleprompter();

        bindCloseButton();
        initAudioPanel();
        initBgmPanel();



        bindFilterListeners();
        initAddVideoView();
        initSourceList();
        initWxMiniListeners();
        initSourceSettings();
        setupMediaPicker();
        setupVolumeListeners();
        bindControllerListeners();


        bindSourceCallbacks();
        syncFilterSeekbars();

        refreshModeSelect();
        refreshLogoAdapter();
        //音频
        updateAudioViews();

        // showMainMenu followed by hideMainMenu leaves every menu and panel window hidden, the
        // left button's listener cleared and isShowing set. The message and toast windows are not
        // touched.
        showMainMenu();
        hideMainMenu();
    }

    private void showAudioView(){
	    // Every panel except the video and filter panels calls GlRenderThread.onUiStop when
	    // opened; those two call onUiResume instead.
	    GlRenderThread.onUiStop();
        hideAllPanels();
        audioView.setVisibility(View.VISIBLE);
        audioHolder.refreshBgmName();
    }

    private ArrayList<String> getDeletablePaths() {
        // Keeps only the background entries that GrandPopBgAdapter counts as deletable, which
        // leaves out the built-in entries.
        ArrayList<String> selectedPaths = new ArrayList<>();
        List<String> allPaths = bgHolder.getBgAdapter().getItems();
        for (String path : allPaths) {
            if (GrandPopBgAdapter.isDeletable(path)) {
                selectedPaths.add(path);
            }
        }
        return selectedPaths;
    }

    private void showBgPanel() {
        GlRenderThread.onUiStop();

        hideAllPanels();
        // Marks the controller's pending url in the background list before the panel is shown.
        selectCurrentMedia();
        bgView.setVisibility(View.VISIBLE);
    }

    private float divide(float a,float b){
        // A plain float division. A zero divisor gives Infinity or NaN rather than an exception.
        return a/b;
    }

    private void showAudioPanel(List<String> selectedPaths) {
        // null opens the picker with nothing preselected; the edit button passes the current BGM
        // paths. A new scan is started each time.
        List<File> fileList = new ArrayList<>();
        if (selectedPaths != null) {
            for (String path : selectedPaths) {
                fileList.add(new File(path));
            }
        }
        bgmHolder.getBgmAdapter().setSelectedFiles(fileList);
        loadBgmList();
        audioPanel.setVisibility(View.VISIBLE);

    }

    private float progressRatio(SeekBar seekBar) {
        // For example 300 of 1000 gives 0.3.
        return Float.valueOf(seekBar.getProgress()) / Float.valueOf(seekBar.getMax());
    }


    private void showFilterPanel() {
        // isSurfaceReady is cleared before anything else, so the pending addSurface flow does not
        // reopen the panel. The stored filter is then loaded, rendering resumes, the destination
        // editor is shown, and the main output surface is attached.
        isSurfaceReady = false;
        syncFilterFromService();
        GlRenderThread.onUiResume();
        setFilterMode(false);

        filterView.setVisibility(View.VISIBLE);
        attachMainSurfaceView();
    }

    private float centeredRatio(SeekBar seekBar) {
        // Maps progress around the middle of the bar to -1..1. With max 200, 150 gives 0.5, 100
        // gives 0 and 0 gives -1.
        int half = seekBar.getMax() / 2;
        return Float.valueOf(seekBar.getProgress() - half) / Float.valueOf(half);
    }

    private void selectBgImage(String path) {
        // Marks the path in the list and makes it the background, storing the key when config is
        // enabled.
        bgHolder.getBgAdapter().setSelectedPath(path);
        applyBackground(path);
    }

    private void setFilterMode(boolean showOverlay) {
        // true shows the source crop editor, overlay2 over the snapshot image, fits it and asks
        // for a fresh snapshot. false goes back to the destination editor, overlay over the live
        // output.
        if (showOverlay) {
            filterHolder.configLayout.setVisibility(View.GONE);
            filterHolder.configLayout2.setVisibility(View.VISIBLE);

            filterHolder.overlay.setVisibility(View.GONE);
            filterHolder.overlay2.setVisibility(View.VISIBLE);
            filterHolder.over2Image.setVisibility(View.VISIBLE);
            filterHolder.overlayImage.setVisibility(View.GONE);

            filterHolder.back.setVisibility(View.VISIBLE);
            updateOverlayLayout();
            applyVirtualSource();
        } else {
            filterHolder.configLayout.setVisibility(View.VISIBLE);
            filterHolder.configLayout2.setVisibility(View.GONE);
            filterHolder.overlay.setVisibility(View.VISIBLE);
            filterHolder.overlay2.setVisibility(View.GONE);

            filterHolder.over2Image.setVisibility(View.GONE);
            filterHolder.overlayImage.setVisibility(View.VISIBLE);
            filterHolder.back.setVisibility(View.GONE);
        }
    }

    private List<Object> getSourceList(){
        return LivePreviewController.getInstance().buildSourceList();
    }

    private void setMirrorMode(boolean horizontal) {
        if (horizontal) {
            LivePreviewController.getInstance().toggleLeftRight();
        } else {
            LivePreviewController.getInstance().toggleUpDown();
        }
    }

    private void showBottomBar(){
        // Opens the logo panel, bottomBar. It also builds a new BGM picker adapter each time, so
        // that picker's list and selection start empty.
        GlRenderThread.onUiStop();

        hideAllPanels();

        initBgmPanel();
        refreshLogoAdapter();
        bottomBar.setVisibility(View.VISIBLE);
    }

    private int indexOfSourceName(String name) {
        // Matches a slot by its source tag. It returns -1 when no slot has that tag.
        int index = 0;
        for (SourceRecord record : sourceItems) {
            if (record != null && AppUtils.equalsNullSafe(name, record.getTag())) {
                return index;
            }
            index++;
        }
        return -1;
    }

    private void showMediaLayout(MediaFilePickerView.MediaFileType type, int position) {
        HmLogger.logDebug(logTag, "showMediaLayout:" + type + ",index=" + position);
        if (mediaHolder != null) {
            MediaViewHolder mVh = mediaHolder;
            mVh.position = position;
            List<File> allFiles = new ArrayList<>();
            // Video, picture and image picks are offered the files already loaded into the
            // add-media list, which may still be empty while its scan runs; audio picks use the
            // BGM picker's list.
            if (type == MediaFilePickerView.MediaFileType.video || type == MediaFilePickerView.MediaFileType.picture || type == MediaFilePickerView.MediaFileType.image) {
                allFiles.addAll(sourceAddVideoHolder.getVideoAdapter().getItems());
            } else if (type == MediaFilePickerView.MediaFileType.audio) {
                allFiles.addAll(bgmHolder.getBgmAdapter().getItems());
            }
            mVh.mediaMode.setMediaType(type, allFiles);
            mVh.mediaMode.refresh();
            // Only the picture flow preselects, using the current selection of the add-media list.
            if (type == MediaFilePickerView.MediaFileType.picture) {
                mVh.mediaMode.setSelectedItems(sourceAddVideoHolder.getVideoAdapter().getSelectedPaths());
            }
            bgPanel.setVisibility(View.VISIBLE);
        }
    }

    private float multiply(float a,float b){
        // A plain float product, named to pair with divide.
        return a*b;
    }

	private void hideAllPanels() {
	    // Hides every panel and dialog, but not the mini menu, the main menu, the message window
	    // or the toast window.
	    filterView.setVisibility(View.GONE);
		bottomBar.setVisibility(View.GONE);
		filterPanel.setVisibility(View.GONE);
		maskView.setVisibility(View.GONE);
        audioView.setVisibility(View.GONE);

		sourceListView.setVisibility(View.GONE);
		bgView.setVisibility(View.GONE);
		addVideoView.setVisibility(View.GONE);
		delayPanelView.setVisibility(View.GONE);
		anchorView.setVisibility(View.GONE);
		audioPanel.setVisibility(View.GONE);
		logoPanel.setVisibility(View.GONE);
        promptView.setVisibility(View.GONE);
        modePopDialog.dismiss();
        surfaceModeDialog.hide();
        usbPickView.dismiss();
        bgPanel.setVisibility(View.GONE);
	}

    private LiveAudioDialog.AudioSource getAudioSource(){
        return LivePreviewController.getInstance().getAudioChoice();
    }

	private void readFilterOverlay() {
		HmLogger.logDebug(logTag, "readFilterOverlay");
		// Stores the destination rectangle as fractions of the drawing area, with the overlay's
		// padding removed first. With padding 20, a rect of 80, 50, 380, 250, and an area of
		// 600×400, the result is left 0.1, top 0.075, width 0.5 and height 0.5.
		RectF overlayRect = filterHolder.overlay.getCropViewRect();
		int overlayPadding = filterHolder.overlay.getPadding();
		float x1=overlayRect.left - (float)overlayPadding;
		float y1=overlayRect.top - (float)overlayPadding;
		float x2=overlayRect.right - (float)overlayPadding;
		float y2=overlayRect.bottom - (float)overlayPadding;
		float x1p=divide(x1, maxWidth);
		float y1p=divide(y1, filterHeight);
		float webWidth=x2 - x1;
		float webHeight=y2 - y1;
		float widthPer=divide(webWidth, maxWidth);
		float heightPer=divide(webHeight, filterHeight);
		filterHolder.filterState.setDstLeftPer(x1p);
		filterHolder.filterState.setDstTopPer(y1p);
		filterHolder.filterState.setDstWidthPer(widthPer);
		filterHolder.filterState.setDstHeightPer(heightPer);

	}

	private float toFloatValue(int index) {
		// Converts a level index to a fraction through the controller. onFlagIndex feeds the
		// result to the level meters.
		return LivePreviewController.getInstance().toLevel(index);
	}

	private void applyFilterOverlay() {
		// Runs only when the virtual-studio size is known, which also guarantees
		// computeVirtualSize returns an array.
		if (sourceSizes[filterOffId] != null){
			int overlayPadding = filterHolder.overlay2.getPadding();
			int overlayWidth = filterHolder.overlay2.getWidth() - 2 * overlayPadding;
			int overlayHeight = filterHolder.overlay2.getHeight() - 2 * overlayPadding;
			RectF overlayRect = filterHolder.overlay2.getCropViewRect();

			float x1=overlayRect.left - (float)overlayPadding;
			float y1=overlayRect.top-(float)overlayPadding;
			float x2=overlayRect.right-(float)overlayPadding;
			float y2=overlayRect.bottom-(float)overlayPadding;
			// The source crop is stored as fractions of overlay2's inner area, that is its size
			// minus twice its padding.
			float x1p=divide(x1, (float)overlayWidth);
			float y1p=divide(y1, (float)overlayHeight);
			float webWidth=x2 - x1;
			float webHeight=y2 - y1;
			float widthPer=divide(webWidth, (float)overlayWidth);
			float heightPer=divide(webHeight, (float)overlayHeight);
			filterHolder.filterState.setSrcLeftPer(x1p);
			filterHolder.filterState.setSrcTopPer(y1p);
			filterHolder.filterState.setSrcWidthPer(widthPer);
			filterHolder.filterState.setSrcHeightPer(heightPer);
			// The destination keeps its left and top and gets a size equal to the source fractions
			// times the fitted virtual size. For example a source width of 0.5 with a fitted width
			// of 600 gives 300.
			float x1Per=multiply(filterHolder.filterState.getDstLeftPer(), maxWidth);
			float y1Per=multiply(filterHolder.filterState.getDstTopPer(), filterHeight);
			float[] wh=computeVirtualSize();
			float widthAbs=multiply(filterHolder.filterState.getSrcWidthPer(), wh[0]);
			float heightAbs=multiply(filterHolder.filterState.getSrcHeightPer(), wh[1]);
			float x2Per=x1Per+widthAbs;
			float y2Per=y1Per+heightAbs;
			filterHolder.overlay.setCropBounds(x1Per, y1Per, x2Per, y2Per);
			// Reading the overlay back stores the new destination fractions in the filter state.
			readFilterOverlay();
		}
	}

    /**
     * 选择bg 图
     *
     * @param selectedPaths
     */
    private void showPictureChooser(List<String> selectedPaths) {
        // Uses the shared add-media window in multi-select mode. The slot index is not changed,
        // because pictures go to the background list.
        loadBgMediaList();
        sourceAddVideoHolder.getVideoAdapter().setSelectedPaths(selectedPaths);
        sourceAddVideoHolder.getVideoAdapter().setMultiSelect(true);
        sourceAddVideoHolder.mediaType = MediaFilePickerView.MediaFileType.picture;
        sourceAddVideoHolder.titleText.setText(R.string.toast_pick_bg_img_str);
        addVideoView.setVisibility(View.VISIBLE);
        sourceAddVideoHolder.videoConfirm.setText(R.string.confirm);
    }

    private void hideAudioPanel() {
		// Closes the BGM file picker window, audioPanel.
		audioPanel.setVisibility(View.GONE);
	}

    private void syncFilterSeekbars() {
        // Sets the bars to the record's default similarity and blend, a spill of 0.1 and centred
        // contrast, brightness and gamma. It copies those values into the filter state and sends
        // it, which only reaches the service when the filter check is selected and the slot holds
        // a source.
        float similarity = VideoFilterRecord.DEFAULT_SIMILARITY;
        float blend = VideoFilterRecord.DEFAULT_BLEND;
        filterHolder.filterSimilaritySeekbar.setProgress((int) (similarity * filterHolder.filterSimilaritySeekbar.getMax()));
        filterHolder.filterBlendSeekbar.setProgress((int) (blend * filterHolder.filterBlendSeekbar.getMax()));
        filterHolder.filterSpillSeekbar.setProgress((int) (filterHolder.filterSpillSeekbar.getMax() * 0.1F));
        setSeekCentered(filterHolder.filterContrastSeekbar, 0F);
        setSeekCentered(filterHolder.filterBrightnessSeekbar, 0F);
        setSeekCentered(filterHolder.filterGammaSeekbar, 0F);
        filterHolder.filterState.setBlend(progressRatio(filterHolder.filterBlendSeekbar));
        filterHolder.filterState.setSimilarity(progressRatio(filterHolder.filterSimilaritySeekbar));
        filterHolder.filterState.setSpill(progressRatio(filterHolder.filterSpillSeekbar));
        filterHolder.filterState.setContrast(centeredRatio(filterHolder.filterContrastSeekbar));
        filterHolder.filterState.setBrightness(centeredRatio(filterHolder.filterBrightnessSeekbar));
        filterHolder.filterState.setGamma(centeredRatio(filterHolder.filterGammaSeekbar));
        applyFilterToService();
    }

    /**
     * 显示选择img文件
     */
    private void showImageChooser(int selIdx, List<String> selectedPaths) {
        // Same shared window in multi-select mode; confirm then calls confirmImageSources with
        // this slot.
        loadBgMediaList();
        sourceAddVideoHolder.getVideoAdapter().setSelectedPaths(selectedPaths);
        sourceAddVideoHolder.getVideoAdapter().setMultiSelect(true);
        sourceAddVideoHolder.selectedIndex = selIdx;
        sourceAddVideoHolder.mediaType = MediaFilePickerView.MediaFileType.image;
        sourceAddVideoHolder.titleText.setText(R.string.toast_pick_img_str);
        addVideoView.setVisibility(View.VISIBLE);
        sourceAddVideoHolder.videoConfirm.setText(R.string.confirm);
    }

    private void hideFilterView() {
	    filterView.setVisibility(View.GONE);
    }

    /**
     * Marks the controller's pending url as the selected background.
     */
    private void selectCurrentMedia() {
        bgHolder.getBgAdapter().setSelectedPath(getCurrentMediaPath());
    }

    private void showVideoChooser(int selIdx) {
		// Closes the source list first. The confirm label reads "change source" when the slot is
		// already occupied.
		hideSourceListView();
		loadVideoList();
		sourceAddVideoHolder.mediaType = MediaFilePickerView.MediaFileType.video;
		sourceAddVideoHolder.selectedIndex = selIdx;
        sourceAddVideoHolder.getVideoAdapter().setSelectedPaths(null);
        sourceAddVideoHolder.getVideoAdapter().setMultiSelect(true);
		sourceAddVideoHolder.titleText.setText(R.string.pop_toast_pick_mp4);
		addVideoView.setVisibility(View.VISIBLE);
        if (sourceItems[selIdx] == null) {
            sourceAddVideoHolder.videoConfirm.setText(R.string.confirm);
        } else {
            sourceAddVideoHolder.videoConfirm.setText(R.string.pop_change_source);
        }
	}

    private void hideBgPanel() {
	    bgPanel.setVisibility(View.GONE);
    }

    /**
     * Loads the service's filter record for the virtual-studio source and shows it without forcing
     * a new crop. The slot's size must already be known, because its x and y are read directly.
     */
    private void syncFilterFromService() {
        SnService service = SnApplication.getInstance().getSnService();
        if (service != null && sourceItems[filterOffId] != null) {
            VideoFilterRecord filterState = service.getFilterRecord(sourceItems[filterOffId].getTag());
            filterHolder.filterState.copyFrom(filterState);
            initFilter(sourceSizes[filterOffId].x, sourceSizes[filterOffId].y, false);
        }
    }

	/**
	 * 选择小程序源
	 * @param selIdx
	 */
	private void showWxMiniPicker(final int selIdx) {

        // Nothing happens unless the controller's checkWifi returns true. Otherwise the slot is
        // saved, the wxmini window is shown and RTMP is started.
        if(LivePreviewController.getInstance().checkWifi()){
            hideSourceListView();
            sourceAddWxMiniHolder.selectedIndex = selIdx;
            delayPanelView.setVisibility(View.VISIBLE);
            //开始准备rtmp
            LivePreviewController.getInstance().startRtmp();
        }
	}

	private void showSourceChooser(int selIdx) {
        // Reloads the list every time, so newly connected devices appear. The confirm label
        // depends on whether the slot is occupied.
        sourceListHolder.getSourceAdapter().setItems(getSourceList());
		sourceListHolder.selectedIndex = selIdx;
		sourceListView.setVisibility(View.VISIBLE);
		if (sourceItems[selIdx] == null) {
			sourceListHolder.videoConfirm.setText(R.string.confirm);
		} else {
			sourceListHolder.videoConfirm.setText(R.string.pop_change_source);
		}
	}

	private void showSourceSettings(int selIdx) {
		// Ignores empty slots. It binds the source and its size, loads the USB camera view when
		// USB cameras are enabled, and moves the slot's surface into the settings preview.
		if (sourceItems[selIdx] != null) {
			sourceSettingsHolder.selectedIndex = selIdx;
			anchorView.setVisibility(View.VISIBLE);
			sourceSettingsHolder.selectedIndex = selIdx;
			SourceRecord sourceItem = sourceItems[selIdx];
			sourceSettingsHolder.bind(sourceItem, sourceSizes[selIdx]);
            if (AppConfig.usbCameraEnabled && sourceItem != null && DeviceChecks.isUsbCamera(sourceItem.getVideoSource())){
                usbPickView.loadCamera(sourceItem.getTag(), sourceSizes[selIdx]);
            }
            refreshSettingsSurface(selIdx);
		}
	}

    private void hidePromptView() {
	    promptView.setVisibility(View.GONE);
    }

    /**
	 * 重置滤镜
	 */
    private void removeFilterParam() {
        // A fresh record takes over only what copyAdjustmentsFrom carries from the current state,
        // and everything else returns to a new record's values. The result is sent to the service,
        // but the bars are not moved here.
        SnService service = SnApplication.getInstance().getSnService();
        if (service != null) {
            HmLogger.logDebug(logTag, "removeFilterParam");
			if (sourceItems[filterOffId] != null) {
				VideoFilterRecord dFilterState = new VideoFilterRecord();
				dFilterState.copyAdjustmentsFrom(filterHolder.filterState);
				filterHolder.filterState.copyFrom(dFilterState);
                applyFilterToService();
            }
        }
    }

    /**
     * 开启提词器
     */
    private void showTeleprompter() {
        // When no load is running, the spinner shows only if projection is available; while
        // loading, it is hidden.
        GlRenderThread.onUiStop();

        hideAllPanels();
        filterPanel.setVisibility(View.VISIBLE);
        if (!teleprompterHolder.loading) {
            boolean isWebProjector = LivePreviewController.getInstance().isProjectionAvailable();
            if (isWebProjector) {
                teleprompterHolder.showLoading();
            } else {
                teleprompterHolder.hideLoading();
            }
        } else {
            teleprompterHolder.hideLoading();
        }
    }

    View mediaView;

    PromptViewHolder promptViewHolder;

    private WindowManager.LayoutParams miniMenuParams;

    private WindowManager.LayoutParams mainMenuParams;

    private WindowManager.LayoutParams fullScreenParams;

    /**
     * Chooses between the vertical and horizontal layout resources and filter sizes in
     * createWindows, and is passed to the pickers and the video adapter.
     */
    boolean isVertical;

    private WindowManager.LayoutParams teleprompterParams;

    private WindowManager.LayoutParams messageParams;

    private WindowManager.LayoutParams onePixelParams;

    private WindowManager.LayoutParams toastParams;

    View miniMenuView;

    View mainMenuView;

    /**
     * The filter drawing area's width in pixels before padding, copied into maxWidth.
     */
    int filterWidth = 0;

    /**
     * Like PreviewHolder, it wraps a PromptHolder around the prompt window;
     * bindControllerListeners and showPromptDialog drive it.
     */
    static class PromptViewHolder extends AdapterViewHolder {
        PromptHolder panel;

        public PromptViewHolder(View panelView) {
            super(panelView);
            panel = new PromptHolder(panelView);
        }
    }

    // Builds the overlay window parameters, inflates every panel and adds them to the window manager.
    private void createWindows() {
        windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        panelParams = new WindowManager.LayoutParams();
        // API 26 and later need TYPE_APPLICATION_OVERLAY for windows above other apps, and older
        // releases use TYPE_SYSTEM_ALERT. Both need the permission to draw over other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            panelParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            panelParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        panelParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE keeps key input and focus with the app below.
        panelParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        panelParams.gravity = Gravity.LEFT | Gravity.TOP;
        panelParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        panelParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        onePixelParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            onePixelParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            onePixelParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        onePixelParams.format = PixelFormat.RGBA_8888;
        onePixelParams.gravity = Gravity.LEFT | Gravity.TOP;
        onePixelParams.alpha = 0.9f;
        onePixelParams.width = 1;
        onePixelParams.height = 1;
        toastParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            toastParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            toastParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        toastParams.format = PixelFormat.RGBA_8888;
        toastParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        toastParams.x = 0;
        // With top gravity, an offset of screen height minus 50 dp puts the toast near the bottom
        // edge.
        toastParams.y =
            getDisplayRotation() - DensityUtils.dp2px(application, 50.0f);
        toastParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        toastParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        miniMenuParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            miniMenuParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            miniMenuParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        miniMenuParams.format = PixelFormat.RGBA_8888;
        miniMenuParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        miniMenuParams.gravity = Gravity.LEFT | Gravity.TOP;
        miniMenuParams.x = 0;
        miniMenuParams.y = getMarginTop();
        miniMenuParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        miniMenuParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mainMenuParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mainMenuParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mainMenuParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        mainMenuParams.format = PixelFormat.RGBA_8888;
        mainMenuParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mainMenuParams.gravity = Gravity.LEFT | Gravity.TOP;
        mainMenuParams.x = 0;
        mainMenuParams.y = getMarginTop();
        mainMenuParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mainMenuParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        messageParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            messageParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            messageParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        messageParams.format = PixelFormat.RGBA_8888;
        messageParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        messageParams.gravity = Gravity.LEFT | Gravity.TOP;
        messageParams.x = 0;
        messageParams.y = 0;
        messageParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        messageParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        teleprompterParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            teleprompterParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            teleprompterParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        teleprompterParams.format = PixelFormat.RGBA_8888;
        teleprompterParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        teleprompterParams.gravity = Gravity.RIGHT | Gravity.TOP;
        teleprompterParams.x = 0;
        teleprompterParams.y = getMarginTop();
        teleprompterParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        teleprompterParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        fullScreenParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            fullScreenParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            fullScreenParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        fullScreenParams.format = PixelFormat.RGBA_8888;
        fullScreenParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        fullScreenParams.gravity = Gravity.LEFT | Gravity.TOP;
        fullScreenParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        fullScreenParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        LayoutInflater inflater = LayoutInflater.from(application);
        miniMenuView = inflater.inflate(
            R.layout.grand_dialog_pop_surface_menu2,
            null);
        // In landscape the vertical resources are used the other way round: the height resource
        // becomes the width and the width resource the height.
        if (isVertical) {
            if (AppConfig.isV20Layout()) {
                filterWidth = DensityUtils.getDimensionPixelSize(application,
                    R.dimen.grand_pop_filter_width_vertical_v20);
                filterHeight = DensityUtils.getDimensionPixelSize(application,
                    R.dimen.grand_pop_filter_height_vertical_v20);
            } else {
                filterWidth = DensityUtils.getDimensionPixelSize(application,
                    R.dimen.grand_pop_filter_width_vertical);
                filterHeight = DensityUtils.getDimensionPixelSize(application,
                    R.dimen.grand_pop_filter_height_vertical);
            }
        } else {
            if (AppConfig.isV20Layout()) {
                filterWidth = DensityUtils.getDimensionPixelSize(application,
                    R.dimen.grand_pop_filter_height_vertical_v20);
                filterHeight = DensityUtils.getDimensionPixelSize(application,
                    R.dimen.grand_pop_filter_width_vertical_v20);
            } else {
                filterWidth = DensityUtils.getDimensionPixelSize(application,
                    R.dimen.grand_pop_filter_height_vertical);
                filterHeight = DensityUtils.getDimensionPixelSize(application,
                    R.dimen.grand_pop_filter_width_vertical);
            }
        }
        // maxWidth starts at filterWidth and is reduced by the overlay padding once
        // bindFilterListeners runs.
        maxWidth = filterWidth;
        mainMenuView = inflater.inflate(
            isVertical ? R.layout.grand_dialog_pop_surface_main_menu
                : R.layout.grand_dialog_pop_surface_main_menu_horizontal,
            null);
        logoView = inflater.inflate(
            isVertical ? R.layout.grand_dialog_pop_surface_logo_vertical
                : R.layout.grand_dialog_pop_surface_logo_horizontal,
            null);
        bgView = inflater.inflate(
            isVertical ? R.layout.grand_dialog_pop_surface_bg_vertical
                : R.layout.grand_dialog_pop_surface_bg_horizontal,
            null);
        videoView = inflater.inflate(
            isVertical ?
                R.layout.grand_dialog_pop_surface_video_vertical
                : R.layout.grand_dialog_pop_surface_video_horizontal,
            null);
        audioView = inflater.inflate(
            isVertical ? R.layout.grand_dialog_pop_surface_audio_vertical
                : R.layout.grand_dialog_pop_surface_audio_horizontal,
            null);
        sourceListView = inflater.inflate(
            R.layout.grand_dialog_pop_surface_source_vertical,
            null);
        addVideoView = inflater.inflate(
            R.layout.grand_dialog_pop_surface_add_video_vertical,
            null);
        sourceSettingsView = inflater.inflate(
            isVertical ? R.layout.grand_dialog_pop_surface_source_settings_vertical
                : R.layout.grand_dialog_pop_surface_source_settings_horizontal,
            null);
        filterView = inflater.inflate(
            AppConfig.isV20Layout() ? isVertical ?
                R.layout.grand_dialog_pop_surface_filter_vertical_v20
                : R.layout.grand_dialog_pop_surface_filter_horizontal_v20
                : isVertical ? R.layout.grand_dialog_pop_surface_filter_vertical
                : R.layout.grand_dialog_pop_surface_filter_horizontal,
            null);
        bgmView = inflater.inflate(
            R.layout.grand_dialog_pop_surface_bgm_vertical,
            null);
        volumeSizeView = inflater.inflate(
            R.layout.grand_dialog_pop_surface_volume_size_vertical,
            null);
        promptView = inflater.inflate(
            isVertical ? R.layout.grand_dialog_pop_surface_prompt
                : R.layout.grand_dialog_pop_surface_prompt_horizontal,
            null);
        mediaView = inflater.inflate(
            R.layout.grand_dialog_pop_surface_media_vertical,
            null);
        teleprompterView = inflater.inflate(
            R.layout.grand_dialog_pop_surface_teleprompter,
            null);
        messageView = inflater.inflate(
            R.layout.grand_dialog_pop_surface_message,
            null);
        toastView = inflater.inflate(
            R.layout.grand_dialog_pop_surface_toast,
            null);
        wxMiniView = inflater.inflate(
            R.layout.grand_dialog_pop_surface_source_wxminiprogram,
            null);

        // Each holder binds its window's views at construction, so every inflate above must come
        // first.
        miniMenuHolder = new MiniMenuViewHolder(miniMenuView);
        mainMenuHolder = new MainMenuHolder(mainMenuView);
        sourceListHolder = new SourceListViewHolder(sourceListView);
        sourceAddVideoHolder = new SourceAddVideoViewHolder(addVideoView);
        sourceSettingsHolder = new SourceSettingsViewHolder(sourceSettingsView);
        videoHolder = new VideoViewHolder(videoView);
        audioHolder = new AudioViewHolder(audioView);
        logoHolder = new LogoViewHolder(logoView);
        teleprompterHolder = new TeleprompterHolder(
            teleprompterView
        );
        messageHolder = new MessageHolder(
            messageView
        );
        bgHolder = new BgViewHolder(bgView);
        bgmHolder = new BgmViewHolder(bgmView);
        volumeSizeHolder = new VolumeSizeViewHolder(volumeSizeView);
        promptViewHolder = new PromptViewHolder(promptView);
        mediaHolder = new MediaViewHolder(mediaView);
        toastHolder = new ToastHolder(toastView);
        sourceAddWxMiniHolder = new SourceAddWxMiniViewHolder(wxMiniView);

        localSourcePicker = new GrandModePopDialog(application, isVertical);
        networkSourcePicker = new SurfaceModeDialog(application, isVertical);
        usbPickView = new GrandUsbFZPickView(application, isVertical);

        // Windows of the same type stack in the order they are added. The prompt, message and
        // toast windows come last and so sit above the panels.
        windowManager.addView(miniMenuView, miniMenuParams);
        windowManager.addView(teleprompterView, teleprompterParams);
        windowManager.addView(logoView, panelParams);
        windowManager.addView(bgView, panelParams);
        windowManager.addView(audioView, panelParams);
        windowManager.addView(videoView, panelParams);
        windowManager.addView(mainMenuView, mainMenuParams);
        windowManager.addView(filterView, fullScreenParams);
        windowManager.addView(sourceListView, fullScreenParams);
        windowManager.addView(sourceSettingsView, fullScreenParams);
        windowManager.addView(bgmView, fullScreenParams);
        windowManager.addView(addVideoView, fullScreenParams);
        windowManager.addView(wxMiniView, fullScreenParams);
        windowManager.addView(volumeSizeView, fullScreenParams);
        windowManager.addView(mediaView, fullScreenParams);
        windowManager.addView(localSourcePicker.getRootView(), fullScreenParams);
        windowManager.addView(networkSourcePicker.getRootView(), fullScreenParams);
        windowManager.addView(usbPickView.getView(), fullScreenParams);
        windowManager.addView(promptView, fullScreenParams);
        windowManager.addView(messageView, messageParams);
        windowManager.addView(toastView, toastParams);
        // The other pieces of this class name the same windows and pickers under these names.
        rootView = miniMenuView;
        mainParams = miniMenuParams;
        filterPanelView = mainMenuView;
        maskView = videoView;
        bottomBar = logoView;
        filterPanel = teleprompterView;
        bgPanel = mediaView;
        mediaPickerView = mediaView;
        audioPanel = bgmView;
        logoPanel = volumeSizeView;
        anchorView = sourceSettingsView;
        delayPanelView = wxMiniView;
        mainPanel = messageView;
        infoPanel = toastView;
        modePopDialog = localSourcePicker;
        surfaceModeDialog = networkSourcePicker;
    }

    private void hideAddVideoView() {
        addVideoView.setVisibility(View.GONE);
    }

    private void hideSourceListView() {
        sourceListView.setVisibility(View.GONE);
    }

    /**
     * The controller removes the slot. With config sync on, the stored slot is cleared too, and
     * for the virtual-studio slot the stored filter JSON is cleared as well.
     */
    private void removeSource(int index) {
        LivePreviewController.getInstance().removeSource(index);
        if (AppConfig.configSyncEnabled) {
            ConfigManager.getInstance().removeSource(index);
            if (imageParamsStore.needsVirtualStudio() && index == filterOffId) {
                ConfigManager.getInstance().setVideoFilterJson(null);
            }
        }
    }

    private void hideSourceSettings() {
        // The preview container is emptied first, so the surface has no parent and
        // refreshAllSurfaces can put it back into its slot container.
        clearSourceSettingsContainer();
        refreshAllSurfaces();
        sourceSettingsView.setVisibility(View.GONE);
    }

    private void clearSourceSettingsContainer() {
        sourceSettingsHolder.container.removeAllViews();
    }

    private void showVideoView() {
        // The video panel resumes rendering, as the filter panel does, instead of stopping it.
        GlRenderThread.onUiResume();
        hideAllPanels();
        videoView.setVisibility(View.VISIBLE);
    }

    private void dispatchSourceItems(int position, List<String> data) {
        // Hands the picked video paths for a slot to the controller's setProjectionSource.
        LivePreviewController.getInstance().setProjectionSource(position, data);
    }

    private void hideWxMiniView() {
        wxMiniView.setVisibility(View.GONE);
    }

    private void clearSurfaceContainer(int index) {
        // Nothing happens when the slot has no surface, or when its surface is not attached
        // anywhere.
        if (surfaceViews[index] == null) {
            return;
        }
        if (surfaceViews[index].getParent() != null) {
            HmLogger.logDebug(logTag, "remove:surface(" + index + ")");
            videoHolder.containers[index].removeAllViews();
        }
    }

    private void showVolumeSize() {
        // The delays come from the service in milliseconds and are shown at one step per 100 ms,
        // so 700 ms puts the bar at 7.
        volumeSizeHolder.settings.syncProgress();
        volumeSizeView.setVisibility(View.VISIBLE);
        SnService service = SnApplication.getInstance().getSnService();
        if (service != null) {
            int localDelay = service.getLocalAudioDelay();
            volumeSizeHolder.localDelaySeekbar.setProgress(localDelay / 100);
            volumeSizeHolder.formatDelay(volumeSizeHolder.localDelayText, localDelay);
            if (LivePreviewController.getInstance().getUsbAudio() != null) {
                int usbDelay = service.getAudioDelay(
                    LivePreviewController.getInstance().getUsbAudio().getId());
                volumeSizeHolder.usbDelaySeekbar.setProgress(usbDelay / 100);
                volumeSizeHolder.formatDelay(volumeSizeHolder.usbDelayText,
                    usbDelay);
            }
        }
        // With USB audio active, the controller refreshes its monitor audio; otherwise the USB
        // path row is hidden.
        if (LivePreviewController.getInstance().isUsbAudioActive()) {
            LivePreviewController.getInstance().refreshMonitorAudio();
        } else {
            volumeSizeHolder.usbPathLayout.setVisibility(View.GONE);
        }
    }

    private void dispatchSourceSetting(int position, SourceRecord record) {
        // The controller places the record in the slot, and with config sync on the slot's tag is
        // stored.
        LivePreviewController.getInstance().setSource(position, record);
        if (AppConfig.configSyncEnabled) {
            ConfigManager.getInstance().putSource(position, record.getTag());
        }
    }

    private void removeWindowViews() {
        // The surfaces are taken out of their containers before the isActive guard, so this happens
        // even when no window is attached.
        removeSurfaceViews();
        if (!isActive || windowManager == null) {
            return;
        }
        HmLogger.logDebug(logTag, " pop remove Window View");
        // isActive is cleared before the windows go, so worker threads and callbacks that check it
        // stop touching views.
        isActive = false;
        if (miniMenuView != null) {
            windowManager.removeView(miniMenuView);
        }
        if (mainMenuView != null) {
            windowManager.removeView(mainMenuView);
        }
        if (logoView != null) {
            windowManager.removeView(logoView);
        }
        if (teleprompterView != null) {
            windowManager.removeView(teleprompterView);
        }
        if (videoView != null) {
            windowManager.removeView(videoView);
        }
        if (audioView != null) {
            windowManager.removeView(audioView);
        }
        if (sourceListView != null) {
            windowManager.removeView(sourceListView);
        }
        if (filterView != null) {
            windowManager.removeView(filterView);
        }
        if (bgView != null) {
            windowManager.removeView(bgView);
        }
        if (addVideoView != null) {
            windowManager.removeView(addVideoView);
        }
        if (wxMiniView != null) {
            windowManager.removeView(wxMiniView);
        }
        if (sourceSettingsView != null) {
            windowManager.removeView(sourceSettingsView);
        }
        if (bgmView != null) {
            windowManager.removeView(bgmView);
        }
        if (volumeSizeView != null) {
            windowManager.removeView(volumeSizeView);
        }
        if (promptView != null) {
            windowManager.removeView(promptView);
        }
        if (localSourcePicker != null) {
            windowManager.removeView(localSourcePicker.getRootView());
        }
        if (networkSourcePicker != null) {
            windowManager.removeView(networkSourcePicker.getRootView());
        }
        if (usbPickView != null) {
            windowManager.removeView(usbPickView.getView());
        }
        if (mediaView != null) {
            windowManager.removeView(mediaView);
        }
        if (messageView != null) {
            windowManager.removeView(messageView);
        }
        if (toastView != null) {
            windowManager.removeView(toastView);
        }
    }

    private void attachSurfaceView(FrameLayout container, SurfaceView surface, Point max,
        Point min) {
        // A missing surface, or one already attached anywhere, is left alone. The size is then
        // fitted with max as the source size and min as the box.
        if (surface == null || surface.getParent() != null) {
            return;
        }
        container.removeAllViews();
        container.addView(surface);
        HmLogger.logDebug(logTag, "addSurfaceView");
        updateSurfaceSize(container, surface, max, min);
    }

    private void hideVolumeSize() {
        volumeSizeView.setVisibility(View.GONE);
    }

    private void startLoginActivity(boolean isLogin) {
        Intent loginIntent = new Intent(application.getApplicationContext(), LoginActivity.class);
        loginIntent.putExtra(IntentKey.flag.getKey(), isLogin);
        // Starting an activity from the application context, not from an Activity, requires
        // FLAG_ACTIVITY_NEW_TASK.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.getApplicationContext().startActivity(loginIntent);
    }

    // Ignores clicks that come within 500 ms of the previous accepted one.
    private boolean isClickAllowed() {
        long currentTimeMillis = System.currentTimeMillis();
        // For example, clicks at 0, 300 and 600 ms: the first is accepted, the second is dropped,
        // and the third is accepted because 600 − 0 ≥ 500.
        if (currentTimeMillis - lastActionTime < 500L) {
            return false;
        }
        // lastActionTime holds the time of the last accepted click. Rejected clicks do not move it,
        // so steady tapping still gets through every 500 ms.
        lastActionTime = currentTimeMillis;
        return true;
    }

    private void initAddVideoView() {
        GrandPopSurfaceVideoAdapter adapter = new GrandPopSurfaceVideoAdapter(application,
            new ArrayList<File>(),
            isVertical);
        // The grid has three columns in the vertical layout and four otherwise.
        LinearLayoutManager layoutManager1 = new GridLayoutManager(application,
            isVertical ? 3 : 4);
        layoutManager1.setRecycleChildrenOnDetach(true);
        layoutManager1.setOrientation(RecyclerView.VERTICAL);
        sourceAddVideoHolder.videoRecyclerView.setLayoutManager(layoutManager1);
        sourceAddVideoHolder.videoRecyclerView.setAdapter(adapter);
        adapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View anchor, int anchorPos, Object obj) {
                File file = (File) obj;
                adapter.toggleSelected(file.getAbsolutePath());
            }
        });
        sourceAddVideoHolder.videoConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm follows the flow set by the show method. Each flow needs at least one
                // selected file, and without one it shows the same string as the window title as a
                // toast.
                MediaFilePickerView.MediaFileType selectedType = sourceAddVideoHolder.mediaType;
                if (selectedType == MediaFilePickerView.MediaFileType.video) {
                    if (adapter.getSelectedPaths().size() > 0) {
                        confirmVideoSources(sourceAddVideoHolder.selectedIndex,
                            adapter.getSelectedPaths());
                    } else {
                        LivePreviewController.getInstance().showToastRes(R.string.pop_toast_pick_mp4);
                    }
                } else if (selectedType == MediaFilePickerView.MediaFileType.picture) {
                    if (adapter.getSelectedPaths().size() > 0) {
                        applyPictureSources(
                            adapter.getSelectedPaths());
                    } else {
                        LivePreviewController.getInstance().showToastRes(R.string.toast_pick_bg_img_str);
                    }
                } else if (selectedType == MediaFilePickerView.MediaFileType.image) {
                    if (adapter.getSelectedPaths().size() > 0) {
                        confirmImageSources(sourceAddVideoHolder.selectedIndex,
                            adapter.getSelectedPaths());
                    } else {
                        LivePreviewController.getInstance().showToastRes(R.string.toast_pick_img_str);
                    }
                }
            }
        });
        sourceAddVideoHolder.videoCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAddVideoView();
            }
        });

        sourceAddVideoHolder.mediaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the media picker window for the same flow and slot.
                showMediaLayout(sourceAddVideoHolder.mediaType,
                    sourceAddVideoHolder.selectedIndex);
            }
        });
    }

    private void resetSourceText(int index) {
        // Restores the empty-slot look: the bare slot mark, the add background, no buttons and no
        // surface in the container.
        if (mainMenuHolder == null || index >= containerCount) {
            return;
        }
        videoHolder.texts[index].setText(getOrderLabel(index));
        videoHolder.bgs[index].setVisibility(View.VISIBLE);
        videoHolder.settings[index].setVisibility(View.GONE);
        videoHolder.rotates[index].setVisibility(View.GONE);
        videoHolder.lefts[index].setVisibility(View.GONE);
        videoHolder.rights[index].setVisibility(View.GONE);
        videoHolder.containers[index].removeAllViews();
    }

    private void turnOffFilter() {
        HmLogger.logDebug(logTag, "turnOffFilter");
        // Stops the controller's filter on the virtual-studio slot, passing true.
        LivePreviewController.getInstance()
            .stopFilterOff(filterOffId, true);
    }

    /**
     * Same view as messageView; showMessageText and hideMainPanel use this name.
     */
    View mainPanel;

    /**
     * Same view as toastView; showToastText and hideInfoPanel use this name.
     */
    View infoPanel;

    /**
     * Same view as videoView; hideAllPanels hides it by this name.
     */
    View maskView;

    int surfaceWidth = 0, surfaceHeight = 0;

    long lastUpdateTime = 0L;

    boolean usbAudioEnabled;

    int displayMode;

    private void initAudioPanel() {
        audioHolder.sizeBtn.setVisibility(View.VISIBLE);
        // Sound-card devices hide the input radios and the local row and show the sound card and
        // live rows. Other devices show the radios, with the blue radio replacing HDMI 2 in blue
        // mode.
        boolean isSoundCard = DeviceCapability.isSoundCardDevice();
        if (isSoundCard) {
            audioHolder.audioRbLayout.setVisibility(View.GONE);
            volumeSizeHolder.localLayout.setVisibility(View.GONE);
            volumeSizeHolder.soundcardLayout.setVisibility(View.VISIBLE);
            volumeSizeHolder.liveLayout.setVisibility(View.VISIBLE);
        } else {
            audioHolder.audioRbLayout.setVisibility(View.VISIBLE);
            volumeSizeHolder.localLayout.setVisibility(View.VISIBLE);
            volumeSizeHolder.soundcardLayout.setVisibility(View.GONE);
            volumeSizeHolder.liveLayout.setVisibility(View.GONE);
            if(AppConfig.isBlueMode()){
                audioHolder.audioRbHdmi2.setVisibility(View.GONE);
                audioHolder.audioRbBlue.setVisibility(View.VISIBLE);
            }else{
                audioHolder.audioRbHdmi2.setVisibility(View.VISIBLE);
                audioHolder.audioRbBlue.setVisibility(View.GONE);
            }
        }
        // With USB enabled, the USB radio gives way to a separate USB check with its own meter.
        // Its volume and delay bars start disabled until updateAudioViews sees USB audio active.
        if (AppConfig.isUsbEnabled()) {
            audioHolder.volumeView2.setVisibility(View.VISIBLE);
            audioHolder.volumeView2.setStyle(HorizontalVolumeView.COLORS_PEACH);
            audioHolder.volumeView2.setHasNoColor(true);
            audioHolder.volumeView.setHasNoColor(true);
            audioHolder.audioRbUSB.setVisibility(View.GONE);
            audioHolder.audioUSBLayout.setVisibility(View.VISIBLE);
            volumeSizeHolder.usbLayout.setVisibility(View.VISIBLE);
            volumeSizeHolder.usbDelayLayout.setVisibility(View.VISIBLE);
            volumeSizeHolder.usbSeekbar.setEnabled(false);
            volumeSizeHolder.usbDelaySeekbar.setEnabled(false);
        } else {
            audioHolder.volumeView2.setVisibility(View.GONE);
            audioHolder.audioRbUSB.setVisibility(View.VISIBLE);
            volumeSizeHolder.usbLayout.setVisibility(View.GONE);
            volumeSizeHolder.usbDelayLayout.setVisibility(View.GONE);
        }
        audioHolder.sizeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showVolumeSize();
            }
        });
        audioHolder.audioRbBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each radio sends its input with the local bar's level, then re-syncs all radios,
                // because they are checked by hand rather than by a RadioGroup.
                applyVideoMode(LiveAudioDialog.AudioSource.blue, volumeSizeHolder.localSeekbar.getProgress());
                updateAudioViews();
            }
        });
        audioHolder.audioRbAnalog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyVideoMode(LiveAudioDialog.AudioSource.phone, volumeSizeHolder.localSeekbar.getProgress());
                updateAudioViews();
            }
        });
        audioHolder.audioRbNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyVideoMode(LiveAudioDialog.AudioSource.none, volumeSizeHolder.localSeekbar.getProgress());
                updateAudioViews();
            }
        });
        audioHolder.audioRbHdmi1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyVideoMode(LiveAudioDialog.AudioSource.hdmi1, volumeSizeHolder.localSeekbar.getProgress());
                updateAudioViews();
            }
        });
        audioHolder.audioRbHdmi2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyVideoMode(LiveAudioDialog.AudioSource.hdmi2, volumeSizeHolder.localSeekbar.getProgress());
                updateAudioViews();
            }
        });
        audioHolder.audioRbUSB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyVideoMode(LiveAudioDialog.AudioSource.usb, volumeSizeHolder.localSeekbar.getProgress());
                updateAudioViews();
            }
        });
        audioHolder.audioUsbCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleUsbAudio(true);
            }
        });
        audioHolder.bgm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAudioPanel(null);
            }
        });
        audioHolder.bgmPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // bgmPlay's selected state means playing. The state is passed as the pause flag
                // and then inverted, so a playing stream is paused and a paused one resumes. It
                // needs a running session, a service and a non-empty list.
                boolean isPlaying = view.isSelected();
                SnService snService = SnApplication.getInstance().getSnService();
                if (audioHolder.bgmLayout.getTag() != null && snService != null && audioHolder.getBgmAdapter().getCount() > 0) {
                    snService.setAudioPaused(((StreamSession)audioHolder.bgmLayout.getTag()).getId(), isPlaying);
                    audioHolder.setBgmPlaying(!isPlaying);
                    if(AppConfig.configEnabled){
                        ConfigManager.getInstance().setBgmPlayAndSave(!isPlaying);
                    }
                }
            }
        });
        audioHolder.bgmDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                audioHolder.resetBgm();
                if(AppConfig.configEnabled){
                    ConfigManager.getInstance().setBgmPlay(false);
                    ConfigManager.getInstance().setBgmList(null);
                }
            }
        });
        audioHolder.bgmType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cycles through every PlayMode value; for example with two values, index 1
                // becomes (1 + 1) % 2 = 0. random maps to LoopMode.Random and any other mode to
                // ListLoop.
                audioHolder.bgmTypeIndex = (audioHolder.bgmTypeIndex + 1) % audioHolder.bgmTypes.length;
                audioHolder.refreshBgmIcon();
                PlayMode bgmType = audioHolder.getCurrentBgmType();
                SnService snService = SnApplication.getInstance().getSnService();
                if (snService != null) {
                    snService.setFilePlayMode(((StreamSession) audioHolder.bgmLayout.getTag()).getId(), bgmType == PlayMode.random ? LoopMode.Random : LoopMode.ListLoop);
                    if(AppConfig.configEnabled){
                        ConfigManager.getInstance().setBgmType(bgmType);
                    }
                }
            }
        });
        audioHolder.bgmEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAudioPanel(audioHolder.getBgmAdapter().getItems());
            }
        });
        final GrandPopBgmListAdapter adapter = new GrandPopBgmListAdapter(application, new ArrayList<String>());
        audioHolder.bgmlistView.setAdapter(adapter);
        adapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                String filePath = (String) item;
                SnService snService = SnApplication.getInstance().getSnService();
                // A tap plays that index only when it is not already the selected path.
                if (snService != null && !AppUtils.equalsNullSafe(filePath, audioHolder.getBgmAdapter().getSelectedPath())) {
                    snService.playFileAt(((StreamSession) audioHolder.bgmLayout.getTag()).getId(), position);
                }
            }
        });
        // The list adapter must be installed before resetBgm, which empties it through
        // getBgmAdapter.
        audioHolder.resetBgm();
        updateAudioViews();
    }

    private void setOrRestore(int i) {
        // The argument is ignored; the controller moves to its next image.
        LivePreviewController.getInstance().selectNextImage();
    }

    private void toggleUsbAudio(boolean store) {
        // Inverts the current check. The store flag is false when called from restoreAudioState,
        // so restoring does not write the config back.
        boolean checked = !audioHolder.audioUsbCheck.isSelected();
        int usbVolume = volumeSizeHolder.usbSeekbar.getProgress();
        applyAudioSelection(checked, usbVolume);
        if (store&&AppConfig.configEnabled){
            ConfigManager.getInstance().setUsbCheckedAndVolume(checked, usbVolume);
        }
    }

    private void initBgmPanel() {
        // Builds a new BGM picker adapter with an empty list. A tap toggles a file, "all" selects
        // every loaded file, and confirm needs at least one.
        List<File> bgmList = new ArrayList<>();
        final GrandPopSurfaceBgmAdapter adapter = new GrandPopSurfaceBgmAdapter(application, bgmList);
        LinearLayoutManager manager = new LinearLayoutManager(application);
        manager.setRecycleChildrenOnDetach(true);
        manager.setOrientation(RecyclerView.VERTICAL);
        bgmHolder.recyclerView.setLayoutManager(manager);
        bgmHolder.recyclerView.setAdapter(adapter);
        adapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int pos, Object obj) {
                File file = (File) obj;
                adapter.togglePath(file.getAbsolutePath());
            }
        });
        bgmHolder.confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> list = bgmHolder.getBgmAdapter().getSelectedPaths();
                if (list.size() > 0) {
                    applyAudioSources(list);
                } else {
                    LivePreviewController.getInstance().showToastRes(R.string.toast_pick_bgm_str);
                }
            }
        });
        bgmHolder.all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bgmHolder.getBgmAdapter().getItemCount() > 0) {
                    bgmHolder.getBgmAdapter().setSelectedFiles(bgmHolder.getBgmAdapter().getItems());
                }
            }
        });
        bgmHolder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAudioPanel();
            }
        });
        bgmHolder.mediaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMediaLayout(MediaFilePickerView.MediaFileType.audio, -1);
            }
        });
    }

    private void applyBackground(String mediaFile) {
        // Makes the file the controller's background and stores it when config is enabled.
        LivePreviewController.getInstance().setUrlSource(mediaFile);
        if(AppConfig.configEnabled){
            ConfigManager.getInstance().setBgKey(mediaFile);
        }
    }

    private void updateBgPositions(List<String> list) {
        // Hands the ordered custom background paths to the controller.
        LivePreviewController.getInstance().updateBgPositions(list);
    }

    private void initBgPanel() {

        // Items are 72 × 128 dp in three columns in grand mode and 128 × 72 dp in two columns
        // otherwise. bgHolder.items is the adapter's list, so edits to it change what is shown.
        int w = DensityUtils.dp2px(application, isGrandMode ? 72 : 128);
        int h = DensityUtils.dp2px(application, isGrandMode ? 128 : 72);
        final GrandPopBgAdapter bgAdapter = new GrandPopBgAdapter(application, bgHolder.items);
        bgAdapter.setItemSize(w, h);
        bgAdapter.setMargins(0, itemSpacing, 0, itemSpacing);
        LinearLayoutManager manager = new GridLayoutManager(application, isGrandMode ? 3 : 2);
        manager.setOrientation(RecyclerView.VERTICAL);
        manager.setRecycleChildrenOnDetach(true);

        bgHolder.recyclerView.setLayoutManager(manager);
        bgHolder.recyclerView.setAdapter(bgAdapter);
        bgAdapter.setSelectedPath(getCurrentMediaPath());
        bgAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int pos, Object obj) {
                // Outside edit mode a tap selects the background. A delete tap removes that entry,
                // and once only the two built-in entries remain, edit mode ends.
                if (view.getId() == R.id.item_layout) {
                    if (!bgAdapter.isEditMode()) {
                        selectBgImage((String) obj);
                    }
                } else if (view.getId() == R.id.item_delete) {
                    bgHolder.items.remove(pos);
                    bgHolder.getBgAdapter().notifyItemRemoved(pos);
                    bgHolder.getBgAdapter().setItems(bgHolder.items);
                    if (bgHolder.getBgAdapter().getItemCount() <= 2) {
                        bgHolder.getBgAdapter().setEditMode(false);
                        bgHolder.updateTips();
                    }
                }
            }
        });
        bgAdapter.setItemListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(View view, int idx, Object obj) {
                // A long press on a deletable entry enters edit mode.
                if (!bgAdapter.isEditMode() && GrandPopBgAdapter.isDeletable((String) obj)) {
                    bgAdapter.setEditMode(true);
                    bgHolder.updateTips();
                }
            }
        });
        bgHolder.tipsClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves edit mode and sends an empty position list to the controller;
                // bgHolder.items itself is not changed here.
                bgAdapter.setEditMode(false);
                List<String> selectedList = new ArrayList<>();
                updateBgPositions(selectedList);
            }
        });
        bgHolder.tipsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bgAdapter.setEditMode(false);
                bgHolder.updateTips();
            }
        });
        ItemTouchHelper ith = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            boolean moved=false;
            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                int dragFlags;
                if (recyclerView.getLayoutManager()instanceof GridLayoutManager) {
                    // Only custom entries can be dragged, in four directions in a grid and two
                    // otherwise. Swipes are off.
                    dragFlags = GrandPopBgAdapter.isCustomType(viewHolder.getAdapterPosition()) ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0;
                }else{
                    dragFlags = GrandPopBgAdapter.isCustomType(viewHolder.getAdapterPosition()) ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0;
                }
                return makeMovementFlags(dragFlags, 0);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder target) {
                if(!bgAdapter.isEditMode())return false;
                int position_dragged = from.getAdapterPosition();
                int position_target = target.getAdapterPosition();
                // the first two items are fixed
                if(position_target<2)return false;
                moved=true;
                if (position_dragged < position_target) {
                    for (int i = position_dragged; i < position_target; i++) {
                        Collections.swap(bgHolder.items, i, i + 1);
                    }
                } else {
                    for (int i = position_dragged; i > position_target; i--) {
                        Collections.swap(bgHolder.items, i, i - 1);
                    }
                }
                bgHolder.getBgAdapter().notifyItemMoved(position_dragged, position_target);
                updateBgPositions(getDeletablePaths());
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // When the drag ends after a move, the list is pushed to the adapter again.
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    if(moved){
                        HmLogger.logDebug(logTag,"updateTouch");
                        bgAdapter.setItems(bgHolder.items);
                        moved=false;
                    }
                }
            }
        });

        ith.attachToRecyclerView(bgHolder.recyclerView);
        // The controller's refreshDlna is called once the panel is set up.
        releaseMedia();
    }

    private void resetSourceItems(int index, List<String> list) {

        // The slot is fully emptied, record included, before the video paths go to the controller.
        // An empty list leaves the slot empty.
        if (sourceItems[index] != null) {
            clearSurfaceContainer(index);
            resetSourceText(index);
            surfaceViews[index] = null;
            sourceItems[index] = null;
        }
        if (list != null && list.size() > 0) {
            dispatchSourceItems(index, list);
        }
    }

    private void initFilter(float w, float h, boolean isForce) {HmLogger.logDebug(logTag,"initFilter:w="+w+",h="+h);
        float cropWidth;
        float cropHeight;
        // stored crop size is used unless forced or not yet set
        if (!isForce&&filterHolder.filterState.getDstWidthPer()!=0&&filterHolder.filterState.getDstHeightPer()!=0) {
            cropWidth = multiply(filterHolder.filterState.getDstWidthPer(), surfaceWidth);
            cropHeight = multiply(filterHolder.filterState.getDstHeightPer(), surfaceHeight);
        } else {
            float[] sizes = computeVirtualSize();
            if (sizes == null) return;
            cropWidth = sizes[0];
            cropHeight = sizes[1];
        }
        float offsetX = multiply(filterHolder.filterState.getDstLeftPer(), surfaceWidth);
        float offsetY = multiply(filterHolder.filterState.getDstTopPer(), surfaceHeight);
        // Blue selects the blue radio and any other colour selects green.
        if(filterHolder.filterState.getColor()==Color.BLUE){
            filterHolder.filterGroup.check(R.id.pop_filter_rb_blue);
        }else{
            filterHolder.filterGroup.check(R.id.pop_filter_rb_green);
        }
        filterHolder.filterSimilaritySeekbar.setProgress((int) (filterHolder.filterSimilaritySeekbar.getMax() * filterHolder.filterState.getSimilarity()));
        filterHolder.filterBlendSeekbar.setProgress((int) (filterHolder.filterBlendSeekbar.getMax() * filterHolder.filterState.getBlend()));
        filterHolder.filterSpillSeekbar.setProgress((int) (filterHolder.filterSpillSeekbar.getMax() * filterHolder.filterState.getSpill()));

        setSeekCentered(filterHolder.filterContrastSeekbar, filterHolder.filterState.getContrast());
        setSeekCentered(filterHolder.filterBrightnessSeekbar, filterHolder.filterState.getBrightness());
        setSeekCentered(filterHolder.filterGammaSeekbar, filterHolder.filterState.getGamma());
        // The check shows the stored enabled flag. If that is off, or when forced, the delayed
        // step turns it on and sends the filter, so opening the filter panel enables the filter.
        filterHolder.filterCheck.setSelected(filterHolder.filterState.isEnabled());
        if (uiHandler != null) {
            // The crop is set 100 ms later with the values captured now, then read back into the
            // state.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    filterHolder.overlay.setCropBounds(offsetX, offsetY, offsetX + cropWidth, offsetY + cropHeight);
                    readFilterOverlay();
                    if (!filterHolder.filterCheck.isSelected() || isForce) {
                        filterHolder.filterCheck.setSelected(true);
                        applyFilterToService();
                    }
                }
            }, 100);
        }
    }

    private void applyFilterToService() {
        SnService snService = SnApplication.getInstance().getSnService();
        SourceRecord sourceRecord = sourceItems[filterOffId];
        if (sourceRecord != null) {
            String filterKey = sourceRecord.getTag();
            // Sends the state only while the filter check is selected. The state is then replaced
            // with what the service reports back, the controller's filter is started, and with
            // config on and a virtual-studio layout the JSON is stored.
            if (snService != null && this.filterHolder.filterCheck.isSelected() && filterKey != null) {
                snService.setVideoFilter(filterKey, this.filterHolder.filterState);
                snService.applyVideoFilter(filterKey);
                HmLogger.logDebug(logTag, "setFilter:" + this.filterHolder.filterState);
                this.filterHolder.filterState.copyFrom(snService.getVideoFilter(filterKey));
                LivePreviewController.getInstance().startVideoFilter(filterOffId, true);
                if (AppConfig.configEnabled && imageParamsStore.needsVirtualStudio()) {
                    try {
                        ConfigManager.getInstance().setVideoFilterJson(filterHolder.filterState.toJsonString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void bindFilterListeners() {
        // filterHolder is created here, not in createWindows, so every filter helper depends on
        // this call.
        filterHolder = new FilterViewHolder(filterView);
        filterHolder.overlay2.setRange(DensityUtils.dp2px(application,
                15.0F));
        filterHolder.overlay2.setThisPadding(DensityUtils.dp2px(application,
                10.0F));
        // The drawing area excludes the overlay's padding on both sides; for example a 640 px
        // width with 20 px padding leaves 600.
        maxWidth -= filterHolder.overlay.getPadding()*2;
        filterHeight -= filterHolder.overlay.getPadding()*2;
        initFilterSeekbars();

        filterHolder.filterGroup
                .setOnCheckedChangeListener(
                        new RadioGroup.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(RadioGroup paramAnonymousRadioGroup,
                                                         int paramAnonymousInt) {

                                // Green sets the key colour to Color.GREEN and any other checked
                                // id sets Color.BLUE; the filter is then sent.
                                if (paramAnonymousInt == com.hm.live.R.id.pop_filter_rb_green) {
                                    filterHolder.filterState.setColor(Color.GREEN);
                                } else {
                                    filterHolder.filterState.setColor(Color.BLUE);
                                }
                                applyFilterToService();
                            }

                        });


        filterHolder.filterBlendSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar paramAnonymousSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar paramAnonymousSeekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar paramAnonymousSeekBar, int paramAnonymousInt,
                                          boolean paramAnonymousBoolean) {

                // The label always follows the bar, but only user changes update the state and the
                // service.
                setProgressText(filterHolder.filterBlendTextView, paramAnonymousSeekBar);
                if (paramAnonymousBoolean) {
                    filterHolder.filterState.setBlend(progressRatio(paramAnonymousSeekBar));
                    applyFilterToService();
                }

            }
        });

        filterHolder.filterSimilaritySeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar paramAnonymousSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar paramAnonymousSeekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar paramAnonymousSeekBar, int paramAnonymousInt,
                                          boolean paramAnonymousBoolean) {

                setProgressText(filterHolder.filterSimilarityTextView, paramAnonymousSeekBar);
                if (paramAnonymousBoolean) {
                    filterHolder.filterState.setSimilarity(progressRatio(paramAnonymousSeekBar));
                    applyFilterToService();
                }

            }
        });

        filterHolder.filterSpillSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar paramAnonymousSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar paramAnonymousSeekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar paramAnonymousSeekBar, int paramAnonymousInt,
                                          boolean paramAnonymousBoolean) {

                setProgressText(filterHolder.filterSpillTextView, paramAnonymousSeekBar);
                if (paramAnonymousBoolean) {
                    filterHolder.filterState.setSpill(progressRatio(paramAnonymousSeekBar));
                    applyFilterToService();
                }

            }
        });

        filterHolder.filterContrastSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar paramAnonymousSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar paramAnonymousSeekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar paramAnonymousSeekBar, int paramAnonymousInt,
                                          boolean paramAnonymousBoolean) {

                updateSeekText(filterHolder.filterContrastTextView, paramAnonymousSeekBar);
                if (paramAnonymousBoolean) {
                    filterHolder.filterState.setContrast(centeredRatio(paramAnonymousSeekBar));
                    applyFilterToService();
                }

            }
        });

        filterHolder.filterBrightnessSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar paramAnonymousSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar paramAnonymousSeekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar paramAnonymousSeekBar, int paramAnonymousInt,
                                          boolean paramAnonymousBoolean) {

                updateSeekText(filterHolder.filterBrightnessTextView, paramAnonymousSeekBar);
                if (paramAnonymousBoolean) {
                    filterHolder.filterState.setBrightness(centeredRatio(paramAnonymousSeekBar));
                    applyFilterToService();
                }

            }
        });

        filterHolder.filterGammaSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar paramAnonymousSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar paramAnonymousSeekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar paramAnonymousSeekBar, int paramAnonymousInt,
                                          boolean paramAnonymousBoolean) {

                updateSeekText(filterHolder.filterGammaTextView, paramAnonymousSeekBar);
                if (paramAnonymousBoolean) {
                    filterHolder.filterState.setGamma(centeredRatio(paramAnonymousSeekBar));
                    applyFilterToService();
                }

            }
        });


        filterHolder.filterCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramAnonymousView) {

                // Turning on sends the filter. Turning off calls closeFilter while the check is
                // still selected, which closeFilter requires, and then deselects it.
                boolean bool = !paramAnonymousView.isSelected();
                if (bool) {
                    paramAnonymousView.setSelected(bool);
                    applyFilterToService();
                } else {
                    closeFilter();
                    paramAnonymousView.setSelected(bool);
                }

            }
        });

        filterHolder.filerBlendInBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramAnonymousView) {

                // setProgress clamps to 0..max, so repeated steps stop at the ends. The state is
                // recomputed from the clamped bar before sending.
                filterHolder.filterBlendSeekbar
                        .setProgress(filterHolder.filterBlendSeekbar.getProgress() - 1);
                filterHolder.filterState
                        .setBlend(progressRatio(filterHolder.filterBlendSeekbar));
                applyFilterToService();

            }
        });
        filterHolder.filerBlendOutBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramAnonymousView) {

                filterHolder.filterBlendSeekbar
                        .setProgress(filterHolder.filterBlendSeekbar.getProgress() + 1);
                filterHolder.filterState
                        .setBlend(progressRatio(filterHolder.filterBlendSeekbar));
                applyFilterToService();

            }
        });
        filterHolder.filerSimilarityInBtn
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View paramAnonymousView) {

                        filterHolder.filterSimilaritySeekbar.setProgress(filterHolder.filterSimilaritySeekbar
                                .getProgress() - 1);
                        filterHolder.filterState.setSimilarity(progressRatio(filterHolder.filterSimilaritySeekbar));
                        applyFilterToService();

                    }
                });
        filterHolder.filerSimilarityOutBtn
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View paramAnonymousView) {

                        filterHolder.filterSimilaritySeekbar.setProgress(filterHolder.filterSimilaritySeekbar
                                .getProgress() + 1);
                        filterHolder.filterState.setSimilarity(progressRatio(filterHolder.filterSimilaritySeekbar));
                        applyFilterToService();

                    }
                });
        filterHolder.filerSpillInBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramAnonymousView) {

                filterHolder.filterSpillSeekbar.setProgress(filterHolder.filterSpillSeekbar
                        .getProgress() - 1);
                filterHolder.filterState.setSpill(progressRatio(filterHolder.filterSpillSeekbar));
                applyFilterToService();

            }
        });
        filterHolder.filerSpillOutBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramAnonymousView) {

                filterHolder.filterSpillSeekbar.setProgress(filterHolder.filterSpillSeekbar
                        .getProgress() + 1);
                filterHolder.filterState.setSpill(progressRatio(filterHolder.filterSpillSeekbar));
                applyFilterToService();

            }
        });
        filterHolder.filerContrastInBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramAnonymousView) {

                filterHolder.filterContrastSeekbar.setProgress(filterHolder.filterContrastSeekbar
                        .getProgress() - 1);
                filterHolder.filterState.setContrast(centeredRatio(filterHolder.filterContrastSeekbar));
                applyFilterToService();

            }
        });
        filterHolder.filerContrastOutBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramAnonymousView) {

                filterHolder.filterContrastSeekbar.setProgress(filterHolder.filterContrastSeekbar
                        .getProgress() + 1);
                filterHolder.filterState.setContrast(centeredRatio(filterHolder.filterContrastSeekbar));
                applyFilterToService();

            }
        });
        filterHolder.filerBrightnessInBtn
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View paramAnonymousView) {

                        filterHolder.filterBrightnessSeekbar.setProgress(filterHolder.filterBrightnessSeekbar
                                .getProgress() - 1);
                        filterHolder.filterState
                                .setBrightness(centeredRatio(filterHolder.filterBrightnessSeekbar));
                        applyFilterToService();

                    }
                });
        filterHolder.filerBrightnessOutBtn
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View paramAnonymousView) {

                        filterHolder.filterBrightnessSeekbar.setProgress(filterHolder.filterBrightnessSeekbar
                                .getProgress() + 1);
                        filterHolder.filterState
                                .setBrightness(centeredRatio(filterHolder.filterBrightnessSeekbar));
                        applyFilterToService();

                    }
                });
        filterHolder.filerGammaInBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramAnonymousView) {

                filterHolder.filterGammaSeekbar.setProgress(filterHolder.filterGammaSeekbar
                        .getProgress() - 1);
                filterHolder.filterState.setGamma(centeredRatio(filterHolder.filterGammaSeekbar));
                applyFilterToService();

            }
        });
        filterHolder.filerGammaOutBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramAnonymousView) {

                filterHolder.filterGammaSeekbar.setProgress(filterHolder.filterGammaSeekbar
                        .getProgress() + 1);
                filterHolder.filterState.setGamma(centeredRatio(filterHolder.filterGammaSeekbar));
                applyFilterToService();

            }
        });
        filterHolder.overlay.setOverlayViewChangeListener(new OverlayViewChangeListener() {
            @Override
            public void onCropRectChanged(RectF cropRectF) {
                readFilterOverlay();
                applyFilterToService();
            }
        });
        filterHolder.overlay2.setOverlayViewChangeListener(new OverlayViewChangeListener() {
            @Override
            public void onCropRectChanged(RectF cropRectF) {
                // Moving the source crop also resizes the destination rectangle before sending.
                applyFilterOverlay();
                applyFilterToService();
            }
        });

        filterHolder.filerSizeInBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramAnonymousView) {

                filterHolder.overlay.zoomIn();

            }
        });
        filterHolder.filerSizeOutBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramAnonymousView) {

                filterHolder.overlay.zoomOut();

            }
        });
        filterHolder.filterSourceBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramAnonymousView) {
                // hideFilterPanel hides the window called filterPanel, the teleprompter view,
                // before source settings open for the virtual-studio slot.
                hideFilterPanel();
                showSourceSettings(filterOffId);
            }
        });
        filterHolder.filterCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramAnonymousView) {
                // Only closes the filter window; the filter keeps running.
                hideFilterView();
            }
        });
        filterHolder.filterRecoverBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramAnonymousView) {
                removeFilterParam();
            }
        });
        filterHolder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFilterMode(true);
            }
        });
        filterHolder.rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateSource(filterOffId);
            }
        });
        filterHolder.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFilterMode(false);
            }
        });
        filterHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prompt type 1 carries the virtual-studio slot index.
                showPromptDialog(1, filterOffId);
            }
        });
    }

    private void updateOverlayLayout() {
        Point o = this.sourceSizes[filterOffId];
        if (o != null) {
            // Fits the source into the drawing area less 10 dp on each side. With 600 × 400 and 20
            // px padding, the area is 560 × 360; a 16:9 source is wider than that, so the height
            // becomes 315. The image is 560 × 315 and overlay2 is 600 × 355.
            int padding = DensityUtils.dp2px(application, 10.0F);
            int doublePadding = padding * 2;
            float contentWidth = maxWidth - doublePadding;
            float contentHeight = filterHeight - doublePadding;
            // fit the source's aspect ratio into the available area
            if ((float) o.x / (float) o.y > contentWidth / contentHeight) {
                contentHeight = (float) o.y / (float) o.x * contentWidth;
            } else {
                contentWidth = (float) o.x / (float) o.y * contentHeight;
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) filterHolder.over2Image.getLayoutParams();
            int imageWidth = params.width = (int) contentWidth;
            int imageHeight = params.height = (int) contentHeight;
            filterHolder.over2Image.setLayoutParams(params);
            params = (FrameLayout.LayoutParams) filterHolder.overlay2.getLayoutParams();
            params.width = imageWidth + doublePadding;
            params.height = imageHeight + doublePadding;
            filterHolder.overlay2.setLayoutParams(params);
            // The stored source fractions are scaled to the image size and applied 100 ms later.
            float orgLeft = multiply(filterHolder.filterState.getSrcLeftPer(), contentWidth);
            float orgTop = multiply(filterHolder.filterState.getSrcTopPer(), contentHeight);
            float orgRight = multiply(filterHolder.filterState.getSrcWidthPer(), contentWidth);
            float orgBottom = multiply(filterHolder.filterState.getSrcHeightPer(), contentHeight);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    filterHolder.overlay2.setCropBounds(orgLeft, orgTop, orgLeft + orgRight, orgTop + orgBottom);
                }
            }, 100L);
        }
    }

    private void initFilterSeekbars() {
        // Fraction bars run 0..1000, which is 0.001 per step. The centred bars run 0..200, which
        // gives -1..1 in steps of 0.01.
        filterHolder.filterBlendSeekbar.setMax(1000);
        filterHolder.filterSimilaritySeekbar.setMax(1000);
        filterHolder.filterSpillSeekbar.setMax(1000);
        filterHolder.filterGammaSeekbar.setMax(200);
        filterHolder.filterBrightnessSeekbar.setMax(200);
        filterHolder.filterContrastSeekbar.setMax(200);

        setSeekFraction(filterHolder.filterSimilaritySeekbar, VideoFilterRecord.DEFAULT_SIMILARITY);
        setSeekFraction(filterHolder.filterBlendSeekbar,VideoFilterRecord.DEFAULT_BLEND);
        setSeekFraction(filterHolder.filterSpillSeekbar,
                0.1F);
        setProgressText(filterHolder.filterSimilarityTextView, filterHolder.filterSimilaritySeekbar);
        setProgressText(filterHolder.filterBlendTextView, filterHolder.filterBlendSeekbar);
        setProgressText(filterHolder.filterSpillTextView, filterHolder.filterSpillSeekbar);
        setSeekCentered(filterHolder.filterContrastSeekbar,0.0F);
        setSeekCentered(filterHolder.filterBrightnessSeekbar,0.0F);
        setSeekCentered(filterHolder.filterGammaSeekbar,
                0.0F);
        updateSeekText(filterHolder.filterContrastTextView, filterHolder.filterContrastSeekbar);
        updateSeekText(filterHolder.filterBrightnessTextView, filterHolder.filterBrightnessSeekbar);
        updateSeekText(filterHolder.filterGammaTextView, filterHolder.filterGammaSeekbar);
    }


    /**
     * Like resetSourceItems, but the paths go to the controller as an image source.
     */
    private void resetSourceWithList(int id, List<String> list) {
        if (sourceItems[id] != null) {
            clearSurfaceContainer(id);
            resetSourceText(id);
            surfaceViews[id] = null;
            sourceItems[id] = null;
        }
        if (list != null && list.size() > 0) {
            LivePreviewController.getInstance().setImageSource(id, list);
        }
    }

    public void updateSourceSettings(int id, String temp, float cur, int total) {
        // Only updates while the settings window is visible and showing this slot.
        if (anchorView != null && anchorView.getVisibility() == View.VISIBLE && id == sourceSettingsHolder.selectedIndex) {
            sourceSettingsHolder.updateProgress(temp, cur, total);
        }
    }

    public void hideMainMenu() {
        GlRenderThread.onUiStop();
        filterPanelView.setVisibility(View.GONE);
        rootView.setVisibility(View.GONE);
        hideAllPanels();
        // The left button's listener is removed; showMainMenu installs it again.
        mainMenuHolder.left.setOnClickListener(null);
    }

    public void refreshModeList() {
        if (videoHolder != null) {
            HmLogger.logDebug(logTag, "updateModeList");
            if (isGrandMode) {
                // Custom modes are added, then the built-in list is set, and the current mode is
                // marked again.
                videoHolder.getModeAdapter().addRecords(LivePreviewController.getInstance().getCustomModes());
                videoHolder.getModeAdapter().setItems(LivePreviewController.getInstance().getModeList());
            } else {
                videoHolder.getLegacyModeAdapter().addRecords(LivePreviewController.getInstance().getCustomModes());
                videoHolder.getLegacyModeAdapter().setItems(LivePreviewController.getInstance().getModeList());
            }
            refreshModeSelect();
        }
    }

    public void applySource(OverlayItem item) {
        if (item == null) {
            return;
        }
        SnService service = SnApplication.getInstance().getSnService();
        if (isGrandMode) {
            // The adapter's record is updated. The service gets the overlay only when the update
            // succeeded and the overlay is currently selected.
            if (logoHolder.getLogoAdapter().updateRecord(item)
                    && logoHolder.getLogoAdapter().isSelected(item.getMediaId())) {
                if (service != null) {
                    service.updateOverlay(item);
                }
            }
        } else {
            if (logoHolder.getHorizontalAdapter().updateRecord(item)
                    && logoHolder.getHorizontalAdapter().isSelected(item.getMediaId())) {
                if (service != null) {
                    service.updateOverlay(item);
                }
            }
        }
    }


    public void showMainMenu() {
        GlRenderThread.onUiStop();
        // Hides everything first, then shows only the main menu with no button selected, and wires
        // the left button back to the mini menu.
        hideMainMenu();
        filterPanelView.setVisibility(View.VISIBLE);
        mainMenuHolder.clearSelection();
        mainMenuHolder.left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramAnonymousView) {
                showPreview();
            }

        });
        hidePromptView();
        isShowing = true;
    }


    public void setSourceSize(String img, int maxX, int maxY) {

        // The slot is found by source tag, and unknown tags are ignored. The Point is created once
        // and then updated in place.
        int source_id = indexOfSourceName(img);
        if (source_id == -1) {
            return;
        }
        if (sourceSizes[source_id] == null) {
            sourceSizes[source_id] = new Point();
        }
        Point p = sourceSizes[source_id];
        p.set(maxX, maxY);

        updateSurfaceSize(source_id);
        // With the filter window open on the virtual-studio slot, the crop is rebuilt by force for
        // the new size. With the settings window open on another slot, that slot's surface is
        // moved into the preview.
        if (isSettingsVisible() && source_id == filterOffId) {
            initFilter(maxX, maxY, true);
        } else if (isVolumePanelVisible()  && source_id != filterOffId) {
            attachSurfaceView(sourceSettingsHolder.container, surfaceViews[source_id], sourceSizes[source_id], sourceSettingsHolder.displaySize);
        }
    }


    public void attachMainSurfaceView() {
        HmLogger.logDebug(logTag, "setMainSurfaceView");
        // Runs only while no main surface is held. A surface already held by another parent is
        // taken out when the filter container is empty, then added and fixed at maxWidth ×
        // filterHeight.
        if (mainSurfaceView == null) {
            SurfaceView surfaceView = getSourceSurface();
            if (surfaceView != null) {
                mainSurfaceView = surfaceView;
                if (mainSurfaceView.getParent() != null && filterHolder.filterContainer.getChildCount() == 0) {
                    HmLogger.logDebug(logTag, "remove mainSurfaceView parent");
                    ((FrameLayout) mainSurfaceView.getParent()).removeAllViews();
                }

                if (mainSurfaceView.getParent() == null) {
                    filterHolder.filterContainer.removeAllViews();
                    HmLogger.logDebug(logTag, "addMainSurfaceView");
                    filterHolder.filterContainer.addView(mainSurfaceView);
                    mainSurfaceView.getHolder().setFixedSize(maxWidth,filterHeight);
                }
            } else {
                HmLogger.logDebug(logTag, "addMainSurfaceView fail."+ "isNull?" + (mainSurfaceView == null));
            }
        }
    }

    boolean pendingSwitch;

    public void updateUsbPaths(int id, List<UsbRecord> usbs) {
        if (volumeSizeHolder != null) {
            volumeSizeHolder.updateUsbPath(id, usbs);
        }
    }

    public void removeOverlayItem(String name) {
        SnService sn = SnApplication.getInstance().getSnService();
        // A selected overlay is removed from the service only if the adapter removed it. An
        // unselected one is only removed from the list.
        if (isGrandMode) {
            if (logoHolder.getLogoAdapter().isSelected(name)) {
                if (logoHolder.getLogoAdapter().removeRecord(name)) {
                    if (sn != null) {
                        HmLogger.logDebug(logTag, "delOverlay:" + name);
                        sn.removeOverlay(name);
                    }
                }
            } else {
                HmLogger.logDebug(logTag, "delOverlay:" + name);
                logoHolder.getLogoAdapter().removeRecord(name);
            }
        } else {
            if (logoHolder.getHorizontalAdapter().isSelected(name)) {
                if (logoHolder.getHorizontalAdapter().removeRecord(name)) {
                    if (sn != null) {
                        HmLogger.logDebug(logTag, "delOverlay:" + name);
                        sn.removeOverlay(name);
                    }
                }
            } else {
                HmLogger.logDebug(logTag, "delOverlay:" + name);
                logoHolder.getHorizontalAdapter().removeRecord(name);
            }
        }
    }

    public void refreshAllSurfaces() {
        // Runs only once the menu and video views exist. Each slot is reattached, resized and
        // relabelled.
        if (filterPanelView == null || videoHolder == null) {
            return;
        }
        Point point = displaySize;
        HmLogger.logDebug(logTag, "setSurface:point=" + point);
        for (int i = 0; i < containerCount; i++) {
            attachSurface(i);
            updateSurfaceSize(i);
            updateSourceItem(i);
        }
    }

    public void updateWatermarkVisibility() {
        if (mainMenuHolder == null) {
            return;
        }
        // The watermark button and its text are hidden while the virtual guide is open.
        if (LivePreviewController.getInstance().isVirtualGuideOpened()) {
            mainMenuHolder.watermark.setVisibility(View.GONE);
            mainMenuHolder.watermarkText.setVisibility(View.GONE);
        } else {
            mainMenuHolder.watermark.setVisibility(View.VISIBLE);
            mainMenuHolder.watermarkText.setVisibility(View.VISIBLE);
        }
    }

    public void removeSourceAt(int index) {
        // Clears the slot's view and this class's array entries only; unlike removeSource, the
        // controller is not told.
        if (sourceItems[index] != null) {
            clearSurfaceContainer(index);
            resetSourceText(index);
            surfaceViews[index] = null;
            sourceItems[index] = null;
        }
    }

    public void onSourceInfo(SourceRecord record, SessionInfo info) {
        // Runs only while the wxmini window is visible. The first name in the session info is
        // loaded into its image.
        if (delayPanelView.getVisibility() == View.VISIBLE) {
            if (info.getNames() != null && info.getNames().size() > 0) {
                LivePreviewController.getInstance().loadImage((String) info.getNames().get(0), sourceAddWxMiniHolder.image);
            }
        }
    }

    public void setPendingSwitch(boolean b) {
        pendingSwitch = b;
    }

    public boolean isSurfaceBound() {
        return surfaceBound;
    }

    public boolean isPendingSwitch() {
        return pendingSwitch;
    }

    public void selectNextBg() {
        // Stepping is skipped in edit mode and needs more than the two built-in entries. There is
        // no wrap-around: past the last entry nothing is selected.
        if (bgHolder == null) {
            return;
        }
        if (bgView == null) {
            return;
        }
        if (bgHolder.getBgAdapter().isEditMode()) {
            return;
        }
        int size = bgHolder.getBgAdapter().getItemCount();
        if (size > 2) {
            int index = bgHolder.getBgAdapter().getSelectedIndex();
            // For example, a selected index of 0 goes to 1, which is stepped over to 2.
            int next = ++index;
            // position 1 is stepped over
            if (next == 1) {
                next = 2;
            }
            if (next < size) {
                String path = bgHolder.getBgAdapter().getItem(next);
                if (path != null) {
                    selectBgItem(path);
                }
            } else {
                HmLogger.logDebug(logTag, "no last bg");
            }
        }
    }

    public void setAudioVolume(boolean play, float per) {
        // The meter moves only while the audio view is visible.
        if (audioView != null) {
            if (audioHolder == null) {
                return;
            }
            if (audioView.getVisibility() == View.VISIBLE) {
                audioHolder.volumeView.setPlay(play);
                audioHolder.volumeView.setPer(per);
            }
        }
    }

    public void nextTeleprompterItem() {
        if (filterPanel != null) {
            if (teleprompterHolder == null) {
                return;
            }
        } else {
            return;
        }
        // Steps only while the teleprompter window and its content view are visible, and stops at
        // the last entry.
        if (filterPanel.getVisibility() == View.VISIBLE) {
            if (teleprompterHolder.contentLayout.getVisibility() == View.VISIBLE) {
                int size = teleprompterHolder.getItemCount2(teleprompterHolder.content);
                int next = (teleprompterHolder.currentIndex + 1);
                if (next < size) {
                    showTeleprompterItem(teleprompterHolder.content, next);
                }
            }
        }
    }

    public void setAudioVolumeSecond(boolean play, float per) {
        if (audioView != null) {
            if (audioHolder == null) {
                return;
            }
            if (audioView.getVisibility() == View.VISIBLE) {
                audioHolder.volumeView2.setPlay(play);
                audioHolder.volumeView2.setPer(per);
            }
        }
    }

    public void onDestroyView() {
        HmLogger.logDebug(logTag, "pop onDestroy");
        // The handler is cleared first, so workers and callbacks still in flight find it null.
        // Then the registries are left, the windows removed and the singleton dropped.
        uiHandler = null;
        ConnectionManager.getInstance().unregister(this);
        ListenerRegistry.getInstance().unregister(this);
        closeWindow();
        instance = null;
    }

    public void onModeChanged() {
        refreshModeSelect();
    }

    public void onScreenOrientationChange() {
        HmLogger.logDebug(logTag, "onSreenOrientationConfigChange");
        if (windowManager != null) {
            int orientation = windowManager.getDefaultDisplay().getRotation();
            // Rotations 0 and 180 count as vertical, and 90 and 270 as horizontal.
            switch (orientation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_180:
                    changeOrientation(true);
                    break;
                case Surface.ROTATION_90:
                case Surface.ROTATION_270:
                    changeOrientation(false);
                    break;
            }
        }
    }

    @Override
    public void onConfigChanged() {
        // The rotation check runs on the UI thread through uiHandler.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                onScreenOrientationChange();
            }
        });
    }

    public void selectPreviousBg() {
        if (bgHolder == null) {
            return;
        }
        if (bgView == null) {
            return;
        }
        if (bgHolder.getBgAdapter().isEditMode()) {
            return;
        }
        int size = bgHolder.getBgAdapter().getItemCount();
        if (size > 2) {
            // Steps back one entry, stepping over index 1. Stopping below 0 means there is no
            // wrap-around.
            int index = bgHolder.getBgAdapter().getSelectedIndex();
            --index;
            if (index < 0) {
                HmLogger.logDebug(logTag, "no pre bg");
                return;
            }
            // position 1 is stepped over
            if (index == 1) {
                index = 0;
            }
            String path = bgHolder.getBgAdapter().getItem(index);
            if (path != null) {
                selectBgItem(path);
            }
        }
    }

    public void prevTeleprompterItem() {
        if (filterPanel != null) {
            if (teleprompterHolder == null) {
                return;
            }
        } else {
            return;
        }
        if (filterPanel.getVisibility() == View.VISIBLE) {
            if (teleprompterHolder.contentLayout.getVisibility() == View.VISIBLE) {
                int size = teleprompterHolder.getItemCount2(teleprompterHolder.content);
                int pre = (teleprompterHolder.currentIndex - 1);
                // Only runs when the previous index exists in the current group.
                if (pre >= 0) {
                    if (pre < size) {
                        showTeleprompterItem(teleprompterHolder.content, pre);
                    }
                }
            }
        }
    }

    public boolean initSurfaces(SurfaceView[] views, SourceRecord[] sources, Point[] points, Class cla, boolean grand, DirectorLayout directorParams2) {
        // The arrays are kept by reference and the same layout is stored in two fields. The return
        // value is createView's, which is always true.
        sourceItems = sources;
        surfaceViews = views;
        sourceSizes = points;
        isGrandMode = grand;
        imageParamsStore = directorParams2;
        layoutMode = directorParams2;
        surfaceBound = true;
        return createView();
    }

    public void showPromptDialog(int dialogType, Object params) {
        HmLogger.logDebug(logTag, "showPrompt:" + dialogType);
        // The mode and params are stored on the prompt, where bindControllerListeners reads them
        // back when a button is pressed.
        promptViewHolder.panel.setMode(dialogType);
        promptViewHolder.panel.setTag(params);
        String sourceName;
        // Types 0 and 1 need an Integer slot index whose slot holds a source; the prompt shows a
        // delete question with the source's name.
        if (dialogType == 0 || dialogType == 1) {
            // these types carry the index of the source to delete
            int index = (Integer) params;
            SourceRecord info = sourceItems[index];
            sourceName = info.getName2();
            if (sourceName == null) {
                sourceName = "";
            }
            promptViewHolder.panel.setMessage(application.getString(R.string.prompt_delete, sourceName));
            promptViewHolder.panel.setLeftButtonText(R.string.cancel);
            promptViewHolder.panel.setRightButtonText(R.string.confirm);
            promptViewHolder.panel.setThirdButtonVisibility(View.GONE);
            promptViewHolder.panel.setRightButtonVisibility(View.VISIBLE);
            promptView.setVisibility(View.VISIBLE);
        } else if (dialogType == 2) {
            promptViewHolder.panel.setMessageText(R.string.drift_prompt_reboot);
            promptViewHolder.panel.setLeftButtonText(R.string.cancel);
            promptViewHolder.panel.setRightButtonText(R.string.confirm);
            promptViewHolder.panel.setThirdButtonVisibility(View.GONE);
            promptViewHolder.panel.setRightButtonVisibility(View.VISIBLE);
            promptView.setVisibility(View.VISIBLE);
        } else if (dialogType == 3) {
            // Type 3 needs the SourceRecord itself.
            SourceRecord info = (SourceRecord) params;
            promptViewHolder.panel.setMessage(application.getString(R.string.prompt_delete, info.getName2()));
            promptViewHolder.panel.setLeftButtonText(R.string.cancel);
            promptViewHolder.panel.setRightButtonText(R.string.confirm);
            promptViewHolder.panel.setThirdButtonVisibility(View.GONE);
            promptViewHolder.panel.setRightButtonVisibility(View.VISIBLE);
            promptView.setVisibility(View.VISIBLE);
        } else if (dialogType == 6) {
            int res = AppConfig.isPremium() ? R.string.dlna_tryout_prompt1 : R.string.dlna_tryout_prompt;
            promptViewHolder.panel.setMessageText(res);
            promptViewHolder.panel.setRightButtonVisibility(View.GONE);
            promptViewHolder.panel.setLeftButtonText(R.string.known);
            promptViewHolder.panel.setThirdButtonVisibility(View.GONE);
            promptViewHolder.panel.setRightButtonVisibility(View.VISIBLE);
            promptViewHolder.panel.setMode(dialogType);
            promptViewHolder.panel.setTag(params);
            promptView.setVisibility(View.VISIBLE);
        } else if (dialogType == 7) {
            promptViewHolder.panel.setMessageText(R.string.dlna_tryout_over_prompt);
            promptViewHolder.panel.setRightButtonVisibility(View.VISIBLE);
            promptViewHolder.panel.setLeftButtonText(R.string.cancel);
            promptViewHolder.panel.setRightButtonText(R.string.dlna_btn_open);
            promptViewHolder.panel.setThirdButtonVisibility(View.GONE);
            promptView.setVisibility(View.VISIBLE);
        } else if (dialogType == 4) {
            int res = AppConfig.isPremium() ? R.string.dlna_tryout_prompt1 : R.string.dlna_tryout_prompt;
            promptViewHolder.panel.setMessageText(res);
            promptViewHolder.panel.setRightButtonVisibility(View.VISIBLE);
            promptViewHolder.panel.setLeftButtonText(R.string.dlna_btn_tryout);
            promptViewHolder.panel.setRightButtonText(R.string.dlna_btn_open);
            promptViewHolder.panel.setThirdButtonVisibility(View.VISIBLE);
            promptViewHolder.panel.setThirdButtonText(R.string.cancel);
            promptView.setVisibility(View.VISIBLE);
        } else if (dialogType == 5) {
            // Type 5 shows the dlna device name when a service exists, and an empty name
            // otherwise.
            SnService sn = SnApplication.getInstance().getSnService();
            sourceName = null;
            if (sn != null) {
                sourceName = app.session.DlnaManager.getDeviceName(application);
            }
            sourceName = sourceName != null ? sourceName : "";
            promptViewHolder.panel.setMessage(application.getString(R.string.dlna_use_tip, sourceName));
            promptViewHolder.panel.setRightButtonVisibility(View.GONE);
            promptViewHolder.panel.setLeftButtonText(R.string.known);
            promptViewHolder.panel.setThirdButtonVisibility(View.GONE);
            promptView.setVisibility(View.VISIBLE);
        } else if (dialogType == 8) {
            promptViewHolder.panel.setMessageText(R.string.toast_login_after);
            promptViewHolder.panel.setRightButtonVisibility(View.VISIBLE);
            promptViewHolder.panel.setLeftButtonText(R.string.cancel);
            promptViewHolder.panel.setRightButtonText(R.string.login);
            promptViewHolder.panel.setThirdButtonVisibility(View.GONE);
            promptView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPair(String name, final String path) {
        // While the windows exist, the picture at path is decoded on the UI thread with the given
        // sample limit and shown behind the source crop editor.
        if (isActive) {
            if (uiHandler != null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path != null) {
                            Bitmap b = BitmapUtils.decodeSampled(path, 1024 * 1024);
                            if (filterHolder != null) {
                                filterHolder.over2Image.setImageBitmap(b);
                            }
                        }
                    }
                });
            }
        }
    }

    public void hideMainPanel() {
        if (mainPanel != null) {
            // The scrolling text is stopped before the window is hidden.
            messageHolder.text.stopScroll();
            mainPanel.setVisibility(View.GONE);
        }
    }

    public void refreshLogoList() {
        if (logoHolder == null) {
            return;
        }
        if (logoHolder.logoRecyclerView.getAdapter() != null) {
            // Picks the adapter getter by isGrandMode alone and refills it from the controller.
            if (isGrandMode) {
                logoHolder.getLogoAdapter().setRecords(getAvailableSources());
            } else {
                logoHolder.getHorizontalAdapter().setRecords(getAvailableSources());
            }
        }
    }

    public void refreshSourceList() {
        // Refreshes only while the source list is visible.
        if (sourceListView.getVisibility() == View.VISIBLE) {
            sourceListHolder.getSourceAdapter().setItems(getSourceList());
        }
    }

    public void increaseBgmVolumeIfShown() {
        if (audioHolder != null) {
            if (audioHolder.isBgmShowing()) {
                audioHolder.increaseBgmVolume();
            }
        }
    }

    public SurfaceView removeMainSurface() {
        // Empties the filter container and returns the surface. The field stays set until
        // removeSurfaceViews clears it.
        HmLogger.logDebug(logTag, "removeMainSurfaceView");
        if (mainSurfaceView != null) {
            SurfaceView result = mainSurfaceView;
            filterHolder.filterContainer.removeAllViews();
            return result;
        }
        return null;
    }

    public void showTeleprompterItem(ItemGroup list, int index) {
        // The group becomes current only when the entry exists. A missing entry shows "0/0" with
        // empty texts.
        if (filterPanel == null || teleprompterHolder == null) {
            return;
        }
        if (list == null) {
            return;
        }
        if (index < 0) {
            return;
        }
        teleprompterHolder.contentLayout.setVisibility(View.VISIBLE);
        teleprompterHolder.listLayout.setVisibility(View.GONE);
        int count = teleprompterHolder.getItemCount2(list);
        ItemGroup.ItemEntry info = teleprompterHolder.getItem2(list, index);
        if (info != null) {
            teleprompterHolder.content = list;
            teleprompterHolder.currentIndex = index;
            // For example, index 0 in a group of 5 shows "1/5", no left title, and entry 1's name
            // on the right.
            teleprompterHolder.tag.setText((index + 1) + "/" + count);
            teleprompterHolder.title.setText(info.getName());
            List<String> labels = new ArrayList<>();
            // The label chips come from the entry's url, cover and duration, whichever are not
            // blank.
            if (!AppUtils.isBlank(info.getUrl())) {
                labels.add(info.getUrl());
            }
            if (!AppUtils.isBlank(info.getCover())) {
                labels.add(info.getCover());
            }
            if (!AppUtils.isBlank(info.getDuration())) {
                labels.add(info.getDuration());
            }
            if (labels.size() > 0) {
                teleprompterHolder.lable.setLabels(labels);
                teleprompterHolder.lable.setVisibility(View.VISIBLE);
            } else {
                teleprompterHolder.lable.setVisibility(View.GONE);
            }
            teleprompterHolder.text.setText(info.getLabel());
            if (index > 0) {
                int pre = index - 1;
                if (pre < count) {
                    ItemGroup.ItemEntry pre2 = teleprompterHolder.getItem2(list, pre);
                    if (pre2 != null) {
                        teleprompterHolder.leftText.setText(pre2.getName());
                    } else {
                        teleprompterHolder.leftText.setText(null);
                    }
                } else {
                    teleprompterHolder.leftText.setText(null);
                }
            } else {
                teleprompterHolder.leftText.setText(null);
            }
            if (index >= 0) {
                int next = index + 1;
                if (next < count) {
                    ItemGroup.ItemEntry next2 = teleprompterHolder.getItem2(list, next);
                    if (next2 != null) {
                        teleprompterHolder.rightText.setText(next2.getName());
                    } else {
                        teleprompterHolder.rightText.setText(null);
                    }
                } else {
                    teleprompterHolder.rightText.setText(null);
                }
            } else {
                teleprompterHolder.rightText.setText(null);
            }
        } else {
            teleprompterHolder.tag.setText("0/0");
            teleprompterHolder.lable.setVisibility(View.GONE);
            teleprompterHolder.title.setText(null);
            teleprompterHolder.text.setText(null);
            teleprompterHolder.leftText.setText(null);
            teleprompterHolder.rightText.setText(null);
        }
    }

    public void increaseLocalVolume() {
        if (volumeSizeHolder != null) {
            // Only while the local row is visible, which it is not on sound-card devices. The step
            // stops at the bar's max, and the new level is sent to the current audio session.
            if (volumeSizeHolder.localLayout.getVisibility() == View.VISIBLE) {
                int per = volumeSizeHolder.localSeekbar.getProgress();
                per = (per + 1);
                if (per <= volumeSizeHolder.localSeekbar.getMax()) {
                    volumeSizeHolder.localSeekbar.setProgress(per);
                    SnService sn = SnApplication.getInstance().getSnService();
                    if (sn != null) {
                        StreamSession session = LivePreviewController.getInstance().getAudioSelection();
                        if (session != null) {
                            sn.setSourceVolume(session.getId(), per);
                        }
                    }
                }
            }
        }
    }

    public void showToastText(String message) {
        // The toast window stays visible until hideInfoPanel.
        if (infoPanel != null) {
            infoPanel.setVisibility(View.VISIBLE);
            toastHolder.text.setText(message);
        }
    }

    public void addOverlayItem(OverlayItem record) {
        if (record == null) {
            return;
        }
        // The record is added to the adapter's own list, and setRecords is called with that same
        // list to redraw.
        if (isGrandMode) {
            logoHolder.getLogoAdapter().getRecords().add(record);
            logoHolder.getLogoAdapter().setRecords(logoHolder.getLogoAdapter().getRecords());
        } else {
            logoHolder.getHorizontalAdapter().getRecords().add(record);
            logoHolder.getHorizontalAdapter().setRecords(logoHolder.getHorizontalAdapter().getRecords());
        }
    }

    public void hideFilterPanel() {
        // Hides the window called filterPanel, which is the teleprompter view.
        if (filterPanel != null) {
            filterPanel.setVisibility(View.GONE);
        }
    }

    public Map<String, Object> removeSurfaceViews() {
        HmLogger.logDebug(logTag, "removeSurfaceView");
        // The map holds "mainView" when a main surface was held, "views" and "points" with slots 0
        // to 2, and the arrays are sized by containerCount. The shared arrays are released and
        // surfaceBound is cleared. Without arrays it returns null.
        if (surfaceViews != null && sourceSizes != null) {
            if (videoHolder != null) {
                for (int i = 0; i < videoHolder.containers.length; i++) {
                    videoHolder.containers[i].removeAllViews();
                }
            }
            Map<String, Object> map = new HashMap<>();
            SurfaceView[] mSurfaceViews = new SurfaceView[containerCount];
            Point[] mSizes = new Point[containerCount];

            SurfaceView view1 = null, view2 = null, view3 = null;
            if (surfaceViews != null) {
                view1 = surfaceViews[0];
                view2 = surfaceViews[1];
                view3 = surfaceViews[2];
            }
            if (sourceSizes != null) {
                mSizes[0] = sourceSizes[0];
                mSizes[1] = sourceSizes[1];
                mSizes[2] = sourceSizes[2];
            }
            mSurfaceViews[0] = view1;
            mSurfaceViews[1] = view2;
            mSurfaceViews[2] = view3;
            surfaceViews = null;
            sourceItems = null;
            sourceSizes = null;
            SurfaceView mainView = removeMainSurface();
            if (mainView != null) {
                HmLogger.logDebug(logTag, "put mainSurfaceView");
                map.put("mainView", mainView);
            } else {
                HmLogger.logDebug(logTag, "put mainSurfaceView fail");
            }
            mainSurfaceView = null;
            map.put("views", mSurfaceViews);
            map.put("points", mSizes);
            surfaceBound = false;
            return map;
        } else {
            surfaceBound = false;
            return null;
        }
    }

    public void decreaseBgmVolumeIfShown() {
        if (audioHolder != null) {
            if (audioHolder.isBgmShowing()) {
                audioHolder.decreaseBgmVolume();
            }
        }
    }

    public void addSurface(int sourceId, SourceRecord source, SurfaceView surfaceView, int width, int height) {
        HmLogger.logDebug(logTag, "addSurface:index=" + sourceId + ",w=" + width + ",h=" + height + ",isVirToFilter=" + isSurfaceReady);
        // Writes into the caller's shared arrays, then attaches, sizes and labels the slot. If a
        // virtual-studio confirm set isSurfaceReady, the filter panel opens.
        sourceItems[sourceId] = source;
        surfaceViews[sourceId] = surfaceView;
        sourceSizes[sourceId] = new Point();
        sourceSizes[sourceId].x = width;
        sourceSizes[sourceId].y = height;
        attachSurface(sourceId);
        updateSurfaceSize(sourceId);
        updateSourceItem(sourceId);
        if (isSurfaceReady) {
            showFilterPanel();
        }
    }

    public void hideInfoPanel() {
        if (infoPanel != null) {
            infoPanel.setVisibility(View.GONE);
        }
    }

    public void decreaseLocalVolume() {
        if (volumeSizeHolder != null) {
            if (volumeSizeHolder.localLayout.getVisibility() == View.VISIBLE) {
                int per = volumeSizeHolder.localSeekbar.getProgress();
                per = (per - 1);
                // Steps down one level and sends it; it stops at 0.
                if (per >= 0) {
                    volumeSizeHolder.localSeekbar.setProgress(per);
                    SnService sn = SnApplication.getInstance().getSnService();
                    if (sn != null) {
                        StreamSession session = LivePreviewController.getInstance().getAudioSelection();
                        if (session != null) {
                            sn.setSourceVolume(session.getId(), per);
                        }
                    }
                }
            }
        }
    }

    public void closeWindow() {
        HmLogger.logDebug(logTag, "pop removeWindowView");
        removeWindowViews();
    }

    public void changeOrientation(boolean isVertical) {
        if (!isActive) {
            return;
        }
        // The loop runs once and lets break skip the body. The mini menu is reset to x 0 at the
        // top margin, and that y is also stored in displayMode.
        do {
            if (mainParams == null || rootView == null) {
                break;
            }
            if (isActive) {
                HmLogger.logDebug(logTag, "changeOri isVertical=" + isVertical);
                initialX = 0;
                mainParams.x = 0;
                mainParams.y = getMarginTop();
                lastX = mainParams.x;
                displayMode = mainParams.y;
                try {
                    windowManager.updateViewLayout(rootView, mainParams);
                } catch (Exception e) {
                    e.printStackTrace();
                    HmLogger.logError(logTag, "IllegalArgumentException: View not attached to window manager");
                }
            }
        } while (false);
    }

    public void onBgmPicked(String newFile) {
        if (audioHolder != null) {
            // Only while background music is showing. The path is marked and stored in
            // ConfigManager.
            if (audioHolder.isBgmShowing()) {
                audioHolder.getBgmAdapter().setSelectedPath(newFile);
                ConfigManager.getInstance().setBgmPath(newFile);
            }
        }
    }

    public void restoreAudioState() {
        if (AppConfig.usbEnabled) {
            // Runs once per loaded config, guarded by the bgmInit flag.
            if (ConfigManager.getInstance().isConfigLoaded()) {
                if (ConfigManager.getInstance().isBgmInit()) {
                    return;
                }
                ConfigManager.getInstance().setBgmInit(true);

                boolean check = false;
                // With a USB device present, its stored volume is restored and USB audio is
                // switched on when it was stored as on, without writing the config back.
                if (AppConfig.isUsbPresent()) {
                    volumeSizeHolder.usbSeekbar.setProgress(ConfigManager.getInstance().getUsbVolumeSize());
                    check = ConfigManager.getInstance().isUsbChecked();
                    if (check) {
                        HmLogger.logDebug(logTag, "ConfigHelper checkUsb");
                        toggleUsbAudio(false);
                    }
                }
                audioHolder.bgmVolumeSeekBar.setProgress(ConfigManager.getInstance().getBgmVolumeSize());
                // Stops after the volume when no music list is stored.
                if (ConfigManager.getInstance().getBgmList() == null || ConfigManager.getInstance().getBgmList().size() <= 0) {
                    return;
                }
                final int position = ConfigManager.getInstance().indexOfBgm();
                final boolean play = ConfigManager.getInstance().isBgmPlay();
                audioHolder.showBgmList(ConfigManager.getInstance().getBgmList());
                final PlayMode type = ConfigManager.getInstance().getBgmType();
                int typeIndex = 0;
                boolean find = false;
                // The stored PlayMode is turned into an index into bgmTypes, and 0 is used when it
                // is not found.
                for (int i = 0, len = audioHolder.bgmTypes.length; i < len; i++) {
                    if (type == audioHolder.bgmTypes[i]) {
                        find = true;
                        break;
                    }
                    typeIndex++;
                }
                if (!find) {
                    typeIndex = 0;
                }
                audioHolder.bgmTypeIndex = typeIndex;
                audioHolder.refreshBgmIcon();
                final SnService service = SnApplication.getInstance().getSnService();
                if (service != null) {
                    // 50 ms later the loop mode is set, playback jumps to the stored position when
                    // it is not 0, and a stored pause is applied.
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            HmLogger.logDebug(logTag, "ConfigHelper setBackegAudioRandomPlay:" + (type == PlayMode.random));
                            service.setFilePlayMode(((StreamSession) audioHolder.bgmLayout.getTag()).getId(), type == PlayMode.random ? LoopMode.Random : LoopMode.ListLoop);
                            HmLogger.logDebug(logTag, "ConfigHelper setBackegAudioPosition:" + position);
                            if (position != 0) {
                                service.playFileAt(((StreamSession) audioHolder.bgmLayout.getTag()).getId(), position);
                            }
                            if (!play) {
                                HmLogger.logDebug(logTag, "ConfigHelper setPauseAudioSource:true");
                                StreamSession session = (StreamSession) audioHolder.bgmLayout.getTag();
                                service.setAudioPaused(session.getId(), true);
                                audioHolder.setBgmPlaying(false);
                            }
                        }
                    }, 50);
                }
            }
        }
    }

    public void updateBgList(List<String> newItems) {
        // The list is rebuilt as the built-in entries followed by newItems; for example three
        // pictures give five entries.
        HmLogger.logDebug(logTag, "updateBgsList:" + newItems.size());
        if (bgHolder != null) {
            bgHolder.items.clear();
            bgHolder.items.addAll(GrandPopBgAdapter.getDefaultItems());
            bgHolder.items.addAll(newItems);
            bgHolder.getBgAdapter().setItems(bgHolder.items);
            bgHolder.updateTips();
        }
    }

    public void selectBgItem(String path) {
        // The "none" entry clears the selection and stops playback. The pick entry opens the
        // picture chooser with the custom entries preselected, and any other path becomes the
        // background.
        if (GrandPopBgAdapter.isNone(path)) {
            bgHolder.getBgAdapter().setSelectedPath(null);
            stopPlayback();
            return;
        }
        if (GrandPopBgAdapter.isPickFromMedia(path)) {
            showPictureChooser(getDeletablePaths());
            return;
        }
        selectBgImage(path);
    }

    public void refreshDlnaSources() {
        // Marks the dlna entry as checked when the controller reports dlna open.
        sourceListHolder.getSourceAdapter().setChecked(DeviceSourceManager.getDisplayName(AddSourceKind.dlna),
                LivePreviewController.getInstance().isDlnaOpened());
    }

    public void selectSourceAt(int layer) {
        List<SceneConfig> sources = LivePreviewController.getInstance().getModeList();
        // Out-of-range or negative indexes and a missing list are ignored.
        if (sources == null || sources.size() <= layer || layer < 0) {
            return;
        }
        SceneConfig info = sources.get(layer);
        applySource(info);
    }

    public void updateSettingsText(int layer, String fileTag, String fileName) {
        // Only while the settings window shows this slot.
        if (anchorView != null && anchorView.getVisibility() == View.VISIBLE) {
            if (layer == sourceSettingsHolder.selectedIndex) {
                sourceSettingsHolder.onFileChanged(fileTag, fileName);
            }
        }
    }

    public void applySource(SceneConfig info) {
        if (info != null) {
            // The controller applies the mode, the list marks it, and its key is stored when
            // config is enabled.
            LivePreviewController.getInstance().applyMode(info);
            refreshModeSelect();
            if (AppConfig.configEnabled) {
                ConfigManager.getInstance().setModeKey(info.getCacheKey());
            }
        }
    }

    public void setSettingsSelected(int layer, boolean selected) {
        if (anchorView != null && anchorView.getVisibility() == View.VISIBLE) {
            if (layer == sourceSettingsHolder.selectedIndex) {
                // The play button shows not-selected while the file plays; its click sends that
                // state as the pause flag.
                sourceSettingsHolder.cropView.setSelected(!selected);
            }
        }
    }

    public void handleMainAction() {
        // Logged-in users toggle the teleprompter button and panel. Others go to login with the
        // flag false.
        if (PrefsStore.isLoggedIn()) {
            mainMenuHolder.toggleTeleprompter();
            if (mainMenuHolder.teleprompter.isSelected()) {
                showTeleprompter();
            } else {
                hideAllPanels();
            }
        } else {
            startLoginActivity(false);
        }
    }

    
    /**
     * items is the list of groups in the teleprompter list, content the group being shown and
     * currentIndex the entry shown from it.
     */
    static class TeleprompterHolder extends AdapterViewHolder {
        GrandPopSurfaceTeleprompterAdapter adapter;
        @BindView(R.id.teleprompter_recyclerview)
        RecyclerView list;
        @BindView(R.id.teleprompter_labels)
        LabelsView lable;
        @BindView(R.id.teleprompter_cancel_btn)
        View cancel;
        @BindView(R.id.teleprompter_loading_progress)
        View progress;
        @BindView(R.id.teleprompter_refresh_btn)
        View refresh;
        @BindView(R.id.teleprompter_ic_left)
        View left;
        @BindView(R.id.teleprompter_ic_right)
        View right;
        @BindView(R.id.teleprompter_left_title)
        TextView leftText;
        @BindView(R.id.teleprompter_right_title)
        TextView rightText;

        @BindView(R.id.teleprompter_list_layout)
        View listLayout;
        @BindView(R.id.teleprompter_content_layout)
        View contentLayout;
        @BindView(R.id.teleprompter_content_title)
        TextView title;
        @BindView(R.id.teleprompter_content_tag)
        TextView tag;
        @BindView(R.id.teleprompter_content_text)
        TextView text;
        @BindView(R.id.teleprompter_code_text)
        TextView codeText;
        
        List<ItemGroup> items;
        ItemGroup content;
        boolean loading;
        int currentIndex = 0;
        
        public TeleprompterHolder(View v) {
            super(v);
        }
        
        /**
         * Returns null for a negative index, an empty or missing group, or an index past the end.
         */
        public ItemGroup.ItemEntry getItem2(ItemGroup data, int position) {
            if (position < 0) {
                return null;
            }
            if (data == null || data.getItems() == null || data.getItems().size() <= 0) {
                return null;
            }
            if (position < data.getItems().size()) {
                return (ItemGroup.ItemEntry) data.getItems().get(position);
            }
            return null;
        }

        int getItemCount2(ItemGroup data) {
            if (data == null || data.getItems() == null) {
                return 0;
            }
            return data.getItems().size();
        }
        
        /**
         * The refresh button shows in place of the spinner.
         */
        public void hideLoading() {
            progress.setVisibility(View.GONE);
            refresh.setVisibility(View.VISIBLE);
        }

        public void showLoading() {
            progress.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.INVISIBLE);
        }
    }

    
    /**
     * overlay edits where the key result lands on the output; overlay2 edits which part of the
     * source is used, over its snapshot. filterState holds the current values sent to the service.
     */
    static class FilterViewHolder extends AdapterViewHolder {
        @BindView(R.id.pop_overlay)
        VideoFileterOverlay overlay;
        @BindView(R.id.pop_overlay2)
        VideoFileterOverlay overlay2;
        @BindView(R.id.pop_overlay2_image)
        ImageView over2Image;
        @BindView(R.id.pop_overlay_image)
        View overlayImage;

        @BindView(R.id.pop_filter_btn_back)
        View back;
        @BindView(R.id.pop_filter_btn_delete_source)
        View delete;
        @BindView(R.id.pop_filter_btn_change_source)
        View filterSourceBtn;
        @BindView(R.id.pop_filter_btn_more)
        View more;
        @BindView(R.id.pop_filter_container)
        FrameLayout filterContainer;
        @BindView(R.id.pop_filter_btn_rotate)
        View rotate;
        @BindView(R.id.pop_filter_check)
        View filterCheck;
        @BindView(R.id.pop_filter_config_layout)
        View configLayout;
        @BindView(R.id.pop_filter_config_layout2)
        View configLayout2;
        @BindView(R.id.pop_filter_radiogroup)
        RadioGroup filterGroup;
        @BindView(R.id.pop_filter_btn_recover_seekbar)
        View filterRecoverBtn;

        @BindView(R.id.pop_filter_seekBar_similarity)
        SeekBar filterSimilaritySeekbar;
        @BindView(R.id.pop_filter_text_seekBar_similarity)
        TextView filterSimilarityTextView;
        @BindView(R.id.pop_filter_seekBar_spill)
        SeekBar filterSpillSeekbar;
        @BindView(R.id.pop_filter_text_seekBar_spill)
        TextView filterSpillTextView;
        @BindView(R.id.pop_filter_cancel_btn)
        View filterCancel;
        
        @BindView(R.id.pop_filter_seekBar_blend)
        SeekBar filterBlendSeekbar;
        @BindView(R.id.pop_filter_text_seekBar_blend)
        TextView filterBlendTextView;
        @BindView(R.id.pop_filter_seekBar_gamma)
        SeekBar filterGammaSeekbar;
        @BindView(R.id.pop_filter_text_seekBar_gamma)
        TextView filterGammaTextView;
        @BindView(R.id.pop_filter_seekBar_contrast)
        SeekBar filterContrastSeekbar;
        @BindView(R.id.pop_filter_text_seekBar_contrast)
        TextView filterContrastTextView;
        @BindView(R.id.pop_filter_seekBar_brightness)
        SeekBar filterBrightnessSeekbar;
        @BindView(R.id.pop_filter_text_seekBar_brightness)
        TextView filterBrightnessTextView;
        
        @BindView(R.id.pop_filter_seekBar_blend_in)
        View filerBlendInBtn;
        @BindView(R.id.pop_filter_seekBar_blend_out)
        View filerBlendOutBtn;
        @BindView(R.id.pop_filter_seekBar_gamma_in)
        View filerGammaInBtn;
        @BindView(R.id.pop_filter_seekBar_gamma_out)
        View filerGammaOutBtn;
        @BindView(R.id.pop_filter_seekBar_contrast_in)
        View filerContrastInBtn;
        @BindView(R.id.pop_filter_seekBar_contrast_out)
        View filerContrastOutBtn;
        @BindView(R.id.pop_filter_seekBar_brightness_in)
        View filerBrightnessInBtn;
        @BindView(R.id.pop_filter_seekBar_brightness_out)
        View filerBrightnessOutBtn;
        
        @BindView(R.id.pop_filter_seekBar_size_in)
        View filerSizeInBtn;
        @BindView(R.id.pop_filter_seekBar_size_out)
        View filerSizeOutBtn;
        @BindView(R.id.pop_filter_seekBar_similarity_in)
        View filerSimilarityInBtn;
        @BindView(R.id.pop_filter_seekBar_similarity_out)
        View filerSimilarityOutBtn;
        @BindView(R.id.pop_filter_seekBar_spill_in)
        View filerSpillInBtn;
        @BindView(R.id.pop_filter_seekBar_spill_out)
        View filerSpillOutBtn;
        

        VideoFilterRecord filterState = new VideoFilterRecord();
        
        public FilterViewHolder(View v) {
            // The overlay fields are used right after super(v), so the base constructor has
            // already bound them. overlay has zoom off; overlay2 has zoom on, no scaling of all
            // sides, no centre drag, a yellow grid and no dimming.
            super(v);
            overlay.setAllowZoom(false);
            overlay2.setAllowZoom(true);
            overlay2.setAllScaleZoom(false);
            overlay2.setAllowCenterDrag(false);
            overlay2.setGridColor(Color.YELLOW);
            overlay2.setDimmedColor(Color.TRANSPARENT);
        }
    }

    
    static class VolumeSizeViewHolder extends AdapterViewHolder {
        @BindView(R.id.usb_seekbar)
        SeekBar usbSeekbar;
        @BindView(R.id.local_seekbar)
        SeekBar localSeekbar;
        @BindView(R.id.live_seekbar)
        SeekBar liveSeekbar;

        @BindView(R.id.local_delay_seekbar)
        SeekBar localDelaySeekbar;
        @BindView(R.id.local_delaydelay_text)
        TextView localDelayText;
        @BindView(R.id.usb_delay_seekbar)
        SeekBar usbDelaySeekbar;
        @BindView(R.id.usb_delaydelay_text)
        TextView usbDelayText;
        
        @BindView(R.id.local_layout)
        View localLayout;
        @BindView(R.id.usb_layout)
        View usbLayout;
        @BindView(R.id.live_layout)
        View liveLayout;
        @BindView(R.id.local_delay_layout)
        View localDelayLayout;
        @BindView(R.id.usb_delay_layout)
        View usbDelayLayout;
        
        @BindView(R.id.cancel_btn)
        View cancel;
        
        @BindView(R.id.usb_path_text)
        TextView usbPathText;
        @BindView(R.id.usb_path_layout)
        View usbPathLayout;
        
        @BindView(R.id.soundcard_layout)
        View soundcardLayout;
        SoundCardController settings;
        
        public VolumeSizeViewHolder(View v) {
            // The volume bars run 0..10 and start at 5. With config enabled, the live and local
            // bars start from the stored live level, and the delay bars run 0..20, that is 0 to 2
            // s.
            super(v);
            usbSeekbar.setMax(10);
            usbSeekbar.setProgress(5);
            localSeekbar.setMax(10);
            localSeekbar.setProgress(5);
            liveSeekbar.setMax(10);
            liveSeekbar.setProgress(5);
            
            if (AppConfig.configEnabled) {
                liveSeekbar.setProgress(ConfigManager.getInstance().getLiveVolumeSize());
                localSeekbar.setProgress(ConfigManager.getInstance().getLiveVolumeSize());
            }
            
            localDelaySeekbar.setMax(20);
            usbDelaySeekbar.setMax(20);
        }
        
        public void refreshUsbPaths() {
            updateUsbPath(LivePreviewController.getInstance().getNowUsbId(), LivePreviewController.getInstance().getUsbDevices());
        }
        
        /**
         * Shown only with more than one device. The loop stops at the device whose id matches, so
         * if none matches the last device's name is shown; a missing name falls back to the id.
         */
        public void updateUsbPath(int id, List<UsbRecord> paths) {
            if (paths != null && paths.size() > 1) {
                List<UsbRecord> sources = new ArrayList<>();
                sources.addAll(paths);
                usbPathLayout.setVisibility(View.VISIBLE);
                String name = null;
                for (UsbRecord one : sources) {
                    if (one.getName() == null) {
                        name = one.getDeviceId() + "";
                    } else {
                        name = one.getName();
                    }
                    if (one.getDeviceId() == id) {
                        break;
                    }
                }
                usbPathText.setText(name);
                
            } else {
                usbPathLayout.setVisibility(View.GONE);
            }
        }
        
        /**
         * For example 700 shows "0.7s" and 2000 shows "2.0s".
         */
        public void formatDelay(TextView textView, int delay) {
            textView.setText(delay / 1000f + "s");
        }
    }

    /**
     * The picture bars follow their layout ids, not their field names: blendSeekbar is brightness,
     * brightnessSeekbar is contrast, contrastSeekbar is saturation, gammaSeekbar is hue,
     * gammaSeekBar is gamma and similaritySeekbar is white balance.
     */
    static class SourceSettingsViewHolder extends AdapterViewHolder {
        public View cropView;
        public View flipView;
        public View loopLayout;
        public View deleteButton;
        public View editButton;
        SourceRecord source;
        Point displaySize = new Point();
        /**
         * The tag of the bound source. Service calls here use it as the source id.
         */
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
        /**
         * Stays null unless the service has camera params for the bound source.
         */
        private Map<String, Integer> settingValues;
        public View cycleButton;
        private View playSpeedLayout;
        private RadioGroup modeGroup;
        private RecyclerView fileRecyclerView;
        public int selectedIndex;
        // true while the user drags the file progress bar
        private boolean hasFilter;

        public SourceSettingsViewHolder(View itemView) {
            super(itemView);
            bcsLayout = itemView.findViewById(R.id.bcs_layout);
            brightnessLayout = itemView.findViewById(R.id.brightness_seekbar_layout);
            contrastLayout = itemView.findViewById(R.id.contrast_seekbar_layout);
            saturationLayout = itemView.findViewById(R.id.saturation_seekbar_layout);
            hueLayout = itemView.findViewById(R.id.hue_seekbar_layout);
            gammaLayout = itemView.findViewById(R.id.gamma_seekbar_layout);
            speedRow6 = itemView.findViewById(R.id.white_blance_seekbar_layout);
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

            itemView.findViewById(R.id.white_blance_seekbar_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each plus or minus step moves its bar by one, with setProgress clamping at
                    // the ends, and applies it to the source stored on bcsLayout by bind.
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
                    // The built-in camera goes back to a new CameraSettings' values and saves
                    // them. USB sources have their params reset in the service, and the map takes
                    // gamma, white balance and hue only for USB cameras, before the bars are
                    // refreshed from it.
                    if(source.getVideoSource() == InputType.Camera){
                        // restore the camera's default picture values
                        CameraSettings settings = new CameraSettings();
                        blendSeekbar.setProgress(settings.getBrightness());
                        brightnessSeekbar.setProgress(settings.getContrast());
                        contrastSeekbar.setProgress(settings.getSaturation());
                        gammaSeekbar.setProgress(settings.getHue());
                        saveCameraParams(source.getTag());
                    }else if (SourceHelper.isUsbSource(source.getVideoSource())) {
                        SnService service = SnApplication.getInstance().getSnService();
                        UvcCameraController.ParamSettings param = service.getCameraParams(source.getTag());
                        if(param!=null) {
                            param.resetParams();
                            if (settingValues != null) {
                                settingValues.put(SourceHelper.ImageAdjustment.brightness.toString(), param.getBrightness());
                                settingValues.put(SourceHelper.ImageAdjustment.contrast.toString(), param.getContrast());
                                settingValues.put(SourceHelper.ImageAdjustment.saturation.toString(), param.getSaturation());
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
            similaritySeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags are applied, but the number label always follows the bar.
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

            // The refresh and HDMI refresh buttons both ask the service to refresh the source, and
            // the HDMI rotate button rotates it.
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
                    // Selected means single-file loop and not selected means list loop. The record
                    // and the service are both updated before the button changes.
                    boolean disable = !v.isSelected();
                    if (source != null && service != null && sourceId != null) {
                        LoopMode mode = disable ? LoopMode.SingleLoop : LoopMode.ListLoop;
                        source.setFilePlayMode(mode);
                        service.updateSource(source);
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
                            // The play button's current selected state is sent as the pause flag.
                            service.setFilePaused(sourceId, v.isSelected());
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
            // The volume bar runs 0..10 and starts at 3. Its tag must hold the source tag, and
            // with no tag the bar does nothing.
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
                    // Flips the source's no-seek-start option and saves the record in the service.
                    boolean disable = !v.isSelected();
                    v.setSelected(disable);
                    if (source != null) {
                        source.setFileNoPlaySeekStart(disable);
                        SnService service =  SnApplication.getInstance().getSnService();
                        if(service!=null){
                            service.updateSource(source);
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
                        if(fileTimeText.getTag()!=null) {
                            // the tag holds the total duration; progress is a percentage of it
                            int total = (int) fileTimeText.getTag();
                            int temp = total * progress / 100;
                            fileTimeText.setText(DateTimeUtils.formatMinutesSeconds(temp) + "/" + DateTimeUtils.formatMinutesSeconds(total));
                        }
                        if(tag!=null) {
                            service.seekFile(tag, progress);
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
            // With 0..10 steps of 0.1 s, progress 7 shows 0.7 and, on release, sends 700 as both
            // delay values.
            delaySeekBar.setMax(10);
            delayText.setText(0 + itemView.getContext().getString(R.string.secord));
            // each step is 0.1 s; the service receives the delay in milliseconds
            delaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    NumberFormat nf = new DecimalFormat("#0.0");
                    delayText.setText(nf.format(progress * 0.1f) + itemView.getContext().getString(R.string.secord));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    SnService service = SnApplication.getInstance().getSnService();
                    if (service != null) {
                        String tag = (String) delaySeekBar.getTag();
                        if (tag != null) {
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

        // Bound by GrandPopSurfaceView$SourceSettingsViewHolder_ViewBinding.
        FrameLayout container;
        View allSettingsLayout;
        View wxMiniLayout;
        ImageView wxImage;
        View videoCancel;
        Button videoConfirm;
        View aspectLayout;
        RadioGroup radioGroup;

        DriftSettingsPanel settingsState;
        GrandPopSurfaceVideoSettingsAdapter videoSettingsAdapter;
        /** The file strip's paths (the adapter's list). */
        List<String> keys = new ArrayList<>();
        /** Off while bind checks the aspect button, so only user checks are applied. */
        boolean wxMode;

        /** Applies the checked playback speed to the bound file source. */
        RadioGroup.OnCheckedChangeListener speedListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                PlaybackSpeed speed = null;
                // Seven radio ids map to speeds from 0.25x to 2.0x. wxMode keeps a programmatic
                // check from reaching the service.
                if (checkedId == R.id.ps_rb_0) speed = PlaybackSpeed.Speed_0_25;
                else if (checkedId == R.id.ps_rb_1) speed = PlaybackSpeed.Speed_0_5;
                else if (checkedId == R.id.ps_rb_2) speed = PlaybackSpeed.Speed_0_75;
                else if (checkedId == R.id.ps_rb_3) speed = PlaybackSpeed.Speed_1_0;
                else if (checkedId == R.id.ps_rb_4) speed = PlaybackSpeed.Speed_1_25;
                else if (checkedId == R.id.ps_rb_5) speed = PlaybackSpeed.Speed_1_5;
                else if (checkedId == R.id.ps_rb_6) speed = PlaybackSpeed.Speed_2_0;
                SnService service = SnApplication.getInstance().getSnService();
                if (wxMode && speed != null && service != null && sourceId != null) {
                    service.setPlaybackSpeed(sourceId, speed);
                }
            }
        };

        /** Shows the settings of a source: its aspect, its picture values and its files. */
        void bind(SourceRecord record, Point size) {
            // The record must not be null. wxMode is off while the aspect button is checked, so
            // the listener in initSourceSettings ignores that check, and it is turned back on
            // last.
            source = record;
            sourceId = record.getTag();
            bcsLayout.setTag(record);
            wxMode = false;
            AspectRatioMode asp = record.getAspectRatioType();
            if (asp == AspectRatioMode.Crop) {
                radioGroup.check(R.id.rb_crop);
            } else if (asp == AspectRatioMode.Fill) {
                radioGroup.check(R.id.rb_fill);
            } else {
                radioGroup.check(R.id.rb_keep);
            }
            SnService service = SnApplication.getInstance().getSnService();
            UvcCameraController.ParamSettings param = service != null ? service.getCameraParams(sourceId) : null;
            if (param != null) {
                settingValues = new HashMap<>();
                settingValues.put(SourceHelper.ImageAdjustment.brightness.toString(), param.getBrightness());
                settingValues.put(SourceHelper.ImageAdjustment.contrast.toString(), param.getContrast());
                settingValues.put(SourceHelper.ImageAdjustment.saturation.toString(), param.getSaturation());
                settingValues.put(SourceHelper.ImageAdjustment.gamma.toString(), param.getGamma());
                settingValues.put(SourceHelper.ImageAdjustment.white_balance.toString(), param.getWhiteBalance());
                settingValues.put(SourceHelper.ImageAdjustment.hue.toString(), param.getHue());
                restorePictureSettings();
            } else {
                settingValues = null;
            }
            refreshFileAdapter();
            wxMode = true;
        }

        /** Reloads the file strip from the bound source's files. */
        void refreshFileAdapter() {
            // keys is the list the strip adapter was built with, so it is refilled in place.
            keys.clear();
            if (source != null && source.getFilePathList() != null) {
                keys.addAll(source.getFilePathList());
            }
            if (videoSettingsAdapter != null) {
                videoSettingsAdapter.setItems(keys);
            }
        }

        /** Marks the file now playing in the strip. */
        void onFileChanged(String fileTag, String fileName) {
            if (videoSettingsAdapter != null && AppUtils.equalsNullSafe(fileTag, sourceId)) {
                videoSettingsAdapter.setSelectedPath(fileName);
            }
        }

        /** The playing file's progress (percent of total seconds), as the settings dialog shows it. */
        void updateProgress(String tag, float percent, int total) {
            if (AppUtils.equalsNullSafe(tag, sourceId) && fileTimeText != null) {
                // For example a total of 300 at 50 shows 150 s over 300 s.
                fileTimeText.setText(DateTimeUtils.formatMinutesSeconds((int) (total * percent / 100))
                        + "/" + DateTimeUtils.formatMinutesSeconds(total));
            }
        }

        /** Mute on/off of the bound source, at the volume bar's level. */
        void toggleSelectedState() {
            SnService service = SnApplication.getInstance().getSnService();
            String tag = (String) audioVolumeSeekBar.getTag();
            if (service != null && tag != null) {
                // The bar is disabled while muted, and the service gets the mute state with the
                // bar's level.
                audioMuteButton.setSelected(!audioMuteButton.isSelected());
                service.setMuteState(tag, audioMuteButton.isSelected(), audioVolumeSeekBar.getProgress());
                audioVolumeSeekBar.setEnabled(!audioMuteButton.isSelected());
            }
        }

        /**
         * One picture bar moved: the built-in camera saves its four values together, a USB camera
         * takes the one value.
         */
        void applySeekBarChange(SeekBar seekBar, SourceRecord record) {
            if (record == null) {
                return;
            }
            // The built-in camera saves all four values whichever bar moved. USB sources set only
            // the matching param, and white balance also turns auto off. Other sources are
            // ignored.
            if (record.getVideoSource() == InputType.Camera) {
                saveCameraParams(record.getTag());
                return;
            }
            SnService service = SnApplication.getInstance().getSnService();
            if (service == null || !SourceHelper.isUsbSource(record.getVideoSource())) {
                return;
            }
            UvcCameraController.ParamSettings param = service.getCameraParams(record.getTag());
            int progress = seekBar.getProgress();
            SourceHelper.ImageAdjustment key = null;
            if (seekBar == blendSeekbar) {
                key = SourceHelper.ImageAdjustment.brightness;
                if (param != null) param.setBrightness(progress);
            } else if (seekBar == brightnessSeekbar) {
                key = SourceHelper.ImageAdjustment.contrast;
                if (param != null) param.setContrast(progress);
            } else if (seekBar == contrastSeekbar) {
                key = SourceHelper.ImageAdjustment.saturation;
                if (param != null) param.setSaturation(progress);
            } else if (seekBar == gammaSeekbar) {
                key = SourceHelper.ImageAdjustment.hue;
                if (param != null) param.setHue(progress);
            } else if (seekBar == gammaSeekBar) {
                key = SourceHelper.ImageAdjustment.gamma;
                if (param != null) param.setGamma(progress);
            } else if (seekBar == similaritySeekbar) {
                key = SourceHelper.ImageAdjustment.white_balance;
                if (param != null) {
                    param.setAutoWhiteBalance(false);
                    param.setWhiteBalance(progress);
                }
            }
            // The map is updated even when the service has no params.
            if (key != null && settingValues != null) {
                settingValues.put(key.toString(), progress);
            }
        }

        /** Saves the built-in camera's brightness, contrast, saturation and hue. */
        void saveCameraParams(String tag) {
            SnService service = SnApplication.getInstance().getSnService();
            if (service != null) {
                CameraSettings settings = new CameraSettings();
                // The bars go in layout order: brightness, contrast, saturation, hue.
                settings.setBrightness(blendSeekbar.getProgress());
                settings.setContrast(brightnessSeekbar.getProgress());
                settings.setSaturation(contrastSeekbar.getProgress());
                settings.setHue(gammaSeekbar.getProgress());
                service.saveCameraSettings(tag, settings);
            }
        }

        /** Sets the picture bars from settingValues (programmatic: the listeners only relabel). */
        void restorePictureSettings() {
            if (settingValues != null) {
                // Setting progress from code passes fromUser as false, so the bars' listeners only
                // update the labels.
                blendSeekbar.setProgress(SourceHelper.getAdjustValue(settingValues, SourceHelper.ImageAdjustment.brightness));
                brightnessSeekbar.setProgress(SourceHelper.getAdjustValue(settingValues, SourceHelper.ImageAdjustment.contrast));
                contrastSeekbar.setProgress(SourceHelper.getAdjustValue(settingValues, SourceHelper.ImageAdjustment.saturation));
                gammaSeekbar.setProgress(SourceHelper.getAdjustValue(settingValues, SourceHelper.ImageAdjustment.hue));
                gammaSeekBar.setProgress(SourceHelper.getAdjustValue(settingValues, SourceHelper.ImageAdjustment.gamma));
                similaritySeekbar.setProgress(SourceHelper.getAdjustValue(settingValues, SourceHelper.ImageAdjustment.white_balance));
            }
        }
    }

    @Override
    public void onFlagIndex(SourceRecord info, final int state, final boolean isConnected) {
        // The event is dropped when the windows are gone or the handler is cleared; otherwise it
        // moves to the UI thread.
        if (!isActive) {
            return;
        }
        if (uiHandler == null) {
            return;
        }
        uiHandler.post(new Runnable() {

            @Override
            public void run() {
                if (info.getAudioSrcRecord() == null) {
                    return;
                }
                String operator = info.getAudioSrcRecord().getId();
                // Only special devices move a meter: USB audio the second meter, any other device
                // the first, with the state turned into a fraction through toLevel.
                if (DeviceChecks.isSpecialDevice(operator)) {
                    if (DeviceChecks.isUsbAudio(operator)) {
                        setAudioVolumeSecond(isConnected, toFloatValue(state));
                    } else {
                        setAudioVolume(isConnected, toFloatValue(state));
                    }
                }
            }
        });
        
    }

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

    VideoViewHolder videoViewHolder;

    AudioViewHolder audioViewHolder;

    LogoViewHolder logoViewHolder;

    FilterViewHolder filterViewHolder;

    SourceListViewHolder sourceListViewHolder;

    SourceAddVideoViewHolder sourceAddVideoViewHolder;





    int screenWidth;

    int screenHeight;

    int statusBarHeight;

    private WindowManager.LayoutParams videoParams;

    private WindowManager.LayoutParams logoParams;

    private WindowManager.LayoutParams filterParams;

    private WindowManager.LayoutParams sourceListParams;

    private WindowManager.LayoutParams sourceAddVideoParams;

    float touchStartX = 0.0F;

    float touchStartY = 0.0F;

    float lastTouchX = 0.0F;

    float lastTouchY = 0.0F;

    long touchDownTime = 0L;

  OverlayManager overlayManager;

  private WindowManager.LayoutParams settingsParams;

  View settingsPanel;

  /**
   * items is the same list the background adapter shows, with the built-in entries first.
   */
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

    public GrandPopBgAdapter getBgAdapter() {
      return (GrandPopBgAdapter) recyclerView.getAdapter();
    }

    /**
     * With only the built-in entries no tips show. Edit mode shows the buttons row, and otherwise
     * the hint is shown.
     */
    public void updateTips() {
      if (getBgAdapter().getItemCount() <= 2) {
        hideTips();
      } else if (getBgAdapter().isEditMode()) {
        showTipsLayout();
      } else {
        showTips();
      }
    }
  }

    /**
     * The teleprompter button and its text start hidden; handleMainAction toggles the button's
     * selection.
     */
    static class MainMenuHolder extends AdapterViewHolder {


        @BindView(R.id.pop_img_bg)
        View bg;
        @BindView(R.id.pop_img_logo)
        View logo;
        @BindView(R.id.pop_img_video)
        View video;
        @BindView(R.id.pop_img_audio)
        View audio;
        @BindView(R.id.pop_img_watermark)
        View watermark;
        @BindView(R.id.pop_img_watermark_text)
        View watermarkText;
        @BindView(R.id.pop_img_teleprompter)

        View teleprompter;
        @BindView(R.id.pop_img_teleprompter_text)

        View teleprompterText;

        @BindView(R.id.pop_img_left)
        View left;
        @BindView(R.id.pop_img_home)
        View home;

        public MainMenuHolder(View itemView) {
            super(itemView);
            teleprompter.setVisibility(View.GONE);
            teleprompterText.setVisibility(View.GONE);
        }
        public void clearSelection() {
            logo.setSelected(false);
            video.setSelected(false);
            audio.setSelected(false);
            bg.setSelected(false);
            teleprompter.setSelected(false);
        }


        /**
         * Selects target and clears the others, so at most one menu button is selected.
         */
        public void selectOnly(View target) {

            logo.setSelected(target == logo);
            video.setSelected(target == video);
            audio.setSelected(target == audio);
            bg.setSelected(target == bg);
            teleprompter.setSelected(target == teleprompter);
        }
        public void toggleLogo() {
            if (logo.isSelected()) {
                clearSelection();
            } else {
                selectOnly(logo);
            }
        }

        public void toggleVideo() {
            if (video.isSelected()) {
                clearSelection(); // 点击已选中的，取消选中
            } else {
                selectOnly(video); // 否则切换为当前选中
            }
        }

        public void toggleAudio() {
            if (audio.isSelected()) {
                clearSelection();
            } else {
                selectOnly(audio);
            }
        }


        public void toggleBackground() {
            if (bg.isSelected()) {
                clearSelection();
            } else {
                selectOnly(bg);
            }
        }

        public void toggleTeleprompter() {
            if (teleprompter.isSelected()) {
                clearSelection();
            } else {
                selectOnly(teleprompter);
            }
        }

    }

    /**
     * Each array binds four ids, and its index is the slot number.
     */
    static class VideoViewHolder extends AdapterViewHolder {
        @BindViews({R.id.pop_add_bg0,R.id.pop_add_bg1,R.id.pop_add_bg2,R.id.pop_add_bg3})
        View[] bgs;
        @BindViews({R.id.pop_left0,R.id.pop_left1,R.id.pop_left2,R.id.pop_left3})
        View[] lefts;
        @BindViews({R.id.pop_container0,R.id.pop_container1,R.id.pop_container2,R.id.pop_container3})
        FrameLayout[] containers;
        @BindViews({R.id.pop_container0_layout,R.id.pop_container1_layout,R.id.pop_container2_layout,R.id.pop_container3_layout})
        View[] containersLayout;
        @BindViews({R.id.pop_right0,R.id.pop_right1,R.id.pop_right2,R.id.pop_right3})
        View[] rights;
        @BindViews({R.id.pop_rotate0,R.id.pop_rotate1,R.id.pop_rotate2,R.id.pop_rotate3})
        View[] rotates;
        @BindViews({R.id.pop_text0,R.id.pop_text1,R.id.pop_text2,R.id.pop_text3})
        TextView[] texts;
        @BindViews({R.id.pop_settings0,R.id.pop_settings1,R.id.pop_settings2,R.id.pop_settings3})
        View[] settings;
        @BindView(R.id.pop_mirror_btn_lr)
        View mirrorLR;
        @BindView(R.id.pop_mirror_btn_tb)
        View mirrorTB;

        @BindView(R.id.pop_mode_recyclerview)
        RecyclerView modeRecyclerView;

        public VideoViewHolder(View itemView) {
            super(itemView);
        }
        /**
         * The two getters cast the same adapter: VerticalAdapter in grand mode and
         * GrandHorizontalAdapter otherwise.
         */
        public VerticalAdapter getModeAdapter() {
            return (VerticalAdapter) modeRecyclerView.getAdapter();
        }
        public GrandHorizontalAdapter getLegacyModeAdapter() {
            return (GrandHorizontalAdapter) modeRecyclerView.getAdapter();
        }

    }

    /**
     * bgmLayout's tag holds the running StreamSession and bgmVolumeSeekBar's tag the path list;
     * resetBgm clears both.
     */
    static class AudioViewHolder extends AdapterViewHolder {

        @BindView(R.id.volume_rb_none)
        RadioButton audioRbNone;
        @BindView(R.id.volume_rb_blue)
        RadioButton audioRbBlue;
        @BindView(R.id.volume_rb_analog)
        RadioButton audioRbAnalog;
        @BindView(R.id.volume_rb_usb)
        RadioButton audioRbUSB;
        @BindView(R.id.volume_rb_hdmi1)
        RadioButton audioRbHdmi1;
        @BindView(R.id.volume_rb_hdmi2)
        RadioButton audioRbHdmi2;
        @BindView(R.id.pop_show_volume)
        HorizontalVolumeView volumeView;
        @BindView(R.id.pop_show_volume2)
        HorizontalVolumeView volumeView2;
        @BindView(R.id.pop_volume_usb_layout)
        View audioUSBLayout;
        @BindView(R.id.pop_volume_rb)
        View audioRbLayout;
        @BindView(R.id.volume_card_size_btn)
        View sizeBtn;
        @BindView(R.id.volume_bgm_btn)
        View bgm;

        // BGM 类型按钮和图标
        @BindView(R.id.btn_edit)
        View bgmEdit;

        @BindView(R.id.btn_del)
        View bgmDel;
        @BindView(R.id.bgm_divide)
        View bgmDivide;
        @BindView(R.id.btn_type)  // 类型切换按钮
        ImageView bgmType;
        @BindView(R.id.btn_play)  // 播放/停止按钮
        View bgmPlay;
        @BindView(R.id.bgm_layout)  // BGM UI 整体容器
        View bgmLayout;
        @BindView(R.id.listView)  // BGM 列表
        ListView bgmlistView;
        SeekBar bgmVolumeSeekBar;
        @BindView(R.id.pop_check_usb)
        View audioUsbCheck;
        int bgmTypeIndex = 0;
        PlayMode[] bgmTypes = PlayMode.values();
        public PlayMode getCurrentBgmType() {
            return bgmTypes[bgmTypeIndex];
        }

        public void showBgmList(List<String> paths) {
            // Any earlier stream is removed first. The list must not be empty, since its first
            // path names the group; for example "/music/song.mp3" gives "song". Without a service
            // no stream is made, but the panel still opens.
            resetBgm();
            SnService service = SnApplication.getInstance().getSnService();
            if (service != null) {
                // 设置音量进度条的 tag
                bgmVolumeSeekBar.setTag(paths);
                int level = bgmVolumeSeekBar.getProgress();
                ArrayList<String> pathList = (ArrayList<String>) bgmVolumeSeekBar.getTag();


                String group = AppUtils.getFileNameWithoutExtension(pathList.get(0));

                StreamSession session = new StreamSession(DeviceType.Background);
                bgmLayout.setTag(session);

                session.setGroup(group);
                session.setLevel(level);
                session.setTags(pathList);

                service.addStream(session);

                GrandPopBgmListAdapter adapter = getBgmAdapter();
                adapter.setItems(paths);
                adapter.setSelectedPath(pathList.get(0));

                setBgmPlaying(true);
            }
            showBgmPanel();  // 显示 BGM 面板
        }


        public void increaseBgmVolume() {
            SnService service = SnApplication.getInstance().getSnService();
            if (service == null) return;
            StreamSession session = (StreamSession) bgmLayout.getTag();
            if (session == null) return;

            int level = bgmVolumeSeekBar.getProgress();

            // Steps up to the bar's max of 10 and sends the level to the stream. It is stored when
            // rememberSettings is on.
            if (level + 1 <= bgmVolumeSeekBar.getMax()) {
                bgmVolumeSeekBar.setProgress(level + 1);
                service.setStreamVolume(session.getId(), level + 1);
                if (AppConfig.rememberSettings) {
                    ConfigManager.getInstance().setBgmVolumeSize(level + 1);
                }
            }
        }

        public void decreaseBgmVolume() {
            SnService service = SnApplication.getInstance().getSnService();
            if (service == null) return;
            StreamSession session = (StreamSession) bgmLayout.getTag();
            if (session == null) return;

            int level = bgmVolumeSeekBar.getProgress();

            // Steps down to 0, with the same storage rule as increaseBgmVolume.
            if (level - 1 >= 0) {
                bgmVolumeSeekBar.setProgress(level - 1);
                service.setStreamVolume(session.getId(), level - 1);
                if (AppConfig.rememberSettings) {
                    ConfigManager.getInstance().setBgmVolumeSize(level - 1);
                }
            }
        }


        public void resetBgm() {
            SnService service = SnApplication.getInstance().getSnService();
            // The stream is removed from the service before the tags are cleared, so later calls
            // find no session.
            if (bgmLayout.getTag() != null && service != null) {
                StreamSession session = (StreamSession) bgmLayout.getTag();
                service.removeStream(session.getId());
            }
           bgmLayout.setTag(null);
            bgmVolumeSeekBar.setTag(null);

            showBgmButton();

            GrandPopBgmListAdapter adapter = getBgmAdapter();
            adapter.setItems(new ArrayList<>());  // 清空列表
            adapter.setSelectedPath(null);

            setBgmPlaying(false);
        }
        // 显示整个 BGM 容器
        public void showBgmPanel() {
            bgm.setVisibility(View.GONE);
            bgmDivide.setVisibility(View.VISIBLE);
            bgmLayout.setVisibility(View.VISIBLE);
        }




        // 设置播放/停止状态
        public void setBgmPlaying(boolean playing) {
            bgmPlay.setSelected(playing); // 简单用 selected 切换播放状态
        }

        // 显示 BGM 按钮，隐藏 BGM 容器
        public void showBgmButton() {
            bgm.setVisibility(View.VISIBLE);
            bgmDivide.setVisibility(View.GONE);

            bgmLayout.setVisibility(View.GONE);
        }

        public boolean isBgmShowing() {
            // True only while the BGM layout is visible and a session is set.
            return bgmLayout.getVisibility() == View.VISIBLE && bgmLayout.getTag() != null;
        }
        public void refreshBgmName() {
            if (isBgmShowing()) {
                SnService service = SnApplication.getInstance().getSnService();
                if (service != null) {
                    // 选中当前正在播放的曲目
                    String nextPath = service.getCurrentBgm();
                    getBgmAdapter().setSelectedPath(nextPath);
                }
            }
        }

        public GrandPopBgmListAdapter getBgmAdapter() {
            return (GrandPopBgmListAdapter) bgmlistView.getAdapter();
        }

        // 更新 BGM 类型图标
        public void refreshBgmIcon() {
            PlayMode current = getCurrentBgmType();
            // The icon comes from the current PlayMode's icon resource.
            bgmType.setImageResource(current.getIconRes());
        }
        public AudioViewHolder(View itemView) {
            super(itemView);

            // The BGM bar is found by id, runs 0..10, starts at 5, and its user changes go to the
            // running session.
            bgmVolumeSeekBar = itemView.findViewById(R.id.volume_seekbar_bgm);
            bgmVolumeSeekBar.setMax(10);
            bgmVolumeSeekBar.setProgress(5);

            bgmVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        SnService service = SnApplication.getInstance().getSnService();
                        if (service == null) return;

                        StreamSession session = (StreamSession) bgmLayout.getTag();
                        if (session == null) return;

                        service.setStreamVolume(session.getId(), progress);
                        if (AppConfig.rememberSettings) {
                            ConfigManager.getInstance().setBgmVolumeSize(progress);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}
            });

        }
    }

    /**
     * True while the pop windows are attached (createView set isActive, removeWindowViews clears
     * it): LivePreviewController touches the views only then.
     */
    public boolean isShowing() {
        return isActive;
    }

    /** Shows a controller message (LivePreviewController.showMessage) in the message panel. */
    public void showMessageText(String text) {
        if (mainPanel != null) {
            messageHolder.text.setText(text);
            mainPanel.setVisibility(View.VISIBLE);
        }
    }
}

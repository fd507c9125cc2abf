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

import model.IntentKey;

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

public class GrandPopSurfaceView implements ActivityCallback, FlagIndexListener, FilterDialogHost {

    // -------- UI ViewHolder 内部类 --------

    static class ToastHolder extends AdapterViewHolder {
        @BindView(com.hm.live.R.id.toast_message)
        TextView text;

        public ToastHolder(View view) {
            super(view);
        }
    }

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
        public MediaFilePickerView.MediaFileType mediaType = null;

        public SourceAddVideoViewHolder(View view) {
            super(view);
        }

        public GrandPopSurfaceVideoAdapter getVideoAdapter() {
            return (GrandPopSurfaceVideoAdapter) videoRecyclerView.getAdapter();
        }
    }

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

    static class MediaViewHolder extends AdapterViewHolder {
        MediaFilePickerView mediaMode;
        int position;

        public MediaViewHolder(View view) {
            super(view);
        }
    }

    static class PreviewHolder extends AdapterViewHolder {
        PromptHolder promptHolder;

        public PreviewHolder(View view) {
            super(view);
            promptHolder = new PromptHolder(view);
        }
    }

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

    static class LogoViewHolder extends AdapterViewHolder {
        @BindView(com.hm.live.R.id.logo_recyclerview)
        RecyclerView logoRecyclerView;

        public LogoViewHolder(View view) {
            super(view);
        }

        /**
         * Each getter casts the current adapter. Call only the one that matches the adapter set on
         * logoRecyclerView, or the cast fails.
         */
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

        @BindView(com.hm.live.R.id.menu_btn) View mMenuBtn;

        public MiniMenuViewHolder(View itemView) {
            super(itemView);
        }

    }

    private static final String logTag = GrandPopSurfaceView.class.getName();
    private static GrandPopSurfaceView instance;
    /**
     * 视频源槽位数量。
     */
    private final static int containerCount = LivePreviewController.SOURCE_COUNT;
    /**
     * 滤镜在 sourceItems 数组中的索引。
     */
    private final static int filterOffId = LivePreviewController.FILTER_INDEX;
    View wxMiniView;
    View sourceSettingsView;
    View bgmView;
    View volumeSizeView;
    View previewView;
    View mediaPickerView;
    View teleprompterView;
    View messageView;
    View toastView;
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
    boolean isGrandMode;
    private WindowManager.LayoutParams frameParams;
    DirectorLayout layoutMode;
    private WindowManager.LayoutParams bgParams;
    SourceRecord[] sourceItems;
    private WindowManager.LayoutParams backgroundParams;
    SurfaceView mainSurfaceView;
    private WindowManager.LayoutParams panelParams;
    private WindowManager windowManager;
    /**
     * 添加到 WindowManager 的根 View。
     */
    View rootView;
    private boolean isSurfaceReady;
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
    private boolean isShowing = false;
    int activeIndex = 0;
    int pendingIndex = 0;
    Point displaySize = new Point();
    long lastActionTime = 0L;
    /**
     * Always two decimals, with at least one integer digit. For example, 0.5 becomes "0.50".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#0.00");
    private SnApplication application;
    Handler uiHandler;

    private GrandPopSurfaceView(SnApplication application) {
        this.application = application;
        // The no-argument Handler binds to the Looper of the constructing thread. The object must
        // be created on a thread that has a Looper.
        uiHandler = new Handler();
        // Registers this object with both registries. The shown code never unregisters it, so it
        // stays reachable through them.
        ConnectionManager.getInstance().register(this);
        ListenerRegistry.getInstance().register(this);
    }

    private void closeFilter() {
        SnService snService = SnApplication.getInstance().getSnService();
        // Nothing happens unless all three hold: the service exists, the filter check is selected,
        // and the filter slot holds a record.
        if ((snService != null) && (filterHolder.filterCheck.isSelected()) && (sourceItems[filterOffId] != null)) {
            HmLogger.logDebug(logTag, "closeFilter");
            // The filter source is removed from the service first. The local state is then
            // disabled and turned off, and only after that is the state serialized. The synced
            // JSON therefore already reflects the disabled filter.
            snService.removeSource(sourceItems[filterOffId].getTag());
            filterHolder.filterState.setEnabled(false);
            turnOffFilter();
            if (AppConfig.syncEnabled && layoutMode.needsVirtualStudio()) {
                try {
                    ConfigManager.getInstance().setVideoFilterJson(filterHolder.filterState.toJson());
                } catch (JSONException jsonException) {
                    // A JSON failure is only printed. The filter stays off locally even if the
                    // sync value was not written.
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
        RecyclerView recycler = logoHolder.logoRecyclerView;
        // In grand mode with a layout other than Vertical or VerticalVirtual, no branch runs. The
        // recycler then keeps whatever adapter and layout manager it already had.
        if (!isGrandMode) {
            // 非 grand 模式：2 列 Logo 网格
            List<OverlayItem> overlayItems = new ArrayList<>();
            GrandHorizontalOsAdapter adapter = new GrandHorizontalOsAdapter(application, overlayItems);
            adapter.setShowAddButton(false);
            // This branch runs only when isGrandMode is false, so this call always passes false.
            adapter.setMatchParentWidth(isGrandMode);
            adapter.setWrapContent(true);
            adapter.setRecords(getAvailableSources());
            LinearLayoutManager layoutManager = new GridLayoutManager(application, 2);
            adapter.setItemSize(DensityUtils.dp2px(application, 128.0F), DensityUtils.dp2px(application, 72.0F));
            adapter.setMargins(0, itemSpacing, 0, 0);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            layoutManager.setRecycleChildrenOnDetach(true);
            recycler.setLayoutManager(layoutManager);
            recycler.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position, Object data) {
                    // Only this branch skips null items. The grand-mode listeners cast data
                    // without a check.
                    if (data != null) {
                        LivePreviewController.getInstance().toggleLogo((OverlayItem) data);
                        refreshLogoAdapter();
                        // The logo set is pushed to ConfigManager only after the local toggle and
                        // the adapter refresh. Sync sees the updated set.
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
        // Calls made before the menu is built, or with an index outside the slot range, are
        // ignored.
        if (mainMenuHolder != null && index < containerCount) {
            final SourceRecord sourcePayloads = sourceItems[index];
            if (sourcePayloads != null) {
                videoHolder.bgs[index].setVisibility(View.GONE);
                // Virtual-studio slots hide all three controls, image sources show only left and
                // right, and every other source shows only rotate.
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
                // For example, an order label of "1" and the name "Cam" produce "1 Cam".
                String label2 = getOrderLabel(index) + " " + sourcePayloads.getDisplayName();
                videoHolder.texts[index].setText(label2);

            } else {
                resetSourceText(index);
            }
        }
    }

    private void applyPictureSources(List<String> list) {
        // Pictures are applied locally before syncing. The add-video view is then closed.
        setPictures(list);
        syncPictures(list);
        hideAddVideoView();
    }

    /**
     * 创建媒体文件选择器，选择完成后按媒体类型分发到对应的处理方法。
     */
    private void setupMediaPicker() {
        mediaHolder.mediaMode = new MediaFilePickerView(application, mediaPickerView);
        mediaHolder.mediaMode.setHandler(uiHandler);
        mediaHolder.mediaMode.setPickerListener(new MediaFilePickerView.PickerListener() {
            @Override
            public void onMediaAdded() {
                if (mediaHolder.mediaMode.getMediaType() != MediaFilePickerView.MediaFileType.video) {
                    MediaFilePickerView.MediaFileType audioFileType = MediaFilePickerView.MediaFileType.video;
                }
            }

            @Override
            public void onFilesPicked(List<String> list) {
                MediaFilePickerView.MediaFileType mediaType = mediaHolder.mediaMode.getMediaType();
                // Video and image picks use mediaHolder.position as the slot, so it must be set
                // before the picker is shown. Audio and picture picks ignore it. Any other type
                // just closes the picker.
                if (mediaType == MediaFilePickerView.MediaFileType.video) {
                    confirmVideoSources(mediaHolder.position, list);
                } else if (mediaType == MediaFilePickerView.MediaFileType.audio) {
                    applyAudioSources(list);
                } else if (mediaType == MediaFilePickerView.MediaFileType.picture) {
                    applyPictureSources(list);
                } else if (mediaType == MediaFilePickerView.MediaFileType.image) {
                    confirmImageSources(mediaHolder.position, list);
                }
                // The picker closes after every pick, whatever the type.
                hideMediaPicker();
            }

            @Override
            public void onCancel() {
                hideMediaPicker();
            }
        });
    }

    private void applyAudioSources(List<String> list) {
        audioHolder.showBgmList(list);
        // With sync enabled, the BGM play flag is set to true along with the new list.
        if (AppConfig.syncEnabled) {
            ConfigManager.getInstance().setBgmPlay(true);
            ConfigManager.getInstance().setBgmList(list);
        }
        hideBgmView();
    }

    private void bindMenuListeners() {
        mainMenuHolder.video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state is read after the toggle call, so the toggle must run first
                // for the branch to pick the right view.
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
                ActivityStack.getInstance().startActivityByClass(AppConfig.getHomeActivity());
            }
        });

        mainMenuHolder.logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainMenuHolder.toggleLogo();
                if (v.isSelected()) {
                    showLogoView();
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
                    showBgView();
                } else {
                    showMainMenu();
                }
            }
        });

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
                    // Starting an activity from the application context needs
                    // FLAG_ACTIVITY_NEW_TASK. Without it, startActivity throws.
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
        // Measuring with UNSPECIFIED gives rootView its content size, which is available before
        // the window lays it out.
        rootView.measure(widthSpec, heightSpec);

        // 拖动小菜单按钮上下移动窗口；移动距离小且时间短时视为点击，打开主菜单。
        miniMenuHolder.mMenuBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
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
                        // The window moves only vertically; x is pinned to 0 on every move.
                        mainParams.x = 0; // 锁定水平方向，仅允许垂直拖动
                        // Raw screen coordinates are used because the button moves with the
                        // window, so view-relative coordinates would shift during the drag. y
                        // grows by the change since the previous event, not since ACTION_DOWN.
                        mainParams.y = (int) (mainParams.y + moveY - lastRawY);
                        lastRawX = moveX;
                        lastRawY = moveY;
                        lastX = mainParams.x;
                        lastY = mainParams.y;
                        try {
                            // updateViewLayout throws IllegalArgumentException when rootView is
                            // not attached to the WindowManager. The catch keeps a touch on a
                            // detached window from crashing the app.
                            windowManager.updateViewLayout(rootView, mainParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                            HmLogger.logError(logTag, "IllegalArgumentException: View not attached to window manager");
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // A tap is a release within 500 ms after a summed X+Y movement under 20
                        // px. For example, moving 12 px across and 6 px down in 300 ms gives 18 px
                        // and counts as a tap. Moving 15 px and 10 px gives 25 px and counts as a
                        // drag. A tap can still nudge the window vertically, because ACTION_MOVE
                        // already applied the small drift.
                        float moveDist = Math.abs(downRawX - event.getRawX()) + Math.abs(downRawY - event.getRawY());
                        long upTime = System.currentTimeMillis();
                        if (upTime - downTime < 500L && moveDist < 20.0f) {
                            showMainMenu();
                        }
                        // The window snaps back to initialX when released. Any horizontal offset
                        // exists only while dragging, and ACTION_MOVE already forces it to 0.
                        mainParams.x = initialX;
                        try {
                            windowManager.updateViewLayout(rootView, mainParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                            HmLogger.logError(logTag, "IllegalArgumentException: View not attached to window manager");
                        }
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
        if (logoHolder != null && logoHolder.logoRecyclerView.getAdapter() != null) {
            // The cast must match the adapter that setupLogoList installed. Grand mode uses
            // VerticalGrandOsAdapter, otherwise GrandHorizontalOsAdapter. If they disagree, a
            // ClassCastException follows.
            if (isGrandMode) {
                logoHolder.getLogoAdapter().setSelectedIds(LivePreviewController.getInstance().getLogoSet());
            } else {
                logoHolder.getHorizontalAdapter().setSelectedIds(LivePreviewController.getInstance().getLogoSet());
            }
        }
    }

    /**
     * 确认所选图片：当前槽位已是图片源时刷新其图片列表，否则为选中的槽位设置图片源。
     */
    private void confirmImageSources(int index, List<String> list) {
        if (list != null && list.size() > 0) {
            // A null or empty list does nothing, and the source list and add-video views stay
            // open.
            SourceRecord ou = sourceItems[index];
            if ((ou != null) && (ou.getVideoSource() == InputType.Image)) {
                HmLogger.logDebug(logTag, "confirmImageMedia:refresh:"+list.size());

                // Refreshing an existing image source uses index. A new image source goes to
                // sourceListHolder.selectedIndex instead.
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
        messageHolder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pending delayed USB action is cancelled before the message closes, so
                // dismissing the message also drops that action.
                LivePreviewController.getInstance().cancelDelayedUsb();
                hideMessageView();
            }
        });
    }

    /**
     * 确认所选视频，设置到指定槽位。
     */
    private void confirmVideoSources(int index, List<String> list) {
        // For virtual-studio slots, isSurfaceReady is set before setVideoSource, so it is already
        // true while the source is applied.
        if (isVirtualStudioSlot(index)) {
            isSurfaceReady = true;
        }
        setVideoSource(index, list);
        hideAddVideoView();
    }

    private void bindSourceCallbacks() {
        localSourcePicker.setListener(new GrandModePopDialog.ModeActionListener() {
            @Override
            public void onConfirmed() {
                LivePreviewController.getInstance().onPopModeConfirmed();
            }

            @Override
            public void onError(String message) {
                LivePreviewController.getInstance().showToast(message);
            }
        });
        networkSourcePicker.setListener(new SurfaceModeDialog.ModeDialogListener() {
            @Override
            public void onConfirmed() {
                LivePreviewController.getInstance().onSurfaceModeConfirmed();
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
        // A slot with no recorded source size is left unchanged.
        if (resolvedPoint != null) {
            Point layoutPoint = LayoutSizing.scaleToFit(resolvedPoint, this.displaySize);
            HmLogger.logDebug(logTag, "setSurface:surface(" + index + "):" + layoutPoint + ",mPoint=" + sourceSizes[index]);
            // The container's layout params must be FrameLayout.LayoutParams or the cast fails.
            FrameLayout.LayoutParams poslayout = (FrameLayout.LayoutParams) videoHolder.containers[index].getLayoutParams();
            poslayout.width = layoutPoint.x;
            poslayout.height = layoutPoint.y;
            videoHolder.containers[index].setLayoutParams(poslayout);
            if (surfaceViews[index] != null) {
                HmLogger.logDebug(logTag, "setVisibility:surface(" + index + ")");
                // The surface buffer is fixed to the same scaled size as its container.
                surfaceViews[index].getHolder().setFixedSize(layoutPoint.x, layoutPoint.y);
                // Hiding and then showing the SurfaceView forces a visibility change even when it
                // was already visible.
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
            // Looper.prepare throws if the current thread already has a Looper. The empty catch
            // makes this call do nothing on such a thread, including the main thread.
            Looper.prepare();
        } catch (Exception exception) {
        }
        // The child views are built again if the view was never activated or if any key view is
        // missing. Otherwise the existing views are only refreshed. Either way the method returns
        // true.
        if (!isActive || rootView == null || miniMenuHolder == null || mainMenuHolder == null
                || filterPanelView == null) {
            // isActive is set before createChildViews runs, so it is already true while the
            // children are being built.
            isActive = true;
            createChildViews();
            return true;
        }
        HmLogger.logDebug(logTag, "isRunning set");
        updateView();
        return true;
    }
}

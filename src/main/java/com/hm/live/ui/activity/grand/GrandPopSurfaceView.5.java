package com.hm.live.ui.activity.grand;

import app.adapter.OnItemActionListener;
import app.listener.ActivityCallback;
import app.config2.AppConfig;
import app.base2.AdapterViewHolder;
import app.dispatch.FilterDialogHost;
import listener.LifecycleListener3;
import app.util3.HmLogger;
import model.IntentKey;
import app.camera.util.ConfigManager;
import app.camera.util.LivePreviewController;
import app.render.GlRenderThread;
import app.stream.SourceRecord;
import app.util2.DensityUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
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
import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.LoginActivity;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.widgets.AutoText;
import com.hm.live.ui.widgets.PromptHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Controls the floating overlay UI: menus, source panels, pickers, a message bar and a toast. Each
 * is its own window in the system window manager, so each must be removed from the window manager
 * explicitly; dropping the reference is not enough.
 */
public class GrandPopSurfaceView implements
    ActivityCallback,
    LifecycleListener3,
    FilterDialogHost {
    private static final int filterOffId;
    View bgView;
    View sourceSettingsView;
    View promptView;
    View bgmView;
    View volumeSizeView;
    View mediaView;
    View teleprompterView;
    View messageView;
    View toastView;
    MiniMenuViewHolder miniMenuHolder;
    MainMenuHolder mainMenuHolder;
    VideoViewHolder videoHolder;
    AudioViewHolder audioHolder;
    LogoViewHolder logoHolder;
    BgViewHolder bgHolder;
    SourceListViewHolder sourceListHolder;
    SourceAddVideoViewHolder sourceAddVideoHolder;
    SourceAddWxMiniViewHolder sourceAddWxMiniHolder;
    SourceSettingsViewHolder sourceSettingsHolder;
    BgmViewHolder bgmHolder;
    VolumeSizeViewHolder volumeSizeHolder;
    PromptViewHolder promptViewHolder;
    MediaViewHolder mediaHolder;
    TeleprompterHolder teleprompterHolder;
    MessageHolder messageHolder;
    ToastHolder toastHolder;
    GrandModePopDialog localSourcePicker;
    SurfaceModeDialog networkSourcePicker;
    GrandUsbFZPickView usbPickView;
    private WindowManager.LayoutParams miniMenuParams;
    private WindowManager.LayoutParams mainMenuParams;
    private WindowManager.LayoutParams panelParams;
    private WindowManager.LayoutParams fullScreenParams;
    boolean isVertical;
    private WindowManager.LayoutParams teleprompterParams;
    private WindowManager.LayoutParams messageParams;
    private WindowManager.LayoutParams onePixelParams;
    private WindowManager.LayoutParams toastParams;
    private WindowManager windowManager;
    View miniMenuView;
    View mainMenuView;
    View videoView;
    View audioView;
    View logoView;
    View filterView;
    View sourceListView;
    View addVideoView;
    View wxMiniView;
    float contrastValue = 0.0f;
    float alpha = 0.0f;
    float downRawX = 0.0f;
    int filterWidth = 0;
    int filterHeight = 0;
    private SnApplication application;

    /**
     * Holder for the toast overlay window; its text is set by callers.
     */
    static class ToastHolder extends AdapterViewHolder {
        @BindView(R.id.toast_message)
        TextView text;

        public ToastHolder(View view) {
            super(view);
        }
    }

    /**
     * Holder for the message bar window, which spans the full screen width at the top.
     */
    static class MessageHolder extends AdapterViewHolder {
        @BindView(R.id.message_bg)
        LinearLayout bg;
        @BindView(R.id.message_close_btn)
        View close;
        @BindView(R.id.message_text)
        AutoText text;

        public MessageHolder(View view) {
            super(view);
        }
    }

    /**
     * Holder for the mini-program source panel. selectedIndex is the source slot the panel acts
     * on.
     */
    static class SourceAddWxMiniViewHolder extends AdapterViewHolder {
        public int selectedIndex;
        @BindView(R.id.pop_wxmini_cancel_btn)
        View cancel;
        @BindView(R.id.pop_wxmini_confirm_btn)
        View confirm;
        @BindView(R.id.pop_wxmini_image)
        ImageView image;

        public SourceAddWxMiniViewHolder(View bindTo) {
            super(bindTo);
        }
    }

    /**
     * Holder for the panel that adds files as a source. selectedIndex is the slot that confirm
     * writes to. mediaType decides what confirm does; while it is null, confirm does nothing.
     */
    static class SourceAddVideoViewHolder extends AdapterViewHolder {
        public int selectedIndex;
        @BindView(R.id.media_btn)
        Button mediaBtn;
        @BindView(R.id.title_text)
        TextView titleText;
        @BindView(R.id.cancel_btn)
        View videoCancel;
        @BindView(R.id.confirm_btn)
        Button videoConfirm;
        @BindView(R.id.recycler)
        RecyclerView videoRecyclerView;
        /**
         * Stays null until a caller picks a type; the confirm handler checks it against video,
         * picture and image only.
         */
        public MediaFilePickerView.MediaFileType mediaType = null;

        public SourceAddVideoViewHolder(View bindTo) {
            super(bindTo);
        }

        /**
         * Returns null if no adapter has been set, and throws ClassCastException if a different
         * adapter type was set.
         */
        public GrandPopSurfaceVideoAdapter getVideoAdapter() {
            return (GrandPopSurfaceVideoAdapter) videoRecyclerView.getAdapter();
        }
    }

    static class BgmViewHolder extends AdapterViewHolder {
        @BindView(R.id.all_btn)
        View all;
        @BindView(R.id.cancel_btn)
        View cancel;
        @BindView(R.id.confirm_btn)
        Button confirm;
        @BindView(R.id.media_btn)
        Button mediaBtn;
        @BindView(R.id.recycler)
        RecyclerView recyclerView;

        public BgmViewHolder(View bindTo) {
            super(bindTo);
        }

        /**
         * Same cast rule as getVideoAdapter: null when unset, ClassCastException for another
         * adapter type.
         */
        public GrandPopSurfaceBgmAdapter getBgmAdapter() {
            return (GrandPopSurfaceBgmAdapter) recyclerView.getAdapter();
        }
    }

    static class MediaViewHolder extends AdapterViewHolder {
        MediaFilePickerView mediaMode;
        int position;

        public MediaViewHolder(View panelView) {
            super(panelView);
        }
    }

    /**
     * Wraps the inflated prompt panel in a PromptHolder, built from the same view.
     */
    static class PromptViewHolder extends AdapterViewHolder {
        PromptHolder panel;

        public PromptViewHolder(View panelView) {
            super(panelView);
            panel = new PromptHolder(panelView);
        }
    }

    /**
     * Holder for the source list panel. selectedIndex is the slot a confirmed choice is applied
     * to.
     */
    static class SourceListViewHolder extends AdapterViewHolder {
        public int selectedIndex;
        @BindView(R.id.pop_video_cancel_btn)
        View videoCancel;
        @BindView(R.id.pop_video_confirm_btn)
        Button videoConfirm;
        @BindView(R.id.pop_video_recycler)
        RecyclerView videoRecyclerView;
        @BindView(R.id.pop_video_refresh_btn)
        Button videoRefresh;

        public SourceListViewHolder(View bindTo) {
            super(bindTo);
        }

        /**
         * Returns null when no adapter is set. Throws ClassCastException for any other adapter
         * type.
         */
        public GrandPopSurfaceSourceAdapter getSourceAdapter() {
            return (GrandPopSurfaceSourceAdapter) videoRecyclerView.getAdapter();
        }
    }

    // Builds the overlay window parameters, inflates every panel and adds them to the window manager.
    private void createWindows() {
        windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        panelParams = new WindowManager.LayoutParams();
        // From Android O on, apps may only add overlay windows as TYPE_APPLICATION_OVERLAY. Older
        // releases use TYPE_SYSTEM_ALERT. The same check repeats for every params object below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            panelParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            panelParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        panelParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input and the soft keyboard go to the window behind this panel.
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
        // A 1x1, slightly translucent window. It sets no flags, unlike the others, and it is not
        // added to the window manager in this method.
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
        // With TOP gravity, y is the toast's top edge measured from the top of the screen.
        // Example: a 1920 px screen at density 3 gives 1920 - 150 = 1770, which puts the toast 50
        // dp above the bottom.
        toastParams.y =
            getScreenHeight() - DensityUtils.dp2px(application, 50.0f);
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
        // Both menus start at x 0 and getMarginTop() down, so they open at the same spot.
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
        // RIGHT gravity makes x count from the right edge, so x = 0 keeps the teleprompter flush
        // right.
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
        // The filter panel size is read from dimens and depends on orientation and layout version.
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
            // In landscape, the portrait width and height dimens are swapped. The panel is the
            // portrait one turned sideways; for example, 300x500 portrait becomes 500x300.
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
        // Two-level choice: the layout version is picked first, then orientation within it.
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

        // The holders bind to the views inflated above, so they must be created after inflation
        // and before any handler touches their fields.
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

        // The pickers are built with the application context. They have no activity, and their
        // roots are added as overlay windows below.
        localSourcePicker = new GrandModePopDialog(application, isVertical);
        networkSourcePicker = new SurfaceModeDialog(application, isVertical);
        usbPickView = new GrandUsbFZPickView(application, isVertical);

        // Windows of the same type stack in the order they are added, so this order sets the
        // z-order. Menus and side panels sit at the bottom, full-screen panels and pickers above
        // them, and the message bar and toast last so they stay on top.
        windowManager.addView(miniMenuView, miniMenuParams);
        windowManager.addView(teleprompterView, teleprompterParams);
        // These four windows share one params object, so all start at the top-left with
        // wrap-content size.
        windowManager.addView(logoView, panelParams);
        windowManager.addView(bgView, panelParams);
        windowManager.addView(audioView, panelParams);
        windowManager.addView(videoView, panelParams);
        windowManager.addView(mainMenuView, mainMenuParams);
        // Each full-screen panel covers the whole screen once visible, so it covers the menus
        // added before it.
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
    }

    private void hideAddVideoView() {
        addVideoView.setVisibility(View.GONE);
    }

    private void hideSourceListView() {
        sourceListView.setVisibility(View.GONE);
    }

    private void removeSource(int index) {
        LivePreviewController.getInstance().removeSource(index);
        if (AppConfig.configSyncEnabled) {
            ConfigManager.getInstance().removeSource(index);
            // The stored filter is cleared only when sync is on, a filter is active and the
            // removed slot is the filterOffId slot. Removing any other slot leaves it alone.
            if (imageParamsStore.isFilterActive() && index == filterOffId) {
                ConfigManager.getInstance().setVideoFilterJson(null);
            }
        }
    }

    /**
     * The container is emptied before onSourceSettingsHidden() runs, so that callback always sees
     * an empty container.
     */
    private void hideSourceSettings() {
        clearSourceSettingsContainer();
        onSourceSettingsHidden();
        sourceSettingsView.setVisibility(View.GONE);
    }

    private void clearSourceSettingsContainer() {
        sourceSettingsHolder.container.removeAllViews();
    }

    private void showVideoView() {
        // The GL render thread is resumed before the video panel is shown again.
        GlRenderThread.onUiResume();
        hideAllPanels();
        videoView.setVisibility(View.VISIBLE);
    }

    private void dispatchSourceItems(int position, List<String> data) {
        LivePreviewController.getInstance().setProjectionSource(position, data);
    }

    private void hideWxMiniView() {
        wxMiniView.setVisibility(View.GONE);
    }

    /**
     * Does nothing if the slot has no surface. The container is cleared only while the surface
     * still has a parent; a surface that is already detached is left as is.
     */
    private void clearSurfaceContainer(int index) {
        if (surfaceViews[index] == null) {
            return;
        }
        if (surfaceViews[index].getParent() != null) {
            HmLogger.logDebug(logTag, "remove:surface(" + index + ")");
            videoHolder.containers[index].removeAllViews();
        }
    }

    private void showVolumeSize() {
        volumeSizeHolder.settings.refresh();
        volumeSizeView.setVisibility(View.VISIBLE);
        SnService service = SnApplication.getInstance().getSnService();
        if (service != null) {
            int localDelay = service.getLocalAudioDelay();
            // The seekbar works in steps of 100 delay units, and integer division drops the
            // remainder. For example, a delay of 350 puts the bar at 3, while the text shows the
            // exact 350.
            volumeSizeHolder.localDelaySeekbar.setProgress(localDelay / 100);
            volumeSizeHolder.formatDelay(volumeSizeHolder.localDelayText, localDelay);
            // The USB delay row is filled only when a USB audio device is present.
            if (LivePreviewController.getInstance().getUsbAudio() != null) {
                int usbDelay = service.getUsbAudioDelay(
                    LivePreviewController.getInstance().getUsbAudio().getDeviceId());
                volumeSizeHolder.usbDelaySeekbar.setProgress(usbDelay / 100);
                volumeSizeHolder.formatDelay(volumeSizeHolder.usbDelayText,
                    usbDelay);
            }
        }
        if (LivePreviewController.getInstance().isUsbAudioActive()) {
            LivePreviewController.getInstance().refreshMonitorAudio();
        } else {
            // Without active USB audio, the USB path controls stay hidden.
            volumeSizeHolder.usbPathLayout.setVisibility(View.GONE);
        }
    }

    private void dispatchSourceSetting(int position, SourceRecord record) {
        LivePreviewController.getInstance().setSource(position, record);
        if (AppConfig.configSyncEnabled) {
            // Only the record's tag is synced to the config, not the whole record.
            ConfigManager.getInstance().putSource(position, record.getTag());
        }
    }

    private void removeWindowViews() {
        // State is collected and resources are released before the isActive guard, so both happen
        // even when no window is attached.
        if (isStateSaveNeeded) {
            collectState();
        }
        releaseResources();
        if (!isActive || windowManager == null) {
            return;
        }
        HmLogger.logDebug(logTag, " pop remove Window View");
        // Cleared before the removals so a second call returns at the guard instead of removing
        // views that are already gone.
        isActive = false;
        // Null checks cover views that createWindows never reached.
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
        // Adding a view that already has a parent throws IllegalStateException, so an attached
        // surface is left where it is. A null surface is ignored.
        if (surface == null || surface.getParent() != null) {
            return;
        }
        // The container is emptied first so it holds only this surface.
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
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.getApplicationContext().startActivity(loginIntent);
    }

    // Ignores clicks that come within 500 ms of the previous accepted one.
    private boolean isClickAllowed() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - streamStarted < 500L) {
            return false;
        }
        // streamStarted holds the time of the last accepted click. Rejected clicks do not move it,
        // so steady tapping still gets through every 500 ms.
        streamStarted = currentTimeMillis;
        return true;
    }

    private void initAddVideoView() {
        GrandPopSurfaceVideoAdapter adapter = new GrandPopSurfaceVideoAdapter(application,
            new ArrayList<File>(),
            isVertical);
        // Grid of 3 columns in portrait and 4 in landscape.
        LinearLayoutManager layoutManager1 = new GridLayoutManager(application,
            isVertical ? 3 : 4);
        // Views are recycled when the list is detached, because the panel's window stays alive
        // while it is hidden.
        layoutManager1.setRecycleChildrenOnDetach(true);
        layoutManager1.setOrientation(RecyclerView.VERTICAL);
        sourceAddVideoHolder.videoRecyclerView.setLayoutManager(layoutManager1);
        sourceAddVideoHolder.videoRecyclerView.setAdapter(adapter);
        adapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View anchor, int anchorPos, Object obj) {
                File file = (File) obj;
                // Clicking an item toggles its path, so a second click on the same file deselects
                // it.
                adapter.toggleSelected(file.getAbsolutePath());
            }
        });
        sourceAddVideoHolder.videoConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm works by media type. An empty selection shows that type's prompt, and
                // the panel stays open.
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
                        // Picture sources are applied without the selected slot index, unlike
                        // video and image.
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
                // The media picker gets the panel's current type and slot, which can be null or
                // unset if nothing set them before.
                showMediaPicker(sourceAddVideoHolder.mediaType,
                    sourceAddVideoHolder.selectedIndex);
            }
        });
    }

    private void resetSourceText(int index) {
        // Returns early before createWindows has run, or for a slot past containerCount.
        if (mainMenuHolder == null || index >= containerCount) {
            return;
        }
        // The slot goes back to its placeholder: order label and background shown, per-source
        // controls hidden, and any attached surface removed.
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
        // Stops the filter on the filterOffId slot; the boolean passed is always true here.
        LivePreviewController.getInstance()
            .stopFilterOff(filterOffId, true);
    }
}

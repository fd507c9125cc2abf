package com.hm.live.ui.activity.grand;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.donkingliang.labels.LabelsView;
import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.widgets.AutoText;
import com.hm.live.ui.widgets.PromptHolder;
import com.hm.live.ui.widgets.func.VideoFileterOverlay;

import account.ItemGroup;
import app.base2.AdapterViewHolder;
import app.camera.util.ConfigManager;
import app.camera.util.DeviceSourceManager;
import app.camera.util.LivePreviewController;
import app.config2.AppConfig;
import app.config2.PlaybackSpeed;
import app.crop.SoundCardController;
import app.listener.ActivityCallback;
import app.dispatch.FilterDialogHost;
import app.dispatch.FlagIndexListener;
import app.model3.AddSourceKind;
import app.scene.SceneConfig;
import app.stream.SourceRecord;
import app.stream.UsbRecord;
import app.stream.VideoFilterRecord;
import app.util3.DeviceChecks;
import app.util3.PrefsStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Receives source and flag callbacks and hosts filter dialogs. The popup views stay idle until
 * isActive is set.
 */
public class GrandPopSurfaceView implements ActivityCallback, FlagIndexListener, FilterDialogHost {

    private static final String logTag;

    View sourceListView;
    View mainPanel;
    View anchorView;
    
    View delayPanelView;
    
    SourceListViewHolder sourceListHolder;
    SourceSettingsViewHolder sourceSettingsHolder;
    PreviewHolder previewHolder;
    MainMenuHolder mainMenuHolder;
    ToastHolder toastHolder;

    /**
     * The DLNA entry's checked state mirrors whether the preview controller has DLNA open.
     */
    public void refreshDlnaSources() {
        sourceListHolder.getSourceAdapter().setChecked(DeviceSourceManager.getDisplayName(AddSourceKind.dlna),
                LivePreviewController.getInstance().isDlnaOpened());
    }

    public void selectSourceAt(int layer) {
        List<SceneConfig> sources = LivePreviewController.getInstance().getModeList();
        // A null list, a negative layer or a layer past the end is a no-op, e.g. layer 3 with
        // three scenes does nothing.
        if (sources == null || sources.size() <= layer || layer < 0) {
            return;
        }
        SceneConfig info = sources.get(layer);
        applySource(info);
    }

    public void updateSettingsText(int layer, String fileTag, String fileName) {
        if (anchorView != null && anchorView.getVisibility() == View.VISIBLE) {
            // Only forwards the change when the settings panel is showing and is editing this same
            // layer; updates for other layers are ignored.
            if (layer == sourceSettingsHolder.selectedIndex) {
                sourceSettingsHolder.onFileChanged(fileTag, fileName);
            }
        }
    }

    /**
     * A null scene does nothing. The mode is applied before the selection UI is refreshed, so the
     * refresh sees the new mode. The cache key is stored only when AppConfig.configEnabled is set.
     */
    public void applySource(SceneConfig info) {
        if (info != null) {
            LivePreviewController.getInstance().applyMode(info);
            refreshModeSelect();
            if (AppConfig.configEnabled) {
                ConfigManager.getInstance().setModeKey(info.getCacheKey());
            }
        }
    }

    public void setSettingsSelected(int layer, boolean selected) {
        // Same guard as updateSettingsText: the panel must be visible and bound to this layer.
        if (anchorView != null && anchorView.getVisibility() == View.VISIBLE) {
            if (layer == sourceSettingsHolder.selectedIndex) {
                sourceSettingsHolder.cropView.setSelected(!selected);
            }
        }
    }

    /**
     * Logged-out users are sent to login instead. For logged-in users the selected state after the
     * toggle decides whether the teleprompter is shown or hidden.
     */
    public void handleMainAction() {
        if (PrefsStore.isLoggedIn()) {
            mainMenuHolder.toggleTeleprompter();
            if (mainMenuHolder.teleprompter.isSelected()) {
                showTeleprompter();
            } else {
                hideTeleprompter();
            }
        } else {
            startLoginActivity(false);
        }
    }
    
    private static final int containerCount;
    
    /**
     * Holds the teleprompter views: a list panel and a content panel, plus the loaded groups, the
     * open group and a loading flag.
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
         * Returns null for a negative position, a null group, a null or empty item list, or a
         * position at or past the end. Otherwise the element is cast to ItemEntry.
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

        /**
         * A null group or null item list counts as zero items.
         */
        int getItemCount2(ItemGroup data) {
            if (data == null || data.getItems() == null) {
                return 0;
            }
            return data.getItems().size();
        }
        
        public void hideLoading() {
            progress.setVisibility(View.GONE);
            refresh.setVisibility(View.VISIBLE);
        }

        /**
         * The refresh button becomes INVISIBLE rather than GONE, so it keeps its space while the
         * progress view is shown.
         */
        public void showLoading() {
            progress.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.INVISIBLE);
        }
    }
    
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
        
        /**
         * The bound views are used right after super, so binding has to be done by the base
         * constructor. The first overlay cannot zoom. The second can zoom but not scale all sides
         * together or be dragged from its centre; it draws a yellow grid and no dimming.
         */
        public FilterViewHolder(View v) {
            super(v);
            overlay.setAllowZoom(false);
            overlay2.setAllowZoom(true);
            overlay2.setAllScaleZoom(false);
            overlay2.setAllowCenterDrag(false);
            overlay2.setGridColor(Color.YELLOW);
            overlay2.setDimmedColor(Color.TRANSPARENT);
        }
    }

    /**
     * Views for the confirm step when a mini program source is added. selectedIndex is the
     * position being added.
     */
    static class SourceAddWxMiniViewHolder extends AdapterViewHolder {

        public int selectedIndex;

        @BindView(R.id.pop_wxmini_cancel_btn)
        View cancel;
        @BindView(R.id.pop_wxmini_confirm_btn)
        View confirm;

        @BindView(R.id.pop_wxmini_image)
        ImageView image;
        public SourceAddWxMiniViewHolder(View v) {
            super(v);
        }
    }
    
    static class SourceAddVideoViewHolder extends AdapterViewHolder {

        public int selectedIndex;

        @BindView(R.id.cancel_btn)
        View videoCancel;
        @BindView(R.id.confirm_btn)
        Button videoConfirm;
        @BindView(R.id.title_text)
        TextView titleText;
        @BindView(R.id.recycler)
        RecyclerView videoRecyclerView;
        @BindView(R.id.media_btn)
        Button mediaBtn;
        
        public MediaFilePickerView.MediaFileType adapter = null;
        public SourceAddVideoViewHolder(View v) {
            super(v);
        }
        
        /**
         * Casts whatever adapter the list holds. This is null if none is set and throws if the
         * adapter is of another type.
         */
        public GrandPopSurfaceVideoAdapter getVideoAdapter() {
            return (GrandPopSurfaceVideoAdapter) videoRecyclerView.getAdapter();
        }
    }
    
    static class BgmViewHolder extends AdapterViewHolder {
        @BindView(R.id.cancel_btn)
        View cancel;
        @BindView(R.id.all_btn)
        View all;
        @BindView(R.id.confirm_btn)
        Button confirm;
        @BindView(R.id.recycler)
        RecyclerView recyclerView;
        @BindView(R.id.media_btn)
        Button mediaBtn;

        public BgmViewHolder(View v) {
            super(v);
        }
        
        /**
         * Same cast rule as getVideoAdapter: null with no adapter, an exception with any other
         * adapter type.
         */
        public GrandPopSurfaceBgmAdapter getBgmAdapter() {
            return (GrandPopSurfaceBgmAdapter) recyclerView.getAdapter();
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
        
        /**
         * The three volume bars run 0 to 10 and start at the midpoint 5. When config is enabled,
         * the stored value from ConfigManager replaces that default for the live and local bars.
         */
        public VolumeSizeViewHolder(View v) {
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
            
            // Both delay bars run 0 to 20.
            localDelaySeekbar.setMax(20);
            usbDelaySeekbar.setMax(20);
        }
        
        public void refreshUsbPaths() {
            updateUsbPath(LivePreviewController.getInstance().getNowUsbId(), LivePreviewController.getInstance().getUsbDevices());
        }
        
        /**
         * Shows the path row only when more than one USB device is listed; a null, empty or
         * single-entry list hides it. The loop stops at the device whose id matches, so its name
         * is shown. With no match the loop runs to the end, so the last device's name is shown
         * instead.
         */
        public void updateUsbPath(int id, List<UsbRecord> paths) {
            if (paths != null && paths.size() > 1) {
                // The loop walks this copy rather than the passed list.
                List<UsbRecord> sources = new ArrayList<>();
                sources.addAll(paths);
                usbPathLayout.setVisibility(View.VISIBLE);
                String name = null;
                for (UsbRecord one : sources) {
                    // A device without a name is labelled by its numeric id, e.g. id 1002 shows as
                    // "1002".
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
         * Converts milliseconds to seconds with float division, e.g. 1500 gives "1.5s" and 2000
         * gives "2.0s".
         */
        public void formatDelay(TextView textView, int delay) {
            textView.setText(delay / 1000f + "s");
        }
    }
    
    static class MessageHolder extends AdapterViewHolder {
        @BindView(R.id.message_bg)
        LinearLayout bg;
        @BindView(R.id.message_text)
        AutoText text;
        @BindView(R.id.message_close_btn)
        View close;
        
        public MessageHolder(View v) {
            super(v);
        }
    }

    static class ToastHolder extends AdapterViewHolder {

        @BindView(R.id.toast_message)
        TextView text;
        
        public ToastHolder(View v) {
            super(v);

        }
    }
    
    static class SourceListViewHolder extends AdapterViewHolder {
        @BindView(R.id.pop_video_cancel_btn)
        View videoCancel;
        @BindView(R.id.pop_video_confirm_btn)
        Button videoConfirm;
        @BindView(R.id.pop_video_recycler)
        RecyclerView videoRecyclerView;
        @BindView(R.id.pop_video_refresh_btn)
        Button videoRefresh;
        
        public int selectedIndex;
        public SourceListViewHolder(View v) {
            super(v);
        }
        
        /**
         * Same cast rule: refreshDlnaSources calls through this, so an adapter must be set first.
         */
        public GrandPopSurfaceSourceAdapter getSourceAdapter() {
            return (GrandPopSurfaceSourceAdapter) videoRecyclerView.getAdapter();
        }
    }
    
    static class MediaViewHolder extends AdapterViewHolder {
        MediaFilePickerView mediaMode;
        
        int position;
        public MediaViewHolder(View v) {
            super(v);
        }
    }

    static class PreviewHolder extends AdapterViewHolder {
        PromptHolder panel;
        public PreviewHolder(View v) {
            super(v);
            panel = new PromptHolder(v);
        }
    }

    /**
     * Settings panel for one source layer. selectedIndex is the layer that updateSettingsText and
     * setSettingsSelected compare against.
     */
    static class SourceSettingsViewHolder extends AdapterViewHolder {
        public int selectedIndex;
        boolean wxMode;

        TextView titleText;
        SourceRecord source;
        String sourceId;
        
        @BindView(R.id.item_container)
        FrameLayout container;
        View itemContainer;
        
        @BindView(R.id.aspect_layout)
        View aspectLayout;
        @BindView(R.id.all_setttings_layout)
        View allSettingsLayout;
        
        @BindView(R.id.wxmini_layout)
        View wxMiniLayout;
        @BindView(R.id.wxmini_image)
        ImageView wxImage;
        
        public View cropView;
        public View flipView;
        public View refreshHdmiButton;
        
        public View loopLayout;
        public View deleteButton;
        public View editButton;

        @BindView(R.id.pop_video_cancel_btn)
        View videoCancel;
        @BindView(R.id.pop_video_change_btn)
        Button videoConfirm;

        public View cycleButton;

        private View playSpeedLayout;

        private RadioGroup modeGroup;
        private TextView modeLabel;
        
        @BindView(R.id.radiogroup)
        RadioGroup radioGroup;
        
        private RecyclerView fileRecyclerView;
        GrandPopSurfaceVideoSettingsAdapter videoSettingsAdapter;
        
        private View audioSeekBarLayout;
        private ImageView audioMuteButton;
        private SeekBar audioVolumeSeekBar;
        
        private View cropLayout;
        private SeekBar cropSeekbar;
        
        private View delaySeekBarLayout;
        private TextView delayText;
        private SeekBar delaySeekBar;
        
        private ImageView fileSeekBarCheck;
        private TextView fileTimeText;
        
        Point displaySize = new Point();
        private Map<String, Integer> settingValues;
        private List<String> keys = new ArrayList<String>();
        private Point previewSize = new Point();
        
        private boolean hasFilter;
        
        View bcsLayout;
        View brightnessLayout;
        SeekBar brightnessSeekbar;
        TextView brightnessText;
        View contrastLayout;
        SeekBar contrastSeekbar;
        TextView contrastText;
        View saturationLayout;
        View hueLayout;
        View gammaLayout;
        SeekBar gammaSeekbar;
        TextView gammaText;
        View speedRow6;
        SeekBar similaritySeekbar;
        TextView similarityText;
        SeekBar blendSeekbar;
        TextView blendText;
        
        SeekBar gammaSeekBar;
        TextView gammaText2;
        DriftSettingsPanel settingsState;
        
        boolean radioEnabled;
        // Applies the checked playback speed to the source stored as the group's tag
        private RadioGroup.OnCheckedChangeListener speedListener = new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // While radioEnabled is false, check changes are ignored, so checks set in that
                // state never reach the service.
                if (!radioEnabled) {
                    return;
                }
                // The group's tag must hold the SourceRecord being edited. With no tag, nothing is
                // applied.
                SourceRecord item = (SourceRecord) group.getTag();
                if (item == null) {
                    return;
                }
                PlaybackSpeed speed = null;
                switch (checkedId) {
                case R.id.ps_rb_0:
                    speed = PlaybackSpeed.Speed_0_25;
                    break;
                case R.id.ps_rb_1:
                    speed = PlaybackSpeed.Speed_0_5;
                    break;
                case R.id.ps_rb_2:
                    speed = PlaybackSpeed.Speed_0_75;
                    break;
                case R.id.ps_rb_3:
                    speed = PlaybackSpeed.Speed_1_0;
                    break;
                case R.id.ps_rb_4:
                    speed = PlaybackSpeed.Speed_1_25;
                    break;
                case R.id.ps_rb_5:
                    speed = PlaybackSpeed.Speed_1_5;
                    break;
                case R.id.ps_rb_6:
                    speed = PlaybackSpeed.Speed_2_0;
                    break;

                // An id outside the seven speed buttons leaves speed null, so no call is made.
                default:
                    break;
                }
                
                if (speed != null) {
                    SnService service = SnApplication.getInstance().getSnService();
                    // If the service is not available the chosen speed is dropped, not queued.
                    if (service != null) {
                        service.setPlaybackSpeed(item.getTag(), speed);
                    }
                }
            }
        };

        public SourceSettingsViewHolder(View v) {
            super(v);
        }

    }

    private static GrandPopSurfaceView instance;
    private WindowManager.LayoutParams mainParams;
    private WindowManager.LayoutParams leftParams;
    private WindowManager.LayoutParams audioParams;
    private WindowManager.LayoutParams bottomParams;
    private WindowManager.LayoutParams audioParams2;
    private WindowManager.LayoutParams backgroundParams;
    float downRawX = 0;
    float downRawY = 0;
    int lastX;
    float alpha = 0;
    
    private boolean isActive = false;
    
    Handler uiHandler;

    /**
     * Updates are dropped while the view is not active or before a handler exists. The work is
     * posted so the audio level views change on the handler's thread, not the caller's.
     */
    @Override
    public void onSourceUpdate(SourceRecord info, final int state, final boolean isConnected) {
        if (!isActive) {
            return;
        }
        if (uiHandler == null) {
            return;
        }
        uiHandler.post(new Runnable() {

            @Override
            public void run() {
                // Updates with no id carry no operator, so they are ignored.
                if (info.getId() == null) {
                    return;
                }
                String operator = info.getId().getOperator();
                // Only operators that DeviceChecks marks as special drive the level meters. USB
                // audio devices go to the USB meter and all others go to the general one.
                if (DeviceChecks.isSpecialDevice(operator)) {
                    if (DeviceChecks.isUsbAudio(operator)) {
                        updateUsbAudioLevel(isConnected, toAudioLevel(state));
                    } else {
                        updateAudioLevel(isConnected, toAudioLevel(state));
                    }
                }
            }
        });
        
    }
}

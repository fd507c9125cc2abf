package com.hm.live.ui.activity.grand;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;
import app.crop.SoundCardController;
import app.base2.AdapterViewHolder;
import app.dispatch.FilterDialogHost;
import app.dispatch.FlagIndexListener;
import app.config2.AppConfig;
import app.device2.DeviceCapability;
import app.config3.DirectorLayout;
import app.listener.ActivityCallback;
import app.util3.HmLogger;
import app.camera.util.AudioFileList;
import app.camera.util.BoxRecordStore;
import app.camera.util.ConfigManager;
import app.camera.util.DeviceSourceManager;
import app.camera.util.GrandHorizontalAdapter;
import app.camera.util.LivePreviewController;
import app.camera.util.SortedFileList;
import app.camera.util.VerticalAdapter;
import app.scene.SceneConfig;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.util2.DensityUtils;
import util.FileUtils2;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton controller for the grand pop panel. Per-slot state lives in parallel arrays
 * (sourceItems, surfaceViews, sourceSizes) that are all indexed by the same slot number.
 */
public class GrandPopSurfaceView
        implements ActivityCallback, FlagIndexListener, FilterDialogHost {
    private static final String logTag;
    private static GrandPopSurfaceView instance;
    private final static int containerCount;
    private final static int filterOffId;
    private WindowManager.LayoutParams audioParams2;
    int itemSpacing;
    BgmViewHolder bgmHolder;
    View rootView;
    View bgView;
    View promptView;
    View filterPanelView;
    View logoPanel;
    View filterView;
    View sourceListView;
    View addVideoView;
    View delayPanelView;
    DecimalFormat decimalFormat = new DecimalFormat("#0.00");
    SurfaceView[] surfaceViews;
    SurfaceView mainSurfaceView;
    View anchorView;
    VideoViewHolder videoHolder;
    FilterViewHolder filterHolder;
    MainMenuHolder mainMenuHolder;
    AudioViewHolder audioHolder;
    DirectorLayout imageParamsStore;
    VolumeSizeViewHolder volumeSizeHolder;
    SourceListViewHolder sourceListHolder;
    SourceAddVideoViewHolder sourceAddVideoHolder;
    SourceSettingsViewHolder sourceSettingsHolder;
    LocalSourceDialog localSourcePicker;
    SurfaceModeDialog networkSourcePicker;
    int maxWidth = 0;
    int filterHeight = 0;
    Point displaySize = new Point();
    boolean isGrandMode;
    float contrastValue = 0F;
    Handler uiHandler;
    Point[] sourceSizes;
    float alpha = 0F;
    int lastX;
    float downRawY = 0F;
    int lastY;
    SourceRecord[] sourceItems;
    private boolean isActive = false;
    private WindowManager.LayoutParams mainParams;
    private WindowManager.LayoutParams audioParams;
    private WindowManager.LayoutParams frameParams;
    private WindowManager.LayoutParams leftParams;
    private WindowManager.LayoutParams bgParams;
    private WindowManager.LayoutParams backgroundParams;
    private WindowManager.LayoutParams bottomParams;
    private boolean isSurfaceReady;
    private SnApplication application;
    private WindowManager windowManager;

    /**
     * Lazily creates the single instance. The application passed on later calls is ignored once
     * the instance exists.
     */
    public static GrandPopSurfaceView getInstance(SnApplication application) {
        GrandPopSurfaceView instance2 = instance;
        if (instance2 == null) {
            instance2 = new GrandPopSurfaceView(application);
            instance = instance2;
        }
        return instance2;
    }

    /**
     * In grand mode the vertical width and height dimens are used as they are. Otherwise they are
     * swapped, so the same two dimens also serve the other orientation.
     */
    private void setupControls() {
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

        // The loop runs over every layout, but only slots below containerCount get listeners. The
        // containers, settings, rotates, lefts and rights arrays must hold at least that many
        // entries.
        final int count = videoHolder.containersLayout.length;
        for (int j = 0; j < count; j++) {
            // Slots at or past containerCount are hidden and get no listeners, so their buttons
            // never react.
            if (j >= containerCount) {
                videoHolder.containersLayout[j].setVisibility(View.GONE);
                continue;
            }
            this.resetSourceText(j);

            // Anonymous listeners can only capture effectively final locals, so the loop index is
            // copied here.
            final int finalJ = j;

            // 应用：添加源视频
            videoHolder.containers[j].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the container only fills an empty slot; a tap on a filled slot does
                    // nothing.
                    if (GrandPopSurfaceView.this.sourceItems[finalJ] == null) {
                        GrandPopSurfaceView.this.addSourceAt(finalJ);
                    }
                }
            });
            // 清除源视频
            videoHolder.settings[j].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In the virtual-studio slot this button either adds a source or updates it.
                    // In other slots it only clears a filled slot, and an empty one ignores the
                    // tap.
                    if (GrandPopSurfaceView.this.isVirtualStudioSlot(finalJ)) {
                        if (GrandPopSurfaceView.this.sourceItems[finalJ] == null) {
                            addSourceAt(finalJ);
                        } else {
                            updateVirtualSource();
                        }
                    } else if (GrandPopSurfaceView.this.sourceItems[finalJ] != null) {
                        GrandPopSurfaceView.this.clearSourceAt(finalJ);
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
                // The LR button passes true and the TB button passes false; both are dropped when
                // isClickAllowed rejects the tap.
                if (!isClickAllowed()) {
                    return;
                }
                applyMirror(true);
            }
        });


        videoHolder.mirrorTB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClickAllowed()) {
                    return;
                }
                applyMirror(false);
            }
        });


        RecyclerView recyclerView = videoHolder.modeRecyclerView;
        VerticalAdapter verticalAdapter;
        GrandHorizontalAdapter adapter;
        LinearLayoutManager manager;
        // Outside grand mode the modes scroll as a horizontal strip, and in grand mode as a
        // vertical list. Both branches list the built-in modes first and then the custom ones.
        if (!this.isGrandMode) {
            adapter = new GrandHorizontalAdapter(application, LivePreviewController.getInstance().getModeList());
            adapter.addRecords(LivePreviewController.getInstance().getCustomModes());
            adapter.setShowTip(true);
            recyclerView.setAdapter(adapter);
            manager = new LinearLayoutManager(application);
            manager.setOrientation(RecyclerView.HORIZONTAL);
            manager.setRecycleChildrenOnDetach(true);
            recyclerView.setLayoutManager(manager);
            // Item size is given as 40dp and converted to pixels, so items keep the same physical
            // size on every screen density.
            adapter.scaleItems(DensityUtils.dpToPx(application, 40F));
            // Spacing goes on the leading and trailing sides along the scroll axis, so left and
            // right here, top and bottom in the vertical list.
            adapter.setMargins(this.itemSpacing, 0, this.itemSpacing, 0);

            adapter.setOnItemClickListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View view2, int position, Object item) {
                    SceneConfig config = (SceneConfig) item;
                    applySource(config);
                }
            });
            adapter.setOnItemLongClickListener(new OnItemSelectListener() {

                @Override
                public void onItemSelected(View view2, int position, Object item) {
                    SceneConfig recordItem = (SceneConfig) item;
                    // A long press only acts on items that show a tip. A surface-mode background
                    // opens the network picker with the current layout, and a grand-pop background
                    // opens the local picker. A picker that is still null means nothing opens.
                    if (VerticalAdapter.hasTip(recordItem)) {
                        if (BoxRecordStore.isSurfaceMode(recordItem.getModeConfig().getBgRes())) {
                            if (networkSourcePicker != null) {
                                networkSourcePicker.showWithLayout(imageParamsStore);
                            }
                        } else if (BoxRecordStore.isGrandPopMode(recordItem.getModeConfig().getBgRes())) {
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
                public void onItemClick(View view2, int position, Object item) {
                    SceneConfig config = (SceneConfig) item;
                    applySource(config);
                }
            });

            verticalAdapter.setOnItemLongClickListener(new OnItemSelectListener() {

                @Override
                public void onItemSelected(View view2, int position, Object item) {
                    SceneConfig recordItem = (SceneConfig) item;
                    if (VerticalAdapter.hasTip(recordItem)) {
                        if (BoxRecordStore.isSurfaceMode(recordItem.getModeConfig().getBgRes())) {
                            if (networkSourcePicker != null) {
                                networkSourcePicker.showWithLayout(imageParamsStore);
                            }
                        } else if (BoxRecordStore.isGrandPopMode(recordItem.getModeConfig().getBgRes())) {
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
     * Uses the slot at filterOffId. Nothing happens if the service is not bound or that slot is
     * empty.
     */
    private void applyVirtualSource() {
        SnService service = SnApplication.getInstance().getSnService();
        if (service != null) {
            SourceRecord record = this.sourceItems[filterOffId];
            if (record != null) {
                service.setVirtualSource(record.getTag());
            }
        }
    }

    private void updateSeekText(TextView textView, SeekBar seekBar) {
        // Always two decimals: 0.5 shows as "0.50" and 1 as "1.00".
        textView.setText(decimalFormat.format(this.seekBarValue(seekBar)));
    }

    /**
     * The list is emptied on the caller's thread first, so old entries do not show while the scan
     * runs.
     */
    private void loadVideoList() {


        if (this.sourceAddVideoHolder != null) {
            this.sourceAddVideoHolder.getVideoAdapter().setItems(new ArrayList<>());
        }
        // The file scan runs off the main thread, and the result is posted to uiHandler, because
        // adapters may only be touched on the UI thread.
        new Thread() {
            public void run() {
                List<String> videoList = FileUtils2.getVideoFiles(application.getApplicationContext());
                final List<String> fileList = SortedFileList.filterAndSortFiles(videoList);
                // A null result posts nothing, and the list stays empty. Results are also dropped
                // if the panel is no longer active or has no handler.
                if (fileList != null) {
                    if (!isActive) {
                        return;
                    }
                    if (uiHandler == null) {
                        return;
                    }
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            List<String> list = new ArrayList<>();
                            list.addAll(fileList);
                            HmLogger.logDebug(logTag, "getMp4:" + list.size());
                            // The holder is checked again on the UI thread because it may have
                            // been released between the scan and this post.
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
     * Unlike the video list, this list is not emptied first, so old entries stay visible until the
     * scan posts new ones.
     */
    private void loadBgmList() {
        new Thread() {
            public void run() {
                List<String> audioFiles = FileUtils2.getAudioFiles(application.getApplicationContext());
                final List<String> fileList = AudioFileList.filterAudioFiles(audioFiles);
                if (fileList != null) {
                    if (!isActive) {
                        return;
                    }
                    if (uiHandler == null) {
                        return;
                    }
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            List<String> list = new ArrayList<>();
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
        // A View can have only one parent, and addView throws IllegalStateException otherwise, so
        // only a detached surface is added. The container is emptied first so that it holds just
        // this surface.
        if (surface != null && surface.getParent() == null) {
            HmLogger.logDebug(logTag, "add:surface(" + position + ")");
            videoHolder.containers[position].removeAllViews();
            videoHolder.containers[position].addView(surface);
        } else {
            HmLogger.logDebug(logTag, "add:surface(" + position + ") fail.isNull?"
                    + (surface == null));
        }


    }


    /**
     * Known device sources are turned into a SourceRecord; anything else must already be a
     * SourceRecord, or the cast throws.
     */
    private void setSurfaceSource(int offset, Object source) {
        SourceRecord record;
        if (DeviceSourceManager.isKnownSource(source)) {
            record = SourceHelper.createSourceItem(source);
        } else {
            record = (SourceRecord) source;
        }
        // An occupied slot is reset first: its filter is applied, its text is reset and its
        // surface reference is dropped. Only then is the new record dispatched.
        if (this.sourceItems[offset] != null) {
            this.applyFilter(offset);
            this.resetSourceText(offset);
            this.surfaceViews[offset] = null;
        }
        // With a null record the old surface is still dropped and nothing new is dispatched.
        if (record != null) {
            this.dispatchSourceSetting(offset, record);
        }
    }

    private void refreshSettingsSurface(int index) {
        // Both the surface and its source size are needed to lay out the view; if either is
        // missing, nothing changes.
        if (this.surfaceViews[index] != null && this.sourceSizes[index] != null) {
            HmLogger.logDebug(logTag, "setSourceSettingsSurfaceView:" + index);
            // The surface is taken out of its slot container first, since it cannot sit in two
            // parents at once.
            this.clearSurfaceContainer(index);
            this.attachSurfaceView(this.sourceSettingsHolder.container, this.surfaceViews[index],
                    this.sourceSizes[index],
                    this.sourceSettingsHolder.displaySize);
        }
    }

    private int getDisplayRotation() {
        return ScreenUtils.getScreenHeight(this.application);
    }

    private void moveLeft(int index) {


        LivePreviewController.getInstance().prevImage();
    }

    private void releaseMedia() {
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
                        // Only changes made by the user are sent. This way, progress set from code
                        // does not push the value back to the service.
                        if (fromUser) {
                            SnService snService = SnApplication.getInstance().getSnService();
                            StreamSession usbSource = LivePreviewController.getInstance().getUsbAudio();
                            if (usbSource != null && snService != null) {
                                snService.setSourceVolume(usbSource.getId(), progress);
                                // The value is only persisted when syncVolume is on; otherwise it
                                // holds for the running session alone.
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
                            // Each progress step is worth 100: progress 5 sends 500, and the label
                            // shows the same value.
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
        // This starts disabled; updateAudioViews enables it only while USB audio is active.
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
        // Zero is View.VISIBLE.
        return this.filterView.getVisibility() == 0;
    }


    /**
     * Fits the virtual-studio source into maxWidth by filterHeight while keeping its aspect ratio.
     * With a 1920x1080 source, maxWidth 400 and filterHeight 300, the height is 225 and fits,
     * giving 400x225. With a 1080x1920 source the height would be about 711, so it is capped at
     * 300 and the width becomes 168.75. Returns null while that slot has no known size.
     */
    private float[] computeVirtualSize() {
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
        return null;
    }

    private String getOrderLabel(int index) {
        // The virtual-studio slot shows a bracketed text label instead of a number.
        if (index == filterOffId && DirectorLayout.isVirtualStudio(this.imageParamsStore)) {
            return "[" + this.application.getString(R.string.virtual_studio_left_btn) + "]";
        }
        // Slots 0 to 3 get circled digits; any other index gets an empty label.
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
        return this.anchorView.getVisibility() == 0;
    }

    private boolean isUsbAudioEnabled() {
        return LivePreviewController.getInstance().isUsbAudioActive();
    }

    private void applyAudioSelection(boolean usbEnabled, int degree) {
        // The controller is only told once mainMenuHolder exists, but the audio views are
        // refreshed in every case.
        if (this.mainMenuHolder != null) {
            LivePreviewController.getInstance().setUsbAudioActive(usbEnabled, degree);
        }
        this.updateAudioViews();
    }

    private void updateAudioViews() {
        if (audioHolder != null) {
            // With the radio group hidden, the volume view is always shown. Otherwise exactly one
            // radio is checked, and the volume view is hidden only when no source is selected.
            if (DeviceCapability.isAudioRadioHidden()) {
                audioHolder.audioRbLayout.setVisibility(View.GONE);
                audioHolder.volumeView.setVisibility(View.VISIBLE);
            } else {
                audioHolder.audioRbLayout.setVisibility(View.VISIBLE);
                LiveAudioDialog.AudioSource audioSelection = this.currentAudioSource();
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


        // The USB check mark and both USB seekbars follow whether USB audio is active, so the
        // sliders cannot be moved while it is off.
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
        // The controller is only told once mainMenuHolder exists.
        if (this.mainMenuHolder != null) {
            LivePreviewController.getInstance().onAudioChoice(newmode, degree);
        }
    }

    private boolean isVirtualStudioSlot(int index) {
        // True only for slot filterOffId, and only while the current layout is a virtual studio.
        return DirectorLayout.isVirtualStudio(this.imageParamsStore) && index == filterOffId;
    }

    private SurfaceView getSourceSurface() {
        return LivePreviewController.getInstance().getSurfaceView();
    }

    private List<OverlayItem> getAvailableSources() {
        // Returns a new list, so adding or removing entries here leaves the controller's list
        // unchanged.
        List<OverlayItem> records = new ArrayList<>();
        records.addAll(LivePreviewController.getInstance().getOverlays());
        return records;
    }


    private int getMarginTop() {
        // Grand mode uses the vertical top margin and the other mode the horizontal one.
        int resId = this.isGrandMode ? R.dimen.grand_pop_vertical_marginTop
                : R.dimen.grand_pop_horizontal_marginTop;
        return DensityUtils.getDimen(this.application, resId);
    }

    /**
     * Holder for the add-video panel. The confirm and cancel buttons and the media button are
     * bound from the layout by id.
     */
    static class SourceAddVideoViewHolder extends AdapterViewHolder {

        @BindView(R.id.recycler)
        RecyclerView videoRecyclerView;

        @BindView(R.id.media_btn)
        Button mediaBtn;

        @BindView(R.id.title_text)
        TextView titleText;

        @BindView(R.id.cancel_btn)
        View videoCancel;

        @BindView(R.id.confirm_btn)
        Button videoConfirm;


        public MediaFilePickerView.MediaFileType adapter = null;

        public int selectedIndex;

        public SourceAddVideoViewHolder(View view) {
            super(view);
        }

        /**
         * Expects the recycler's adapter to be a GrandPopSurfaceVideoAdapter. Returns null before
         * any adapter is set.
         */
        public GrandPopSurfaceVideoAdapter getVideoAdapter() {
            return (GrandPopSurfaceVideoAdapter) videoRecyclerView.getAdapter();
        }

    }

    /**
     * Holder for the background-music panel, bound from the layout by id.
     */
    static class BgmViewHolder extends AdapterViewHolder {

        @BindView(R.id.all_btn)
        View all;

        @BindView(R.id.media_btn)
        Button mediaBtn;
        @BindView(R.id.recycler)
        RecyclerView recyclerView;

        @BindView(R.id.cancel_btn)
        View cancel;

        @BindView(R.id.confirm_btn)
        Button confirm;

        public BgmViewHolder(View view) {
            super(view);
        }

        /**
         * Expects the recycler's adapter to be a GrandPopSurfaceBgmAdapter. Returns null before
         * any adapter is set.
         */
        public GrandPopSurfaceBgmAdapter getBgmAdapter() {
            return (GrandPopSurfaceBgmAdapter) recyclerView.getAdapter();
        }

    }


}

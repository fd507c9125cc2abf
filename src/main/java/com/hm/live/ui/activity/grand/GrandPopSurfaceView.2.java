package com.hm.live.ui.activity.grand;

import account.ItemGroup;
import app.adapter.OnItemActionListener;
import app.base2.AdapterViewHolder;
import app.listener.ActivityCallback;
import app.config2.AppConfig;
import app.camera.util.ConfigManager;
import app.camera.util.LivePreviewController;
import app.camera.util.VideoFileList;
import app.dispatch.FilterDialogHost;
import app.dispatch.FlagIndexListener;
import app.util3.HmLogger;
import app.audio.type.AspectRatioMode;
import app.audio.type.InputType;
import media.SourceType;
import app.model3.AddSourceKind;
import app.manager.IntentHelper;
import app.render.GlRenderThread;
import app.scene.SceneConfig;
import app.stream.SourceRecord;
import app.util2.DensityUtils;
import util.FileUtils2;
import app.util2.LayoutSizing;
import android.graphics.Point;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.drift.CamInfo;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.widgets.PromptHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay panel that manages the preview surfaces and their source pickers.
 */
public class GrandPopSurfaceView implements ActivityCallback, FilterDialogHost, FlagIndexListener {

    private static final String logTag;

    View rootView;
    View audioPanel;
    View anchorView;
    View bgView;
    MessageHolder messageHolder;
    int lastX;
    int initialX;
    float downRawX = 0.0F;
    float downRawY = 0.0F;
    float lastRawX = 0.0F;
    float lastRawY = 0.0F;
    private SnApplication application;
    Handler uiHandler;


    BgmViewHolder bgmHolder;
    MediaViewHolder mediaHolder;
    PreviewHolder previewHolder;
    VideoViewHolder videoHolder;
    TeleprompterHolder teleprompterHolder;
    VolumeSizeViewHolder volumeSizeHolder;
    BgViewHolder bgHolder;
    LogoViewHolder logoHolder;
    SourceListViewHolder sourceListHolder;
    SourceAddVideoViewHolder sourceAddVideoHolder;
    SourceAddWxMiniViewHolder sourceAddWxMiniHolder;
    SourceSettingsViewHolder sourceSettingsHolder;
    GrandUsbFZPickView usbPickView;
    boolean isGrandMode;
    View audioView;
    private WindowManager.LayoutParams mainParams;
    private WindowManager.LayoutParams audioParams;
    private boolean isActive = false;
    private WindowManager.LayoutParams frameParams;
    private WindowManager.LayoutParams leftParams;
    private WindowManager.LayoutParams bottomParams;
    private WindowManager.LayoutParams audioParams2;
    private WindowManager.LayoutParams bgParams;
    private WindowManager.LayoutParams backgroundParams;
    private boolean isSurfaceReady;

    private static final int containerCount;

    View sourceListView;
    View addVideoView;
    View delayPanelView;
    View bottomBar;
    SourceRecord[] sourceItems;

    static class SourceAddVideoViewHolder extends AdapterViewHolder {

        public MediaFilePickerView.MediaFileType adapter = null;

        public GrandPopSurfaceVideoAdapter getVideoAdapter() {
            return (GrandPopSurfaceVideoAdapter) videoRecyclerView.getAdapter();
        }

        @BindView(R.id.cancel_btn)
        View videoCancel;

        @BindView(R.id.confirm_btn)
        Button videoConfirm;

        @BindView(R.id.media_btn)
        Button mediaBtn;

        @BindView(R.id.title_text)
        TextView titleText;

        @BindView(R.id.recycler)
        RecyclerView videoRecyclerView;

        public int selectedIndex;

        public SourceAddVideoViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Wires the preview prompt's link and button clicks. The right button's action depends on the
     * panel mode.
     */
    private void bindControllerListeners() {
        previewHolder.panel.setLinkListener(new PromptHolder.PromptLinkListener() {
            @Override
            public void onLinkClick(Object tag) {
                refreshMenuState();
                previewHolder.panel.getMode();
            }


        });
        previewHolder.panel.setActionListener(new PromptHolder.PromptActionListener() {
            @Override
            public void onRightButtonClick(Object tag) {
                int mode = previewHolder.panel.getMode();
                // The panel's tag changes type with the mode: modes 0 and 1 store an Integer slot
                // index, and mode 3 stores a SourceRecord. A mode that sets a different tag type
                // makes these casts throw ClassCastException.
                if (mode == 0) {
                    int index = (Integer) previewHolder.panel.getTag();
                    setCurrentSourceIndex(index);
                    hideSourceSettings();
                } else if (mode == 1) {
                    int index = (Integer) previewHolder.panel.getTag();
                    setCurrentSourceIndex(index);
                    showSourceSettings();
                } else if (mode == 2) {
                    // Mode 2 only disconnects the camera in the settings panel. The tag is not
                    // read and no slot index changes.
                    sourceSettingsHolder.settingsState.disconnectCamera();
                } else if (mode == 3) {
                    SourceRecord source = (SourceRecord) previewHolder.panel.getTag();
                    LivePreviewController.getInstance().dropAdName(source.getTag());
                } else if (mode == 7 || mode == 4) {
                    LivePreviewController.getInstance().openProjectionActivity();
                } else if (mode == 8) {
                    IntentHelper.openPage(application, IntentHelper.Destination.login);
                    showMainMenu();
                }
                // The menu state is refreshed after every right-button click, including modes with
                // no branch here.
                refreshMenuState();
            }

            @Override
            public void onLeftButtonClick(Object tag) {
                refreshMenuState();
                int mode = previewHolder.panel.getMode();
                // The left button acts only in mode 4. There it dispatches action 5 before opening
                // DLNA, while the right button in mode 4 opens projection instead.
                if (mode == 4) {

                    dispatchAction(5, null);
                    LivePreviewController.getInstance().openDlna();

                }
            }
        });
    }


    private void showPreview() {
        // The render thread is told the UI stopped before the menu hides and the preview root
        // appears.
        GlRenderThread.onUiStop();
        hideMainMenu();
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * Fits the preview size into the display size and applies the result to both the container and
     * the surface buffer. A null surface leaves the container unchanged.
     */
    private void updateSurfaceSize(FrameLayout container, SurfaceView surfaceView, Point displaySize, Point previewSize) {
        if (surfaceView != null) {
            Point result = LayoutSizing.fitSize(displaySize, previewSize);
            FrameLayout.LayoutParams packageParams = (FrameLayout.LayoutParams) container.getLayoutParams();
            packageParams.width = result.x;
            packageParams.height = result.y;
            container.setLayoutParams(packageParams);
            HmLogger.logDebug(logTag, "updateSurfaceSize result:" + result);
            // The surface buffer gets the same fitted size as its container, so the buffer matches
            // the container it is drawn in.
            surfaceView.getHolder().setFixedSize(result.x, result.y);
            // The view is hidden and then shown so it goes through a visibility change after the
            // new fixed size is set. It always ends visible, whatever its earlier state.
            surfaceView.setVisibility(View.INVISIBLE);
            surfaceView.setVisibility(View.VISIBLE);
        }
    }


    private void stopPlayback() {
        LivePreviewController.getInstance().stopAll();
        // The background key is cleared only when bgKeyEnabled is set. Otherwise only the sources
        // are stopped.
        if(AppConfig.bgKeyEnabled) {
            ConfigManager.getInstance().setBgKey(null);
        }
    }

    /**
     * Sets up the source picker list and its buttons.
     */
    private void initSourceList() {
        // The adapter is created with the current source items. DLNA sources are refreshed right
        // after the adapter is attached.
        GrandPopSurfaceSourceAdapter adapter = new GrandPopSurfaceSourceAdapter(application, buildSourceItems());
        LinearLayoutManager layoutManager = new LinearLayoutManager(application);
        // Children are returned to the recycled pool when the list detaches from the window.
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
                    if (obj instanceof AddSourceKind) {
                        AddSourceKind type = (AddSourceKind) obj;
                        if (type == AddSourceKind.video) {
                            addVideoSource(sourceListHolder.selectedIndex);
                        } else if (type == AddSourceKind.wxminiprojection) {
                            addWxMiniSource(sourceListHolder.selectedIndex);
                        } else if (type == AddSourceKind.dlna) {
                            LivePreviewController.getInstance().checkDlna();
                        }
                    } else if (obj instanceof SourceRecord) {
                        SourceRecord source = (SourceRecord) obj;
                        if (source.getVideoSource() == InputType.Image) {
                            // Image sources cannot go into a virtual studio slot. The toast
                            // returns before the file picker opens.
                            if (isVirtualStudioSlot(sourceListHolder.selectedIndex)) {
                                LivePreviewController.getInstance().showToastRes(R.string.toast_vvs_not_image);
                                return;
                            }
                            // Clicking an image source opens the file picker for the slot with
                            // nothing preselected, instead of selecting the row.
                            addSourceFiles(sourceListHolder.selectedIndex, null);
                        } else {
                            adapter.setSelectedKey(GrandPopSurfaceSourceAdapter.getKey(obj));
                        }
                    } else {
                        adapter.setSelectedKey(GrandPopSurfaceSourceAdapter.getKey(obj));
                    }

                } else if (id == R.id.item_delete) {
                    if (obj instanceof SourceRecord) {
                        SourceRecord source = (SourceRecord) obj;
                        if (source != null) {
                            // Deleting a row dispatches action 3 with the SourceRecord itself.
                            dispatchAction(3, source);
                        }
                    }

                }
            }
        });
        sourceListHolder.videoConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.findSelectedItem() != null) {
                    if (adapter.findSelectedItem() instanceof AddSourceKind) {
                        AddSourceKind type = (AddSourceKind) adapter.findSelectedItem();
                        // On confirm, only the video add-kind acts. Other add-kinds do nothing
                        // here and act only from a row click.
                        if (type == AddSourceKind.video) {
                            addVideoSource(sourceListHolder.selectedIndex);
                        }
                    } else {
                        int index = sourceListHolder.selectedIndex;
                        // The source is assigned and the list closed only when shouldBlockStart
                        // returns true. Otherwise the list stays open with its selection.
                        if(LivePreviewController.getInstance().shouldBlockStart(index, adapter.findSelectedItem())) {
                            // For a virtual studio slot, isSurfaceReady is set before
                            // setSurfaceSource runs.
                            if (isVirtualStudioSlot(sourceListHolder.selectedIndex)) {
                                isSurfaceReady = true;
                            }
                            setSurfaceSource(sourceListHolder.selectedIndex, adapter.findSelectedItem());
                            hideSourceListView();
                        }

                    }
                } else {
                    // Confirming with nothing selected shows a toast and leaves the list open.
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
                LivePreviewController.getInstance().stopMonitor();
            }
        });
    }


    private void refreshModeSelect() {
        //设置选中的模式
        if (videoHolder != null) {
            SceneConfig sceneConfig = LivePreviewController.getInstance().getCurrentMode();
            if (sceneConfig != null) {
                HmLogger.logDebug(logTag, "setModeSelect:mode=" + sceneConfig.getCacheKey());
                // Grand mode and legacy mode keep separate mode adapters. Only the one for the
                // current mode gets the selected key.
                if (isGrandMode) {
                    videoHolder.getModeAdapter().setSelectedMode(sceneConfig.getCacheKey());
                } else {
                    videoHolder.getLegacyModeAdapter().setSelectedMode(sceneConfig.getCacheKey());
                }
            }
            // The levels are refreshed whenever videoHolder exists, even when there is no current
            // scene.
            setBgmLevel(true, -1);
            setLiveLevel(true, -1);
        }

    }


    /**
     * Sets up the settings panel: aspect radios, buttons, the camera settings panel, the file
     * strip and the USB picker.
     */
    private void initSourceSettings() {
        // Both axes take the vertical height dimension, so the settings display area is square.
        sourceSettingsHolder.displaySize.y = DensityUtils.getDimenPx(application, R.dimen.grand_pop_video_height_vertical);
        sourceSettingsHolder.displaySize.x = DensityUtils.getDimenPx(application, R.dimen.grand_pop_video_height_vertical);

        sourceSettingsHolder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Aspect changes are applied only in wx mode. In other modes, checking a radio
                // button changes nothing.
                if (!sourceSettingsHolder.wxMode) {
                    return;
                }
                int sourceId = sourceSettingsHolder.selectedIndex;
                // The slot index is checked against containerCount before sourceItems is indexed.
                // An out-of-range index or an empty slot leaves the radio change with no effect.
                if (sourceId >= 0 && sourceId < containerCount) {
                    SourceRecord source = sourceItems[sourceId];
                    if (source == null) {
                        return;
                    }
                    // A checked id other than the three known buttons leaves asp null, and the
                    // source is not touched.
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
                        source.setAspectRatioMode(asp);
                        // Without a running service, the aspect mode is stored on the record only,
                        // and it is neither applied nor saved.
                        SnService snService = SnApplication.getInstance().getSnService();
                        if (snService != null) {
                            // CodecBex sources go through a separate apply call. Saving is the
                            // same for both kinds.
                            if (source.getRealLoss() == SourceType.CodecBex) {
                                snService.applyAspectRatioBex(source.getTag(),asp);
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
                applySourceSettings(sourceSettingsHolder.selectedIndex);
                hideSourceSettings();

            }
        });
        sourceSettingsHolder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit button reopens the file picker with the paths currently selected in the
                // strip.
                addSourceFiles(sourceSettingsHolder.selectedIndex, sourceSettingsHolder.videoSettingsAdapter.getSelectedPaths());
            }
        });
        sourceSettingsHolder.deleteButton.findViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action 0 carries the slot index, not a SourceRecord.
                dispatchAction(0, sourceSettingsHolder.selectedIndex);
            }
        });
        sourceSettingsHolder.settingsState = new DriftSettingsPanel(application, anchorView);
        sourceSettingsHolder.settingsState.setListener(new DriftSettingsPanel.DriftActionListener() {
            @Override
            public void onReboot(CamInfo cameraInfo) {
                dispatchAction(2, cameraInfo);
            }

            @Override
            public void dismiss() {
                hideSourceSettings();
            }
        });

        // The file strip is 128dp high in grand mode and 72dp otherwise.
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
                // Clicks are ignored until a source is bound to the settings panel. The item data
                // is expected to be a String path.
                if (sourceSettingsHolder.source == null) {
                    return;
                }
                sourceSettingsHolder.videoSettingsAdapter.setSelectedPath(url);
                // Image sources switch by path. Other sources seek the service's playlist by
                // position, so the adapter order must match the service's file order.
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
        // The USB picker writes its summary into the settings title, which also opens the picker
        // when clicked.
        usbPickView.setSummaryView(sourceSettingsHolder.titleText);
        sourceSettingsHolder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (usbPickView != null) {
                    // The USB picker opens for the current source id with the panel's preview
                    // size.
                    usbPickView.show(sourceSettingsHolder.sourceId, sourceSettingsHolder.previewSize);
                }
            }
        });

    }


    private void setSeekFraction(SeekBar seekBar, float frac) {    //value 0 to 1
        // The product is truncated toward zero. With a max of 100, frac 0.257 gives progress 25.
        // The SeekBar clamps values outside its range.
        seekBar.setProgress((int) (frac * seekBar.getMax()));
    }


    private void setSeekCentered(SeekBar seekBar, float frac) {     //value -1 to 1
        // getMax() / 2 is integer division before the result widens to float. With a max of 100,
        // frac -1 gives 0, frac 0 gives 50 and frac 1 gives 100.
        float half = seekBar.getMax() / 2;
        seekBar.setProgress((int) (half + (frac * half)));
    }


    private String getCurrentMediaPath() {
        return LivePreviewController.getInstance().getPendingUrl();
    }

    /**
     * Wires the wx mini cancel and confirm buttons.
     */
    private void initWxMiniListeners() {
        sourceAddWxMiniHolder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling closes the view and also stops the RTMP input.
                hideWxMiniView();
                LivePreviewController.getInstance().stopRtmp();
            }
        });
        sourceAddWxMiniHolder.confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does nothing until a projection source exists, and the view stays open.
                // The restart flag is set before the source is assigned to the slot.
                if (LivePreviewController.getInstance().getProjectionSource() != null) {
                    LivePreviewController.getInstance().setPendingRestart(true);
                    setSurfaceSource(sourceAddWxMiniHolder.selectedIndex, LivePreviewController.getInstance().getProjectionSource());
                    hideWxMiniView();
                }
            }
        });
    }

    /**
     * Sets up teleprompter paging, refresh, and an empty item list that is filled later.
     */
    private void initTeleprompter() {
        teleprompterHolder.text.setMovementMethod(ScrollingMovementMethod.getInstance());
        teleprompterHolder.refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading state appears only when projection is available. Otherwise the
                // refresh click does nothing.
                if (LivePreviewController.getInstance().isProjectionAvailable()) {
                    teleprompterHolder.showLoading();
                }
            }
        });
        teleprompterHolder.left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prevTeleprompterPage();
            }
        });
        teleprompterHolder.right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextTeleprompterPage();
            }
        });
        teleprompterHolder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel returns from the content page to the list. It does not close the
                // teleprompter.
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
                ItemGroup group = (ItemGroup) data;
                if (view.getId() == R.id.item_layout) {
                    // Opening an item always starts at page 0.
                    openTeleprompterItem(group, 0);
                } else if (view.getId() == R.id.item_del) {
                    LivePreviewController.getInstance().onSourceNamed(group.getTitle());
                }
            }
        });

    }

    private void setProgressText(TextView label, SeekBar seekBar) {
        // The progress value is shown as a plain integer string.
        label.setText(seekBar.getProgress() + "");
    }

    /**
     * Reloads the background media picker from the device's image files, filtered to videos.
     */
    private void loadBgMediaList() {
        if (sourceAddVideoHolder != null) {
            // The picker is emptied at once, so old entries are not shown while the new list
            // loads.
            sourceAddVideoHolder.getVideoAdapter().setItems(new ArrayList<Object>());
        }
        // Builds the media list off the main thread and posts it back to the picker.
        new Thread() {
            @Override
            public void run() {
                // The scan runs on a worker thread. A null result or an inactive panel drops the
                // result without touching the UI.
                final List videos = VideoFileList.filterVideoFiles(FileUtils2.getImageFiles(SnApplication.getInstance().getApplicationContext()));
                if (videos == null) {
                    return;
                }
                if (!isActive) {
                    return;
                }
                // The handler is read into a local once, so it cannot change between the null
                // check and the post.
                Handler handler = uiHandler;
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The results are copied into a List<Object>, because setItems takes a
                            // list of Object.
                            List<Object> objs = new ArrayList<>();
                            objs.addAll(videos);
                            HmLogger.logDebug(logTag, "getBgMediaList:" + objs.size());
                            // The holder is read again on the UI thread, because it may have been
                            // cleared while the scan ran.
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
}

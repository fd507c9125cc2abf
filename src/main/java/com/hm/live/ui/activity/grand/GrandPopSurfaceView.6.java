package com.hm.live.ui.activity.grand;

import app.camera.util.LivePreviewController;
import android.graphics.Color;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.widgets.func.LiveAudioDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import app.stream.SourceRecord;

import app.config2.AppConfig;

import app.base2.AdapterViewHolder;

import org.json.JSONException;
import app.dispatch.FlagIndexListener;
import app.dispatch.FilterDialogHost;

import app.device2.DeviceCapability;
import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;
import app.listener.ActivityCallback;
import app.util2.DensityUtils;
import app.util3.AppUtils;
import util.LogUtils;
import app.config3.DirectorLayout;
import app.camera.util.ConfigManager;
import app.camera.util.PlayMode;
import app.stream.StreamSession;

public class GrandPopSurfaceView implements ActivityCallback, FlagIndexListener, FilterDialogHost {

    private static final String logTag = "GrandPopSurfaceView";
    // slot of the source the chroma key filter is applied to
    private static final int filterOffId = 0;

    View rootView;
    View mainPanel;
    View audioPanel;
    View filterPanel;
    View bgPanel;
    View logoPanel;
    View infoPanel;
    View maskView;

    LogoViewHolder logoHolder;
    AudioViewHolder audioHolder;
    VideoViewHolder videoHolder;
    BgViewHolder bgHolder;
    FilterViewHolder filterHolder;
    BgmViewHolder bgmHolder;
    SourceListViewHolder sourceListHolder;
    SourceAddWxMiniViewHolder sourceAddWxMiniHolder;
    VolumeSizeViewHolder volumeSizeHolder;
    SourcePlayHolder previewHolder;
    private WindowManager.LayoutParams mainParams;
    private WindowManager.LayoutParams leftParams;
    private WindowManager.LayoutParams bottomParams;
    private WindowManager.LayoutParams audioParams, bgParams, frameParams, backgroundParams, audioParams2;

    private WindowManager windowManager;

    SurfaceView mainSurfaceView;

    int surfaceWidth = 0, surfaceHeight = 0;
    long lastUpdateTime = 0L;
    DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    SourceRecord[] sourceItems;
    SurfaceView[] surfaceViews;
    Handler uiHandler;
    boolean isGrandMode;
    boolean usbAudioEnabled;

    int itemSpacing;
    int lastX;
    int displayMode;
    float contrastValue = 0f;
    float alpha = 0f;
    float downRawX = 0;
    float downRawY = 0;
    private SnApplication application;

    DirectorLayout imageParamsStore;

    private boolean isActive = false;

    View delayPanelView, audioView, filterView, filterPanelView, anchorView, bottomBar, promptView, sourceListView;

    static class LogoViewHolder extends AdapterViewHolder {

        @BindView(R.id.logo_recyclerview)
        RecyclerView logoRecyclerView;

        public LogoViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Both getters cast the same adapter. Calling the one that does not match the installed
         * adapter throws ClassCastException.
         */
        public VerticalGrandOsAdapter getLogoAdapter() {
            return (VerticalGrandOsAdapter) logoRecyclerView.getAdapter();
        }

        public GrandHorizontalOsAdapter getHorizontalAdapter() {
            return (GrandHorizontalOsAdapter) logoRecyclerView.getAdapter();
        }

    }

    private void initAudioPanel() {
        audioHolder.sizeBtn.setVisibility(View.VISIBLE);
        // Sound-card devices hide the source radio group and local volume controls, and show the
        // sound-card and live controls instead.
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
            // In blue mode the blue option takes the place of HDMI2.
            if(AppConfig.isBlueMode()){
                audioHolder.audioRbHdmi2.setVisibility(View.GONE);
                audioHolder.audioRbBlue.setVisibility(View.VISIBLE);
            }else{
                audioHolder.audioRbHdmi2.setVisibility(View.VISIBLE);
                audioHolder.audioRbBlue.setVisibility(View.GONE);
            }
        }
        // With USB enabled, both USB seek bars are shown but disabled.
        if (AppConfig.isUsbEnabled()) {
            audioHolder.volumeView2.setVisibility(View.VISIBLE);
            audioHolder.volumeView2.start();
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
                // Every source button passes the current local volume along with the new source.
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
                showBgmPicker(null);
            }
        });
        audioHolder.bgmPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected state means the track is currently playing. That value is passed to
                // playBgm first, and the button is then flipped to the opposite state.
                boolean isPlaying = view.isSelected();
                SnService snService = SnApplication.getInstance().getSnService();
                // Nothing happens unless a session tag is set, the service exists and the playlist
                // is not empty. The tag must be a StreamSession or the cast throws.
                if (audioHolder.bgmLayout.getTag() != null && snService != null && audioHolder.getBgmAdapter().getCount() > 0) {
                    snService.playBgm(((StreamSession)audioHolder.bgmLayout.getTag()).getId(), isPlaying);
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
                // Deleting also clears the saved play flag and playlist when config storage is
                // enabled.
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
                // Cycles through the play modes and wraps to 0. With three types the index goes 0,
                // 1, 2, 0.
                audioHolder.bgmTypeIndex = (audioHolder.bgmTypeIndex + 1) % audioHolder.bgmTypes.length;
                audioHolder.refreshBgmIcon();
                PlayMode bgmType = audioHolder.getCurrentBgmType();
                SnService snService = SnApplication.getInstance().getSnService();
                if (snService != null) {
                    snService.setBgmRandom(bgmType == PlayMode.random);
                    if(AppConfig.configEnabled){
                        ConfigManager.getInstance().setBgmType(bgmType);
                    }
                }
            }
        });
        audioHolder.bgmEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBgmPicker(audioHolder.getBgmAdapter().getItems());
            }
        });
        // The list starts empty and is filled by loadBgmList below.
        final GrandPopBgmListAdapter adapter = new GrandPopBgmListAdapter(application, new ArrayList<String>());
        audioHolder.bgmlistView.setAdapter(adapter);
        adapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                String filePath = (String) item;
                SnService snService = SnApplication.getInstance().getSnService();
                // Tapping the track that is already selected does not restart it.
                if (snService != null && !AppUtils.equalsNullSafe(filePath, audioHolder.getBgmAdapter().getSelectedPath())) {
                    snService.playBgmAt(position);
                }
            }
        });
        audioHolder.loadBgmList();
        refreshUi();
    }

    private void setOrRestore(int i) {
        LivePreviewController.getInstance().selectNextImage();
    }

    private void toggleUsbAudio(boolean store) {
        // The new state is the inverse of the current selection, so each call toggles USB audio.
        boolean checked = !audioHolder.audioUsbCheck.isSelected();
        int usbVolume = volumeSizeHolder.usbSeekbar.getProgress();
        applyAudioSelection(checked, usbVolume);
        // The choice is persisted only when the caller asks for it and config storage is enabled.
        if (store&&AppConfig.configEnabled){
            ConfigManager.getInstance().setUsbCheckedAndVolume(checked, usbVolume);
        }
    }

    private void removeSource(int index) {
        SnService snService = SnApplication.getInstance().getSnService();
        // The index must be within sourceItems. An empty slot or a missing service does nothing.
        SourceRecord sourceRecord = sourceItems[index];
        if (snService != null && sourceRecord != null) {
            snService.setCurrentSource(sourceRecord.getTag());
        }
    }

    private void refreshLogoAdapter() {
        if (logoHolder != null && logoHolder.logoRecyclerView.getAdapter()!=null) {
            // Adapters of any other type are left unrefreshed.
            if (logoHolder.logoRecyclerView.getAdapter() instanceof VerticalGrandOsAdapter) {
                logoHolder.getLogoAdapter().refreshItems();
            } else if (logoHolder.logoRecyclerView.getAdapter() instanceof GrandHorizontalOsAdapter) {
                logoHolder.getHorizontalAdapter().refreshItems();
            }
        }
    }

    private void initBgmPanel() {
        List<String> bgmList = new ArrayList<>();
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
                // Confirming with nothing selected only shows a toast.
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
                // Select-all is skipped when the list is empty.
                if (bgmHolder.getBgmAdapter().getItemCount() > 0) {
                    bgmHolder.getBgmAdapter().setSelectedFiles(bgmHolder.getBgmAdapter().getAllItems());
                }
            }
        });
        bgmHolder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeBgmPicker();
            }
        });
        bgmHolder.mediaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMediaPicker(MediaFilePickerView.MediaFileType.audio, -1);
            }
        });
    }

    private void applyBackground(String mediaFile) {
        LivePreviewController.getInstance().setUrlSource(mediaFile);
        if(AppConfig.configEnabled){
            ConfigManager.getInstance().setBgKey(mediaFile);
        }
    }

    private void updateBgPositions(List<String> list) {
        LivePreviewController.getInstance().updateBgPositions(list);
    }

    private void initBgPanel() {

        // In grand mode the tiles are portrait (72x128 dp) in 3 columns. Otherwise they are
        // landscape (128x72 dp) in 2 columns.
        int w = DensityUtils.dp2px(application, isGrandMode ? 72 : 128);
        int h = DensityUtils.dp2px(application, isGrandMode ? 128 : 72);
        final GrandPopBgAdapter bgAdapter = new GrandPopBgAdapter(application, bgHolder.bgList);
        bgAdapter.setItemSize(w, h);
        bgAdapter.setMargins(0, itemSpacing, 0, itemSpacing);
        // GridLayoutManager extends LinearLayoutManager, so the wider declared type still gives a
        // grid.
        LinearLayoutManager manager = new GridLayoutManager(application, isGrandMode ? 3 : 2);
        manager.setOrientation(RecyclerView.VERTICAL);
        manager.setRecycleChildrenOnDetach(true);

        bgHolder.recyclerView.setLayoutManager(manager);
        bgHolder.recyclerView.setAdapter(bgAdapter);
        bgAdapter.setSelectedPath(getCurrentMediaPath());
        bgAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int pos, Object obj) {
                if (view.getId() == R.id.item_layout) {
                    if (!bgAdapter.isEditMode()) {
                        selectBackground((String) obj);
                    }
                } else if (view.getId() == R.id.item_delete) {
                    // The item is removed from the backing list before the removal is notified, so
                    // the animation and the data agree. setItems then resyncs the adapter with the
                    // shortened list.
                    bgHolder.bgList.remove(pos);
                    bgHolder.getBgAdapter().notifyItemRemoved(pos);
                    bgHolder.getBgAdapter().setItems(bgHolder.bgList);
                    // Once two or fewer items remain, edit mode is turned off.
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
                // A long press enters edit mode only for items the adapter reports as deletable,
                // and only if edit mode is not already on.
                if (!bgAdapter.isEditMode() && GrandPopBgAdapter.isDeletable((String) obj)) {
                    bgAdapter.setEditMode(true);
                    bgHolder.updateTips();
                }
            }
        });
        bgHolder.tipsClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bgAdapter.setEditMode(false);
                // Positions are cleared into an empty list, and that empty list is then pushed as
                // the new order.
                List<String> selectedList = new ArrayList<>();
                clearBgPositions(selectedList);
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
                    // A grid allows dragging in all four directions, a list only up and down.
                    // Items that are not of the custom type get no flags and cannot be dragged.
                    dragFlags = GrandPopBgAdapter.isCustomType(viewHolder.getAdapterPosition()) ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0;
                }else{
                    dragFlags = GrandPopBgAdapter.isCustomType(viewHolder.getAdapterPosition()) ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0;
                }
                // Swipe flags are zero, which matches isItemViewSwipeEnabled returning false.
                return makeMovementFlags(dragFlags, 0);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder target) {
                // Moves are ignored outside edit mode, even though long-press drag is always
                // enabled.
                if(!bgAdapter.isEditMode())return false;
                int position_dragged = from.getAdapterPosition();
                int position_target = target.getAdapterPosition();
                // the first two items are fixed
                if(position_target<2)return false;
                moved=true;
                // Dragging shifts the item with adjacent swaps so the others keep their order. For
                // example, moving position 2 to 5 swaps (2,3), (3,4) and (4,5): the dragged item
                // ends at 5 and the old items 3 to 5 each move up one place.
                if (position_dragged < position_target) {
                    for (int i = position_dragged; i < position_target; i++) {
                        Collections.swap(bgHolder.bgList, i, i + 1);
                    }
                } else {
                    for (int i = position_dragged; i > position_target; i--) {
                        Collections.swap(bgHolder.bgList, i, i - 1);
                    }
                }
                // The backing list is already reordered here, so the notification only moves the
                // view and does not reload the items.
                bgHolder.getBgAdapter().notifyItemMoved(position_dragged, position_target);
                // The new order is pushed on every single move step, not only when the drag ends.
                updateBgPositions(getSelectedFiles());
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // When the drag ends (idle state), the adapter is resynced once from the reordered
                // list, and only if a move actually happened.
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    if(moved){
                        LogUtils.logDebug(logTag,"updateTouch");
                        bgAdapter.setItems(bgHolder.bgList);
                        moved=false;
                    }
                }
            }
        });

        ith.attachToRecyclerView(bgHolder.recyclerView);
        releaseMedia();
    }

    private void resetSourceItems(int index, List<String> list) {

        // An occupied slot is always released and emptied first. A null or empty list therefore
        // leaves the slot empty.
        if (sourceItems[index] != null) {
            releaseSource(index);
            resetSourceText(index);
            surfaceViews[index] = null;
            sourceItems[index] = null;
        }
        if (list != null && list.size() > 0) {
            dispatchSourceItems(index, list);
        }
    }

    private void initFilter(float w, float h, boolean isForce) {LogUtils.logDebug(logTag,"initFilter:w="+w+",h="+h);
        float cropWidth;
        float cropHeight;
        // stored crop size is used unless forced or not yet set
        if (!isForce&&filterHolder.filterState.getCropWidth()!=0&&filterHolder.filterState.getCropHeight()!=0) {
            cropWidth = scaleValue(filterHolder.filterState.getCropWidth(), surfaceWidth);
            cropHeight = scaleValue(filterHolder.filterState.getCropHeight(), surfaceHeight);
        } else {
            float[] sizes = computeVirtualSize();
            // If no size can be computed, the method returns before touching any control, the
            // overlay or the service.
            if (sizes == null) return;
            cropWidth = sizes[0];
            cropHeight = sizes[1];
        }
        float offsetX = scaleValue(filterHolder.filterState.getOffsetX(), surfaceWidth);
        float offsetY = scaleValue(filterHolder.filterState.getOffsetY(), surfaceHeight);
        // Any stored color other than Color.BLUE selects green.
        if(filterHolder.filterState.getColor()==Color.BLUE){
            filterHolder.filterGroup.check(R.id.pop_filter_rb_blue);
        }else{
            filterHolder.filterGroup.check(R.id.pop_filter_rb_green);
        }
        // The stored fractions are scaled to each bar's max and truncated. For example, max 100
        // and similarity 0.355 gives progress 35.
        filterHolder.filterSimilaritySeekbar.setProgress((int) (filterHolder.filterSimilaritySeekbar.getMax() * filterHolder.filterState.getSimilarity()));
        filterHolder.filterBlendSeekbar.setProgress((int) (filterHolder.filterBlendSeekbar.getMax() * filterHolder.filterState.getBlend()));
        filterHolder.filterSpillSeekbar.setProgress((int) (filterHolder.filterSpillSeekbar.getMax() * filterHolder.filterState.getSpill()));

        setSeekCentered(filterHolder.filterContrastSeekbar, filterHolder.filterState.getContrast());
        setSeekCentered(filterHolder.filterBrightnessSeekbar, filterHolder.filterState.getBrightness());
        setSeekCentered(filterHolder.filterGammaSeekbar, filterHolder.filterState.getGamma());
        // The check box first mirrors the stored state. Below, this decides whether the filter is
        // pushed again.
        filterHolder.filterCheck.setSelected(filterHolder.filterState.isChecked());
        if (uiHandler != null) {
            // Runs 100 ms later. When uiHandler is null, neither the overlay bounds nor the
            // service filter are updated.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The captured crop and offset values are assigned exactly once, so the
                    // anonymous Runnable can capture them.
                    filterHolder.overlay.setCropBounds(offsetX, offsetY, offsetX + cropWidth, offsetY + cropHeight);
                    clearOverlays();
                    // The filter is re-applied when it was not already checked, or always when
                    // forced.
                    if (!filterHolder.filterCheck.isSelected() || isForce) {
                        filterHolder.filterCheck.setSelected(true);
                        applyFilterToService();
                    }
                }
            }, 100);
        }
    }

    /**
     * Applies only to the source in slot filterOffId. It needs a service, a selected check box and
     * a non-null source tag, otherwise nothing happens.
     */
    private void applyFilterToService() {
        SnService snService = SnApplication.getInstance().getSnService();
        SourceRecord sourceRecord = sourceItems[filterOffId];
        if (sourceRecord != null) {
            String filterKey = sourceRecord.getTag();
            if (snService != null && this.filterHolder.filterCheck.isSelected() && filterKey != null) {
                snService.setFilter(filterKey, this.filterHolder.filterState);
                snService.applyFilter(filterKey);
                LogUtils.logDebug(logTag, "setFilter:" + this.filterHolder.filterState);
                // After applying, the parameters are read back from the service, so the local
                // state holds what the service actually uses.
                this.filterHolder.filterState.setParams(snService.getFilterParams(filterKey));
                LivePreviewController.getInstance().startVideoFilter(filterOffId, true);
                // The JSON is saved only when config storage is enabled and the layout needs the
                // virtual studio. A JSON error is printed and does not stop the filter.
                if (AppConfig.configEnabled && imageParamsStore.needsVirtualStudio()) {
                    try {
                        ConfigManager.getInstance().setVideoFilterJson(filterHolder.filterState.toJson());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}

package com.hm.live.ui.activity.grand;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import androidx.recyclerview.widget.RecyclerView;

import account.ItemGroup;
import app.base2.AdapterViewHolder;
import app.camera.util.ConfigManager;
import app.camera.util.LivePreviewController;
import app.camera.util.PlayMode;
import app.config2.AppConfig;
import app.config3.DirectorLayout;
import app.dispatch.FilterDialogHost;
import app.dispatch.FlagIndexListener;
import app.dispatch.ListenerRegistry;
import app.listener.ActivityCallback;
import app.listener.ConnectionManager;
import app.stream.OverlayItem;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.stream.UsbRecord;
import app.doodle.BitmapUtils;
import app.util3.AppUtils;
import app.util3.HmLogger;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrandPopSurfaceView implements ActivityCallback, FlagIndexListener, FilterDialogHost {
    private static final String logTag;
    private static final int containerCount;
    private static GrandPopSurfaceView instance;
    int displayMode;
    int initialX;
    int lastX;
    /**
     * Two fixed decimals with at least one integer digit, for example 3.14159 gives "3.14" and 0.5
     * gives "0.50".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#0.00");
    Point displaySize = new Point();
    View rootView;
    View mainPanel;
    MessageHolder messageHolder;
    View infoPanel;
    ToastHolder toastHolder;
    MiniMenuViewHolder miniMenuHolder;
    MainMenuHolder mainMenuHolder;
    SourceAddWxMiniViewHolder sourceAddWxMiniHolder;
    VolumeSizeViewHolder volumeSizeHolder;
    PreviewHolder previewHolder;
    View promptView;
    View delayPanelView;
    VideoViewHolder videoHolder;
    AudioViewHolder audioHolder;
    LogoViewHolder logoHolder;
    BgViewHolder bgHolder;
    FilterViewHolder filterHolder;
    TeleprompterHolder teleprompterHolder;
    SurfaceView[] surfaceViews;
    Point[] sourceSizes;
    SurfaceView mainSurfaceView;
    boolean isGrandMode;

    View sourceListView;
    SourceListViewHolder sourceListHolder;
    View filterPanelView;
    boolean pendingSwitch;
    View filterView;
    View filterPanel;
    View audioView;
    View bgView;
    int filterHeight = 0;
    float contrastValue = 0.0F;
    float alpha = 0.0F;
    SourceRecord[] sourceItems;
    Handler uiHandler;
    float downRawX = 0.0F;
    float downRawY = 0.0F;
    private WindowManager windowManager;
    private boolean isActive = false, surfaceBound = false, isSurfaceReady;
    private WindowManager.LayoutParams backgroundParams, mainParams, bottomParams, frameParams, leftParams, audioParams2;
    DirectorLayout imageParamsStore;
    private SnApplication application;

    public void updateUsbPaths(int id, List<UsbRecord> usbs) {
        if (volumeSizeHolder != null) {
            volumeSizeHolder.updateUsbPath(id, usbs);
        }
    }

    /**
     * Grand mode uses the vertical logo adapter, otherwise the horizontal one. Both are casts of
     * the same RecyclerView adapter. The service is told to remove the overlay only when the item
     * was selected and the adapter removal succeeded. An unselected item is removed locally only.
     */
    public void removeOverlayItem(String name) {
        SnService sn = SnApplication.getInstance().getSnService();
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

    /**
     * Needs both filterPanelView and videoHolder. For every container, the surface is attached
     * before it is sized and before its source item is updated.
     */
    public void refreshAllSurfaces() {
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

    /**
     * The watermark and its text are hidden while the virtual guide is open and shown otherwise.
     */
    public void updateWatermarkVisibility() {
        if (mainMenuHolder == null) {
            return;
        }
        if (LivePreviewController.getInstance().isVirtualGuideOpened()) {
            mainMenuHolder.watermark.setVisibility(View.GONE);
            mainMenuHolder.watermarkText.setVisibility(View.GONE);
        } else {
            mainMenuHolder.watermark.setVisibility(View.VISIBLE);
            mainMenuHolder.watermarkText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when the slot is already empty. applyFilter and resetSourceText run while the
     * slot still holds its record, before both arrays are cleared.
     */
    public void removeSourceAt(int index) {
        if (sourceItems[index] != null) {
            applyFilter(index);
            resetSourceText(index);
            surfaceViews[index] = null;
            sourceItems[index] = null;
        }
    }

    /**
     * Only while the delay panel is visible, and only the first name is loaded into the image.
     */
    public void onSourceInfo(SourceRecord record, SessionInfo info) {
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

    /**
     * Only acts with more than two entries and outside edit mode. Position 1 is never landed on: a
     * selection at 0 moves to 2. Selecting past the last entry only logs.
     */
    public void selectNextBg() {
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

    /**
     * Updates the first volume meter only while the audio view is visible.
     */
    public void setAudioVolume(boolean play, float per) {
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

    /**
     * Advances only while the panel and its content view are visible. It stops at the last item
     * without wrapping.
     */
    public void nextTeleprompterItem() {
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
                int next = (teleprompterHolder.currentIndex + 1);
                if (next < size) {
                    showTeleprompterItem(teleprompterHolder.content, next);
                }
            }
        }
    }

    /**
     * Same as setAudioVolume, but for the second volume meter.
     */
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

    /**
     * uiHandler is cleared first, so showFilterImage stops posting. Then both listener
     * registrations are dropped, the window views are removed, and the static instance is
     * released.
     */
    public void onDestroyView() {
        HmLogger.logDebug(logTag, "pop onDestroy");
        uiHandler = null;
        ConnectionManager.getInstance().unregister(this);
        ListenerRegistry.getInstance().unregister(this);
        closeWindow();
        instance = null;
    }

    public void onModeChanged() {
        refreshModeSelect();
    }

    /**
     * Rotations 0 and 180 count as vertical, 90 and 270 as horizontal. Any other value changes
     * nothing.
     */
    public void onScreenOrientationChange() {
        HmLogger.logDebug(logTag, "onSreenOrientationConfigChange");
        if (windowManager != null) {
            int orientation = windowManager.getDefaultDisplay().getRotation();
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

    /**
     * Must not be called after onDestroyView, which sets uiHandler to null.
     */
    @Override
    public void onConfigChanged() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                onScreenOrientationChange();
            }
        });
    }

    /**
     * Mirror of selectNextBg: a selection at 2 moves to 0, skipping position 1. A selection at 0
     * gives -1, which logs and stops.
     */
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

    /**
     * Steps back only while the previous index is within 0 and the item count.
     */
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
                if (pre >= 0) {
                    if (pre < size) {
                        showTeleprompterItem(teleprompterHolder.content, pre);
                    }
                }
            }
        }
    }

    /**
     * The arrays are kept by reference. addSurface and removeSourceAt later write into the
     * caller's arrays. surfaceBound is set before createView runs, and createView's result is
     * returned.
     */
    public boolean initSurfaces(SurfaceView[] views, SourceRecord[] sources, Point[] points, Class cla, boolean grand, DirectorLayout directorParams2) {
        sourceItems = sources;
        surfaceViews = views;
        sourceSizes = points;
        isGrandMode = grand;
        imageParamsStore = directorParams2;
        surfaceBound = true;
        return createView();
    }

    /**
     * The dialogType decides what params must be. Types 0 and 1 need an Integer index into
     * sourceItems, and type 3 needs a SourceRecord. Any other type only stores type and data,
     * without showing the prompt.
     */
    public void showPromptDialog(int dialogType, Object params) {
        HmLogger.logDebug(logTag, "showPrompt:" + dialogType);
        previewHolder.panel.setPromptType(dialogType);
        previewHolder.panel.setPromptData(params);
        String sourceName;
        if (dialogType == 0 || dialogType == 1) {
            // these types carry the index of the source to delete
            int index = (Integer) params;
            SourceRecord info = sourceItems[index];
            sourceName = info.getName2();
            // A null name shows as an empty string in the delete title.
            if (sourceName == null) {
                sourceName = "";
            }
            previewHolder.panel.setTitleText(application.getString(R.string.prompt_delete, sourceName));
            previewHolder.panel.setLeftText(R.string.cancel);
            previewHolder.panel.setRightText(R.string.confirm);
            previewHolder.panel.setRightVisible(View.GONE);
            previewHolder.panel.setLeftVisible(View.VISIBLE);
            promptView.setVisibility(View.VISIBLE);
        } else if (dialogType == 2) {
            previewHolder.panel.setTitleRes(R.string.drift_prompt_reboot);
            previewHolder.panel.setLeftText(R.string.cancel);
            previewHolder.panel.setRightText(R.string.confirm);
            previewHolder.panel.setRightVisible(View.GONE);
            previewHolder.panel.setLeftVisible(View.VISIBLE);
            promptView.setVisibility(View.VISIBLE);
        } else if (dialogType == 3) {
            SourceRecord info = (SourceRecord) params;
            previewHolder.panel.setTitleText(application.getString(R.string.prompt_delete, info.getName2()));
            previewHolder.panel.setLeftText(R.string.cancel);
            previewHolder.panel.setRightText(R.string.confirm);
            previewHolder.panel.setRightVisible(View.GONE);
            previewHolder.panel.setLeftVisible(View.VISIBLE);
            promptView.setVisibility(View.VISIBLE);
        } else if (dialogType == 6) {
            int res = AppConfig.isPremium() ? R.string.dlna_tryout_prompt1 : R.string.dlna_tryout_prompt;
            previewHolder.panel.setTitleRes(res);
            previewHolder.panel.setLeftVisible(View.GONE);
            previewHolder.panel.setLeftText(R.string.known);
            previewHolder.panel.setRightVisible(View.GONE);
            previewHolder.panel.setLeftVisible(View.VISIBLE);
            previewHolder.panel.setPromptType(dialogType);
            previewHolder.panel.setPromptData(params);
            promptView.setVisibility(View.VISIBLE);
        } else if (dialogType == 7) {
            previewHolder.panel.setTitleRes(R.string.dlna_tryout_over_prompt);
            previewHolder.panel.setLeftVisible(View.VISIBLE);
            previewHolder.panel.setLeftText(R.string.cancel);
            previewHolder.panel.setRightText(R.string.dlna_btn_open);
            previewHolder.panel.setRightVisible(View.GONE);
            promptView.setVisibility(View.VISIBLE);
        } else if (dialogType == 4) {
            int res = AppConfig.isPremium() ? R.string.dlna_tryout_prompt1 : R.string.dlna_tryout_prompt;
            previewHolder.panel.setTitleRes(res);
            previewHolder.panel.setLeftVisible(View.VISIBLE);
            previewHolder.panel.setLeftText(R.string.dlna_btn_tryout);
            previewHolder.panel.setRightText(R.string.dlna_btn_open);
            previewHolder.panel.setRightVisible(View.VISIBLE);
            previewHolder.panel.setThirdText(R.string.cancel);
            promptView.setVisibility(View.VISIBLE);
        } else if (dialogType == 5) {
            SnService sn = SnApplication.getInstance().getSnService();
            sourceName = null;
            if (sn != null) {
                sourceName = sn.getDlnaName();
            }
            // When there is no service or no DLNA name, the tip shows an empty name.
            sourceName = sourceName != null ? sourceName : "";
            previewHolder.panel.setTitleText(application.getString(R.string.dlna_use_tip, sourceName));
            previewHolder.panel.setLeftVisible(View.GONE);
            previewHolder.panel.setLeftText(R.string.known);
            previewHolder.panel.setRightVisible(View.GONE);
            promptView.setVisibility(View.VISIBLE);
        } else if (dialogType == 8) {
            previewHolder.panel.setTitleRes(R.string.toast_login_after);
            previewHolder.panel.setLeftVisible(View.VISIBLE);
            previewHolder.panel.setLeftText(R.string.cancel);
            previewHolder.panel.setRightText(R.string.login);
            previewHolder.panel.setRightVisible(View.GONE);
            promptView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ignored while inactive or after the handler is gone. Decoding and display run on uiHandler,
     * with 1024 * 1024 (1,048,576) passed to decodeBitmap as its size argument. A null path is
     * skipped.
     */
    @Override
    public void showFilterImage(String name, final String path) {
        if (isActive) {
            if (uiHandler != null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path != null) {
                            Bitmap b = BitmapUtils.decodeBitmap(path, 1024 * 1024);
                            if (filterHolder != null) {
                                filterHolder.over2Image.setImageBitmap(b);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * The message text is reset before the panel is hidden.
     */
    public void hideMainPanel() {
        if (mainPanel != null) {
            messageHolder.text.reset();
            mainPanel.setVisibility(View.GONE);
        }
    }

    public void refreshLogoList() {
        if (logoHolder == null) {
            return;
        }
        if (logoHolder.logoRecyclerView.getAdapter() != null) {
            if (isGrandMode) {
                logoHolder.getLogoAdapter().setRecords(getAvailableSources());
            } else {
                logoHolder.getHorizontalAdapter().setRecords(getAvailableSources());
            }
        }
    }

    public void refreshSourceList() {
        if (sourceListView.getVisibility() == View.VISIBLE) {
            sourceListHolder.getSourceAdapter().setItems(getSourceObjects());
        }
    }

    public void increaseBgmVolumeIfShown() {
        if (audioHolder != null) {
            if (audioHolder.isBgmShowing()) {
                audioHolder.increaseBgmVolume();
            }
        }
    }

    /**
     * Empties the filter container and returns the main view, but keeps the field set. Returns
     * null when there is none.
     */
    public SurfaceView removeMainSurface() {
        HmLogger.logDebug(logTag, "removeMainSurfaceView");
        if (mainSurfaceView != null) {
            SurfaceView result = mainSurfaceView;
            filterHolder.filterContainer.removeAllViews();
            return result;
        }
        return null;
    }

    /**
     * Negative indexes and a null list are ignored. An index with no entry resets the view to
     * "0/0". The tag is 1-based: index 2 of 5 items shows "3/5".
     */
    public void showTeleprompterItem(ItemGroup list, int index) {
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
            teleprompterHolder.tag.setText((index + 1) + "/" + count);
            teleprompterHolder.title.setText(info.getName());
            // Only non-blank url, cover and duration values become labels. With none, the label
            // row is hidden.
            List<String> labels = new ArrayList<>();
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
            // The side texts show the names of the previous and next entries, or nothing at either
            // end of the list.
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

    /**
     * Steps the local seekbar up by one and stops at its max. The service gets the new value only
     * when it exists and an audio session is selected. The seekbar still moves when the service is
     * missing.
     */
    public void increaseLocalVolume() {
        if (volumeSizeHolder != null) {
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
        if (infoPanel != null) {
            infoPanel.setVisibility(View.VISIBLE);
            toastHolder.text.setText(message);
        }
    }

    /**
     * The record is appended to the adapter's own list, and that list is passed back through
     * setRecords so the adapter takes in the change.
     */
    public void addOverlayItem(OverlayItem record) {
        if (record == null) {
            return;
        }
        if (isGrandMode) {
            logoHolder.getLogoAdapter().getRecords().add(record);
            logoHolder.getLogoAdapter().setRecords(logoHolder.getLogoAdapter().getRecords());
        } else {
            logoHolder.getHorizontalAdapter().getRecords().add(record);
            logoHolder.getHorizontalAdapter().setRecords(logoHolder.getHorizontalAdapter().getRecords());
        }
    }

    public void hideFilterPanel() {
        if (filterPanel != null) {
            filterPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Detaches every container's child views and hands back the first three surface views and
     * sizes in a map under "views" and "points", plus "mainView" when one exists. The object's own
     * references are cleared, and surfaceBound becomes false on both paths. Returns null when
     * initSurfaces never supplied the arrays.
     */
    public Map<String, Object> removeSurfaceViews() {
        HmLogger.logDebug(logTag, "removeSurfaceView");
        if (surfaceViews != null && sourceSizes != null) {
            if (videoHolder != null) {
                for (int i = 0; i < videoHolder.containers.length; i++) {
                    videoHolder.containers[i].removeAllViews();
                }
            }
            Map<String, Object> map = new HashMap<>();
            // Slots 0 to 2 are copied explicitly, so containerCount and the bound arrays must hold
            // at least three entries.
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
            // removeMainSurface leaves mainSurfaceView set, so it is cleared below, after the view
            // has been captured for the map.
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

    /**
     * sourceId is used directly as the slot index into the arrays from initSurfaces, so those must
     * be bound first. Each call stores a fresh Point of the given width and height. The UI is
     * refreshed only once isSurfaceReady is set.
     */
    public void addSurface(int sourceId, SourceRecord source, SurfaceView surfaceView, int width, int height) {
        HmLogger.logDebug(logTag, "addSurface:index=" + sourceId + ",w=" + width + ",h=" + height + ",isVirToFilter=" + isSurfaceReady);
        sourceItems[sourceId] = source;
        surfaceViews[sourceId] = surfaceView;
        sourceSizes[sourceId] = new Point();
        sourceSizes[sourceId].x = width;
        sourceSizes[sourceId].y = height;
        attachSurface(sourceId);
        updateSurfaceSize(sourceId);
        updateSourceItem(sourceId);
        if (isSurfaceReady) {
            refreshUi();
        }
    }

    public void hideInfoPanel() {
        if (infoPanel != null) {
            infoPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Steps down by one and stops at 0. Otherwise it behaves like increaseLocalVolume.
     */
    public void decreaseLocalVolume() {
        if (volumeSizeHolder != null) {
            if (volumeSizeHolder.localLayout.getVisibility() == View.VISIBLE) {
                int per = volumeSizeHolder.localSeekbar.getProgress();
                per = (per - 1);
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

    /**
     * Each orientation change puts the window back at x = 0 and the top margin. lastX and
     * displayMode mirror the new x and y.
     */
    public void changeOrientation(boolean isVertical) {
        if (!isActive) {
            return;
        }
        // The do/while(false) lets the null check leave with break.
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
                // updateViewLayout can throw when rootView is not attached. That is logged instead
                // of propagated.
                try {
                    windowManager.updateViewLayout(rootView, mainParams);
                } catch (Exception e) {
                    e.printStackTrace();
                    HmLogger.logError(logTag, "IllegalArgumentException: View not attached to window manager");
                }
            }
        } while (false);
    }

    /**
     * Acts only while the bgm list is shown. The picked file is removed from the adapter and
     * stored as the bgm path.
     */
    public void onBgmPicked(String newFile) {
        if (audioHolder != null) {
            if (audioHolder.isBgmShowing()) {
                audioHolder.getBgmAdapter().removeRecord(newFile);
                ConfigManager.getInstance().setBgmPath(newFile);
            }
        }
    }

    /**
     * Runs at most once per bgm-init flag. The flag is set before any restore work, so an early
     * return below still counts as done. USB must be enabled and the config loaded first.
     */
    public void restoreAudioState() {
        if (AppConfig.usbEnabled) {
            if (ConfigManager.getInstance().isConfigLoaded()) {
                if (ConfigManager.getInstance().isBgmInit()) {
                    return;
                }
                ConfigManager.getInstance().setBgmInit(true);

                boolean check = false;
                if (AppConfig.isUsbPresent()) {
                    volumeSizeHolder.usbSeekbar.setProgress(ConfigManager.getInstance().getUsbVolumeSize());
                    check = ConfigManager.getInstance().isUsbChecked();
                    if (check) {
                        HmLogger.logDebug(logTag, "ConfigHelper checkUsb");
                        applyUsbState(false);
                    }
                }
                audioHolder.bgmVolumeSeekBar.setProgress(ConfigManager.getInstance().getBgmVolumeSize());
                if (ConfigManager.getInstance().getBgmList() == null || ConfigManager.getInstance().getBgmList().size() <= 0) {
                    return;
                }
                final int position = ConfigManager.getInstance().indexOfBgm();
                final boolean play = ConfigManager.getInstance().isBgmPlay();
                audioHolder.showBgmList(ConfigManager.getInstance().getBgmList());
                final PlayMode type = ConfigManager.getInstance().getBgmType();
                int typeIndex = 0;
                boolean find = false;
                // typeIndex is the position of the saved play mode in bgmTypes, with 0 when it is
                // not found. For example, a mode at position 2 gives 2.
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
                    // The service calls run 50 ms later on uiHandler. Position 0 is never sent,
                    // and pausing uses the session stored as the bgm layout's tag.
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            HmLogger.logDebug(logTag, "ConfigHelper setBackegAudioRandomPlay:" + (type == PlayMode.random));
                            service.setRandomAudio(type == PlayMode.random);
                            HmLogger.logDebug(logTag, "ConfigHelper setBackegAudioPosition:" + position);
                            if (position != 0) {
                                service.setAudioPosition(position);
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

    /**
     * Defaults always come first, followed by the new items. newItems must not be null, because
     * its size is logged before any check.
     */
    public void updateBgList(List<String> newItems) {
        HmLogger.logDebug(logTag, "updateBgsList:" + newItems.size());
        if (bgHolder != null) {
            bgHolder.bgItems.clear();
            bgHolder.bgItems.addAll(GrandPopBgAdapter.getDefaultItems());
            bgHolder.bgItems.addAll(newItems);
            bgHolder.getBgAdapter().setItems(bgHolder.bgItems);
            bgHolder.updateTips();
        }
    }

    /**
     * The "none" entry clears the selection and stops playback. The pick entry opens the media
     * list. Any other path is played.
     */
    public void selectBgItem(String path) {
        if (GrandPopBgAdapter.isNone(path)) {
            bgHolder.getBgAdapter().setSelectedPath(null);
            stopPlayback();
            return;
        }
        if (GrandPopBgAdapter.isPickFromMedia(path)) {
            setMediaList(getMediaPaths());
            return;
        }
        playMediaPath(path);
    }

    /**
     * Both getters cast the same adapter. Callers must use the one matching the installed adapter:
     * vertical in grand mode, horizontal otherwise.
     */
    static class LogoViewHolder extends AdapterViewHolder {
        @BindView(R.id.logo_recyclerview)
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

}

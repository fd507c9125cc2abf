package com.hm.live.ui.activity.grand;

import app.camera.util.LivePreviewController;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;
import app.model3.AudioSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import app.stream.SourceRecord;

import app.stream.VideoFilterRecord;

import app.config2.AppConfig;

import app.base2.AdapterViewHolder;
import app.dispatch.FlagIndexListener;
import app.dispatch.FilterDialogHost;
import app.listener.ActivityCallback;
import app.util3.HmLogger;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.render.GlRenderThread;
import app.util2.DensityUtils;

/**
 * 
 * 主窗口 大屏界面
 *  
 *
 */
public class GrandPopSurfaceView implements ActivityCallback,FlagIndexListener,FilterDialogHost{
    private static final String logTag;
    private static final int filterOffId;
	private WindowManager.LayoutParams windowParams;
	
	float alpha = 0.0f;
	SourceRecord[] sourceItems;
	Point[] sourceSizes;
	SurfaceView[] surfaceViews;
	private SnApplication application;
	private boolean isSurfaceReady;
	boolean isShowing;
	int currentMode;
	//预览图的间距
	int itemSpacing;
	int maxWidth = 0;
	int filterHeight = 0;
	/**
	 * UI的遮罩
	 */
	View maskView,audioView,bottomBar, filterView, sourceListView,addVideoView,delayPanelView, anchorView,audioPanel,logoPanel,promptView,bgView;
	AudioViewHolder audioHolder;
	BgViewHolder bgHolder;
	MediaViewHolder mediaHolder;
	FilterViewHolder filterHolder;
	SourceListViewHolder sourceListHolder;
	SourceAddVideoViewHolder sourceAddVideoHolder;
	SourceAddWxMiniViewHolder sourceAddWxMiniHolder;
	SourceSettingsViewHolder sourceSettingsHolder;
	BgmViewHolder bgmHolder;
	TeleprompterHolder teleprompterHolder;
    GrandModePopDialog modePopDialog;
    View filterPanel,bgPanel;
    SurfaceModeDialog surfaceModeDialog;
    GrandUsbFZPickView usbPickView;

	/**
	 * 初始化各view
	 */
    private void initViews(){
        HmLogger.logDebug(logTag, "newViewHolder()");
        //预览图的间距
        itemSpacing = DensityUtils.dpToPx(application, 5.0F);
        //窗口
        createWindows();
        bindMenuListeners();
        setupControls();
        initBackgroundPanel();
        setupLogoList();
        initTeleprompter();

        bindCloseButton();
        initAudioPanel();



        bindFilterListeners();
        initAddVideoView();
        initSourceList();
        initWxMiniListeners();
        initSourceSettings();
        initMediaPanel();
        setupVolumeListeners();
        bindControllerListeners();


        showSourcePicker();
        bindSourceCallbacks();
        initFilterPanel();
        initOverlayPanel();

        refreshModeSelect();
        refreshLogoAdapter();
        //音频
        updateAudioViews();

        showMainMenu();
        initPreviewPanel();
        hideMainMenu();
    }
    private void showAudioView(){
	    GlRenderThread.onUiStop();
        hideAllPanels();
        audioView.setVisibility(View.VISIBLE);
        audioHolder.refreshBgmName();
    }
    /**
     * Returns a new list holding only the background paths that GrandPopBgAdapter reports as
     * deletable.
     */
    private ArrayList<String> getDeletablePaths() {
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
        selectCurrentMedia();
        bgView.setVisibility(View.VISIBLE);
    }
    private float divide(float a,float b){
        return a/b;
    }
    /**
     * A null path list gives the adapter an empty file list.
     */
    private void showAudioPanel(List<String> selectedPaths) {
        List<File> fileList = new ArrayList<>();
        if (selectedPaths != null) {
            for (String path : selectedPaths) {
                fileList.add(new File(path));
            }
        }
        bgmHolder.getBgmAdapter().setFiles(fileList);
        loadBgmList();
        audioPanel.setVisibility(View.VISIBLE);

    }
    /**
     * Progress as a fraction of max, e.g. 30 / 100 = 0.3; a max of 0 yields NaN.
     */
    private float progressRatio(SeekBar seekBar) {
        return Float.valueOf(seekBar.getProgress()) / Float.valueOf(seekBar.getMax());
    }


    /**
     * Unlike the other panels this resumes the render thread instead of stopping it. It marks the
     * surface not ready before syncing, and always opens in the non-overlay layout.
     */
    private void showFilterPanel() {
        isSurfaceReady = false;
        syncFilterFromService();
        GlRenderThread.onUiResume();
        setFilterMode(false);

        filterView.setVisibility(View.VISIBLE);
        attachMainSurfaceView();
    }
    /**
     * Maps the seekbar onto -1..1 around its midpoint. With max 100, half is 50, so progress 75
     * gives 0.5 and progress 0 gives -1. With an odd max such as 101, the top end gives 102 / 50 =
     * 1.02 after the shift. With max below 2, half is 0 and the result is Infinity or NaN.
     */
    private float centeredRatio(SeekBar seekBar) {
        int half = seekBar.getMax() / 2;
        return Float.valueOf(seekBar.getProgress() - half) / Float.valueOf(half);
    }

    private void selectBgImage(String path) {
        bgHolder.getBgAdapter().setSelectedPath(path);
        updateLogoPreview(path);
    }

    /**
     * Only the overlay branch recomputes the overlay layout and applies the virtual source;
     * switching back just toggles visibility.
     */
    private void setFilterMode(boolean showOverlay) {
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
        GlRenderThread.onUiStop();

        hideAllPanels();

        initBgmPanel();
        refreshLogoAdapter();
        bottomBar.setVisibility(View.VISIBLE);
    }
    /**
     * Null slots are skipped but still counted, so the result is an index into sourceItems; -1
     * when no tag matches.
     */
    private int indexOfSourceName(String name) {
        int index = 0;
        for (SourceRecord record : sourceItems) {
            if (record != null && AppUtils.equalsNullSafe(name, record.getTag())) {
                return index;
            }
            index++;
        }
        return -1;
    }
    /**
     * Does nothing while mediaHolder is null. Video, picture and image all list the video
     * adapter's items, audio lists the BGM items, and any other type gets an empty list. Only
     * picture carries the current selection over.
     */
    private void showMediaLayout(MediaFilePickerView.MediaFileType type, int position) {
        HmLogger.logDebug(logTag, "showMediaLayout:" + type + ",index=" + position);
        if (mediaHolder != null) {
            MediaViewHolder mVh = mediaHolder;
            mVh.position = position;
            List<File> allFiles = new ArrayList<>();
            if (type == MediaFilePickerView.MediaFileType.video || type == MediaFilePickerView.MediaFileType.picture || type == MediaFilePickerView.MediaFileType.image) {
                allFiles.addAll(sourceAddVideoHolder.getVideoAdapter().getItems());
            } else if (type == MediaFilePickerView.MediaFileType.audio) {
                allFiles.addAll(bgmHolder.getBgmAdapter().getItems());
            }
            mVh.mediaMode.setMediaType(type, allFiles);
            mVh.mediaMode.refresh();
            if (type == MediaFilePickerView.MediaFileType.picture) {
                mVh.mediaMode.setSelectedItems(sourceAddVideoHolder.getVideoAdapter().getSelectedPaths());
            }
            bgPanel.setVisibility(View.VISIBLE);
        }
    }
    private float multiply(float a,float b){
        return a*b;
    }
	/**
	 * Every show method calls this first so only one panel is visible. A new panel or dialog has
	 * to be added here, or it stays on screen when another opens.
	 */
	private void hideAllPanels() {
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
    private AudioSource getAudioSource(){
        return LivePreviewController.getInstance().getAudioChoice();
    }

	/**
	 * Converts the crop rect, minus the view padding, into fractions of maxWidth and filterHeight.
	 * With padding 10, left 60 and maxWidth 500, the left fraction is (60 - 10) / 500 = 0.1. These
	 * are float divisions, so a zero maxWidth or filterHeight gives Infinity or NaN rather than an
	 * exception.
	 */
	private void readFilterOverlay() {
		HmLogger.logDebug(logTag, "readFilterOverlay");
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
		return LivePreviewController.getInstance().toFloat(index);
	}

	/**
	 * Runs only when the filter slot has a size. The source rect is stored as fractions of
	 * overlay2's inner area (size minus padding on both sides). The main overlay keeps its stored
	 * destination left/top, and takes its width/height from the source fraction times the virtual
	 * size. readFilterOverlay then re-derives the destination fractions from that new rect.
	 */
	private void applyFilterOverlay() {
		if (sourceSizes[filterOffId] != null){
			int overlayPadding = filterHolder.overlay2.getPadding();
			int overlayWidth = filterHolder.overlay2.getWidth() - 2 * overlayPadding;
			int overlayHeight = filterHolder.overlay2.getHeight() - 2 * overlayPadding;
			RectF overlayRect = filterHolder.overlay2.getCropViewRect();

			float x1=overlayRect.left - (float)overlayPadding;
			float y1=overlayRect.top-(float)overlayPadding;
			float x2=overlayRect.right-(float)overlayPadding;
			float y2=overlayRect.bottom-(float)overlayPadding;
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
			float x1Per=multiply(filterHolder.filterState.getDstLeftPer(), maxWidth);
			float y1Per=multiply(filterHolder.filterState.getDstTopPer(), filterHeight);
			float[] wh=computeVirtualSize();
			float widthAbs=multiply(filterHolder.filterState.getSrcWidthPer(), wh[0]);
			float heightAbs=multiply(filterHolder.filterState.getSrcHeightPer(), wh[1]);
			float x2Per=x1Per+widthAbs;
			float y2Per=y1Per+heightAbs;
			filterHolder.overlay.setCropViewRect(x1Per, y1Per, x2Per, y2Per);
			readFilterOverlay();
		}
	}
    /**
     * 选择bg 图
     *
     * @param selectedPaths
     */
    private void showPictureChooser(List<String> selectedPaths) {
        loadBgMediaList();
        sourceAddVideoHolder.getVideoAdapter().setSelectedPaths(selectedPaths);
        sourceAddVideoHolder.getVideoAdapter().setMultiSelect(true);
        sourceAddVideoHolder.adapter = MediaFilePickerView.MediaFileType.picture;
        sourceAddVideoHolder.titleText.setText(R.string.toast_pick_bg_img_str);
        addVideoView.setVisibility(View.VISIBLE);
        sourceAddVideoHolder.videoConfirm.setText(R.string.confirm);
    }

    private void hideAudioPanel() {
		audioPanel.setVisibility(View.GONE);
	}
    /**
     * The seekbars are set first and the state is then read back from them, so the stored values
     * match the truncated integer positions rather than the raw defaults. Spill starts at one
     * tenth of its max.
     */
    private void syncFilterSeekbars() {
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
        applyFilterValues();
    }
    /**
     * 显示选择img文件
     */
    private void showImageChooser(int selIdx, List<String> selectedPaths) {
        loadBgMediaList();
        sourceAddVideoHolder.getVideoAdapter().setSelectedPaths(selectedPaths);
        sourceAddVideoHolder.getVideoAdapter().setMultiSelect(true);
        sourceAddVideoHolder.selectedIndex = selIdx;
        sourceAddVideoHolder.adapter = MediaFilePickerView.MediaFileType.image;
        sourceAddVideoHolder.titleText.setText(R.string.toast_pick_img_str);
        addVideoView.setVisibility(View.VISIBLE);
        sourceAddVideoHolder.videoConfirm.setText(R.string.confirm);
    }

    private void hideFilterView() {
	    filterView.setVisibility(View.GONE);
    }

    private void selectCurrentMedia() {
        bgHolder.getBgAdapter().setSelectedPath(getCurrentMediaPath());
    }

    /**
     * selIdx must be a valid index into sourceItems. The button reads confirm for an empty slot
     * and change-source for an occupied one.
     */
    private void showVideoChooser(int selIdx) {
		hideSourceListView();
		loadVideoList();
		sourceAddVideoHolder.adapter = MediaFilePickerView.MediaFileType.video;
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
     * No-op when the service is missing or the filter slot is empty. Otherwise it copies the
     * service's record for that source's tag and resizes the surface to the source's stored size,
     * so sourceSizes[filterOffId] must be set whenever sourceItems[filterOffId] is.
     */
    private void syncFilterFromService() {
        SnService service = SnApplication.getInstance().getSnService();
        if (service != null && sourceItems[filterOffId] != null) {
            VideoFilterRecord filterState = service.getFilterRecord(sourceItems[filterOffId].getTag());
            filterHolder.filterState.copyFrom(filterState);
            setSurfaceSize(sourceSizes[filterOffId].x, sourceSizes[filterOffId].y, false);
        }
    }

	/**
	 * 选择小程序源
	 * @param selIdx
	 */
	private void showWxMiniPicker(final int selIdx) {

        // Nothing opens without Wi-Fi. The slot index is stored before RTMP starts.
        if(LivePreviewController.getInstance().checkWifi()){
            hideSourceListView();
            sourceAddWxMiniHolder.selectedIndex = selIdx;
            delayPanelView.setVisibility(View.VISIBLE);
            //开始准备rtmp
            LivePreviewController.getInstance().startRtmp();
        }
	}

	/**
	 * Same slot rule as the video chooser: confirm for an empty slot, change-source otherwise.
	 */
	private void showSourceChooser(int selIdx) {
        sourceListHolder.getSourceAdapter().setItems(getSourceList());
		sourceListHolder.selectedIndex = selIdx;
		sourceListView.setVisibility(View.VISIBLE);
		if (sourceItems[selIdx] == null) {
			sourceListHolder.videoConfirm.setText(R.string.confirm);
		} else {
			sourceListHolder.videoConfirm.setText(R.string.pop_change_source);
		}
	}

	/**
	 * Only an occupied slot opens settings. The USB camera is loaded only when the config enables
	 * it and the slot's video source is a USB camera.
	 */
	private void showSourceSettings(int selIdx) {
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
        SnService service = SnApplication.getInstance().getSnService();
        if (service != null) {
            HmLogger.logDebug(logTag, "removeFilterParam");
			if (sourceItems[filterOffId] != null) {
				VideoFilterRecord dFilterState = new VideoFilterRecord();
				dFilterState.copyAdjustmentsFrom(filterHolder.filterState);
				filterHolder.filterState.copyFrom(dFilterState);
                applyFilterValues();
            }
        }
    }
    /**
     * 开启提词器
     */
    private void showTeleprompter() {
        GlRenderThread.onUiStop();

        hideAllPanels();
        filterPanel.setVisibility(View.VISIBLE);
        if (!teleprompterHolder.loading) {
            boolean isWebProjector = LivePreviewController.getInstance().isProjectionAvailable();
            LivePreviewController.getInstance().onDestroyed();
            if (isWebProjector) {
                teleprompterHolder.showLoading();
            } else {
                teleprompterHolder.hideLoading();
            }
        } else {
            teleprompterHolder.hideLoading();
        }
    }

	static class SourceAddVideoViewHolder extends AdapterViewHolder {

		/**
		 * 确定
		 */
		@BindView(R.id.confirm_btn)
		Button videoConfirm;

		/**
		 * 取消
		 */
		@BindView(R.id.cancel_btn)
		View videoCancel;

		/**
		 * 标题
		 */
		@BindView(R.id.title_text)
		TextView titleText;

		/**
		 * 去媒体库
		 */
		@BindView(R.id.media_btn)
		Button mediaBtn;

		/**
		 *  媒体文件列表
		 */
		@BindView(R.id.recycler)
		RecyclerView videoRecyclerView;
		/**
		 * 媒体类型
		 */
		public MediaFilePickerView.MediaFileType adapter = null;
		/**
         * 源列表点击索引
		 */
		public int selectedIndex;

		/**
		 * Assumes the recycler's adapter is a GrandPopSurfaceVideoAdapter; any other adapter fails
		 * the cast.
		 */
		public GrandPopSurfaceVideoAdapter getVideoAdapter() {
			return (GrandPopSurfaceVideoAdapter) videoRecyclerView.getAdapter();
		}

		public SourceAddVideoViewHolder(View itemView) {
			super(itemView);
		}
	}
	/**
	 * 媒体库资源
	 *
	 */
	static class MediaViewHolder extends AdapterViewHolder {

		MediaFilePickerView mediaMode;
		int position;
		public MediaViewHolder(View itemview){
			super(itemview);
		}
	}
}

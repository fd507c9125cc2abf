/*
 * Edits one video source's filter settings in a full-screen dialog with three pages. Page 1 holds
 * a blue or green color choice, three sliders, an AI toggle and an overlay whose crop rect is the
 * destination area. Page 2 holds an overlay on a background image that picks the source crop. Page
 * 3 holds a touch board whose strokes are kept per source tag. Every edit writes into the working
 * `settings` record, and saveFilterState pushes a copy to SnService, applies it and reads it back.
 * Callers should set the service before the source item, and set the source and dialog sizes
 * before show(); release() undoes the listener registration made in the constructor.
 */
package com.hm.live.ui.widgets.func;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.widgets.boardtouch.Grand2BoardTouchLayout;
import com.hm.live.ui.widgets.boardtouch.Grand2BoardTouchView;

import app.config2.AppConfig;
import app.config.ConfigRecord;
import app.config.ConfigRecordFactory;
import app.doodle.BitmapUtils;
import app.doodle.Stroke;
import app.doodle.TouchRecord;
import app.dispatch.FilterDialogHost;
import app.dispatch.ListenerRegistry;
import app.util3.HmLogger;
import app.stream.SourceRecord;
import app.stream.VideoFilterRecord;
import app.util2.DensityUtils;
import app.util2.LayoutSizing;
import app.util2.LiveUtils;
import app.util2.SourceHelper;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Registered with ListenerRegistry as a FilterDialogHost, which is how onPair reaches it.
 */
public class XiangXinVideoFilterDialog extends Dialog implements FilterDialogHost {

	private final static String TAG = XiangXinVideoFilterDialog.class.getName();

	/**
	 * Called from dismiss(), so it also runs on the cancel title and on the back key.
	 */
	public interface OnDismissListener {
		void onDismiss();
	}

	@BindView(R.id.radiogroup)
	RadioGroup mColorGroup;
	@BindView(R.id.seekbar_similarity)
	SeekBar mSimilaritySeekBar;
	@BindView(R.id.text_seekbar_similarity)
	TextView mSimilaritySeekBarTextView;
	@BindView(R.id.seekbar_blend)
	SeekBar mBlendSeekBar;
	@BindView(R.id.text_seekbar_blend)
	TextView mBlendSeekBarTextView;
	@BindView(R.id.container1)
	FrameLayout mContainer1;
	@BindView(R.id.overlayView1)
	VideoFileterOverlay mOverlayView1;
	@BindView(R.id.overlayView2)
	VideoFileterOverlay mOverlayView2;
	@BindView(R.id.page2_image)
	ImageView mPage2Image;
	@BindView(R.id.pop_board)
	Grand2BoardTouchLayout touchView;
	@BindView(R.id.ai_check)
	View mAICheck;
	@BindView(R.id.page2_layout) FrameLayout mPage2FrameLayout;
	@BindView(R.id.view_page_1) View mPage1;
	@BindView(R.id.view_page_2) View mPage2;
	@BindView(R.id.view_page_3) View mPage3;
	@BindView(R.id.fragment_layout) LinearLayout mFrameLayout;
	@BindView(R.id.bottom_view) FrameLayout mBottomView;
	@BindView(R.id.layout_seekbar_similarity) View mSimilarityLayout;
	@BindView(R.id.layout_seekbar_blend) View mBlendLayout;
	@BindView(R.id.layout_seekbar_transparency) View mTransparencyLayout;
	@BindView(R.id.btn_recover_seekbar) View mRecoverSeekBtn;
	@BindView(R.id.image_back1)
	ImageView mPage1ImageBack;
	@BindView(R.id.filter_layout_params0)
	View mFilterLayout1;
	@BindView(R.id.seekbar_transparency)
	SeekBar mTransparencySeekBar;
	@BindView(R.id.text_seekbar_transparency)
	TextView mTransparencySeekBarTextView;
	@BindView(R.id.title_cancel) TextView mTitleCancel;
	@BindViews({ R.id.board_size0, R.id.board_size1,R.id.board_size2 })View[] over3Sizes;
	@BindView(R.id.page_layout) FrameLayout mPageLayout;
	@BindView(R.id.out_layout) View mOutLayout;
	@BindView(R.id.pop_overlay3_image) ImageView over3Image;
	@BindView(R.id.pop_overlay3_image_layout) FrameLayout over3layout;

	/**
	 * Drawn strokes per source tag. They are stored on each touch-up, dropped by removeFilter, and
	 * cleared in release().
	 */
	Map<String, TouchRecord> records = new HashMap<>();

	/**
	 * Rendered bitmap of each entry in records, under the same tag; these are recycled in
	 * release().
	 */
	Map<String, Bitmap> bitmaps = new HashMap<>();

	/**
	 * x is the dialog width and y is that width scaled by SourceHelper for the orientation. Every
	 * Dst fraction in settings is relative to this size.
	 */
	Point displaySize = new Point();
	/**
	 * Tag of the current source. While it is null, saveFilterState and notifyFilterChanged do
	 * nothing.
	 */
	String currentKey = null;
	int sourceWidth;
	int sourceHeight;
	SnService snService;
	/**
	 * Working filter record. setSourceItem replaces it with the service's stored record or a new
	 * default, or sets it to null when there is no source item.
	 */
	VideoFilterRecord settings = new VideoFilterRecord();
	private Handler handler;
	SourceRecord sourceItem;
	DecimalFormat decimalFormat = new DecimalFormat("#0.00");

	boolean vertical;
	private int containerHeight = 0;
	int width;
	int bottomHeight;
	OnDismissListener dismissListener;
	/**
	 * Page 2 background image. This dialog owns it and recycles it when it is replaced.
	 */
	Bitmap sourceBitmap;

	public XiangXinVideoFilterDialog(Context context)
	{
		this(context, false);
	}

	/**
	 * ButterKnife.bind must run before any bound view is touched. The layout comes from
	 * getLayoutRes, which chooses by AppConfig.IS_V88 and orientation.
	 */
	public XiangXinVideoFilterDialog(Context context, boolean vertical) {
		super(context, R.style.DefaultFullDialogUnDimTheme);
		this.vertical = vertical;
		this.width = DensityUtils.getDimension(getContext(), vertical ? R.dimen.video_filter_dialog_width_vertical
				: R.dimen.video_filter_dialog_width);
		handler = new Handler();
		View view = LayoutInflater.from(context).inflate(getLayoutRes(), null);
		setContentView(view);
		ButterKnife.bind(this, view);
		getWindow().setGravity(Gravity.CENTER);
		// This registration stays until release() is called.
		ListenerRegistry.getInstance().register(this);

		// With a max of 1000, progress is per-mille of the stored fraction; a transparency of 0.67
		// becomes progress 670.
		mBlendSeekBar.setMax(1000);
		mSimilaritySeekBar.setMax(1000);
		mTransparencySeekBar.setMax(1000);

		mOverlayView2.setRange(DensityUtils.dpToPx(context, 15));
		mOverlayView2.setThisPadding(DensityUtils.dpToPx(context, 10));

		mOverlayView1.setAllowZoom(false);
		mOverlayView1.setAllScaleZoom(true);
		if (AppConfig.shouldHideOverlayDim()) {
			mOverlayView1.setDimmedColor(0x00000000);
		}

		mOverlayView2.setAllowZoom(true);
		mOverlayView2.setAllScaleZoom(false);
		mOverlayView2.setAllowCenterDrag(false);
		mOverlayView2.setGridColor(0xffffff00);
		mOverlayView2.setDimmedColor(0x00000000);

		// Nothing is saved here: no listeners are attached yet, and snService and currentKey are
		// still unset.
		setSeekBarFraction(mSimilaritySeekBar, VideoFilterRecord.DEFAULT_SIMILARITY);
		setSeekBarFraction(mBlendSeekBar, VideoFilterRecord.DEFAULT_BLEND);
		setSeekBarFraction(mTransparencySeekBar, 0.67f);

		updateSeekBarText(mSimilaritySeekBarTextView, mSimilaritySeekBar);
		updateSeekBarText(mBlendSeekBarTextView, mBlendSeekBar);
		updateSeekBarText(mTransparencySeekBarTextView, mTransparencySeekBar);

		// The listener also fires when initFilter calls check(), so loading settings saves them as
		// well.
		mColorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override public void onCheckedChanged(RadioGroup group,int checkedId) {
				settings.setColor(getSelectedColor());
				saveFilterState();
			}
		});

		// The crop rect is turned into display fractions before it is pushed.
		mOverlayView1.setOverlayViewChangeListener(new overlay.OverlayViewChangeListener() {
			@Override public void onCropRectChanged(RectF rect) {
				syncOverlay1Rect();
				saveFilterState();
			}
		});

		mOverlayView2.setOverlayViewChangeListener(new overlay.OverlayViewChangeListener() {
			@Override public void onCropRectChanged(RectF rect) {
				syncOverlay2Rect();
				saveFilterState();
			}
		});

		// Only user drags write settings. Programmatic setProgress calls (initFilter,
		// recoverSeekBars, the +/- buttons) only refresh the text, so those callers sync on their
		// own.
		mSimilaritySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override public void onProgressChanged(SeekBar seekBar,int progress,boolean fromUser) {
				updateSeekBarText(mSimilaritySeekBarTextView, seekBar);
				if (fromUser) {
					syncSimilarity();
					saveFilterState();
				}
			}

			@Override public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		mBlendSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override public void onProgressChanged(SeekBar seekBar,int progress,boolean fromUser) {
				updateSeekBarText(mBlendSeekBarTextView, seekBar);
				if (fromUser) {
					syncBlend();
					saveFilterState();
				}
			}

			@Override public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		mTransparencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override public void onProgressChanged(SeekBar seekBar,int progress,boolean fromUser) {
				updateSeekBarText(mTransparencySeekBarTextView, seekBar);
				if (fromUser) {
					syncTransparency();
					saveFilterState();
				}
			}

			@Override public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		// getAiFilter() is null unless AppConfig.IS_V88 is set; while it is null, initFilter sets
		// the checkbox from the source's stored settings.
		ConfigRecord configRecord = getAiFilter();
		if (configRecord != null) {
			mAICheck.setSelected(getAiFilter().isAICheck());
		}
		// The config record, when there is one, and settings both get the new flag.
		// saveFilterState takes the flag from the view itself.
		mAICheck.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				boolean newStatue = !v.isSelected();
				mAICheck.setSelected(newStatue);
				if (getAiFilter() != null) {
					getAiFilter().setAICheck(newStatue);
				}
				settings.setAiFilter(newStatue);
				if (newStatue) {
					// The color choice is hidden while the AI filter is on, but it keeps its
					// layout space.
					mColorGroup.setVisibility(View.INVISIBLE);
				} else {
					mColorGroup.setVisibility(View.VISIBLE);
				}
				saveFilterState();
			}
		});

		// The size buttons line up by index with Stroke.BRUSH_SIZES, so BRUSH_SIZES needs at least as many
		// entries as over3Sizes. The button whose size equals DEFAULT_STROKE_WIDTH starts selected.
		for(int i=0;i<over3Sizes.length;i++){
			// Marks only the clicked button selected and sends the brush size at its index to the
			// board.
			over3Sizes[i].setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					for(int j=0;j<over3Sizes.length;j++){
						View view1 = over3Sizes[j];
						if (view1 == v) {
							view1.setSelected(true);
							touchView.setSize(Stroke.BRUSH_SIZES[j]);
						} else {
							view1.setSelected(false);
						}
					}
				}
			});
			if(Stroke.BRUSH_SIZES[i] == Stroke.DEFAULT_STROKE_WIDTH){
				over3Sizes[i].setSelected(true);
			}
		}
		// Each touch-up stores a new record and bitmap under currentKey, replacing any earlier
		// entry, and saves so the drawing is applied at once.
		touchView.setiTouchBoard(new Grand2BoardTouchView.TouchListener() {
			@Override public void onTouchUp() {
				TouchRecord record = new TouchRecord();
				record.copySize(touchView.getTouchBoard().getRecord());
				putRecord(currentKey, record);
				putBitmap(currentKey, record.toBitmap());
				saveFilterState();
			}

			@Override public void onTouchMove() {
			}

			@Override public void onTouchDown() {
			}
		});
		if(vertical){
			mPage1ImageBack.setImageResource(R.drawable.os_draw_bak_v);
		}
		// false leaves mPageLayout's width unchanged and only computes displaySize and the
		// container heights.
		applyWidth(false);
	}

	/**
	 * onPair only accepts images while page 2 is showing.
	 */
	private boolean isPage2Visible(){
		return mPage2.getVisibility()== View.VISIBLE;
	}
	/**
	 * The view's selected state is what saveFilterState stores as the AI flag.
	 */
	public boolean isAiChecked() {
		return mAICheck.isSelected();
	}
	@Override
	@OnClick(R.id.title_cancel)
    public void cancel(){
        dismiss();
    }
	@OnClick(R.id.btn_recover_seekbar)
    public void clickRecoverS(){
		recoverSeekBars();
	}
	private void removeBitmap(String tag){
		bitmaps.remove(tag);
	}
	private void putBitmap(String tag,Bitmap bitmap){
		bitmaps.put(tag,bitmap);
	}
	private Bitmap getBitmap(String tag){
		return bitmaps.get(tag);
	}
	private void removeRecord(String tag){
		records.remove(tag);
	}
	private void putRecord(String tag,TouchRecord record){
		records.put(tag,record);
	}
	private TouchRecord getRecord2(String tag){
		return records.get(tag);
	}
	/**
	 * Drops both the strokes and the bitmap for the tag. The caller must save for the change to
	 * reach the service.
	 */
	public void removeFilter(String tag){
		removeRecord(tag);
		removeBitmap(tag);
	}
	/**
	 * Takes ownership of data. The previous image is recycled first, so nothing else should still
	 * hold it.
	 */
	public void setBackgroundBitmap(Bitmap data){
		if (this.sourceBitmap != null && !this.sourceBitmap.isRecycled()) {
			this.sourceBitmap.recycle();
		}
		this.sourceBitmap = data;
		if (mPage2Image != null) {
			mPage2Image.setImageBitmap(data);
		}
	}

	/**
	 * Ignored unless the dialog is showing on page 2. Decoding and display run through the
	 * handler, which is bound to the looper of the thread that built the dialog; a null path is
	 * skipped.
	 */
	@Override public void onPair(final String token,final String imagePath) {
		if (!isShowing() || !isPage2Visible()) {
			return;
		}
		handler.post(new Runnable() {
			@Override public void run() {
				if(imagePath != null){
					Bitmap bitmap = BitmapUtils.decodeSampled(imagePath, 1024 * 1024);
					setBackgroundBitmap(bitmap);
				}
			}
		});
	}

	public void setOnDismissListener(OnDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	/**
	 * The listener runs before the window closes.
	 */
	@Override public void dismiss() {
		if (this.dismissListener != null) {
			this.dismissListener.onDismiss();
		}
		super.dismiss();
	}

	@Override public void onBackPressed() {
		dismiss();
	}

	/**
	 * After this the dialog no longer gets onPair, and every stored stroke and bitmap is gone.
	 */
	public void release() {
		ListenerRegistry.getInstance().unregister(this);
		records.clear();
		LiveUtils.recycleBitmaps(bitmaps);
		bitmaps.clear();
	}

	/**
	 * Does nothing when both values are unchanged; otherwise it resizes the page layout and
	 * recomputes every derived size.
	 */
	public void setSize(int width, int bottomHeight) {
		if (this.width != width || bottomHeight != this.bottomHeight) {
			this.width = width;
			this.bottomHeight = bottomHeight;
			HmLogger.logDebug(TAG, "width=" + width + ",bottomHeight=" + bottomHeight);
			applyWidth(true);
		}
	}
	int bottomWidth;
	/**
	 * w2 sets the bottom view's width. A bottomWidth of 0 leaves that width as the layout defines
	 * it.
	 */
	public void setSizeWithBottom(int w, int w2, int h2) {
		if (width != w || bottomHeight != h2|| bottomWidth != w2) {
			this.width = w;
			bottomHeight = h2;
			bottomWidth = w2;
			HmLogger.logDebug(TAG, "width=" + width + ",bottomWidth=" + w2+ ",bottomHeight=" + h2);
			applyWidth(true);
		}
	}
	private void applyWidth(boolean apply) {
		if (apply) {
			mPageLayout.getLayoutParams().width = width;
		}
		updateLayoutParams();
	}

	/**
	 * The overlay padding is taken off before scaling and added back, so only the inner area
	 * scales and the padding on both sides keeps its full size.
	 */
	private void updateLayoutParams() {
		displaySize.x = getWidth();
		if (vertical) {
			displaySize.y = (int) SourceHelper.scaleHeightPx(getWidth());
		} else {
			displaySize.y = (int) SourceHelper.scaleWidthPx(getWidth());
		}

		if (vertical) {
			int p = mOverlayView1.getPadding() * 2;
			containerHeight = (int) SourceHelper.scaleHeightPx(getWidth() - p) + p;
		} else {
			int p = mOverlayView1.getPadding() * 2;
			containerHeight = (int) SourceHelper.scaleWidthPx(getWidth() - p) + p;
		}

		mContainer1.getLayoutParams().height = containerHeight;
		mBottomView.getLayoutParams().height = bottomHeight;
		if (bottomWidth != 0) {
			mBottomView.getLayoutParams().width = bottomWidth;
		}
	}

	public void setSnService(SnService snService) {
		this.snService = snService;
	}

	/**
	 * Call setSnService first, or the stored settings can't be loaded and defaults are used. A
	 * null item keeps the old currentKey but nulls settings.
	 */
	public void setSourceItem(SourceRecord sourceItem) {
		this.sourceItem = sourceItem;
		if (sourceItem != null) {
			currentKey = sourceItem.getTag();
			settings = null;
			if (snService != null) {
				settings = snService.getVideoFilter(sourceItem.getTag());
			}
			if (settings == null) {
				settings = new VideoFilterRecord();
			}
		} else {
			settings = null;
		}
	}

	/**
	 * initFilter and the page layouts divide by these values, so set them before show().
	 */
	public void setSourceSize(int w, int h) {
		HmLogger.logDebug(TAG, "setSourceWH:" + w + "X" + h);
		this.sourceHeight = h;
		this.sourceWidth = w;
	}

	/**
	 * Copies into the current record instead of replacing it; a null argument resets to defaults.
	 */
	public void setSettings(VideoFilterRecord settings) {
		if (settings == null) {
			settings = new VideoFilterRecord();
		}
		this.settings.copyFrom(settings);
	}

	/**
	 * Always opens on page 1, then loads settings into the controls.
	 */
	@Override public void show() {
		super.show();
		noMore();
		initFilter(sourceWidth, sourceHeight);
	}
	/**
	 * setProgress from code doesn't trigger a save, so the defaults are written into settings by
	 * hand.
	 */
	private void recoverSeekBars(){
		setSeekBarFraction(mSimilaritySeekBar, VideoFilterRecord.DEFAULT_SIMILARITY);
		setSeekBarFraction(mBlendSeekBar, VideoFilterRecord.DEFAULT_BLEND);
		setSeekBarFraction(mTransparencySeekBar, 0.67f);
		if (snService != null && settings != null && currentKey != null) {
				settings.setSimilarity(VideoFilterRecord.DEFAULT_SIMILARITY);
				settings.setBlend(VideoFilterRecord.DEFAULT_BLEND);
				settings.setTransparency(0.67f);
		}
		saveFilterState();
	}
	/**
	 * Truncates: 0.67f times 1000 gives progress 670.
	 */
	private void setSeekBarFraction(SeekBar seekBar, float f){
		seekBar.setProgress((int) (f * seekBar.getMax()));
	}
	private void updateSeekBarText(TextView textView, SeekBar seekBar) {
		textView.setText(seekBar.getProgress() + "" );
	}
	
	private void syncSimilarity() {
		settings.setSimilarity(getFraction(mSimilaritySeekBar));
	}
	private void syncBlend() {
		settings.setBlend(getFraction(mBlendSeekBar));
	}
	private void syncTransparency() {
		settings.setTransparency(getFraction(mTransparencySeekBar));
	}

	/**
	 * Progress 670 of 1000 gives 0.67.
	 */
	private float getFraction(SeekBar seekBar) {
		return Float.valueOf(seekBar.getProgress()) / Float.valueOf(seekBar.getMax());
	}

	@OnClick(R.id.overlayView1_zoom_in) public void zoomIn() {
		mOverlayView1.zoomIn();
	}

	@OnClick(R.id.overlayView1_zoom_out) public void zoomOut() {
		mOverlayView1.zoomOut();
	}

	/**
	 * Each click moves one step of 1/1000 and stops at the ends, so no save happens at a limit.
	 */
	@OnClick(R.id.layout_seekbar_similarity_zoom_in) public void zoomInSimilarity() {
		if (mSimilaritySeekBar.getProgress() < mSimilaritySeekBar.getMax()) {
			mSimilaritySeekBar.setProgress(mSimilaritySeekBar.getProgress() + 1);
			syncSimilarity();
			saveFilterState();
		}
	}

	@OnClick(R.id.layout_seekbar_similarity_zoom_out) public void zoomOutSimilarity() {
		if (mSimilaritySeekBar.getProgress() > 0) {
			mSimilaritySeekBar.setProgress(mSimilaritySeekBar.getProgress() - 1);
			syncSimilarity();
			saveFilterState();
		}
	}

	@OnClick(R.id.layout_seekbar_blend_zoom_in) public void zoomInBlend() {
		if (mBlendSeekBar.getProgress() < mBlendSeekBar.getMax()) {
			mBlendSeekBar.setProgress(mBlendSeekBar.getProgress() + 1);
			syncBlend();
			saveFilterState();
		}
	}

	@OnClick(R.id.layout_seekbar_blend_zoom_out) public void zoomOutBlend() {
		if (mBlendSeekBar.getProgress() > 0) {
			mBlendSeekBar.setProgress(mBlendSeekBar.getProgress() - 1);
			syncBlend();
			saveFilterState();
		}
	}

	@OnClick(R.id.layout_seekbar_transparency_zoom_in) public void zoomInTransparency() {
		if (mTransparencySeekBar.getProgress() < mTransparencySeekBar.getMax()) {
			mTransparencySeekBar.setProgress(mTransparencySeekBar.getProgress() + 1);
			syncTransparency();
			saveFilterState();
		}
	}

	@OnClick(R.id.layout_seekbar_transparency_zoom_out) public void zoomOutTransparency() {
		if (mTransparencySeekBar.getProgress() > 0) {
			mTransparencySeekBar.setProgress(mTransparencySeekBar.getProgress() - 1);

			syncTransparency();
			saveFilterState();
		}
	}

	private float divide(float a, float b) {
		return a / b;
	}

	private float scale(float f, float b) {
		return b * f;
	}

	// Fits the source aspect ratio into the display area.
	private float[] computeImageSize() {
		float sw = displaySize.x;
		float sh = divide(sourceHeight, sourceWidth) * sw;
		if (!(sh <= displaySize.y)) {
			sh = displaySize.y;
			sw = divide(sourceWidth, sourceHeight) * sh;
		}
		return new float[] { sw, sh };
	}

	// Stores the first overlay's crop rect as fractions of the display size.
	private void syncOverlay1Rect() {
		RectF userRect = mOverlayView1.getCropViewRect();
		int p = mOverlayView1.getPadding();

		float left1 = userRect.left - p;
		float top1 = userRect.top - p;
		float right1 = userRect.right - p;
		float bottom1 = userRect.bottom - p;
		float leftPer = divide(left1, displaySize.x);
		float topPer = divide(top1, displaySize.y);
		float widthPer = divide(right1 - left1, displaySize.x);
		float heightPer = divide(bottom1 - top1, displaySize.y);
		settings.setDstLeftPer(leftPer);
		settings.setDstTopPer(topPer);
		settings.setDstWidthPer(widthPer);
		settings.setDstHeightPer(heightPer);
	}

	/**
	 * Source fractions are relative to the overlay's inner area, its width and height minus
	 * padding on both sides.
	 */
	private void syncOverlay2Rect() {
		int p = mOverlayView2.getPadding();
		int w = mOverlayView2.getWidth();
		int h = mOverlayView2.getHeight() - 2 * p;
		RectF userRect = mOverlayView2.getCropViewRect();
		float left1 = userRect.left - p;
		float top1 = userRect.top - p;
		float right1 = userRect.right - p;
		float bottom1 = userRect.bottom - p;

		float leftPer = divide(left1, w - 2 * p);
		float topPer = divide(top1, h);
		float widthPer = divide(right1 - left1, w - 2 * p);
		float heightPer = divide(bottom1 - top1, h);

		settings.setSrcLeftPer(leftPer);
		settings.setSrcTopPer(topPer);
		settings.setSrcWidthPer(widthPer);
		settings.setSrcHeightPer(heightPer);

		// Re-apply the first overlay's bounds and store them again.
		float left = scale(settings.getDstLeftPer(), displaySize.x);
		float top = scale(settings.getDstTopPer(), displaySize.y);
		float[] sizes = computeImageSize();
		float width1 = scale(settings.getSrcWidthPer(), sizes[0]);
		float height1 = scale(settings.getSrcHeightPer(), sizes[1]);
		mOverlayView1.setCropBounds(left, top, left + width1, top + height1);
		syncOverlay1Rect();
	}

	/**
	 * The dialog width set by the constructor or the size setters.
	 */
	private int getWidth() {
		return width - 0;
	}

	/**
	 * Any selection other than rb_blue counts as green.
	 */
	private int getSelectedColor() {
		if (mColorGroup.getCheckedRadioButtonId() == R.id.rb_blue) {
			return Color.BLUE;
		} else {
			return Color.GREEN;
		}
	}

	/**
	 * Null unless AppConfig.IS_V88 is set; otherwise the shared record for this orientation.
	 */
	private ConfigRecord getAiFilter() {
		if (AppConfig.IS_V88) {
			if (vertical) {
				return ConfigRecordFactory.getInstance().getVertical();
			} else

			{return ConfigRecordFactory.getInstance().getHorizontal();}
		} else {
			return null;
		}
	}

	private int getLayoutRes() {
		if (AppConfig.IS_V88) {
			if (vertical) {
				return R.layout.view_dialog_fc_filtervideo_vertical_xiangxin_v88;
			} else {
				return R.layout.view_dialog_fc_filtervideo_xiangxin_v88;
			}
		} else {
			if (vertical) {
				return R.layout.view_dialog_fc_filtervideo_vertical_xiangxin;
			} else {
				return R.layout.view_dialog_fc_filtervideo_xiangxin;
			}
		}
	}

	/**
	 * A zero Dst width or height means no area is stored, so the source is fitted into the display
	 * as in computeImageSize. Otherwise the stored fractions are scaled.
	 */
	private void initFilter(float sw, float sh) {
		HmLogger.logDebug(TAG, "initFilter:w=" + sw + ",h=" + sh);
		float w, h;
		if (settings.getDstWidthPer() == 0 || settings.getDstHeightPer() == 0) {
			w = displaySize.x;
			h = divide(sh, sw) * w;
			if (!(h <= displaySize.y)) {
				h = displaySize.y;
				w = divide(sw, sh) * h;
			}
		} else {
			w = scale(settings.getDstWidthPer(), displaySize.x);
			h = scale(settings.getDstHeightPer(), displaySize.y);
		}
		final float myw = w;
		final float myh = h;
		float left = scale(settings.getDstLeftPer(), displaySize.x);
		float top = scale(settings.getDstTopPer(), displaySize.y);

		// Set before the color, whose change listener saves the checkbox state.
		if (getAiFilter() == null) {
			mAICheck.setSelected(settings.isAiFilter());
		}
		if (settings.getColor() == Color.BLUE) {
			mColorGroup.check(R.id.rb_blue);
		} else {
			mColorGroup.check(R.id.rb_green);
		}
		// From code, so these don't write settings back through the listeners.
		mSimilaritySeekBar.setProgress((int) (mSimilaritySeekBar.getMax() * settings.getSimilarity()));
		mBlendSeekBar.setProgress((int) (mBlendSeekBar.getMax() * settings.getBlend()));
		mTransparencySeekBar.setProgress((int) (mTransparencySeekBar.getMax() * settings.getTransparency()));
		// The crop bounds are applied after 200 ms and then saved; recover1 relies on this save
		// too.
		handler.postDelayed(new Runnable() {
			@Override public void run() {
				mOverlayView1.setCropBounds(left, top, left + myw, top + myh);
				syncOverlay1Rect();
				saveFilterState();
			}
		}, 200);
	}

	/**
	 * A new record is pushed instead of settings itself. It gets the AI flag from the view and the
	 * drawn bitmap for the key, or null. Reading back afterwards makes settings match what the
	 * service holds.
	 */
	private void saveFilterState() {
		if (snService != null && settings != null && currentKey != null) {

			VideoFilterRecord record = new VideoFilterRecord();
			record.copyFrom(settings);
			record.setAiFilter(isAiChecked());

			Bitmap bitmap = getBitmap(currentKey);
			record.setBitmap(bitmap);
			snService.setVideoFilter(currentKey, record);
			snService.applyVideoFilter(currentKey);
			settings.copyFrom(snService.getVideoFilter(currentKey));
		}
	}

	/**
	 * Fits the source into the display minus overlay padding by comparing aspect ratios. For
	 * 600x338 with padding 10, the limit is 580x318. A 1920x1080 source has ratio 1.778, which is
	 * not above 1.824, so the result is 318 high and 565.3 wide.
	 */
	private void updatePage2Layout() {
		if (displaySize != null) {
			Point point = new Point();
			point.x = sourceWidth;
			point.y = sourceHeight;
			int p = mOverlayView2.getPadding();
			int maxWidth = displaySize.x - 2 * p;
			int maxHeight = displaySize.y - 2 * p;
			float fw;
			float fh;
			if (Float.valueOf(point.x) / Float.valueOf(point.y) > Float.valueOf(maxWidth) / Float.valueOf(maxHeight)) {
				fw = maxWidth;
				fh = Float.valueOf(point.y) / Float.valueOf(point.x) * fw;
			} else {
				fh = maxHeight;
				fw = Float.valueOf(point.x) / Float.valueOf(point.y) * fh;
			}

			FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) mPage2Image.getLayoutParams();
			imageParams.width = (int) fw;
			imageParams.height = (int) fh;
			mPage2Image.setLayoutParams(imageParams);
			// The overlay is the image plus padding on each side.
			FrameLayout.LayoutParams overlayParams = (FrameLayout.LayoutParams) mOverlayView2.getLayoutParams();
			overlayParams.width = (int) fw + 2 * p;
			overlayParams.height = (int) fh + 2 * p;
			mOverlayView2.setLayoutParams(overlayParams);

			final float left = scale(settings.getSrcLeftPer(), fw);
			final float top = scale(settings.getSrcTopPer(), fh);
			final float width = scale(settings.getSrcWidthPer(), fw);
			final float height = scale(settings.getSrcHeightPer(), fh);

			// Bounds are set 100 ms later from the Src fractions of the fitted image size.
			handler.postDelayed(new Runnable() {
				@Override public void run() {
					mOverlayView2.setCropBounds(left, top, left + width, top + height);
				}
			}, 100);
		}
	}

	@OnClick(R.id.more)
	public void more() {
		showPage2Mode(true);
	}
	@OnClick(R.id.safe)
	public void safe() {
		showPage3Mode(true);
	}
	@OnClick(R.id.no_more)
	public void noMore() {
		showPage2Mode(false);
	}
	@OnClick(R.id.back3)
	public void back3(){
		showPage3Mode(false);
	}
	/**
	 * Clearing the Dst fractions makes initFilter treat the area as unset and fit the source
	 * again; its delayed step saves the result.
	 */
	@OnClick(R.id.recover_1)
	public void recover1(){
		settings.setDstLeftPer(0);
		settings.setDstTopPer(0);
		settings.setDstHeightPer(0);
		settings.setDstWidthPer(0);

		initFilter(sourceWidth, sourceHeight);
	}
	/**
	 * Clears the drawing for this source; the save then sends a null bitmap.
	 */
	@OnClick(R.id.recover_3)
	public void recover3(){
		touchView.clearBoard();
		if(currentKey != null){
			removeFilter(currentKey);
		}
		saveFilterState();
	}

	/**
	 * Resets the source crop to the full frame, saves it, then lays out page 2 again and asks the
	 * service to refresh.
	 */
	@OnClick(R.id.recover_2)
	public void recover2(){
		settings.setSrcTopPer(0);
		settings.setSrcLeftPer(0);
		settings.setSrcHeightPer(1);
		settings.setSrcWidthPer(1);
		saveFilterState();
		updatePage2Layout();
		notifyFilterChanged();
	}
	/**
	 * The parameter area stays visible either way.
	 */
	private void showPage2Mode(boolean show){
		if(show){
			mPage1.setVisibility(View.GONE);
			mPage2.setVisibility(View.VISIBLE);
			mPage3.setVisibility(View.GONE);
			mFilterLayout1.setVisibility(View.VISIBLE);
			updatePage2Layout();
			notifyFilterChanged();
		}else{
			mFilterLayout1.setVisibility(View.VISIBLE);
			mPage1.setVisibility(View.VISIBLE);
			mPage2.setVisibility(View.GONE);
			mPage3.setVisibility(View.GONE);
		}
	}
	/**
	 * updatePage2Layout must run first: page 3 is sized from the image size it stores in
	 * mPage2Image's layout params.
	 */
	private void showPage3Mode(boolean show){
		if(show){
			mPage3.setVisibility(View.VISIBLE);
			mPage2.setVisibility(View.GONE);
			mPage1.setVisibility(View.GONE);
			updatePage2Layout();
			notifyFilterChanged();
			updatePage3Layout(mPage2Image.getLayoutParams().width,mPage2Image.getLayoutParams().height);
		}else{
			mPage3.setVisibility(View.GONE);
			mPage2.setVisibility(View.GONE);
			mPage1.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * The crop size is the parent size times the Src fractions; 565x318 at 0.5 each gives 282x159.
	 * That size is fitted by LayoutSizing.fitSize into the dialog width and 200 dp (vertical) or
	 * 150 dp tall.
	 */
	private void updatePage3Layout(int parentWidth,int parentHeight){
		int w = (int) (parentWidth * settings.getSrcWidthPer());
		int h = (int) (parentHeight * settings.getSrcHeightPer());
		Point point = new Point(w, h);
		final float allowedWidth = getWidth();
		final float allowedHeight = DensityUtils.dpToPx(getContext(), vertical ? 200 : 150);
		Point destPoint = new Point();
		destPoint.x = (int) allowedWidth;
		destPoint.y = (int) allowedHeight;
		point = LayoutSizing.fitSize(point, destPoint);
		over3layout.getLayoutParams().width = point.x;
		over3layout.getLayoutParams().height = point.y;
		over3layout.setLayoutParams(over3layout.getLayoutParams());

		// The board is sized to the fitted area, then cleared and reloaded with this source's
		// saved strokes.
		touchView.getTouchBoard().setScreenWidth(point.x);
		touchView.getTouchBoard().setScreenHeight(point.y);
		touchView.clearBoard();
		touchView.getTouchBoard().getRecord().copyStrokes(getRecord2(currentKey));

		// Shows the part of the background image that the Src fractions select.
		Bitmap bitmap = BitmapUtils.cropBitmap(sourceBitmap, settings.getSrcLeftPer(),
				settings.getSrcTopPer(), settings.getSrcWidthPer(), settings.getSrcHeightPer());
		over3Image.setImageBitmap(bitmap);
	}
	/**
	 * Asks the service to refresh without saving anything new.
	 */
	private void notifyFilterChanged(){
		if(snService !=  null && currentKey != null){
			snService.refreshVideoFilter(currentKey);
		}
	}
}

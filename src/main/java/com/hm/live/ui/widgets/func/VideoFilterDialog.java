/*
 * Edits one source's video filter record: key color, similarity, blend and spill, then contrast,
 * brightness and gamma, plus two crop rectangles, one placing the source in the output preview and
 * one clipping part of the source. Each control change runs an apply method that writes into the
 * shared `filter` record, and saveFilter then pushes that record to SnService under the item's tag
 * and reloads the stored copy. Callers set the service, the filter item and the video size before
 * show(), because show runs initFilter, which reads the service's record and restores the controls
 * and output crop from it. The size setters recompute `screenSize`, which every percentage
 * conversion divides or multiplies by. onPair, from the host interface this dialog registers,
 * fills the second page's image with a decoded snapshot while that page is showing.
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
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.service.SnService;

import overlay.OverlayViewChangeListener;

import java.text.DecimalFormat;

import app.stream.SourceRecord;
import app.stream.VideoFilterRecord;

import app.config2.AppConfig;

import app.dispatch.ListenerRegistry;
import app.dispatch.FilterDialogHost;

import app.util2.SourceHelper;
import app.doodle.BitmapUtils;
import app.util2.DensityUtils;

import app.util3.HmLogger;

public class VideoFilterDialog extends Dialog implements FilterDialogHost {
    private static final String TAG = VideoFilterDialog.class.getName();
    /**
     * Preview size in px: x is the dialog width and y is derived from it in updateLayoutSizes; the
     * output crop is stored as fractions of this size.
     */
    Point screenSize = new Point();
    /**
     * Working record that every control writes into; setFilterItem replaces it and sets it to null
     * when the item is null, and saveFilter refills it from the service after each save.
     */
    VideoFilterRecord filter = new VideoFilterRecord();
    /**
     * Formats centered values with two decimals, so -0.5 is shown as "-0.50".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#0.00");
    @BindView(R.id.bottom_view)
    FrameLayout mBottomView;
    @BindView(R.id.view_page_1)
    View mPage1;
    @BindView(R.id.view_page_2)
    View mPage2;
    @BindView(R.id.layout_seekbar_blend)
    View mBlendLayout;
    @BindView(R.id.layout_seekbar_spill)
    View mSpillLayout;
    @BindView(R.id.layout_seekbar_similarity)
    View mSimilarityLayout;
    @BindView(R.id.layout_seekbar_contrast)
    View mContrastLayout;
    @BindView(R.id.layout_seekbar_brightness)
    View mBrightnessLayout;
    @BindView(R.id.layout_seekbar_gamma)
    View mGammaLayout;
    @BindView(R.id.filter_layout_params0)
    View mFilterLayout1;
    @BindView(R.id.filter_layout_params1)
    View mFilterLayout2;
    @BindView(R.id.image_back1)
    ImageView mPage1ImageBack;

    @BindView(R.id.seekbar_blend)
    SeekBar mBlendSeekBar;
    @BindView(R.id.seekbar_spill)
    SeekBar mSpillSeekBar;
    @BindView(R.id.seekbar_similarity)
    SeekBar mSimilaritySeekBar;
    @BindView(R.id.seekbar_contrast)
    SeekBar mContrastSeekBar;
    @BindView(R.id.seekbar_brightness)
    SeekBar mBrightnessSeekBar;
    @BindView(R.id.seekbar_gamma)
    SeekBar mGammaSeekBar;

    @BindView(R.id.text_seekbar_blend)
    TextView mBlendSeekBarTextView;
    @BindView(R.id.text_seekbar_spill)
    TextView mSpillSeekBarTextView;
    @BindView(R.id.text_seekbar_similarity)
    TextView mSimilaritySeekBarTextView;
    @BindView(R.id.text_seekbar_contrast)
    TextView mContrastSeekBarTextView;
    @BindView(R.id.text_seekbar_brightness)
    TextView mBrightnessSeekBarTextView;
    @BindView(R.id.text_seekbar_gamma)
    TextView mGammaSeekBarTextView;
    @BindView(R.id.fragment_layout)
    FrameLayout mFrameLayout;
    @BindView(R.id.page2_image)
    ImageView mPage2Image;
    @BindView(R.id.page_layout)
    FrameLayout mPageLayout;
    @BindView(R.id.radiogroup)
    RadioGroup mColorGroup;
    @BindView(R.id.btn_recover_seekbar)
    View mRecoverSeekBtn;
    @BindView(R.id.overlayView1)
    VideoFileterOverlay mOverlayView1;
    @BindView(R.id.overlayView2)
    VideoFileterOverlay mOverlayView2;

    @BindView(R.id.container1)
    FrameLayout mContainer1;
    @BindView(R.id.page2_layout)
    FrameLayout mPage2FrameLayout;
    @BindView(R.id.out_layout)
    View mOutLayout;
    @BindView(R.id.title_cancel)
    TextView mTitleCancel;

    int height;
    /**
     * Preview width in px, first read from a dimension resource and later replaced by setWidth or
     * setSize.
     */
    int width;
    int outHeight;
    int outWidth;
    int bottomHeight;
    /**
     * Source video size, used only for its aspect ratio when fitting previews.
     */
    int videoHeight;
    int videoWidth;
    SnService snService;
    SourceRecord item;
    boolean vertical;
    /**
     * Height given to mContainer1: the scaled preview height plus the overlay padding on both
     * sides.
     */
    private int containerHeight = 0;

    public interface DismissListener {
        /**
         * 控件不显示时调用
         */
        void onDismiss();
    }

    /**
     * Called only from cancel; back press and a direct dismiss() skip it.
     */
    DismissListener dismissListener;

    public VideoFilterDialog(Context context) {
        this(context, false);
    }

    public VideoFilterDialog(Context context, boolean vertical) {
        super(context, R.style.DefaultFullDialogUnDimTheme);
        this.vertical = vertical;
        // Portrait and landscape use separate width resources.
        width = DensityUtils.getDimensionPx(getContext(), vertical ? R.dimen.video_filter_dialog_width_vertical : R.dimen.video_filter_dialog_width);
        View view = LayoutInflater.from(context).inflate(getLayoutRes(), null);
        setContentView(view);
        // Binding needs the content view to be set first, and every view used below depends on it.
        ButterKnife.bind(this, view);
        getWindow().setGravity(Gravity.CENTER);
        // Registers the dialog so onPair calls reach it; unregister() undoes this and is not
        // called by dismiss.
        ListenerRegistry.getInstance().register(this);

        // Similarity, blend and spill map 0..1000 to 0..1, giving steps of 0.001.
        final int mseekBarMax = 1000;
        mBlendSeekBar.setMax(mseekBarMax);
        mSimilaritySeekBar.setMax(mseekBarMax);
        mSpillSeekBar.setMax(mseekBarMax);
        // Centered bars run 0..200, so progress 100 is zero and each step is 0.01 in the -1..1
        // range.
        final int mseekBarMax200 = 200;
        mContrastSeekBar.setMax(mseekBarMax200);
        mBrightnessSeekBar.setMax(mseekBarMax200);
        mGammaSeekBar.setMax(mseekBarMax200);
        mOverlayView2.setRange(DensityUtils.dp2px(context, 15f));
        mOverlayView2.setThisPadding(DensityUtils.dp2px(context, 10f));
        mOverlayView1.setAllowZoom(false);
        mOverlayView1.setAllScaleZoom(true);
        if (AppConfig.isV20()) {
            mOverlayView1.setDimmedColor(0);
        }
        mOverlayView2.setAllowZoom(true);

        mOverlayView2.setAllScaleZoom(false);
        mOverlayView2.setAllowCenterDrag(false);
        mOverlayView2.setGridColor(0xFFFFFF00);
        mOverlayView2.setDimmedColor(0);

        // Spill starts at 0.1, which is progress 100 out of 1000.
        setSeekBarFraction(mSimilaritySeekBar, VideoFilterRecord.DEFAULT_SIMILARITY);
        setSeekBarFraction(mBlendSeekBar, VideoFilterRecord.DEFAULT_BLEND);
        setSeekBarFraction(mSpillSeekBar, 0.1f);
        showProgressValue(mSimilaritySeekBarTextView, mSimilaritySeekBar);
        showProgressValue(mBlendSeekBarTextView, mBlendSeekBar);
        showProgressValue(mSpillSeekBarTextView, mSpillSeekBar);
        setSeekBarCenter(mContrastSeekBar, 0);
        setSeekBarCenter(mBrightnessSeekBar, 0);
        setSeekBarCenter(mGammaSeekBar, 0);
        showFormattedValue(mContrastSeekBarTextView, mContrastSeekBar);
        showFormattedValue(mBrightnessSeekBarTextView, mBrightnessSeekBar);
        showFormattedValue(mGammaSeekBarTextView, mGammaSeekBar);
        // RadioGroup.check in initFilter also fires this when the selection changes, so restoring
        // the color saves as well.
        mColorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                filter.setColor(getBlendColor());
                saveFilter();
            }
        });
        mOverlayView1.setOverlayViewChangeListener(new OverlayViewChangeListener() {
            @Override
            public void onCropRectChanged(RectF rect) {
                applyCropOverlay1();
                saveFilter();
            }
        });
        mOverlayView2.setOverlayViewChangeListener(new OverlayViewChangeListener() {
            @Override
            public void onCropRectChanged(RectF rect) {
                applyCropOverlay2();
                saveFilter();
            }
        });
        // The label always updates, but the filter is written only for user drags; programmatic
        // setProgress from initFilter, recoverSeekBars and the step buttons refreshes the label
        // alone.
        mSimilaritySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showProgressValue(mSimilaritySeekBarTextView, seekBar);
                if (fromUser) {
                    applySimilarity();
                    saveFilter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mBlendSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showProgressValue(mBlendSeekBarTextView, seekBar);
                if (fromUser) {
                    applyBlend();
                    saveFilter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mSpillSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showProgressValue(mSpillSeekBarTextView, seekBar);
                if (fromUser) {
                    applySpill();
                    saveFilter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mContrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showFormattedValue(mContrastSeekBarTextView, seekBar);
                if (fromUser) {
                    applyContrast();
                    saveFilter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mBrightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showFormattedValue(mBrightnessSeekBarTextView, seekBar);
                if (fromUser) {
                    applyBrightness();
                    saveFilter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mGammaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showFormattedValue(mGammaSeekBarTextView, seekBar);
                if (fromUser) {
                    applyGamma();
                    saveFilter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        if (vertical && !AppConfig.isV20()) {
            mPage1ImageBack.setImageResource(R.drawable.os_draw_bak_v);
        }
        // Passing false only computes sizes and leaves the page layout width as inflated.
        updatePageWidth(false);
    }

    private boolean isPage2Visible() {
        return mPage2.getVisibility() == View.VISIBLE;
    }

    /**
     * Example: progress 250 of 1000 gives blend 0.25.
     */
    private void applyBlend() {
        filter.setBlend(getProgressRatio(mBlendSeekBar));
    }

    /**
     * Example: progress 150 of 200 gives brightness 0.5.
     */
    private void applyBrightness() {
        filter.setBrightness(getCenteredRatio(mBrightnessSeekBar));
    }

    private void applyContrast() {
        filter.setContrast(getCenteredRatio(mContrastSeekBar));
    }

    // Stores the output crop rectangle as fractions of the preview size
    private void applyCropOverlay1() {
        // The crop rect is in overlay coordinates, which include the padding; subtracting it gives
        // preview coordinates. Example: padding 10, left 110 and screenSize.x 400 give 100 / 400 =
        // 0.25.
        RectF cropBounds = mOverlayView1.getCropViewRect();
        int padding = mOverlayView1.getPadding();
        float left = cropBounds.left - padding;
        float top = cropBounds.top - padding;
        float right = cropBounds.right - padding;
        float bottom = cropBounds.bottom - padding;
        float realLeftMargin = left;
        float realTopMargin = top;
        // Width and height are unchanged by the padding shift because both edges move by the same
        // amount.
        float realWidth = right - left;
        float realHeight = bottom - top;

        float leftPercent = divide(realLeftMargin , screenSize.x);
        float topPercent = divide(realTopMargin , screenSize.y);
        float widthhPercent = divide(realWidth , screenSize.x);
        float heightPercent = divide(realHeight , screenSize.y);

        filter.setDstLeftPer(leftPercent);
        filter.setDstTopPer(topPercent);
        filter.setDstWidthPer(widthhPercent);
        filter.setDstHeightPer(heightPercent);
    }

    // Stores the source clip rectangle and resizes the output crop to match it
    private void applyCropOverlay2() {
        int padding = mOverlayView2.getPadding();
        // w and h are the image area inside the padding, which updatePage2Layout sized to the
        // fitted source preview. Example: overlay width 376 with padding 10 gives w 356.
        int w = mOverlayView2.getWidth() - padding * 2;
        int h = mOverlayView2.getHeight() - padding * 2;
        RectF cropBounds = mOverlayView2.getCropViewRect();
        float left = cropBounds.left - padding;
        float top = cropBounds.top - padding;
        float right = cropBounds.right - padding;
        float bottom = cropBounds.bottom - padding;
        float leftPer = divide(left, w);
        float topPer = divide(top, h);
        float width = right - left;
        float height = bottom - top;
        float widthPer = divide(width, w);
        float heightPer = divide(height, h);
        filter.setSrcLeftPer(leftPer);
        filter.setSrcTopPer(topPer);
        filter.setSrcWidthPer(widthPer);
        filter.setSrcHeightPer(heightPer);
        // Keeps the output crop's top-left at its stored position but resizes it to the clipped
        // fraction of the fitted video size. Example: source width fraction 0.5 and fitted width
        // 400 give a 200 px wide output crop.
        float defLeftMargin = multiply(filter.getDstLeftPer(), screenSize.x);
        float defTopMargin = multiply(filter.getDstTopPer(), screenSize.y);

        float defSize[] = computeOverlaySize();
        float clipRealWidth = multiply(filter.getSrcWidthPer(), defSize[0]);
        float clipRealHeight = multiply(filter.getSrcHeightPer(), defSize[1]);
        mOverlayView1.setCropBounds(defLeftMargin, defTopMargin, defLeftMargin + clipRealWidth, defTopMargin + clipRealHeight);
        // Recomputes the destination fractions from the resized rectangle; the caller then saves.
        applyCropOverlay1();
    }

    private void applyGamma() {
        filter.setGamma(getCenteredRatio(mGammaSeekBar));
    }

    private void applySimilarity() {
        filter.setSimilarity(getProgressRatio(mSimilaritySeekBar));
    }

    private void applySpill() {
        filter.setSpill(getProgressRatio(mSpillSeekBar));
    }

    @Override
    @OnClick(R.id.title_cancel)
    public void cancel() {
        if (null != dismissListener) {
            dismissListener.onDismiss();
        }
        dismiss();
    }

    @OnClick(R.id.btn_recover_seekbar)
    public void clickRecoverS() {
        recoverSeekBars();
    }

    /**
     * These setProgress calls are programmatic, so the listeners only refresh labels; the filter
     * values are reset separately below, and only when service, filter and item are all set. Key
     * color and crop rectangles are left as they are.
     */
    private void recoverSeekBars() {
        mSimilaritySeekBar.setProgress((int) (VideoFilterRecord.DEFAULT_SIMILARITY * mSimilaritySeekBar.getMax()));
        mBlendSeekBar.setProgress((int) (getDefaultBlend() * mBlendSeekBar.getMax()));
        mSpillSeekBar.setProgress((int) (0.1f * mSpillSeekBar.getMax()));
        setSeekBarCenter(mContrastSeekBar, 0);
        setSeekBarCenter(mBrightnessSeekBar, 0);
        setSeekBarCenter(mGammaSeekBar, 0);
        if (snService != null && filter != null && item != null) {
            filter.setSimilarity(VideoFilterRecord.DEFAULT_SIMILARITY);
            filter.setBlend(getDefaultBlend());
            filter.setSpill(0.1f);
            filter.setContrast(0f);
            filter.setBrightness(0f);
            filter.setGamma(0f);
        }
        saveFilter();
    }

    /**
     * Truncates toward zero: 0.1 * 1000 gives 100.
     */
    private void setSeekBarFraction(SeekBar seekBar, float fraction) {
        int progress = (int) (seekBar.getMax() * fraction);
        seekBar.setProgress(progress);
    }

    // Maps a value in -1..1 onto the bar, with 0 at the middle
    private void setSeekBarCenter(SeekBar seekBar, float fraction) {
        int mdl = seekBar.getMax() / 2;
        int progress = (int) (mdl + fraction * mdl);
        seekBar.setProgress(progress);
    }

    /**
     * Shows the raw progress, for example "250", not the 0..1 ratio.
     */
    private void showProgressValue(TextView textView, SeekBar seekBar) {
        int progress = seekBar.getProgress();
        textView.setText("" + progress);
    }

    private void showFormattedValue(TextView textView, SeekBar seekBar) {
        String text = decimalFormat.format(getCenteredRatio(seekBar));
        textView.setText(text);
    }

    @OnClick(R.id.view_as_more)
    public void more() {
        switchPage(true);
    }

    @OnClick(R.id.view_as_nomore)
    public void noMore() {
        switchPage(false);
    }

    /**
     * Toggles between the basic page and the source-clip page and swaps the matching parameter
     * panel.
     */
    private void switchPage(boolean more) {
        if (more) {
            mPage1.setVisibility(View.GONE);
            mPage2.setVisibility(View.VISIBLE);

            mFilterLayout1.setVisibility(View.GONE);
            mFilterLayout2.setVisibility(View.VISIBLE);

            // Without V20 the clip page is fitted to the video and a snapshot is requested for its
            // image; with V20 page 1 is shown again at once while the second parameter panel stays
            // visible.
            if (!AppConfig.isV20()) {
                updatePage2Layout();
                notifyFilterChanged();
            } else {
                mPage2.setVisibility(View.GONE);
                mPage1.setVisibility(View.VISIBLE);
            }
        } else {
            mPage1.setVisibility(View.VISIBLE);
            mPage2.setVisibility(View.GONE);

            mFilterLayout1.setVisibility(View.VISIBLE);
            mFilterLayout2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Dismisses without calling the dismiss listener.
        dismiss();
    }

    /**
     * Example for landscape: width 420 and overlay padding 10 give containerHeight =
     * scaleWidthPx(400) + 20.
     */
    private void updateLayoutSizes() {
        screenSize.x = width;
        if (vertical) {
            // Vertical mode derives the height with scaleHeightPx, landscape with scaleWidthPx,
            // both from the same width.
            screenSize.y = (int) SourceHelper.scaleHeightPx(width);
        } else {
            screenSize.y = (int) SourceHelper.scaleWidthPx(width);
        }
        if (vertical) {
            containerHeight = (int) SourceHelper.scaleHeightPx(width - mOverlayView1.getPadding() * 2) + mOverlayView1.getPadding() * 2;
        } else {
            containerHeight = (int) SourceHelper.scaleWidthPx(width - mOverlayView1.getPadding() * 2) + mOverlayView1.getPadding() * 2;
        }
        mContainer1.getLayoutParams().height = containerHeight;
        mBottomView.getLayoutParams().height = bottomHeight;
    }

    /**
     * When show is true the page layout width is forced to the preview width as well.
     */
    private void updatePageWidth(boolean show) {
        if (show) {
            mPageLayout.getLayoutParams().width = width;
        }
        updateLayoutSizes();
    }

    /**
     * When show is true the outer page takes the out size and both inner pages take the preview
     * size.
     */
    private void updatePageSize(boolean show) {
        if (show) {
            mPageLayout.getLayoutParams().width = outWidth;
            mPageLayout.getLayoutParams().height = outHeight;
            mPage1.getLayoutParams().width = width;
            mPage1.getLayoutParams().height = height;
            mPage2.getLayoutParams().width = width;
            mPage2.getLayoutParams().height = height;
        }
        updateLayoutSizes();
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Does nothing when both values are unchanged, so no relayout or log happens on repeated
     * calls.
     */
    public void setWidth(int width, int bottomHeight) {
        if (this.width != width || bottomHeight != this.bottomHeight) {
            this.width = width;
            this.bottomHeight = bottomHeight;
            HmLogger.logDebug(TAG, "width=" + width + ",bottomHeight=" + bottomHeight);
            updatePageWidth(true);
        }
    }

    /**
     * Any one changed value updates all five and re-sizes the pages once.
     */
    public void setSize(int width, int height, int outWidth, int outHeight, int bottomHeight) {
        if (this.width != width || bottomHeight != this.bottomHeight
                || height != this.height || outHeight != this.outHeight || outWidth != this.outWidth) {
            this.width = width;
            this.bottomHeight = bottomHeight;
            this.height = height;
            this.outHeight = outHeight;
            this.outWidth = outWidth;
            HmLogger.logDebug(TAG, "width=" + width + ",height=" + height + ",outWidth=" + outWidth + ",outHeight=" + outHeight + ",bottomHeight=" + bottomHeight);
            updatePageSize(true);
        }
    }

    public void setSnService(SnService snService) {
        this.snService = snService;
    }

    /**
     * Loads the service's record for the item's tag, or a new record when no service is set or it
     * returns null; a null item leaves filter null, which makes saveFilter do nothing.
     */
    public void setFilterItem(SourceRecord item) {
        this.item = item;
        if (item != null) {
            filter = null;
            if (snService != null) {
                filter = snService.getVideoFilter(item.getTag());
            }
            if (filter == null) {
                filter = new VideoFilterRecord();
            }
        } else {
            filter = null;
        }
    }

    @Override
    public void onPair(String id, final String path) {
        // Acts only while the dialog is showing on the clip page; decoding and setting the bitmap
        // run in a task posted to the handler.
        if (this.isShowing() && isPage2Visible()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (path != null) {
                        final Bitmap bitmap = BitmapUtils.decodeSampled(path, 1024 * 1024);
                        if (mPage2Image != null) {
                            mPage2Image.setImageBitmap(bitmap);
                        }
                    }
                }
            });
        }
    }

    /**
     * Must be called before show(), since show passes these values to initFilter for the default
     * output crop.
     */
    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoHeight = videoHeight;
        this.videoWidth = videoWidth;
    }


    @Override
    public void show() {
        // Shows first, then resets to page 1 and restores the controls from the service's record.
        super.show();
        noMore();
        initFilter(videoWidth, videoHeight);
    }

    @OnClick(2131296758)
    public void zoomIn() {
        mOverlayView1.zoomIn();
    }

    /**
     * Steps one unit up, capped at max; setProgress here is not from the user, so the method
     * applies and saves itself.
     */
    @OnClick(2131299111)
    public void zoomInBlend() {
        if (mBlendSeekBar.getProgress() < mBlendSeekBar.getMax()) {
            mBlendSeekBar.setProgress(mBlendSeekBar.getProgress() + 1);
            applyBlend();
            saveFilter();
        }
    }

    @OnClick(2131299117)
    public void zoomInContrast() {
        // One step is 0.01 on the -1..1 contrast scale.
        if (mContrastSeekBar.getProgress() < mContrastSeekBar.getMax()) {
            mContrastSeekBar.setProgress(mContrastSeekBar.getProgress() + 1);
            applyContrast();
            saveFilter();
        }
    }

    @OnClick(2131299128)
    public void zoomInSimilarity() {
        if (mSimilaritySeekBar.getProgress() < mSimilaritySeekBar.getMax()) {
            mSimilaritySeekBar.setProgress(mSimilaritySeekBar.getProgress() + 1);
            applySimilarity();
            saveFilter();
        }
    }

    @OnClick(2131299131)
    public void zoomInSpill() {
        if (mSpillSeekBar.getProgress() < mSpillSeekBar.getMax()) {
            mSpillSeekBar.setProgress(mSpillSeekBar.getProgress() + 1);
            applySpill();
            saveFilter();
        }
    }

    @OnClick(2131299114)
    public void zoomInbrightness() {
        if (mBrightnessSeekBar.getProgress() < mBrightnessSeekBar.getMax()) {
            mBrightnessSeekBar.setProgress(mBrightnessSeekBar.getProgress() + 1);
            applyBrightness();
            saveFilter();
        }
    }

    @OnClick(2131299120)
    public void zoomIngamma() {
        if (mGammaSeekBar.getProgress() < mGammaSeekBar.getMax()) {
            mGammaSeekBar.setProgress(mGammaSeekBar.getProgress() + 1);
            applyGamma();
            saveFilter();
        }
    }

    @OnClick(2131296759)
    public void zoomOut() {
        mOverlayView1.zoomOut();
    }

    /**
     * Steps one unit down, stopping at 0; applies and saves directly because the listener ignores
     * programmatic changes.
     */
    @OnClick(2131299112)
    public void zoomOutBlend() {
        if (mBlendSeekBar.getProgress() > 0) {
            mBlendSeekBar.setProgress(mBlendSeekBar.getProgress() - 1);
            applyBlend();
            saveFilter();
        }
    }

    @OnClick(2131299118)
    public void zoomOutContrast() {
        if (mContrastSeekBar.getProgress() > 0) {
            mContrastSeekBar.setProgress(mContrastSeekBar.getProgress() - 1);
            applyContrast();
            saveFilter();
        }
    }

    @OnClick(2131299129)
    public void zoomOutSimilarity() {
        if (mSimilaritySeekBar.getProgress() > 0) {
            mSimilaritySeekBar.setProgress(mSimilaritySeekBar.getProgress() - 1);
            applySimilarity();
            saveFilter();
        }
    }

    @OnClick(2131299132)
    public void zoomOutSpill() {
        if (mSpillSeekBar.getProgress() > 0) {
            mSpillSeekBar.setProgress(mSpillSeekBar.getProgress() - 1);
            applySpill();
            saveFilter();
        }
    }

    @OnClick(2131299115)
    public void zoomOutbrightness() {
        if (mBrightnessSeekBar.getProgress() > 0) {
            mBrightnessSeekBar.setProgress(mBrightnessSeekBar.getProgress() - 1);
            applyBrightness();
            saveFilter();
        }
    }

    @OnClick(2131299121)
    public void zoomOutgamma() {
        if (mGammaSeekBar.getProgress() > 0) {
            mGammaSeekBar.setProgress(mGammaSeekBar.getProgress() - 1);
            applyGamma();
            saveFilter();
        }
    }

    /**
     * Created with the dialog, so it runs posted tasks on the thread that built the dialog; used
     * for the snapshot image and the delayed crop restores.
     */
    private Handler handler = new Handler();

    private void notifyFilterChanged() {
        if (snService != null && item != null) {
            // Asks the service for a snapshot of the current source; the clip page image is set
            // later, when onPair arrives.
            snService.requestSnapshot(item.getTag());
        }
    }

    // Pushes the current filter to the service and reloads the stored copy
    private void saveFilter() {
        // Order matters: store, apply, then copy the stored record back so `filter` matches what
        // the service holds. Does nothing unless service, filter and item are all set.
        if (snService != null && filter != null && item != null) {
            snService.setVideoFilter(item.getTag(), filter);
            snService.applyVideoFilter(item.getTag());
            filter.copyFrom(snService.getVideoFilter(item.getTag()));
        }
    }

    // Fits the source preview into the page and restores the source clip rectangle
    private void updatePage2Layout() {
        // Example: video 1920x1080 in a 380x200 area: 1.78 is below 1.9, so the height stays 200
        // and the width becomes 1.78 * 200 = 355.5, cut to 355 in the params.
        if (screenSize != null) {
            Point realSize = new Point();
            realSize.x = videoWidth;
            realSize.y = videoHeight;
            final int padding = mOverlayView2.getPadding();
            final int w = screenSize.x - padding * 2;
            final int h = screenSize.y - padding * 2;
            float newWidth = w;
            float newHeight = h;
            if (Float.valueOf(realSize.x) / Float.valueOf((realSize.y)) > Float.valueOf(w) / Float.valueOf(h)) {
                newHeight = Float.valueOf(realSize.y) / Float.valueOf(realSize.x) * w;
            } else {
                newWidth = Float.valueOf(realSize.x) / Float.valueOf(realSize.y) * h;
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mPage2Image.getLayoutParams();
            params.width = (int) newWidth;
            params.height = (int) newHeight;
            mPage2Image.setLayoutParams(params);

            // The overlay gets the fitted size plus padding on both sides, so its inner area
            // matches the image.
            FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) mOverlayView2.getLayoutParams();
            params1.width = (int) newWidth + padding * 2;
            params1.height = (int) newHeight + padding * 2;
            mOverlayView2.setLayoutParams(params1);

            final float left = multiply(filter.getSrcLeftPer(), newWidth);
            final float top = multiply(filter.getSrcTopPer(), newHeight);
            // right and bottom hold the clip width and height, so the rect ends at left + right
            // and top + bottom.
            final float right = multiply(filter.getSrcWidthPer(), newWidth);
            final float bottom = multiply(filter.getSrcHeightPer(), newHeight);
            // The crop is set 100 ms later, after the new layout params have been assigned,
            // instead of immediately.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mOverlayView2.setCropBounds(left, top, left + right, top + bottom);
                }
            }, 100);
        }
    }

    private float multiply(float percent, float length) {
        return length * percent;
    }

    /**
     * Float division, so a zero maxLength gives Infinity or NaN rather than throwing.
     */
    private float divide(float length, float maxLength) {
        return length / maxLength;
    }

    /**
     * Any selection other than the blue button, including none, gives green.
     */
    private int getBlendColor() {
        return R.id.rb_blue == mColorGroup.getCheckedRadioButtonId() ?
                Color.BLUE : Color.GREEN;
    }

    private float getDefaultBlend() {
        return VideoFilterRecord.DEFAULT_BLEND;
    }

    // Largest size with the video's aspect ratio that fits the preview
    private float[] computeOverlaySize() {
        float defWidth = screenSize.x;
        float defHeight = (float) videoHeight / (float) videoWidth * defWidth;
        if (!(defHeight <= screenSize.y)) {
            defHeight = screenSize.y;
            defWidth = (float) videoWidth / (float) videoHeight * defHeight;
        }
        return new float[]{defWidth, defHeight};
    }

    /**
     * Picks one of four layouts from the V20 setting and the orientation.
     */
    private int getLayoutRes() {
        if (AppConfig.isV20()) {
            if (vertical) {
                return R.layout.view_dialog_fc_filtervideo_vertical_v20;
            } else {
                return R.layout.view_dialog_fc_filtervideo_v20;
            }
        } else {
            if (vertical) {
                return R.layout.view_dialog_fc_filtervideo_vertical;
            } else {
                return R.layout.view_dialog_fc_filtervideo;
            }
        }
    }

    /**
     * Example: progress 250 with max 1000 gives 0.25.
     */
    private float getProgressRatio(SeekBar seekBar) {
        return Float.valueOf(seekBar.getProgress()) / Float.valueOf(seekBar.getMax());
    }

    // Returns the bar position as a value in -1..1, with 0 at the middle
    private float getCenteredRatio(SeekBar seekBar) {
        int mdl = seekBar.getMax() / 2;
        int prog = seekBar.getProgress() - mdl;
        return (Float.valueOf(prog) / Float.valueOf(mdl));
    }


    /**
     * Counterpart to the registration in the constructor; callers must invoke it themselves when
     * done with the dialog.
     */
    public void unregister() {
        ListenerRegistry.getInstance().unregister(this);
    }

    /**
     * Copies the service's record into `filter`, restores every control from it, and then restores
     * the output crop after a delay.
     */
    private void initFilter(final float videoWidth, final float videoHeight) {
        VideoFilterRecord videoFilterRecord = snService.getVideoFilter(item.getTag());
        filter.copyFrom(videoFilterRecord);
        HmLogger.logDebug(TAG, "initFilter:w=" + videoWidth + ",h=" + videoHeight);
        float width = 0, height = 0;
        // With no stored output size the crop defaults to the largest video-aspect rectangle that
        // fits the preview. Example: preview 400x300 and video 1920x1080 give 400x225.
        if (filter.getDstWidthPer() == 0 || filter.getDstHeightPer() == 0) {
            width = screenSize.x;
            height = videoHeight / videoWidth * width;
            if (!(height <= screenSize.y)) {
                height = screenSize.y;
                width = videoWidth / videoHeight * height;
            }
        } else {
            width = multiply(filter.getDstWidthPer(), screenSize.x);
            height = multiply(filter.getDstHeightPer(), screenSize.y);
        }
        final float widthFinal = width;
        final float heightFinal = height;
        final float cropLeft = multiply(filter.getDstLeftPer(), screenSize.x);
        final float cropTop = multiply(filter.getDstTopPer(), screenSize.y);

        if (filter.getColor() == Color.BLUE) {
            mColorGroup.check(R.id.rb_blue);
        } else {
            mColorGroup.check(R.id.rb_green);
        }
        // Programmatic setProgress, so only the labels change here and nothing is saved per bar.
        mSimilaritySeekBar.setProgress((int) (mSimilaritySeekBar.getMax() * filter.getSimilarity()));
        mBlendSeekBar.setProgress((int) (mBlendSeekBar.getMax() * filter.getBlend()));
        mSpillSeekBar.setProgress((int) (mSpillSeekBar.getMax() * filter.getSpill()));
        setSeekBarCenter(mContrastSeekBar, filter.getContrast());
        setSeekBarCenter(mBrightnessSeekBar, filter.getBrightness());
        setSeekBarCenter(mGammaSeekBar, filter.getGamma());
        // After 200 ms the output crop is placed, its fractions are recomputed from the actual
        // overlay rect, and the filter is saved.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mOverlayView1.setCropBounds(cropLeft, cropTop, cropLeft + widthFinal, cropTop + heightFinal);
                applyCropOverlay1();
                saveFilter();
            }
        }, 200);
    }
}

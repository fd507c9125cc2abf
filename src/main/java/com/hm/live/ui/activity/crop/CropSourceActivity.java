/*
 * Lets the user edit up to four crop rectangles over a snapshot of one source and saves them as a
 * single key. handleIntent reads any existing crop box and the source path. On the first pre-draw,
 * the container is sized, the records are loaded and slot 0 is selected. A screenshot request then
 * follows, and its reply arrives in onPair and goes through the handler into sourceBitmap, which
 * feeds every slot thumbnail. Each record stores its rectangle as fractions of the frame:
 * showCropBox turns them into overlay pixels of showSize, and applyCropRect turns overlay pixels
 * back into fractions.
 */
package com.hm.live.ui.activity.crop;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.greendao.TextKey;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.func.VideoFileterOverlay;
import com.sn.stream.model.SubSourceBoxRecord;

import cropbox.CropBoxHelper;

import overlay.OverlayViewChangeListener;

import java.util.ArrayList;
import java.util.List;

import app.base2.BaseCompatActivity;

import app.dispatch.FilterDialogHost;
import app.dispatch.ListenerRegistry;

import app.model3.IntentKey;
import app.model3.PhoneRotation;

import app.doodle.BitmapUtils;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;

import app.util3.AppUtils;
import app.util3.HmLogger;

import org.json.JSONException;

/**
 * 功能：裁剪
 */

public class CropSourceActivity extends BaseCompatActivity
		implements FilterDialogHost {
	@BindView(R.id.title_text)
	TextView mTitleTextView;

	@BindView(R.id.image_background)
	ImageView mImageBackGround;
	/**
	 * Thumbnail views indexed like records, so records may hold at most four entries.
	 */
	@BindViews({R.id.item_image0, R.id.item_image1, R.id.item_image2, R.id.item_image3})
	ImageView[] mImageViews;
	@BindViews({R.id.item_image0_selector, R.id.item_image1_selector, R.id.item_image2_selector, R.id.item_image3_selector})
	View[] mSelectors;
	@BindViews({R.id.item_checked0, R.id.item_checked1, R.id.item_checked2, R.id.item_checked3})
	CheckBox[] mCheckeds;
	@BindView(R.id.container_out)
	FrameLayout mContainerOut;
	@BindView(R.id.overlayView)
	VideoFileterOverlay mOverlay;
	@BindView(R.id.delete)
	View delete;

	/**
	 * Key of the crop box being edited; null means a new box, which also hides the delete button.
	 */
	TextKey boxKey;
	String sourcePath;
	/**
	 * Set once the container has a nonzero measured height, so the pre-draw setup runs only once.
	 */
	boolean layoutReady;
	Bitmap sourceBitmap;
	/**
	 * One cropped copy per slot, kept so the previous copy can be recycled before it is replaced.
	 */
	Bitmap cropBitmap0,cropBitmap1,cropBitmap2,cropBitmap3;
	List<SubSourceBoxRecord> records = new ArrayList<>();
	/**
	 * Pixel size of the container the overlay draws in; x stays 0 until layout, and showCropBox
	 * does nothing while it is 0.
	 */
	Point showSize = new Point();
	/**
	 * Slot whose record the overlay edits; -1 until the first selectSlot, which blocks
	 * applyCropRect.
	 */
	private int selectedIndex = -1;
	/**
	 * Built without a looper, so messages run on the thread that creates the activity; onPair
	 * hands results here so views are updated there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 255: // retry the screenshot request
					// Drops any other queued retries so they do not pile up into repeated
					// screenshot requests.
					handler.removeMessages(255);
					requestSnapshot();
					                                break;
				case 254: // screenshot bitmap is ready
					Bitmap myBitmap = (Bitmap) msg.obj;
					if (myBitmap != null) {
						sourceBitmap = myBitmap;
						// Rebuilds the background and every thumbnail from the new snapshot before
						// the selector highlight is reapplied.
						refreshAllImages();
						if(getSelectedIndex() != -1) {
							selectSlot(getSelectedIndex(), true);
						}
					}
					break;
			}

		}
	};
	/**
	 * Highlights only the selector at index; the overlay is moved to that record only when the
	 * slot changes, so tapping the current slot keeps the user's edit.
	 */
	private void selectSlot(int index, boolean selected) {
		for (int i = 0;i < mSelectors.length;i ++) {
			if(index == i) {
				mSelectors[i].setSelected(true);
				if(this.selectedIndex != index) {
                    this.selectedIndex = index;
					showCropBox(records.get(i), false, selected);
                }
			}else{
				mSelectors[i].setSelected(false);
			}
		}
	}

	/**
	 * Returns the first highlighted selector, or 0 when none is highlighted.
	 */
	private int getSelectedIndex() {
		for (int i = 0;i < mSelectors.length;i ++) {
			if(mSelectors[i].isSelected()) {
				return i;
			}
		}
		return 0;
	}

	private void refreshAllImages() {
		if(sourceBitmap != null) {
			mImageBackGround.setImageBitmap(sourceBitmap);
			for (int i = 0; i < records.size(); i++) {
				refreshSlotImage(i);
			}
		}

	}

	/**
	 * Crops the slot's rectangle out of the snapshot by scaling its fractions to source pixels and
	 * truncating. Example: on a 1920x1080 source, left 0.25 and width 0.5 give x 480 and width
	 * 960. Bitmap.createBitmap rejects a region that runs past the source edge.
	 */
	private void refreshSlotImage(int index) {
		if(sourceBitmap != null) {
			int sourceHeight = sourceBitmap.getHeight();
			int sourceWidth = sourceBitmap.getWidth();
			SubSourceBoxRecord record = records.get(index);
			// Clears the view first so it never draws a bitmap that is about to be recycled.
			mImageViews[index].setImageBitmap(null);
			if (index == 0) {
				// Bitmap.createBitmap may return the source itself for a full-frame crop, so that
				// shared object must not be recycled here.
				if (cropBitmap0 != sourceBitmap) recycleBitmap(cropBitmap0);
				cropBitmap0 = Bitmap.createBitmap(sourceBitmap,
						(int) (sourceWidth * record.getLeftPercent()),
						(int) (sourceHeight * record.getTopPercent()),
						(int) (sourceWidth * record.getWidthPercent()),
						(int) (sourceHeight * record.getHeightPercent()));
				mImageViews[index].setImageBitmap(cropBitmap0);
			} else if (index == 1) {
				if (cropBitmap1 != sourceBitmap) recycleBitmap(cropBitmap1);
				cropBitmap1 = Bitmap.createBitmap(sourceBitmap,
						(int) (sourceWidth * record.getLeftPercent()),
						(int) (sourceHeight * record.getTopPercent()),
						(int) (sourceWidth * record.getWidthPercent()),
						(int) (sourceHeight * record.getHeightPercent()));
				mImageViews[index].setImageBitmap(cropBitmap1);
			} else if (index == 2) {
				if (cropBitmap2 != sourceBitmap) recycleBitmap(cropBitmap2);
				cropBitmap2 = Bitmap.createBitmap(sourceBitmap,
						(int) (sourceWidth * record.getLeftPercent()),
						(int) (sourceHeight * record.getTopPercent()),
						(int) (sourceWidth * record.getWidthPercent()),
						(int) (sourceHeight * record.getHeightPercent()));
				mImageViews[index].setImageBitmap(cropBitmap2);
			} else if (index == 3) {
				if (cropBitmap3 != sourceBitmap) recycleBitmap(cropBitmap3);
				cropBitmap3 = Bitmap.createBitmap(sourceBitmap,
						(int) (sourceWidth * record.getLeftPercent()),
						(int) (sourceHeight * record.getTopPercent()),
						(int) (sourceWidth * record.getWidthPercent()),
						(int) (sourceHeight * record.getHeightPercent()));
				mImageViews[index].setImageBitmap(cropBitmap3);
			}
		}
	}
	/**
	 * Converts fractions to overlay pixels, for example left 0.25 on an 800-wide container gives
	 * 200. When setCropBounds returns true, the overlay's resulting rectangle is written back into
	 * the record. Otherwise, and only when canShake is set, the selected thumbnail is refreshed.
	 */
	private void showCropBox(SubSourceBoxRecord boxRecord, boolean canShake, boolean post) {
		if(showSize.x != 0) {
			final float left = showSize.x * boxRecord.getLeftPercent();
			final float top = showSize.y * boxRecord.getTopPercent();
			final float cropHeight = showSize.y * boxRecord.getHeightPercent();
			final float cropWidth = showSize.x * boxRecord.getWidthPercent();
			mOverlay.setVisibility(View.VISIBLE);
			// Runs the bound update through the handler queue, after the visibility change just
			// made.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mOverlay.setCropBounds(left, top, left + cropWidth, top + cropHeight)) {
						applyCropRect(mOverlay.getCropViewRect());
					}else if(canShake) {
						refreshSlotImage(selectedIndex);
					}
				}
			}, 0);
		}
	}

	/**
	 * Stores an overlay pixel rectangle as fractions of showSize and recrops the thumbnail.
	 * Example: on 800x450, left 200 and right 600 give left 0.25 and width 0.5.
	 */
	private void applyCropRect(RectF rectF) {
		if(selectedIndex >= 0) {
			float fullWidth = showSize.x;
			float fullHeight = showSize.y;
			SubSourceBoxRecord boxRecord = records.get(selectedIndex);
			boxRecord.setLeftPercent(rectF.left / fullWidth);
			boxRecord.setTopPercent(rectF.top / fullHeight);
			boxRecord.setWidthPercent((rectF.right - rectF.left) / fullWidth);
			boxRecord.setHeightPercent((rectF.bottom - rectF.top) / fullHeight);
			refreshSlotImage(selectedIndex);
		}
	}

	/**
	 * Runs while the checkbox listeners are attached, so each call writes the same value back into
	 * its record; selectedIndex is still -1 then, so the overlay is left alone.
	 */
	private void syncCheckBoxes() {
		for (int i = 0;i < records.size();i ++) {
			mCheckeds[i].setChecked(records.get(i).isChecked());
		}
	}

	@Override
	public void releaseResources() {
		// Paired with the registration in registerListeners.
		ListenerRegistry.getInstance().removeListener(this);
		// recycling is best effort; failures are ignored
		try {
			// A crop bitmap that is the same object as sourceBitmap is skipped later by the
			// isRecycled check in recycleBitmap.
			recycleBitmap(sourceBitmap);
		} catch (Exception e) {}
		try {
			recycleBitmap(cropBitmap0);
		} catch (Exception e) {}
		try {
			recycleBitmap(cropBitmap1);
		} catch (Exception e) {}
		try {
			recycleBitmap(cropBitmap2);
		} catch (Exception e) {}
		try {
			recycleBitmap(cropBitmap3);
		} catch (Exception e) {}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_source_crop;
	}

	@Override
	public void registerListeners() {
		ListenerRegistry.getInstance().addListener(this);

	}

	/**
	 * Each thumbnail click selects its slot; overlay drags are written back to the selected record
	 * through applyCropRect.
	 */
	@Override
	public void initViews() {
		for (int i = 0;i < mImageViews.length;i ++){
			final int index = i;
			mImageViews[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					selectSlot(index, false);
				}
			});
		}
		mOverlay.setThisPadding(0);
		mOverlay.setOverlayViewChangeListener(new OverlayViewChangeListener() {
			@Override
			public void onCropRectChanged(RectF bounds) {
				applyCropRect(bounds);
			}
		});
		// Depends on boxKey, so it reflects the key only if handleIntent has already run.
		if(boxKey != null) {
			delete.setVisibility(View.VISIBLE);
		}else{
			delete.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.big)
	public void big(){
		// Grows the selected record's width and height by 10 percent about its top-left corner,
		// for example 0.5 to 0.55. The record is left unchanged when the overlay would have to
		// clamp the result.
		int index = getSelectedIndex();
		SubSourceBoxRecord boxRecord = records.get(index);
		// Edits only the selected record; the overlay is redrawn through showCropBox.
		if(isCropInside(boxRecord.getLeftPercent(), boxRecord.getTopPercent(), boxRecord.getWidthPercent() * 1.1f, boxRecord.getHeightPercent() * 1.1f)) {
			boxRecord.setWidthPercent(boxRecord.getWidthPercent() * 1.1f);
			boxRecord.setHeightPercent(boxRecord.getHeightPercent() * 1.1f);
			showCropBox(boxRecord, true, false);
		}
	}

	// true when the overlay accepts the crop rect given in percent of the container
	private boolean isCropInside(float left, float top, float widthPercent, float heightPercent) {
		// Example: on 800x450, fractions 0.25, 0.1, 0.5, 0.5 become the rectangle 200,45 to
		// 600,270.
		float fullWidth = showSize.x;
		float fullHeight = showSize.y;
		float x = left * fullWidth;
		float y =  top * fullHeight;
		float cropWidth = widthPercent * fullWidth;
		float cropHeight = heightPercent * fullHeight;
		return !mOverlay.clampRect(x,y,x + cropWidth, y + cropHeight);
	}
	@OnClick(R.id.small)
	public void small(){
		// Shrinks width and height to 90 percent, keeping the top-left corner fixed.
		int index = getSelectedIndex();
		SubSourceBoxRecord boxRecord = records.get(index);
		if(isCropInside(boxRecord.getLeftPercent(), boxRecord.getTopPercent(), boxRecord.getWidthPercent() * (1 - 0.1f), boxRecord.getHeightPercent() * (1 - 0.1f))) {
			boxRecord.setWidthPercent(boxRecord.getWidthPercent() * (1 - 0.1f));
			boxRecord.setHeightPercent(boxRecord.getHeightPercent() * (1 - 0.1f));
			showCropBox(boxRecord, true, false);
		}
	}

	@OnClick(R.id.radio_16_9)
	public void clickRadio169(){
		// Tries to keep the width and set the height to 9/16 of it. If that does not fit, it keeps
		// the height and sets the width to 16/9 of it. Example on 800x450: width 0.5 is 400 px, so
		// the height becomes 225 px, which is 0.5.
		int index = getSelectedIndex();
		SubSourceBoxRecord boxRecord = records.get(index);
		float fullWidth = showSize.x;
		float fullHeight = showSize.y;
		boolean valid;
		float newAspect = fullWidth * boxRecord.getWidthPercent() * 9 / 16 /fullHeight;
		if(isCropInside(boxRecord.getLeftPercent(), boxRecord.getTopPercent(), boxRecord.getWidthPercent(), newAspect)) {
			boxRecord.setHeightPercent(newAspect);
			valid = true;
		}else{
			// Fallback example on 800x450: height 0.8 is 360 px, so the width becomes 640 px,
			// which is 0.8.
			newAspect = fullHeight * boxRecord.getHeightPercent() * 16 / 9 /fullWidth;
			if(isCropInside(boxRecord.getLeftPercent(), boxRecord.getTopPercent(), newAspect, boxRecord.getHeightPercent())) {
				boxRecord.setWidthPercent(newAspect);
				valid = true;
			}else{
				valid = false;
			}
		}
		// When neither shape fits, the record and the overlay stay unchanged.
		if(valid) {
			showCropBox(boxRecord, true, false);
		}
	}

	@OnClick(R.id.radio_9_16)
	public void clickRadio916(){
		// Same two-step attempt with the height at 16/9 of the width, or the width at 9/16 of the
		// height.
		int index = getSelectedIndex();
		SubSourceBoxRecord boxRecord = records.get(index);
		float fullWidth = showSize.x;
		float fullHeight = showSize.y;
		boolean valid;
		float newAspect = fullWidth * boxRecord.getWidthPercent() * 16 / 9 /fullHeight;
		if(isCropInside(boxRecord.getLeftPercent(), boxRecord.getTopPercent(), boxRecord.getWidthPercent(), newAspect)) {
			boxRecord.setHeightPercent(newAspect);
			valid = true;
		}else{
			newAspect = fullHeight * boxRecord.getHeightPercent() * 9 / 16 /fullWidth;
			if(isCropInside(boxRecord.getLeftPercent(), boxRecord.getTopPercent(), newAspect, boxRecord.getHeightPercent())) {
				boxRecord.setWidthPercent(newAspect);
				valid = true;
			}else{
				valid = false;
			}
		}
		if(valid) {
			showCropBox(boxRecord, true, false);
		}
	}

	@OnClick(R.id.radio_1_1)
	public void clickRadio11(){
		int index = getSelectedIndex();
		SubSourceBoxRecord boxRecord = records.get(index);
		float fullWidth = showSize.x;
		float fullHeight = showSize.y;
		boolean valid;
		// Height in pixels equals width in pixels; the ratio of the container sides converts
		// between the two fractions.
		float newAspect = fullWidth * boxRecord.getWidthPercent() / fullHeight;
		if(isCropInside(boxRecord.getLeftPercent(), boxRecord.getTopPercent(), boxRecord.getWidthPercent(), newAspect)) {
			boxRecord.setHeightPercent(newAspect);
			valid = true;
		}else{
			newAspect = fullHeight * boxRecord.getHeightPercent()  / fullWidth;
			if(isCropInside(boxRecord.getLeftPercent(), boxRecord.getTopPercent(), newAspect, boxRecord.getHeightPercent())) {
				boxRecord.setWidthPercent(newAspect);
				valid = true;
			}else{
				valid = false;
			}
		}
		if(valid) {
			showCropBox(boxRecord, true, false);
		}
	}


	@OnClick(R.id.radio_4_9)
	public void clickRadio49(){
		int index = getSelectedIndex();
		SubSourceBoxRecord boxRecord = records.get(index);
		float fullWidth = showSize.x;
		float fullHeight = showSize.y;
		boolean valid;
		// Height becomes 9/4 of the width, or as a fallback the width becomes 4/9 of the height.
		float newAspect = fullWidth * boxRecord.getWidthPercent() * 9 / 4 /fullHeight;
		if(isCropInside(boxRecord.getLeftPercent(), boxRecord.getTopPercent(), boxRecord.getWidthPercent(), newAspect)) {
			boxRecord.setHeightPercent(newAspect);
			valid = true;
		}else{
			newAspect = fullHeight * boxRecord.getHeightPercent() * 4 /9 /fullWidth;
			if(isCropInside(boxRecord.getLeftPercent(), boxRecord.getTopPercent(), newAspect, boxRecord.getHeightPercent())) {
				boxRecord.setWidthPercent(newAspect);
				valid = true;
			}else{
				valid = false;
			}
		}
		if(valid) {
			showCropBox(boxRecord, true, false);
		}
	}


	@OnClick(R.id.refresh)
	public void refresh(){
		// Asks for a fresh snapshot; the thumbnails change when it arrives through onPair.
		requestSnapshot();
	}

	@OnClick(R.id.cancel)
	public void cancel() {
		// Leaves without setting a result.
		finish();
	}

	@OnClick(R.id.confirm)
	public void confirm() {
		// Copies each checkbox state into its record in place, then serializes all records under
		// the existing box id when editing.
		List<SubSourceBoxRecord> resultRecords = new ArrayList<>();
		for (int i = 0;i < records.size();i ++) {
			SubSourceBoxRecord record = records.get(i);
			record.setChecked(mCheckeds[i].isChecked());
			resultRecords.add(record);
		}
		try {
			CropBox cropBox = new CropBox();
			if(boxKey != null) {
				cropBox.setBoxId(boxKey.getKey());
			}
			cropBox.setRecords(resultRecords);

			TextKey result = CropBoxHelper.toTextKey(cropBox);
			// A null conversion keeps the activity open with an error toast.
			if(result == null){
				showErrorToastRes(R.string.param_error);
				return;
			}
			// Without a service nothing is stored, but the key is still returned with RESULT_OK.
			if(service != null) {
				service.saveTextKey(result);
			}
			HmLogger.logDebug(getClassTag(), "RESULT_OK");
			Intent data = new Intent();
			data.putExtra(IntentKey.id.getKey(), result.getKey());
			setResult(RESULT_OK, data);

		} catch (JSONException e) {
			e.printStackTrace();
			showErrorToastRes(R.string.param_error);
			return;
		}
		finish();
	}

	@OnClick(R.id.delete)
	public void delete() {
		// Deletion itself happens in the popup callback set in initData.
		CropSourceActivity.this.showPopupMessage(getString(R.string.prompt_delete_crop));

	}

	@Override
	public void handleIntent(Intent intent) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setRequestedOrientation(PhoneRotation.getDefault().getFlag());
		ScreenUtils.setFullScreenFlags(CropSourceActivity.this.getWindow());
		// On a JSONException, boxKey stays null, so the screen behaves as a new box with default
		// records.
		if(intent.hasExtra(IntentKey.parcelable.getKey())) {
			CropBox cropBox = intent.getParcelableExtra(IntentKey.parcelable.getKey());
			try {
				boxKey = CropBoxHelper.toTextKey(cropBox);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		sourcePath = intent.getStringExtra(IntentKey.data.getKey());
	}

	@Override
	public void initData() {
		// Confirming delete removes the stored key and returns the custom result code 255 with the
		// key's id, telling the caller apart from a saved result.
		setPopupCallback(new ConfirmDialog.ConfirmListener() {
			@Override
			public void onConfirm(Dialog dialog, Object data) {
				dialog.dismiss();
				if(service != null) {
					service.deleteTextKey(TextKey.Type.sub_source_box, boxKey.getKey());
				}
				Intent intent = new Intent();
				intent.putExtra(IntentKey.id.getKey(), boxKey.getKey());
				setResult(255, intent);
				finish();

			}

			@Override
			public void onCancel(Dialog dialog, Object data) {
				dialog.dismiss();
			}
		});

		mTitleTextView.setText(R.string.crop_title);
		mOverlay.setAllowZoom(true);
		mOverlay.setAllScaleZoom(false);

		// Setup waits for the first pass with a measured height, since showSize drives all crop
		// math. Returning true lets each draw proceed.
		mContainerOut.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						if (!layoutReady) {
							showSize.y = mContainerOut.getMeasuredHeight();
							if (showSize.y != 0) {
								layoutReady = true;
								// Width is derived from the measured height, and the container is
								// resized to match so the overlay and the fractions share one
								// frame.
								showSize.x = (int) SourceHelper.scaleHeightPx(showSize.y);
								HmLogger.logDebug(getClassTag(), "get show container =" + showSize);
								FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) mContainerOut.getLayoutParams();
								frameLayoutParams.width = showSize.x;
								frameLayoutParams.height = showSize.y;
								mContainerOut.setLayoutParams(frameLayoutParams);
								// Records must be loaded before selectSlot, which indexes them. On
								// a parse error the defaults are used.
								if(boxKey != null) {
									try {
										CropBox cropBox = CropBoxHelper.toCropBox(boxKey);
										records = cropBox.getRecords();
									} catch (JSONException e) {
										e.printStackTrace();
										records = CropBoxHelper.createSubSourceBoxesA();
									}
								}else{
									records = CropBoxHelper.createSubSourceBoxesA();
								}
								syncCheckBoxes();
								refreshAllImages();
								selectSlot(0, true);
								// Requested last, so the reply fills thumbnails for records that
								// already exist.
								requestSnapshot();
							}
						}
						return true;
					}
				});
		for (int i = 0;i < mCheckeds.length;i ++) {
			final int index = i;
			mCheckeds[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					records.get(index).setChecked(isChecked);
					// Hides the overlay when the slot being edited is unchecked, and shows it when
					// that slot is checked again.
					if(index == selectedIndex) {
						mOverlay.setVisibility(isChecked ? View.VISIBLE : View.GONE);
					}
				}
			});
		}

	}

	private void recycleBitmap(Bitmap bitmap) {
		// Skips null and already-recycled bitmaps, so calling twice on the same object is
		// harmless.
		if(bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
	/**
	 * Does nothing without a service or source path. The result arrives in onPair.
	 */
	private void requestSnapshot() {
		if (service != null && sourcePath != null) {
			service.takeScreenshot(sourcePath);
		}
	}

	@Override
	public void onPair(String id, String path) {
		HmLogger.logDebug(getClassTag(), "onVideoScreenshot:" + path);
		// Ignores replies for other sources. A null path schedules a retry after 2000 ms; a
		// decoded bitmap goes to the handler as message 254.
		if (id != null && AppUtils.equalsNullSafe(id, sourcePath)) {
			if (path == null) {
				sendDelayedMessage(handler, 255, 2000);
			} else {
				Bitmap myBitmap = BitmapUtils.decodeSampled(path, 1048576);
				sendMessageWithObj(handler , 254, myBitmap);
			}
		}
	}
}

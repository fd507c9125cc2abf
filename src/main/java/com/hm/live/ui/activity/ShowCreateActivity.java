/*
 * Collects a theme, a start time, a description and a cropped cover, then asks the service to
 * create the show. The start time comes from TimeMenu, started with request code 255, and is
 * stored as a Long tag on mTimeText. The cover comes from the crop flow in onImageCropped.
 * doSubmit validates the form in order and stops at the first failure with a toast. Service
 * callbacks post messages 255 or 254 to a main-looper handler, which ends the loading state and
 * either finishes the screen or shows the error. onCreate2 unregisters, drops pending messages,
 * stops the warning animation and recycles the cover bitmap.
 */
package com.hm.live.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.yalantis.ucrop.UCrop;
import app.listener.DataRegistry;
import app.listener.GroupCallbackListener;
import app.model2.ExchangeRecord;
import app.base2.BaseImagePickActivity;
import app.model3.IntentKey;
import com.hm.live.ui.menu.TimeMenu;
import app.doodle.BitmapUtils;
import app.util2.DateTimeUtils;
import app.util2.FileUtils2;
import app.util2.ScreenUtils;
import app.util3.HmLogger;
import app.util3.DeviceChecks;
import app.util3.AppUtils;

import java.io.File;
import java.io.IOException;

/**
 * Screen for creating a show from a theme, time, description and cropped cover. It submits through
 * the service and waits for onGroupDataReceived or onGroupJoined.
 */
public class ShowCreateActivity extends BaseImagePickActivity implements
	GroupCallbackListener {

	private long startTime;
	private Bitmap coverBitmap;
	private Uri coverUri;
	/**
	 * Every message first dismisses the loading indicator that doSubmit showed.
	 */
	private Handler handler = new Handler(android.os.Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
			dismissLoading();
			if (msg.what == 255) {
				finish();
			} else if (msg.what == 254) {
				showErrorToast((String) msg.obj);
			}
		}
	};
	@BindView(R.id.theme_edit)
	EditText mThemeEdit;
	@BindView(R.id.desc_edit)
	EditText mDescEdit;
	@BindView(R.id.cover_image)
	ImageView mImageView;
	@BindView(R.id.time_text)
	TextView mTimeText;
	@BindView(R.id.warn_img)
	ImageView mWarnImageView;

	private void startWarnAnimation() {
		AnimationDrawable anim = (AnimationDrawable) mWarnImageView
				.getDrawable();
		// An exception from starting the animation is swallowed so the tip still appears.
		try {
			anim.start();
		} catch (Exception ignore) {
		}
	}

	private void stopWarnAnimation() {
		AnimationDrawable anim = (AnimationDrawable) mWarnImageView
				.getDrawable();
		try {
			anim.stop();
		} catch (Exception ignore) {
		}
	}

	@Override
	protected File getCropOutputFile() {
		// On IOException this returns null.
		File dest = null;
		try {
			dest = FileUtils2.createFileInRoot(getApplicationContext(),
					"Cover", "Cover.cache");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return dest;
	}

	@Override
	protected UCrop customizeCrop(UCrop crop, Uri source) {
		// The crop is fixed at 1280:720 and written as a 1280 by 720 JPEG.
		return crop.withAspectRatio(1280, 720).withMaxResultSize(1280, 720);
	}

	@Override
	public void parseIntent(Intent intent) {
		// Records when the screen opened.
		startTime = System.currentTimeMillis();
	}

	@Override
	public void onGroupDataReceived(String name, String time, ExchangeRecord record) {
		// Message 255 carries the created live room and 254 an error text.
		sendMessageWithObj(handler, 255, record);
	}

	@Override
	public void onGroupJoined(String name, String time, String msg) {
		sendMessageWithObj(handler, 254, msg);
	}

	private void showTips() {
		// Sets the warning text and starts the warning image's animation.
		TextView tips = (TextView) findViewById(R.id.warn_text);
		tips.setText(R.string.show_create_tips);
		startWarnAnimation();
	}

	@Override
	protected void onImageCropped(Uri uri) {
		// The cropped file is the cover that doSubmit checks.
		coverUri = uri;
		HmLogger.logDebug(getClassTag(), "url=" + (coverUri == null ? "null" : coverUri.getPath()));
		if (coverUri != null) {
			String coverPath = coverUri.getPath();
			// The previous cover bitmap is recycled before it is replaced, so repeated crops do
			// not keep earlier bitmaps.
			recycleBitmap(coverBitmap);
			coverBitmap = BitmapUtils.decodeSampled(coverPath,
					1048576);
			mImageView.setImageBitmap(coverBitmap);
		}
	}

	@Override
	public int getBitrate() {
		return R.layout.activity_show_create;
	}

	@Override
	public void initViews() {
		// cover height follows the screen width and the cover aspect ratio
		int h = (int) (ScreenUtils.getScreenWidth(this) * 720f / 1280f);
		// For example, a 1080 px wide screen gives a height of 607.
		mImageView.getLayoutParams().height = h;
		// The tips are shown once the cover height is set.
		showTips();
	}

	@OnClick(R.id.set_btn)
	public void doSubmit() {
		String liveTheme = mThemeEdit.getText().toString();
		if (AppUtils.isEmpty(liveTheme)) {
			showToastRes(R.string.hint_title);
			return;
		}
		// The theme is checked for emptiness first and then for valid XML characters, and each
		// check has its own toast.
		if (!AppUtils.isValidXmlText(liveTheme)) {
			showErrorToast(String.format(getString(R.string.toast_s_illegal_char), getString(R.string.show_title)));
			return;
		}
		// The tag is set only in onActivityResult, so it stays null until a time has been picked.
		Long liveTime = (Long) mTimeText.getTag();
		if (liveTime == null) {
			showToastRes(R.string.hint_time);
			return;
		}
		String liveDesc = mDescEdit.getText().toString();
		if (AppUtils.isEmpty(liveDesc)) {
			showToastRes(R.string.hint_desc);
			return;
		}
		if (!AppUtils.isValidXmlText(liveDesc)) {
			showErrorToast(String.format(getString(R.string.toast_s_illegal_char), getString(R.string.show_desc)));
			return;
		}

		// coverUri is set only by onImageCropped, so a cover must have been cropped before
		// submitting.
		if (coverUri == null) {
			showToastRes(R.string.hint_cover);
			return;
		}

		// Without the service the submit does nothing. On success the loading indicator stays
		// until a listener callback arrives.
		// The show becomes a live room of the live-room platform (title and start time).
		if (service != null) {
			int state = service.createMuduAddr(liveTheme, liveTime);
			// An accepted request leaves the form open under the loading indicator, while a
			// rejected state is reported at once through showSubmitFailure.
			if (DeviceChecks.isNotSpecialState(state)) {
				showLoadingProgress(R.string.adding);
			} else {
				showSubmitFailure(state);
			}
		}
	}

	@Override
	public void getId() {
		DataRegistry.getInstance().register(this);
	}

	@Override
	public void onCreate2() {
		DataRegistry.getInstance().unregister(this);
		// Clearing pending messages keeps a late callback from finishing the activity or showing a
		// toast after teardown.
		handler.removeCallbacksAndMessages(null);
		stopWarnAnimation();
		// Recycles the cover bitmap when the screen is torn down.
		recycleBitmap(coverBitmap);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 255:
			if (Activity.RESULT_OK == resultCode) {
				// If the extra is missing the time defaults to 0. The tag is still set, so
				// doSubmit would accept it.
				long time = data.getLongExtra(IntentKey.time.getKey(), 0);
				mTimeText.setText(DateTimeUtils.formatDate(time,
						"yyyy/MM/dd HH:mm"));
				mTimeText.setTag(time);
			}
			break;
		}
	}

	@OnClick(R.id.time_text)
	public void onClickTime() {
		Intent intent = new Intent(this, TimeMenu.class);
		// Request code 255 matches the case handled in onActivityResult.
		startActivityForResult(intent, 255);
	}

	@OnClick(R.id.cover_image)
	public void setImage() {
		showImageSourceChooser();
	}

}

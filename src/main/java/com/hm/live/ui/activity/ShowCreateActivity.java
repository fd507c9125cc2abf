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
import com.hm.live.event.EventCenter;
import com.hm.live.event.ShowCreateListener;
import app.model5.LiveInfo;
import app.base2.BaseImagePickActivity;
import com.hm.live.ui.constant.CoverConfig;
import app.model3.IntentKey;
import com.hm.live.ui.menu.TimeMenu;
import app.media.BitmapUtil;
import com.hm.live.ui.util.DateUtil;
import com.android.linkboost.multi.FileUtil;
import com.hm.live.ui.util.WindowUtil;
import app.util3.HmLogger;
import com.hm.live.util.ResultUtil;
import app.util3.AppUtils;

import java.io.File;
import java.io.IOException;

/**
 * Screen for creating a show from a theme, time, description and cropped cover. It submits through
 * liveManager and waits for onLiveUpdated or onCreateError.
 */
public class ShowCreateActivity extends BaseImagePickActivity implements
	ShowCreateListener {

	private long startTime;
	private Bitmap coverBitmap;
	private Uri coverUri;
	private Handler handler = new ShowCreateHandler(this);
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

	/**
	 * If the drawable is null, anim is null and the exception from start is swallowed.
	 */
	private void startWarnAnimation() {
		AnimationDrawable anim = (AnimationDrawable) mWarnImageView
				.getDrawable();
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
	protected Intent buildCropIntent(Uri uri) {
		File dest = null;
		try {
			dest = FileUtil.createCacheFile(getApplicationContext(),
					"Cover", "Cover.cache");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// coverUri is set here, before the crop runs. loadCoverImage and doSubmit then read the
		// cropped file from this path.
		coverUri = Uri.fromFile(dest);
		Intent intent = new Intent();
		intent.putExtra("crop", "true");
		// The crop is fixed at 1280:720 and written as a 1280 by 720 JPEG. Because return-data is
		// false, the image goes to coverUri instead of into the result intent.
		intent.putExtra("aspectX", 1280);
		intent.putExtra("aspectY", 720);
		intent.putExtra("outputX", 1280);
		intent.putExtra("outputY", 720);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, coverUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		return intent;
	}

	@Override
	public void parseIntent(Intent intent) {
		// Records when the screen opened. The value is later passed to createShow.
		startTime = System.currentTimeMillis();
	}

	@Override
	public void onLiveUpdated(LiveInfo liveInfo) {
		// Message 255 carries the updated LiveInfo and 254 an error text.
		sendMessageWithObj(handler, 255, liveInfo);
	}

	@Override
	public void onCreateError(String msg) {
		sendMessageWithObj(handler, 254, msg);
	}

	@Override
	protected void showTips() {
		TextView tips = (TextView) findViewById(R.id.warn_text);
		tips.setText(R.string.show_create_tips);
		startWarnAnimation();
	}

	@Override
	protected void loadCoverImage(Intent pictureData) {
		HmLogger.logDebug(getClassTag(), "url=" + (coverUri == null ? "null" : coverUri.getPath()));
		if (coverUri != null) {
			String coverPath = coverUri.getPath();
			// The previous cover bitmap is recycled before it is replaced.
			recycleBitmap(coverBitmap);
			coverBitmap = BitmapUtil.decodeFile(coverPath,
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
		int h = (int) (WindowUtil.getScreenWidth(this) / CoverConfig.ASPECT_RATIO);
		// For example, a 1080 px wide screen with a ratio of 1.7778 gives a height of 607.
		mImageView.getLayoutParams().height = h;
	}

	@OnClick(R.id.set_btn)
	public void doSubmit() {
		String liveTheme = mThemeEdit.getText().toString();
		if (AppUtils.isEmpty(liveTheme)) {
			showToastRes(R.string.hint_title);
			return;
		}
		if (!AppUtils.isValidXmlText(liveTheme)) {
			showTextToast(String.format(getString(R.string.toast_s_illegal_char), getString(R.string.show_title)));
			return;
		}
		// The tag is only set in onActivityResult after TimeMenu returns OK. Null means no time
		// was chosen.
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
			showTextToast(String.format(getString(R.string.toast_s_illegal_char), getString(R.string.show_desc)));
			return;
		}

		// A non-null coverUri only shows a crop was started, not that it finished.
		if (coverUri == null) {
			showToastRes(R.string.hint_cover);
			return;
		}

		LiveInfo liveInfo = new LiveInfo();
		liveInfo.setTime(liveTime);
		liveInfo.setTheme(liveTheme);
		liveInfo.setDesc(liveDesc);
		liveInfo.setCoverPath(coverUri.getPath());
		// Without liveManager the submit does nothing. On success the loading indicator stays
		// until a listener callback arrives.
		if (liveManager != null) {
			int state = liveManager.createShow(liveInfo, startTime);
			if (ResultUtil.isSuccess(state)) {
				showLoadingProgress(R.string.adding);
			} else {
				showErrorToast(state);
			}
		}
	}

	@Override
	public void getId() {
		EventCenter.getInstance().register(this);
	}

	@Override
	public void onCreate2() {
		EventCenter.getInstance().unregister(this);
		// Pending messages are dropped so they cannot touch views after unregistering. The cover
		// bitmap is recycled last.
		handler.removeCallbacksAndMessages(null);
		stopWarnAnimation();
		recycleBitmap(coverBitmap);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 255 is the request code used by onClickTime.
		case 255:
			if (Activity.RESULT_OK == resultCode) {
				// A missing extra falls back to time 0.
				long time = data.getLongExtra(IntentKey.time.getKey(), 0);
				mTimeText.setText(DateUtil.format(time,
						"yyyy/MM/dd HH:mm"));
				mTimeText.setTag(time);
			}
			break;
		}
	}

	@OnClick(R.id.time_text)
	public void onClickTime() {
		Intent intent = new Intent(this, TimeMenu.class);
		startActivityForResult(intent, 255);
	}

	@OnClick(R.id.cover_image)
	public void setImage() {
		pickImage();
	}

}

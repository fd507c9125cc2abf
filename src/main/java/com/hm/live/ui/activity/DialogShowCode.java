package com.hm.live.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.event.EventCenter;
import com.hm.live.event.ShowCodeListener;
import app.model5.LiveInfo;
import app.base2.BaseCompatActivity;
import app.model3.IntentKey;
import com.hm.live.ui.util.WindowUtil;
import com.hm.live.util.ResultUtil;
import app.util3.AppUtils;

/**
 * Dialog showing the manager code and share code of one live. Code events for other lives are
 * ignored by comparing liveId.
 */
public class DialogShowCode extends BaseCompatActivity implements
	ShowCodeListener {

	private String liveId;
	private LiveInfo liveInfo;
	// message 254 carries an error text, 255 the code bitmap
	Handler handler = new ShowCodeHandler(this);
	@BindView(R.id.code_manager_tag)
	View mManagerCodeTag;
	@BindView(R.id.code_manager)
	ImageView mManagerCodeView;
	@BindView(R.id.code_share)
	ImageView mShareCodeView;
	@BindView(R.id.animProgress)
	ProgressBar mAnimProgress;

	/**
	 * On failure the tag is shown, which lets clickManager retry. On success the code image is
	 * shown. Both cases hide the progress bar.
	 */
	final void updateCodeViews(boolean success) {
		if (!success) {
			mManagerCodeTag.setVisibility(View.VISIBLE);
			mAnimProgress.setVisibility(View.GONE);
			mManagerCodeView.setVisibility(View.GONE);
		} else {
			mManagerCodeTag.setVisibility(View.GONE);
			mAnimProgress.setVisibility(View.GONE);
			mManagerCodeView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The share code is only requested when liveInfo and its share URL are both non-null.
	 * Otherwise nothing is started.
	 */
	private void loadShareCode() {
		String shareUrl = null;
		if (liveInfo != null)
			shareUrl = liveInfo.getShareUrl();
		if (shareUrl != null) {
			new ShareCodeThread(this, shareUrl).start();
		}
	}

	@Override
	public void applyWindowStyle() {
		WindowUtil.applyDialogStyle(this.getWindow());
	}

	@Override
	public void onNewIntent2(Intent intent) {
		liveInfo = (LiveInfo) intent
				.getSerializableExtra(IntentKey.serializable.getKey());
		// This assumes the serializable extra is present. Without it liveInfo is null and this
		// line throws.
		liveId = liveInfo.getLiveId();
	}

	@Override
	public void onCodeError(String liveId, long userId, String msg) {
		// Results are passed to the handler as message 254 rather than applied to views here.
		if (AppUtils.isEqual(liveId, this.liveId))
			sendMessageWithObj(handler, 254, msg);
	}

	@Override
	public void onCodeReady(String liveId, long userId, String codeUrl,
			String liveUrl, Bitmap code) {
		if (AppUtils.isEqual(liveId, this.liveId))
			sendMessageWithObj(handler, 255, code);
	}

	/**
	 * Does nothing without liveManager. An accepted request shows the progress bar until
	 * onCodeReady or onCodeError arrives. A rejected one shows the retry tag at once.
	 */
	public void refreshManagerCode() {
		if (liveManager == null)
			return;
		int state = liveManager.requestManagerCode(liveId);
		if (ResultUtil.isSuccess(state)) {
			mManagerCodeTag.setVisibility(View.GONE);
			mAnimProgress.setVisibility(View.VISIBLE);
			mManagerCodeView.setVisibility(View.GONE);
		} else {
			updateCodeViews(false);
		}
	}

	@Override
	public int getBitrate() {
		return R.layout.dialog_show_live_code;
	}

	@OnClick(R.id.code_manager_lyt)
	public void clickManager() {
		// A retry is only allowed after a failure, while the tag is visible. This avoids repeat
		// requests while loading or once the code is shown.
		if (mManagerCodeTag.getVisibility() == View.VISIBLE) {
			refreshManagerCode();
		}
	}

	@Override
	public void getStrategy() {
		refreshManagerCode();
		loadShareCode();
	}

	@Override
	public void getId() {
		EventCenter.getInstance().register(this);
	}

	@Override
	public void onCreate2() {
		EventCenter.getInstance().unregister(this);
	}

}

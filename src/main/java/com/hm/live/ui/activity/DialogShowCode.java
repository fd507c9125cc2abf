/*
 * Shows two QR codes for a live: a manager code that the service produces and a share code built
 * locally from the live's link. onNewIntent2 must set liveInfo and liveId before getStrategy runs,
 * because the request and the callback filter both use liveId. getStrategy requests the manager
 * code and starts ShareCodeThread. ShowCodeListener callbacks are filtered by live id and turned
 * into messages 254 and 255 for a main-looper handler. That handler switches the manager area
 * between progress, image and retry tag. getId registers with DataRegistry and onCreate2
 * unregisters.
 */
package com.hm.live.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import app.listener.DataRegistry;
import app.listener.ShowCodeListener;
import app.model2.ExchangeRecord;
import app.base2.BaseCompatActivity;
import app.model3.IntentKey;
import app.util2.ShareUtils;
import app.util3.AppUtils;
import app.util3.DeviceChecks;

public class DialogShowCode extends BaseCompatActivity implements
	ShowCodeListener {

	private String liveId;
	private ExchangeRecord liveInfo;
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
	 * The progress bar is hidden in both cases. Success reveals the code image, and failure
	 * reveals the tag that clickManager treats as its retry trigger.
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
	 * When the record or its link is null, no thread starts and the share view keeps its current
	 * content.
	 */
	private void loadShareCode() {
		String shareUrl = null;
		// the live's watch link (mobile)
		if (liveInfo != null)
			shareUrl = liveInfo.getPhone();
		if (shareUrl != null) {
			new ShareCodeThread(this, shareUrl).start();
		}
	}

	@Override
	public void onNewIntent2(Intent intent) {
		liveInfo = (ExchangeRecord) intent
				.getSerializableExtra(IntentKey.serializable.getKey());
		// liveId holds the record id as a string so AppUtils.isEqual can compare it with the id
		// that the callbacks pass.
		liveId = String.valueOf(liveInfo.getId());
	}

	@Override
	public void onCodeError(String liveId, long userId, String msg) {
		// Callbacks for other lives are ignored. Sending through the main-looper handler keeps
		// view changes on the main thread whichever thread the callback came from.
		if (AppUtils.isEqual(liveId, this.liveId))
			sendMessageWithObj(handler, 254, msg);
	}

	@Override
	public void onCodeReady(String liveId, long userId, String codeUrl,
			String liveUrl, Bitmap code) {
		// The bitmap travels as the message object and is set by ShowCodeHandler.
		if (AppUtils.isEqual(liveId, this.liveId))
			sendMessageWithObj(handler, 255, code);
	}

	/**
	 * Does nothing without the service. An accepted request shows the progress bar until
	 * onCodeReady or onCodeError arrives. A rejected one shows the retry tag at once.
	 */
	public void refreshManagerCode() {
		if (service == null)
			return;
		int state = service.requestManagerCode(liveId);
		if (DeviceChecks.isNotSpecialState(state)) {
			mManagerCodeTag.setVisibility(View.GONE);
			mAnimProgress.setVisibility(View.VISIBLE);
			mManagerCodeView.setVisibility(View.GONE);
		} else {
			updateCodeViews(false);
		}
	}

	@Override
	public int getBitrate() {
		// Returns the layout resource inflated for this screen.
		return R.layout.dialog_show_live_code;
	}

	@OnClick(R.id.code_manager_lyt)
	public void clickManager() {
		// A tap only re-requests while the retry tag is showing. Taps during loading or after a
		// code is displayed do nothing.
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
		// Registers for the ShowCodeListener callbacks; onCreate2 removes the registration.
		DataRegistry.getInstance().register(this);
	}

	@Override
	public void onCreate2() {
		DataRegistry.getInstance().unregister(this);
	}

	/** 254: the manager code failed (its tag lets clickManager retry); 255: the code bitmap. */
	static class ShowCodeHandler extends Handler {
		private final DialogShowCode a;

		ShowCodeHandler(DialogShowCode a) {
			// Binding to the main looper makes handleMessage run on the UI thread, whichever
			// thread sent the message.
			super(Looper.getMainLooper());
			this.a = a;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 255) {
				// The image is set before updateCodeViews makes it visible.
				a.mManagerCodeView.setImageBitmap((Bitmap) msg.obj);
				a.updateCodeViews(true);
			} else if (msg.what == 254) {
				a.updateCodeViews(false);
				a.showErrorToast((String) msg.obj);
			}
		}
	}

	/** Makes the QR code of the share link off the main thread and shows it. */
	static class ShareCodeThread extends Thread {
		private final DialogShowCode a;
		private final String shareUrl;

		ShareCodeThread(DialogShowCode a, String shareUrl) {
			this.a = a;
			this.shareUrl = shareUrl;
		}

		@Override
		public void run() {
			if (AppUtils.isBlank(shareUrl)) {
				return; // no link: zxing refuses empty contents
			}
			// The QR code is built on this background thread, and posting through the handler
			// moves setImageBitmap to the main thread.
			final Bitmap code = ShareUtils.createQrCode(shareUrl);
			a.handler.post(new Runnable() {
				@Override
				public void run() {
					// The field is null once unbind has run, so a post that arrives after teardown
					// skips the view.
					if (a.mShareCodeView != null) {
						a.mShareCodeView.setImageBitmap(code);
					}
				}
			});
		}
	}
}

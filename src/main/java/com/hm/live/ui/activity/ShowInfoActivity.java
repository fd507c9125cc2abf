/*
 * Shows one show's details, lets the user switch to editing them, then save the edits or delete
 * the show. Loading, saving and deleting are requested through service with showId. The
 * ShowDataListener and VolumeListener callbacks filter results by showId and post message codes to
 * ShowInfoHandler, so the views are changed on the main thread. The handler stores the loaded or
 * saved ShowInfo and calls setMode(view), while the title bar's edit button calls setMode(edit).
 * mode decides whether clicks on the time and cover do anything, and hasEdit decides whether back
 * asks before dropping edits.
 */
package com.hm.live.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import app.http.ApiUrls;
import app.listener.DataRegistry;
import app.listener.ShowDataListener;
import app.listener.VolumeListener;
import com.hm.live.model.ShowInfo;
import app.base2.BaseImagePickActivity;
import app.model3.EditMode;
import app.model3.IntentKey;
import com.hm.live.ui.menu.TimeMenu;
import app.util2.KeyboardUtils;
import app.util2.DateTimeUtils;
import app.util2.FileUtils2;
import app.util2.ScreenUtils;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.titlebar.TitleBar;
import com.hm.live.ui.widgets.titlebar.TitleBarItemFactory;
import com.yalantis.ucrop.UCrop;
import app.util3.AppUtils;
import app.util3.DeviceChecks;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * One show (a live room of the live-room platform): its info, edited and saved, or the show deleted.
 */
public class ShowInfoActivity extends BaseImagePickActivity implements ShowDataListener, VolumeListener {

	/**
	 * Posts to the main looper; every listener callback routes its result through this handler.
	 */
	private Handler handler = new ShowInfoHandler(this);
	/**
	 * The last loaded or saved show; it is null until the first result arrives, which keeps the
	 * edit and copy buttons hidden in view mode.
	 */
	ShowInfo showInfo;
	/**
	 * Set by the edit button and cleared by setMode(view); while it is true, back asks before
	 * leaving.
	 */
	boolean hasEdit;
	/**
	 * Stays null for ended shows, so every use checks for null first.
	 */
	private TitleBarItemFactory.ImageItem titleBarButton;
	String showId;
	private String showName;
	private String showState;
	EditMode mode;
	/**
	 * The cover cropped during this edit; doSubmit sends a cover path only when this is set.
	 */
	private Uri coverUri;

	@BindView(R.id.content_view)
	View mContentView;

	@BindView(R.id.title_edit)
	EditText mTitleEdit;

	@BindView(R.id.desc_edit)
	EditText mDescEdit;

	@BindView(R.id.addr_edit)
	EditText mAddrEdit;

	@BindView(R.id.time_text)
	TextView mTimeText;

	@BindView(R.id.set_btn)
	Button mSetBtn;

	@BindView(R.id.del_btn)
	Button mDelBtn;

	@BindView(R.id.copy_addr_btn)
	View mCopyBtn;

	@BindView(R.id.cover_image)
	SimpleDraweeView mImageView;

	@BindView(R.id.empty)
	EmptyLayout mEmptyLayout;

	/**
	 * Formats the time as yyyy/MM/dd HH:mm and keeps the raw millis as the view's tag. doSubmit
	 * reads that tag back as the chosen time, and a tag that was never set means no time was
	 * picked.
	 */
	private void showTime(long time) {
		mTimeText.setText(DateTimeUtils.formatDate(time, "yyyy/MM/dd HH:mm"));
		mTimeText.setTag(time);
	}

	/**
	 * An empty title, description or address is filled with text, which is null in edit mode and
	 * an empty string in view mode. The cover is left unchanged when showInfo has no cover path.
	 */
	private void fillInfo(ShowInfo showInfo, boolean isEdit) {
		if (null != showInfo) {
			String text = null;
			if (!isEdit) {
				text = "";
			}
			if (!AppUtils.isEmpty(showInfo.getTitle())) {
				mTitleEdit.setText(showInfo.getTitle());
			} else {
				mTitleEdit.setText(text);
			}
			if (!AppUtils.isEmpty(showInfo.getDesc())) {
				mDescEdit.setText(showInfo.getDesc());
			} else {
				mDescEdit.setText(text);
			}
			showTime(showInfo.getTime());
			if (!AppUtils.isEmpty(showInfo.getAddr())) {
				mAddrEdit.setText(showInfo.getAddr());
			} else {
				mAddrEdit.setText(text);
			}
			if (null != this.showInfo.getCoverPath()) {
				mImageView.setImageURI(Uri.parse(this.showInfo.getCoverPath()));
			}
		}

	}

	/**
	 * View mode disables every input, shows delete and hides save, then refills the form from
	 * showInfo, which also throws away unsaved edits. Edit mode does the reverse and hides the
	 * title-bar edit and copy buttons, but it does not set hasEdit itself.
	 */
	private void setMode(EditMode mode) {
		this.mode = mode;
		switch (mode) {
		case view:
			hasEdit = false;
			mDelBtn.setVisibility(View.VISIBLE);
			mSetBtn.setVisibility(View.GONE);
			getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back);
			// Before any show has loaded there is nothing to edit or copy, so both buttons are
			// hidden.
			if (null == showInfo) {
				if (null != titleBarButton) {
					titleBarButton.hide();
				}
				mCopyBtn.setVisibility(View.GONE);
			} else {
				if (null != titleBarButton) {
					titleBarButton.show();
				}
				mCopyBtn.setVisibility(View.VISIBLE);
			}
			mTitleEdit.setEnabled(false);
			mDescEdit.setEnabled(false);
			mAddrEdit.setEnabled(false);
			mTimeText.setEnabled(false);
			mImageView.setEnabled(false);
			fillInfo(showInfo, false);
			break;
		case edit:
			mSetBtn.setVisibility(View.VISIBLE);
			mDelBtn.setVisibility(View.GONE);
			if (null != titleBarButton) {
				titleBarButton.hide();
			}
			getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_cancel);
			mTitleEdit.setEnabled(true);
			mDescEdit.setEnabled(true);
			mAddrEdit.setEnabled(true);
			mTimeText.setEnabled(true);
			mImageView.setEnabled(true);
			fillInfo(showInfo, true);
			mCopyBtn.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	private boolean isEditMode() {
		return mode == EditMode.edit;
	}

	/**
	 * Keeps the crop result for doSubmit and previews it from its file path.
	 */
	@Override
	protected void onImageCropped(Uri uri) {
		coverUri = uri;
		if (null != coverUri) {
			String path = coverUri.getPath();
			mImageView.setImageURI(Uri.fromFile(new File(path)));
		}
	}

	@OnClick(R.id.copy_addr_btn)
	public void clickCopy() {
		// Ignored until a show has loaded, since the link comes from showInfo.
		if (null != showInfo) {
			KeyboardUtils.copyText(getApplicationContext(), showInfo.getLink());
			showErrorToastResTimed(R.string.copy_addr_success, 1);
		}
	}

	@OnClick(R.id.del_btn)
	public void del() {
		// The prompt carries 254 as its data; ModeChangeListener treats confirming that prompt as
		// a delete.
		showPopupWithData(String.format(getString(R.string.prompt_close), showName), 254);
	}

	@OnClick(R.id.time_text)
	public void clickTime() {
		// Works only in edit mode; the picked time comes back in onActivityResult under request
		// code 254.
		if (isEditMode()) {
			startActivityForResult(new Intent(this, TimeMenu.class), 254);
		}
	}

	@OnClick(R.id.cover_image)
	public void setImage() {
		if (isEditMode()) {
			showImageSourceChooser();
		}
	}

	/**
	 * Checks in order that the title is non-empty and valid XML text, a time is picked, the
	 * description is non-empty and valid XML text, and the address is valid XML text, though it
	 * may be empty. The first failure shows a toast and stops. A form that passes is saved under
	 * showId: an accepted code shows the saving progress, and any other code goes to
	 * showSubmitFailure. Nothing happens when service is null.
	 */
	@OnClick(R.id.set_btn)
	public void doSubmit() {
		String title = mTitleEdit.getText().toString();
		if (AppUtils.isEmpty(title)) {
			showToastRes(R.string.hint_title);
			return;
		}
		if (!AppUtils.isValidXmlText(title)) {
			showToast(String.format(getString(R.string.toast_s_illegal_char), getString(R.string.show_title)));
			return;
		}
		Long time = (Long) mTimeText.getTag();
		if (null == time) {
			showToastRes(R.string.hint_time);
			return;
		}
		String desc = mDescEdit.getText().toString();
		if (AppUtils.isEmpty(desc)) {
			showToastRes(R.string.hint_desc);
			return;
		}
		if (!AppUtils.isValidXmlText(desc)) {
			showToast(String.format(getString(R.string.toast_s_illegal_char), getString(R.string.show_desc)));
			return;
		}
		String addr = mAddrEdit.getText().toString();
		if (!AppUtils.isValidXmlText(addr)) {
			showToast(String.format(getString(R.string.toast_s_illegal_char), getString(R.string.show_addr)));
			return;
		}
		ShowInfo show = new ShowInfo();
		show.setTime(time);
		show.setTitle(title);
		show.setAddr(addr);
		show.setDesc(desc);
		// Without a newly cropped cover, no cover path is set on the show being saved.
		if (null != coverUri) {
			show.setCoverPath(coverUri.getPath());
		}
		if (null != service) {
			int code = service.saveShow(showId, show);
			if (DeviceChecks.isNotSpecialState(code)) {
				showLoadingProgress(R.string.saving);
			} else {
				showSubmitFailure(code);
			}
		}
	}

	@Override
	public void initData() {
		// The cover fills the screen width and takes its height from a 16:9 ratio that matches
		// customizeCrop; a 1080-pixel-wide screen gives 1080 / (1280/720) = 607.5 pixels of
		// height.
		mImageView.getLayoutParams().width = ScreenUtils.getScreenWidth(this);
		mImageView.setAspectRatio(1280f / 720f);
		checkLoadState();
	}

	/**
	 * Callbacks for other shows are ignored; a matching save posts 251 with the saved show.
	 */
	@Override
	public void onShowSaved(String showId, ShowInfo show) {
		if (AppUtils.isEqual(showId, this.showId)) {
			sendMessageWithObj(handler, 251, show);
		}
	}

	@Override
	public void onShowError(String showId, String msg) {
		if (AppUtils.isEqual(showId, this.showId)) {
			sendMessageWithObj(handler, 252, msg);
		}
	}

	@Override
	public void onInfoError(String showId, String msg) {
		if (AppUtils.isEqual(showId, this.showId)) {
			sendMessageWithObj(handler, 250, msg);
		}
	}

	@Override
	public void onShowUpdated(String showId, ShowInfo show) {
		if (AppUtils.isEqual(showId, this.showId)) {
			sendMessageWithObj(handler, 255, show);
		}
	}

	/**
	 * The int id is turned into a string to compare with showId; message 253 makes the handler
	 * close the activity.
	 */
	@Override
	public void onVolumeChanged(int showId) {
		// DeleteLiveTask: the show was deleted
		if (AppUtils.isEqual(String.valueOf(showId), this.showId)) {
			sendEmptyMessage(handler, 253);
		}
	}

	/**
	 * A matching message is posted as 254, which the handler shows as an error toast.
	 */
	@Override
	public void onVolumeTagChanged(int showId, String msg) {
		if (AppUtils.isEqual(String.valueOf(showId), this.showId)) {
			sendMessageWithObj(handler, 254, msg);
		}
	}

	@Override
	public int getBitrate() {
		return R.layout.activity_show_info;
	}

	@Override
	public void parseIntent(Intent intent) {
		// showId, name and state come from the launching intent; every request and every callback
		// filter depends on showId.
		showId = intent.getStringExtra(IntentKey.id.getKey());
		showName = intent.getStringExtra(IntentKey.name.getKey());
		showState = intent.getStringExtra(IntentKey.state.getKey());
	}

	@Override
	protected void initViews() {
		// expired shows cannot be edited, so no edit button
		if (!AppUtils.isEqual(showState, ApiUrls.LiveFlag.Ended.name())) {
			titleBarButton = getTitleBar().addImageButton(R.drawable.titlebar_ic_edit, new TitleBarEditListener(this));
		}
		// The title bar's button goes through onBackPressed, so cancelling while editing asks the
		// same question as back.
		getTitleBar().setOnTitleBtnOnClickListener(new TitleBarRightListener(this));
		// One popup callback answers both the discard prompt and the delete prompt, which are told
		// apart by their data.
		setPopupCallback(new ModeChangeListener(this));
		mEmptyLayout.setOnLayoutClickListener(new EmptyLayoutClickListener(this));
	}

	/**
	 * Requests the show. An accepted code sets error type 2 on an empty layout that is showing; a
	 * rejected code is reported and sets error type 1. The form is filled only when the handler
	 * receives 255.
	 */
	public void checkLoadState() {
		if (null != service) {
			int code = service.loadShow(showId);
			if (DeviceChecks.isNotSpecialState(code)) {
				if (mEmptyLayout.isShowing()) {
					mEmptyLayout.setErrorType(2);
				}
			} else {
				showSubmitFailure(code);
				if (mEmptyLayout.isShowing()) {
					mEmptyLayout.setErrorType(1);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 254 here is the TimeMenu request from clickTime; a result that lacks the time extra
		// shows a time of 0.
		switch (requestCode) {
		case 254:
			if (Activity.RESULT_OK == resultCode) {
				long time = data.getLongExtra(IntentKey.time.getKey(), 0l);
				showTime(time);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Registers this activity for show callbacks; onCreate2 undoes the registration.
	 */
	@Override
	public void getId() {
		DataRegistry.getInstance().register(this);
	}

	@Override
	public void onCreate2() {
		DataRegistry.getInstance().unregister(this);
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onBackPressed() {
		if (hasEdit) {
			// 0xff marks this prompt so that ModeChangeListener returns to view mode on confirm.
			showPopupWithData(getString(R.string.prompt_has_edit), 0xff);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected File getCropOutputFile() {
		File file = null;
		try {
			file = FileUtils2.createFileInRoot(getApplicationContext(), "Cover", "Cover.cache");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	@Override
	protected UCrop customizeCrop(UCrop crop, Uri source) {
		// Crops to 16:9 and caps the result at 1280x720, matching the preview ratio set in
		// initData.
		return crop.withAspectRatio(1280, 720).withMaxResultSize(1280, 720);
	}

	/**
	 * Left empty; this screen takes no action on these results.
	 */
	public void onCommonInfo(int tag, int event, String module, String action, String respCode, String errMsg) {
	}

	public void onCommonList(int tag, int event, String module, String action, String respCode, String errMsg,
			List list) {
	}

	/** 255 loaded, 250 load error, 251 saved, 252 save error, 253 deleted, 254 delete error. */
	static class ShowInfoHandler extends Handler {
		private final ShowInfoActivity a;

		ShowInfoHandler(ShowInfoActivity a) {
			super(Looper.getMainLooper());
			this.a = a;
		}

		@Override
		public void handleMessage(Message msg) {
			// Each message first dismisses any loading progress, so the saving or deleting
			// progress ends on either outcome.
			a.dismissLoading();
			switch (msg.what) {
			// A load and a save are handled alike: the result becomes showInfo and the form
			// returns to view mode, which also clears hasEdit.
			case 255:
			case 251:
				a.showInfo = (ShowInfo) msg.obj;
				a.mEmptyLayout.dismiss();
				a.setMode(EditMode.view);
				break;
			// A failed load shows the network error on the empty layout, whose click retries.
			case 250:
				a.mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
				a.showErrorToast((String) msg.obj);
				break;
			case 253:
				a.finish();
				break;
			// 252 and 254 carry an error string, which is shown as a toast.
			default:
				a.showErrorToast((String) msg.obj);
				break;
			}
		}
	}

	/** The title bar's edit button: the show's fields become editable. */
	static class TitleBarEditListener implements View.OnClickListener {
		private final ShowInfoActivity a;

		TitleBarEditListener(ShowInfoActivity a) {
			this.a = a;
		}

		/**
		 * Setting hasEdit before switching makes back ask before the edits are dropped.
		 */
		@Override
		public void onClick(View v) {
			a.hasEdit = true;
			a.setMode(EditMode.edit);
		}
	}

	/** The title bar's left button: back, or cancel while editing. */
	static class TitleBarRightListener implements TitleBar.OnBtnClickListener {
		private final ShowInfoActivity a;

		TitleBarRightListener(ShowInfoActivity a) {
			this.a = a;
		}

		@Override
		public void onBtnClick(View v) {
			a.onBackPressed();
		}
	}

	/** The prompts' answers: 0xff drops the edits (back to view), 254 deletes the show. */
	static class ModeChangeListener implements ConfirmDialog.ConfirmListener {
		private final ShowInfoActivity a;

		ModeChangeListener(ShowInfoActivity a) {
			this.a = a;
		}

		@Override
		public void onConfirm(Dialog dialog, Object data) {
			dialog.dismiss();
			// The boxed data from showPopupWithData is compared by value; 0xff refills the form
			// from showInfo in view mode, discarding the edits.
			if (Integer.valueOf(0xff).equals(data)) {
				a.setMode(EditMode.view);
			} else if (Integer.valueOf(254).equals(data) && null != a.service) {
				// showId must be numeric here, or Integer.parseInt throws NumberFormatException;
				// an accepted code shows the deleting progress.
				int code = a.service.deleteMuduAddr(Integer.parseInt(a.showId));
				if (DeviceChecks.isNotSpecialState(code)) {
					a.showLoadingProgress(R.string.deleting);
				} else {
					a.showSubmitFailure(code);
				}
			}
		}

		@Override
		public void onCancel(Dialog dialog, Object data) {
			dialog.dismiss();
		}
	}

	/** The empty layout's retry: loads the show again. */
	static class EmptyLayoutClickListener implements View.OnClickListener {
		private final ShowInfoActivity a;

		EmptyLayoutClickListener(ShowInfoActivity a) {
			this.a = a;
		}

		/**
		 * A retry only sends the load request again; the result still arrives through the handler.
		 */
		@Override
		public void onClick(View v) {
			a.checkLoadState();
		}
	}
}

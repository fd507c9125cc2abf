package com.hm.live.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.constant.ShowState;
import com.hm.live.event.DataCallback;
import app.events.EventBus;
import com.hm.live.event.ItemCallback;
import com.hm.live.event.ShowDataListener;
import com.hm.live.model.ShowInfo;
import app.base2.BaseImagePickActivity;
import com.hm.live.ui.common.IntentKeys;
import com.hm.live.ui.common.LayoutConstants;
import com.hm.live.ui.common.ShowMode;
import com.hm.live.ui.menu.TimeMenu;
import com.hm.live.ui.util.ClipboardUtil;
import com.hm.live.ui.util.DateFormatUtil;
import com.android.linkboost.multi.FileUtil;
import com.hm.live.ui.util.ImageUtil;
import com.hm.live.ui.util.ScreenUtil;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.titlebar.TitleBarButton;
import com.hm.live.util.ResultCodeUtil;
import app.util3.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ShowInfoActivity extends BaseImagePickActivity implements ItemCallback, ShowDataListener, DataCallback {

	private Handler handler = new ShowInfoHandler(this);
	ShowInfo showInfo;
	boolean hasEdit;
	private TitleBarButton titleBarButton;
	String showId;
	private String showName;
	private String showState;
	ShowMode mode;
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

	private void showTime(long time) {
		mTimeText.setText(DateFormatUtil.format(time, "yyyy/MM/dd HH:mm"));
		mTimeText.setTag(time);
	}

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

	private void setMode(ShowMode mode) {
		this.mode = mode;
		switch (mode) {
		case view:
			hasEdit = false;
			mDelBtn.setVisibility(View.VISIBLE);
			mSetBtn.setVisibility(View.GONE);
			getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back);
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
		return mode == ShowMode.edit;
	}

	@Override
	protected void loadCoverImage(Intent data) {
		if (null != coverUri) {
			String path = coverUri.getPath();
			mImageView.setImageURI(ImageUtil.toUri(path));
		}
	}

	@OnClick(R.id.copy_addr_btn)
	public void clickCopy() {
		if (null != showInfo) {
			ClipboardUtil.copy(getApplicationContext(), showInfo.getLink());
			showToast(R.string.copy_addr_success, 1);
		}
	}

	@OnClick(R.id.del_btn)
	public void del() {
		showToast(String.format(getString(R.string.prompt_close), showName), 254);
	}

	@OnClick(R.id.time_text)
	public void clickTime() {
		if (isEditMode()) {
			startActivityForResult(new Intent(this, TimeMenu.class), 254);
		}
	}

	@OnClick(R.id.cover_image)
	public void setImage() {
		if (isEditMode()) {
			pickImage();
		}
	}

	@OnClick(R.id.set_btn)
	public void doSubmit() {
		String title = mTitleEdit.getText().toString();
		if (AppUtils.isEmpty(title)) {
			showHint(R.string.hint_title);
			return;
		}
		if (!AppUtils.isValidXmlText(title)) {
			showToast(String.format(getString(R.string.toast_s_illegal_char), getString(R.string.show_title)));
			return;
		}
		Long time = (Long) mTimeText.getTag();
		if (null == time) {
			showHint(R.string.hint_time);
			return;
		}
		String desc = mDescEdit.getText().toString();
		if (AppUtils.isEmpty(desc)) {
			showHint(R.string.hint_desc);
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
		if (null != coverUri) {
			show.setCoverPath(coverUri.getPath());
		}
		if (null != presenter) {
			int code = presenter.save(showId, show);
			if (ResultCodeUtil.isSuccess(code)) {
				showLoadingProgress(R.string.saving);
			} else {
				showSubmitFailure(code);
			}
		}
	}

	@Override
	public void initViews() {
		mImageView.getLayoutParams().width = ScreenUtil.getScreenWidth(this);
		mImageView.setAspectRatio(LayoutConstants.ASPECT_RATIO);
		checkLoadState();
	}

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

	@Override
	public void onShowDeleted(String showId) {
		if (AppUtils.isEqual(showId, this.showId)) {
			sendMessageWithObj(handler, 253);
		}
	}

	@Override
	public void onShowDeleteError(String showId, String msg) {
		if (AppUtils.isEqual(showId, this.showId)) {
			sendMessageWithObj(handler, 254, msg);
		}
	}

	@Override
	public int getBitrate() {
		return R.layout.activity_show_info;
	}

	@Override
	public void readExtras(Intent intent) {
		showId = intent.getStringExtra(IntentKeys.id.getKey());
		showName = intent.getStringExtra(IntentKeys.name.getKey());
		showState = intent.getStringExtra(IntentKeys.state.getKey());
	}

	@Override
	protected void initViews() {
		// expired shows cannot be edited, so no edit button
		if (!AppUtils.isEqual(showState, ShowState.expired.getValue())) {
			titleBarButton = getTitleBar().addImageButton(R.drawable.titlebar_ic_edit, new TitleBarEditListener(this));
		}
		getTitleBar().setOnTitleBtnOnClickListener(new TitleBarRightListener(this));
		setPromptListener(new ModeChangeListener(this));
		mEmptyLayout.setOnLayoutClickListener(new EmptyLayoutClickListener(this));
	}

	public void checkLoadState() {
		if (null != presenter) {
			int code = presenter.load(showId);
			if (ResultCodeUtil.isSuccess(code)) {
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
		switch (requestCode) {
		case 254:
			if (Activity.RESULT_OK == resultCode) {
				long time = data.getLongExtra(IntentKeys.time.getKey(), 0l);
				showTime(time);
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void getId() {
		EventBus.getInstance().register(this);
	}

	@Override
	public void onCreate2() {
		EventBus.getInstance().unregister(this);
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onBackPressed() {
		if (hasEdit) {
			showToast(getString(R.string.prompt_has_edit), 0xff);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected Intent createCropIntent(Uri data) {
		File file = null;
		try {
			file = FileUtil.getFile(getApplicationContext(), "Cover", "Cover.cache");
		} catch (IOException e) {
			e.printStackTrace();
		}
		coverUri = Uri.fromFile(file);
		Intent intent = new Intent();
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1280);
		intent.putExtra("aspectY", 720);
		intent.putExtra("outputX", 1280);
		intent.putExtra("outputY", 720);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("output", coverUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		return intent;
	}

	@Override
	public void onCommonInfo(int tag, int event, String module, String action, String respCode, String errMsg) {
	}

	@Override
	public void onCommonList(int tag, int event, String module, String action, String respCode, String errMsg,
			List list) {
	}
}

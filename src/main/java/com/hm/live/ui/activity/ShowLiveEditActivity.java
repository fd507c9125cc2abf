/*
 * Full-screen editor for the logo text and its on/off check, both kept in LogoTextStore. getIp
 * loads them into the edit field and the check image's selected state. confirmClick validates the
 * text and writes both back before closing, setting no result. A touch that reaches the activity
 * instead of a view closes it without saving.
 */
package com.hm.live.ui.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import app.util3.HmLogger;
import com.hm.live.manager.LogoTextStore;
import app.util3.AppUtils;
import app.base2.BaseActivity;
import app.util2.KeyboardUtils;

@Deprecated
public class ShowLiveEditActivity extends BaseActivity {

	@BindView(R.id.editText) EditText mEditText;

	LogoTextStore data = LogoTextStore.getInstance();
	@BindView(R.id.check_image) ImageView mCheckImage;

	@OnClick(R.id.check_image)
	public void clickCheck() {
		// The check state is held only in the image's selected flag and reaches the store only
		// through confirmClick.
		boolean checked = !mCheckImage.isSelected();
		HmLogger.logDebug(getClassTag(), "pick logo text scroll isSelected=" + checked);
		mCheckImage.setSelected(checked);
	}

	@OnClick(R.id.edit_lyt)
	public void clickLyt() {
	}

	@OnClick(R.id.edit_confirm)
	public void confirmClick() {
		String text = mEditText.getText().toString();
		// Invalid text leaves both stored values untouched and the screen open, with a toast
		// naming the field.
		if (!AppUtils.isValidXmlText(text)) {
			showToast(String.format(getString(R.string.toast_s_illegal_char), getString(R.string.logo_text)));
		} else {
			boolean checked = mCheckImage.isSelected();
			if (data != null) {
				data.setLogoText(text);
				data.setLogoChecked(checked);
			}
			finish();
		}
	}

	@Override
	public void getStrategy() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public void onNewIntent2(Intent intent) {

	}

	@Override
	public int getBitrate() {
		return R.layout.activity_show_live_edit;
	}

	@Override
	public void getIp() {
		// Without a store the field stays empty and the keyboard is not opened.
		if (data != null) {
			String text = data.getLogoText();
			mEditText.setText(text);
			mEditText.requestFocus();
			KeyboardUtils.showKeyboard(mEditText);

			boolean checked = data.isLogoChecked();
			mCheckImage.setSelected(checked);
		}
	}

	@Override
	public void getId() {
	}

	@Override
	public void onCreate2() {
		KeyboardUtils.hideKeyboard(mEditText);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch the views leave unhandled, including one outside them, finishes the screen
		// without saving.
		finish();
		return true;
	}
}

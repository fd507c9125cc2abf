/*
 * Edits the logo text kept in LogoTextStore. getIp fills the edit field from the store and opens
 * the keyboard. modify validates the entry, saves it, returns it as the result and closes the
 * screen. onCreate2 hides the keyboard again.
 */
package com.hm.live.ui.activity;

import android.content.Intent;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import app.base2.TitleBarActivity;
import com.hm.live.manager.LogoTextStore;
import app.model3.IntentKey;
import app.util3.AppUtils;
import app.util2.KeyboardUtils;

@Deprecated
public class LogoTextActivity extends TitleBarActivity {

	@BindView(R.id.name_edit) EditText mEditText;

	LogoTextStore data = LogoTextStore.getInstance();

	@Override
	public void onNewIntent2(Intent intent) {
	}

	@Override
	protected void initViews() {
	}

	@Override
	public int getBitrate() {
		return R.layout.activity_logo_text;
	}

	@Override
	public void getIp() {
		if (data != null) {
			mEditText.setText(data.getLogoText());
		}
		mEditText.requestFocus();
		KeyboardUtils.showKeyboard(mEditText);
	}

	@Override
	public void getId() {
	}

	@Override
	public void onCreate2() {
		KeyboardUtils.hideKeyboard(mEditText);
	}

	@OnClick(R.id.set_btn)
	public void modify() {
		String text = mEditText.getText().toString();
		// Text that fails the XML check is not saved; the screen stays open and a toast names the
		// field.
		if (!AppUtils.isValidXmlText(text)) {
			showToast(String.format(getString(R.string.toast_s_illegal_char), getString(R.string.logo_text)));
		} else {
			if (data != null) {
				data.setLogoText(text);
			}
			Intent intent = new Intent();
			// The caller gets the text under IntentKey.data even when the store was null.
			intent.putExtra(IntentKey.data.getKey(), text);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}

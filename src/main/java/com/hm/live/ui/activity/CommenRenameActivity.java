/*
 * Edits the name passed in the name extra and returns it under the data key with RESULT_OK.
 * onNewIntent2 stores the initial name, getIp puts it in the field with the cursor at the end, and
 * rename rejects blank text or characters not valid in XML.
 */
package com.hm.live.ui.activity;

import android.content.Intent;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;

import app.base2.TitleBarActivity;
import app.model3.IntentKey;
import app.util2.KeyboardUtils;
import app.util3.AppUtils;

public class CommenRenameActivity extends TitleBarActivity {
	
	@BindView(R.id.name_edit)
	EditText mEditText;
	private String initialName;
	
	
	@Override
	public void onCreate2() {
		KeyboardUtils.hideKeyboard(mEditText);
	}
	
	@Override
	public int getBitrate() {
		return R.layout.activity_rename;
	}
	
	@Override
	public void getId() {
		
	}
	
	@Override
	public void getIp() {
		mEditText.setText(initialName);
		mEditText.requestFocus();
		KeyboardUtils.moveCursorToEnd(mEditText);
	}
	
	@Override
	protected void initViews() {
		
	}
	
	@Override
	public void onNewIntent2(Intent intent) {
		initialName = intent.getStringExtra(IntentKey.name.getKey());
	}
	
	@OnClick(R.id.set_btn)
	public void rename() {
		// The text is returned as typed, without trimming; the illegal-character toast is
		// formatted with an empty string.
		String text = mEditText.getText().toString();
		if (AppUtils.isBlank(text)) {
			showErrorToastRes(R.string.hint_rename);
			return;
		} else if (!AppUtils.isValidXmlText(text)) {
			showErrorToast(String.format(getString(R.string.toast_s_illegal_char), ""));
			return;
		}
		Intent result = new Intent();
		result.putExtra(IntentKey.data.getKey(), text);
		setResult(RESULT_OK, result);
		finish();
	}
}

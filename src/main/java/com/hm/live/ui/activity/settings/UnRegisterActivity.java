/*
 * Shows the account cancellation notice, loaded from the unregister.txt asset and rendered as
 * HTML. The continue button is enabled only once the agreement box is checked. Continuing opens
 * UnRegisterCloseActivity and closes this screen; tapping the protocol text opens a web page in
 * the browser.
 */
package com.hm.live.ui.activity.settings;

import android.content.Intent;
import android.content.res.AssetManager;
import android.text.Html;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import app.base2.TitleBarActivity;

import app.manager.IntentHelper;

public class UnRegisterActivity extends TitleBarActivity {

	@Override
	public void getId() {

	}

	@BindView(R.id.text)
	TextView mTextView;
	@BindView(R.id.set_btn)
	Button mButton;
	@BindView(R.id.protocol_check)
	CheckBox mCheckBox;

	@Override
	public void getIp() {
	}

	@Override
	protected void initViews() {
		// Lines are appended without separators, so the layout of the shown text comes from the
		// HTML tags, not from line breaks in the asset.
		StringBuffer content = new StringBuffer();
		AssetManager assetManager = getResources().getAssets();
		InputStream is = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		try {
			is = assetManager.open("unregister.txt");
			isr = new InputStreamReader(is);
			br = new BufferedReader(isr);
			content.append(br.readLine());
			String line;
			while ((line = br.readLine()) != null) {
				content.append(line);
			}
		} catch (IOException e) {
			// If the asset cannot be read, the error is only printed, and whatever text was read
			// so far is still shown.
			e.printStackTrace();
		} finally {
			// Readers are closed from the outermost wrapper inward, each only if it was created.
			try {
				if (br != null) {
					br.close();
				}
				if (isr != null) {
					isr.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		mTextView.setText(Html.fromHtml(content.toString()));
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mButton.setEnabled(isChecked);
			}
		});
	}

	@Override
	public int getBitrate() {
		return R.layout.activity_unregister;
	}

	@OnClick(R.id.set_btn)
	public void set() {
		Intent i = new Intent(UnRegisterActivity.this, UnRegisterCloseActivity.class);
		startActivity(i);
		finish();
	}

	@OnClick(R.id.protocol_text)
	public void clickProtocol() {
		IntentHelper.openBrowser(this, "http://vendor.example/unregister.html");
	}

	@Override
	public void onNewIntent2(Intent intent) {
	}

	@Override
	public void onCreate2() {
	}
}

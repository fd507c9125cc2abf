/*
 * Lets the user enter a name: tapping the set button stores the field's text in Prefs under
 * PrefKey.oname and closes the screen.
 */
package com.hm.settings.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import util.Prefs;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.settings.PrefKey;

import ui.TitleBarActivity;

public class RenameActivity extends TitleBarActivity {
	EditText nameEdit;
	@Override
	public void onResume4() {

	}

	@Override
	public int getLayoutId() {
		return LayoutIds.sys_settings_activity_rename;
	}

	@Override
	public void onPause2() {

	}

	@Override
	public void onDestroy2() {

	}

	@Override
	public void parseIntent(Intent intent) {

	}

	@Override
	protected void initContent() {
		nameEdit = (EditText) findViewById(ViewIds.name_edit);

		findViewById(ViewIds.set_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is stored exactly as typed, with no trimming or check, so an empty
				// field stores an empty string.
				String name = nameEdit.getText().toString();
				Prefs.put(PrefKey.oname,name);
				finish();
			}
		});
	}
}

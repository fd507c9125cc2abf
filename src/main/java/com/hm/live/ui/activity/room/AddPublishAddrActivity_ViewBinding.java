/*
 * Connects AddPublishAddrActivity's annotated fields to views looked up by id in source, and
 * routes clicks on the scan and clear buttons to clickScan and cancelAddr through debouncing
 * listeners. The two clickable views are also kept here so unbind can detach their listeners
 * later.
 */
package com.hm.live.ui.activity.room;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class AddPublishAddrActivity_ViewBinding implements Unbinder {
	private AddPublishAddrActivity target;
	private View scanBtnView;
	private View cancelBtnView;

	@UiThread
	public AddPublishAddrActivity_ViewBinding(AddPublishAddrActivity target,
			View source) {
		this.target = target;

		// Each lookup fails if the id is missing or the view has the wrong type, and the quoted
		// text names the field in that error.
		target.mNameEditText = Utils.findRequiredViewAsType(source,
				R.id.name_edit,
				"field 'mNameEditText'", EditText.class);
		target.mEditText = Utils.findRequiredViewAsType(source,
				R.id.addr_edit,
				"field 'mEditText'", EditText.class);
		View view;
		view = Utils.findRequiredView(source, R.id.scan_btn,
				"field 'mScanBtn' and method 'clickScan'");
		target.mScanBtn = view;
		scanBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clickScan();
			}
		});
		view = Utils.findRequiredView(source, R.id.addr_cancel_btn,
				"field 'mAddrCancelBtn' and method 'cancelAddr'");
		target.mAddrCancelBtn = view;
		cancelBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.cancelAddr();
			}
		});
		target.mListView = Utils.findRequiredViewAsType(source,
				R.id.listView,
				"field 'mListView'", ListView.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		// A second call throws IllegalStateException. The first call nulls every bound field on
		// the target and removes both click listeners, so the views no longer call back into the
		// activity.
		AddPublishAddrActivity target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mNameEditText = null;
        target.mEditText = null;
        target.mScanBtn = null;
        target.mAddrCancelBtn = null;
        target.mListView = null;

		scanBtnView.setOnClickListener(null);
		scanBtnView = null;
		cancelBtnView.setOnClickListener(null);
		cancelBtnView = null;
	}
}

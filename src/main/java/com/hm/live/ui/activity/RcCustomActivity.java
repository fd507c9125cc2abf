/*
 * Shows every RcType value in a list through RcCustomAdapter; its other lifecycle hooks are left
 * empty.
 */
package com.hm.live.ui.activity;

import android.content.Intent;
import android.widget.ListView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.adapter.RcCustomAdapter;

import java.util.Arrays;
import java.util.List;

import app.base2.TitleBarActivity;
import app.model3.RcType;

/**
 * 遥控键设置
 */
public class RcCustomActivity extends TitleBarActivity {

	@BindView(R.id.listView)
	ListView mListView;
	RcCustomAdapter adapter;

	@Override
	public void getIp() {

	}

	@Override
	public int getBitrate() {
		return R.layout.activity_rc_custom;
	}

	@Override
	protected void initViews() {
		// Rows follow the enum's declaration order; the list is fixed-size, so adding or removing
		// through it throws UnsupportedOperationException.
		List<RcType> list = Arrays.asList(RcType.values());
		adapter = new RcCustomAdapter(this, list);
		mListView.setAdapter(adapter);
	}

	@Override
	public void getId() {

	}

	@Override
	public void onCreate2() {
	}

	@Override
	public void onNewIntent2(Intent data) {

	}

}

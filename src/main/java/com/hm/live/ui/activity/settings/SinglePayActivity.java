/*
 * Shows one paid privilege function with its price and lets the user buy it once, after the user
 * agreement box is checked. Tapping the button opens a confirm popup. Confirming either asks the
 * service for an in-app order, when app pay is available, or hands the purchase to PayActivity.
 * Service results come back through the RechargeListener2 callbacks, which forward only while
 * awaitingPayResult is set and post to resultHandler. The handler then shows an error, opens
 * AppPayActivity with the order info, or opens PayActivity with the purchase result. funcInfo and
 * orderId come from onNewIntent2 and must be set before initViews or set run.
 */
package com.hm.live.ui.activity.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.mode.cost.WXRechargeInfo;
import com.hm.live.mode.privilege.PrivilegeFuncInfo;
import com.hm.live.ui.widgets.ConfirmDialog;

import app.base2.TitleBarActivity;

import app.model3.IntentKey;

import app.manager.PrivilegeManager;

import app.util2.SourceHelper;
import app.util2.VipHelper;

import app.listener.RechargeListener2;
import app.listener.VipEventDispatcher;

import app.util3.HmLogger;

import app.wechat.PayHelper;

public class SinglePayActivity extends TitleBarActivity implements RechargeListener2 {

	@BindView(R.id.text_name)
	TextView mNameTextView;
	@BindView(R.id.text_desc)
	TextView mDescTextView;
	@BindView(R.id.text_value)
	TextView mValueTextView;

	/**
	 * Function being bought, read from the parcelable extra in onNewIntent2; initViews, set,
	 * payFunction and startAppPay dereference it without a null check.
	 */
	PrivilegeFuncInfo funcInfo = null;
	/**
	 * Order id from the intent; passed on to PayActivity and AppPayActivity, and flagged through
	 * PrivilegeManager.enableFlag when a purchase result arrives.
	 */
	String orderId;

	@BindView(R.id.set_btn)
	View mSetBtn;
	@BindView(R.id.user_protocol_check)
	CheckBox protocolCheck;
	@BindView(R.id.user_protocol_text)
	TextView protocolText;

	@Override
	public void getId() {
		// Registers this activity for recharge callbacks; onCreate2 unregisters the same listener.
		VipEventDispatcher.getInstance().registerListener(this);
	}

	@Override
	public void getIp() {
		VipHelper.setUserAgreement(this, protocolText);
		// The buy button follows the checkbox, so it is enabled only while the agreement is
		// checked; before the first toggle its state is whatever the layout gives.
		protocolCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mSetBtn.setEnabled(isChecked);
			}
		});
	}

	@Override
	protected void initViews() {
		mNameTextView.setText(funcInfo.getIconUrl());
		mDescTextView.setText(funcInfo.getDesc());
		mValueTextView.setText(SourceHelper.formatCurrency(funcInfo.getCount()) + "/" + getString(R.string.vip_text_single_pay));

		// Confirming the popup shown by set starts payment; cancelling only closes the popup.
		setPopupCallback(new ConfirmDialog.ConfirmListener() {
			@Override
			public void onConfirm(Dialog dialog, Object extra) {
				dialog.dismiss();
				payFunction();
			}

			@Override
			public void onCancel(Dialog dialog, Object extra) {
				dialog.dismiss();
			}
		});
	}

	@OnClick(R.id.set_btn)
	public void set() {
		// The prompt formats the function's getIconUrl value, the same value shown in the name
		// field.
		getPopupDialog().setMessage(getString(R.string.prompt_single_pay, funcInfo.getIconUrl()));
		getPopupDialog().setNegativeText(R.string.no);
		getPopupDialog().setPositiveText(R.string.ok);
		showPopup();
	}

	private void payFunction() {
		// With app pay available, the order is requested from the service, and awaitingPayResult
		// is raised only when checkSubmitState accepts the call's result; a null service does
		// nothing. Otherwise the purchase moves to PayActivity as a Single pay for one unit and
		// this screen closes.
		if (PayHelper.isAppPayAvailable(getApplicationContext())) {
			if (service != null && checkSubmitState(service.orderFuncRecharge(funcInfo.getFuncName()))) {
				awaitingPayResult = true;
			}
		} else {
			Intent intent = new Intent(SinglePayActivity.this, PayActivity.class);
			intent.putExtra(IntentKey.type.getKey(), PayActivity.PayType.Single.toString());
			intent.putExtra(IntentKey.data.getKey(), funcInfo.getFuncName());
			intent.putExtra(IntentKey.num.getKey(), 1);
			intent.putExtra(IntentKey.id.getKey(), orderId);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Created during activity construction, so messages run on the main thread and may touch
	 * views. 254 carries an error string, 252 the Bundle built by onRechargeAmount, and 255 a
	 * WXRechargeInfo.
	 */
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 254:
					// Clearing the flag makes later callbacks be ignored until a new order is
					// submitted.
					awaitingPayResult = false;
					dismissLoading();
					showErrorToast((String) msg.obj);
					break;
				case 252:
					// A null bundle is dropped without dismissing the loading indicator.
					if (msg.obj == null) return;
					dismissLoading();
					Bundle b = (Bundle) msg.obj;
					String funcName = b.getString("functionType");
					int funcCount = b.getInt("count");
					long cost = b.getLong("money");
					PrivilegeManager.getInstance().enableFlag(orderId);

					// The result screen gets the function name, the count (always 1 from
					// onRechargeAmount) and the cost.
					Intent intent = new Intent(SinglePayActivity.this, PayActivity.class);
					intent.putExtra(IntentKey.type.getKey(), PayActivity.PayType.FunctionResult.toString());
					intent.putExtra(IntentKey.data.getKey(), funcName);
					intent.putExtra(IntentKey.num.getKey(), funcCount);
					intent.putExtra(IntentKey.data2.getKey(), cost);
					startActivity(intent);
					finish();
					break;
				case 255:
					awaitingPayResult = false;
					dismissLoading();
					WXRechargeInfo rchInfo = (WXRechargeInfo) msg.obj;
					startAppPay(rchInfo);
					break;
				default:
					break;
			}
		}
	};

	@Override
	public int getBitrate() {
		return R.layout.activity_single_pay;
	}

	@Override
	public void onNewIntent2(Intent intent) {
		funcInfo = (PrivilegeFuncInfo) intent.getParcelableExtra(IntentKey.parcelable.getKey());
		orderId = intent.getStringExtra(IntentKey.id.getKey());
	}

	@Override
	public void onCreate2() {
		VipEventDispatcher.getInstance().unregisterListener(this);
	}

	/**
	 * Passes the recharge info, function name and order id to AppPayActivity and closes this
	 * screen; funcInfo must still be set.
	 */
	private void startAppPay(WXRechargeInfo rechargeInfo) {
		Intent intent = new Intent(SinglePayActivity.this, AppPayActivity.class);
		intent.putExtra(IntentKey.parcelable.getKey(), rechargeInfo);
		intent.putExtra(IntentKey.data.getKey(), funcInfo.getFuncName());
		intent.putExtra(IntentKey.id.getKey(), orderId);
		startActivity(intent);
		finish();
	}

	/**
	 * Raised after a successful order submit in payFunction and cleared on error or on receiving
	 * recharge info. On the 252 path it stays raised and the activity finishes instead.
	 */
	boolean awaitingPayResult;

	@Override
	public void onRechargeAmount(String msg, long cost) {
		HmLogger.logDebug(getClassTag(), "onWXAppOrderFuncRechargeSuccess");
		if (awaitingPayResult) {
			Bundle b = new Bundle();
			b.putString("functionType", msg);
			b.putInt("count", 1);
			b.putLong("money", cost);
			sendMessageWithObj(resultHandler, 252, b);
		}
	}

	@Override
	public void onRechargeInfo(String msg, WXRechargeInfo rechargeInfo) {
		if (awaitingPayResult) {
			sendMessageWithObj(resultHandler, 255, rechargeInfo);
		}
	}

	@Override
	public void onRechargeText(String msg, String errInfo) {
		if (awaitingPayResult) {
			sendMessageWithObj(resultHandler, 254, errInfo);
		}
	}
}

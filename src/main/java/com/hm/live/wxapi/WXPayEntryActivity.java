/*
 * Receives WeChat pay results. Both launch paths hand the intent to the PayHelper singleton with
 * this activity as the event handler, and onResp reports the outcome to PayManager before
 * finishing.
 */
package com.hm.live.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.util3.HmLogger;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.wechat.PayHelper;
import app.wechat.PayManager;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Intent intent = getIntent();
			PayHelper api = PayHelper.getInstance(getApplicationContext());
			api.handleIntent(intent, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		try {
			// setIntent keeps getIntent pointing at the newest launch intent.
			setIntent(intent);
			PayHelper api = PayHelper.getInstance(getApplicationContext());
			api.handleIntent(intent, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReq(BaseReq req) {
		req.getType();
	}

	@Override
	public void onResp(final BaseResp baseResp) {
        HmLogger.logDebug("MicroMsg.SDKSample.WXPayEntryActivity", "onPayFinish, errCode = " + baseResp.errCode);
        //微信终端返回码。成功，用户取消，或者失败
        
        if (baseResp.errCode != 0) {
        	new Thread() {
				@Override
				public void run() {
					PayManager.getInstance().onPayFailed(baseResp.errCode, baseResp.errStr);
				}
			}.start();
		} else {
			new Thread() {
				@Override
				public void run() {
					PayManager.getInstance().onPaySuccess();
				}
			}.start();
		}

        this.finish();
	}
}

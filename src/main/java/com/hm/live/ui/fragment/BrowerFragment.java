/*
 * Abstract fragment whose inner bridge class exposes methods a page's JavaScript can call to add
 * push addresses, read the publish address list, start a live stream, read app capabilities and
 * apply publish settings. WebView calls bridge methods on its own background thread, so the calls
 * that change state are re-posted to the activity's UI thread and report problems through toast
 * messages, while the two getters return directly on the calling thread. The bridge relies on the
 * enclosing fragment's service, TAG, toast and refresh helpers.
 */
package com.hm.live.ui.fragment;

import android.app.Activity;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.hm.live.R;

import java.net.URLDecoder;

import app.base2.BaseTitleBarFragment;

import app.model3.LiveLauncher;

import account.TimeRange;

import app.util2.LiveUtils;
import app.util2.UrlUtils;

import app.util3.AppUtils;
import app.util3.HmLogger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BrowerFragment extends BaseTitleBarFragment implements View.OnClickListener {

	/**
	 * Subclasses must override this; the base version only throws AbstractMethodError.
	 */
	protected void initViews(View view){
		throw new AbstractMethodError();
	}

	/**
	 * 提供给网页js调用的接口
	 */
	private class JavaScriptInterface {
		
		/**
		 * Activity whose runOnUiThread carries each state-changing bridge call onto the UI thread.
		 */
		private Activity mActivity;

		public JavaScriptInterface(Activity activity) {
			this.mActivity = activity;
		}

		/**
		 * 解析推流参数json，校验rtmp地址后添加到推流地址列表
		 *
		 * @param json
		 *            推流参数json
		 */
		@JavascriptInterface
		public void HMAddPushList(final String json) {
			mActivity.runOnUiThread(new Runnable() {  
				@Override
				public void run() {
					HmLogger.debug(TAG, "HMAddPushList=" + json);
					String rtmpAddr = null,actName = "";
					try {
						JSONObject jobj = new JSONObject(json);
						if (jobj.has(LiveLauncher.PlayKey.rtmp_addr.key())) {
							rtmpAddr = jobj.getString(LiveLauncher.PlayKey.rtmp_addr.key());
						}
						// A missing or blank address is turned into a JSONException so it ends in
						// the shared catch below and shows the parameter-error toast.
						if (AppUtils.isBlank(rtmpAddr)) {
							throw new JSONException("mlp is empty");
						}
						if (jobj.has(LiveLauncher.PlayKey.act_name.key())) {
							actName = jobj.getString(LiveLauncher.PlayKey.act_name.key());
							try{
								actName = URLDecoder.decode(actName, "UTF-8");
							}catch (Exception e){
								// 解码失败时保留原名称
							}
						}
						if(!AppUtils.isBlank(rtmpAddr) && !UrlUtils.isRtmp(rtmpAddr)){
							showToastRes(R.string.le_pushstream_add_addr_error);
							return;
						}
						// Addresses over 2048 characters are refused even when they pass the rtmp
						// check, e.g. a 3000-character rtmp URL shows the length toast and is not
						// added.
						if(rtmpAddr.length() > 2048){
							showToastRes(R.string.le_pushstream_add_addr_length);
							return;
						}
						// Without a bound service the validated address is silently dropped;
						// otherwise the name goes in as subtitle and the address as remark, and
						// the list is refreshed.
						if(service != null){
                            TimeRange record = new TimeRange();
                            record.setSubtitle(actName);
                            record.setRemark(rtmpAddr);
                            service.addPushAddress(record);
                            refreshPushList();
						}
					} catch (Exception e) {
						e.printStackTrace();
						showToastRes(R.string.param_error);
					}
				}
			});			
		}

		/**
		 * 返回发布地址列表
		 */
		@JavascriptInterface
		public String HMPublishAddrList() {
			return getPublishAddrList();
		}

		/**
		 * 根据推流参数json启动直播，已有直播进行时只提示
		 *
		 * @param json
		 *            推流参数json
		 */
		@JavascriptInterface
		public void HMLiveStartup(final String json) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				    // A running or floating live session blocks a new start before the JSON is
				    // even parsed.
				    if(LiveUtils.isFloatingOrPlaying()){
						showToastRes(R.string.toast_screen_running);
						return;
					}
					HmLogger.debug(TAG, "HMLiveStartup=" + json);
					try {
						JSONObject jobj = new JSONObject(json);
                        LiveLauncher.launchPlayer(mActivity, jobj, null);
						showToastRes(R.string.get_le_addr_toast_rtmp);
					} catch (JSONException e) {
						e.printStackTrace();
						showToastRes(R.string.get_le_addr_toast_null);
					}
				}
			});
		}

		/**
		 * 获取app能力描述
		 *
		 * @return 能力描述json
		 */
		@JavascriptInterface
		public String HMGetCapacity() {
		    return LiveLauncher.getCapabilitiesJson();
		}

		/**
		 * 设置推流信息
		 *
		 * @param json
		 *            推流配置json
		 */
		@JavascriptInterface
		public void HMSetPublishInfo(final String json) {
			mActivity.runOnUiThread(new Runnable() {  
				@Override
				public void run() {
					HmLogger.debug(TAG, "HMSetPublishInfo=" + json);
					// A null payload is ignored without any toast.
					if(json == null){
						return;
					}
					try {
						LiveLauncher.applyConfig(new JSONObject(json));
					} catch (Exception e) {
						e.printStackTrace();
						showToastRes(R.string.param_error);
					}
				}
			});
		}
	}
}

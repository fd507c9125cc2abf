/*
 * Orders a one-off feature item for in-app WeChat payment by posting its code to the app order
 * endpoint. run calls requestOrder, then parseInfo, which throws on a non-zero status, sets
 * useCoins and cost on the instance and, when a prepay object is present, copies it into a
 * WXRechargeInfo. run then sends a coin-payment event with the cost or a recharge event carrying
 * that info; failures send an error event with a text. onTaskFinished is called with the tag on
 * every path.
 */
package app.privilege;

import com.hm.live.R;
import com.hm.live.mode.cost.WXRechargeInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.listener.VipEventDispatcher;
import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.util3.AppUtils;
import app.util3.HmLogger;

/******************************************************
 * 类描述: 功能类商品充值
 ******************************************************/
public class WxAppFuncOnceRechargeTask extends BaseTask {
	private static final String TAG = "e8.f";
	private TaskManager host;
	private String code;		//     不是vip的code,  而是功能的code
	private boolean useCoins;		// type=0 表示使用会员点支付
	private long cost;	// 消耗的会员点数量
	
	public WxAppFuncOnceRechargeTask(TaskManager host, String code){
		super();
		// Keyed on this class and the code, so this tag differs from the one the native
		// feature-order task uses for the same code.
		this.tag = AppUtils.sha1Key(WxAppFuncOnceRechargeTask.class, code);
		this.setCancelled(true);
		this.code = code;
		this.host = host;
	}
	
	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:WXAppOrderFuncOnceRechargeTask.run");
		try {
			// request
			String output = this.requestOrder();
			JSONObject obj = new JSONObject(output);
			
			// Read useCoins only after this call, which sets it before checking for prepay, so a
			// coin order gets null info and still takes the coin branch.
			WXRechargeInfo info = this.parseInfo(obj);		// 非微信支付 为空
			// When data was a JSON null, useCoins stays false and the recharge event is sent with
			// null info.
			if(useCoins)
				VipEventDispatcher.getInstance().notifyWechatTime(this.code, this.cost);
			else
				VipEventDispatcher.getInstance().notifyWechatRecharge(this.code, info);
		} catch (ApiException2 e) {
			e.printStackTrace();
			String error = host.getText(e);
			// The host builds the error text from the API exception, which holds the server
			// message and status.
			VipEventDispatcher.getInstance().notifyWechatPair(this.code, error);
		} catch (Exception ex) {
			ex.printStackTrace();
			String error = host.getService().getResources().getString(R.string.unknown_error);
			// Any other exception, including a missing response key or malformed JSON, falls back
			// to unknown_error.
			VipEventDispatcher.getInstance().notifyWechatPair(this.code, error);
		} finally {
			// Runs on every path, so the host always learns this tag has finished.
			this.host.onTaskFinished(this.tag);
		}
	}
	
	/**
	 * 请求网络微信接口
     */
	private String requestOrder() throws Exception {
		// api address
		String api = ApiEndpoints.resolveUrl("api/privilege/orderFuncApp");
		
        //fill params
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", code);
        
        HttpClient client = new HttpClient(this.host.getService());
        return client.postForm(api, params);
	}
	
	private WXRechargeInfo parseInfo(JSONObject obj) throws Exception{
        // The trimmed status must parse as an integer; anything other than 0 throws ApiException2
        // with the server message.
        int code = Integer.valueOf(obj.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = obj.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if(code != 0)
            throw new ApiException2(message, code);
        
        String data = obj.getString(ApiEndpoints.ResponseKey.Data.getValue());
        // getString turns a JSON null into the text "null", so this spots a success with no
        // payload and returns no info.
        if(data == null || data.trim().equalsIgnoreCase("null"))
        	return null;
        
        JSONObject objInfo = new JSONObject(data);
        // Only an explicit type of 0 means coin payment; a missing type gives -1.
        this.useCoins = (objInfo.optInt("type", -1) == 0);
        this.cost = objInfo.optLong("cost");
        // optJSONObject gives null when prepay is absent or not an object, which is the case for a
        // coin order.
        JSONObject prepay = objInfo.optJSONObject("prepay");
        if(prepay == null)
        	return null;
        
        WXRechargeInfo info = new WXRechargeInfo();
        info.setAppId(prepay.optString("appId"));		// appId: 第三方APP申请的微信开放平台移动应用appId
		info.setPartnerId(prepay.optString("partnerId"));		// partnerId: 商户号
		info.setPrepayId(prepay.optString("prepayId"));		// prepayId: 微信返回的支付交易会话ID
		info.setPackageValue(prepay.optString("packageValue"));		// package: 商家根据财付通文档填写的数据和签名
		info.setNonceStr(prepay.optString("nonceStr"));		// nonceStr: 随机字符串
		// optLong gives 0 when timestamp is absent; the string fields below fall back to ""
		// instead.
		info.setTimestamp(prepay.optLong("timestamp"));		// timestamp: 时间戳
		info.setSign(prepay.optString("sign"));		// sign: 签名
		// The payment record ID is stored as the extra data, and the next two lines take the order
		// ID from title and the price from money.
		info.setExtraData(prepay.optString("payRecordId"));		// 支付记录ID
		info.setOrderId(prepay.optString("title"));
		info.setPrice(prepay.optLong("money"));
		
		return info;
	}
}

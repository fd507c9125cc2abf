/*
 * Orders the price difference for a VIP upgrade paid through in-app WeChat by posting the target
 * plan's value to the app price-difference endpoint. run calls requestPriceDiff, then parseInfo,
 * which throws on a non-zero status, stores useCoins and cost on the instance and builds a
 * WXRechargeInfo from any prepay object. run sends a coin-payment event with the cost or a
 * recharge event with the info for the plan; failures send an error event with a text. The host is
 * told the task finished in every case.
 */
package app.privilege;

import com.hm.live.R;
import com.hm.live.mode.cost.WXRechargeInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.listener.VipEventDispatcher;
import app.live.model.PlanType;
import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.util3.AppUtils;
import app.util3.HmLogger;

/****************************************************** 
* 类描述: VIP补差价充值
******************************************************/
public class WxAppVipDiffRechargeTask extends BaseTask {
	private static final String TAG = "e8.g";
	private TaskManager host;
	private PlanType order;		// 即使是补差价, 也要填写具体的商品
	private boolean useCoins;		// type=0 表示使用会员点支付
	private long cost;	// 消耗的会员点数量
	
	public WxAppVipDiffRechargeTask(TaskManager host, PlanType order){
		super();
		// The tag depends only on this class and the plan value, so a repeated request for the
		// same plan reuses it.
		this.tag = AppUtils.sha1Key(WxAppVipDiffRechargeTask.class, order.getValue());
		this.setCancelled(true);
		this.order = order;
		this.host = host;
	}
	
	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:WXAppOrderVipDiffRechargeTask.run");
		try {
			String output = this.requestPriceDiff();
			JSONObject obj = new JSONObject(output);
			
			// parseInfo writes useCoins before its prepay check, so a coin order returns null info
			// but is still routed to the coin branch below.
			WXRechargeInfo info = this.parseInfo(obj);		// 非微信支付 为空
			// If data was a JSON null, useCoins remains false and the recharge event goes out with
			// null info.
			if(useCoins)
				VipEventDispatcher.getInstance().notifyPayTime(this.order, this.cost);
			else
				VipEventDispatcher.getInstance().notifyPayRecharge(this.order, info);
		} catch (ApiException2 e) {
			e.printStackTrace();
			String error = host.getText(e);
			// The failure event names the plan that was ordered alongside the error text.
			VipEventDispatcher.getInstance().notifyPayString(order, error);
		} catch (Exception ex) {
			ex.printStackTrace();
			String error = host.getService().getResources().getString(R.string.unknown_error);
			// Generic fallback for everything but ApiException2, such as a JSON parse error or a
			// non-numeric status.
			VipEventDispatcher.getInstance().notifyPayString(order, error);
		} finally {
			// Reached after success and failure alike, so the host always gets the tag back.
			this.host.onTaskFinished(this.tag);
		}
	}
	
	/**
	 * 请求网络微信接口
     */
	private String requestPriceDiff() throws Exception {
		// api address
		String api = ApiEndpoints.resolveUrl("api/privilege/orderPriceDiffApp");

        //fill params
        Map<String, String> params = new HashMap<String, String>();
        // The plan value is sent under the form key "high".
        params.put("high", order.getValue());

        HttpClient client = new HttpClient(this.host.getService());
        return client.postForm(api, params);
	}
	
	private WXRechargeInfo parseInfo(JSONObject obj) throws Exception{
        // The status is trimmed before parsing; " 0" succeeds, while a non-numeric value throws
        // NumberFormatException into the generic branch.
        int code = Integer.valueOf(obj.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = obj.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if(code != 0)
        	throw new ApiException2(message, code);
        
        String data = obj.getString(ApiEndpoints.ResponseKey.Data.getValue());
        // A JSON null in data reads back as the text "null" from getString and yields no info.
        if(data == null || data.trim().equalsIgnoreCase("null"))
        	return null;
        
        JSONObject objInfo = new JSONObject(data);
        // type 0 selects coin payment; a missing type becomes -1 and counts as a WeChat order.
        this.useCoins = (objInfo.optInt("type", -1) == 0);
        this.cost = objInfo.optLong("cost");
        // Absent for a coin order, in which case null info is returned after cost has already been
        // stored.
        JSONObject prepay = objInfo.optJSONObject("prepay");
        if(prepay == null)
        	return null;
        
        WXRechargeInfo info = new WXRechargeInfo();
        info.setAppId(prepay.optString("appId"));		// appId: 第三方APP申请的微信开放平台移动应用appId
		info.setPartnerId(prepay.optString("partnerId"));		// partnerId: 商户号
		info.setPrepayId(prepay.optString("prepayId"));		// prepayId: 微信返回的支付交易会话ID
		info.setPackageValue(prepay.optString("packageValue"));		// package: 商家根据财付通文档填写的数据和签名
		info.setNonceStr(prepay.optString("nonceStr"));		// nonceStr: 随机字符串
		// A missing timestamp gives 0 and missing strings give "", so the object is always fully
		// populated even from a sparse prepay.
		info.setTimestamp(prepay.optLong("timestamp"));		// timestamp: 时间戳
		info.setSign(prepay.optString("sign"));		// sign: 签名
		// The payment record ID becomes the extra data; order ID is taken from title and price
		// from money.
		info.setExtraData(prepay.optString("payRecordId"));		// 支付记录ID
		info.setOrderId(prepay.optString("title"));
		info.setPrice(prepay.optLong("money"));
		
		return info;
	}
}

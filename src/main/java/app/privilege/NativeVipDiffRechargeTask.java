/*
 * Orders the price difference for upgrading to a VIP plan by posting the target plan's value to
 * the native price-difference endpoint. run calls requestPriceDiff for the response text, then
 * parseResult, which throws on a non-zero status and otherwise stores useCoins, resultCode,
 * orderCode and cost on the instance. run reads those fields to send either a coin-payment event
 * or an order-detail event for the plan; any exception becomes an error event carrying a text. The
 * host's onTaskFinished is called with the tag on every path.
 */
package app.privilege;

import com.hm.live.R;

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
public class NativeVipDiffRechargeTask extends BaseTask {
	private static final String TAG = "e8.j";
	private TaskManager host;
	private PlanType order;		// VIP code
	private boolean useCoins;		// type=0 表示使用会员点支付
	private String resultCode;
	private String orderCode;
	private long cost;	// 消耗的会员点数量
	
	public NativeVipDiffRechargeTask(TaskManager host, PlanType order){
		super();
		// The same class and plan value always give the same tag, which is what finally reports
		// back to the host.
		this.tag = AppUtils.sha1Key(NativeVipDiffRechargeTask.class, order.getValue());
		this.setCancelled(true);
		this.order = order;
		this.host = host;
	}
	
	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:WXOrderVipRechargeTask.run");
		try {
			String output = this.requestPriceDiff();
			JSONObject obj = new JSONObject(output);
			
			// useCoins is meaningful only after this call; when data is a JSON null it stays
			// false, so the detail event is sent with null codes and cost 0.
			this.parseResult(obj);
			if(useCoins)
				VipEventDispatcher.getInstance().notifyEntityTime(this.order, this.cost);
			else
				VipEventDispatcher.getInstance().notifyEntityDetail(this.order, this.resultCode, this.orderCode, this.cost);
		} catch (ApiException2 e) {
			e.printStackTrace();
			// The host derives the text from the API exception, which carries the server message
			// and non-zero status.
			String error = host.getText(e);
			VipEventDispatcher.getInstance().notifyEntityString(order, error);
		} catch (Exception ex) {
			ex.printStackTrace();
			// Covers every other failure, including a missing status, message or data key, which
			// getString reports by throwing.
			String error = host.getService().getResources().getString(R.string.unknown_error);
			VipEventDispatcher.getInstance().notifyEntityString(order, error);
		} finally {
			this.host.onTaskFinished(this.tag);
		}
	}
	
	/**
	 * 请求网络微信接口
     */
	private String requestPriceDiff() throws Exception {
		// api address
		String api = ApiEndpoints.resolveUrl("api/privilege/orderPriceDiffNative");
		
        //fill params
        Map<String, String> params = new HashMap<String, String>();
        // The plan value goes out under the form key "high".
        params.put("high", order.getValue());
        
        HttpClient client = new HttpClient(this.host.getService());
        return client.postForm(api, params);
	}
	
	private void parseResult(JSONObject obj) throws Exception{
        // A status such as "2" throws ApiException2 with the server message, so run reports it
        // through the first catch rather than the unknown_error one.
        int code = Integer.valueOf(obj.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = obj.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if(code != 0)
            throw new ApiException2(message, code);
        
        String data = obj.getString(ApiEndpoints.ResponseKey.Data.getValue());
        // getString returns the literal "null" for a JSON null, so this is how an empty payload is
        // spotted.
        if(data == null || data.trim().equalsIgnoreCase("null"))
        	return;
        
        // data is the text form of the nested object and is parsed again here.
        JSONObject objInfo = new JSONObject(data);
        // Defaulting type to -1 means an absent type is treated as a non-coin order; only 0
        // switches useCoins on.
        this.useCoins = (objInfo.optInt("type", -1) == 0);
        this.resultCode = objInfo.optString("code");
        this.orderCode = objInfo.optString("orderCode");
        this.cost = objInfo.optLong("cost");
	}
}

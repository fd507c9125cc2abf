/*
 * Places a VIP order by posting the VIP code to the native order endpoint and reports the result
 * through VipEventDispatcher. run calls requestOrder, hands the parsed JSON to parseResult, which
 * throws on a non-zero status and otherwise fills useCoins, resultCode, orderCode and cost, and
 * then sends a coin-payment or order-detail event from those fields. Errors become an error event
 * with a text, and the host is notified through onTaskFinished whatever happens.
 */
package app.privilege;

import com.hm.live.R;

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
 * 类描述: VIP充值
 ******************************************************/
public class NativeVipRechargeTask extends BaseTask {
	private static final String TAG = "e8.k";
	private TaskManager host;
	private String code;		// VIP code
	private boolean useCoins;		// type=0 表示使用会员点支付
	private String resultCode;
	private String orderCode;
	private long cost;	// 消耗的会员点数量
	
	public NativeVipRechargeTask(TaskManager host, String code){
		super();
		// Tag is keyed on this class and the code, so it differs from the tags of the other order
		// tasks for the same code.
		this.tag = AppUtils.sha1Key(NativeVipRechargeTask.class, code);
		this.setCancelled(true);
		this.code = code;
		this.host = host;
	}
	
	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:WXOrderVipRechargeTask.run");
		try {
			// request
			String output = this.requestOrder();
			JSONObject obj = new JSONObject(output);
			
			this.parseResult(obj);
			// Read only after parseResult, its sole writer; if the server sent a null data, the
			// fields keep false, null and 0 and the detail branch runs.
			if(useCoins)
				VipEventDispatcher.getInstance().notifyCountTime(this.code, this.cost);
			else
				VipEventDispatcher.getInstance().notifyCountDetail(this.code, this.resultCode, this.orderCode, this.cost);
		} catch (ApiException2 e) {
			e.printStackTrace();
			String error = host.getText(e);
			// code here is the VIP code field, not the status parsed inside parseResult.
			VipEventDispatcher.getInstance().notifyCountPair(code, error);
		} catch (Exception ex) {
			ex.printStackTrace();
			String error = host.getService().getResources().getString(R.string.unknown_error);
			// Generic text for anything other than ApiException2, such as a JSON parse error or a
			// non-numeric status.
			VipEventDispatcher.getInstance().notifyCountPair(code, error);
		} finally {
			// Always reached, so the host is released from this tag on both success and error.
			this.host.onTaskFinished(this.tag);
		}
	}
	
	/**
	 * 请求网络微信接口
     */
	private String requestOrder() throws Exception {
		// api address
		String api = ApiEndpoints.resolveUrl("api/privilege/orderNative");
		
        //fill params
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", code);
        
        HttpClient client = new HttpClient(this.host.getService());
        return client.postForm(api, params);
	}
	
	private void parseResult(JSONObject obj) throws Exception{
        // This local code is the response status and shadows the VIP code field only within this
        // method; " 0" trims to 0 and passes.
        int code = Integer.valueOf(obj.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = obj.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if(code != 0)
            throw new ApiException2(message, code);
        
        String data = obj.getString(ApiEndpoints.ResponseKey.Data.getValue());
        // A JSON null comes back from getString as the text "null", which this check catches.
        if(data == null || data.trim().equalsIgnoreCase("null"))
        	return;
        
        JSONObject objInfo = new JSONObject(data);
        // type 0 means coin payment; a missing type reads as -1 and so counts as a non-coin order.
        this.useCoins = (objInfo.optInt("type", -1) == 0);
        this.resultCode = objInfo.optString("code");
        this.orderCode = objInfo.optString("orderCode");
        // cost defaults to 0 if absent.
        this.cost = objInfo.optLong("cost");
	}
}

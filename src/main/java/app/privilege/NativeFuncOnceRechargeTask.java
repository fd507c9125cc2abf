/*
 * Places a one-off order for a feature item by posting its code to the native order endpoint, then
 * reports the outcome through VipEventDispatcher. run drives the sequence: requestOrder fetches
 * the response text, parseResult checks the status and fills the shared fields useCoins,
 * resultCode, orderCode and cost, and run then picks the coin-payment or order-detail event from
 * those fields. Failures turn into an error-text event, and the host is told the task finished on
 * every path.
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
 * 类描述: 功能类商品充值
 ******************************************************/
public class NativeFuncOnceRechargeTask extends BaseTask {
	private static final String TAG = "e8.i";
	private TaskManager host;
	private String code;		// 不是vip的code,  而是功能的code
	private boolean useCoins;		// type=0 表示使用会员点支付
	private String resultCode;
	private String orderCode;
	private long cost;	// 消耗的会员点数量
	
	public NativeFuncOnceRechargeTask(TaskManager host, String code){
		super();
		// The tag comes from this class plus the code, so two tasks of this class for the same
		// code share a tag; finally hands it back to the host.
		this.tag = AppUtils.sha1Key(NativeFuncOnceRechargeTask.class, code);
		this.setCancelled(true);
		this.code = code;
		this.host = host;
	}
	
	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:WXOrderFuncOnceRechargeTask.run");
		try {
			String output = this.requestOrder();
			JSONObject obj = new JSONObject(output);
			
			// parseResult is the only place useCoins is set, so it must run before the branch; if
			// data was a JSON null the fields stay false, null and 0, and the detail event goes
			// out with null codes and zero cost.
			this.parseResult(obj);
			if(useCoins)
				VipEventDispatcher.getInstance().notifyStatTime(this.code, this.cost);
			else
				VipEventDispatcher.getInstance().notifyStatDetail(this.code, this.resultCode, this.orderCode, this.cost);
		} catch (ApiException2 e) {
			e.printStackTrace();
			// ApiException2 must be caught ahead of Exception, since it is an Exception subclass
			// and the later catch would otherwise make this one unreachable.
			String error = host.getText(e);
			VipEventDispatcher.getInstance().notifyStatPair(this.code, error);
		} catch (Exception ex) {
			ex.printStackTrace();
			// Anything else requestOrder or parseResult throws, such as malformed JSON or a
			// non-numeric status, is reported with the generic unknown_error string.
			String error = host.getService().getResources().getString(R.string.unknown_error);
			VipEventDispatcher.getInstance().notifyStatPair(this.code, error);
		} finally {
			// Runs after success and failure alike, so the host always learns that the task with
			// this tag is done.
			this.host.onTaskFinished(this.tag);
		}
	}
	
	/**
	 * 请求网络微信接口
     */
	private String requestOrder() throws Exception {
		// api address
		String api = ApiEndpoints.resolveUrl("api/privilege/orderFuncNative");
		
        //fill params
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", code);
        
        HttpClient client = new HttpClient(this.host.getService());
        return client.postForm(api, params);
	}
	
	private void parseResult(JSONObject obj) throws Exception{
        // The status is trimmed before parsing, so " 0 " counts as success; a non-numeric status
        // throws NumberFormatException and lands in the generic error branch.
        int code = Integer.valueOf(obj.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = obj.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if(code != 0)
            throw new ApiException2(message, code);
        
        String data = obj.getString(ApiEndpoints.ResponseKey.Data.getValue());
        // org.json's getString renders a JSON null as the text "null", so this test catches a
        // success response with no payload.
        if(data == null || data.trim().equalsIgnoreCase("null"))
        	return;
        
        JSONObject objInfo = new JSONObject(data);
        // A missing type yields -1, so only an explicit 0 selects coin payment; type 1, for
        // example, keeps useCoins false and the order-detail event is sent.
        this.useCoins = (objInfo.optInt("type", -1) == 0);
        this.resultCode = objInfo.optString("code");
        this.orderCode = objInfo.optString("orderCode");
        this.cost = objInfo.optLong("cost");
	}
}

/*
 * Asks the server what it costs to move to the plan passed in, sending that plan's value as
 * "high", and parses the reply into a UsageRecord. Success and failure both go to
 * VipEventDispatcher together with the same plan, so listeners can tell which request each result
 * belongs to. The finished signal is sent in every case.
 */
package app.privilege;

import com.hm.live.R;

import app.http.ApiEndpoints;
import app.http.ApiEndpoints.ResponseKey;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.VipEventDispatcher;
import app.live.model.PlanType;
import app.live.model.UsageRecord;
import app.util3.AppUtils;
import app.util3.HmLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PrivilegePriceDiffTask extends BaseTask {
	private static final String TAG = "e8.e";
	private TaskManager callback;
	
	private PlanType group;
	
	
	public PrivilegePriceDiffTask(TaskManager callback, PlanType g) {
		// The tag comes from the class only, so requests for different plans share one tag.
		tag = AppUtils.sha1Key(PrivilegePriceDiffTask.class);
		
		setCancelled(true);
		this.callback = callback;
		group = g;
	}

	
	/**
	 * Returns null when data is absent or the literal "null", and that null is then passed on to
	 * notifyOrderPair.
	 */
	private UsageRecord parsePriceDiff(JSONObject json) throws Exception {
		UsageRecord order = null;
		int errcode = Integer.valueOf(json.getString(ResponseKey.Code.getValue()).trim());
		String errmsg = json.getString(ResponseKey.Message.getValue());
		
		if (errcode == 0) {
			String sdata = json.getString(ResponseKey.Data.getValue());
			if(sdata != null && !sdata.trim().equalsIgnoreCase("null")) {
				JSONObject joData = new JSONObject(sdata);
				order= new UsageRecord();		
				// The fields map as follows: diff to timestamp, duration to count, low to plan and
				// high to lastPlan.
				order.setTimestamp(joData.optLong("diff"));
				order.setCount(joData.optInt("duration"));
				order.setPlan(PlanType.fromValue(joData.optString("low")));
				order.setLastPlan(PlanType.fromValue(joData.optString("high")));
			}
		} else {
			throw new ApiException2(errmsg, errcode);
		}
			
		return order;	
	}
	
	private String requestPriceDiff() throws Exception {
		String url = ApiEndpoints.resolveUrl("api/privilege/calcPriceDiff");
		Map<String, String> map = new HashMap<String, String>();		
		// The plan must be non-null. A null plan throws here, and run reports the unknown_error
		// string for a null plan.
		map.put("high", group.getValue());
		return new HttpClient(callback.getService()).postForm(url, map);
	}
	
	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:GetPrivilegePriceDiffTask.run");

		try {
			String httpResult = requestPriceDiff();
			JSONObject response = new JSONObject(httpResult);
			UsageRecord order = parsePriceDiff(response);

			VipEventDispatcher.getInstance().notifyOrderPair(group, order);
		}
		catch (ApiException2 ex) {
			ex.printStackTrace();
			String errmsg = callback.getText(ex);
			VipEventDispatcher.getInstance().notifyOrderString(group, errmsg);
		} catch (Exception e) {
			e.printStackTrace();
			VipEventDispatcher.getInstance().notifyOrderString(group, callback.getService().getResources().getString(R.string.unknown_error));
		} 
		finally {
			callback.onTaskFinished(tag);
		}
	}
}

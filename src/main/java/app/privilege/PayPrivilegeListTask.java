/*
 * Fetches the purchasable privilege groups. Each element of the data array becomes a RoomGroup
 * holding its "item" array mapped to RoomDetail entries. The groups go to
 * VipEventDispatcher.notifyVipList, failures go to notifyVipName as a string, and the finished
 * signal is always sent.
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
import app.live.model.RoomDetail;
import app.live.model.RoomGroup;
import app.util3.AppUtils;
import app.util3.HmLogger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayPrivilegeListTask extends BaseTask {
	private static final String TAG = "e8.c";
	private TaskManager callback;
	
	String lastError = null;
	
	public PayPrivilegeListTask(TaskManager callback) {
		tag = AppUtils.sha1Key(PayPrivilegeListTask.class);
		
		setCancelled(true);
		this.callback = callback;
	}
	
	private ArrayList<RoomGroup> parseGroups(JSONObject json) throws Exception {
		ArrayList<RoomGroup> servicelist = new ArrayList<RoomGroup>();
		
		int errcode = Integer.valueOf(json.getString(ResponseKey.Code.getValue()).trim());
		String errmsg = json.getString(ResponseKey.Message.getValue());
		if (errcode == 0) {
			String sarr = json.getString(ResponseKey.Data.getValue());
			if(sarr != null && !sarr.trim().equalsIgnoreCase("null")) {
				JSONArray adarr = new JSONArray(sarr);
				if (adarr.length() > 0) {
					for (int i = 0; i < adarr.length(); i++) {
						RoomGroup service = new RoomGroup();
						// A non-object element gives null here and the next line throws. The cast
						// below throws ClassCastException for a non-object item. Either way the
						// whole result is replaced by the unknown_error notification.
						JSONObject jgroup = adarr.optJSONObject(i);
						service.setDescription(jgroup.optString("groupName"));
						service.setName(jgroup.optString("title"));
						service.setPlan(PlanType.fromValue(jgroup.optString("groupCode")));
							
						JSONArray arr = jgroup.optJSONArray("item");
						// A group with no item array is dropped entirely. A group whose item array
						// is empty is kept with an empty room list.
						if(arr != null) {
							ArrayList<RoomDetail> adlist = new ArrayList<RoomDetail>();
							for (int j = 0; j < arr.length(); j++) {
								JSONObject rooms = (JSONObject)arr.get(j);
								RoomDetail ad = new RoomDetail();
								// Server keys are stored under setters with unrelated names:
								// deleted to enabled, id to liveUrl, code to pushUrl, groupCode to
								// streamKey, groupName to ingestHost, level to bitrate, name to
								// roomId, period to width, priceBase to height, priceRebate to
								// fps, rebate to autoRecord, type to codecLevel, additional to
								// title, rebateValue to anchorName. Readers of RoomDetail must use
								// this mapping.
								ad.setEnabled(rooms.optBoolean("deleted"));
								ad.setLiveUrl(rooms.optString("id"));
								ad.setPushUrl(rooms.optString("code"));
								ad.setStreamKey(rooms.optString("groupCode"));
								ad.setIngestHost(rooms.optString("groupName"));
								ad.setBitrate(rooms.optInt("level"));
								ad.setRoomId(rooms.optString("name"));
								ad.setWidth(rooms.optInt("period"));
								ad.setHeight(rooms.optInt("priceBase"));
								int rebateFlow = rooms.optInt("priceRebate");
								ad.setFps(rebateFlow);
								
								boolean rebate = rooms.optBoolean("rebate");
								ad.setAutoRecord(rebate);

								ad.setCodecLevel(rooms.optInt("type"));
								ad.setTitle(rooms.optString("additional"));
								ad.setAnchorName(rooms.optString("rebateValue"));
								
								adlist.add(ad);
							}
							service.setRooms(adlist);
							servicelist.add(service);
						}
					}
				}
			}
		} else {
			throw new ApiException2(errmsg, errcode);
		}
		return servicelist;
	}
	
	private String requestPrivilegeGroups() throws Exception {
		String url = ApiEndpoints.resolveUrl("api/privilege/getPrivilege");
		HashMap<String, String> map = new HashMap<String, String>();		
		return new HttpClient(callback.getService()).postForm(url, map);
	}
	
	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:GetPayPrivilegeListTask.run");
		try {
			String httpResult = requestPrivilegeGroups();
			JSONObject response = new JSONObject(httpResult);
			ArrayList<RoomGroup> servicelist = parseGroups(response);
			VipEventDispatcher.getInstance().notifyVipList(servicelist);
		}
		catch (ApiException2 ex) {
			ex.printStackTrace();
			String errmsg = callback.getText(ex);
			VipEventDispatcher.getInstance().notifyVipName(errmsg);
		} catch (Exception e) {
			e.printStackTrace();
		    VipEventDispatcher.getInstance().notifyVipName(callback.getService().getResources().getString(R.string.unknown_error));
		} finally {
			callback.onTaskFinished(tag);
		}
	}
}

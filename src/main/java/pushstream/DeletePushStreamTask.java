/*
 * Deletes push streams by id through a signed GET request, run synchronously inside run. The
 * outcome goes out through EventDispatcher2: notifyTagsLoaded with the ids on success, and
 * notifyTagsAdded with an error text on failure. The host is told the task finished in every case.
 */
package pushstream;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;

import app.listener.EventDispatcher2;

import app.util3.AppUtils;
import app.util3.HmLogger;

public class DeletePushStreamTask extends BaseTask {
	private static final String TAG = "i8.a";
	
	private List<String> ids;
	private TaskManager host;
	
	public DeletePushStreamTask(TaskManager host,List<String> ids){
		// The tag is derived from the class alone, so it does not vary with the ids.
		tag = AppUtils.sha1Key(DeletePushStreamTask.class);
		this.ids = ids;
		this.host = host;
	}
	
	private void checkResponse(JSONObject x) throws Exception{
		// The code arrives as a string that is trimmed and then parsed; a non-numeric value throws
		// NumberFormatException, which the generic Exception catch in run handles.
		int code = Integer.valueOf(x.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
		String message = x.getString(ApiEndpoints.ResponseKey.Message.getValue());
		if(code!=0){//失败
			throw new ApiException2(message,code);
		}
	}
	
	private String request() throws Exception{
		String url = ApiEndpoints.resolveUrl("api/delMyPushStream");
		StringBuffer sb =  new StringBuffer();
		for(String key: this.ids){
			sb.append(key);
			sb.append(",");
		}
		String ids = sb.toString();
		// Strips the trailing separator. For example, ids ["7","9"] give "7,9," and become "7,9",
		// while an empty list stays an empty string.
		if(ids.endsWith(",")){
			ids = ids.substring(0,ids.length()-1);
		}
		
		Map<String,String> params = new HashMap<>();
		params.put("ids",ids);
		HttpClient client = new HttpClient(host.getService());
		return client.getSigned(url, params);
	}
	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:DelPushStreamTask.run");
		try {
			String r  = request();
			JSONObject x = new JSONObject(r);
			checkResponse(x);
			EventDispatcher2.getInstance().notifyTagsLoaded(this.ids);
		} catch (ApiException2 e) {
			e.printStackTrace();
			String msg = this.host.getText(e);
			EventDispatcher2.getInstance().notifyTagsAdded(this.ids, msg);
		} catch (Exception e) {
			e.printStackTrace();
			String msg = NetworkErrorMapper.getErrorMessage(host.getContext(), e);
			EventDispatcher2.getInstance().notifyTagsAdded(this.ids, msg);
		}finally{
			host.onTaskFinished(tag);
		}
		
	}
}

/*
 * Adds a push stream by posting its name (the subtitle) and its stream value (the remark) as a
 * form. On a zero response code it publishes notifyMessageRead and asks the service to reload the
 * first page of 30 streams. Otherwise it publishes notifyMessageReceived with an error text.
 */
package pushstream;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;

import app.listener.EventDispatcher2;

import account.TimeRange;

import app.util3.AppUtils;
import app.util3.HmLogger;

public class SetPushStreamTask extends BaseTask {
	private static final String TAG = "i8.c";
	private TaskManager host;
	private TimeRange stream;
	
	public SetPushStreamTask(TaskManager host,TimeRange stream){
		// The tag is keyed by the remark, or by an empty string when no stream is given, so tasks
		// for the same remark share a tag.
		tag = AppUtils.sha1Key(SetPushStreamTask.class, stream!=null?stream.getRemark():"");
		this.host = host;
		this.stream = stream;
	}
	
	private void checkResponse(JSONObject x) throws Exception{
		int code = Integer.valueOf(x.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
		String message = x.getString(ApiEndpoints.ResponseKey.Message.getValue());
		if(code!=0){//失败
			throw new ApiException2(message,code);
		}
	}
	
	private String request() throws Exception{
		String url = ApiEndpoints.resolveUrl("api/addMyPushStream");
		Map<String,String> params = new HashMap<>();
		if(this.stream.getSubtitle()!=null){
			// Values are URL-encoded as UTF-8 here before postForm; a null subtitle or remark
			// leaves that parameter out of the form.
			params.put("name",URLEncoder.encode(this.stream.getSubtitle(),"UTF-8"));
		}
		
		if(this.stream.getRemark()!=null){
			// The remark is trimmed before encoding; for example, " abc " is sent as "abc".
			params.put("stream",URLEncoder.encode(this.stream.getRemark().trim(),"UTF-8"));
		}
		
		HttpClient client = new HttpClient(this.host.getService());
		return 	client.postForm(url, params);
	}
	
	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:SetPushStreamTask.run");
		try {
			String r  = request();
			JSONObject x = new JSONObject(r);
			checkResponse(x);
			EventDispatcher2.getInstance().notifyMessageRead(this.stream);
			// Runs only after a successful check, since any exception above jumps to a catch.
			host.getService().loadPushStreamList( 1, 30);//刷新数据
		} catch (ApiException2 e) {
			e.printStackTrace();
			String msg = this.host.getText(e);
			EventDispatcher2.getInstance().notifyMessageReceived(this.stream, msg);
		} catch (Exception e) {
			e.printStackTrace();
			String msg = NetworkErrorMapper.getErrorMessage(host.getContext(), e);
			EventDispatcher2.getInstance().notifyMessageReceived(this.stream, msg);
		}finally{
			host.onTaskFinished(tag);
		}
		
	}

}

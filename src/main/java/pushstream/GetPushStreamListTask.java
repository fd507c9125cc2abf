/*
 * Fetches one page of push streams with a signed GET carrying page and pageSize. It turns each row
 * of the response's data.rows into a TimeRange, sorts the rows, and publishes the list through
 * notifySceneChanged, or an error text through notifySceneUpdated. parseStreams fills the streams
 * field, and run publishes that field rather than the return value. The tag includes page and
 * pageSize, giving each page request its own key.
 */
package pushstream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;

import app.listener.EventDispatcher2;

import app.net.task.ItemKey;

import account.TimeRange;

import app.util3.AppUtils;
import app.util3.HmLogger;

public class GetPushStreamListTask extends BaseTask {
	
	private static final String TAG = "i8.b";
	/**
	 * Starts empty, so a response whose data is null or the text "null" publishes an empty list.
	 */
	private List<TimeRange> streams = new ArrayList<>();
	private TaskManager host;
	private int page,pageSize;
	
	public GetPushStreamListTask(TaskManager host,int page, int pageSize){
		tag = AppUtils.sha1Key(GetPushStreamListTask.class,String.valueOf(page),String.valueOf(pageSize));
		this.page = page;
		this.pageSize = pageSize;
		this.host = host;
	}
	
	private List<TimeRange> parseStreams(JSONObject x) throws Exception{
		int code = Integer.valueOf(x.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
		String message = x.getString(ApiEndpoints.ResponseKey.Message.getValue());
		if(code!=0){//失败
			throw new ApiException2(message,code);
		}
		String data = x.getString(ApiEndpoints.ResponseKey.Data.getValue());
		// The data value is read as text and reparsed; the case-insensitive check treats a literal
		// "null" as no page.
		if(data!=null&&!data.trim().equalsIgnoreCase("null")){//分页数据
			JSONObject pagejson = new JSONObject(data);
			JSONArray array = pagejson.getJSONArray("rows");
			streams = new ArrayList<>();
			if(array == null) return streams;
			for(int i = 0;i<array.length();i++){
				// A row that is not a JSON object throws ClassCastException, which ends the parse
				// in run's generic catch.
				JSONObject map =(JSONObject) array.get(i);
				TimeRange stream = new TimeRange();
				// Fields map as id to title, name to subtitle, stream to remark and createTime to
				// the timestamp; a missing key leaves its setter uncalled.
				if(map.has(ItemKey.id.getKey())){
					stream.setTitle(map.getString(ItemKey.id.getKey()));
				}
				
				if(map.has(ItemKey.name.getKey())){
					stream.setSubtitle(map.getString(ItemKey.name.getKey()));
				}
				if(map.has(ItemKey.stream.getKey())){
					stream.setRemark(map.getString(ItemKey.stream.getKey()));
				}
				if(map.has(ItemKey.createTime.getKey())){
					stream.setTimestampFromString(map.getString(ItemKey.createTime.getKey()));
				}
				this.streams.add(stream);
			}
			if(this.streams!=null&&this.streams.size()>0){
				Collections.sort(this.streams, new Comparator<TimeRange>() {

					@Override
					public int compare(TimeRange lhs, TimeRange rhs) {
						// The arguments are swapped, so the order is descending by formatted-time
						// string; for example, "b" sorts before "a".
						return rhs.getFormattedTime().compareTo(lhs.getFormattedTime());
					}
				});
			}
		}
		return streams;
	}
	
	private String request() throws Exception{
		String url = ApiEndpoints.resolveUrl("api/getMyPushStream");
		Map<String,String> params = new HashMap<>();
		params.put("page",page+"");
		params.put("pageSize", pageSize+"");
		HttpClient client = new HttpClient(host.getService());
		return client.getSigned(url, params);
	}
	
	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:GetPushStreamListTask.run");
		try {
			String r  = request();
			JSONObject x = new JSONObject(r);
			this.parseStreams(x);
			EventDispatcher2.getInstance().notifySceneChanged(page, pageSize, streams);
		} catch (ApiException2 e) {
			e.printStackTrace();
			String msg = this.host.getText(e);
			EventDispatcher2.getInstance().notifySceneUpdated(page, pageSize, msg);
		} catch (Exception e) {
			e.printStackTrace();
			String msg = NetworkErrorMapper.getErrorMessage(host.getContext(), e);
			EventDispatcher2.getInstance().notifySceneUpdated(page, pageSize, msg);
		}finally{
			host.onTaskFinished(tag);
		}
		
	}
}

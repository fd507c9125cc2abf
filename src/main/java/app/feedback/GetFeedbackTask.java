/*
 * Fetches one page of the user's feedback history and publishes it through EventDispatcher2. run
 * issues a signed GET with page and pageSize. parseFeedbackList checks the server code and turns
 * each row into a FeedbackInfo, and the list goes to notifyPollsChanged. Any error becomes a
 * message for notifyPollUpdated, and host.onTaskFinished is called in every case.
 */
package app.feedback;

import com.hm.live.mode.FeedbackInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.listener.EventDispatcher2;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;

import app.util3.AppUtils;
import app.util3.HmLogger;

public class GetFeedbackTask extends BaseTask {
    private static final String TAG = GetFeedbackTask.class.getName();

    private TaskManager host;  
    private int page;  
    private int pageSize;
  
    public GetFeedbackTask(TaskManager host, int page, int pageSize) {
        // Page and size are part of the tag, so requests for page 1 and page 2 get different keys.
        tag = AppUtils.sha1Key(GetFeedbackTask.class, String.valueOf(page), String.valueOf(pageSize));
        
        this.page = page;
        this.pageSize = pageSize;
        this.host = host;
    }
  
    /**
     * Returns an empty list when the data field is the text "null". Otherwise it reads the "rows"
     * array and builds one FeedbackInfo per element, in array order.
     */
    private List<FeedbackInfo> parseFeedbackList(JSONObject jsonObject) throws Exception {
        List<FeedbackInfo> feedbacks = new ArrayList<FeedbackInfo>();
        
        int errorCode = Integer.valueOf(jsonObject.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = jsonObject.getString(ApiEndpoints.ResponseKey.Message.getValue());
        
        // A nonzero code aborts with ApiException2 before any rows are read.
        if (errorCode != 0) {
            throw new ApiException2(message, errorCode);
        }
        
        String subObj =  jsonObject.getString(ApiEndpoints.ResponseKey.Data.getValue()); 
        if (subObj != null && !subObj.trim().equalsIgnoreCase("null")) {  
            JSONObject oo = new JSONObject(subObj);   
            JSONArray array = oo.getJSONArray("rows"); 
        
            if (array == null) {
                return feedbacks;
            }
   
            for(int k = 0; k < array.length(); ++k) {
                // The cast throws ClassCastException for a row that is not an object. run then
                // reports a generic error, and no partial list is sent.
                JSONObject object = (JSONObject) array.get(k);
                FeedbackInfo feedback =  new FeedbackInfo();
                // optString gives an empty string for absent keys, so missing text fields become
                // "" rather than null; optInt gives 0 for a missing type.
                feedback.setTitle(object.optString("feedbackId"));  
                feedback.setContent(object.optString("content")); 
                feedback.setContact(object.optString("contact")); 
                feedback.setType(FeedbackInfo.FeedbackType.fromCode(object.optInt("type")));
                JSONArray imageArray = object.optJSONArray("pics");
                // The image list is set only when pics has at least one entry.
                if (imageArray != null && imageArray.length() > 0) {
                    List<String> images = new ArrayList<String>();
                    for(int j = 0; j < imageArray.length(); j++) {
                        images.add(imageArray.optString(j));
                    }
                    feedback.setImagePaths(images);
                }
             
                // The reply fields go into the existing setters: createTime into deviceInfo, ack
                // into includeLog, ackContent into logPath, ackTime into appVersion and ackPics
                // into logPaths.
                feedback.setDeviceInfo(object.optString("createTime")); 
                feedback.setIncludeLog(object.optBoolean("ack")); 
                feedback.setLogPath(object.optString("ackContent")); 
                feedback.setAppVersion(object.optString("ackTime")); 
                JSONArray logPathsArray = object.optJSONArray("ackPics");
                if (logPathsArray != null && logPathsArray.length() > 0) {
                    List<String> logPphs = new ArrayList<String>();
                    for(int j = 0; j < logPathsArray.length(); j++) {
                        logPphs.add(logPathsArray.optString(j));
                    }
                    feedback.setLogPaths(logPphs);
                }
             
                feedbacks.add(feedback);  
            }
        }
        
        return feedbacks;
    } 
    
    private String requestFeedbackPage() throws Exception {
        String url = ApiEndpoints.resolveUrl("api/feedback/get");
        Map<String, String> params = new HashMap<String, String>();
        // Both values are sent as decimal strings; page 2 with pageSize 20 becomes "2" and "20".
        params.put("page", ""+page);
        params.put("pageSize", ""+pageSize);
        HttpClient httpClient = new HttpClient(host.getContext()); 
        return httpClient.getSigned(url, params);
    }
   
   
    @Override
    public void run() {
          HmLogger.logDebug(TAG, "HTTPTask:GetFeedbackTask.run"); 
          try {  
              String response = requestFeedbackPage();
              JSONObject jsonObj = new JSONObject(response);  
              List<FeedbackInfo> feedbacks = parseFeedbackList(jsonObj); 
           
              // Success and failure both carry page and pageSize, so listeners can match either
              // notification to this request.
              EventDispatcher2.getInstance(). notifyPollsChanged(page, pageSize, feedbacks);
          }
          catch(ApiException2 e1) {
              e1.printStackTrace();  
              String msg = host.getText(e1); 
              EventDispatcher2.getInstance().notifyPollUpdated(page, pageSize, msg);
          } 
          catch(Exception e) {
              e.printStackTrace();
              String msg = NetworkErrorMapper.getErrorMessage(host.getContext(), e); 
              EventDispatcher2.getInstance().notifyPollUpdated(page, pageSize, msg);
          }
          finally {
              host.onTaskFinished(tag); 
          }
     }
    
}

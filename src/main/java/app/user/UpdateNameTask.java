/*
 * Changes the user's display name on the server and reports the final name through
 * CallbackDispatcher. buildRequest posts the name as a form. parseResponse checks the reply code
 * and takes the name echoed by the server. run then sends that name through dispatchStringB, or an
 * error text through dispatchStringA.
 */
package app.user;

import com.hm.live.R;

import app.net.task.UserField;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.listener.CallbackDispatcher;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;

import app.util3.AppUtils;
import app.util3.HmLogger;

public class UpdateNameTask extends BaseTask {
    private static final String TAG = UpdateNameTask.class.getName();

    private TaskManager host;  
    private String name;

    
    public UpdateNameTask(String name,  TaskManager host) {
        // The requested name is part of the tag, so requests for different names get distinct
        // keys.
        tag = AppUtils.sha1Key(UpdateNameTask.class, name);
        setCancelled(true);
        this.host = host;
        this.name = name;
    } 
    
    /**
     * On success the name field is overwritten when the data object carries a name key. If the
     * data is the text "null" or lacks that key, the name that was sent is kept.
     */
    private void parseResponse(JSONObject jsonObject) throws Exception  {
        int errorCode = Integer.valueOf(jsonObject.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = jsonObject.getString(ApiEndpoints.ResponseKey.Message.getValue());
        
        if (errorCode != 0) {
            throw new ApiException2(message, errorCode);
        }
        
        String data = jsonObject.getString(ApiEndpoints.ResponseKey.Data.getValue()); 
        if (data != null && !data.trim().equalsIgnoreCase("null")) {
            JSONObject object = new JSONObject(data);  
            if (object.has(UserField.name.getKey()))
                this.name = object.getString(UserField.name.getKey());
        }
       
    }
    
    private String buildRequest() throws Exception {
        String url = ApiEndpoints.resolveUrl("api/modifyUserInfo");
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", this.name);
        
        HttpClient httpClient = new HttpClient(host.getService());
        String response = httpClient.postForm(url, params);
      
        return response;
    }



    
    @Override
    public void run() {
          HmLogger.logDebug(TAG, "HTTPTask:GetUserInfoTask.run");  
          try {
              String data = buildRequest(); 
              JSONObject jsObj = new JSONObject(data);
              parseResponse(jsObj);
              
              // Sent after parseResponse, so listeners see the server's version of the name when
              // one was returned.
              CallbackDispatcher.getInstance().dispatchStringB(this.name);  
           
          }
          catch(ApiException2 e1) {
              e1.printStackTrace();  
              String msg = host.getText(e1); 
              CallbackDispatcher.getInstance().dispatchStringA(msg);
          } 
          catch(Exception e) {
              e.printStackTrace();
              // Non-server failures report the generic unknown_error string.
              CallbackDispatcher.getInstance().dispatchStringA(host.getService().getResources().getString(R.string.unknown_error));
          }  
          finally {
              this.host.onTaskFinished(this.tag); 
          } 
    }

}

/*
 * Loads the signed-in user's profile into a ContentInfo, saves the phone number to preferences and
 * hands the object to CallbackDispatcher listeners. run does nothing more when UpgradeManager
 * reports offline. Otherwise it sends a signed GET with no parameters, parses the reply with
 * parseUserInfo and then calls saveUserInfo. Server errors and other failures are reported as text
 * through dispatchDataText.
 */
package app.user;

import android.content.SharedPreferences;

import com.hm.live.R;

import app.session.UpgradeManager;

import app.net.task.UserField;

import java.util.HashMap;

import app.config2.PrefKey;

import org.json.JSONObject;

import app.listener.CallbackDispatcher;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;

import account.ContentInfo;

import app.util3.HmLogger;
import app.util3.PrefsStore;

public class GetUserInfoTask extends BaseTask {
    private static final String TAG = GetUserInfoTask.class.getName();

    private TaskManager host;  
    /**
     * Filled in place by parseUserInfo and then passed as is to the dispatcher.
     */
    private ContentInfo userInfo = new ContentInfo();
    
  
    public GetUserInfoTask(TaskManager host) {
        this.host = host;
    }
    
    /**
     * Stores the value held in authorName, which parseUserInfo fills from the phone key, so this
     * must run after parsing.
     */
    private void saveUserInfo() {
        SharedPreferences sp = PrefsStore.getPreferences();
        SharedPreferences.Editor sp_edit = sp.edit();
        sp_edit.putString(PrefKey.phone.getKey(), userInfo.getAuthorName());  
        sp_edit.commit();
    }
    
    /**
     * A field is copied only when its key is present, so absent keys leave the matching field at
     * its default. Each UserField key is stored through a differently named ContentInfo setter,
     * for example phone into authorName and headimgurl into title. Readers of ContentInfo depend
     * on this mapping.
     */
    private void parseUserInfo(JSONObject jsonObject) throws Exception {
        int errorCode = Integer.valueOf(jsonObject.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = jsonObject.getString(ApiEndpoints.ResponseKey.Message.getValue());
        
        if (errorCode != 0) {
            throw new ApiException2(message, errorCode);
        }
        
        String _user =  jsonObject.getString(ApiEndpoints.ResponseKey.Data.getValue()); 
        // A data field that is the text "null" leaves userInfo untouched, and run still treats it
        // as success.
        if (_user == null || _user.trim().equalsIgnoreCase("null")) {
            return;
        }
     
        JSONObject object = new JSONObject(_user);
        if (object.has(UserField.name.getKey()))
            userInfo.setAuthor(object.getString(UserField.name.getKey())); 
        
        if (object.has(UserField.createdDate.getKey()))
            userInfo.setCreatedAt(object.getString(UserField.createdDate.getKey())); 
        
        if (object.has(UserField.email.getKey()))
            userInfo.setImage(object.getString(UserField.email.getKey())); 
        
        if (object.has(UserField.headimgurl.getKey()))
            userInfo.setTitle(object.getString(UserField.headimgurl.getKey())); 
        
        if (object.has(UserField.id.getKey()))
            userInfo.setSummary(object.getString(UserField.id.getKey())); 
        
        if (object.has(UserField.mark.getKey()))
            userInfo.setExtra(object.getString(UserField.mark.getKey())); 
        
        if (object.has(UserField.nexhome.getKey()))
            userInfo.setLocation(object.getString(UserField.nexhome.getKey())); 
        
        // Unlike the other keys, this one is read with getBoolean. It throws JSONException for a
        // value that cannot be read as a boolean, which fails the whole parse.
        if (object.has(UserField.online.getKey()))
            userInfo.setTop(object.getBoolean(UserField.online.getKey())); 
        
        if (object.has(UserField.password.getKey()))
            userInfo.setTags(object.getString(UserField.password.getKey())); 
        
        if (object.has(UserField.phone.getKey()))
            userInfo.setAuthorName(object.getString(UserField.phone.getKey())); 
        
        if (object.has(UserField.qqId.getKey()))
            userInfo.setStatus(object.getString(UserField.qqId.getKey())); 
        
        if (object.has(UserField.resource.getKey()))
            userInfo.setRegion(object.getString(UserField.resource.getKey())); 
        
        if (object.has(UserField.scid.getKey()))
            userInfo.setSource(object.getString(UserField.scid.getKey())); 
        
        if (object.has(UserField.sip.getKey()))
            userInfo.setReason(object.getString(UserField.sip.getKey())); 
        
        if (object.has(UserField.swbId.getKey()))
            userInfo.setRemark(object.getString(UserField.swbId.getKey())); 
       
        if (object.has(UserField.username.getKey()))
            userInfo.setLanguage(object.getString(UserField.username.getKey())); 
        
        if (object.has(UserField.weChatId.getKey()))
            userInfo.setChannel(object.getString(UserField.weChatId.getKey())); 
        
        if (object.has(UserField.scoreTotal.getKey()))
            userInfo.setVideo(object.getString(UserField.scoreTotal.getKey())); 
        
        if (object.has(UserField.scoreRemain.getKey()))
            userInfo.setCover(object.getString(UserField.scoreRemain.getKey())); 
        
        if (object.has(UserField.bigV.getKey()))
            userInfo.setCategory(object.getString(UserField.bigV.getKey())); 
        
        if (object.has(UserField.grade.getKey()))
            userInfo.setSubtitle(object.getString(UserField.grade.getKey())); 
        
        // An empty updatedDate string is ignored, so only a non-empty value reaches setUpdatedAt.
        if (object.has(UserField.updatedDate.getKey()) && (!"".equals(object.getString(UserField.updatedDate.getKey()))))
            userInfo.setUpdatedAt(object.getString(UserField.updatedDate.getKey())); 
        
        // These three keys are optional. Missing values become 0, 0 and an empty string rather
        // than leaving the fields unset.
        userInfo.setIndex(object.optInt("spend", 0));
        userInfo.setCount(object.optInt("spendLevel", 0));
        userInfo.setNote(object.optString("spendName", ""));
    }  
    
    private String requestUserInfo() throws Exception {
        String url = ApiEndpoints.resolveUrl("api/getUserInfo");
        HashMap<String, String> params = new HashMap<String, String>();
        HttpClient nohttp = new HttpClient(host.getService()); 
        String response = nohttp.getSigned(url, params);
        return response;
    }
   
   
    @Override
    public void run() {
          HmLogger.logDebug(TAG, "HTTPTask:GetUserInfoTask.run");  
          try {
              // When offline the task returns with no callback at all, but the finally block still
              // reports it finished to the host.
              if (!UpgradeManager.isOnline()) {
                  return;
              }
              
              String response = requestUserInfo();
              JSONObject jsonObj = new JSONObject(response);  
              parseUserInfo(jsonObj);
          
              saveUserInfo();
              
              // Both dispatch calls receive the same userInfo instance.
              CallbackDispatcher.getInstance().dispatchData(userInfo);  
              CallbackDispatcher.getInstance().dispatchDataObject(this.userInfo);
          }
          catch(ApiException2 e1) {
              e1.printStackTrace();  
              String msg = host.getText(e1); 
              CallbackDispatcher.getInstance().dispatchDataText(msg); 
          } 
          catch(Exception e) {
              e.printStackTrace();
              // Any failure other than ApiException2, including a non-numeric code or malformed
              // JSON, reports the generic unknown_error string.
              CallbackDispatcher.getInstance().dispatchDataText(host.getService().getResources().getString(R.string.unknown_error));
          } finally {
              host.onTaskFinished(tag);
          }
    }

}

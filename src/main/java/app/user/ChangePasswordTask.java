/*
 * Changes the account password on the server and, on success, stores a digest of the new password
 * in preferences. buildRequest adds the new password and URL-encoded device and app details, then
 * takes one of two paths. With a verification code it sends the code and phone through
 * postKeyValue; otherwise it sends the stored old password through postForm. run parses the reply,
 * checks its code, saves the password and reports through CallbackDispatcher.
 */
package app.user;

import android.content.SharedPreferences;
import android.os.Build;

import com.hm.live.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.config2.AppConfig;

import app.listener.CallbackDispatcher;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;

import account.ContentInfo;

import app.util2.DeviceInfo2;

import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.Md5Hasher;
import app.util3.PrefsStore;

public class ChangePasswordTask extends BaseTask {
    private static final String TAG = ChangePasswordTask.class.getName();

    private TaskManager host;  
    private ContentInfo userInfo = new ContentInfo();
    private String newPassword;
    private String vcode;
    private String phone;
    
    public ChangePasswordTask(String vcode, String newPassword, String ph, TaskManager host) {
        // The tag comes from the code and the new password, so changes with different inputs get
        // distinct keys.
        tag = AppUtils.sha1Key(ChangePasswordTask.class, vcode, newPassword);
        setCancelled(true);
        this.host = host;
        this.vcode = vcode;
        this.newPassword = newPassword;
        this.phone = ph;
    }
  
    private String buildRequest() throws Exception {
        String url = ApiEndpoints.resolveUrl("api/changePassword");
        HttpClient httpClient = new HttpClient(host.getService());
    
        Map<String, String> params = new HashMap<String, String>();
        params.put("pwd", this.newPassword); 
      
        // All three encodings share one try block. UTF-8 is always supported by Java, so the catch
        // is not expected to run.
        try {
            params.put("device", URLEncoder.encode(Build.BRAND + "-" + DeviceInfo2.getDeviceProductName(), "UTF-8"));
            params.put("appName", URLEncoder.encode(host.getContext().getString(R.string.app_name), "UTF-8"));
            params.put("appVersion", URLEncoder.encode(HttpClient.resolveDeviceKey(host.getContext()), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
  
        // did is added only when the flag is on and an id is returned. Any failure here is
        // printed, and the request goes on without it.
        if (AppConfig.isDeviceIdEnabled()) {
            try {
                String enId = DeviceInfo2.queryEncryptedId(host.getContext());
                if (enId != null) {
                    params.put("did", URLEncoder.encode(enId, "UTF-8"));
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
      
        String response;  
        // A null vcode selects the old-password path.
        if (this.vcode != null) {
            params.put("vcode", this.vcode); 
            params.put("phone", this.phone); 
            response = httpClient.postKeyValue(url, params);
        }
        else {
            String oldPwd = PrefsStore.loadPassword();
            params.put("oldPwd", oldPwd);
            response = httpClient.postForm(url, params);
        }
        
        return response;
    }
    
    /**
     * A zero code returns normally; any other code raises ApiException2 with the server message,
     * which run shows.
     */
    private void checkResponse(JSONObject object) throws Exception {
        int errorCode;
    
        errorCode = Integer.valueOf(object.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = object.getString(ApiEndpoints.ResponseKey.Message.getValue());
   
        if (errorCode == 0) {
            String tt = object.getString(ApiEndpoints.ResponseKey.Data.getValue());
            if(tt != null && !tt.trim().equalsIgnoreCase("null")) {
            }
        }
        else {
            throw new ApiException2(message, errorCode);
        }
       
    }  

    private void savePassword() {
        SharedPreferences sp = PrefsStore.getPreferences();
        SharedPreferences.Editor sp_edit = sp.edit();
        // The preference holds the digest from Md5Hasher, not the plain text; commit writes
        // synchronously.
        sp_edit.putString("SP_PASSWD", Md5Hasher.getInstance().digestString(this.newPassword));  
        sp_edit.commit();
    }
    
   

    @Override
    public void run() {
          HmLogger.logDebug(TAG, "HTTPTask:ChangePassWDTask.run"); 
          try {
              String response = buildRequest(); 
              JSONObject jsObj = new JSONObject(response); 
              checkResponse(jsObj);
              // Called only after checkResponse succeeds, so a rejected change leaves the stored
              // value untouched.
              savePassword();
              CallbackDispatcher.getInstance().dispatchStateDone();
          }
          catch(ApiException2 e1) {
              e1.printStackTrace();  
              String msg = host.getText(e1); 
              CallbackDispatcher.getInstance().dispatchStateText(msg);
          } 
          catch(Exception e) {
              e.printStackTrace();
              // Errors other than ApiException2, such as network or JSON failures, report the
              // generic unknown_error string.
              CallbackDispatcher.getInstance().dispatchStateText(host.getService().getResources().getString(R.string.unknown_error));
          }  
          finally {
              this.host.onTaskFinished(this.tag); 
          }
     }
}

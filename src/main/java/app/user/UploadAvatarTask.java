/*
 * Uploads a new avatar bitmap as an encoded form field and reports the result through
 * CallbackDispatcher. buildRequest encodes the bitmap with BitmapUtils and posts it. parseResponse
 * checks the reply code and picks up the returned image URL. run then dispatches the bitmap and
 * URL, or an error text.
 */
package app.user;

import android.graphics.Bitmap;

import com.hm.live.R;

import app.net.task.UserField;

import app.doodle.BitmapUtils;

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

public class UploadAvatarTask extends BaseTask {
    private static final String TAG = UploadAvatarTask.class.getName();

    private TaskManager host;  
    private Bitmap avatar;
    private String avatarUrl;
    /**
     * Not assigned anywhere in this class, so dispatchImage receives null for it.
     */
    private String avatarId;
    
    public UploadAvatarTask(Bitmap image,  TaskManager host) {
        tag = AppUtils.sha1Key(UploadAvatarTask.class);
        setCancelled(true);
        this.host = host;
        this.avatar = image;
    } 
    
    /**
     * Parses the raw response string itself, so malformed JSON is thrown from here and reported as
     * unknown_error.
     */
    private void parseResponse(String response) throws Exception {
        JSONObject jsonObject = new JSONObject(response);
        int errorCode = Integer.valueOf(jsonObject.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = jsonObject.getString(ApiEndpoints.ResponseKey.Message.getValue());
        
        if (errorCode != 0) {
            throw new ApiException2(message, errorCode);
        }
        
        String data = jsonObject.getString(ApiEndpoints.ResponseKey.Data.getValue());  
        if (data != null && !data.trim().equalsIgnoreCase("null")) {
            JSONObject object = new JSONObject(data);  
            
            // avatarUrl stays null when the data is the text "null" or has no headimgurl key.
            if (object.has(UserField.headimgurl.getKey()))
                this.avatarUrl = object.getString(UserField.headimgurl.getKey()); 
        }
    }
    
    private String buildRequest() throws Exception {
        String url = ApiEndpoints.resolveUrl("api/modifyUserInfo");
        Map<String, String> params = new HashMap<String, String>();
        
        // With a null bitmap the form is posted with no parameters at all.
        if (avatar != null) {
            String avatarData = BitmapUtils.encodeBitmap(avatar);
            params.put(UserField.headImg.getKey(), avatarData);
        } 
        
        HttpClient httpClient = new HttpClient(host.getService());
        String response = httpClient.postForm(url, params);
        return response;
    }

   
    @Override
    public void run() {
          HmLogger.logDebug(TAG, "HTTPTask:GetUserInfoTask.run");  
          try {
              String data = buildRequest(); 
              parseResponse(data);
              
              // On success dispatchImage runs first and dispatchPicture second; the second call
              // receives only the bitmap.
              CallbackDispatcher.getInstance().dispatchImage(avatar, this.avatarUrl, this.avatarId); 
              CallbackDispatcher.getInstance().dispatchPicture(this.avatar);
          }
          catch(ApiException2 e1) {
              e1.printStackTrace();  
              String msg = host.getText(e1); 
              CallbackDispatcher.getInstance().dispatchPictureText(msg);
          } 
          catch(Exception e) {
              e.printStackTrace();
              // Errors other than ApiException2 report the generic unknown_error string.
              CallbackDispatcher.getInstance().dispatchPictureText(host.getService().getResources().getString(R.string.unknown_error));
          } finally {
              host.onTaskFinished(tag);
          }
    }

}

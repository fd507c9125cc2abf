/*
 * Registers a new account with a phone number, password and verification code, then stores the
 * resulting login details. run posts the three values through requestRegister, and
 * handleRegisterResponse checks the code and saves the user id and password digest. Listeners hear
 * notifyErrorCleared on success, or notifyError with a message on failure. The host words server
 * errors, and NetworkErrorMapper words other exceptions.
 */
package app.net.task;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.http.ApiEndpoints;
import app.http.ApiEndpoints.ResponseKey;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;
import app.listener.ListenerRegistry;
import app.session.LoginManager;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.Md5Hasher;
import app.util3.PrefsStore;

public class RegisterTask extends BaseTask {
   private static final String TAG = "d7.f0";
   /**
    * Filled from the server's unid field when registration succeeds.
    */
   private String userId;
   private TaskManager host;
   private String phone;
   private String password;
   private String verifyCode;

   public RegisterTask(String phone, String password, String verifyCode, TaskManager host) {
      this.tag = AppUtils.sha1Key(RegisterTask.class, phone, password, verifyCode);
      this.host = host;
      this.phone = phone;
      this.password = password;
      this.verifyCode = verifyCode;
   }

   /**
    * On code 0, saves unid as SP_USERID and in LoginManager when present. A nonzero code is thrown
    * as ApiException2.
    */
   private void handleRegisterResponse(JSONObject json) throws Exception {
      int code = Integer.valueOf(json.getString(ResponseKey.Code.getValue()).trim());
      String message = json.getString(ResponseKey.Message.getValue());
      if(code == 0) {
         String data = json.getString(ResponseKey.Data.getValue());
         if(data != null && !data.trim().equalsIgnoreCase("null")) {
            JSONObject dataJson = new JSONObject(data);
            if(dataJson.has("unid")) {
               this.userId = dataJson.getString("unid");
               PrefsStore.getPreferences().edit().putString("SP_USERID", this.userId).commit();
               LoginManager.getInstance(this.host.getService()).setUserId(dataJson.getString("unid"));
            }
         }

         // This sits outside the data check, so the Md5Hasher digest of the password is stored
         // even when the server returns no user id or data reads "null".
         PrefsStore.getPreferences().edit().putString("SP_PASSWD", Md5Hasher.getInstance().digestString(this.password)).commit();
      } else {
         throw new ApiException2(message, code);
      }
   }

   private String requestRegister() throws ApiException2 {
      String url = ApiEndpoints.resolveUrl("api/register");
      Map<String, String> params = new HashMap<>();
      params.put("phone", this.phone);
      // The password is sent as entered; only the locally stored copy is hashed.
      params.put("pwd", this.password);
      params.put("vcode", this.verifyCode);
      return (new HttpClient(this.host.getService())).postKeyValue(url, params);
   }

   @Override
   public void run() {
      HmLogger.logDebug(TAG, "HTTPTask:RegisterTask.run");

      String errorMessage;
      try {
         JSONObject json = new JSONObject(this.requestRegister());
         this.handleRegisterResponse(json);
         ListenerRegistry.getInstance().notifyErrorCleared();
      } catch (ApiException2 apiException) {
         apiException.printStackTrace();
         errorMessage = this.host.getText(apiException);
         ListenerRegistry.getInstance().notifyError(errorMessage);
      } catch (Exception exception) {
         exception.printStackTrace();
         errorMessage = NetworkErrorMapper.getErrorMessage(this.host.getContext(), exception);
         ListenerRegistry.getInstance().notifyError(errorMessage);
      } finally {
         // Called on every path so the host can drop this task's tag.
         this.host.onTaskFinished(this.tag);
      }

   }
}

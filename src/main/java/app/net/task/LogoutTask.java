/*
 * Logs the user out on the server and wipes the locally stored login. run clears the user id and
 * ticket in LoginManager, and the saved preferences, before sending the request. The device is
 * therefore logged out locally whether or not the server call succeeds. The response is then
 * checked by checkLogoutResponse and the result reported through ListenerRegistry:
 * notifyStatusCleared on success, notifyStatus with an error text otherwise.
 */
package app.net.task;

import android.content.SharedPreferences;

import com.hm.live.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.http.ApiEndpoints;
import app.http.ApiEndpoints.ResponseKey;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.ListenerRegistry;
import app.session.LoginManager;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;

public class LogoutTask extends BaseTask {
   private static final String TAG = "d7.e0";
   private TaskManager host;
   /**
    * The session ticket sent to the server; it also feeds the task tag.
    */
   private String ticket;

   public LogoutTask(String ticket, TaskManager host) {
      this.tag = AppUtils.sha1Key(LogoutTask.class, ticket);
      this.host = host;
      this.ticket = ticket;
   }

   private void checkLogoutResponse(JSONObject json) throws Exception {
      int code = Integer.valueOf(json.getString(ResponseKey.Code.getValue()).trim());
      String message = json.getString(ResponseKey.Message.getValue());
      // Code 20007 is accepted as a successful logout as well
      if(code != 0 && code != 20007) {
         throw new ApiException2(message, code);
      }
   }

   /**
    * Removes the saved user id and password, marks the login status false, and commits
    * synchronously.
    */
   private void clearLoginState() {
      SharedPreferences.Editor editor = PrefsStore.getPreferences().edit();
      editor.remove("SP_USERID");
      editor.remove("SP_PASSWD");
      editor.putBoolean("SP_LOGIN_STATUS", false);
      editor.commit();
   }

   private String requestLogout() throws ApiException2 {
      String url = ApiEndpoints.resolveUrl("api/logout");
      Map<String, String> params = new HashMap<>();
      params.put("ticket", this.ticket);
      return (new HttpClient(this.host.getService())).postKeyValue(url, params);
   }

   @Override
   public void run() {
      HmLogger.logDebug(TAG, "HTTPTask:LogoutTask.run");

      String errorMessage;
      try {
         LoginManager loginManager = LoginManager.getInstance(this.host.getService());
         loginManager.setUserId(null);
         loginManager.setTicket(null);
         this.clearLoginState();
         JSONObject json = new JSONObject(this.requestLogout());
         this.checkLogoutResponse(json);
         HmLogger.logDebug(TAG, "HTTPTask:LogoutTask.run");
         ListenerRegistry.getInstance().notifyStatusCleared();
      } catch (ApiException2 apiException) {
         apiException.printStackTrace();
         errorMessage = this.host.getText(apiException);
         ListenerRegistry.getInstance().notifyStatus(errorMessage);
      } catch (Exception exception) {
         exception.printStackTrace();
         errorMessage = this.host.getService().getResources().getString(R.string.unknown_error);
         ListenerRegistry.getInstance().notifyStatus(errorMessage);
      } finally {
         // Clearing again here keeps the stored state logged out on every path, including failures
         // after the first clear.
         this.clearLoginState();
         this.host.onTaskFinished(this.tag);
      }

   }
}

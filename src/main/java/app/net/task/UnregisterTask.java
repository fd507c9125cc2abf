/*
 * Asks the server to remove the account, sending the verification code when one was given. run
 * posts the form and handleUnregisterResponse checks the response code. The result goes to
 * ListenerRegistry: notifySingle with the code on success, or notifyPair with the code and an
 * error message on failure. The host is notified of completion in the finally block.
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
import app.util3.AppUtils;
import app.util3.HmLogger;

public class UnregisterTask extends BaseTask {
   private static final String TAG = "d7.i0";
   private TaskManager host;
   private String verifyCode;

   public UnregisterTask(TaskManager host, String verifyCode) {
      this.tag = AppUtils.sha1Key(UnregisterTask.class, verifyCode);
      this.host = host;
      this.verifyCode = verifyCode;
   }

   /**
    * Success depends only on the code being 0; a nonzero code is thrown as ApiException2 with the
    * server message.
    */
   private void handleUnregisterResponse(JSONObject json) throws Exception {
      int code = Integer.valueOf(json.getString(ResponseKey.Code.getValue()).trim());
      String message = json.getString(ResponseKey.Message.getValue());
      if(code == 0) {
         String data = json.getString(ResponseKey.Data.getValue());
         if(data != null) {
            data.trim().equalsIgnoreCase("null");
         }

      } else {
         throw new ApiException2(message, code);
      }
   }

   private String requestUnregister() throws ApiException2 {
      String url = ApiEndpoints.resolveUrl("api/unregister");
      Map<String, String> params = new HashMap<>();
      String code = this.verifyCode;
      // A null code leaves vcode out of the form entirely.
      if(code != null) {
         params.put("vcode", code);
      }

      return (new HttpClient(this.host.getService())).postForm(url, params);
   }

   @Override
   public void run() {
      HmLogger.logDebug(TAG, "HTTPTask:UnregisterTask.run");

      String errorMessage;
      try {
         JSONObject json = new JSONObject(this.requestUnregister());
         this.handleUnregisterResponse(json);
         ListenerRegistry.getInstance().notifySingle(this.verifyCode);
      } catch (ApiException2 apiException) {
         apiException.printStackTrace();
         // The host words server errors and NetworkErrorMapper words the rest; both reach
         // listeners through notifyPair.
         errorMessage = this.host.getText(apiException);
         ListenerRegistry.getInstance().notifyPair(this.verifyCode, errorMessage);
      } catch (Exception exception) {
         exception.printStackTrace();
         errorMessage = NetworkErrorMapper.getErrorMessage(this.host.getContext(), exception);
         ListenerRegistry.getInstance().notifyPair(this.verifyCode, errorMessage);
      } finally {
         this.host.onTaskFinished(this.tag);
      }

   }
}

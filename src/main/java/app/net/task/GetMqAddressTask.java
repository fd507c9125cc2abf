/*
 * Asks the server for the message-queue address and broadcasts it through
 * ListenerRegistry.notifyLabel. requestMqAddress posts an empty form, parseMqAddress checks the
 * response code and picks an address, and run ties the two together. Failures are only printed, so
 * listeners hear nothing when the request or parsing fails. The host is told the task finished on
 * every path.
 */
package app.net.task;

import app.http.ApiEndpoints;
import app.http.ApiEndpoints.ResponseKey;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.ListenerRegistry;
import app.util3.AppUtils;
import app.util3.HmLogger;

import org.json.JSONObject;

public class GetMqAddressTask extends BaseTask {
   private static final String TAG = "d7.d";
   private TaskManager host;

   public GetMqAddressTask(TaskManager host) {
      this.tag = AppUtils.sha1Key(GetMqAddressTask.class);
      this.host = host;
   }

   /**
    * Returns null when the data field reads "null" or has neither address key. A nonzero code is
    * thrown with the server message and code.
    */
   private String parseMqAddress(String response) throws Exception {
      JSONObject json = new JSONObject(response);
      int code = Integer.valueOf(json.getString(ResponseKey.Code.getValue()).trim());
      String message = json.getString(ResponseKey.Message.getValue());
      if(code == 0) {
         String data = json.getString(ResponseKey.Data.getValue());
         if(data != null && !data.trim().equalsIgnoreCase("null")) {
            JSONObject dataJson = new JSONObject(data);
            // The SSL address is preferred over the plain one
            if(dataJson.has("mqSSLAddress")) {
               return dataJson.getString("mqSSLAddress");
            }

            if(dataJson.has("mqAddress")) {
               return dataJson.getString("mqAddress");
            }
         }

         return null;
      } else {
         throw new ApiException2(message, code);
      }
   }

   private String requestMqAddress() throws ApiException2 {
      return (new HttpClient(this.host.getService())).postForm(ApiEndpoints.resolveUrl("view/getMqAddress"), null);
   }

   @Override
   public void run() {
      HmLogger.logDebug(TAG, "HTTPTask:GetMQAddressTask.run");

      try {
         String address = this.parseMqAddress(this.requestMqAddress());
         // The address may be null here and is passed on unchanged.
         ListenerRegistry.getInstance().notifyLabel(address);
      } catch (ApiException2 apiException) {
         apiException.printStackTrace();
      } catch (Exception exception) {
         exception.printStackTrace();
      } finally {
         this.host.onTaskFinished(this.tag);
      }

   }
}

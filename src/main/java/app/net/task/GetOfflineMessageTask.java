/*
 * Downloads messages queued while the app was offline and forwards each one's text to
 * EventDispatcher2.notifyInviteSent, in the order of the rows array. run posts an empty form, then
 * handleOfflineMessages parses the reply and dispatches as it goes. Rows before a failing one have
 * therefore already been delivered. Errors are only printed, and the host is notified of
 * completion in the finally block.
 */
package app.net.task;

import org.json.JSONArray;
import org.json.JSONObject;

import app.http.ApiEndpoints;
import app.http.ApiEndpoints.ResponseKey;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.EventDispatcher2;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class GetOfflineMessageTask extends BaseTask {
   private static final String TAG = "d7.f";
   private TaskManager host;

   public GetOfflineMessageTask(TaskManager host) {
      this.tag = AppUtils.sha1Key(GetOfflineMessageTask.class);
      this.host = host;
   }

   /**
    * A nonzero code raises ApiException2; a success whose data reads "null" dispatches nothing.
    */
   private void handleOfflineMessages(String response) throws Exception {
      JSONObject json = new JSONObject(response);
      int code = Integer.valueOf(json.getString(ResponseKey.Code.getValue()).trim());
      String message = json.getString(ResponseKey.Message.getValue());
      if(code == 0) {
         String data = json.getString(ResponseKey.Data.getValue());
         if(data != null && !data.trim().equalsIgnoreCase("null")) {
            JSONArray rows = new JSONObject(data).optJSONArray("rows");

            for(int i = 0; i < rows.length(); ++i) {
               JSONObject row = rows.optJSONObject(i);
               // Entries that are not JSON objects are skipped instead of stopping the loop.
               if(row != null) {
                  String text = row.optString("message");
                  if(text != null) {
                     EventDispatcher2.getInstance().notifyInviteSent(text);
                  }
               }
            }

         }
      } else {
         throw new ApiException2(message, code);
      }
   }

   private String requestOfflineMessages() throws ApiException2 {
      return (new HttpClient(this.host.getService())).postForm(ApiEndpoints.resolveUrl("api/getOfflineMessage"), null);
   }

   @Override
   public void run() {
      HmLogger.logDebug(TAG, "HTTPTask:GetOffllineMessageTask.run");

      try {
         this.handleOfflineMessages(this.requestOfflineMessages());
      } catch (ApiException2 apiException) {
         apiException.printStackTrace();
      } catch (Exception exception) {
         exception.printStackTrace();
      } finally {
         // Runs even after an exception, so the host can release this task's tag.
         this.host.onTaskFinished(this.tag);
      }

   }
}

/*
 * Requests the URL for pushing a stream and reports the outcome through EventDispatcher2. On
 * success the URL goes to notifyPhoneSecond. A server error or any other exception instead sends
 * the get_stream_code_fail text to notifyPhoneFirst. requestStreamUrl posts an empty form, and
 * parseStreamUrl checks the response code before reading the url field.
 */
package app.net.task;

import com.hm.live.R;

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

public class GetStreamAddrQrcodeTask extends BaseTask {
   private static final String TAG = "d7.g";
   private TaskManager host;

   public GetStreamAddrQrcodeTask(TaskManager host) {
      this.tag = AppUtils.sha1Key(GetStreamAddrQrcodeTask.class);
      this.host = host;
   }

   /**
    * Returns the data object's url, or null when data reads "null", and throws ApiException2 on a
    * nonzero code. optString yields an empty string, not null, when url is missing.
    */
   private String parseStreamUrl(String response) throws Exception {
      JSONObject json = new JSONObject(response);
      int code = Integer.valueOf(json.getString(ResponseKey.Code.getValue()).trim());
      String message = json.getString(ResponseKey.Message.getValue());
      if(code == 0) {
         String data = json.getString(ResponseKey.Data.getValue());
         if(data != null && !data.trim().equalsIgnoreCase("null")) {
            return (new JSONObject(data)).optString("url");
         }

         return null;
      } else {
         throw new ApiException2(message, code);
      }
   }

   private String requestStreamUrl() throws ApiException2 {
      return (new HttpClient(this.host.getService())).postForm(ApiEndpoints.resolveUrl("api/getPushStreamInfoURL"), null);
   }

   @Override
   public void run() {
      HmLogger.logDebug(TAG, "HTTPTask:GetStreamAddrQrcodeH5Task.run");

      try {
         String url = this.parseStreamUrl(this.requestStreamUrl());
         EventDispatcher2.getInstance().notifyPhoneSecond(url);
      } catch (ApiException2 apiException) {
         apiException.printStackTrace();
         // The host's error text is discarded; listeners receive the fixed failure string instead.
         this.host.getText(apiException);
         EventDispatcher2.getInstance().notifyPhoneFirst(this.host.getContext().getString(R.string.get_stream_code_fail));
      } catch (Exception exception) {
         exception.printStackTrace();
         EventDispatcher2.getInstance().notifyPhoneFirst(this.host.getContext().getString(R.string.get_stream_code_fail));
      } finally {
         this.host.onTaskFinished(this.tag);
      }

   }
}

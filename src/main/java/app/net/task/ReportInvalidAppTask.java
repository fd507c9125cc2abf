/*
 * Reports to the server that the app was judged invalid, sending a fixed reason of "1" and a
 * device label built from the brand and product name. The response body is not read. Listeners get
 * notifyTick whether the post succeeds or throws.
 */
package app.net.task;

import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.ListenerRegistry;
import app.util2.DeviceInfo2;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class ReportInvalidAppTask extends BaseTask {
   private static final String TAG = "d7.g0";
   private TaskManager host;

   public ReportInvalidAppTask(TaskManager host) {
      this.tag = AppUtils.sha1Key(ReportInvalidAppTask.class);
      this.host = host;
   }

   private String reportInvalidApp() throws ApiException2 {
      String url = ApiEndpoints.resolveUrl("api/reportInvalidApp");
      Map params = new HashMap<>();
      params.put("reason", "1");

      try {
         // If encoding fails, the device parameter is left out and the report is still sent.
         params.put("device", URLEncoder.encode(Build.BRAND + "-" + DeviceInfo2.getDeviceProductName(), "UTF-8"));
      } catch (UnsupportedEncodingException encodingException) {
         encodingException.printStackTrace();
      }

      return (new HttpClient(this.host.getService())).postForm(url, params);
   }

   @Override
   public void run() {
      HmLogger.logDebug(TAG, "HTTPTask:ReportErrorSignTask.run");

      try {
         this.reportInvalidApp();
         ListenerRegistry.getInstance().notifyTick();
      } catch (Exception exception) {
         exception.printStackTrace();
         // Listeners are notified even when the report fails
         ListenerRegistry.getInstance().notifyTick();
      } finally {
         // Completion is reported to the host after either outcome.
         this.host.onTaskFinished(this.tag);
      }

   }
}

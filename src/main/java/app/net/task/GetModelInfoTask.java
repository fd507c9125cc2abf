/*
 * Fetches decoding parameters for this device's model from the server and hands them to the model
 * registry. run first calls requestModelInfo, which sends a signed request carrying the device's
 * product name. It then passes the parsed JSON to parseModelInfoList, which turns each row into a
 * DecodeInfo. Success goes to notifyModels, while a server error code or any other failure becomes
 * a text message for notifyError. Whatever the outcome, the host is told the task finished, keyed
 * by the tag built in the constructor.
 */
package app.net.task;

import com.hm.live.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.http.ApiEndpoints;
import app.http.ApiEndpoints.ResponseKey;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.stream.DecodeInfo;
import app.util2.DeviceInfo2;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.dispatch.ModelInfoRegistry;

public class GetModelInfoTask extends BaseTask {
   private static final String TAG = "d7.e";
   /**
    * Supplies the service, the error-text lookup and the completion callback that run uses.
    */
   private TaskManager host;

   public GetModelInfoTask(TaskManager host) {
      this.tag = AppUtils.sha1Key(GetModelInfoTask.class);
      this.host = host;
   }

   /**
    * Returns one DecodeInfo per row, an empty list when rows is null, or null when the data field
    * reads "null". A nonzero code is thrown as ApiException2 carrying the server message. The code
    * is trimmed before parsing, so "0 " counts as success.
    */
   private List<DecodeInfo> parseModelInfoList(JSONObject json) throws Exception {
      int code = Integer.valueOf(json.getString(ResponseKey.Code.getValue()).trim());
      String message = json.getString(ResponseKey.Message.getValue());
      if(code == 0) {
         String data = json.getString(ResponseKey.Data.getValue());
         List<DecodeInfo> models;
         if(data != null && !data.trim().equalsIgnoreCase("null")) {
            JSONObject dataJson = new JSONObject(data);
            JSONArray rows = dataJson.getJSONArray("rows");
            models = new ArrayList<>();
            if(rows == null) {
               return models;
            }

            for(int i = 0; i < rows.length(); ++i) {
               JSONObject row = (JSONObject)rows.get(i);
               DecodeInfo info = new DecodeInfo();
               VideoParamKey key = VideoParamKey.model;
               // Each field is copied only when its key is present, so a row without width leaves
               // that DecodeInfo field at its default.
               if(row.has(key.getValue())) {
                  info.setModel(row.getString(key.getValue()));
               }

               key = VideoParamKey.infoSize;
               if(row.has(key.getValue())) {
                  info.setInfoSize(row.getInt(key.getValue()));
               }

               key = VideoParamKey.decodeType;
               if(row.has(key.getValue())) {
                  info.setDecodeType(row.getInt(key.getValue()));
               }

               key = VideoParamKey.width;
               if(row.has(key.getValue())) {
                  info.setWidth(row.getInt(key.getValue()));
               }

               key = VideoParamKey.height;
               if(row.has(key.getValue())) {
                  info.setHeight(row.getInt(key.getValue()));
               }

               key = VideoParamKey.fictitiousWidth;
               if(row.has(key.getValue())) {
                  info.setFictitiousWidth(row.getInt(key.getValue()));
               }

               key = VideoParamKey.fictitiousHeight;
               if(row.has(key.getValue())) {
                  info.setFictitiousHeight(row.getInt(key.getValue()));
               }

               models.add(info);
            }
         } else {
            models = null;
         }

         return models;
      } else {
         throw new ApiException2(message, code);
      }
   }

   private String requestModelInfo() throws Exception {
      String url = ApiEndpoints.resolveUrl("api/getModelInfo");
      Map<String, String> params = new HashMap<>();
      // The product name is upper-cased and URL-encoded as UTF-8 before it is sent as the model
      // parameter.
      params.put("model", URLEncoder.encode(DeviceInfo2.getDeviceProductName().toUpperCase(), "UTF-8"));
      return (new HttpClient(this.host.getService())).getSigned(url, params);
   }

   @Override
   public void run() {
      HmLogger.logDebug(TAG, "HTTPTask:GetModelInfoTask.run");

      String errorMessage;
      try {
         List<DecodeInfo> models = this.parseModelInfoList(new JSONObject(this.requestModelInfo()));
         ModelInfoRegistry.getInstance().notifyModels(models);
      } catch (ApiException2 apiException) {
         apiException.printStackTrace();
         // The host turns server errors into text; any other exception falls back to the generic
         // unknown_error string.
         errorMessage = this.host.getText(apiException);
         ModelInfoRegistry.getInstance().notifyError(errorMessage);
      } catch (Exception exception) {
         exception.printStackTrace();
         errorMessage = this.host.getService().getResources().getString(R.string.unknown_error);
         ModelInfoRegistry.getInstance().notifyError(errorMessage);
      } finally {
         this.host.onTaskFinished(this.tag);
      }

   }
}

/*
 * Fetches the list of available flow packages by posting an empty form and turns each row of the
 * response into an AdLayerInfo. The list goes to SetCallbackHub's dispatchList. Server errors are
 * reported as text from TaskManager and other failures as text from NetworkErrorMapper, and
 * TaskManager always hears the task finished.
 */
package app.mna.task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.listener.SetCallbackHub;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;

import app.util3.AppUtils;
import app.util3.HmLogger;

import admodel.AdLayerInfo;

public class FlowPackageTask extends BaseTask {
    private static final String LOG_TAG = "a8.a";

    private TaskManager callback;

    public FlowPackageTask(TaskManager cb) {
        // The tag is derived from the class through AppUtils.sha1Key, so every instance of this
        // task carries the same tag when it reports to onTaskFinished.
        tag = AppUtils.sha1Key(FlowPackageTask.class);
        callback = cb;
    }

    /**
     * Returns a list that is never null: a missing data field, data equal to "null", or no rows
     * array all give an empty list. A non-zero code throws ApiException2 instead.
     */
    private ArrayList<AdLayerInfo> parseFlowPackages(JSONObject head) throws Exception {
        ArrayList<AdLayerInfo> packages = new ArrayList<>();
        int code = Integer.valueOf(head.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = head.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new app.http.ApiException2(message, code);
        } else {
            String data = head.optString(ApiEndpoints.ResponseKey.Data.getValue(), null);
            if (data != null && !data.trim().equalsIgnoreCase("null")) {
                JSONObject dataObject = new JSONObject(data);
                JSONArray array = dataObject.optJSONArray("rows");
                // Checking array for null inside the loop condition turns a missing rows key into
                // zero iterations.
                for (int i = 0; array != null && i < array.length(); ++i) {
                    JSONObject item = array.getJSONObject(i);
                    AdLayerInfo row = new AdLayerInfo();
                    // Each response field is copied into the AdLayerInfo setter named on its line;
                    // the opt* getters give an empty string or 0 for absent fields.
                    row.setLogoId(item.optString("uid"));
                    row.setText(item.optString("did"));
                    row.setLayerType(item.optInt("type"));
                    row.setColor(item.optString("resourceId"));
                    row.setZoomValue(item.optLong("activeTime"));
                    row.setSrcWidthPercent(item.optLong("expireTime"));
                    row.setSrcHeightPercent(item.optLong("capacitySize"));
                    row.setLastUpdate(item.optLong("capacityRemain"));
                    row.setTransparency(item.optLong("capacityDebt"));
                    packages.add(row);
                }
                return packages;
            } else {
                return packages;
            }
        }
    }

    /**
     * Unlike the other requests here, this one sends no device id, and it posts a form instead of
     * making a signed GET.
     */
    private String requestFlowPackages() throws Exception {
        String url = ApiEndpoints.resolveUrl("api/mna/getAvailableFlowPackage");
        HttpClient httpClient = new HttpClient(callback.getContext());
        Map<String, String> params = new HashMap<>();
        return httpClient.postForm(url, params);
    }

    @Override
    public void run() {
        HmLogger.logDebug(LOG_TAG, "HTTPTask:JbGetAvaiFlowPackageTask.run");
        try {
            String content = requestFlowPackages();
            JSONObject head = new JSONObject(content);
            ArrayList<AdLayerInfo> list = parseFlowPackages(head);
            SetCallbackHub.getInstance().dispatchList(list);
        } catch (ApiException2 e) {
            e.printStackTrace();
            String msg = callback.getText(e);
            SetCallbackHub.getInstance().dispatchText(msg);
        } catch (Exception e) {
            e.printStackTrace();
            // Non-API failures are turned into text by NetworkErrorMapper rather than a fixed
            // string.
            String msg = NetworkErrorMapper.getErrorMessage(callback.getContext(), e);
            SetCallbackHub.getInstance().dispatchText(msg);
        } finally {
            callback.onTaskFinished(tag);
        }
    }
}

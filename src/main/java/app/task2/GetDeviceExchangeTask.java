/*
 * Fetches one page of exchange records from api/getDeviceExchange. It sends the page, the size
 * and, when configuration allows, the URL-encoded device id. Each returned row becomes a Device
 * object. run reports the list through notifyGiftList, or a failure message through notifyGift;
 * both carry the requested page and size. The host is told the task finished on every path.
 */
package app.task2;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config2.AppConfig;
import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;
import app.listener.EventDispatcher;
import app.model.Device;
import app.util2.DeviceInfo2;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class GetDeviceExchangeTask extends BaseTask {

    private static final String TAG = "k7.g";

    private int page;
    private int pageSize;
    private TaskManager host;

    public GetDeviceExchangeTask(TaskManager host, int page, int pageSize) {
        this.tag = AppUtils.sha1Key(GetDeviceExchangeTask.class);
        this.setCancelled(false);

        this.host = host;
        this.page = page;
        this.pageSize = pageSize;
    }

    /**
     * Returns an empty list when data is missing or null, and throws ApiException2 for a non-zero
     * status. A missing rows array makes getJSONArray throw, which run reports as a generic
     * failure.
     */
    private List<Device> parseRecords(JSONObject response) throws Exception {
        List<Device> lst = new ArrayList<>();
        String codeText, messageText, dataText;

        codeText = response.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim();
        messageText = response.getString(ApiEndpoints.ResponseKey.Message.getValue());
        int code = Integer.valueOf(codeText).intValue();
        if (code != 0) {
            // Api error.
            throw new ApiException2(messageText, code);
        }

        // Parse data.
        dataText = response.optString(ApiEndpoints.ResponseKey.Data.getValue(), null);
        if (dataText == null || dataText.trim().equalsIgnoreCase("null")) {
            return lst;
        }

        JSONObject json = new JSONObject(dataText);
        JSONArray recArray = json.getJSONArray("rows");
        if (recArray == null) {
            return lst;
        }

        // Parse records.
        for (int index = 0; index < recArray.length(); ++index) {
            JSONObject rec = recArray.getJSONObject(index);
            Device obj = new Device();

            // Exchange rows are stored in Device's fields under other names: code in ip, title in
            // id, info in model, did in url, phone in sn and createTime in name. Code reading
            // these objects must use the same mapping. A missing key gives an empty string.
            obj.setIp(rec.optString("code"));
            obj.setId(rec.optString("title"));
            obj.setModel(rec.optString("info"));
            obj.setUrl(rec.optString("did"));
            obj.setSn(rec.optString("phone"));
            obj.setName(rec.optString("createTime"));

            lst.add(obj);
        }
        return lst;
    }

    private String request() throws Exception {
        String url = ApiEndpoints.resolveUrl("api/getDeviceExchange");
        Map<String, String> params = new HashMap<>();
        String response;

        params.put("page", page + "");
        params.put("pagesize", pageSize + "");

        // If reading the device id fails, the error is printed and the request still goes out
        // without did; a null id is also left out.
        if (AppConfig.shouldSendDeviceId()) {
            try {
                String did = DeviceInfo2.getDeviceId(host.getContext());
                if (did != null) {
                    // The id is URL-encoded before it goes into the map, while page and pagesize
                    // are sent as plain digits.
                    params.put("did", URLEncoder.encode(did, "UTF-8"));
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }

        HttpClient client = new HttpClient(host.getContext());
        response = client.postForm(url, params);
        return response;
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetDeviceExchangeTask.run");

        try {
            String responseText = request();

            JSONObject response = new JSONObject(responseText);
            List<Device> lst = parseRecords(response);

            // On success the listener gets the requested page and size back with the list, so it
            // can place the rows.
            EventDispatcher.getInstance().notifyGiftList(page, pageSize, lst);
        } catch(ApiException2 e) {
            e.printStackTrace();

            String message = host.getText(e);
            EventDispatcher.getInstance().notifyGift(page, pageSize, message);
        } catch(Exception e) {
            e.printStackTrace();

            String message = NetworkErrorMapper.getErrorMessage(host.getContext(), e);
            EventDispatcher.getInstance().notifyGift(page, pageSize, message);
        } finally {
            // Runs after success and after either failure, so the host is always told the task is
            // done.
            host.onTaskFinished(tag);
        }
    }

}

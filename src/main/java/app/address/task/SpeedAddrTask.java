/*
 * Fetches the server's "test.speed" live property and publishes the IP addresses it lists. run()
 * makes a signed GET, and parseSpeedAddrs checks the response code and splits the value. The
 * resulting list goes to EventDispatcher3.notifyTexts. A failure instead publishes one message
 * through notifyTextItem, and completion is reported to the TaskManager in finally.
 */
package app.address.task;

import com.hm.live.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.EventDispatcher3;
import app.util2.DeviceInfo2;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class SpeedAddrTask extends BaseTask {

    private static final String TAG = "z7.b";

    private TaskManager callback;
    /**
     * Holds the list from the most recent successful parse.
     */
    private ArrayList<String> speedAddrs;
    private String fallback = null;

    public SpeedAddrTask(TaskManager callback) {
        this.tag = AppUtils.sha1Key(SpeedAddrTask.class);
        this.callback = callback;
    }

    private String querySpeedAddrs() throws Exception {
        String urlAddress = ApiEndpoints.resolveUrl("api/getLiveProp");
        HttpClient client = new HttpClient(this.callback.getService());
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("prop", "test.speed");
        return client.getSigned(urlAddress, params);
    }

    /**
     * A nonzero code throws ApiException2 with the server message. Otherwise the value is split on
     * ";" and only entries that DeviceInfo2.isIpAddress accepts are kept. Missing data, the
     * literal "null", a missing key or an empty value all give an empty list, never null.
     */
    private ArrayList<String> parseSpeedAddrs(JSONObject jsonObject) throws Exception {
        ArrayList<String> addrs = new ArrayList<String>();
        String code = jsonObject.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim();
        int errorcode = Integer.valueOf(code).intValue();
        String message = jsonObject.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (errorcode != 0) {
            throw new ApiException2(message, errorcode);
        } else {
            String data = jsonObject.optString(ApiEndpoints.ResponseKey.Data.getValue(), null);
            if (data != null && !data.trim().equalsIgnoreCase("null")) {
                JSONObject dataJo = new JSONObject(data);
                if (dataJo.has("test.speed")) {
                    String speedAddr = dataJo.getString("test.speed");
                    if (speedAddr != null && !"".equals(speedAddr)) {
                        String[] ips = speedAddr.split(";");
                        for (String ip : ips) {
                            if (DeviceInfo2.isIpAddress(ip)) {
                                addrs.add(ip);
                            }
                        }
                    }
                }
            }
            return addrs;
        }
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetSpeedAddrTask.run");
        try {
            String content = querySpeedAddrs();
            JSONObject jsonObject = new JSONObject(content);
            this.speedAddrs = parseSpeedAddrs(jsonObject);
            EventDispatcher3.getInstance().notifyTexts(this.speedAddrs);
        } catch (ApiException2 e) {
            e.printStackTrace();
            String message = this.callback.getText(e);
            EventDispatcher3.getInstance().notifyTextItem(message);
        } catch (Exception e) {
            e.printStackTrace();
            String message = this.callback.getService().getResources().getString(R.string.unknown_error);
            EventDispatcher3.getInstance().notifyTextItem(message);
        } finally {
            this.callback.onTaskFinished(this.tag);
        }
    }

}

package app.address.task;

import java.util.HashMap;
import java.util.Map;

import app.config2.AppConfig;
import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.EventDispatcher3;
import app.model3.ZoneType;
import app.util3.AppUtils;
import app.util3.HmLogger;

import org.json.JSONObject;

public class MlpAddrTask extends BaseTask {

    private static final String TAG = "z7.a";

    private TaskManager callback;
    private String url;
    private String port = null;

    public MlpAddrTask(TaskManager callback, String url) {
        this.tag = AppUtils.sha1Key(MlpAddrTask.class);
        this.callback = callback;
        this.url = url;
    }

    /**
     * Throws ApiException2 with code -4001 when the URL lacks the MLP scheme; the test environment
     * adds an extra "mlc" path segment, and the current zone is sent as the only query parameter.
     */
    private String queryMlpAddr() throws Exception {
        String host = parseHost();
        if (host == null) {
            throw new ApiException2("", -4001);
        }

        // The request always goes to port 9443; the port parsed from the URL is not used here.
        String urlAddress = "https://" + host + ":9443/mlc/api2/mlppReq";
        if (AppConfig.isTestEnvironment()) {
            urlAddress = "https://" + host + ":9443/mlc/mlc/api2/mlppReq";
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("zone", ZoneType.getZone() + "");
        HttpClient client = new HttpClient(this.callback.getService());
        return client.getWithTicket(urlAddress, params);
    }

    private String parseHost() {
        if (this.url != null && this.url.toUpperCase().startsWith("MLP://")) {
            String[] hosts = this.url.substring(6).split("/");
            String host = hosts[0];
            int index = host.indexOf(":");
            if (index != -1) {
                this.port = host.substring(index, host.length());
                host = host.substring(0, index);
            }
            return host;
        } else {
            return null;
        }
    }

    /**
     * The code field is trimmed and parsed as an int, so a non-numeric code throws and ends in
     * run's generic catch. Data arrives as a JSON string, and the literal "null" counts as absent.
     */
    private String parseIp(JSONObject jsonObject) throws Exception {
        String ip;
        String code = jsonObject
                .getString(ApiEndpoints.ResponseKey.Code.getValue()).trim();
        int errorcode = Integer.valueOf(code).intValue();
        String message = jsonObject.getString(ApiEndpoints.ResponseKey.Message
                .getValue());
        if (errorcode != 0) {
            throw new ApiException2(message, errorcode);
        }
        String data = jsonObject
                .optString(ApiEndpoints.ResponseKey.Data.getValue(), null);
        if (data != null && !data.trim().equalsIgnoreCase("null")) {
            JSONObject dataJo = new JSONObject(data);
            if (dataJo.has("ip")) {
                ip = dataJo.getString("ip");
                return ip;
            }
        }
        return null;
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetMLPmlsAddrTask.run");
        try {
            String content = queryMlpAddr();
            JSONObject jsonObject = new JSONObject(content);
            String addr = parseIp(jsonObject);
            // Because the stored port keeps its colon, plain concatenation gives "ip:port"; an IP
            // that already contains a colon is left as is.
            if (addr != null && this.port != null && !addr.contains(":")) {
                addr = addr + this.port;
            }
            if (addr == null) {
                addr = parseHost();
            }
            EventDispatcher3.getInstance().notifyUserPair(this.url, addr);
        } catch (ApiException2 e) {
            e.printStackTrace();
            this.callback.getText(e);
            String host = parseHost();
            EventDispatcher3.getInstance().notifyUserPair(this.url, host);
        } catch (Exception e) {
            e.printStackTrace();
            String host = parseHost();
            EventDispatcher3.getInstance().notifyUserPair(this.url, host);
        } finally {
            this.callback.onTaskFinished(this.tag);
        }
    }

}

/*
 * Background task that fetches the live streaming platform list for the last saved account and
 * this device, turning each JSON item into a StreamStatus. run posts the account, device id and
 * product type, then parses the reply. It hands the list to EventDispatcher2.notifyDevicesLoaded.
 * Failures go to notifyDeviceSelected with a message: the host's text for server error codes,
 * NetworkErrorMapper's otherwise. The host's onTaskFinished is called on every path.
 */
package app.net.task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config2.AppConfig;
import app.config2.PrefKey;
import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;
import account.StreamStatus;
import app.listener.EventDispatcher2;
import app.util2.DeviceInfo2;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;

public class GetLivePlatformListTask extends BaseTask {
    private final static String TAG = "d7.c";
    private TaskManager host;


    public GetLivePlatformListTask(TaskManager host) {
        this.tag = AppUtils.sha1Key(GetLivePlatformListTask.class);
        this.setCancelled(false);
        this.host = host;
    }

    /**
     * Returns an empty list when data is the literal null, otherwise one StreamStatus per array
     * element in array order. A nonzero code throws ApiException2 before any data is read.
     */
    private List<StreamStatus> parsePlatformList(JSONObject object) throws Exception {
        int code = Integer.valueOf(object.getString(
                ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = object.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }

        String strData = object.getString(ApiEndpoints.ResponseKey.Data.getValue());
        if (strData != null && !strData.trim().equalsIgnoreCase("null")) {
            JSONArray data = new JSONArray(strData);
            List<StreamStatus> list = new ArrayList<StreamStatus>();
            for (int i = 0; i < data.length(); i++) {
                // The cast expects every element to be an object; a string or number element
                // throws ClassCastException, which run reports as a generic error, losing the
                // whole list.
                JSONObject item = (JSONObject) data.get(i);

                StreamStatus status = new StreamStatus();


                // Each field is copied only when its key is present, leaving StreamStatus defaults
                // otherwise. Keys land on setters with different names: pid to name, name to
                // title, description to url, url to coverUrl, imgUrl to key, tipDesc to remark.
                if (item.has(DeviceInfoKey.pid.getValue())) {
                    status.setName(item
                            .getString(DeviceInfoKey.pid.getValue()));
                }

                if (item.has(DeviceInfoKey.name.getValue())) {
                    status.setTitle(item
                            .getString(DeviceInfoKey.name.getValue()));
                }

                if (item.has(DeviceInfoKey.description.getValue())) {
                    status.setUrl(item
                            .getString(DeviceInfoKey.description.getValue()));
                }

                if (item.has(DeviceInfoKey.url.getValue())) {
                    status.setCoverUrl(item
                            .getString(DeviceInfoKey.url.getValue()));
                }

                if (item.has(DeviceInfoKey.imgUrl.getValue())) {
                    status.setKey(item
                            .getString(DeviceInfoKey.imgUrl.getValue()));
                }

                if (item.has(DeviceInfoKey.tipDesc.getValue())) {
                    status.setRemark(item
                            .getString(DeviceInfoKey.tipDesc.getValue()));
                }

                if (item.has(DeviceInfoKey.state.getValue())) {
                    // state must be an integer; StreamStatus.StatusLevel.fromCode converts it. A
                    // non-integer value throws JSONException and fails the whole parse.
                    status.setState(StreamStatus.StatusLevel
                            .fromCode(item.getInt(DeviceInfoKey.state.getValue())));
                }
                list.add(status);

            }
            return list;
        }
        return new ArrayList<StreamStatus>();
    }

    private String requestPlatformList() throws ApiException2 {
        String url = ApiEndpoints.resolveUrl(ApiEndpoints.platformApiPath);
        Map<String, String> map = new HashMap<String, String>();
        // The account comes from saved preferences, not the running session; with none saved an
        // empty string is sent.
        String account = PrefsStore.loadStringWithDefault(PrefKey.lastAccount.getKey(), "");
        map.put(DeviceInfoKey.account.getValue(), account);

        String imei = DeviceInfo2.getDeviceId(this.host.getContext());
        map.put(DeviceInfoKey.deviceNo.getValue(), imei);
        // The product type is sent as its enum constant name.
        map.put(DeviceInfoKey.type.getValue(), AppConfig.getProductType().name());
        HttpClient httpClient = new HttpClient(this.host.getService());
        return httpClient.postForm(url, map);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetLivePlatformListTask.run");
        String data;
        try {
            data = requestPlatformList();
            JSONObject jData = new JSONObject(data);
            List<StreamStatus> list = this.parsePlatformList(jData);
            EventDispatcher2.getInstance().notifyDevicesLoaded(list);
        } catch (ApiException2 e) {
            e.printStackTrace();
            String message = this.host.getText(e);
            EventDispatcher2.getInstance().notifyDeviceSelected(message);
        } catch (Exception e) {
            e.printStackTrace();
            String msg = NetworkErrorMapper.getErrorMessage(
                    host.getContext(), e);
            EventDispatcher2.getInstance().notifyDeviceSelected(msg);
        } finally {
            this.host.onTaskFinished(this.tag);
        }

    }
}

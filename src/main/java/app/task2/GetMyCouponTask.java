/*
 * Loads a list from the api/loadMyCard endpoint and publishes it as PublishInfo objects through
 * EventDispatcher. run posts an empty form via fetchCoupons, builds a JSONObject from the reply,
 * and parses it with parseCoupons, which checks the result code before reading entries. The list
 * goes to notifyStatList, while a non-zero code or any other exception is turned into text for
 * notifyStat. The host's onTaskFinished is called with this task's tag after either outcome.
 */
package app.task2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;
import app.listener.EventDispatcher;
import app.model.PublishInfo;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class GetMyCouponTask extends BaseTask {
    private static final String TAG = "k7.k";
    private TaskManager host;

    public GetMyCouponTask(TaskManager host) {
        this.tag = AppUtils.sha1Key(GetMyCouponTask.class);
        setCancelled(false);
        this.host = host;
    }

    @SuppressWarnings("null")
    private java.util.List<PublishInfo> parseCoupons(JSONObject content) throws Exception {
        List<PublishInfo> list = new ArrayList<>();
        // The code is trimmed and parsed as text; for example "1001" throws ApiException2 carrying
        // the server message, and non-numeric text throws NumberFormatException.
        int code = Integer.valueOf(content.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = content.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }
        String dataStr = content.getString(ApiEndpoints.ResponseKey.Data.getValue());
        // Data reading as the text null, in any letter case, returns an empty list.
        if (null != dataStr && !dataStr.trim().equalsIgnoreCase("null")) {
            // Data must itself be a JSON array; an object there makes the JSONArray constructor
            // throw, which run reports through its general catch.
            JSONArray dataArray = new JSONArray(dataStr);
            JSONObject item = null;
            PublishInfo publish = null;
            for (int i = 0; i < dataArray.length(); i++) {
                item = dataArray.getJSONObject(i);
                publish = new PublishInfo();
                publish.setOrderId(item.optString("id"));
                publish.setProduct(item.optString("code"));
                publish.setModel(item.optString("title"));
                publish.setUrl(item.optString("subTitle"));
                publish.setName(item.optString("typeName"));//卡券类型的名字
                // optInt gives 0 for a missing type and optLong gives 0 for a missing time, so
                // absent fields are stored as zero instead of failing the row.
                publish.setMode(item.optInt("type"));

                publish.setBeginTime(item.optLong("createTime"));
                publish.setFinishTime(item.optLong("beginTime"));//开始时间
                publish.setTimestamp(item.optLong("endTime"));//结束时间
                publish.setSn(item.optString("amountTitle"));
                publish.setToken(item.optString("totalTitle"));
                publish.setIp(item.optString("endTimeTip"));

                list.add(publish);
            }
        }

        return list;
    }

    private String fetchCoupons() throws Exception {
        String requestUrl = ApiEndpoints.resolveUrl("api/loadMyCard");
        // An empty map, so the post sends no form fields.
        HashMap<String, String> requestData = new HashMap<>();
        HttpClient httpClient = new HttpClient(host.getContext());
        String response = httpClient.postForm(requestUrl, requestData);
        return response;
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetMyCouponTask.run");
        try {
            String response = fetchCoupons();
            JSONObject responseObj = new JSONObject(response);
            List<PublishInfo> coupons = parseCoupons(responseObj);
            EventDispatcher.getInstance().notifyStatList(coupons);
        } catch (ApiException2 e) {
            e.printStackTrace();
            String text = this.host.getText(e);
            EventDispatcher.getInstance().notifyStat(text);
        } catch (Exception e) {
            e.printStackTrace();
            String text = NetworkErrorMapper.getErrorMessage(this.host.getContext(), e);
            EventDispatcher.getInstance().notifyStat(text);
        } finally {
            // Runs after success and after every caught failure, so the host always learns this
            // tag is done.
            this.host.onTaskFinished(this.tag);
        }
    }
}

/*
 * Fetches one page of gifts from the api/gift/getGift endpoint and publishes them as ShareInfo
 * objects through EventDispatcher. The constructor fixes the page number and size. fetchGifts
 * posts them as form fields, run wraps the reply in a JSONObject, and parseGifts checks the result
 * code and maps each entry of the rows array. Success calls notifyPagingList and failure calls
 * notifyPagingString, both with the same page and pageSize. The host is told the task finished
 * whatever the outcome.
 */
package app.task2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;
import app.listener.EventDispatcher;
import app.model.ShareInfo;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class GetMyGiftListTask extends BaseTask {
    private static final String TAG = "k7.m";
    private TaskManager host;
    /**
     * Both values are sent in the request and passed with every notification, so listeners can
     * match a result or error to its page.
     */
    private int page;
    private int pageSize;

    public GetMyGiftListTask(TaskManager host, int page, int pageSize) {
        this.tag = AppUtils.sha1Key(GetMyGiftListTask.class);
        setCancelled(false);
        this.host = host;
        this.page = page;
        this.pageSize = pageSize;
    }

    @SuppressWarnings("null")
    private java.util.List<ShareInfo> parseGifts(JSONObject content) throws Exception {
        List<ShareInfo> gifts = new ArrayList<>();
        // The code is trimmed and parsed as text; " 0 " passes, a number such as 1001 throws
        // ApiException2, and non-numeric text throws NumberFormatException handled by run's
        // general catch.
        int code = Integer.valueOf(content.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = content.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }
        String dataStr = content.getString(ApiEndpoints.ResponseKey.Data.getValue());
        // Data reading as the text null, in any letter case, or an object lacking a rows array,
        // yields an empty list.
        if (null != dataStr && !dataStr.trim().equalsIgnoreCase("null")) {
            JSONObject dataObj = new JSONObject(dataStr);
            JSONArray dailyList = dataObj.optJSONArray("rows");
            if (null == dailyList)
                return gifts;

            JSONObject item = null;
            ShareInfo gift = null;
            for (int i = 0; i < dailyList.length(); i++) {
                item = dailyList.getJSONObject(i);
                gift = new ShareInfo();
                // Missing keys fall back to empty text or 0, so a sparse row still produces a
                // ShareInfo.
                gift.setToken(item.optString("giftId"));
                gift.setCount(item.optInt("flow"));
                gift.setProtocol(ShareInfo.Protocol.fromCode(item.optInt("type"))); //礼包类型
                gift.setWidth(item.optInt("total"));
                gift.setHeight(item.optInt("perLimit"));
                gift.setExtra(item.optString("validTime")); //有效期

                // The raw expireType and state integers, 0 when absent, are converted through
                // their fromCode lookups.
                gift.setValidityType(ShareInfo.ValidityType.fromCode(item.optInt("expireType"))); //有效期类型
                gift.setStatus(ShareInfo.Status.fromCode(item.optInt("state")));

                gift.setName(item.optString("expireTime"));//结束时间
                gift.setValidDuration(item.optInt("duration"));//有效时长
                gift.setTitle(item.optString("name"));
                gift.setCover(item.optString("title"));
                gift.setDescription(item.optString("subTitle"));
                gift.setUrl(item.optString("createTime"));

                gifts.add(gift);
            }
        }
        return gifts;
    }

    private String fetchGifts() throws Exception {
        String requestUrl = ApiEndpoints.resolveUrl("api/gift/getGift");
        HttpClient httpClient = new HttpClient(host.getContext());
        Map<String, String> requestData = new HashMap<String, String>();
        requestData.put("page", "" + page);
        // Sent as decimal text under the keys page and pageSize; page 1 with pageSize 10 posts
        // page=1 and pageSize=10.
        requestData.put("pageSize", "" + pageSize);
        String response = httpClient.postForm(requestUrl, requestData);
        return response;
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetMyGiftListTask.run");
        try {
            String response = fetchGifts();
            JSONObject responseObj = new JSONObject(response);
            List<ShareInfo> gifts = parseGifts(responseObj);
            EventDispatcher.getInstance().notifyPagingList(this.page, pageSize, gifts);
        } catch (ApiException2 e) {
            e.printStackTrace();
            String text = this.host.getText(e);
            EventDispatcher.getInstance().notifyPagingString(this.page, pageSize, text);
        } catch (Exception e) {
            e.printStackTrace();
            String text = NetworkErrorMapper.getErrorMessage(this.host.getContext(), e);
            EventDispatcher.getInstance().notifyPagingString(this.page, pageSize, text);
        } finally {
            // Runs after success and after every caught failure, so the host always hears that
            // this tag finished.
            this.host.onTaskFinished(this.tag);
        }
    }
}

/*
 * Fetches a gift list from the api/gift/viewGift endpoint and publishes it through
 * EventDispatcher. run calls fetchGifts to post the request, wraps the reply in a JSONObject, and
 * hands it to parseGifts, which checks the result code and turns each entry of the rows array into
 * a ShareInfo. The list goes to notifyKeyList. A non-zero result code or any other exception
 * becomes text for notifyKey instead, and the host is told the task finished either way.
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
import app.model.ShareInfo;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class GetGiftListTask extends BaseTask {
    private static final String TAG = "k7.j";
    private TaskManager host;

    public GetGiftListTask(TaskManager host) {
        // run reports completion to the host under this tag.
        this.tag = AppUtils.sha1Key(GetGiftListTask.class);
        setCancelled(false);
        this.host = host;
    }

    @SuppressWarnings("null")
    private java.util.List<ShareInfo> parseGifts(JSONObject content) throws Exception {
        List<ShareInfo> gifts = new ArrayList<>();
        // The code is read as text and trimmed before parsing, so " 0 " counts as success; a
        // non-numeric code throws NumberFormatException, which run reports through its general
        // catch.
        int code = Integer.valueOf(content.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = content.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }
        String dataStr = content.getString(ApiEndpoints.ResponseKey.Data.getValue());
        // A data value that reads as the text null, in any letter case, yields an empty list
        // instead of a parse error.
        if (null != dataStr && !dataStr.trim().equalsIgnoreCase("null")) {
            JSONObject dataObj = new JSONObject(dataStr);
            JSONArray dailyList = dataObj.optJSONArray("rows");
            // A data object without a rows array also yields an empty list.
            if (null == dailyList)
                return gifts;

            JSONObject item = null;
            ShareInfo gift = null;
            for (int i = 0; i < dailyList.length(); i++) {
                item = dailyList.getJSONObject(i);
                gift = new ShareInfo();
                // Missing keys fall back to optString's empty text and optInt's 0, so a sparse row
                // still becomes a ShareInfo instead of failing.
                gift.setToken(item.optString("giftId"));
                gift.setCount(item.optInt("flow"));
                gift.setProtocol(ShareInfo.Protocol.fromCode(item.optInt("type")));
                gift.setWidth(item.optInt("total"));
                gift.setHeight(item.optInt("perLimit"));
                gift.setExtra(item.optString("validTime"));

                gift.setValidityType(ShareInfo.ValidityType.fromCode(item.optInt("expireType")));
                gift.setStatus(ShareInfo.Status.fromCode(item.optInt("state")));
                gift.setName(item.optString("expireTime"));
                gift.setValidDuration(item.optInt("duration"));
                gift.setTitle(item.optString("name"));
                gift.setCover(item.optString("title"));
                gift.setDescription(item.optString("subTitle"));

                gifts.add(gift);
            }
        }
        return gifts;
    }

    private String fetchGifts() throws Exception {
        String requestUrl = ApiEndpoints.resolveUrl("api/gift/viewGift");
        HttpClient httpClient = new HttpClient(host.getContext());
        HashMap<String, String> requestData = null;
        // requestData is null here, so the post carries no form fields of its own.
        String response = httpClient.postForm(requestUrl, requestData);
        return response;
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetGiftListTask.run");
        try {
            String response = fetchGifts();
            JSONObject responseObj = new JSONObject(response);
            List<ShareInfo> gifts = parseGifts(responseObj);
            EventDispatcher.getInstance().notifyKeyList(gifts);
        } catch (ApiException2 e) {
            e.printStackTrace();
            String text = this.host.getText(e);
            EventDispatcher.getInstance().notifyKey(text);
        } catch (Exception e) {
            e.printStackTrace();
            String text = NetworkErrorMapper.getErrorMessage(this.host.getContext(), e);
            EventDispatcher.getInstance().notifyKey(text);
        } finally {
            // Runs after success and after every caught failure, so the host hears that this tag
            // finished.
            this.host.onTaskFinished(this.tag);
        }
    }
}

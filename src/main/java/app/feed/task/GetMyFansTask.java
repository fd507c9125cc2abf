/*
 * Fetches one page of the current user's fans from the mid/getMyFans endpoint and publishes it
 * through CircleEventBus. run posts page and pageSize as a form, parseFans turns the JSON reply
 * into SelectableOption items and records the server total in totalCount, then notifyEntryList
 * delivers page, size, total and items. A non-zero response code becomes ApiException2 and is
 * reported with the client's text for it, and any other failure with the unknown_error string.
 * Either way the task reports finishing to the TaskManager under its tag.
 */
package app.feed.task;

import com.hm.live.R;

import app.feed.model.SelectableOption;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;

import app.listener.CircleEventBus;

import app.util3.AppUtils;
import app.util3.HmLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetMyFansTask extends BaseTask {
    private static final String TAG = "w7.j";
    private TaskManager client;
    private int page, pageSize;
    /**
     * Written only by parseFans on a successful reply that carries data. It stays 0 when data is
     * empty and is handed to listeners as the overall count.
     */
    private int totalCount;

    public GetMyFansTask(TaskManager client, int page, int pageSize) {
        // The tag is a hash key over the class, page and pageSize, so two tasks for the same page
        // and size get the same tag. The same tag is passed back in onTaskFinished.
        this.tag = AppUtils.sha1Key(GetMyFansTask.class, String.valueOf(page), String.valueOf(pageSize));
        this.client = client;
        this.page = page;
        this.pageSize = pageSize;
    }

    /**
     * 我的粉丝
     *
     * @param obj 粉丝列表
     */
    private List<SelectableOption> parseFans(JSONObject obj) throws Exception {
        // 是否成功
        int code = Integer.valueOf(obj.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        List<SelectableOption> items = new ArrayList<>();
        // A missing code or message key, or a code that is not an integer after trimming, throws a
        // plain exception here and ends in the unknown_error path of run.
        String msg = obj.getString(ApiEndpoints.ResponseKey.Message.getValue());

        switch (code) {
            case 0:
                // Data is read as text. A missing key gives the null fallback, and text equal to
                // null in any case is treated the same way; both return an empty list with
                // totalCount untouched.
                String data = obj.optString(ApiEndpoints.ResponseKey.Data.getValue(), null);
                if (data == null || data.trim().equalsIgnoreCase("null")) {
                    return items;
                }
                // The text is parsed again as an object holding total and rows. A missing total
                // reads as 0, while a missing rows array makes getJSONArray throw.
                JSONObject jo = new JSONObject(data);
                totalCount = jo.optInt("total");
                JSONArray jsons = jo.getJSONArray("rows");

                if (jsons == null)
                    return items;

                for (int i = 0; i < jsons.length(); i++) {
                    // Each row must be a JSON object; any other element fails the cast and the
                    // whole page is reported as unknown_error.
                    JSONObject j = (JSONObject) jsons.get(i);
                    SelectableOption item = new SelectableOption();

                    // 基本信息
                    item.setName(j.optString("uid"));
                    // Row fields map to the option as name=uid, value=imgUrl and label=name; a
                    // missing string comes back as empty text.
                    item.setValue(j.optString("imgUrl"));
                    item.setLabel(j.optString("name"));
                    // enabled carries the row's isFollowed flag and falls back to false when the
                    // key is absent.
                    item.setEnabled(j.optBoolean("isFollowed", false));

                    items.add(item);
                }
                break;
            default:
                // Any code other than 0 throws with the server's message and code, and run turns
                // these into display text through client.getText.
                throw new ApiException2(msg, code);
        }
        return items;
    }

    /**
     * 请求我的粉丝列表
     */
    private String requestFans() throws Exception {
        // 用于请求的URL
        String url = ApiEndpoints.resolveUrl("mid/getMyFans");
        Map<String, String> params = new HashMap<>();
        // Both paging values are sent as decimal strings, e.g. page 2 and pageSize 20 send page=2
        // and pageSize=20.
        params.put("page", "" + page); // 页码
        params.put("pageSize", "" + pageSize); // 每页条数

        // The client is built from the TaskManager's service, whose resources also supply the
        // fallback error string in run.
        HttpClient http = new HttpClient(client.getService());
        return http.postForm(url, params);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetMyFansUserTask.run");
        try {
            // 调用粉丝列表查询接口
            String retValue = requestFans();
            // 解析并得到粉丝列表
            List<SelectableOption> items = parseFans(new JSONObject(retValue));

            // 回调数据
            CircleEventBus.getInstance().notifyEntryList(page, pageSize, totalCount, items);
        } catch (ApiException2 e) {
            e.printStackTrace();
            // 获取业务错误提示并通告
            final String text = client.getText(e);
            // Failures reach listeners through notifyEntry, carrying the same page and pageSize
            // plus a message instead of a list.
            CircleEventBus.getInstance().notifyEntry(page, pageSize, text);
        } catch (Exception e) {
            e.printStackTrace();
            // Every other failure, including network, number-format, JSON and cast errors, is
            // reported with the generic unknown_error string.
            final String text = client.getService().getResources().getString(R.string.unknown_error);
            CircleEventBus.getInstance().notifyEntry(page, pageSize, text);
        } finally {
            // 任务结束后释放任务实例
            client.onTaskFinished(tag);
        }
    }
}

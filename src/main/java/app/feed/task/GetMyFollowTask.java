/*
 * Fetches one page of the accounts the current user follows from mid/getMyFollow and publishes it
 * on CircleEventBus. run sends page and pageSize as a form, parseFollows converts the reply rows
 * into SelectableOption items and stores the server total, and notifyLabelList hands page, size,
 * total and items to listeners. A non-zero code is raised as ApiException2 and reported via
 * notifyLabel with the client's text for it. Other failures are reported with unknown_error, and
 * the TaskManager is told the task finished in every case.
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

public class GetMyFollowTask extends BaseTask {
    private static final String TAG = "w7.k";
    private TaskManager client;
    private int page, pageSize;
    /**
     * Set only when a successful reply has data, so an empty or null data block leaves it at 0
     * when it is passed to notifyLabelList.
     */
    private int totalCount;

    public GetMyFollowTask(TaskManager client, int page, int pageSize) {
        // The tag hashes the class together with page and pageSize, so repeated requests for the
        // same page share one tag. That tag is released in finally.
        this.tag = AppUtils.sha1Key(GetMyFollowTask.class, String.valueOf(page), String.valueOf(pageSize));
        this.client = client;
        this.page = page;
        this.pageSize = pageSize;
    }

    /**
     * 我的关注
     *
     * @param obj 关注列表
     */
    private List<SelectableOption> parseFollows(JSONObject obj) throws Exception {
        // 是否成功
        int code = Integer.valueOf(obj.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        List<SelectableOption> items = new ArrayList<>();
        // The code and message are both read before the branch. A missing key or a non-numeric
        // code throws a plain exception and is reported as unknown_error.
        String msg = obj.getString(ApiEndpoints.ResponseKey.Message.getValue());

        switch (code) {
            case 0:
                // A missing data key returns the null fallback. Text equal to null, ignoring case
                // and spaces, also counts as no data, and both cases give an empty list.
                String data = obj.optString(ApiEndpoints.ResponseKey.Data.getValue(), null);
                if (data == null || data.trim().equalsIgnoreCase("null")) {
                    return items;
                }
                // Data arrives as text and is parsed into an object with total, which reads as 0
                // if absent, and rows, which makes getJSONArray throw if absent.
                JSONObject jo = new JSONObject(data);
                totalCount = jo.optInt("total");
                JSONArray jsons = jo.getJSONArray("rows");

                if (jsons == null)
                    return items;

                for (int i = 0; i < jsons.length(); i++) {
                    // A row that is not a JSON object fails this cast and turns the whole request
                    // into the unknown_error path.
                    JSONObject j = (JSONObject) jsons.get(i);
                    SelectableOption item = new SelectableOption();

                    // 基本信息
                    item.setName(j.optString("uid"));
                    // The mapping is name=uid, value=imgUrl and label=name, with absent keys
                    // giving empty strings. Unlike the fans list, enabled is not set from the row.
                    item.setValue(j.optString("imgUrl"));
                    item.setLabel(j.optString("name"));

                    items.add(item);
                }
                break;
            default:
                // A non-zero code carries the server's message and code up to run, where
                // client.getText produces the display text.
                throw new ApiException2(msg, code);
        }
        return items;
    }

    /**
     * 请求我的关注列表
     */
    private String requestFollows() throws Exception {
        // 用于请求的URL
        String url = ApiEndpoints.resolveUrl("mid/getMyFollow");
        Map<String, String> params = new HashMap<>();
        // page and pageSize go as decimal text, e.g. page 1 and size 15 become page=1 and
        // pageSize=15.
        params.put("page", "" + page); // 页码
        params.put("pageSize", "" + pageSize); // 每页条数

        // The HTTP client uses the TaskManager's service, the same object whose resources provide
        // unknown_error.
        HttpClient http = new HttpClient(client.getService());
        return http.postForm(url, params);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetMyFollowUserTask.run");
        try {
            // 调用关注列表查询接口
            String retValue = requestFollows();
            // 解析并得到关注列表
            List<SelectableOption> items = parseFollows(new JSONObject(retValue));

            // 回调数据
            CircleEventBus.getInstance().notifyLabelList(page, pageSize, totalCount, items);
        } catch (ApiException2 e) {
            e.printStackTrace();
            // 获取业务错误提示并通告
            final String text = client.getText(e);
            // Business errors are reported through notifyLabel with the request's page and size
            // and no list.
            CircleEventBus.getInstance().notifyLabel(page, pageSize, text);
        } catch (Exception e) {
            e.printStackTrace();
            // Network, parsing and other unexpected errors all share the unknown_error message.
            final String text = client.getService().getResources().getString(R.string.unknown_error);
            CircleEventBus.getInstance().notifyLabel(page, pageSize, text);
        } finally {
            // 任务结束后释放任务实例
            client.onTaskFinished(tag);
        }
    }
}

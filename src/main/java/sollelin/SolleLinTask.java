/*
 * Queries the MLP API on port 1985 for channel /mlp/ch01 and publishes the reply as a TaskState
 * through SecondaryListenerHub. run fetches the body with fetchSolleLin, wraps it in a JSONObject
 * and hands it to parseSolleLin. A non-zero code, an empty list, a missing channel or any
 * exception produces a TaskState carrying only the Unknown state. The finally block then returns
 * the tag to the host.
 */
package sollelin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config2.SolleLin;
import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.SecondaryListenerHub;
import app.model4.TaskState;
import app.util3.AppUtils;
import app.util3.HmLogger;

/**
 * Polls the MLP state of the device and always notifies exactly one TaskState. Every failure and
 * every empty result is reported as SolleLin.Unknown.
 */
public class SolleLinTask extends BaseTask {
    private static final String TAG = "g8.a";
    private TaskManager host;
    private String ip;

    public SolleLinTask(TaskManager host, String ip) {
        this.tag = AppUtils.sha1Key(SolleLinTask.class, ip);
        // The tag is computed from the argument before the fallback, so a blank IP and the default
        // address get different tags.
        this.ip = AppUtils.isBlank(ip) ? "192.168.24.1" : ip;
        this.host = host;
    }

    private TaskState parseSolleLin(JSONObject data) throws Exception {
        JSONArray mlps;
        // The code is read as a string and trimmed, so " 0 " passes. A missing key throws
        // JSONException and a non-numeric value throws NumberFormatException, and run catches
        // both.
        int code = Integer.valueOf(data.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        if (code != 0) {
            // ApiException2 carries an empty message here. run catches it in its single handler
            // and reports Unknown.
            throw new ApiException2("", code);
        }

        mlps = data.getJSONArray("mlps");
        if (mlps != null && mlps.length() != 0) {
            TaskState taskState = new TaskState();
            List<TaskState.TaskItem> items;
            int j;
            int i = 0;
            for (; i < mlps.length(); ++i) {
                JSONObject mlp = mlps.getJSONObject(i);
                // Only the /mlp/ch01 entry is used, and the first match wins. If no entry matches,
                // null is returned below, which run also reports as Unknown.
                if ("/mlp/ch01".equals(mlp.optString("url"))) {
                    // alive is read with getLong, so a missing alive field throws and the result
                    // becomes Unknown. The other fields use opt defaults: 0, false or an empty
                    // string.
                    taskState.setStartTime(mlp.getLong("alive"));
                    taskState.setCount(mlp.optInt("error"));
                    taskState.setActive(mlp.optBoolean("stable"));
                    taskState.setState(SolleLin.fromName(mlp.optString("state")));
                    taskState.setDuration(mlp.optLong("total_kbps"));

                    // links is optional. Without it, items is never set on the TaskState.
                    JSONArray links = mlp.optJSONArray("links");
                    if (links != null) {
                        items = new ArrayList<>();
                        for (j = 0; j < links.length(); ++j) {
                            JSONObject link = links.optJSONObject(j);
                            TaskState.TaskItem item = new TaskState.TaskItem();
                            item.setPath(link.optString("ip"));
                            item.setTitle(link.optString("wname"));
                            item.setIndex(link.optInt("rtt_ms"));
                            item.setSize(link.optLong("tx_kbps"));
                            item.setOffset(link.optLong("rx_kbps"));
                            item.setKind(SolleLin.fromName(link.optString("state")));

                            // Interface names are relabelled for display: wwan becomes WIFI, wan
                            // becomes WAN, wan4g1 becomes SIM1 and wan4g2 becomes SIM2.
                            if ("wwan".equalsIgnoreCase(item.getTitle())) {
                                item.setTitle("WIFI");
                            } else if ("wan".equalsIgnoreCase(item.getTitle())) {
                                item.setTitle("WAN");
                            } else if ("wan4g2".equalsIgnoreCase(item.getTitle())) {
                                item.setTitle("SIM2");
                            } else if ("wan4g1".equalsIgnoreCase(item.getTitle())) {
                                item.setTitle("SIM1");
                            } else {
                                // Other names starting with wan4g get the prefix replaced, so
                                // wan4g3 becomes SIM3.
                                if (item.getTitle() != null && item.getTitle().toLowerCase().startsWith("wan4g")) {
                                    item.setTitle(item.getTitle().replace("wan4g", "SIM"));
                                }
                            }

                            items.add(item);
                        }
                        taskState.setItems(items);
                    }

                    return taskState;
                }
            }
            return null;
        }
        return null;
    }

    private String fetchSolleLin() throws Exception {
        String url = "http://" + this.ip + ":1985/api/v1/mlps";
        Map<String, String> params = new HashMap();
        // Selects the same channel that parseSolleLin matches on.
        params.put("url", "/mlp/ch01");
        return (new HttpClient(this.host.getService())).get(url, params);
    }

    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetR4SolleLinTask.run");

        try {
            String response = fetchSolleLin();
            // A body that is not JSON throws JSONException here and is reported as Unknown.
            JSONObject taskState = new JSONObject(response);
            TaskState result = this.parseSolleLin(taskState);
            if (result != null) {
                SecondaryListenerHub.getInstance().notifyResult(result);
            } else {
                TaskState item = new TaskState();
                item.setState(SolleLin.Unknown);
                SecondaryListenerHub.getInstance().notifyResult(item);
            }
        } catch (Exception e) {
            TaskState taskState = new TaskState();
            e.printStackTrace();
            taskState.setState(SolleLin.Unknown);
            SecondaryListenerHub.getInstance().notifyResult(taskState);
        } finally {
            this.host.onTaskFinished(this.tag);
        }

    }
}

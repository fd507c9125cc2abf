/*
 * Queries the aggregate-flow state for this device, stores it in preferences, then announces it.
 * run fetches JSON with fetchAggregateFlow, parseAggregateFlow reads it into a LiveState, and
 * saveAggregateFlow writes the status code and time under two PrefKey entries. Only then does
 * notifyFunctionSceneUpdated fire, so the stored values are already written when listeners are
 * notified. Errors skip the save and go to notifyFunctionSceneChanged.
 */
package app.function;

import com.hm.live.R;

import app.config2.LiveState;
import app.config2.PrefKey;
import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.FunctionEventDispatcher;
import app.util2.DeviceInfo2;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MlpOpenStateTask extends BaseTask {
    private static final String TAG = "l8.d";

    private TaskManager context;

    public MlpOpenStateTask(TaskManager context) {
        this.tag = AppUtils.sha1Key(MlpOpenStateTask.class);
        this.setCancelled(false);
        this.context = context;
    }

    private LiveState parseAggregateFlow(JSONObject json) throws Exception {
        LiveState stateParsed = new LiveState();
        int code = Integer.valueOf(json.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim()).intValue();
        // The message is looked up under the shared Message key first and then under the literal
        // key message. It stays null when neither exists.
        String message = null;
        if (json.has(ApiEndpoints.ResponseKey.Message.getValue())) {
            message = json.getString(ApiEndpoints.ResponseKey.Message.getValue());
        } else if (json.has("message")) {
            message = json.getString("message");
        }
        if (code != 0) {
            throw new ApiException2(message, code);
        }

        String dataStr = json.getString(ApiEndpoints.ResponseKey.Data.getValue());
        // With a data value of null, an unfilled LiveState is returned and still passes through
        // saveAggregateFlow in run.
        if ((dataStr == null) || (dataStr.trim().equalsIgnoreCase("null"))) {
            return stateParsed;
        }
        JSONObject data = new JSONObject(dataStr);
        // Fields absent from data default to state code 0, time 0 and mode 0, and only mode 1 sets
        // paused. Unlike DevFuncOpenStateTask, data here is a single object, not a rows array.
        stateParsed.setStatus(LiveState.StateCode.fromCode(data.optString("aggregateFlow", "0")));
        stateParsed.setStartTime(data.optLong("expiredTime", 0L));
        boolean paused = data.optInt("mode", 0) == 1;
        stateParsed.setPaused(paused);
        return stateParsed;
    }


    /**
     * execute HTTP request to fetch data from server.
     *
     * @return String raw result
     * @throws Exception calling http request
     */
    private String fetchAggregateFlow() throws Exception {
        String endpoint = ApiEndpoints.resolveUrl("api/getAggregateFlow");
        String did = DeviceInfo2.queryEncryptedId(this.context.getContext());
        Map<String, String> params = new HashMap<>();
        params.put("did", URLEncoder.encode(did, "UTF-8"));
        HttpClient mClient = new HttpClient(this.context.getContext());
        return mClient.get(endpoint, params);
    }


    /**
     * Persists the status code string and the start time. The paused flag is not stored.
     */
    private void saveAggregateFlow(LiveState state) {
        PrefsStore.saveStringFor(PrefKey.mlpOpenState, state.getStatus().getCode());
        PrefsStore.saveLongFor(PrefKey.mlpOpenExpTime, state.getStartTime());
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetMLPOpenStateTask.run");
        try {
            String jsonStr = fetchAggregateFlow();
            JSONObject o = new JSONObject(jsonStr);
            LiveState state = parseAggregateFlow(o);
            saveAggregateFlow(state);
            FunctionEventDispatcher.getInstance().notifyFunctionSceneUpdated(state);
        } catch (ApiException2 e) {
            e.printStackTrace();
            String message;
            // Only the one listed code gets its dedicated message. Other codes append the number
            // to the network-disabled text, e.g. 7 gives that text followed by (7).
            if (e.getCode() == 30700106) {
                message = this.context.getContext().getString(R.string.error_code_30700106);
            } else {
                message = this.context.getContext().getString(R.string.task_network_disabled) + "(" + e.getCode() + ")";
            }
            FunctionEventDispatcher.getInstance().notifyFunctionSceneChanged(message);
        } catch (Exception e1) {
            e1.printStackTrace();
            String message = this.context.getContext().getResources().getString(R.string.task_network_disabled);
            FunctionEventDispatcher.getInstance().notifyFunctionSceneChanged(message);
        } finally {
            this.context.onTaskFinished(this.tag);
        }
    }
}

/*
 * Deletes one feed post by id on the server and reports the result through CircleEventBus. run
 * posts the id with requestDelete and checks the reply's status with checkResponse. It sends
 * notifyIndex on success or notifyCount with a message on failure, then tells the TaskManager it
 * is done.
 */
package app.feed.task;

import app.http.ApiEndpoints;
import app.http.ApiEndpoints.ResponseKey;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;
import app.listener.CircleEventBus;
import app.net.task.PostKey;
import app.util3.HmLogger;
import app.util3.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DelMediaTask extends BaseTask {
    private static final String logTag = "w7.d";

    private TaskManager context;
    private int mediaId;


    public DelMediaTask(TaskManager c, int media_id) {
        // The tag includes the media id, so deleting different posts gives different tags.
        tag = AppUtils.sha1Key(DelMediaTask.class, String.valueOf(media_id));
        setCancelled(true);
        context = c;
        mediaId = media_id;
    }



    /**
     * Only the status matters: the trimmed code must parse to 0, otherwise ApiException2 carries
     * the server message; the data field is not read.
     */
    private void checkResponse(JSONObject resObj) throws Exception {
        int code = Integer.valueOf(resObj.getString(ResponseKey.Code.getValue()).trim());
        String message = resObj.getString(ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }
    }

    private String requestDelete() throws Exception {
        String url = ApiEndpoints.resolveUrl("mid/delMedia");
        Map<String, String> params = new HashMap<String, String>();
        params.put(PostKey.mid.getValue(), "" + mediaId);
        HttpClient client = new HttpClient(context.getContext());
        return client.postForm(url, params);
    }

    @Override
    public void run() {
        HmLogger.logDebug(logTag, "HTTPTask:DelMediaInfoTask.run");

        try {
            String result = requestDelete();

            JSONObject json = new JSONObject(result);
            checkResponse(json);
            CircleEventBus.getInstance().notifyIndex(mediaId);
        } catch (ApiException2 e) {
            // Server errors use the TaskManager's text and other errors use NetworkErrorMapper;
            // both go out through notifyCount with the id.
            e.printStackTrace();
            String errMsg = context.getText(e);
            CircleEventBus.getInstance().notifyCount(mediaId, errMsg);
        } catch (Exception e) {
            e.printStackTrace();
            String errMsg = NetworkErrorMapper.getErrorMessage(context.getContext(), e);
            CircleEventBus.getInstance().notifyCount(mediaId, errMsg);
        }
        finally {
            context.onTaskFinished(tag);
        }
    }
}

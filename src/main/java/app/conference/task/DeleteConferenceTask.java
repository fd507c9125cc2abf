/*
 * Deletes a conference room on the media server by invite code, after first deleting each of its
 * streams. deleteRoom lists the room's streams and sends a DELETE for each one, then sends a
 * DELETE for the room itself. On success run informs the service and dispatches a media-stop
 * event. On failure it dispatches a media-start event carrying a request-failure message.
 */
package app.conference.task;

import com.hm.live.R;

import org.json.JSONArray;
import org.json.JSONObject;

import app.dispatch.EventDispatcher;

import app.http.BaseTask;
import app.http.HttpRequester;
import app.http.TaskManager;

import app.util3.AppUtils;
import app.util3.HmLogger;

import app.audio.type.UrlUtils;

public class DeleteConferenceTask extends BaseTask {
    private static final String tag4 = "i7.c";
    private String inviteCode = null;
    private TaskManager context;

    public DeleteConferenceTask(TaskManager context, String inviteCode) {
        this.tag = AppUtils.sha1Key(DeleteConferenceTask.class);
        setCancelled(false);

        this.context = context;
        this.inviteCode = inviteCode;
    }

    private String deleteRoom() throws Exception {
        // Stream cleanup catches its own errors, so a failed listing or stream deletion never
        // stops the room deletion.
        deleteAllStreams();

        String url = UrlUtils.buildServerUrl("v1/rooms/") + UrlUtils.addIdPrefix(inviteCode);
        return new HttpRequester(context.getService()).request("DELETE", url, null);
    }

    public void deleteAllStreams() {
        String url = UrlUtils.buildServerUrl("v1/rooms/") + UrlUtils.addIdPrefix(inviteCode) + "/" + "streams";
        HttpRequester hr = new HttpRequester(context.getService());

        try {
            String respMsg = hr.request("GET", url, null);

            JSONArray resJson = new JSONArray(respMsg);
            // Streams are deleted one at a time; an error on one is logged inside deleteStream and
            // the loop goes on.
            for (int i = 0; i < resJson.length(); ++i) {
                JSONObject stream = resJson.getJSONObject(i);
                String streamId = stream.optString("id");
                deleteStream(streamId);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteStream(String streamId) {
        // A null id ends the call without a request.
        if (streamId == null) {
            return;
        }

        String url = UrlUtils.buildServerUrl("v1/rooms/") + UrlUtils.addIdPrefix(inviteCode) + "/streams/" + streamId;
        HttpRequester hr = new HttpRequester(context.getService());

        try {
            // The response body is ignored; only an exception is logged.
            String respMsg = hr.request("DELETE", url, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        HmLogger.logDebug(tag4, "HTTPTask:DeleteConferenceTask.run");
        try {
            // Only the room DELETE can throw to here; its failure skips the service callback and
            // the media-stop event.
            String respMsg = deleteRoom();

            context.getService().onConferenceDeleted(inviteCode);

            EventDispatcher.getInstance().notifyMediaStop(inviteCode);
        } catch (Exception e) {
            e.printStackTrace();
            EventDispatcher.getInstance().notifyMediaStart(inviteCode, context.getService().getResources().getString(R.string.request_failure));
        } finally {
            context.onTaskFinished(tag);
        }
    }
}

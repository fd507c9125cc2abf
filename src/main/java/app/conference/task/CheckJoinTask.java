/*
 * Asks the media server for the participants of a conference room and decides whether the
 * logged-in user may join, then reports the outcome through the conference listener registry. run
 * fetches the participant list over HTTP. canJoin counts the participants allowed to publish audio
 * or video and checks whether the current user is one of them. That result chooses between a
 * record-changed notification and a room-full message. Every path ends by telling the task manager
 * the task finished, under the class-derived tag.
 */
package app.conference.task;

import com.hm.live.R;
import com.hm.live.mode.conf.ConferenceRecord;

import app.session.LoginManager;

import org.json.JSONArray;
import org.json.JSONObject;

import app.listener.ConferenceListenerRegistry;

import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpRequester;
import app.http.TaskManager;

import app.util3.AppUtils;
import app.util3.HmLogger;

import app.audio.type.UrlUtils;

public class CheckJoinTask extends BaseTask {
    private static final String tag2 = "i7.a";
    private TaskManager context;
    private ConferenceRecord record;

    public CheckJoinTask(TaskManager context, ConferenceRecord record) {
        // The tag is derived only from the class, so every instance reports the same key to
        // onTaskFinished.
        this.tag = AppUtils.sha1Key(CheckJoinTask.class);
        setCancelled(false);

        this.context = context;
        this.record = record;
    }

    // Extracts the user id from a value wrapped as "*[id]*"
    private String stripMarkers(String user) {
        if (user != null && user.startsWith("*[")) {
            int pos = user.indexOf("]*");
            // The end marker must sit past index 2 so the id is not empty: for "*[42]*" pos is 4
            // and the result is "42". For "*[]*" pos is 2 and the value is returned unchanged.
            if (pos > 2) {
                user = user.substring(2, pos);
            }
        }
        return user;
    }

    /**
     * Expects the response to be a JSON array of participant objects; a malformed body throws and
     * run reports a request failure.
     */
    private boolean canJoin(String response) throws Exception {
        boolean canJoin = false;

        boolean recordVideo = true;
        boolean recordAudio = true;
        int numberOfPublisher = 0;
        boolean isSelfPublisher = false;

        JSONArray resJson = new JSONArray(response);
        for (int i = 0; i < resJson.length(); ++i) {
            JSONObject participant = resJson.getJSONObject(i);
            JSONObject participantPermission = participant.optJSONObject("permission");
            JSONObject publisher = participantPermission.optJSONObject("publish");
            // Missing video or audio flags default to true, so a participant whose publish object
            // omits both still counts as a publisher.
            boolean isPublishVideo = publisher.optBoolean("video", recordVideo);
            boolean isPublishAudio = publisher.optBoolean("audio", recordAudio);
            if (isPublishVideo || isPublishAudio) {
                String user = participant.optString("user");
                user = stripMarkers(user);
                // The unwrapped participant id is compared with the logged-in user's id to learn
                // whether the caller is already publishing.
                if (user != null && user.equals(LoginManager.getInstance(context.getContext()).getUserId())) {
                    isSelfPublisher = true;
                }
                // Counts every publisher, the caller included.
                ++numberOfPublisher;
            }
        }

        // The owner, or a user already publishing, may join while fewer than 3 publish; others while fewer than 2
        String userId = LoginManager.getInstance(context.getContext()).getUserId();
        // The record's subject is compared with the user id. Worked case with 2 publishers: the
        // subject may join (2 < 3), but a user who is not publishing may not (2 is not < 2).
        if (userId != null && userId.equals(this.record.getSubject())) {
            if (numberOfPublisher < 3) {
                canJoin = true;
            }
        } else if (isSelfPublisher) {
            if (numberOfPublisher < 3) {
                canJoin = true;
            }
        } else if (numberOfPublisher < 2) {
            canJoin = true;
        }
        return canJoin;
    }

    private String fetchParticipants() throws Exception {
        // The room path uses the record's title with the id prefix applied, followed by
        // "/participants".
        String url = UrlUtils.buildServerUrl("v1/rooms/") + UrlUtils.addIdPrefix(this.record.getTitle()) + "/participants";
        return new HttpRequester(context.getService()).get(url, null);
    }

    @Override
    public void run() {
        HmLogger.logDebug(tag2, "HTTPTask:CheckJoinTestConfTask.run");

        try {
            String respMsg = fetchParticipants();
            if (canJoin(respMsg)) {
                ConferenceListenerRegistry.getInstance().notifyRecordChanged(this.record);
            } else {
                ConferenceListenerRegistry.getInstance().notifyRecordUpdate(record, context.getContext().getString(R.string.conference_room_full));
            }
        } catch (ApiException2 e) {
            e.printStackTrace();
            String text = context.getText(e);
            ConferenceListenerRegistry.getInstance().notifyStringEvent(text);
        } catch (Exception e) {
            e.printStackTrace();
            ConferenceListenerRegistry.getInstance().notifyRecordUpdate(this.record, context.getContext().getString(R.string.request_failure));
        } finally {
            // Runs after success and after failure, so the task manager always hears that this tag
            // finished.
            context.onTaskFinished(tag);
        }
    }
}

/*
 * Creates a conference room on the media server under a random six-digit invite code, then
 * announces the new conference to the app. sendCreateRequest builds the room options and posts
 * them with an auth header. The options are a participant limit chosen by build type and enabled
 * functions, fixed roles, accepted input codecs, output video settings tied to the chosen quality,
 * and transcoding and notification flags. run parses the reply and builds a ConferenceInfo from
 * the invite code and quality. It then tells the service the conference exists and dispatches it;
 * any failure dispatches a request-failure message. inviteCode is written during the request and
 * read afterwards in run, so the request must come first.
 */
package app.conference.task;

import com.hm.live.R;
import com.hm.live.mode.func.FunctionRecord;
import com.sn.stream.model.conference.ConferenceInfo;

import app.session.LoginManager;

import app.net.task.DeviceType;

import java.security.SecureRandom;

import app.config2.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import app.dispatch.EventDispatcher;

import app.http.BaseTask;
import app.http.HttpRequester;
import app.http.TaskManager;

import app.util3.AppUtils;
import app.util3.HmLogger;

import app.audio.type.UrlUtils;
import app.audio.type.VideoQuality;

public class CreateConferenceTask extends BaseTask {
    private static final String tag3 = "i7.b";
    /**
     * Stays null until sendCreateRequest runs; run reads it for the ConferenceInfo and the service
     * callback.
     */
    private String inviteCode = null;
    /**
     * Selects the output resolution list and becomes the mode of the dispatched ConferenceInfo.
     */
    private VideoQuality resolution = null;
    private TaskManager context;

    public CreateConferenceTask(TaskManager context, VideoQuality resolution) {
        this.tag = AppUtils.sha1Key(CreateConferenceTask.class);
        setCancelled(false);

        this.context = context;
        this.resolution = resolution;
    }

    private void handleResponse(JSONObject jsonObject) throws Exception {
    }

    private String sendCreateRequest() throws Exception {
        int participantLimit = 5;

        // nextInt(999999) yields 0 to 999998, and %06d pads with leading zeros, so 42 becomes
        // "000042".
        inviteCode = String.format("%06d", new SecureRandom().nextInt(999999));
        // The unpadded-prefix form is what users see as the invite code, while the prefixed form
        // is sent as the room's _id.
        String roomId = UrlUtils.addIdPrefix(inviteCode);

        String url = UrlUtils.buildServerUrl("v1/rooms/");
        String userId = LoginManager.getInstance(context.getContext()).getUserId();
        // The room name is the app name, a hyphen and the user id, and it is sent both in options
        // and at the top of the body.
        String name = context.getContext().getString(R.string.app_name) + "-" + userId;
        JSONObject body = new JSONObject();
        JSONObject options = new JSONObject();

        options.put("_id", roomId);
        options.put("name", name);

        // Standard builds keep a limit of 5. Any of the listed build variants starts at 1 and is
        // raised only by an enabled function record.
        if (!AppConfig.isOemBuild()
                && !AppConfig.isPartnerBuild()
                && !AppConfig.isEnterpriseBuild()
                && !AppConfig.isEducationBuild()
                && !AppConfig.isBrandedBuild()
                && !AppConfig.isCustomBuild()) {
            participantLimit = 5;
        } else {
            participantLimit = 1;

            // A confSup3 record in the Opened or Trial state raises the limit to 3; a null record
            // or null state leaves it at 1.
            FunctionRecord func = context.getService().getFunctionRecord(DeviceType.confSup3);
            if (func != null && func.getState() != null
                    && (func.getState() == FunctionRecord.FunctionState.Opened
                    || func.getState() == FunctionRecord.FunctionState.Trial)) {
                HmLogger.logDebug(tag3, "confSup3 function=" + func.toString());
                participantLimit = 3;
            }

            // confSup2 is consulted only when confSup3 did not apply, so the larger limit wins;
            // confSup2 alone gives 2.
            if (participantLimit < 3) {
                func = context.getService().getFunctionRecord(DeviceType.confSup2);
                if (func != null && func.getState() != null
                        && (func.getState() == FunctionRecord.FunctionState.Opened
                        || func.getState() == FunctionRecord.FunctionState.Trial)) {
                    participantLimit = 2;
                }
            }
        }

        // The limit is sent as a string, made by concatenation with the empty string.
        options.put("participantLimit", "" + participantLimit);

        // Five roles are sent. presenter and sip publish and subscribe to both media, and viewer
        // only subscribes. audio_only_presenter sends audio and receives only audio, and
        // video_only_viewer receives video alone.
        JSONArray roles = new JSONArray();

        JSONObject roleJSONObj = new JSONObject("{\"subscribe\": {\"video\": true, \"audio\": true }, \"publish\": {\"video\": true, \"audio\": true }, \"role\": \"presenter\"}");
        roles.put(roleJSONObj);

        roleJSONObj = new JSONObject("{\"subscribe\": {\"video\": true, \"audio\": true }, \"publish\": {\"video\": false, \"audio\": false }, \"role\": \"viewer\"}");
        roles.put(roleJSONObj);

        roleJSONObj = new JSONObject("{\"subscribe\": {\"video\": false, \"audio\": true }, \"publish\": {\"video\": false, \"audio\": true }, \"role\": \"audio_only_presenter\"}");
        roles.put(roleJSONObj);

        roleJSONObj = new JSONObject("{\"subscribe\": {\"video\": true, \"audio\": false }, \"publish\": {\"video\": false, \"audio\": false }, \"role\": \"video_only_viewer\"}");
        roles.put(roleJSONObj);

        roleJSONObj = new JSONObject("{\"subscribe\": {\"video\": true, \"audio\": true }, \"publish\": {\"video\": true, \"audio\": true }, \"role\": \"sip\"}");
        roles.put(roleJSONObj);

        options.put("views", new JSONArray());

        // Input codecs the room accepts from publishers: H.264 and H.265 video; Opus stereo at 48
        // kHz, PCMA, PCMU and AAC audio.
        JSONObject mediaIn = new JSONObject();
        JSONArray video = new JSONArray();
        JSONObject videoObj = new JSONObject("{\"codec\": \"h264\"}");
        video.put(videoObj);
        videoObj = new JSONObject("{\"codec\": \"h265\"}");
        video.put(videoObj);
        mediaIn.put("video", video);
        JSONArray audio = new JSONArray();
        JSONObject audioObj = new JSONObject("{\"channelNum\": 2, \"sampleRate\": 48000, \"codec\": \"opus\"}");
        audio.put(audioObj);
        audioObj = new JSONObject("{\"codec\": \"pcma\"}");
        audio.put(audioObj);
        audioObj = new JSONObject("{\"codec\": \"pcmu\"}");
        audio.put(audioObj);
        audioObj = new JSONObject("{\"codec\": \"aac\"}");
        audio.put(audioObj);
        mediaIn.put("audio", audio);

        JSONObject mediaOut = new JSONObject();
        JSONObject outVideo = new JSONObject();
        JSONObject videoParameters = new JSONObject();
        // Output keyframe intervals, bitrate multipliers and frame rates offered to subscribers,
        // independent of the chosen quality.
        JSONArray videoArray = new JSONArray("[2, 1]");
        videoParameters.put("keyFrameInterval", videoArray);
        videoArray = new JSONArray("[\"x0.8\", \"x0.6\", \"x0.4\", \"x0.2\"]");
        videoParameters.put("bitrate", videoArray);
        videoArray = new JSONArray("[15, 24, 30]");
        videoParameters.put("framerate", videoArray);
        // V_10800P limits output to hd1080p and V_720P to hd720p. Every other quality offers the
        // full list, including the x3/4 and x1/2 scaled sizes.
        switch (resolution) {
            case V_10800P:
                videoArray = new JSONArray("[\"hd1080p\"]");
                videoParameters.put("resolution", videoArray);
                break;
            case V_720P:
                videoArray = new JSONArray("[\"hd720p\"]");
                videoParameters.put("resolution", videoArray);
                break;
            default:
                videoArray = new JSONArray("[\"hd1080p\", \"hd720p\", \"x3/4\", \"x1/2\"]");
                videoParameters.put("resolution", videoArray);
                break;
        }
        outVideo.put("parameters", videoParameters);
        videoArray = new JSONArray();
        // The output video formats are H.264 with profile CB and H.265.
        videoObj = new JSONObject("{\"profile\": \"CB\", \"codec\": \"h264\"}");
        videoArray.put(videoObj);
        videoObj = new JSONObject("{\"codec\": \"h265\"}");
        videoArray.put(videoObj);
        outVideo.put("format", videoArray);
        mediaOut.put("video", outVideo);
        // Output audio mirrors the input list, except that AAC is fixed to stereo at 48 kHz.
        JSONArray outAudio = new JSONArray();
        audioObj = new JSONObject("{\"channelNum\": 2, \"sampleRate\": 48000, \"codec\": \"opus\"}");
        outAudio.put(audioObj);
        audioObj = new JSONObject("{\"codec\": \"pcma\"}");
        outAudio.put(audioObj);
        audioObj = new JSONObject("{\"codec\": \"pcmu\"}");
        outAudio.put(audioObj);
        audioObj = new JSONObject("{\"channelNum\": 2, \"sampleRate\": 48000, \"codec\": \"aac\"}");
        outAudio.put(audioObj);
        mediaOut.put("audio", outAudio);

        // Allows transcoding of every video parameter, and format is added to the same video
        // object afterwards.
        JSONObject transcoding = new JSONObject();
        JSONObject parameters = new JSONObject();
        parameters.put("keyFrameInterval", true);
        parameters.put("bitrate", true);
        parameters.put("framerate", true);
        parameters.put("resolution", true);
        transcoding.put("video", new JSONObject().put("parameters", parameters));
        transcoding.getJSONObject("video").put("format", true);

        JSONObject notifying = new JSONObject();
        notifying.put("streamChange", true);
        notifying.put("participantActivities", true);

        JSONObject sip = new JSONObject();

        options.put("roles", roles);
        options.put("mediaIn", mediaIn);
        options.put("mediaOut", mediaOut);
        options.put("transcoding", transcoding);
        options.put("notifying", notifying);
        options.put("sip", sip);

        body.put("name", name);
        body.put("options", options);

        // The body wraps the name and the options object; any HTTP or JSON error propagates to
        // run.
        return new HttpRequester(context.getService()).post(url, body.toString(), HttpRequester.buildMAuthHeader());
    }

    @Override
    public void run() {
        HmLogger.logDebug(tag3, "HTTPTask:CreateConferenceTask.run");
        try {
            String respMsg = sendCreateRequest();
            // The reply must parse as a JSON object, or run takes the failure path before anything
            // is announced.
            JSONObject resJson = new JSONObject(respMsg);

            handleResponse(resJson);

            ConferenceInfo ci = new ConferenceInfo();
            ci.setConferenceId(inviteCode);
            ci.setMode(resolution);

            // The service learns of the new conference before listeners receive the
            // ConferenceInfo.
            context.getService().onConferenceCreated(inviteCode);

            EventDispatcher.getInstance().notifyConferenceInfo(ci);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, from building, posting or parsing, is reported as a request-failure
            // string through notifyRoomJoined.
            EventDispatcher.getInstance().notifyRoomJoined(context.getService().getResources().getString(R.string.request_failure));
        } finally {
            context.onTaskFinished(tag);
        }
    }
}

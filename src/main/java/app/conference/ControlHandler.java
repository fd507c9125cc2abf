/*
 * Handles control messages for one conference that arrive over a signaling channel.
 * onParticipantJoined parses each text message addressed to "me": requests are routed by "type" to
 * a handler, and "controlResponse" messages are routed by "resType" to a response handler.
 * Requests are gated by a single owner. The first peer that presents the matching auth code
 * becomes owner, other senders get code 1002, and requests with no owner get 1003. Each request
 * handler replies through sendControlResponse and, on success, passes the change to the
 * EventDispatcher singleton.
 */
package app.conference;

import android.content.Context;

import app.stream.StreamSettings.InputSource;
import app.audio.type.ControlType;
import app.base.LiveManager;
import app.stream2.ConferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.dispatch.EventDispatcher;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.utils.Logger;

import rtc.base.Callback;
import rtc.base.ErrorInfo;

import rtc.conference.SourceType;
import rtc.conference.StateListener;

public class ControlHandler {
  private static final String TAG = "dd.b";

  private Context context = null;
  private ConferenceManager conferenceManager = null;
  /**
   * Channel that carries every reply, sent to the requester's label through sendMessage.
   */
  private SourceType signaling = null;
  private String authCode = null;
  /**
   * Label of the peer that holds control. While it is null, every request except auth and local
   * stop is answered with 1003.
   */
  private String owner = null;
  /**
   * Label of the peer that accepted this side's own auth request. It is set only in
   * handleControlAuthResponse and cleared by reset.
   */
  private String lastOwner = null;
  /**
   * responseIds of control responses already received, capped at the 50 most recent.
   */
  private ArrayList<Integer> processedIds = new ArrayList<Integer>();

  public ControlHandler(Context context, ConferenceManager conferenceManager, SourceType signaling) {
    this.context = context;
    this.conferenceManager = conferenceManager;
    this.signaling = signaling;
    initDefaultAuthCode();
  }

  /**
   * Sets the code a peer must send to claim control while there is no owner. It runs from the
   * constructor and again from reset, so a reset always restores the same code.
   */
  private void initDefaultAuthCode() {
    authCode = "1111";
  }

  /**
   * Negative ids are skipped, which covers the -1 that onParticipantJoined uses when "responseId"
   * is absent; duplicates are skipped too. When the 51st distinct id is added, the oldest is
   * removed, so the list stays at 50 entries.
   */
  private void rememberRequestId(int responseId) {
    if (responseId < 0) {
      return;
    }
    if (processedIds.contains(responseId)) {
      return;
    }

    processedIds.add(responseId);
    if (processedIds.size() > 50) {
      processedIds.remove(0);
    }
  }

  /**
   * Static, so every instance shares the numbering and it keeps counting across reset. The first
   * id handed out is 1.
   */
  private static int sequenceId = 1;
  public static int nextSequenceId() {
    return sequenceId++;
  }

  /**
   * Shows the owner check that every gated request handler repeats. A sender other than the owner
   * gets 1002, plus the owner's name when the conference manager knows that peer. The owner gets 0
   * and the change is applied. With no owner, the reply is 1003. The request's streamId and values
   * are echoed in the reply data in every case.
   */
  private void handleAudioPath(JSONObject data, String from, int id) {
    HashMap<String, Object> callbackData = new HashMap<String, Object>();
    String streamId = data.optString("streamId", null);
    callbackData.put("streamId", streamId);
    // A request without "audioPath" falls back to the Analog code, so it switches the input to
    // Analog.
    String audioPath = data.optString("audioPath", InputSource.Analog.getCode());
    callbackData.put("audioPath", audioPath);

    if (owner != null) {
      if (!owner.equals(from)) {
        StateListener participant = conferenceManager.findParticipant(owner);
        if (participant != null) {
          callbackData.put("name", participant.name);
        }
        sendControlResponse(ControlType.audioPathControl.getValue(), 1002, callbackData, from, id);
      } else {
        sendControlResponse(ControlType.audioPathControl.getValue(), 0, callbackData, from, id);

        // The audio source is applied only after the success reply has been sent.
        InputSource audioSource = InputSource.fromCode(audioPath);
        EventDispatcher.getInstance().notifyAudioState(audioSource);
      }
    } else {
      sendControlResponse(ControlType.audioPathControl.getValue(), 1003, callbackData, from, id);
    }
  }

  /**
   * optInt returns 0 when "code" is absent, so a response without a code is handled as a success.
   * A missing "data" object throws. The exception is logged, and the event still fires with a null
   * streamId and the Analog source.
   */
  private void handleAudioPathResponse(JSONObject response, String from, int id) {
    int code = response.optInt("code");
    InputSource audioSource = InputSource.Analog;
    String streamId = null;
    try {
      JSONObject data = response.getJSONObject("data");
      streamId = data.optString("streamId", null);
      audioSource = InputSource.fromCode(data.optString("audioPath", audioSource.getCode()));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    if (code == 0) {
      EventDispatcher.getInstance().notifyStreamState(streamId, audioSource);
    } else {
      // No owner name is passed here, so a 1002 code gets the message variant without a name.
      String errorMessage = ErrorMessages.getErrorMessage(context, code);
      EventDispatcher.getInstance().notifyStreamSwitch(streamId, audioSource, errorMessage);
    }
  }

  private void handleAudioVolume(JSONObject data, String from, int id) {
    HashMap<String, Object> callbackData = new HashMap<String, Object>();
    String streamId = data.optString("streamId", null);
    callbackData.put("streamId", streamId);
    // -1 marks a missing volume. Unlike the video-mode handlers, this value is still passed to
    // notifyAudioLevel when the owner sends it.
    int volume = data.optInt("volume", -1);
    callbackData.put("volume", volume);

    if (owner != null) {
      if (!owner.equals(from)) {
        StateListener participant = conferenceManager.findParticipant(owner);
        if (participant != null) {
          callbackData.put("name", participant.name);
        }
        sendControlResponse(ControlType.audioVolumeControl.getValue(), 1002, callbackData, from, id);
      } else {
        sendControlResponse(ControlType.audioVolumeControl.getValue(), 0, callbackData, from, id);
        EventDispatcher.getInstance().notifyAudioLevel(volume);
      }
    } else {
      sendControlResponse(ControlType.audioVolumeControl.getValue(), 1003, callbackData, from, id);
    }
  }

  private void handleAudioVolumeResponse(JSONObject response, String from, int id) {
    int code = response.optInt("code");
    String streamId = null;
    int volume = -1;
    try {
      JSONObject data = response.getJSONObject("data");
      streamId = data.optString("streamId", null);
      volume = data.optInt("volume", -1);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    if (code == 0) {
      EventDispatcher.getInstance().notifyDeviceState(streamId, volume);
    } else {
      String errorMessage = ErrorMessages.getErrorMessage(context, code);
      EventDispatcher.getInstance().notifyDeviceMessage(streamId, volume, errorMessage);
    }
  }

  /**
   * The only request that can set the owner. If the sender is already owner, it gets 0 and the
   * owner-changed event fires again. Any other sender gets 1002 while an owner exists. With no
   * owner, the sent authCode must equal the stored one; a missing code becomes null and never
   * matches, which yields 1001.
   */
  private void handleControlAuth(JSONObject data, String from, int id) {
    HashMap<String, Object> callbackData = new HashMap<String, Object>();
    String streamId = data.optString("streamId", null);
    callbackData.put("streamId", streamId);
    String code = data.optString("authCode", null);
    callbackData.put("authCode", code);
    if (owner != null) {
      if (!owner.equals(from)) {
        StateListener participant = conferenceManager.findParticipant(owner);
        if (participant != null) {
          callbackData.put("name", participant.name);
        }
        sendControlResponse(ControlType.controlAuth.getValue(), 1002, callbackData, from, id);
      } else {
        sendControlResponse(ControlType.controlAuth.getValue(), 0, callbackData, from, id);
        notifyOwnerChanged(from);
      }
    } else {
      if (authCode != null && authCode.equals(code)) {
        // The owner is set before the reply goes out, so the peer's requests that follow are
        // accepted.
        owner = from;
        StateListener participant = conferenceManager.findParticipant(owner);
        if (participant != null) {
          callbackData.put("name", participant.name);
        }
        sendControlResponse(ControlType.controlAuth.getValue(), 0, callbackData, from, id);
        notifyOwnerChanged(from);
      } else {
        sendControlResponse(ControlType.controlAuth.getValue(), 1001, callbackData, from, id);
      }
    }
  }

  /**
   * Handles the reply to this side's own auth request. On success, the replying peer is recorded
   * as lastOwner. On failure, the "name" from the data lets a 1002 message name the current owner.
   */
  private void handleControlAuthResponse(JSONObject response, String from, int id) {
    String streamId = null;
    String code = null;
    String name = null;
    int status = response.optInt("code");
    try {
      JSONObject data = response.getJSONObject("data");
      streamId = data.optString("streamId", null);
      code = data.optString("authCode", null);
      name = data.optString("name", null);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    if (status == 0) {
      this.lastOwner = from;
      EventDispatcher.getInstance().notifyConferenceState(streamId, code);
    } else {
      String errorMessage = ErrorMessages.buildErrorMessage(context, status, name);
      EventDispatcher.getInstance().notifyConferenceEvent(streamId, code, errorMessage);
    }
  }

  /**
   * Unknown or missing resType values, defaulting to "", are ignored. localStopControl has no
   * response handler, because handleLocalStop sends no reply.
   */
  private void dispatchResponse(JSONObject response, String from, int id) {
    String type = response.optString("resType", "");
    if (ControlType.controlAuth.getValue().equals(type)) {
      handleControlAuthResponse(response, from, id);
    } else if (ControlType.videoModeControl.getValue().equals(type)) {
      handleVideoModeResponse(response, from, id);
    } else if (ControlType.mainVideoModeControl.getValue().equals(type)) {
      handleMainVideoModeResponse(response, from, id);
    } else if (ControlType.audioPathControl.getValue().equals(type)) {
      handleAudioPathResponse(response, from, id);
    } else if (ControlType.audioVolumeControl.getValue().equals(type)) {
      handleAudioVolumeResponse(response, from, id);
    } else if (ControlType.stopControl.getValue().equals(type)) {
      handleStopResponse(response, from, id);
    }
  }

  /**
   * The name is null when the conference manager does not know the peer. notifyPollAnswer receives
   * it either way.
   */
  private void notifyOwnerChanged(String from) {
    StateListener participant = conferenceManager.findParticipant(from);
    String name = participant != null ? participant.name : null;
    EventDispatcher.getInstance().notifyPollAnswer(name);
  }

  /**
   * No owner check and no reply. Any message of this type addressed to "me" triggers
   * notifyMediaReset, and its data is ignored.
   */
  private void handleLocalStop(JSONObject data, String from, int id) {
    EventDispatcher.getInstance().notifyMediaReset();
  }

  /**
   * Uses the same owner check as handleAudioPath. When "videoMode" is missing (-1), the owner
   * still gets a success reply, but notifyCameraA is skipped.
   */
  private void handleMainVideoMode(JSONObject data, String from, int id) {
    HashMap<String, Object> callbackData = new HashMap<String, Object>();
    String streamId = data.optString("streamId", null);
    callbackData.put("streamId", streamId);
    int videoMode = data.optInt("videoMode", -1);
    callbackData.put("videoMode", videoMode);
    if (owner != null) {
      if (!owner.equals(from)) {
        StateListener participant = conferenceManager.findParticipant(owner);
        if (participant != null) {
          callbackData.put("name", participant.name);
        }
        sendControlResponse(ControlType.mainVideoModeControl.getValue(), 1002, callbackData, from, id);
      } else {
        sendControlResponse(ControlType.mainVideoModeControl.getValue(), 0, callbackData, from, id);
        if (videoMode != -1) {
          EventDispatcher.getInstance().notifyCameraA(videoMode);
        }
      }
    } else {
      sendControlResponse(ControlType.mainVideoModeControl.getValue(), 1003, callbackData, from, id);
    }
  }

  private void handleMainVideoModeResponse(JSONObject response, String from, int id) {
    int status = response.optInt("code");
    String streamId = null;
    int videoMode = -1;
    try {
      JSONObject data = response.getJSONObject("data");
      streamId = data.optString("streamId", null);
      videoMode = data.optInt("videoMode", -1);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    if (status == 0) {
      EventDispatcher.getInstance().notifyVideoState(streamId, videoMode);
    } else {
      String errorMessage = ErrorMessages.getErrorMessage(context, status);
      EventDispatcher.getInstance().notifyVideoEvent(streamId, videoMode, errorMessage);
    }
  }

  /**
   * Releases control. The owner is cleared before the reply, so from then on every gated request
   * gets 1003 until a new auth succeeds. Only the current owner can release.
   */
  private void handleStop(JSONObject data, String from, int id) {
    HashMap<String, Object> callbackData = new HashMap<String, Object>();
    String streamId = data.optString("streamId", null);
    callbackData.put("streamId", streamId);
    if (owner != null) {
      if (!owner.equals(from)) {
        StateListener participant = conferenceManager.findParticipant(owner);
        if (participant != null) {
          callbackData.put("name", participant.name);
        }
        sendControlResponse(ControlType.stopControl.getValue(), 1002, callbackData, from, id);
      } else {
        owner = null;
        sendControlResponse(ControlType.stopControl.getValue(), 0, callbackData, from, id);
        EventDispatcher.getInstance().notifyPollEnd();
      }
    } else {
      sendControlResponse(ControlType.stopControl.getValue(), 1003, callbackData, from, id);
    }
  }

  /**
   * As with the other response handlers, a missing "code" counts as success. The "name" lets a
   * 1002 failure name the peer that holds control.
   */
  private void handleStopResponse(JSONObject response, String from, int id) {
    int status = response.optInt("code");
    String name = null;
    String streamId = null;
    try {
      JSONObject data = response.getJSONObject("data");
      streamId = data.optString("streamId", null);
      name = data.optString("name", null);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    if (status == 0) {
      EventDispatcher.getInstance().notifyDataChannelClose(streamId);
    } else {
      String errorMessage = ErrorMessages.buildErrorMessage(context, status, name);
      EventDispatcher.getInstance().notifyDataChannelOpen(streamId, errorMessage);
    }
  }

  /**
   * Same flow as handleMainVideoMode, except that a valid mode goes to notifyCameraB.
   */
  private void handleVideoMode(JSONObject data, String from, int id) {
    HashMap<String, Object> callbackData = new HashMap<String, Object>();
    String streamId = data.optString("streamId", null);
    callbackData.put("streamId", streamId);
    int videoMode = data.optInt("videoMode", -1);
    callbackData.put("videoMode", videoMode);
    if (owner != null) {
      if (!owner.equals(from)) {
        StateListener participant = conferenceManager.findParticipant(owner);
        if (participant != null) {
          callbackData.put("name", participant.name);
        }
        sendControlResponse(ControlType.videoModeControl.getValue(), 1002, callbackData, from, id);
      } else {
        sendControlResponse(ControlType.videoModeControl.getValue(), 0, callbackData, from, id);

        if (videoMode != -1) {
          EventDispatcher.getInstance().notifyCameraB(videoMode);
        }
      }
    } else {
      sendControlResponse(ControlType.videoModeControl.getValue(), 1003, callbackData, from, id);
    }
  }

  /**
   * Handles the reply to a videoModeControl request. Failure codes are turned into text without an
   * owner name.
   */
  private void handleVideoModeResponse(JSONObject response, String from, int id) {
    int status = response.optInt("code");
    String streamId = null;
    int videoMode = -1;
    try {
      JSONObject data = response.getJSONObject("data");
      streamId = data.optString("streamId", null);
      videoMode = data.optInt("videoMode", -1);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    if (status == 0) {
      EventDispatcher.getInstance().notifyMessage(streamId, videoMode);
    } else {
      String errorMessage = ErrorMessages.getErrorMessage(context, status);
      EventDispatcher.getInstance().notifyMessageFrom(streamId, videoMode, errorMessage);
    }
  }

  /**
   * Builds the reply envelope: the outer type, the request's type as resType, a fresh id,
   * responseId set to the request's id (which the receiving side records with rememberRequestId),
   * the code, and its localized text. Map entries are copied into a "data" object, which is empty
   * when the map is null or empty. A JSONException is logged, and whatever was built is still
   * sent.
   */
  private void sendResponse(String type, String resType, int status, Map<String, Object> data, String toLabel, int responseId) {
    JSONObject json = new JSONObject();
    try {
      json.put("type", type);
      json.put("resType", resType);
      json.put("id", nextSequenceId());
      json.put("responseId", responseId);
      json.put("code", status);
      json.put("msg", ErrorMessages.getErrorMessage(context, status));
      JSONObject data1 = new JSONObject();
      if (data != null && !data.isEmpty()) {
        for (Map.Entry<String, Object> entry : data.entrySet()) {
          data1.put(entry.getKey(), entry.getValue());
        }
      }
      json.put("data", data1);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    String message = json.toString();

    // Neither callback acts on the send outcome.
    signaling.sendMessage(toLabel, message, new Callback<Void>() {
      @Override
      public void onSuccess(Void aVoid) {

      }

      @Override
      public void onFailure(ErrorInfo errorInfo) {
      }
    });
  }

  private void sendControlResponse(String resType, int status, Map<String, Object> data, String toLabel, int responseId) {
    sendResponse(ControlType.controlResponse.getValue(), resType, status, data, toLabel, responseId);
  }

  public void clearOwner() {
    this.owner = null;
  }

  public String getAuthCode() {
    if (LiveManager.isDebugEnabled()) {
      Logger.d(TAG, "getAuthCode");
    }
    return authCode;
  }

  public String getOwner() {
    return owner;
  }
  public String getLastOwner() {
    return lastOwner;
  }

  /**
   * True once a controlResponse with this responseId has arrived, while it is still among the last
   * 50 recorded.
   */
  public boolean isProcessed(int responseId) {
    return processedIds.contains(responseId);
  }

  /**
   * Entry point for incoming message text. Only messages addressed to "me" are handled; "all" does
   * nothing. A missing "id" becomes 0 and a missing "responseId" becomes -1. The "data" object is
   * read before the type is checked, so without it a JSONException ends handling for every type,
   * responses included.
   */
  public void onParticipantJoined(String data, String from, String to) {
    Logger.d(TAG, "onParticipantJoined message=" + data + ", from=" + from + ", to=" + to);
    if (data == null) {
      return;
    }
    if ("me".equals(to)) {
      try {
        JSONObject message = new JSONObject(data);
        String type = message.optString("type", null);
        int id = message.optInt("id");
        int responseId = message.optInt("responseId", -1);
        JSONObject data1 = message.getJSONObject("data");
        if (ControlType.controlAuth.getValue().equals(type)) {
          handleControlAuth(data1, from, id);
        } else if (ControlType.videoModeControl.getValue().equals(type)) {
          handleVideoMode(data1, from, id);
        } else if (ControlType.mainVideoModeControl.getValue().equals(type)) {
          handleMainVideoMode(data1, from, id);
        } else if (ControlType.audioPathControl.getValue().equals(type)) {
          handleAudioPath(data1, from, id);
        } else if (ControlType.audioVolumeControl.getValue().equals(type)) {
          handleAudioVolume(data1, from, id);
        } else if (ControlType.stopControl.getValue().equals(type)) {
          handleStop(data1, from, id);
        } else if (ControlType.localStopControl.getValue().equals(type)) {
          handleLocalStop(data1, from, id);
        } else if (ControlType.controlResponse.getValue().equals(type)) {
          // The id is recorded before dispatch, so isProcessed already returns true while the
          // response handler runs.
          rememberRequestId(responseId);
          // The whole message is passed on, because "code" and "resType" sit at its top level
          // rather than inside "data".
          dispatchResponse(message, from, id);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else if ("all".equals(to)) {

    }
  }

  /**
   * Restores the default auth code and clears lastOwner. The current owner is kept; clearOwner
   * releases it.
   */
  public void reset() {
    authCode = null;
    lastOwner = null;
    initDefaultAuthCode();
  }
}

/*
 * Process-wide fan-out hub for events. A component registers one object through addListener, which
 * files it into every typed list whose interface that object implements. Event sources call the
 * notify methods, and each one walks a single list and invokes one callback on every member in
 * registration order. An object that implements several interfaces therefore receives several
 * groups of events, and one removeListener call takes it out of all of them. Delivery is
 * synchronous on the caller's thread. Only getInstance is synchronized; add, remove and the notify
 * loops use the plain ArrayLists without a lock.
 */
package app.dispatch;

import com.sn.stream.model.conference.ConferenceInfo;

import publish.PublishParams;
import app.stream.StreamSettings.InputSource;
import app.audio.type.ConnectionState;
import app.audio.type.VideoQuality;
import app.event.DeviceListener;
import app.event.FileListener;
import app.event.RoomListener;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher {

  /**
   * Created on the first getInstance call and never replaced afterwards, so every caller shares
   * the same lists.
   */
  private static EventDispatcher instance;
  /**
   * Each list is identified by its element type, not by its name: audioListeners holds
   * ConferenceEventListener, userListeners holds MixerCallback, chatListeners holds MediaListener,
   * recordListeners holds PollListener, pollListeners holds SnapshotListener, snapshotListeners
   * holds QualityListener, and so on. Check the generic type before pointing a notify method at a
   * list.
   */
  private List<ConferenceListener> conferenceListeners;
  private List<ConferenceEventListener> audioListeners;
  private List<RoomListener> roomListeners;
  private List<MixerCallback> userListeners;
  private List<MediaListener> chatListeners;
  private List<DataChannelListener> streamListeners;
  private List<FileListener> meetingListeners;
  private List<PollListener> recordListeners;
  private List<ShareListener> statusListeners;
  private List<VideoListener> videoListeners;
  private List<SessionCallback> qualityListeners;
  private List<DeviceListener> cameraListeners;
  private List<MediaResetListener> deviceListeners;
  private List<StreamListener> shareListeners;
  private List<SurfaceListener> surfaceListeners;
  private List<SnapshotListener> pollListeners;
  private List<EncodeStateListener> dataListeners;
  private List<RecordListener> recordingListeners;
  private List<ChatMessageListener> messageListeners;
  private List<QualityListener> snapshotListeners;
  private List<DeviceMessageListener> fileListeners;

  /**
   * Private, so getInstance is the only way to obtain the dispatcher. Every list starts empty, and
   * a notify method on an empty list does nothing.
   */
  private EventDispatcher() {
    this.conferenceListeners = new ArrayList<>();
    this.userListeners = new ArrayList<>();
    this.roomListeners = new ArrayList<>();
    this.chatListeners = new ArrayList<>();
    this.meetingListeners = new ArrayList<>();
    this.cameraListeners = new ArrayList<>();
    this.audioListeners = new ArrayList<>();
    this.messageListeners = new ArrayList<>();
    this.shareListeners = new ArrayList<>();
    this.fileListeners = new ArrayList<>();
    this.streamListeners = new ArrayList<>();
    this.recordListeners = new ArrayList<>();
    this.pollListeners = new ArrayList<>();
    this.deviceListeners = new ArrayList<>();
    this.surfaceListeners = new ArrayList<>();
    this.videoListeners = new ArrayList<>();
    this.dataListeners = new ArrayList<>();
    this.recordingListeners = new ArrayList<>();
    this.snapshotListeners = new ArrayList<>();
    this.qualityListeners = new ArrayList<>();
    this.statusListeners = new ArrayList<>();
  }

  /**
   * Synchronized so the null check and the creation happen under the class lock, and two threads
   * arriving together cannot each build their own instance.
   */
  public static synchronized EventDispatcher getInstance() {
    if (instance == null) {
      instance = new EventDispatcher();
    }
    return instance;
  }

  /**
   * Takes Object so a single call registers the listener for every interface it implements. Each
   * instanceof test is independent, so an object that is both a ConferenceListener and a
   * MixerCallback lands in conferenceListeners and userListeners. A null argument fails every test
   * and is ignored, and an object that implements none of the types is dropped without error.
   */
  public void addListener(Object listener) {
    // contains compares with equals, so adding the same or an equal listener again is a no-op, and
    // a listener is never called twice for one event.
    if ((listener instanceof ConferenceListener) && !conferenceListeners.contains(listener)) {
      conferenceListeners.add((ConferenceListener) listener);
    }
    if ((listener instanceof MixerCallback) && !userListeners.contains(listener)) {
      userListeners.add((MixerCallback) listener);
    }

    if ((listener instanceof RoomListener) && !roomListeners.contains(listener)) {
      roomListeners.add((RoomListener) listener);
    }
    if ((listener instanceof MediaListener) && !chatListeners.contains(listener)) {
      chatListeners.add((MediaListener) listener);
    }
    if ((listener instanceof FileListener) && !meetingListeners.contains(listener)) {
      meetingListeners.add((FileListener) listener);
    }
    if ((listener instanceof DeviceListener) && !cameraListeners.contains(listener)) {
      cameraListeners.add((DeviceListener) listener);
    }

    if ((listener instanceof ConferenceEventListener) && !audioListeners.contains(listener)) {
      audioListeners.add((ConferenceEventListener) listener);
    }

    if ((listener instanceof ChatMessageListener) && !messageListeners.contains(listener)) {
      messageListeners.add((ChatMessageListener) listener);
    }
    if ((listener instanceof StreamListener) && !shareListeners.contains(listener)) {
      shareListeners.add((StreamListener) listener);
    }

    if ((listener instanceof DeviceMessageListener) && !fileListeners.contains(listener)) {
      fileListeners.add((DeviceMessageListener) listener);
    }
    if ((listener instanceof DataChannelListener) && !streamListeners.contains(listener)) {
      streamListeners.add((DataChannelListener) listener);
    }

    if ((listener instanceof PollListener) && !recordListeners.contains(listener)) {
      recordListeners.add((PollListener) listener);
    }

    if ((listener instanceof SnapshotListener) && !pollListeners.contains(listener)) {
      pollListeners.add((SnapshotListener) listener);
    }
    if ((listener instanceof MediaResetListener) && !deviceListeners.contains(listener)) {
      deviceListeners.add((MediaResetListener) listener);
    }
    if ((listener instanceof SurfaceListener) && !surfaceListeners.contains(listener)) {
      surfaceListeners.add((SurfaceListener) listener);
    }

    if ((listener instanceof VideoListener) && !videoListeners.contains(listener)) {
      videoListeners.add((VideoListener) listener);
    }

    if ((listener instanceof EncodeStateListener) && !dataListeners.contains(listener)) {
      dataListeners.add((EncodeStateListener) listener);
    }
    if ((listener instanceof RecordListener) && !recordingListeners.contains(listener)) {
      recordingListeners.add((RecordListener) listener);
    }
    if ((listener instanceof QualityListener) && !snapshotListeners.contains(listener)) {
      snapshotListeners.add((QualityListener) listener);
    }
    if ((listener instanceof SessionCallback) && !qualityListeners.contains(listener)) {
      qualityListeners.add((SessionCallback) listener);
    }
    if ((listener instanceof ShareListener) && !statusListeners.contains(listener)) {
      statusListeners.add((ShareListener) listener);
    }
  }

  /**
   * Mirrors addListener: the object is removed from every list whose interface it implements.
   * List.remove(Object) drops the first equal element and does nothing when there is none, so
   * removing twice or removing an unregistered object is harmless. Because addListener refuses
   * duplicates, one removal clears each list.
   */
  public void removeListener(Object listener) {
    if (listener instanceof ConferenceListener) {
      conferenceListeners.remove(listener);
    }
    if (listener instanceof MixerCallback) {
      userListeners.remove(listener);
    }

    if (listener instanceof RoomListener) {
      roomListeners.remove(listener);
    }
    if (listener instanceof MediaListener) {
      chatListeners.remove(listener);
    }

    if (listener instanceof FileListener) {
      meetingListeners.remove(listener);
    }
    if (listener instanceof DeviceListener) {
      cameraListeners.remove(listener);
    }
    if (listener instanceof ConferenceEventListener) {
      audioListeners.remove(listener);
    }

    if (listener instanceof ChatMessageListener) {
      messageListeners.remove(listener);
    }
    if (listener instanceof StreamListener) {
      shareListeners.remove(listener);
    }

    if (listener instanceof DeviceMessageListener) {
      fileListeners.remove(listener);
    }

    if (listener instanceof DataChannelListener) {
      streamListeners.remove(listener);
    }
    if (listener instanceof PollListener) {
      recordListeners.remove(listener);
    }
    if (listener instanceof SnapshotListener) {
      pollListeners.remove(listener);
    }

    if (listener instanceof MediaResetListener) {
      deviceListeners.remove(listener);
    }
    if (listener instanceof SurfaceListener) {
      surfaceListeners.remove(listener);
    }

    if (listener instanceof VideoListener) {
      videoListeners.remove(listener);
    }
    if (listener instanceof EncodeStateListener) {
      dataListeners.remove(listener);
    }

    if (listener instanceof RecordListener) {
      recordingListeners.remove(listener);
    }
    if (listener instanceof QualityListener) {
      snapshotListeners.remove(listener);
    }
    if (listener instanceof SessionCallback) {
      qualityListeners.remove(listener);
    }
    if (listener instanceof ShareListener) {
      statusListeners.remove(listener);
    }
  }

  /**
   * Every notify method has this shape: it walks one list in insertion order and calls each
   * listener directly on the current thread. A slow callback therefore delays those after it. An
   * exception thrown by one callback stops delivery to the rest and propagates to the caller.
   */
  public void notifyPeerJoined(String displayName, String secondary) {
    for (SessionCallback listener : qualityListeners) {
      listener.onPeerJoined(displayName, secondary);
    }
  }

  /**
   * Uses the same SessionCallback list as notifyPeerJoined, so every listener that gets joins also
   * gets leaves.
   */
  public void notifyPeerLeft(String displayName, String secondary) {
    for (SessionCallback listener : qualityListeners) {
      listener.onPeerLeft(displayName, secondary);
    }
  }
  /**
   * notifyStatus, notifyStatusReset and notifyStatusInfo all iterate userListeners, the
   * MixerCallback list.
   */
  public void notifyStatus(String handle, String displayName) {
    for (MixerCallback listener : userListeners) {
      listener.onStatus(handle, displayName);
    }
  }

  public void notifyStatusReset(String secondary) {
    for (MixerCallback listener : userListeners) {
      listener.onStatusReset(secondary);
    }
  }

  /**
   * Shares conferenceListeners with notifyConferenceInfo.
   */
  public void notifyRoomJoined(String roomId) {
    for (ConferenceListener listener : conferenceListeners) {
      listener.onRoomJoined(roomId);
    }
  }

  /**
   * Every listener receives the same ConferenceInfo object, not a copy.
   */
  public void notifyConferenceInfo(ConferenceInfo info) {
    for (ConferenceListener listener : conferenceListeners) {
      listener.onConferenceInfo(info);
    }
  }

  public void notifyStatusInfo(String secondary, ConferenceInfo info) {
    for (MixerCallback listener : userListeners) {
      listener.onStatusInfo(secondary, info);
    }
  }

  /*
   * ChatMessageListener
   *
   */
  public void notifyMessage(String message, int flags) {
    // notify all receivers
    for (ChatMessageListener listener : messageListeners) {
      // flags is passed through unchanged; the listener decides what it means.
      listener.onTextMessage(message, flags);
    }
  }

  public void notifyMessageFrom(String message, int flags, String from) {
    // notify all receivers
    for (ChatMessageListener listener : messageListeners) {
      // Uses the same list as notifyMessage, so each ChatMessageListener must handle both the
      // plain form and the form tagged with a sender.
      listener.onTextMessageFrom(message, flags, from);
    }
  }

  public void notifyMediaReset() {
    for (MediaResetListener listener : deviceListeners) {
      listener.onMediaReset();
    }
  }

  public void notifyMediaStart(String context, String mime) {
    // notifyMediaStart and notifyMediaStop both use chatListeners, which holds MediaListener.
    for (MediaListener listener : chatListeners) {
      listener.onMediaStart(context, mime);
    }
  }

  public void notifyMediaStop(String context) {
    for (MediaListener listener : chatListeners) {
      listener.onMediaStop(context);
    }
  }

  /*
   * DeviceListener
   *
   */
  public void notifyAudioState(InputSource audioState) {
    // notifyAudioState, notifyAudioLevel and both camera notifications share cameraListeners, the
    // DeviceListener list.
    for (DeviceListener listener : cameraListeners) {
      listener.onAudioState(audioState);
    }
  }

  public void notifyAudioLevel(int level) {
    for (DeviceListener listener : cameraListeners) {
      listener.onAudioLevel(level);
    }
  }

  /**
   * notifyCameraA and notifyCameraB differ only in the callback they invoke; the int goes through
   * unchanged.
   */
  public void notifyCameraA(int level) {
    for (DeviceListener listener : cameraListeners) {
      listener.onCameraA(level);
    }

  }

  public void notifyCameraB(int level) {
    for (DeviceListener listener : cameraListeners) {
      listener.onCameraB(level);
    }
  }

  /*
   * EncodeStateListener
   *
   */
  public void notifyDataReceived(String secondary, VideoQuality data) {
    // dataListeners holds EncodeStateListener; every listener receives the same VideoQuality
    // value.
    for (EncodeStateListener listener : dataListeners) {
      listener.onDataReceived(secondary, data);
    }
  }

  /**
   * Walks recordingListeners, the RecordListener list that notifyRecordStart also uses, not
   * recordListeners, which holds PollListener.
   */
  public void notifyTimeUpdate(long time) {
    for (RecordListener listener : recordingListeners) {
      listener.onTimeUpdate(time);
    }
  }

  /*
   * DeviceMessageListener
   *
   */
  public void notifyDeviceState(String secondary, int state) {
    // fileListeners holds DeviceMessageListener and is shared by notifyDeviceState and
    // notifyDeviceMessage.
    for (DeviceMessageListener listener : fileListeners) {
      listener.onDeviceState(secondary, state);
    }
  }

  public void notifyDeviceMessage(String secondary, int what, String message) {
    for (DeviceMessageListener listener : fileListeners) {
      listener.onDeviceMessage(secondary, what, message);
    }
  }

  public void notifyStreamState(String secondary, InputSource state) {
    // shareListeners holds StreamListener and serves both notifyStreamState and
    // notifyStreamSwitch.
    for (StreamListener listener : shareListeners) {
      listener.onStreamState(secondary, state);
    }
  }

  public void notifyStreamSwitch(String secondary, InputSource opt, String from) {
    for (StreamListener listener : shareListeners) {
      listener.onStreamSwitch(secondary, opt, from);
    }
  }

  /*
   * PollListener
   *
   */
  public void notifyPollEnd() {
    // recordListeners holds PollListener and serves notifyPollEnd and notifyPollAnswer.
    for (PollListener listener : recordListeners) {
      listener.onPollEnd();
    }
  }

  public void notifyPollAnswer(String result) {
    for (PollListener listener : recordListeners) {
      listener.onPollAnswer(result);
    }
  }

  public void notifyRecordStart() {
    for (RecordListener listener : recordingListeners) {
      listener.onRecordStart();
    }
  }

  public void notifyFileEvent(String message, PublishParams event) {
    // meetingListeners holds FileListener and is shared with notifyFileCancel.
    for (FileListener listener : meetingListeners) {
      listener.onFileEvent(message, event);
    }
  }

  public void notifyFileCancel(String message) {
    for (FileListener listener : meetingListeners) {
      listener.onFileCancel(message);
    }
  }

  /*
   * DataChannelListener
   *
   */
  
  public void notifyDataChannelOpen(String secondary, String label) {
    // streamListeners holds DataChannelListener and is used for both open and close.
    for (DataChannelListener listener : streamListeners) {
      listener.onDataChannelOpen(secondary, label);
    }
  }

  public void notifyDataChannelClose(String secondary) {
    for (DataChannelListener listener : streamListeners) {
      listener.onDataChannelClose(secondary);
    }
  }

  public void notifyQualityChanged(ConnectionState state, String secondary) {
    // Unlike most notify methods here, the state comes before the secondary string, both in this
    // signature and in the callback.
    for (QualityListener listener : snapshotListeners) {
      listener.onQualityChanged(state, secondary);
    }
  }

  public void notifyVideoState(String secondary, int state) {
    // videoListeners holds VideoListener and serves notifyVideoState and notifyVideoEvent.
    for (VideoListener listener : videoListeners) {
      listener.onVideoState(secondary, state);
    }
  }

  public void notifyVideoEvent(String secondary, int what, String message) {
    for (VideoListener listener : videoListeners) {
      listener.onVideoEvent(secondary, what, message);
    }
  }

  public void notifySnapshot() {
    // pollListeners holds SnapshotListener.
    for (SnapshotListener listener : pollListeners) {
      listener.onSnapshot();
    }
  }

  public void notifyConferenceState(String secondary, String state) {
    // audioListeners holds ConferenceEventListener and serves both conference notifications.
    for (ConferenceEventListener listener : audioListeners) {
      listener.onConferenceState(secondary, state);
    }
  }

  public void notifyConferenceEvent(String secondary, String what, String msg) {
    for (ConferenceEventListener listener : audioListeners) {
      listener.onConferenceEvent(secondary, what, msg);
    }
  }

  public void notifyShareState(String secondary, boolean state) {
    // statusListeners holds ShareListener; notifyShareState and notifyShareChanged both forward
    // the boolean unchanged.
    for (ShareListener listener : statusListeners) {
      listener.onShareState(secondary, state);
    }
  }

  public void notifyShareChanged(String secondary, boolean state) {
    for (ShareListener listener : statusListeners) {
      listener.onShareChanged(secondary, state);
    }
  }
}

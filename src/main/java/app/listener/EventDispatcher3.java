/*
 * Process-wide singleton that fans events out to registered listeners, keeping one ArrayList per
 * callback interface, nineteen in all. register files an object into every list whose interface it
 * implements, skipping any it already holds, and unregister takes it out of each such list, so an
 * object implementing several interfaces is wired up and torn down in one call. Each notify method
 * walks a single list in registration order and calls one method on every entry, synchronously on
 * the caller's thread. Only getInstance is synchronized; the lists and the register, unregister
 * and notify methods share state without locking.
 */
package app.listener;

import com.hm.live.mode.mlc.RtmpRecord;

import flow.FlowItem;
import app.model.ServerZone;
import app.model.MlsState;
import app.model.PackageInfoState;
import app.model.LiveRoomInfo;
import app.model.PackageInfo;

import app.stream.TransportRecord;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher3 {

    /**
     * Created on the first getInstance call and never replaced after that.
     */
    private static EventDispatcher3 instance;
    /**
     * Each list below accepts only objects of its element type; that type, not the field name,
     * decides what register puts there and which notify methods reach it.
     */
    private List<PairListener2> userInfoChangedListenerList;
    private List<FloatListener> volumeFloatInfoListeners;
    private List<StringCollectionListener> commentInfoListeners;
    private List<SessionListener> sessionInfoListenerList;
    private List<SessionStateListener> sessionStateListenerList;
    private List<CallbackD> notificationListenerList;
    private List<SignalListener> titleListenerList;
    private List<VolumeListener> roomInfoListenerList;
    private List<RtmpListener> createRecordListenerList;
    private List<RtmpListener2> createRecordListenerList2;
    private List<AccountListener> loginListenerList;
    private List<DownloadListener2> getMlpListenerList;
    private List<UserListener> getUserInfoListenerList;
    private List<TripleTextCallback> notificationListenerList2;
    private List<AuthListener> loginListenerList2;
    private List<SeatListener> frameListenerList;
    private List<RecordTextListener> notificationListenerList3;
    private List<ListStringListener> errorListenerList;
    private List<StatusCallback> errorListenerList2;

    /**
     * Private, so getInstance is the only way in; every list starts empty, so a notify call before
     * any register simply loops zero times.
     */
    private EventDispatcher3() {
        userInfoChangedListenerList = new ArrayList<>();
        volumeFloatInfoListeners = new ArrayList<>();
        commentInfoListeners = new ArrayList<>();
        sessionInfoListenerList = new ArrayList<>();
        sessionStateListenerList = new ArrayList<>();
        notificationListenerList = new ArrayList<>();
        titleListenerList = new ArrayList<>();
        roomInfoListenerList = new ArrayList<>();
        createRecordListenerList = new ArrayList<>();
        createRecordListenerList2 = new ArrayList<>();
        loginListenerList = new ArrayList<>();
        getMlpListenerList = new ArrayList<>();
        getUserInfoListenerList = new ArrayList<>();
        notificationListenerList2 = new ArrayList<>();
        loginListenerList2 = new ArrayList<>();
        frameListenerList = new ArrayList<>();
        notificationListenerList3 = new ArrayList<>();
        errorListenerList = new ArrayList<>();
        errorListenerList2 = new ArrayList<>();
    }

    /**
     * The class-level lock stops two threads racing on the first call from building two
     * dispatchers and splitting listeners between them; every later call still takes the lock.
     */
    public static synchronized EventDispatcher3 getInstance() {
        if (instance == null) {
            instance = new EventDispatcher3();
        }
        return instance;
    }

    /**
     * Passes the two serial numbers and the same FlowItem list object to each SeatListener, so a
     * listener that changes the list changes what later ones see. As in every notify method, an
     * exception from one listener ends the loop, skips the rest and reaches the caller, and a
     * listener that registers or unregisters on this list during the loop makes the for-each
     * iterator throw ConcurrentModificationException.
     */
    public void notifyFrameList(int userSn, int inRoomSn, List<FlowItem> list) {
        for (SeatListener l : frameListenerList) {
            l.onSeatListChanged(userSn, inRoomSn, list);
        }
    }

    /**
     * notifyRecordUrl and notifyRecordStart share the RtmpListener2 list, calling onRtmpChanged
     * with the record and JSON text or onRtmpEvent with the record alone.
     */
    public void notifyRecordUrl(RtmpRecord record, String json) {
        for (RtmpListener2 l : createRecordListenerList2) {
            l.onRtmpChanged(record, json);
        }
    }

    public void notifyRecordStart(RtmpRecord record) {
        for (RtmpListener2 l : createRecordListenerList2) {
            l.onRtmpEvent(record);
        }
    }

    /**
     * This and notifyPlayerVolume both reach the FloatListener list; the float volume goes to
     * onSpeedChanged as is, with no range check.
     */
    public void notifyPlayerText(TransportRecord streamInfo, String text) {
        for (FloatListener l : volumeFloatInfoListeners) {
            l.onTransportChanged(streamInfo, text);
        }
    }

    public void notifyPlayerVolume(TransportRecord streamInfo, float volume) {
        for (FloatListener l : volumeFloatInfoListeners) {
            l.onSpeedChanged(streamInfo, volume);
        }
    }

    /**
     * CallbackD entries get a text string here or a FlowItem through notifyFrameEvent.
     */
    public void notifyStatusText(String jsonObject) {
        for (CallbackD l : notificationListenerList) {
            l.onTextReceived(jsonObject);
        }
    }

    public void notifyFrameEvent(FlowItem frame) {
        for (CallbackD l : notificationListenerList) {
            l.onObjectReceived(frame);
        }
    }

    /**
     * notifyTitle and notifyReset share the SignalListener list; the reset variant calls onSignal
     * with no argument.
     */
    public void notifyTitle(String text) {
        for (SignalListener l : titleListenerList) {
            l.onSignalText(text);
        }
    }

    public void notifyReset() {
        for (SignalListener l : titleListenerList) {
            l.onSignal();
        }
    }

    /**
     * Checks all nineteen interfaces with independent ifs, not else-if, so an object implementing,
     * say, FloatListener and SignalListener leaves both lists. ArrayList.remove(Object) drops only
     * the first equal entry, which is enough because register never stores duplicates. Passing
     * null or an object never registered changes nothing: instanceof is false for null, and remove
     * just returns false.
     */
    public void unregister(Object callbackObject) {
        if (callbackObject instanceof PairListener2) {
            userInfoChangedListenerList.remove(callbackObject);
        }
        if (callbackObject instanceof FloatListener) {
            volumeFloatInfoListeners.remove(callbackObject);
        }
        if (callbackObject instanceof StringCollectionListener) {
            commentInfoListeners.remove(callbackObject);
        }
        if (callbackObject instanceof SessionListener) {
            sessionInfoListenerList.remove(callbackObject);
        }
        if (callbackObject instanceof SessionStateListener) {
            sessionStateListenerList.remove(callbackObject);
        }
        if (callbackObject instanceof CallbackD) {
            notificationListenerList.remove(callbackObject);
        }
        if (callbackObject instanceof SignalListener) {
            titleListenerList.remove(callbackObject);
        }
        if (callbackObject instanceof VolumeListener) {
            roomInfoListenerList.remove(callbackObject);
        }
        if (callbackObject instanceof RtmpListener) {
            createRecordListenerList.remove(callbackObject);
        }
        if (callbackObject instanceof RtmpListener2) {
            createRecordListenerList2.remove(callbackObject);
        }
        if (callbackObject instanceof AccountListener) {
            loginListenerList.remove(callbackObject);
        }
        if (callbackObject instanceof DownloadListener2) {
            getMlpListenerList.remove(callbackObject);
        }
        if (callbackObject instanceof UserListener) {
            getUserInfoListenerList.remove(callbackObject);
        }
        if (callbackObject instanceof TripleTextCallback) {
            notificationListenerList2.remove(callbackObject);
        }
        if(callbackObject instanceof AuthListener) {
            loginListenerList2.remove(callbackObject);
        }
        if (callbackObject instanceof SeatListener) {
            frameListenerList.remove(callbackObject);
        }
        if (callbackObject instanceof RecordTextListener) {
            notificationListenerList3.remove(callbackObject);
        }
        if (callbackObject instanceof ListStringListener) {
            errorListenerList.remove(callbackObject);
        }
        if (callbackObject instanceof StatusCallback) {
            errorListenerList2.remove(callbackObject);
        }
    }

    /**
     * Same independent checks as unregister, so one call may add the object to several lists.
     * contains compares with equals, so registering the same or an equal object twice leaves a
     * single entry and one unregister removes it fully. Null, or an object implementing none of
     * the interfaces, is ignored silently.
     */
    public void register(Object callbackObject) {
        if (callbackObject instanceof PairListener2) {
            if (!userInfoChangedListenerList.contains(callbackObject)) {
                // The cast is needed because the parameter is Object; the instanceof test above
                // guarantees it succeeds.
                userInfoChangedListenerList.add((PairListener2) callbackObject);
            }
        }
        if (callbackObject instanceof FloatListener) {
            if (!volumeFloatInfoListeners.contains(callbackObject)) {
                volumeFloatInfoListeners.add((FloatListener) callbackObject);
            }
        }
        if (callbackObject instanceof StringCollectionListener) {
            if (!commentInfoListeners.contains(callbackObject)) {
                commentInfoListeners.add((StringCollectionListener) callbackObject);
            }
        }
        if (callbackObject instanceof SessionListener) {
            if (!sessionInfoListenerList.contains(callbackObject)) {
                sessionInfoListenerList.add((SessionListener) callbackObject);
            }
        }
        if (callbackObject instanceof SessionStateListener) {
            if (!sessionStateListenerList.contains(callbackObject)) {
                sessionStateListenerList.add((SessionStateListener) callbackObject);
            }
        }
        if (callbackObject instanceof CallbackD) {
            if (!notificationListenerList.contains(callbackObject)) {
                notificationListenerList.add((CallbackD) callbackObject);
            }
        }
        if (callbackObject instanceof SignalListener) {
            if (!titleListenerList.contains(callbackObject)) {
                titleListenerList.add((SignalListener) callbackObject);
            }
        }
        if (callbackObject instanceof VolumeListener) {
            if (!roomInfoListenerList.contains(callbackObject)) {
                roomInfoListenerList.add((VolumeListener) callbackObject);
            }
        }
        if (callbackObject instanceof RtmpListener) {
            if (!createRecordListenerList.contains(callbackObject)) {
                createRecordListenerList.add((RtmpListener) callbackObject);
            }
        }
        if (callbackObject instanceof RtmpListener2) {
            if (!createRecordListenerList2.contains(callbackObject)) {
                createRecordListenerList2.add((RtmpListener2) callbackObject);
            }
        }
        if (callbackObject instanceof AccountListener) {
            if (!loginListenerList.contains(callbackObject)) {
                loginListenerList.add((AccountListener) callbackObject);
            }
        }
        if (callbackObject instanceof DownloadListener2) {
            if (!getMlpListenerList.contains(callbackObject)) {
                getMlpListenerList.add((DownloadListener2) callbackObject);
            }
        }
        if (callbackObject instanceof UserListener) {
            if (!getUserInfoListenerList.contains(callbackObject)) {
                getUserInfoListenerList.add((UserListener) callbackObject);
            }
        }
        if (callbackObject instanceof TripleTextCallback) {
            if (!notificationListenerList2.contains(callbackObject)) {
                notificationListenerList2.add((TripleTextCallback) callbackObject);
            }
        }
        if(callbackObject instanceof AuthListener) {
            if(!loginListenerList2.contains(callbackObject)) {
                loginListenerList2.add((AuthListener) callbackObject);
            }
        }
        if (callbackObject instanceof SeatListener) {
            if (!frameListenerList.contains(callbackObject)) {
                frameListenerList.add((SeatListener) callbackObject);
            }
        }
        if (callbackObject instanceof RecordTextListener) {
            if (!notificationListenerList3.contains(callbackObject)) {
                notificationListenerList3.add((RecordTextListener) callbackObject);
            }
        }
        if (callbackObject instanceof ListStringListener) {
            if (!errorListenerList.contains(callbackObject)) {
                errorListenerList.add((ListStringListener) callbackObject);
            }
        }
        if (callbackObject instanceof StatusCallback) {
            if (!errorListenerList2.contains(callbackObject)) {
                errorListenerList2.add((StatusCallback) callbackObject);
            }
        }
    }

    /**
     * notifyThreeParts and notifyPair both reach TripleTextCallback entries, with three strings or
     * two.
     */
    public void notifyThreeParts(String requestID, String errorMessage, String json) {
        for (TripleTextCallback l : notificationListenerList2) {
            l.onTripleText(requestID, errorMessage, json);
        }
    }

    public void notifyPair(String errorCode, String errorMessage) {
        for (TripleTextCallback l : notificationListenerList2) {
            l.onPairText(errorCode, errorMessage);
        }
    }

    /**
     * RecordTextListener entries get the record with a code and message here, or with a code only
     * through notifyRecordText.
     */
    public void notifyRecordPair(RtmpRecord record, String errorCode, String errorMessage) {
        for (RecordTextListener l : notificationListenerList3) {
            l.onRecordPair(record, errorCode, errorMessage);
        }
    }

    public void notifyRecordText(RtmpRecord record, String errorCode) {
        for (RecordTextListener l : notificationListenerList3) {
            l.onRecordText(record, errorCode);
        }
    }

    /**
     * SessionListener entries get an error code string here or a LiveRoomInfo through notifyData.
     */
    public void notifyCode(String errorCode) {
        for (SessionListener l : sessionInfoListenerList) {
            l.onSessionError(errorCode);
        }
    }

    public void notifyData(LiveRoomInfo data) {
        for (SessionListener l : sessionInfoListenerList) {
            l.onSessionChanged(data);
        }
    }

    /**
     * AccountListener entries get two strings through onLoginResult here, or one through onLogout
     * via notifyKey.
     */
    public void notifyKeyValue(String userID, String accountKey) {
        for (AccountListener l : loginListenerList) {
            l.onLoginResult(userID, accountKey);
        }
    }

    public void notifyKey(String errorCode) {
        for (AccountListener l : loginListenerList) {
            l.onLogout(errorCode);
        }
    }

    /**
     * Shares the SessionStateListener list with notifyPayload; this one calls onSessionClosed with
     * the message text.
     */
    public void notifyMessage(String errorMessage) {
        for (SessionStateListener l : sessionStateListenerList) {
            l.onSessionClosed(errorMessage);
        }
    }

    public void notifyPayload(LiveRoomInfo sessionInfo) {
        for (SessionStateListener l : sessionStateListenerList) {
            l.onSessionReady(sessionInfo);
        }
    }

    /**
     * The only notify method that reaches the PairListener2 list.
     */
    public void notifyUserPair(String errorCode, String errorMessage) {
        for (PairListener2 l : userInfoChangedListenerList) {
            l.onPairChanged(errorCode, errorMessage);
        }
    }

    /**
     * DownloadListener2 entries get a failure code here or an MlsState through notifyInfo.
     */
    public void notifyLabel(String errorCode) {
        for (DownloadListener2 l : getMlpListenerList) {
            l.onDownloadFailed(errorCode);
        }
    }

    public void notifyInfo(MlsState info) {
        for (DownloadListener2 l : getMlpListenerList) {
            l.onDownloadDone(info);
        }
    }

    /**
     * notifyTag calls onStatus with a code and notifyDetail calls onFailure with a
     * PackageInfoState, both on the StatusCallback list.
     */
    public void notifyTag(String errorCode) {
        for (StatusCallback l : errorListenerList2) {
            l.onStatus(errorCode);
        }
    }

    public void notifyDetail(PackageInfoState packageInfoState) {
        for (StatusCallback l : errorListenerList2) {
            l.onFailure(packageInfoState);
        }
    }

    /**
     * AuthListener entries get onAuthFailed with a message here or onAuthSucceeded with a
     * PackageInfo through notifyEntry.
     */
    public void notifyName(String message) {
        for (AuthListener l : loginListenerList2) {
            l.onAuthFailed(message);
        }
    }

    public void notifyEntry(PackageInfo user) {
        for (AuthListener l : loginListenerList2) {
            l.onAuthSucceeded(user);
        }
    }

    /**
     * RtmpListener entries get an error code here or the whole record list through notifyRecords.
     */
    public void notifyUrl(String errorCode) {
        for (RtmpListener l : createRecordListenerList) {
            l.onRtmpError(errorCode);
        }
    }

    public void notifyRecords(List<RtmpRecord> recordList) {
        for (RtmpListener l : createRecordListenerList) {
            l.onRtmpsLoaded(recordList);
        }
    }

    /**
     * ListStringListener entries get a code here; notifyItems takes an ArrayList of ServerZone, so
     * a caller holding another List type must copy it first.
     */
    public void notifyStep(String errorCode) {
        for (ListStringListener l : errorListenerList) {
            l.onItemError(errorCode);
        }
    }

    public void notifyItems(ArrayList<ServerZone> infoList) {
        for (ListStringListener l : errorListenerList) {
            l.onItemsChanged(infoList);
        }
    }

    /**
     * StringCollectionListener entries get one string here or an ArrayList through notifyTexts.
     */
    public void notifyTextItem(String commentInfo) {
        for (StringCollectionListener l : commentInfoListeners) {
            l.onStringAdded(commentInfo);
        }
    }

    public void notifyTexts(ArrayList<String> list) {
        for (StringCollectionListener l : commentInfoListeners) {
            l.onStringsChanged(list);
        }
    }

    /**
     * Second SeatListener method besides notifyFrameList, carrying a serial number, an int error
     * code and a message.
     */
    public void notifyIndexText(int sn, int errorCode, String errorMessage) {
        for (SeatListener l : frameListenerList) {
            l.onSeatChanged(sn, errorCode, errorMessage);
        }
    }

    /**
     * Delegates straight to register, so both names behave the same way for duplicates and null.
     */
    public void addListener(Object listener) {
        register(listener);
    }

    /**
     * Delegates straight to unregister.
     */
    public void removeListener(Object listener) {
        unregister(listener);
    }
}

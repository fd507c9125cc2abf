/*
 * Keeps shared lists of listeners for conference, record, string and settings events and fans each
 * event out to them. Callers reach the single instance through getInstance and hand any object to
 * register, which adds it to every list whose interface it implements. Each notify method then
 * walks one list in registration order and calls one callback with its arguments unchanged.
 * unregister reverses register by the same type tests. The lists are the only state and are shared
 * by every caller of the instance.
 */
package app.listener;

import com.hm.live.mode.conf.ConferenceRecord;
import com.sn.stream.model.conference.ConferenceInfo;
import account.ContentInfo;

import java.util.ArrayList;
import java.util.List;

public class ConferenceListenerRegistry {
    /**
     * One list per listener interface. An object implementing several interfaces sits in several
     * lists at once, and each list keeps registration order, which is also the order of delivery.
     */
    private List<ConferenceListListener> conferenceListListeners = new ArrayList<>();
    private List<ConferenceListener> conferenceRecordListeners = new ArrayList<>();
    private List<ConferenceStateListener> stateListeners = new ArrayList<>();
    private List<ConferenceListener2> conferenceListeners = new ArrayList<>();
    private List<ConferenceListener3> conferenceStatusListeners = new ArrayList<>();
    private List<LifecycleListener3> lifecycleListeners = new ArrayList<>();
    private List<ToastUtil> toastUtils = new ArrayList<>();
    private List<StringListListener> stringListListeners = new ArrayList<>();
    private List<StringListener> stringListeners = new ArrayList<>();
    private List<ConfigurationListener> configurationListeners = new ArrayList<>();
    private List<SettingsListener> settingsListeners = new ArrayList<>();

    // 单例模式
    private static ConferenceListenerRegistry instance;

    /**
     * Private so the instance built by getInstance stays the only one.
     */
    private ConferenceListenerRegistry() {
    }

    /**
     * Builds the instance on the first call; synchronized so two threads calling first at the same
     * moment cannot each build one.
     */
    public static synchronized ConferenceListenerRegistry getInstance() {
        if (instance == null) {
            instance = new ConferenceListenerRegistry();
        }
        return instance;
    }

    /**
     * Runs every instanceof test instead of stopping at the first match, so an object implementing
     * both ConferenceStateListener and StringListener lands in both lists. The contains check uses
     * equals, so a repeated register does not add the object twice and it is not notified twice
     * per event. A null argument fails every test and is ignored.
     */
    public void register(Object listener) {
        if (listener instanceof ConferenceListListener && !conferenceListListeners.contains(listener)) {
            conferenceListListeners.add((ConferenceListListener) listener);
        }
        if (listener instanceof ConferenceListener && !conferenceRecordListeners.contains(listener)) {
            conferenceRecordListeners.add((ConferenceListener) listener);
        }
        if (listener instanceof ConferenceStateListener && !stateListeners.contains(listener)) {
            stateListeners.add((ConferenceStateListener) listener);
        }
        if (listener instanceof ConferenceListener2 && !conferenceListeners.contains(listener)) {
            conferenceListeners.add((ConferenceListener2) listener);
        }
        if (listener instanceof ConferenceListener3 && !conferenceStatusListeners.contains(listener)) {
            conferenceStatusListeners.add((ConferenceListener3) listener);
        }
        if (listener instanceof LifecycleListener3 && !lifecycleListeners.contains(listener)) {
            lifecycleListeners.add((LifecycleListener3) listener);
        }
        if (listener instanceof ToastUtil && !toastUtils.contains(listener)) {
            toastUtils.add((ToastUtil) listener);
        }
        if (listener instanceof StringListListener && !stringListListeners.contains(listener)) {
            stringListListeners.add((StringListListener) listener);
        }
        if (listener instanceof StringListener && !stringListeners.contains(listener)) {
            stringListeners.add((StringListener) listener);
        }
        if (listener instanceof ConfigurationListener && !configurationListeners.contains(listener)) {
            configurationListeners.add((ConfigurationListener) listener);
        }
        if (listener instanceof SettingsListener && !settingsListeners.contains(listener)) {
            settingsListeners.add((SettingsListener) listener);
        }
    }

    /**
     * Passes both values unchanged to onConferenceJoined of each ConferenceListener2, and does
     * nothing when none is registered. As in every notify method here, a listener that throws ends
     * the loop, so later listeners miss the event and the exception reaches the caller.
     */
    public void notifyPairEvent(String conferenceId, String result) {
        // Registering or unregistering from inside a callback changes the list this for-each is
        // walking, and the ArrayList iterator can then throw ConcurrentModificationException; the
        // same holds for every loop in this class.
        for (ConferenceListener2 listener : conferenceListeners) {
            listener.onConferenceJoined(conferenceId, result);
        }
    }

    /**
     * Same listeners as notifyPairEvent, reached through onConferenceRecordUpdated instead.
     */
    public void notifyRecordEvent(String operation, ConferenceRecord conferenceRecord) {
        for (ConferenceListener2 listener : conferenceListeners) {
            listener.onConferenceRecordUpdated(operation, conferenceRecord);
        }
    }

    /**
     * Sends the text to onConferenceError of each ConferenceListListener.
     */
    public void notifyStringEvent(String string) {
        for (ConferenceListListener listener : conferenceListListeners) {
            listener.onConferenceError(string);
        }
    }

    /**
     * Every listener gets the same list object, so any change one listener makes to it is visible
     * to those called after it.
     */
    public void notifyRecordList(ArrayList<ConferenceRecord> recordList) {
        for (ConferenceListListener listener : conferenceListListeners) {
            listener.onConferenceListLoaded(recordList);
        }
    }

    /**
     * StringListListener receives single strings here and whole lists in notifyTagList.
     */
    public void notifyTagEvent(String string) {
        for (StringListListener listener : stringListListeners) {
            listener.onStringReceived(string);
        }
    }

    public void notifyTagList(List<String> stringList) {
        for (StringListListener listener : stringListListeners) {
            listener.onListUpdated(stringList);
        }
    }

    /**
     * LifecycleListener3 gets onStringChanged here and onConfigured from notifyPicTriple, whose
     * three arguments keep their order.
     */
    public void notifyPicEvent(String resultCode) {
        for (LifecycleListener3 listener : lifecycleListeners) {
            listener.onStringChanged(resultCode);
        }
    }

    public void notifyPicTriple(String conferenceId, String joinTime, String resultCode) {
        for (LifecycleListener3 listener : lifecycleListeners) {
            listener.onConfigured(conferenceId, joinTime, resultCode);
        }
    }

    /**
     * SettingsListener gets onSettingNamed here and onSettingChanged from notifyAudioData.
     */
    public void notifyAudioEvent(String message, String status) {
        for (SettingsListener listener : settingsListeners) {
            listener.onSettingNamed(message, status);
        }
    }

    public void notifyAudioData(String data, ContentInfo content) {
        for (SettingsListener listener : settingsListeners) {
            listener.onSettingChanged(data, content);
        }
    }

    /**
     * ConferenceListener3 gets onConferenceNamed here and onConferenceStatus from
     * notifyStreamInfo.
     */
    public void notifyStreamEvent(String data, String path) {
        for (ConferenceListener3 listener : conferenceStatusListeners) {
            listener.onConferenceNamed(data, path);
        }
    }

    public void notifyStreamInfo(String streamId, boolean isPlaying, ConferenceInfo conferenceInfo) {
        for (ConferenceListener3 listener : conferenceStatusListeners) {
            listener.onConferenceStatus(streamId, isPlaying, conferenceInfo);
        }
    }

    /**
     * ConferenceListener gets onConferenceNote here and onConferenceRecord from
     * notifyRecordChanged.
     */
    public void notifyRecordUpdate(ConferenceRecord conferenceRecord, String status) {
        for (ConferenceListener listener : conferenceRecordListeners) {
            listener.onConferenceNote(conferenceRecord, status);
        }
    }

    /**
     * ConferenceStateListener is fed by three methods: this one calls onConferenceEnded,
     * notifyConferenceInfo calls onConferenceUpdated and notifyMemberLeft calls
     * onConferenceStarted.
     */
    public void notifyMemberEvent(String operation) {
        for (ConferenceStateListener listener : stateListeners) {
            listener.onConferenceEnded(operation);
        }
    }

    public void notifyConferenceInfo(ConferenceInfo conferenceInfo) {
        for (ConferenceStateListener listener : stateListeners) {
            listener.onConferenceUpdated(conferenceInfo);
        }
    }

    /**
     * StringListener gets onStringPair here, with both strings in the same order, and
     * onStringChanged from notifyMessageText.
     */
    public void notifyMessageEvent(String status, String eSignSmsUrl) {
        for (StringListener listener : stringListeners) {
            listener.onStringPair(status, eSignSmsUrl);
        }
    }

    public void notifyMessageText(String status) {
        for (StringListener listener : stringListeners) {
            listener.onStringChanged(status);
        }
    }

    public void notifyRecordChanged(ConferenceRecord conferenceRecord) {
        for (ConferenceListener listener : conferenceRecordListeners) {
            listener.onConferenceRecord(conferenceRecord);
        }
    }

    public void notifyMemberLeft(String operation) {
        for (ConferenceStateListener listener : stateListeners) {
            listener.onConferenceStarted(operation);
        }
    }

    /**
     * Mirrors register by removing the object from every list whose interface it implements.
     * ArrayList.remove drops the first equal entry and returns false when there is none, so
     * removing an object that was never registered, or removing it twice, does nothing; null is
     * ignored.
     */
    public void unregister(Object listener) {
        if (listener instanceof ConferenceListListener) {
            conferenceListListeners.remove(listener);
        }
        if (listener instanceof ConferenceListener) {
            conferenceRecordListeners.remove(listener);
        }
        if (listener instanceof ConferenceStateListener) {
            stateListeners.remove(listener);
        }
        if (listener instanceof ConferenceListener2) {
            conferenceListeners.remove(listener);
        }
        if (listener instanceof ConferenceListener3) {
            conferenceStatusListeners.remove(listener);
        }
        if (listener instanceof LifecycleListener3) {
            lifecycleListeners.remove(listener);
        }
        if (listener instanceof ToastUtil) {
            toastUtils.remove(listener);
        }
        if (listener instanceof StringListListener) {
            stringListListeners.remove(listener);
        }
        if (listener instanceof StringListener) {
            stringListeners.remove(listener);
        }
        if (listener instanceof ConfigurationListener) {
            configurationListeners.remove(listener);
        }
        if (listener instanceof SettingsListener) {
            settingsListeners.remove(listener);
        }
    }
}

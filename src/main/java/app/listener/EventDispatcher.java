/*
 * Holds one shared set of fourteen listener lists, each typed to one callback interface, and fans
 * notify calls out to every listener in the matching list. Callers first obtain the instance
 * through getInstance and register any object; the object joins every list whose interface it
 * implements. Each notify method then walks one list in registration order and calls one callback
 * per entry. unregisterListener mirrors registration by removing the object from each matching
 * list, and register and unregister are plain aliases.
 */
package app.listener;

import app.model.Channel2;
import app.model.Device;
import app.model.PublishInfo;
import app.model.Session;
import app.model.SessionInfo;
import app.model.ShareInfo;
import app.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher {
    private static EventDispatcher instance;
    /**
     * Match each list by its element type rather than by its field name: titleListeners holds
     * LongListener objects and reportListeners holds LoginListener objects, for example.
     */
    private List<LongListener> titleListeners = new ArrayList();
    private List<CallRecordListener> rankListeners = new ArrayList();
    private List<SeatListListener> audioListeners = new ArrayList();
    private List<NameListListener> imageListeners = new ArrayList();
    private List<ListEventListener> filterListeners = new ArrayList();
    private List<ProgressCallback> statListeners = new ArrayList();
    private List<ReportListener3> giftListeners = new ArrayList();
    private List<LoginListener> reportListeners = new ArrayList();
    private List<IndexedListener2> sessionListeners = new ArrayList();
    private List<IntListListener> messageListeners = new ArrayList();
    private List<RecordListener> recordListeners = new ArrayList();
    private List<ListListener2> chatListeners = new ArrayList();
    private List<StringPairListener> playerListeners = new ArrayList();
    private List<PagedResultListener> pagingListeners = new ArrayList();

    /**
     * 单例获取
     *
     * @return 返回可以获取到的实例
     */
    public static synchronized EventDispatcher getInstance() {
        // Creates the instance lazily on the first call; the synchronized modifier keeps two
        // threads from each seeing null and building separate instances.
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    /**
     * notifyPagingString and notifyPagingList both walk pagingListeners, sending either the
     * message text or the ShareInfo page; with no PagedResultListener registered they do nothing.
     */
    public void notifyPagingString(int page, int pageSize, String message) {
        for (PagedResultListener listener : this.pagingListeners) {
            listener.onPageMessage(page, pageSize, message);
        }
    }

    /**
     * As in every notify method here, an exception thrown by one listener ends the loop, so the
     * listeners after it in the list are not called.
     */
    public void notifyPagingList(int page, int pageSize, List<ShareInfo> gifts) {
        for (PagedResultListener listener : this.pagingListeners) {
            listener.onPageLoaded(page, pageSize, gifts);
        }
    }

    /**
     * Passes all six arguments unchanged to each RecordListener's onRecordText;
     * notifyRecordEventList below sends a Channel2 list to onRecordList instead.
     */
    public void notifyRecordEvent(int page, int pageSize, long startTime, long stopTime, Channel2.ChannelType channelType, String message) {
        for (RecordListener recordListener : this.recordListeners) {
            recordListener.onRecordText(page, pageSize, startTime, stopTime, channelType, message);
        }
    }

    public void notifyRecordEventList(int page, int pageSize, long startTime, long stopTime, Channel2.ChannelType channelType, List<Channel2> srtStreams) {
        for (RecordListener recordListener : this.recordListeners) {
            recordListener.onRecordList(page, pageSize, startTime, stopTime, channelType, srtStreams);
        }
    }

    /**
     * 向通知调度中心注销监听器
     *
     * @param obj 注销监听器对象
     */
    public void unregisterListener(Object obj) {
        // Each check is a separate if rather than an else-if, so an object implementing several
        // interfaces leaves every list it belongs to. Removing an object that was never registered
        // leaves the lists unchanged.
        if (obj instanceof LongListener) {
            this.titleListeners.remove(obj);
        }
        if (obj instanceof CallRecordListener) {
            this.rankListeners.remove(obj);
        }
        if (obj instanceof SeatListListener) {
            this.audioListeners.remove(obj);
        }
        if (obj instanceof NameListListener) {
            this.imageListeners.remove(obj);
        }
        if (obj instanceof ListEventListener) {
            this.filterListeners.remove(obj);
        }
        if (obj instanceof ProgressCallback) {
            this.statListeners.remove(obj);
        }
        if (obj instanceof ReportListener3) {
            this.giftListeners.remove(obj);
        }
        if (obj instanceof LoginListener) {
            this.reportListeners.remove(obj);
        }
        if (obj instanceof IndexedListener2) {
            this.sessionListeners.remove(obj);
        }
        if (obj instanceof IntListListener) {
            this.messageListeners.remove(obj);
        }
        if (obj instanceof RecordListener) {
            this.recordListeners.remove(obj);
        }
        if (obj instanceof ListListener2) {
            this.chatListeners.remove(obj);
        }
        if (obj instanceof StringPairListener) {
            this.playerListeners.remove(obj);
        }
        if (obj instanceof PagedResultListener) {
            this.pagingListeners.remove(obj);
        }
    }

    /**
     * 注册监听器
     *
     * @param obj 注册的监听器
     */
    public void registerListener(Object obj) {
        // Each check is separate, so one object implementing both LongListener and LoginListener,
        // say, joins titleListeners and reportListeners in a single call. The contains test turns
        // a repeat registration into a no-op, and an object implementing none of the fourteen
        // interfaces is ignored without error.
        if ((obj instanceof LongListener) && !this.titleListeners.contains(obj)) {
            this.titleListeners.add((LongListener) obj);
        }
        if ((obj instanceof CallRecordListener) && !this.rankListeners.contains(obj)) {
            this.rankListeners.add((CallRecordListener) obj);
        }
        if ((obj instanceof SeatListListener) && !this.audioListeners.contains(obj)) {
            this.audioListeners.add((SeatListListener) obj);
        }
        if ((obj instanceof NameListListener) && !this.imageListeners.contains(obj)) {
            this.imageListeners.add((NameListListener) obj);
        }
        if ((obj instanceof ListEventListener) && !this.filterListeners.contains(obj)) {
            this.filterListeners.add((ListEventListener) obj);
        }
        if ((obj instanceof ProgressCallback) && !this.statListeners.contains(obj)) {
            this.statListeners.add((ProgressCallback) obj);
        }
        if ((obj instanceof ReportListener3) && !this.giftListeners.contains(obj)) {
            this.giftListeners.add((ReportListener3) obj);
        }
        if ((obj instanceof LoginListener) && !this.reportListeners.contains(obj)) {
            this.reportListeners.add((LoginListener) obj);
        }
        if ((obj instanceof IndexedListener2) && !this.sessionListeners.contains(obj)) {
            this.sessionListeners.add((IndexedListener2) obj);
        }
        if ((obj instanceof IntListListener) && !this.messageListeners.contains(obj)) {
            this.messageListeners.add((IntListListener) obj);
        }
        if ((obj instanceof RecordListener) && !this.recordListeners.contains(obj)) {
            this.recordListeners.add((RecordListener) obj);
        }
        if ((obj instanceof ListListener2) && !this.chatListeners.contains(obj)) {
            this.chatListeners.add((ListListener2) obj);
        }
        if ((obj instanceof StringPairListener) && !this.playerListeners.contains(obj)) {
            this.playerListeners.add((StringPairListener) obj);
        }
        if ((obj instanceof PagedResultListener) && !this.pagingListeners.contains(obj)) {
            this.pagingListeners.add((PagedResultListener) obj);
        }
    }

    /**
     * Calls onSeatEvent on each SeatListListener held in audioListeners.
     */
    public void notifyAudio(int page, int pageSize, String message) {
        for (SeatListListener listener : this.audioListeners) {
            listener.onSeatEvent(page, pageSize, message);
        }
    }

    /**
     * Also walks audioListeners, the SeatListListener list, rather than imageListeners; each entry
     * receives the UserInfo list through onSeatUsersChanged.
     */
    public void notifyImageList(int page, int pageSize, List<UserInfo> details) {
        for (SeatListListener listener : this.audioListeners) {
            listener.onSeatUsersChanged(page, pageSize, details);
        }
    }

    /**
     * Delivers tag and sig to onLoginSucceeded on each LoginListener in reportListeners;
     * notifyReport below sends a failure message to onLoginFailed.
     */
    public void notifyReportPair(String tag, String sig) {
        for (LoginListener listener : this.reportListeners) {
            listener.onLoginSucceeded(tag, sig);
        }
    }

    public void notifyReport(String msg) {
        for (LoginListener listener : this.reportListeners) {
            listener.onLoginFailed(msg);
        }
    }

    /**
     * Both player notifications go to the StringPairListener objects in playerListeners: a pair
     * goes to onStringPair and a single string goes to onSingleString.
     */
    public void notifyPlayerPair(String giftId, String message) {
        for (StringPairListener listener : this.playerListeners) {
            listener.onStringPair(giftId, message);
        }
    }

    public void notifyPlayer(String data) {
        for (StringPairListener listener : this.playerListeners) {
            listener.onSingleString(data);
        }
    }

    /**
     * Forwards the page values, the ChargeType and the min/max time range unchanged to each
     * CallRecordListener in rankListeners; nothing is filtered or range-checked here.
     */
    public void notifyGroupString(int page, int pageSize, Session.ChargeType type, long minTime, long maxTime, String message) {
        for (CallRecordListener listener : this.rankListeners) {
            listener.onCallRecordNamed(page, pageSize, type, minTime, maxTime, message);
        }
    }

    public void notifyGroupList(int page, int pageSize, Session.ChargeType type, long minTime, long maxTime, List<Session> details) {
        for (CallRecordListener listener : this.rankListeners) {
            listener.onCallRecordsLoaded(page, pageSize, type, minTime, maxTime, details);
        }
    }

    /**
     * titleListeners holds LongListener objects; notifyTitle calls onTimeNamed, and notifyRank
     * below passes its int to onTimeChanged.
     */
    public void notifyTitle(String message) {
        for (LongListener listener : this.titleListeners) {
            listener.onTimeNamed(message);
        }
    }

    public void notifyRank(int balance) {
        for (LongListener listener : this.titleListeners) {
            listener.onTimeChanged(balance);
        }
    }

    /**
     * filterListeners holds ListEventListener objects, which receive text through onListEvent or a
     * SessionInfo list through onSessionListLoaded.
     */
    public void notifyFilter(String message) {
        for (ListEventListener listener : this.filterListeners) {
            listener.onListEvent(message);
        }
    }

    public void notifyFilterList(List<SessionInfo> list) {
        for (ListEventListener listener : this.filterListeners) {
            listener.onSessionListLoaded(list);
        }
    }

    /**
     * Stat notifications go to imageListeners, the NameListListener list, through onNameReceived
     * and onNameListLoaded.
     */
    public void notifyStat(String message) {
        for (NameListListener listener : this.imageListeners) {
            listener.onNameReceived(message);
        }
    }

    public void notifyStatList(List<PublishInfo> list) {
        for (NameListListener listener : this.imageListeners) {
            listener.onNameListLoaded(list);
        }
    }

    /**
     * Gift notifications go to messageListeners, the IntListListener list; the Device list variant
     * calls onDeviceListLoaded.
     */
    public void notifyGift(int page, int pageSize, String message) {
        for (IntListListener listener : this.messageListeners) {
            listener.onIntReceived(page, pageSize, message);
        }
    }

    public void notifyGiftList(int page, int pageSize, List<Device> devices) {
        for (IntListListener listener : this.messageListeners) {
            listener.onDeviceListLoaded(page, pageSize, devices);
        }
    }

    /**
     * Chat notifications go to giftListeners, the ReportListener3 list: a string pair goes to
     * onReportSent and a Device goes to onReportFailed.
     */
    public void notifyChat(String from, String fromUid) {
        for (ReportListener3 listener : this.giftListeners) {
            listener.onReportSent(from, fromUid);
        }
    }

    public void notifyChatEntity(Device left) {
        for (ReportListener3 listener : this.giftListeners) {
            listener.onReportFailed(left);
        }
    }

    /**
     * Message notifications go to statListeners, the ProgressCallback list: a string goes to
     * onError and two longs go to onProgress.
     */
    public void notifyMessage(String title) {
        for (ProgressCallback listener : this.statListeners) {
            listener.onError(title);
        }
    }

    public void notifyMessageTimes(long dayFlow, long totalFlow) {
        for (ProgressCallback listener : this.statListeners) {
            listener.onProgress(dayFlow, totalFlow);
        }
    }

    /**
     * Key notifications go to chatListeners, the ListListener2 list.
     */
    public void notifyKey(String message) {
        for (ListListener2 listener : this.chatListeners) {
            listener.onListName(message);
        }
    }

    public void notifyKeyList(List<ShareInfo> list) {
        for (ListListener2 listener : this.chatListeners) {
            listener.onListLoaded2(list);
        }
    }

    /**
     * Tag notifications go to sessionListeners, the IndexedListener2 list, with the page values
     * plus either a message or a Device list.
     */
    public void notifyTag(int page, int pageSize, String message) {
        for (IndexedListener2 listener : this.sessionListeners) {
            listener.onIndexed(page, pageSize, message);
        }
    }

    public void notifyTagList(int page, int pageSize, List<Device> exchanges) {
        for (IndexedListener2 listener : this.sessionListeners) {
            listener.onIndexedList(page, pageSize, exchanges);
        }
    }

    /**
     * Alias of registerListener; register and unregister behave exactly like the longer-named
     * methods.
     */
    public void register(Object listener) {
        registerListener(listener);
    }

    public void unregister(Object listener) {
        unregisterListener(listener);
    }
}

/*
 * Keeps shared listener lists for events that carry comment, reply, media and favourite records,
 * and fans each event out to them. getInstance hands out one lazily built instance. register puts
 * an object in every list whose interface it implements, and unregister reverses it. Each notify
 * method walks one list in registration order and passes its arguments unchanged to one callback.
 * The lists are the only state and are shared by all users of the instance.
 */
package app.listener;

import app.feed.model.CommentRecord;
import app.feed.model.CommentReplyRecord;
import app.feed.model.FavoriteAction;
import app.feed.model.MediaRecord;
import app.feed.model.MessageCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听器注册中心
 * 用于管理各类监听器的注册和通知
 */
public class GiftListenerRegistry {
    /**
     * One list per listener interface, each in registration order; an object implementing several
     * interfaces appears in each matching list.
     */
    private List<ObjectListener2> objectListeners = new ArrayList<>();
    private List<FlagListener> flagListeners = new ArrayList<>();
    private List<MediaEventListener> mediaEventListeners = new ArrayList<>();
    private List<TrackListener> trackListeners = new ArrayList<>();
    private List<CountListener2> countListeners = new ArrayList<>();
    private List<PlaybackListener2> playbackListeners = new ArrayList<>();
    private List<GroupListener2> groupListeners = new ArrayList<>();
    private List<IndexedListener> indexedListeners = new ArrayList<>();
    private List<ConfigListener> configListeners = new ArrayList<>();
    private List<RangeListener> rangeListeners = new ArrayList<>();
    private List<SegmentsListener> segmentsListeners = new ArrayList<>();
    private List<EmptyListener> emptyListeners = new ArrayList<>();

    // 单例模式
    private static GiftListenerRegistry instance;


    /**
     * Creates the instance on the first call and returns it afterwards; synchronized so concurrent
     * first calls cannot build two.
     */
    public static synchronized GiftListenerRegistry getInstance() {
        if (instance == null) {
            instance = new GiftListenerRegistry();
        }
        return instance;
    }

    /**
     * Checks all twelve interfaces without stopping at a match, so one object can join several
     * lists. contains compares with equals, so registering the same object again leaves each list
     * unchanged and it still hears each event once. null fails every instanceof test and is
     * skipped.
     */
    public void register(Object listener) {
        if (listener instanceof ObjectListener2 && !objectListeners.contains(listener)) {
            objectListeners.add((ObjectListener2) listener);
        }
        if (listener instanceof FlagListener && !flagListeners.contains(listener)) {
            flagListeners.add((FlagListener) listener);
        }
        if (listener instanceof MediaEventListener && !mediaEventListeners.contains(listener)) {
            mediaEventListeners.add((MediaEventListener) listener);
        }
        if (listener instanceof TrackListener && !trackListeners.contains(listener)) {
            trackListeners.add((TrackListener) listener);
        }
        if (listener instanceof CountListener2 && !countListeners.contains(listener)) {
            countListeners.add((CountListener2) listener);
        }
        if (listener instanceof PlaybackListener2 && !playbackListeners.contains(listener)) {
            playbackListeners.add((PlaybackListener2) listener);
        }
        if (listener instanceof GroupListener2 && !groupListeners.contains(listener)) {
            groupListeners.add((GroupListener2) listener);
        }
        if (listener instanceof IndexedListener && !indexedListeners.contains(listener)) {
            indexedListeners.add((IndexedListener) listener);
        }
        if (listener instanceof ConfigListener && !configListeners.contains(listener)) {
            configListeners.add((ConfigListener) listener);
        }
        if (listener instanceof RangeListener && !rangeListeners.contains(listener)) {
            rangeListeners.add((RangeListener) listener);
        }
        if (listener instanceof SegmentsListener && !segmentsListeners.contains(listener)) {
            segmentsListeners.add((SegmentsListener) listener);
        }
        if (listener instanceof EmptyListener && !emptyListeners.contains(listener)) {
            emptyListeners.add((EmptyListener) listener);
        }
    }

    /**
     * ConfigListener gets onConfigChanged here with the three values in order, and onConfigLoaded
     * from notifyCommentAdded; with no listeners registered nothing happens.
     */
    public void notifyCommentFailed(int position, String responseResult, String currentConversationMsgID) {
        // A listener that throws ends this loop, so later listeners miss the event. Registering or
        // unregistering from inside a callback can make the ArrayList iterator throw
        // ConcurrentModificationException. Both hold for every loop in this class.
        for (ConfigListener listener : configListeners) {
            listener.onConfigChanged(position, responseResult, currentConversationMsgID);
        }
    }

    /**
     * All five values reach onRangeUpdated of each RangeListener unchanged;
     * notifyCommentReplyAdded feeds the same listeners through onItemLoaded.
     */
    public void notifyCommentReplyFailed(int objectId, int page, int pageSize1, String response, String categoryDataID) {
        for (RangeListener listener : rangeListeners) {
            listener.onRangeUpdated(objectId, page, pageSize1, response, categoryDataID);
        }
    }

    public void notifyCommentReplyAdded(CommentReplyRecord commentReplyRecord) {
        for (RangeListener listener : rangeListeners) {
            listener.onItemLoaded(commentReplyRecord);
        }
    }

    public void notifyCommentAdded(CommentRecord commentRecord) {
        for (ConfigListener listener : configListeners) {
            listener.onConfigLoaded(commentRecord);
        }
    }

    /**
     * TrackListener gets onTrackFailed here and onTrackLoaded from notifyUserChanged. The record
     * reference is shared, so every listener sees the same object.
     */
    public void notifyUserEvent(MediaRecord mediaRecord, String phoneNumberA) {
        for (TrackListener listener : trackListeners) {
            listener.onTrackFailed(mediaRecord, phoneNumberA);
        }
    }

    public void notifyUserChanged(MediaRecord mediaRecord) {
        for (TrackListener listener : trackListeners) {
            listener.onTrackLoaded(mediaRecord);
        }
    }

    /**
     * CountListener2 gets onCodeReceived here and onCountChanged from notifyCountChanged.
     */
    public void notifyCountEvent(int i, String response) {
        for (CountListener2 listener : countListeners) {
            listener.onCodeReceived(i, response);
        }
    }

    public void notifyCountChanged(int total) {
        for (CountListener2 listener : countListeners) {
            listener.onCountChanged(total);
        }
    }

    /**
     * SegmentsListener gets onSegmentUpdated here and onSegmentsLoaded from notifySeatList, both
     * with id, index and segmentId first in that order.
     */
    public void notifySeatEvent(int id, int index, int segmentId, String content) {
        for (SegmentsListener listener : segmentsListeners) {
            listener.onSegmentUpdated(id, index, segmentId, content);
        }
    }

    /**
     * The same list object goes to every listener, so changes one listener makes to it show up for
     * the next.
     */
    public void notifySeatList(int id, int index, int segmentId, List<CommentRecord> commentRecordList) {
        for (SegmentsListener listener : segmentsListeners) {
            listener.onSegmentsLoaded(id, index, segmentId, commentRecordList);
        }
    }

    /**
     * MediaEventListener gets onMediaChanged here and onMediaListChanged from notifyBoxList; both
     * keep the order id, index, categoryId, segmentId.
     */
    public void notifyBoxEvent(int id, int index, int categoryId, int segmentId, String content) {
        for (MediaEventListener listener : mediaEventListeners) {
            listener.onMediaChanged(id, index, categoryId, segmentId, content);
        }
    }

    /**
     * The list holds CommentReplyRecord entries and is handed on as is.
     */
    public void notifyBoxList(int id, int index, int categoryId, int segmentId, List<CommentReplyRecord> commentRecordList) {
        for (MediaEventListener listener : mediaEventListeners) {
            listener.onMediaListChanged(id, index, categoryId, segmentId, commentRecordList);
        }
    }

    /**
     * PlaybackListener2 gets onPlaybackChanged here and onPlaybackList from notifyChatList, each
     * with the MessageCategory in third place.
     */
    public void notifyChatEvent(int i, int index, MessageCategory messageCategory, String content, String fileName) {
        for (PlaybackListener2 listener : playbackListeners) {
            listener.onPlaybackChanged(i, index, messageCategory, content, fileName);
        }
    }

    public void notifyChatList(int id, int index, MessageCategory messageCategory, String id2, List<MediaRecord> chatRecord) {
        for (PlaybackListener2 listener : playbackListeners) {
            listener.onPlaybackList(id, index, messageCategory, id2, chatRecord);
        }
    }

    /**
     * ObjectListener2 has only this one notify method, which calls onObjectChanged.
     */
    public void notifyVoteEvent(MediaRecord mediaRecord) {
        for (ObjectListener2 listener : objectListeners) {
            listener.onObjectChanged(mediaRecord);
        }
    }

    /**
     * IndexedListener gets onIndexedNamed here and onIndexedChanged from notifyRankChanged.
     */
    public void notifyRankEvent(int i, FavoriteAction postRecordA, String phoneNumberA) {
        for (IndexedListener listener : indexedListeners) {
            listener.onIndexedNamed(i, postRecordA, phoneNumberA);
        }
    }

    public void notifyRankChanged(int flag, FavoriteAction commentA) {
        for (IndexedListener listener : indexedListeners) {
            listener.onIndexedChanged(flag, commentA);
        }
    }

    /**
     * GroupListener2 gets onGroupNamed here and onGroupChanged from notifyNoticeChanged, with the
     * string first in both.
     */
    public void notifyNoticeEvent(String nameRecordA, FavoriteAction favoriteAction, String result) {
        for (GroupListener2 listener : groupListeners) {
            listener.onGroupNamed(nameRecordA, favoriteAction, result);
        }
    }

    public void notifyNoticeChanged(String nameRecordA, FavoriteAction commentA) {
        for (GroupListener2 listener : groupListeners) {
            listener.onGroupChanged(nameRecordA, commentA);
        }
    }

    /**
     * This method calls onFlagChanged with flag as its number argument, while notifyFlagChanged
     * calls onFlagEvent.
     */
    public void notifyFlagEvent(int flag, String result) {
        for (FlagListener listener : flagListeners) {
            listener.onFlagChanged(flag, result);
        }
    }

    public void notifyFlagChanged(int flag) {
        for (FlagListener listener : flagListeners) {
            listener.onFlagEvent(flag);
        }
    }

    /**
     * Reverses register with the same twelve type tests. ArrayList.remove drops the first equal
     * entry and does nothing when none is found, so repeated or unmatched calls leave the lists as
     * they were.
     */
    public void unregister(Object listener) {
        if (listener instanceof ObjectListener2) {
            objectListeners.remove(listener);
        }
        if (listener instanceof FlagListener) {
            flagListeners.remove(listener);
        }
        if (listener instanceof MediaEventListener) {
            mediaEventListeners.remove(listener);
        }
        if (listener instanceof TrackListener) {
            trackListeners.remove(listener);
        }
        if (listener instanceof CountListener2) {
            countListeners.remove(listener);
        }
        if (listener instanceof PlaybackListener2) {
            playbackListeners.remove(listener);
        }
        if (listener instanceof GroupListener2) {
            groupListeners.remove(listener);
        }
        if (listener instanceof IndexedListener) {
            indexedListeners.remove(listener);
        }
        if (listener instanceof ConfigListener) {
            configListeners.remove(listener);
        }
        if (listener instanceof RangeListener) {
            rangeListeners.remove(listener);
        }
        if (listener instanceof SegmentsListener) {
            segmentsListeners.remove(listener);
        }
        if (listener instanceof EmptyListener) {
            emptyListeners.remove(listener);
        }
    }
}

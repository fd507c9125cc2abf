/*
 * Keeps one shared listener hub. Callers get the shared instance through getInstance, pass any
 * object to register, and later call notify methods that fan one call out to every listener of the
 * matching interface. register sorts an object into one ArrayList per interface it implements, so
 * an object implementing three interfaces lands in three lists, and unregister reverses that. Each
 * notify method reads exactly one list and calls one callback on each entry in registration order.
 * Several notify methods share a list and differ only in the callback they invoke. A listener only
 * hears notify calls made after it is registered.
 */
package app.listener;

import app.feed.model.CommentRecord;
import app.feed.model.CommentReplyRecord;
import app.feed.model.FavoriteAction;
import app.feed.model.MediaRecord;
import app.feed.model.MessageCategory;
import app.feed.model.SelectableOption;
import app.feed.model.StatsRecord;
import java.util.ArrayList;
import java.util.List;
import app.dispatch.ValueListener;

/**
 * 监听器注册与事件分发：按监听器类型分别保存并逐个通知。
 */
public class CircleEventBus {
    /**
     * Lazily created shared instance; only getInstance assigns it, and nothing clears it.
     */
    private static CircleEventBus instance;
    /**
     * The element type, not the field name, tells which interface a list holds; this one holds
     * UnitListener objects and feeds notifyItemList and notifyItem.
     */
    private List<UnitListener> dataListeners = new ArrayList<>();
    private List<FlagEventListener> sessionListeners = new ArrayList<>();
    private List<StateListener> connectionListeners = new ArrayList<>();
    private List<IndexListener> statusListeners = new ArrayList<>();
    private List<RankListener> typeListeners = new ArrayList<>();
    private List<NoticeListener2> textListeners = new ArrayList<>();
    private List<ResultListener> rangeListeners = new ArrayList<>();
    private List<GridCallback> tableListeners = new ArrayList<>();
    private List<ProgressListener> streamListeners = new ArrayList<>();
    private List<QuadCallback> gridListeners = new ArrayList<>();
    private List<EmptyListener2> configListeners = new ArrayList<>();
    private List<ValueListener> indexListeners = new ArrayList<>();
    private List<MallView> queryListeners = new ArrayList<>();
    private List<MarkerListener4> sampleListeners = new ArrayList<>();
    private List<MarkerListener2> reportListeners = new ArrayList<>();
    private List<ItemBatchListener> entryListeners = new ArrayList<>();
    private List<GroupListener> labelListeners = new ArrayList<>();
    private List<ItemListener2> signalListeners = new ArrayList<>();

    private List<HolderListener> reportHandlers = new ArrayList<>();
    private List<ProgressListener2> actionListeners = new ArrayList<>();
    private List<PairCallback> keyValueListeners = new ArrayList<>();
    private List<ProfileListener> keyListeners = new ArrayList<>();

    private List<PositionListener> positionListeners = new ArrayList<>();

    /**
     * Lazy singleton; the method is synchronized, so concurrent first calls still create one
     * instance. The implicit constructor stays public, so an object built with new has its own
     * empty lists and receives nothing fired through the shared instance.
     */
    public static synchronized CircleEventBus getInstance() {
        if (instance == null) instance = new CircleEventBus();
        return instance;
    }

    /**
     * Shares actionListeners with notifyStatusText; each ProgressListener2 gets onProgressUpdated
     * with the same StatsRecord object, in registration order. An exception thrown by one listener
     * propagates out of the loop and skips the listeners after it.
     */
    public void notifyStatus(StatsRecord info) {
        for (ProgressListener2 l : actionListeners) l.onProgressUpdated(info);
    }

    /**
     * Same listeners as notifyStatus, reached through the message-only callback.
     */
    public void notifyStatusText(String message) {
        for (ProgressListener2 l : actionListeners) l.onProgressMessage(message);
    }
    /**
     * Sends the MediaRecord to ItemListener2 objects in signalListeners; notifyReport sends it to
     * HolderListener objects instead, so an object implementing both is called once by each
     * method.
     */
    public void notifyEvent(MediaRecord sub) {
        for (ItemListener2 l : signalListeners) l.onItemChanged(sub);
    }

    public void notifyReport(MediaRecord sub) {
        for (HolderListener l : reportHandlers) l.onHolderChanged(sub);
    }
    /**
     * Walks keyListeners, the list notifyKeyValue also uses; ProfileListener objects get
     * onProfileLoaded here and onProfileUpdated there.
     */
    public void notifySessionText(String message, StatsRecord info) {
        for (ProfileListener l : keyListeners) l.onProfileLoaded(message, info);
    }

    /**
     * Paired with notifyItem over dataListeners: this one carries a MediaRecord list and the other
     * a String, both after the same from, type and MessageCategory arguments. Every listener
     * receives the same list reference, so one that changes the list changes what later listeners
     * see.
     */
    public void notifyItemList(int from, int type, MessageCategory msgType,
                               List<MediaRecord> subList) {
        for (UnitListener l : dataListeners) l.onUnitsLoaded(from, type, msgType, subList);
    }

    public void notifyItem(int from, int type, MessageCategory msgType,
                           String message) {
        for (UnitListener l : dataListeners) l.onUnitLoaded(from, type, msgType, message);
    }

    /**
     * sessionListeners holds FlagEventListener objects; this passes code and message, while
     * notifyCodeOnly passes only the code.
     */
    public void notifyCode(int resultCode, String message) {
        for (FlagEventListener l : sessionListeners) {
            l.onFlagChanged(resultCode, message);
        }
    }

    public void notifyCodeOnly(int resultCode) {
        for (FlagEventListener l : sessionListeners) {
            l.onFlagEvent(resultCode);
        }
    }

    /**
     * connectionListeners holds StateListener objects; this and notifyReportOnly both carry a
     * MediaRecord, with or without a message.
     */
    public void notifyReportText(MediaRecord sub, String message) {
        for (StateListener l : connectionListeners)
            l.onStateMessage(sub, message);
    }

    public void notifyReportOnly(MediaRecord sub) {
        for (StateListener l : connectionListeners)
            l.onState(sub);
    }

    /**
     * statusListeners holds IndexListener objects and is shared with notifyIndex.
     */
    public void notifyCount(int length, String cmd) {
        for (IndexListener l : statusListeners) l.onIndexText(length, cmd);
    }

    public void notifyIndex(int i) {
        for (IndexListener l : statusListeners) l.onIndexChanged(i);
    }

    /**
     * typeListeners holds RankListener objects; notifyTypedInt adds a third String argument and
     * calls onRankEvent instead.
     */
    public void notifyTyped(int i, FavoriteAction list) {
        for (RankListener l : typeListeners) l.onRankChanged(i, list);
    }

    public void notifyTypedInt(int i, FavoriteAction list, String btn) {
        for (RankListener l : typeListeners) l.onRankEvent(i, list, btn);
    }

    /**
     * textListeners holds NoticeListener2 objects; the argument order is String first, then
     * FavoriteAction, the reverse of the RankListener methods above.
     */
    public void notifyText(String btn, FavoriteAction list) {
        for (NoticeListener2 l : textListeners) l.onNoticeChanged(btn, list);
    }

    public void notifyTextPair(String btn, FavoriteAction list, String btn1) {
        for (NoticeListener2 l : textListeners) l.onNoticeEvent(btn, list, btn1);
    }

    /**
     * rangeListeners holds ResultListener objects and is also walked by notifyRange.
     */
    public void notifyAction(CommentRecord response) {
        for (ResultListener l : rangeListeners) l.onResult(response);
    }

    public void notifyRange(int result, String str, String path) {
        for (ResultListener l : rangeListeners) l.onResultMessage(result, str, path);
    }

    /**
     * streamListeners holds ProgressListener objects and is shared with notifyRecord; the
     * ProgressListener2 objects in actionListeners are a separate list and are not reached here.
     */
    public void notifyBlob(CommentReplyRecord response) {
        for (ProgressListener l : streamListeners) l.onProgressChanged(response);
    }

    /**
     * Passes the five values through unchanged; nothing here ties current to total, so keeping
     * them consistent is up to the caller.
     */
    public void notifyRecord(int current, int total, int addedNumber, String message, String path) {
        for (ProgressListener l : streamListeners) l.onProgressDetail(current, total, addedNumber, message, path);
    }

    /**
     * tableListeners holds GridCallback objects; notifyGrid and notifyTable share the first three
     * int arguments and differ only in carrying a list or a String.
     */
    public void notifyGrid(int start, int requestId, int headerCount, List<CommentRecord> list) {
        for (GridCallback l : tableListeners) l.onGrid(start, requestId, headerCount, list);
    }

    public void notifyTable(int start, int requestId, int headerCount, String str) {
        for (GridCallback l : tableListeners) l.onGridText(start, requestId, headerCount, str);
    }

    /**
     * gridListeners holds QuadCallback objects; follows the same pattern as the GridCallback pair,
     * with an extra pageSize argument.
     */
    public void notifyGridList(int start, int pageSize, int requestId, int headerCount, List<CommentReplyRecord> list) {
        for (QuadCallback l : gridListeners) l.onQuadList(start, pageSize, requestId, headerCount, list);
    }

    public void notifyGridText(int start, int pageSize, int requestId, int headerCount, String str) {
        for (QuadCallback l : gridListeners) l.onQuadText(start, pageSize, requestId, headerCount, str);
    }

    /**
     * entryListeners holds ItemBatchListener objects; the list form takes a result int that the
     * String form lacks.
     */
    public void notifyEntryList(int filePosition, int index, int result, List<SelectableOption> list) {
        for (ItemBatchListener l : entryListeners) l.onItemsReceived(filePosition, index, result, list);
    }

    public void notifyEntry(int filePosition, int index, String response) {
        for (ItemBatchListener l : entryListeners) l.onTextReceived(filePosition, index, response);
    }

    /**
     * positionListeners holds PositionListener objects; the second int arrives as width in the
     * list form and as index in the String form.
     */
    public void notifyPositionList(int position, int width, List<MediaRecord> msgData) {
        for (PositionListener l : positionListeners) l.onPositionList(position, width, msgData);
    }

    public void notifyPosition(int position, int index, String msgData) {
        for (PositionListener l : positionListeners) l.onPositionText(position, index, msgData);
    }

    /**
     * labelListeners holds GroupListener objects and is shared with notifyLabel.
     */
    public void notifyLabelList(int position, int index, int type, List<SelectableOption> list) {
        for (GroupListener l : labelListeners) l.onGroupsLoaded(position, index, type, list);
    }

    public void notifyLabel(int position, int index, String response) {
        for (GroupListener l : labelListeners) l.onGroupMessage(position, index, response);
    }

    /**
     * keyValueListeners holds PairCallback objects; notifyPair, notifyPairAlt and notifyNamedInt
     * all walk it, calling onPairA, onPairB and onCount respectively.
     */
    public void notifyPair(String key, String value) {
        for (PairCallback k : keyValueListeners) k.onPairA(key, value);
    }

    public void notifyPairAlt(String key, String value) {
        for (PairCallback k : keyValueListeners) k.onPairB(key, value);
    }

    public void notifyNamedInt(String key, int value) {
        for (PairCallback k : keyValueListeners) k.onCount(key, value);
    }

    /**
     * Reaches ProfileListener objects through keyListeners, not the PairCallback list used by the
     * three methods above.
     */
    public void notifyKeyValue(String key, String value) {
        for (ProfileListener k : keyListeners) k.onProfileUpdated(key, value);
    }

    /**
     * Tests the object against each interface independently, so one call may add it to several
     * lists. For example, an object implementing UnitListener and ProgressListener2 goes into
     * dataListeners and actionListeners, and a second register call adds nothing because contains
     * finds it. A null argument matches no instanceof test and is ignored. contains compares with
     * equals, so two distinct objects that are equal count as one.
     */
    public void register(Object listener) {
        if (listener instanceof UnitListener && !dataListeners.contains(listener))
            dataListeners.add((UnitListener) listener);
        if (listener instanceof FlagEventListener && !sessionListeners.contains(listener))
            sessionListeners.add((FlagEventListener) listener);
        if (listener instanceof StateListener && !connectionListeners.contains(listener))
            connectionListeners.add((StateListener) listener);
        if (listener instanceof IndexListener && !statusListeners.contains(listener))
            statusListeners.add((IndexListener) listener);
        if (listener instanceof RankListener && !typeListeners.contains(listener))
            typeListeners.add((RankListener) listener);
        if (listener instanceof NoticeListener2 && !textListeners.contains(listener))
            textListeners.add((NoticeListener2) listener);
        if (listener instanceof ResultListener && !rangeListeners.contains(listener))
            rangeListeners.add((ResultListener) listener);
        if (listener instanceof GridCallback && !tableListeners.contains(listener))
            tableListeners.add((GridCallback) listener);
        if (listener instanceof ProgressListener && !streamListeners.contains(listener))
            streamListeners.add((ProgressListener) listener);
        if (listener instanceof QuadCallback && !gridListeners.contains(listener))
            gridListeners.add((QuadCallback) listener);
        if (listener instanceof EmptyListener2 && !configListeners.contains(listener))
            configListeners.add((EmptyListener2) listener);
        if (listener instanceof ValueListener && !indexListeners.contains(listener))
            indexListeners.add((ValueListener) listener);
        if (listener instanceof MallView && !queryListeners.contains(listener))
            queryListeners.add((MallView) listener);
        if (listener instanceof MarkerListener4 && !sampleListeners.contains(listener))
            sampleListeners.add((MarkerListener4) listener);
        if (listener instanceof MarkerListener2 && !reportListeners.contains(listener))
            reportListeners.add((MarkerListener2) listener);
        if (listener instanceof ItemBatchListener && !entryListeners.contains(listener))
            entryListeners.add((ItemBatchListener) listener);
        if (listener instanceof GroupListener && !labelListeners.contains(listener))
            labelListeners.add((GroupListener) listener);
        if (listener instanceof ItemListener2 && !signalListeners.contains(listener))
            signalListeners.add((ItemListener2) listener);

        if (listener instanceof HolderListener && !reportHandlers.contains(listener))
            reportHandlers.add((HolderListener) listener);
        if (listener instanceof ProgressListener2 && !actionListeners.contains(listener))
            actionListeners.add((ProgressListener2) listener);
        if (listener instanceof PairCallback && !keyValueListeners.contains(listener))
            keyValueListeners.add((PairCallback) listener);
        if (listener instanceof ProfileListener && !keyListeners.contains(listener))
            keyListeners.add((ProfileListener) listener);
        // A new listener interface needs its own list, a branch here and a matching branch in
        // unregister; otherwise objects of that type are skipped without error.
        if (listener instanceof PositionListener && !positionListeners.contains(listener))
            positionListeners.add((PositionListener) listener);
    }

    /**
     * Mirrors register by removing the object from each list whose interface it implements.
     * List.remove drops the first equal element, which register keeps unique, and does nothing for
     * an object that was never registered. Calling register or unregister from inside a callback
     * changes the list being iterated, which ArrayList's iterator reports as
     * ConcurrentModificationException.
     */
    public void unregister(Object listener) {
        if (listener instanceof UnitListener)
            dataListeners.remove(listener);
        if (listener instanceof FlagEventListener)
            sessionListeners.remove(listener);
        if (listener instanceof StateListener)
            connectionListeners.remove(listener);
        if (listener instanceof IndexListener)
            statusListeners.remove(listener);
        if (listener instanceof RankListener)
            typeListeners.remove(listener);
        if (listener instanceof NoticeListener2)
            textListeners.remove(listener);
        if (listener instanceof ResultListener)
            rangeListeners.remove(listener);
        if (listener instanceof GridCallback)
            tableListeners.remove(listener);
        if (listener instanceof ProgressListener)
            streamListeners.remove(listener);
        if (listener instanceof QuadCallback)
            gridListeners.remove(listener);
        if (listener instanceof EmptyListener2)
            configListeners.remove(listener);
        if (listener instanceof ValueListener)
            indexListeners.remove(listener);
        if (listener instanceof MallView)
            queryListeners.remove(listener);
        if (listener instanceof MarkerListener4)
            sampleListeners.remove(listener);
        if (listener instanceof MarkerListener2)
            reportListeners.remove(listener);
        if (listener instanceof ItemBatchListener)
            entryListeners.remove(listener);
        if (listener instanceof GroupListener)
            labelListeners.remove(listener);
        if (listener instanceof ItemListener2)
            signalListeners.remove(listener);

        if (listener instanceof HolderListener)
            reportHandlers.remove(listener);
        if (listener instanceof ProgressListener2)
            actionListeners.remove(listener);
        if (listener instanceof PairCallback)
            keyValueListeners.remove(listener);
        if (listener instanceof ProfileListener)
            keyListeners.remove(listener);
        if (listener instanceof PositionListener)
            positionListeners.remove(listener);
    }
}

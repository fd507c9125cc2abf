/*
 * Keeps one shared registry of listener lists, one list per listener interface, and passes each
 * notification to every listener in the matching list. Callers hand any object to addListener or
 * register, and it is placed in every list whose interface it implements unless an equal entry is
 * already there. Each notify method walks exactly one list and calls one callback method, passing
 * its arguments through unchanged and with the same references. removeListener or unregister takes
 * the object out of every list it belongs to. All lists are plain ArrayLists except payListeners,
 * which is copy-on-write.
 */
package app.listener;

import account.AdMediaResource;
import account.Announcement;
import account.ChannelInfo;
import account.StreamStatus;
import account.TimeRange;
import app.net.task.MessageType;
import app.stream.OverlayItem;
import com.hm.live.greendao.ThirdStream;
import com.hm.live.mode.FeedbackInfo;
import livelog.RoomInfo;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher2 {

    /**
     * Set by getInstance on its first call and never reset, so every registration and notification
     * made through getInstance uses the lists of this one object.
     */
    private static EventDispatcher2 instance;

    /**
     * Routing is by element type only: addListener puts an object into this list exactly when it
     * is an instance of TagListener, and the same rule holds for every list below. The notify
     * methods walk these ArrayLists with for-each. A callback that adds or removes a listener of
     * the list it is being notified from makes that loop throw ConcurrentModificationException, so
     * registration changes must happen outside a notification.
     */
    private List<TagListener> pageListeners = new ArrayList<>();
    private List<MarkerCallbackD> liveListeners = new ArrayList<>();
    private List<PlaceholderListener2> roomListeners = new ArrayList<>();
    private List<GiftListener> giftListeners = new ArrayList<>();
    private List<ChatListener> chatListeners = new ArrayList<>();
    private List<EmptyMarkerListener> userListeners = new ArrayList<>();
    private List<ReservedListener> rankListeners = new ArrayList<>();
    private List<MarkerListener5> bannerListeners = new ArrayList<>();

    private List<MarkerCallbackB> videoListeners = new ArrayList<>();
    private List<MarkerListener3> audioListeners = new ArrayList<>();
    private List<EmptyEventListener> tagListeners = new ArrayList<>();

    private List<FollowListener> followListeners = new ArrayList<>();
    private List<ShareListener> shareListeners = new ArrayList<>();
    private List<NullListener> loginListeners = new ArrayList<>();
    /**
     * Each add or remove on a copy-on-write list copies the backing array. notifyTagsUpdated walks
     * the snapshot taken when its loop starts, so listeners added or removed during that loop
     * neither break it nor change who is called in that round.
     */
    private List<RecordsListener> payListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    private List<NoticeListener> noticeListeners = new ArrayList<>();
    private List<MarkerCallbackA> settingListeners = new ArrayList<>();
    private List<ThirdStreamListener> streamListeners = new ArrayList<>();

    private List<SearchListener> searchListeners = new ArrayList<>();
    private List<PlaceholderListener3> reportListeners = new ArrayList<>();
    private List<WxListener> deviceListeners = new ArrayList<>();
    private List<SegmentListener> micListeners = new ArrayList<>();
    private List<TextCallback> ticketListeners = new ArrayList<>();

    private List<ItemListener> pollListeners = new ArrayList<>();
    private List<ScoreListener> sceneListeners = new ArrayList<>();
    private List<StringListListener2> effectListeners = new ArrayList<>();

    private List<ShareResultListener> contactListeners = new ArrayList<>();
    private List<MemberListListener> messageListeners = new ArrayList<>();

    private List<TextListener5> phoneListeners = new ArrayList<>();
    private List<InfoListener> protocolListeners = new ArrayList<>();
    private List<CodeListener> mailListeners = new ArrayList<>();
    private List<ItemListListener2> historyListeners = new ArrayList<>();

    private List<TextListener4> inviteListeners = new ArrayList<>();
    private List<FeedbackListener> feedbackListeners = new ArrayList<>();
    private List<FeedbackListener2> sessionListeners = new ArrayList<>();
    private List<FetchListener> ratingListeners = new ArrayList<>();

    private List<DeviceListener2> networkListeners = new ArrayList<>();

    private List<KeyValueListener> eventListeners = new ArrayList<>();

    /**
     * Creates the instance lazily on the first call. Because the method is synchronized, two
     * threads making that first call at once still end up with one object; later calls take the
     * lock and only read the field.
     */
    public static synchronized EventDispatcher2 getInstance() {
        if(instance == null) {
            instance = new EventDispatcher2();
        }
        return instance;
    }


    /**
     * phoneListeners gets three separate callbacks for the same String: onTextFail here,
     * onTextDone from notifyPhoneSecond and onTextAck from notifyPhoneThird. With no TextListener5
     * registered the loop does nothing.
     */
    public void notifyPhoneFirst(String letter){
        // As in every notify method, listeners run synchronously on the caller's thread in the
        // order they were added. If one throws, the exception leaves the loop and the listeners
        // after it are skipped.
        for(TextListener5 listener : phoneListeners) {
            listener.onTextFail(letter);
        }
    }
    public void notifyPhoneSecond(String letter){
        for(TextListener5 listener : phoneListeners) {
            listener.onTextDone(letter);
        }
    }
    /**
     * Calls onThirdStreamsAdded. notifyRoomUrlsLoaded, on the same list, calls
     * onThirdStreamsRemoved instead.
     */
    public void notifyPushUrlsLoaded(List<ThirdStream> items){
        for(ThirdStreamListener listener : streamListeners) {
            listener.onThirdStreamsAdded(items);
        }
    }
    public void notifyPhoneThird(String letter){
        for(TextListener5 listener : phoneListeners) {
            listener.onTextAck(letter);
        }
    }

    /**
     * The MessageType and socket name go unchanged to onDeviceEvent. The dispatcher inspects
     * neither value, so a null reaches listeners as is.
     */
    public void notifySessionChanged(MessageType type, String socketName){
        for(DeviceListener2 listener : networkListeners) {
            listener.onDeviceEvent(type,socketName);
        }
    }
    /**
     * This is the only notify method that walks inviteListeners.
     */
    public void notifyInviteSent(String name){
        for(TextListener4 listener : inviteListeners) {
            listener.onTextChanged(name);
        }
    }
    /**
     * contactListeners has two callbacks. This one sends the TimeRange with msgId to
     * onTimeRangeResult, while notifyMessageRead sends the TimeRange alone to onTimeRange.
     */
    public void notifyMessageReceived(TimeRange notice, String msgId){
        for(ShareResultListener listener : contactListeners) {
            listener.onTimeRangeResult(notice,msgId);
        }
    }
    public void notifyMessageRead(TimeRange notice){
        for(ShareResultListener listener : contactListeners) {
            listener.onTimeRange(notice);
        }
    }
    /**
     * The four notifyHistory methods all walk eventListeners and differ only in the callback they
     * call: onKeyCount with an int here, onKeyValue and onKeyPair with a JSON string, and onKey
     * with the key alone. notifyHistoryUpdated and notifyHistoryChanged take identical arguments,
     * so the callback that runs depends only on which method the caller picks.
     */
    public void notifyHistoryAdded(String key,int size){
        for(KeyValueListener listener : eventListeners) {
            listener.onKeyCount(key,size);
        }
    }
    public void notifyHistoryUpdated(String key,String json){
        for(KeyValueListener listener : eventListeners) {
            listener.onKeyValue(key,json);
        }
    }
    public void notifyHistoryChanged(String key,String json){
        for(KeyValueListener listener : eventListeners) {
            listener.onKeyPair(key,json);
        }
    }
    public void notifyHistoryRemoved(String key){
        for(KeyValueListener listener : eventListeners) {
            listener.onKey(key);
        }
    }
        /**
         * The RoomInfo goes to onRoomAdded of each WxListener. notifyNetworkClosed walks the same
         * list and calls onRoomRemoved.
         */
        public void notifyNetworkOpened(RoomInfo room) {
        for(WxListener listener : deviceListeners) {
            listener.onRoomAdded(room);
        }
    }
    public void notifyNetworkClosed(RoomInfo room) {
        for(WxListener listener : deviceListeners) {
            listener.onRoomRemoved(room);
        }
    }

    /**
     * Tests every interface on its own rather than stopping at the first match, so an object
     * implementing several listener interfaces leaves all of their lists in one call. List.remove
     * matches by equals and drops the first equal entry, which is enough because addListener never
     * stores duplicates. Null, or an object implementing none of the interfaces, fails every
     * instanceof test and changes nothing; removing something never added is also a no-op.
     */
    public void removeListener(Object listener) {
        if(listener instanceof TagListener) {
            pageListeners.remove(listener);
        }
        if(listener instanceof MarkerCallbackD) {
            liveListeners.remove(listener);
        }
        if(listener instanceof PlaceholderListener2) {
            roomListeners.remove(listener);
        }
        if(listener instanceof GiftListener) {
            giftListeners.remove(listener);
        }
        if(listener instanceof ChatListener) {
            chatListeners.remove(listener);
        }
        if(listener instanceof EmptyMarkerListener) {
            userListeners.remove(listener);
        }
        if(listener instanceof ReservedListener) {
            rankListeners.remove(listener);
        }
        if(listener instanceof MarkerListener5) {
            bannerListeners.remove(listener);
        }

        if(listener instanceof MarkerCallbackB) {
            videoListeners.remove(listener);
        }
        if(listener instanceof MarkerListener3) {
            audioListeners.remove(listener);
        }
        if(listener instanceof EmptyEventListener) {
            tagListeners.remove(listener);
        }

        if(listener instanceof FollowListener) {
            followListeners.remove(listener);
        }
        if(listener instanceof NullListener) {
            loginListeners.remove(listener);
        }
        if(listener instanceof ShareListener) {
            shareListeners.remove(listener);
        }
        // A listener removed here may still be called by a notifyTagsUpdated loop already in
        // progress, since that loop walks the earlier snapshot.
        if(listener instanceof RecordsListener) {
            payListeners.remove(listener);
        }
        if(listener instanceof MarkerCallbackA) {
            settingListeners.remove(listener);
        }
        if(listener instanceof ThirdStreamListener) {
            streamListeners.remove(listener);
        }
        if(listener instanceof NoticeListener) {
            noticeListeners.remove(listener);
        }

        if(listener instanceof PlaceholderListener3) {
            reportListeners.remove(listener);
        }
        if(listener instanceof SearchListener) {
            searchListeners.remove(listener);
        }

        if(listener instanceof WxListener) {
            deviceListeners.remove(listener);
        }
        if(listener instanceof SegmentListener) {
            micListeners.remove(listener);
        }
        if(listener instanceof TextCallback) {
            ticketListeners.remove(listener);
        }

        if(listener instanceof ItemListener) {
            pollListeners.remove(listener);
        }
        if(listener instanceof ScoreListener) {
            sceneListeners.remove(listener);
        }
        if(listener instanceof StringListListener2) {
            effectListeners.remove(listener);
        }

        if(listener instanceof ShareResultListener) {
            contactListeners.remove(listener);
        }
        if(listener instanceof MemberListListener) {
            messageListeners.remove(listener);
        }

        if(listener instanceof TextListener5) {
            phoneListeners.remove(listener);
        }
        if(listener instanceof InfoListener) {
            protocolListeners.remove(listener);
        }
        if(listener instanceof CodeListener) {
            mailListeners.remove(listener);
        }
        if(listener instanceof ItemListListener2) {
            historyListeners.remove(listener);
        }

        if(listener instanceof TextListener4) {
            inviteListeners.remove(listener);
        }
        if(listener instanceof FeedbackListener) {
            feedbackListeners.remove(listener);
        }
        if(listener instanceof FeedbackListener2) {
            sessionListeners.remove(listener);
        }
        if(listener instanceof FetchListener) {
            ratingListeners.remove(listener);
        }

        if(listener instanceof DeviceListener2) {
            networkListeners.remove(listener);
        }
        if(listener instanceof KeyValueListener) {
            eventListeners.remove(listener);
        }
    }

    /**
     * Like removeListener, tests each interface on its own, so one object can join several lists.
     * For example, an object implementing both GiftListener and ChatListener goes into
     * giftListeners and chatListeners. The contains check uses equals, so registering the same
     * object twice leaves the list unchanged and the listener is still called once per
     * notification. Null and objects implementing none of the interfaces are ignored, and each
     * cast follows a passed instanceof test, so it cannot fail.
     */
    public void addListener(Object listener) {
        if(listener instanceof TagListener) {
            if(!pageListeners.contains(listener)) {
                pageListeners.add((TagListener)listener);
            }
        }

        if(listener instanceof MarkerCallbackD) {
            if(!liveListeners.contains(listener)) {
                liveListeners.add((MarkerCallbackD)listener);
            }
        }
        if(listener instanceof PlaceholderListener2) {
            if(!roomListeners.contains(listener)) {
                roomListeners.add((PlaceholderListener2)listener);
            }
        }
        if(listener instanceof GiftListener) {
            if(!giftListeners.contains(listener)) {
                giftListeners.add((GiftListener)listener);
            }
        }
        if(listener instanceof ChatListener) {
            if(!chatListeners.contains(listener)) {
                chatListeners.add((ChatListener)listener);
            }
        }
        if(listener instanceof EmptyMarkerListener) {
            if(!userListeners.contains(listener)) {
                userListeners.add((EmptyMarkerListener)listener);
            }
        }
        if(listener instanceof ReservedListener) {
            if(!rankListeners.contains(listener)) {
                rankListeners.add((ReservedListener)listener);
            }
        }
        if(listener instanceof MarkerListener5) {
            if(!bannerListeners.contains(listener)) {
                bannerListeners.add((MarkerListener5)listener);
            }
        }

        if(listener instanceof MarkerCallbackB) {
            if(!videoListeners.contains(listener)) {
                videoListeners.add((MarkerCallbackB)listener);
            }
        }
        if(listener instanceof MarkerListener3) {
            if(!audioListeners.contains(listener)) {
                audioListeners.add((MarkerListener3)listener);
            }
        }
        if(listener instanceof EmptyEventListener) {
            if(!tagListeners.contains(listener)) {
                tagListeners.add((EmptyEventListener)listener);
            }
        }

        if(listener instanceof FollowListener) {
            if(!followListeners.contains(listener)) {
                followListeners.add((FollowListener)listener);
            }
        }
        if(listener instanceof NullListener) {
            if(!loginListeners.contains(listener)) {
                loginListeners.add((NullListener)listener);
            }
        }
        if(listener instanceof ShareListener) {
            if(!shareListeners.contains(listener)) {
                shareListeners.add((ShareListener)listener);
            }
        }
        if(listener instanceof RecordsListener) {
            if(!payListeners.contains(listener)) {
                payListeners.add((RecordsListener)listener);
            }
        }
        if(listener instanceof MarkerCallbackA) {
            if(!settingListeners.contains(listener)) {
                settingListeners.add((MarkerCallbackA)listener);
            }
        }
        if(listener instanceof ThirdStreamListener) {
            if(!streamListeners.contains(listener)) {
                streamListeners.add((ThirdStreamListener)listener);
            }
        }
        if(listener instanceof NoticeListener) {
            if(!noticeListeners.contains(listener)) {
                noticeListeners.add((NoticeListener)listener);
            }
        }

        if(listener instanceof PlaceholderListener3) {
            if(!reportListeners.contains(listener)) {
                reportListeners.add((PlaceholderListener3)listener);
            }
        }
        if(listener instanceof SearchListener) {
            if(!searchListeners.contains(listener)) {
                searchListeners.add((SearchListener)listener);
            }
        }

        if(listener instanceof WxListener) {
            if(!deviceListeners.contains(listener)) {
                deviceListeners.add((WxListener)listener);
            }
        }
        if(listener instanceof SegmentListener) {
            if(!micListeners.contains(listener)) {
                micListeners.add((SegmentListener)listener);
            }
        }
        if(listener instanceof TextCallback) {
            if(!ticketListeners.contains(listener)) {
                ticketListeners.add((TextCallback)listener);
            }
        }

        if(listener instanceof ItemListener) {
            if(!pollListeners.contains(listener)) {
                pollListeners.add((ItemListener)listener);
            }
        }
        if(listener instanceof ScoreListener) {
            if(!sceneListeners.contains(listener)) {
                sceneListeners.add((ScoreListener)listener);
            }
        }
        if(listener instanceof StringListListener2) {
            if(!effectListeners.contains(listener)) {
                effectListeners.add((StringListListener2)listener);
            }
        }

        if(listener instanceof ShareResultListener) {
            if(!contactListeners.contains(listener)) {
                contactListeners.add((ShareResultListener)listener);
            }
        }
        if(listener instanceof MemberListListener) {
            if(!messageListeners.contains(listener)) {
                messageListeners.add((MemberListListener)listener);
            }
        }

        if(listener instanceof TextListener5) {
            if(!phoneListeners.contains(listener)) {
                phoneListeners.add((TextListener5)listener);
            }
        }
        if(listener instanceof InfoListener) {
            if(!protocolListeners.contains(listener)) {
                protocolListeners.add((InfoListener)listener);
            }
        }
        if(listener instanceof CodeListener) {
            if(!mailListeners.contains(listener)) {
                mailListeners.add((CodeListener)listener);
            }
        }
        if(listener instanceof ItemListListener2) {
            if(!historyListeners.contains(listener)) {
                historyListeners.add((ItemListListener2)listener);
            }
        }

        if(listener instanceof TextListener4) {
            if(!inviteListeners.contains(listener)) {
                inviteListeners.add((TextListener4)listener);
            }
        }
        if(listener instanceof FeedbackListener) {
            if(!feedbackListeners.contains(listener)) {
                feedbackListeners.add((FeedbackListener)listener);
            }
        }
        if(listener instanceof FeedbackListener2) {
            if(!sessionListeners.contains(listener)) {
                sessionListeners.add((FeedbackListener2)listener);
            }
        }
        if(listener instanceof FetchListener) {
            if(!ratingListeners.contains(listener)) {
                ratingListeners.add((FetchListener)listener);
            }
        }

        if(listener instanceof DeviceListener2) {
            if(!networkListeners.contains(listener)) {
                networkListeners.add((DeviceListener2)listener);
            }
        }
        if(listener instanceof KeyValueListener) {
            if(!eventListeners.contains(listener)) {
                eventListeners.add((KeyValueListener)listener);
            }
        }
    }




    /**
     * pollListeners has two callbacks: onItemPair with the name and JSON string here, and onItem
     * with a ChannelInfo from notifyAddChannelSuccess.
     */
    public void notifyAddChannelFailed(String name, String json){

        for(ItemListener listener : pollListeners) {
            listener.onItemPair(name,json);
        }
    }
    public void notifyAddChannelSuccess(ChannelInfo untilUp){

        for(ItemListener listener : pollListeners) {
            listener.onItem(untilUp);
        }
    }






    /**
     * feedbackListeners gets onFeedbackReplied with the FeedbackInfo plus a JSON string here, and
     * onFeedbackSubmitted with the FeedbackInfo alone from notifyFeedbackReceived.
     */
    public void notifyFeedbackSubmitted(FeedbackInfo href, String json){

        for(FeedbackListener listener : feedbackListeners) {
            listener.onFeedbackReplied(href,json);
        }
    }
    public void notifyFeedbackReceived(FeedbackInfo innerImage){

        for(FeedbackListener listener : feedbackListeners) {
            listener.onFeedbackSubmitted(innerImage);
        }
    }




    /**
     * The same List instance goes to every FetchListener in turn, so a listener that modifies it
     * changes what later listeners see.
     */
    public void notifyRatingsLoaded(List<AdMediaResource> items){

        for(FetchListener listener : ratingListeners) {
            listener.onItemsFetched(items);
        }
    }

    /**
     * ticketListeners receives onTextPair2 with both strings here and onText with the name alone
     * from notifyDelChannelSuccess.
     */
    public void notifyDelChannelFailed(String name, String json){

        for(TextCallback listener : ticketListeners) {
            listener.onTextPair2(name, json);
        }
    }
    public void notifyDelChannelSuccess(String name){

        for(TextCallback listener : ticketListeners) {
            listener.onText(name );
        }
    }

    /**
     * effectListeners is notified through onStringListChanged with the list plus one tag here, and
     * through onStringListReplaced with the list alone from notifyTagsLoaded.
     */
    public void notifyTagsAdded(List<String> tags, String tag) {
        for(StringListListener2 listener : effectListeners) {
            listener.onStringListChanged(tags,tag);
        }
    }
    public void notifyTagsLoaded(List<String> tags) {
        for(StringListListener2 listener : effectListeners) {
            listener.onStringListReplaced(tags);
        }
    }

    /**
     * account.OverlayItem is written out in full because the simple name OverlayItem in this file
     * is the imported app.stream.OverlayItem used by notifyTagsUpdated. They are different types,
     * so a list of one cannot be passed where the other is expected.
     */
    public void notifyPollsLoaded(List<account.OverlayItem> items) {
        for(ItemListListener2 listener : historyListeners) {
            listener.onItemsLoaded(items);
        }
    }
    /**
     * micListeners receives count and occupied unchanged in both channel-list methods. This one
     * adds a JSON string through onSegmentLoaded, and notifyChannelListLoaded adds a ChannelInfo
     * list through onSegmentListLoaded. No range check is made, so zero or negative values pass
     * straight through.
     */
    public void notifyChannelListFailed(int count, int occupied, String json){
        for(SegmentListener listener : micListeners) {
            listener.onSegmentLoaded(count,occupied,json);
        }
    }
    public void notifyChannelListLoaded(int count, int occupied, List<ChannelInfo> items){
        for(SegmentListener listener : micListeners) {
            listener.onSegmentListLoaded(count,occupied,items);
        }
    }
    /**
     * This follows the same count, occupied and payload pattern on sessionListeners:
     * onFeedbackNamed takes the JSON string here, and onFeedbacksLoaded takes a FeedbackInfo list
     * from notifyPollsChanged.
     */
    public void notifyPollUpdated(int count, int occupied, String json){

        for(FeedbackListener2 listener : sessionListeners) {
            listener.onFeedbackNamed(count,occupied,json);
        }
    }
    public void notifyPollsChanged(int count, int occupied, List<FeedbackInfo> items){

        for(FeedbackListener2 listener : sessionListeners) {
            listener.onFeedbacksLoaded(count,occupied,items);
        }
    }
    /**
     * messageListeners receives a single string through onMemberError here and a StreamStatus list
     * through onMembersLoaded from notifyDevicesLoaded.
     */
    public void notifyDeviceSelected(String name){

        for(MemberListListener listener : messageListeners) {
            listener.onMemberError(name);
        }
    }
    public void notifyDevicesLoaded(List<StreamStatus> items){

        for(MemberListListener listener : messageListeners) {
            listener.onMembersLoaded(items);
        }
    }
    /**
     * protocolListeners gets the string through onInfoReceived here and an Announcement through
     * onAnnouncementLoaded from notifyContactChanged.
     */
    public void notifyContactSelected(String letter){

        for(InfoListener listener : protocolListeners) {
            listener.onInfoReceived(letter);
        }
    }
    public void notifyContactChanged(Announcement content){

        for(InfoListener listener : protocolListeners) {
            listener.onAnnouncementLoaded(content);
        }
    }
    /**
     * The items go to the RecordsListener entries in payListeners and are typed as
     * app.stream.OverlayItem. The application's thread sends them while screens register on the
     * main thread, so that list is copy-on-write.
     */
    public void notifyTagsUpdated(List<OverlayItem> items){

        for(RecordsListener listener : payListeners) {
            listener.onRecordsLoaded(items);
        }
    }
    /**
     * mailListeners gets onCodeReceived for a string here and onAnnouncementReceived for an
     * Announcement from notifyMicChanged, the same shape as the protocolListeners pair.
     */
    public void notifyMicSelected(String text){

        for(CodeListener listener : mailListeners) {
            listener.onCodeReceived(text);
        }
    }
    public void notifyMicChanged(Announcement content){

        for(CodeListener listener : mailListeners) {
            listener.onAnnouncementReceived(content);
        }
    }
    /**
     * The argument type matches notifyPushUrlsLoaded, so the compiler cannot catch a call to the
     * wrong one.
     */
    public void notifyRoomUrlsLoaded(List<ThirdStream> items){

        for(ThirdStreamListener listener : streamListeners) {
            listener.onThirdStreamsRemoved(items);
        }
    }
    /**
     * sceneListeners follows the count, occupied and payload pattern: onScoreChanged with a JSON
     * string here, and onTimeRangesLoaded with a TimeRange list from notifySceneChanged.
     */
    public void notifySceneUpdated(int count, int occupied, String json){

        for(ScoreListener listener : sceneListeners) {
            listener.onScoreChanged(count,occupied,json);
        }
    }
    public void notifySceneChanged(int count, int occupied, List<TimeRange> items){

        for(ScoreListener listener : sceneListeners) {
            listener.onTimeRangesLoaded(count,occupied,items);
        }
    }

    /**
     * Alias for addListener, with the same per-interface placement and duplicate check.
     */
    public void register(Object listener) {
        addListener(listener);
    }

    /**
     * Alias for removeListener, so register may be paired with either unregister or
     * removeListener.
     */
    public void unregister(Object listener) {
        removeListener(listener);
    }
}

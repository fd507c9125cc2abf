/*
 * Keeps one shared registry of listener objects and fans events out to them. Callers get the
 * single instance from getInstance, pass any object to registerListener, which files it into every
 * typed list whose interface it implements, and later pass the same object to unregisterListener
 * to take it out of those lists. Each notify method walks one list in registration order and calls
 * the matching callback synchronously on the caller's thread. A listener therefore only hears
 * events sent after it was registered and before it was unregistered.
 */
package app.event;

import admodel.AdInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import app.listener.AccountListener;
import app.listener.BannerListener;
import app.listener.BillingListener;
import app.listener.BulletListener;
import app.listener.ChannelListener;
import app.listener.ChatListener;
import app.listener.DanmuListener;
import app.listener.DownloadListener;
import app.listener.FollowListener;
import app.listener.GiftListener;
import app.listener.LoginListener;
import app.listener.MicListener;
import app.listener.NetworkStateListener;
import app.listener.NoticeListener;
import app.listener.PlayerListener;
import app.listener.ProfileListener;
import app.listener.RankListener;
import app.listener.ReportListener;
import app.listener.RoomStateListener;
import app.listener.ScheduleListener;
import app.listener.SeatListener;
import app.listener.SessionListener;
import app.listener.SignalListener;
import app.listener.StatusListener;
import app.listener.TagListener;
import app.listener.VolumeListener;

public class EventDispatcher {

    /**
     * Created lazily by getInstance and then shared by every caller for the life of the process.
     */
    private static EventDispatcher instance;

    /**
     * Room listeners are reached by notifyRoomId and notifyUserList; each list keeps registration
     * order, which is the order callbacks run in.
     */
    private List<RoomListener> roomListeners = new ArrayList<>();

    /**
     * Filled from registerListener and walked by notifyAction.
     */
    private List<ActionListener> actionListeners = new ArrayList<>();

    /**
     * Walked by both notifyStreamEvent and notifyStreamEventWithData, so a stream listener gets
     * both kinds of stream callback.
     */
    private List<StreamListener> streamListeners = new ArrayList<>();

    /**
     * Walked by notifyPushStarted and notifyPushFailed.
     */
    private List<PushListener> pushListeners = new ArrayList<>();

    private List<SessionListener> sessionListeners = new ArrayList<>();

    private List<PlayerListener> playerListeners = new ArrayList<>();

    private List<ChannelListener> channelListeners = new ArrayList<>();

    private List<ChatListener> chatListeners = new ArrayList<>();

    private List<GiftListener> giftListeners = new ArrayList<>();

    private List<RankListener> rankListeners = new ArrayList<>();

    private List<RoomStateListener> roomStateListeners = new ArrayList<>();

    private List<NetworkStateListener> networkListeners = new ArrayList<>();

    private List<LoginListener> loginListeners = new ArrayList<>();

    private List<AccountListener> accountListeners = new ArrayList<>();

    private List<BannerListener> bannerListeners = new ArrayList<>();

    private List<NoticeListener> noticeListeners = new ArrayList<>();

    private List<MicListener> micListeners = new ArrayList<>();

    private List<SeatListener> seatListeners = new ArrayList<>();

    private List<DanmuListener> danmuListeners = new ArrayList<>();

    private List<FollowListener> followListeners = new ArrayList<>();

    private List<TagListener> tagListeners = new ArrayList<>();

    private List<BulletListener> bulletListeners = new ArrayList<>();

    private List<SignalListener> signalListeners = new ArrayList<>();

    private List<VolumeListener> volumeListeners = new ArrayList<>();

    private List<ReportListener> reportListeners = new ArrayList<>();

    private List<StatusListener> statusListeners = new ArrayList<>();

    private List<BillingListener> billingListeners = new ArrayList<>();

    private List<ProfileListener> profileListeners = new ArrayList<>();

    private List<DownloadListener> downloadListeners = new ArrayList<>();

    private List<ScheduleListener> scheduleListeners = new ArrayList<>();


    /**
     * Synchronized so two threads asking at the same time cannot each build their own instance;
     * the check inside the lock creates it only on the first call.
     */
    public static synchronized EventDispatcher getInstance() {
        if (instance == null)
            instance = new EventDispatcher();
        return instance;
    }

    /**
     * Accepts any object so one call can subscribe a class that implements several listener
     * interfaces; the object is added to every list it matches, and an object that matches none,
     * or null, is silently ignored because instanceof is false for it.
     */
    public void registerListener(Object listener) {
        // These checks are independent ifs, not else-ifs, on purpose: an object implementing both
        // RoomListener and PushListener must land in both lists, and an else chain would stop at
        // the first match.
        if (listener instanceof RoomListener) {
            // The contains check, which compares with equals, keeps a listener from being added
            // twice, so calling registerListener again with the same object does not make it
            // receive each event twice.
            if (!roomListeners.contains(listener)) {
                roomListeners.add((RoomListener)listener);
            }
        }
        if (listener instanceof ActionListener) {
            if (!actionListeners.contains(listener)) {
                actionListeners.add((ActionListener)listener);
            }
        }
        if (listener instanceof StreamListener) {
            if (!streamListeners.contains(listener)) {
                streamListeners.add((StreamListener) listener);
            }
        }
        if (listener instanceof PushListener) {
            if (!pushListeners.contains(listener)) {
                pushListeners.add((PushListener) listener);
            }
        }
        if (listener instanceof SessionListener) {
            if (!sessionListeners.contains(listener)) {
                sessionListeners.add((SessionListener) listener);
            }
        }
        if (listener instanceof PlayerListener) {
            if (!playerListeners.contains(listener)) {
                playerListeners.add((PlayerListener) listener);
            }
        }
        if (listener instanceof ChannelListener) {
            if (!channelListeners.contains(listener)) {
                channelListeners.add((ChannelListener) listener);
            }
        }
        if (listener instanceof ChatListener) {
            if (!chatListeners.contains(listener)) {
                chatListeners.add((ChatListener)listener);
            }
        }

        if (listener instanceof GiftListener) {
            if (!giftListeners.contains(listener)) {
                giftListeners.add((GiftListener)listener);
            }
        }

        if (listener instanceof RankListener) {
            if (!rankListeners.contains(listener)) {
                rankListeners.add((RankListener)listener);
            }
        }

        if (listener instanceof RoomStateListener) {
            if (!roomStateListeners.contains(listener)) {
                roomStateListeners.add((RoomStateListener)listener);
            }
        }

        if (listener instanceof NetworkStateListener) {
            if (!networkListeners.contains(listener)) {
                networkListeners.add((NetworkStateListener)listener);
            }
        }

        if (listener instanceof LoginListener) {
            if (!loginListeners.contains(listener)) {
                loginListeners.add((LoginListener)listener);
            }
        }

        if (listener instanceof AccountListener) {
            if (!accountListeners.contains(listener)) {
                accountListeners.add((AccountListener)listener);
            }
        }

        if (listener instanceof BannerListener) {
            if (!bannerListeners.contains(listener)) {
                bannerListeners.add((BannerListener)listener);
            }
        }

        if (listener instanceof NoticeListener) {
            if (!noticeListeners.contains(listener)) {
                noticeListeners.add((NoticeListener)listener);
            }
        }

        if (listener instanceof MicListener) {
            if (!micListeners.contains(listener)) {
                micListeners.add((MicListener)listener);
            }
        }
         // Same pattern as every block above: type test, duplicate check, then a cast that cannot
         // fail because the instanceof test just passed.
         if (listener instanceof  SeatListener) {
            if (!seatListeners.contains(listener)) {
                seatListeners.add((SeatListener)listener);
            }
        }
        if (listener instanceof DanmuListener) {
            if (!danmuListeners.contains(listener)) {
                danmuListeners.add((DanmuListener)listener);
            }
        }
        if (listener instanceof  FollowListener) {
            if (!followListeners.contains(listener)) {
                followListeners.add((FollowListener)listener);
            }
        }
        if (listener instanceof TagListener) {
            if (!tagListeners.contains(listener)) {
                tagListeners.add((TagListener)listener);
            }
        }

        if (listener instanceof BulletListener) {
            if (!bulletListeners.contains(listener)) {
                bulletListeners.add((BulletListener)listener);
            }
        }
        if (listener instanceof SignalListener) {
            if (!signalListeners.contains(listener)) {
                signalListeners.add((SignalListener)listener);
            }
        }
        if (listener instanceof VolumeListener) {
            if (!volumeListeners.contains(listener)) {
                volumeListeners.add((VolumeListener)listener);
            }
        }
        if (listener instanceof  ReportListener) {
            if (!reportListeners.contains(listener)) {
                reportListeners.add((ReportListener)listener);
            }
        }

        if (listener instanceof  StatusListener) {
            if (!statusListeners.contains(listener)) {
                statusListeners.add((StatusListener)listener);
            }
        }

        if (listener instanceof  BillingListener) {
            if (!billingListeners.contains(listener)) {
                billingListeners.add((BillingListener)listener);
            }
        }

        if (listener instanceof  ProfileListener) {
            if (!profileListeners.contains(listener)) {
                profileListeners.add((ProfileListener)listener);
            }
        }
        if (listener instanceof DownloadListener) {
            if (!downloadListeners.contains(listener)) {
                downloadListeners.add((DownloadListener)listener);
            }
        }
        // Last type handled; a new listener interface needs its own list field, a block here and a
        // matching block in unregisterListener, otherwise its objects are never stored or never
        // removed.
        if (listener instanceof ScheduleListener) {
            if (!scheduleListeners.contains(listener)) {
                scheduleListeners.add((ScheduleListener)listener);
            }
        }
    }

    /**
     * Calls every action listener in turn with the same code and the same JSONObject instance, so
     * a listener that changes data changes what later listeners see. An exception thrown by one
     * listener stops the loop and the rest are not called.
     */
    public void notifyAction(String actionCode, JSONObject data) {
        // A callback must not register or unregister action listeners while this loop runs, since
        // the ArrayList iterator then throws ConcurrentModificationException.
        for (ActionListener listener : actionListeners) {
            listener.onAction(actionCode, data);
        }
    }
    /**
     * Delivers the room id to each room listener synchronously, in registration order.
     */
    public void notifyRoomId(String roomId) {
        for (RoomListener listener : roomListeners) {
            listener.onRoomId(roomId);
        }
    }
    /**
     * Hands the same list object to every room listener rather than a copy per listener.
     */
    public void notifyUserList(List<AdInfo> userList) {
        for (RoomListener listener : roomListeners) {
            listener.onUserList(userList);
        }
    }
    /**
     * Reports a failed push to each push listener along with all candidate line URLs and the one
     * line URL passed as lineUrl.
     */
    public void notifyPushFailed(AdInfo pushInfo, List<String> lineUrls, String lineUrl) {
        for (PushListener listener : pushListeners) {
            listener.onPushFailed(pushInfo, lineUrls, lineUrl);
        }

    }

    /**
     * Start counterpart of notifyPushFailed; it passes the push info and the candidate line URLs
     * but no single line.
     */
    public void notifyPushStarted(AdInfo pushInfo, List<String> lineUrls) {
        for (PushListener listener : pushListeners) {
            listener.onPushStarted(pushInfo, lineUrls);
        }

    }

    /**
     * errorMsg is forwarded unchanged as the third argument of onStreamEventWithData.
     */
    public void notifyStreamEventWithData(String streamState, JSONObject data, String errorMsg) {
        for (StreamListener listener : streamListeners) {
            listener.onStreamEventWithData(streamState, data, errorMsg);
        }
    }

    /**
     * Two-argument form for stream states that carry no extra string; the same stream listeners
     * receive it.
     */
    public void notifyStreamEvent(String streamState, JSONObject data) {
        for (StreamListener listener : streamListeners) {
            listener.onStreamEvent(streamState, data);
        }
    }

    /**
     * Mirror of registerListener: the object is taken out of every list whose interface it
     * implements. Unregistering an object that was never registered, or null, changes nothing.
     */
    public void unregisterListener(Object listener) {
        if (listener instanceof RoomListener) {
            // List.remove(Object) drops only the first element equal to the listener;
            // registerListener's duplicate check keeps at most one such element in the list.
            roomListeners.remove(listener);
        }
        if (listener instanceof ActionListener) {
            actionListeners.remove(listener);
        }
        if (listener instanceof StreamListener) {
            streamListeners.remove(listener);
        }
        if (listener instanceof PushListener) {
            pushListeners.remove(listener);
        }
        if (listener instanceof SessionListener) {
            sessionListeners.remove(listener);
        }
        if (listener instanceof PlayerListener) {
            playerListeners.remove(listener);
        }

        if (listener instanceof ChannelListener) {
            channelListeners.remove(listener);
        }

        if (listener instanceof ChatListener) {
            chatListeners.remove(listener);
        }

        if (listener instanceof GiftListener) {
            giftListeners.remove(listener);
        }

        if (listener instanceof RankListener) {
            rankListeners.remove(listener);
        }

        if (listener instanceof RoomStateListener) {
            roomStateListeners.remove(listener);
        }

        if (listener instanceof NetworkStateListener) {
            networkListeners.remove(listener);
        }

        if (listener instanceof LoginListener) {
            loginListeners.remove(listener);
        }

        if (listener instanceof AccountListener) {
            accountListeners.remove(listener);
        }

        if (listener instanceof BannerListener) {
            bannerListeners.remove(listener);
        }

        if (listener instanceof NoticeListener) {
            noticeListeners.remove(listener);
        }

        if (listener instanceof MicListener) {
            micListeners.remove(listener);
        }

        if (listener instanceof SeatListener) {
            seatListeners.remove(listener);
        }

        if (listener instanceof DanmuListener) {
            danmuListeners.remove(listener);
        }
        if (listener instanceof FollowListener) {
            followListeners.remove(listener);
        }
        if (listener instanceof TagListener) {
            tagListeners.remove(listener);
        }
        if (listener instanceof BulletListener) {
            bulletListeners.remove(listener);
        }
        if (listener instanceof SignalListener) {
            signalListeners.remove(listener);
        }
        if (listener instanceof VolumeListener) {
            volumeListeners.remove(listener);
        }
        if (listener instanceof ReportListener) {
            reportListeners.remove(listener);
        }
        if (listener instanceof StatusListener) {
            statusListeners.remove(listener);
        }

        if (listener instanceof BillingListener) {
            billingListeners.remove(listener);
        }
        if (listener instanceof ProfileListener) {
            profileListeners.remove(listener);
        }
        if (listener instanceof DownloadListener) {
            downloadListeners.remove(listener);
        }
        if (listener instanceof ScheduleListener) {
            scheduleListeners.remove(listener);
        }
    }
}

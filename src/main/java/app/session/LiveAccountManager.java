/*
 * Keeps account state shared across the app: liveUser, yzbUser and muduToken, plus pendingUser.
 * The constructor registers the instance with several listener registries, adding EventDispatcher2
 * only when DeviceChecks.checkReady is true at that moment, and posts the restore of saved values
 * to the worker handler. Because that restore runs later, getters can return null right after the
 * first getInstance even when values are saved. Listener callbacks replace the fields and write
 * them to PrefsStore; the static getServerTime and the buildQrCodeUrl helper do not use this
 * state.
 */
package app.session;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;

import java.security.SecureRandom;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import account.StreamStatus;
import app.config2.PrefKey;
import app.liveinfo.LiveSessionInfo;
import app.liveinfo.PushStreamInfo;
import app.listener.AccountListener2;
import app.listener.DataListener;
import app.listener.DataRegistry;
import app.listener.EntryListener;
import app.listener.ErrorListener2;
import app.listener.EventDispatcher2;
import app.listener.FunctionEventDispatcher;
import app.listener.IdleListener;
import app.listener.ImListenerRegistry;
import app.listener.ListenerRegistry;
import app.listener.MemberListListener;
import app.listener.MessageListener5;
import app.listener.MessageRegistry;
import app.listener.ModeListener;
import app.listener.HandlerListener;
import app.listener.ProfileListenerRegistry;
import app.listener.ResourceChangeListener;
import app.listener.ResourceListener;
import app.model2.CouponItem;
import app.util3.DeviceChecks;
import app.util3.Md5Hasher;
import app.util3.PrefsStore;
import device.info.DeviceInfo2;

public class LiveAccountManager implements MessageListener5, ModeListener, HandlerListener, IdleListener,
        ResourceChangeListener, ResourceListener, EntryListener, AccountListener2, DataListener,
        ErrorListener2, MemberListListener {
    private static LiveAccountManager instance = null;
    SnService service = null;
    private Context context = null;
    private Handler handler = null;
    /**
     * serverTimeBase counts seconds and serverTimeLocal the local milliseconds when it was taken;
     * -1 means no server time is known.
     */
    private static long serverTimeBase = -1;
    private static long serverTimeLocal = -1;
    
    private DeviceInfo2 liveUser = null;
    private LiveSessionInfo yzbUser = null;
    private CouponItem muduToken = null;
    
    /**
     * Set by onResourceRemoved and cleared by onEntryAdded when its QR code URL matches.
     */
    private PushStreamInfo pendingUser = null;

    private LiveAccountManager(Context context) {
        this.context = context;
        if (context instanceof SnService) {
            this.service = (SnService)context;
        } else {
            service = SnApplication.getInstance().getSnService();
        }
        
        FunctionEventDispatcher.getInstance().addListener(this);
        ProfileListenerRegistry.getInstance().register(this);
        DataRegistry.getInstance().register(this);
        MessageRegistry.getInstance().register(this);
        ListenerRegistry.getInstance().addListener(this);
        ImListenerRegistry.getInstance().register(this);
        if (DeviceChecks.checkReady()) {
            EventDispatcher2.getInstance().addListener(this);
        }
                
        this.handler = SnApplication.getWorkerHandler();
        loadSavedState();
    }
    
    /**
     * Returns null for a null context; after that, the first context given is the one kept.
     */
    public static synchronized LiveAccountManager getInstance(Context context) {
        if (context == null) return null;
        if (instance == null) {
            instance = new LiveAccountManager(context);
        }
        return instance;
    }
    
    /**
     * Example: a base of 1000 taken 5000 ms ago gives 1005; with no base, it returns local
     * seconds.
     */
    public static long getServerTime() {
        if (serverTimeBase != -1) {
            return serverTimeBase + (System.currentTimeMillis() - serverTimeLocal) / 1000L;
        } else {
            return System.currentTimeMillis() / 1000L;
        }
    }
    
    private void loadSavedState() {        
        // Runs on the worker thread, so the fields are filled only after this constructor has
        // returned.
        handler.post(new Runnable() {

            @Override
            public void run() {
                restoreLiveUser();
                restoreYzbUser();
                restoreMuduToken();    
            }
            
            private void restoreLiveUser() {
                // liveUser is rebuilt from the saved id and phone number only; its other fields
                // stay unset.
                String vid = PrefsStore.loadStringWithDefault(PrefKey.sylive_vid.getKey(), null);
                if (vid != null) {
                    liveUser = new DeviceInfo2();
                    liveUser.setDeviceId(vid);
                    String username = PrefsStore.loadStringWithDefault(PrefKey.sylive_phone.getKey(), null);
                    liveUser.setPhoneNumber(username);
                }
            }
            
            private void restoreYzbUser() {
                // Only the session id is restored; the memberId JSON written by saveYzbUser is not
                // read here.
                String memberId = PrefsStore.loadStringWithDefault(PrefKey.yzblive_phone.getKey(), null);
                if (memberId != null) {
                    yzbUser = new LiveSessionInfo();
                    yzbUser.setSessionId(memberId);
                }
            }
            
            private void restoreMuduToken() {
                String ss = PrefsStore.loadStringWithDefault(PrefKey.muduTokenInfoJson.getKey(), null);
                if (ss != null) {
                    try {
                        JSONObject jo = new JSONObject(ss);
                        muduToken = new CouponItem();
                        muduToken.setCode(jo.optString("account"));
                        // The account is restored whenever the JSON parses, but the token only
                        // while the saved expiry still lies ahead; otherwise the value stays
                        // unset.
                        if ((jo.optLong("extTime") > System.currentTimeMillis())
                                && (muduToken.getCode() != null)) {
                            muduToken.setValue(jo.optString("token"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    
    private void reset() {
        
    }

    /**
     * Needs muduToken to be non-null, which onDataReceived checks. The entry expires 24 hours
     * (86,400,000 ms) after saving.
     */
    private void saveMuduToken() {
        // 保存当前值
        JSONObject jo = new JSONObject();
        try {
            jo.put("account", muduToken.getCode());
            jo.put("token", muduToken.getValue());
            jo.put("extTime", System.currentTimeMillis()
                    + 24 * 60 * 60 * 1000);
            PrefsStore.saveString(PrefKey.muduTokenInfoJson.getKey(), jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    private void saveYzbUser(LiveSessionInfo info) {
        // A null info is ignored, so the stored user stays in place.
        if (info != null) {
            yzbUser = info;
            // The session id goes under yzblive_phone, which restoreYzbUser reads back; the
            // memberId JSON with a 24-hour expiry goes under a separate key.
            PrefsStore.saveString(PrefKey.yzblive_phone.getKey(), yzbUser.getSessionId());
            
            // 保存当前值
            JSONObject jo = new JSONObject();
            try {
                jo.put("memberId", yzbUser.getOpenId());
                jo.put("extTime", System.currentTimeMillis()
                                  + 24 * 60 * 60 * 1000);
                PrefsStore.saveString(PrefKey.yzbliveMemberidInfoJson.getKey(), jo.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public void onModeChanged(DeviceInfo2 device) {
        // Replaces liveUser and saves its id and phone, so restoreLiveUser can rebuild it later.
        liveUser = device;
        PrefsStore.saveString(PrefKey.sylive_vid.getKey(), liveUser.getDeviceId());
        PrefsStore.saveString(PrefKey.sylive_phone.getKey(), liveUser.getPhoneNumber());
    }
    
    @Override
    public void onResourceChanged(LiveSessionInfo value) {
        saveYzbUser(value);
    }
    
    @Override
    public void onModeDetails(String resourceKey, String resourceName, String resourceId) {
        // Only the nickname is cleared; the rest of liveUser is kept.
        if (liveUser != null) {
            liveUser.setNickname(null);
        }
    }
        
    @Override
    public void onError(String message) {
        // Account errors are passed on to SnService when one was found at construction.
        if (service != null) {
            service.handleAccountError();
        }
    }
    
    @Override
    public void onResourceReady(PushStreamInfo device, String resourceId) {
    
    }
    
    @Override
    public void onResourceRemoved(PushStreamInfo device) {
        pendingUser = device;
    }
    
    @Override
    public void onEntryAdded(String resourceKey, String resourceName) {
        // Clears pendingUser only when the added entry's name equals its QR code URL; other
        // entries are ignored.
        if ((pendingUser == null) || !resourceName.equals(pendingUser.getQrCodeUrl())) return;
        pendingUser = null;
    }
    
    @Override
    public void onEntryUpdated(String key, String value, String address) {
    
    }
    
    @Override
    public void onMessage(Message msg) {
        int what = msg.what;
    }
    
    @Override
    public void onDataReceived(String shelfId, CouponItem data) {
        // A null data value keeps the current token.
        if (data != null) {
            this.muduToken = data;
            saveMuduToken();
        }
    }
    
    @Override
    public void onMemberError(String message) {
        
    }

    public void clearLiveUser() {
        if (liveUser != null) {
            liveUser.setNickname(null);
        }
    }
    
    public CouponItem getMuduToken() {
        return this.muduToken;
    }
    
    /**
     * Clears value, title and remark, but keeps the code and the saved JSON.
     */
    public void clearMuduToken() {
        if (muduToken != null) {
            muduToken.setValue(null);
            muduToken.setTitle(null);
            muduToken.setRemark(null);
        }
    }

    public DeviceInfo2 getLiveUser() {
        return liveUser;
    }
    
    public PushStreamInfo getPendingUser() {
        return pendingUser;
    }
    
    @Override
    public void onAccountUpdated(String keyword, LiveSessionInfo info) {
        saveYzbUser(info);
    }
    
    public LiveSessionInfo getYzbUser() {
        return yzbUser;
    }
    
    @Override
    public void onTripleReceived(String id, String name, String content) {
        // Drops only the in-memory token; the saved JSON stays in PrefsStore.
        muduToken = null;
    }
    
    @Override
    public void onHandleTriple(String value, String url, String channelId) {
        reset();
        DeviceChecks.checkReady();
    }
    
    public void resetYzbUser() {
        // Replaces yzbUser with a fresh object that holds only the old session id, and deletes the
        // memberId JSON. yzblive_phone is kept, so a restore still finds the user.
        if (yzbUser != null) {
            String sessionId = yzbUser.getSessionId();
            yzbUser = null;
            yzbUser = new LiveSessionInfo();
            yzbUser.setSessionId(sessionId);
            PrefsStore.removeValue(PrefKey.yzbliveMemberidInfoJson);
        }
    }
    
    @Override
    public void onHandleText(String tag) {
    
    }
// 创建移动直播二维码的标识
    public String buildQrCodeUrl() {
        // Concatenates the current time with a random int, hashes the result with Md5Hasher, and
        // keeps the first 26 characters of the digest as the code parameter.
        String uuid = "" + System.currentTimeMillis() + new SecureRandom().nextInt();
        String md5 = Md5Hasher.getInstance().digestString(uuid);
        return "http://api.xiaoka.tv/www/qrcode/qrpng?code=" + md5.substring(0, 26);
    }
    
    @Override
    public void onMembersLoaded(List<StreamStatus> memberList) {
        // Ignored unless DeviceChecks.checkReady is true at call time.
        if (!DeviceChecks.checkReady()) {
            return;
        }
        if ((memberList != null) && !memberList.isEmpty()) {
            String name = context.getString(R.string.main_tab_welive);
            for (StreamStatus member : memberList) {
                // The first member whose title equals the main_tab_welive string supplies the URL;
                // any later matches are skipped.
                if (name.equals(member.getTitle())) {
                    String url = member.getCoverUrl();
                    PrefsStore.saveStringFor(PrefKey.jianweiLiveUrl, url);
                    break;
                }
            }
        }
    } 
    
    @Override
    public void onAccountChanged(String value, String url) {
    
    }
    
    @Override
    public void onResourceMessage(String key, String value, String extra) {
    
    }
}

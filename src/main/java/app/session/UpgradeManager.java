/*
 * A lazily created, process-wide singleton handles login, upgrade-notice, account and
 * password-conflict callbacks from three dispatchers, which it joins on construction, and sends
 * account requests through TaskManager. A login callback (onHandleTriple) stores the user id,
 * sends the version check through login(), and then drives the SnService through server
 * connection, SIP start, a delayed function refresh and room setup. An upgrade notice newer than
 * the installed version is cached in pendingUpgrade and re-broadcast. checkUpgradeAsync replays
 * that cache or, when it is empty, sends the version check again. The last ContentInfo received is
 * kept as account, and onToggleOff changes its author.
 */
package app.session;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Base64;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.DialogConflict;
import com.hm.live.ui.application.SnApplication;

import account.ContentInfo;
import account.ReportRecord;
import account.SharePayload;

import app.config2.AppConfig;
import app.network.model.AppInfo;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.BitmapListener;
import app.listener.CallbackDispatcher;
import app.listener.EventDispatcher3;
import app.listener.FiveStringListener;
import app.listener.HandlerListener;
import app.listener.ListenerRegistry;
import app.listener.MessageListener4;
import app.listener.PairListener2;
import app.listener.ToggleListener;
import app.model3.IntentKey;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.Md5Hasher;
import app.util3.PrefsStore;
import app.util3.Version;

public class UpgradeManager implements BitmapListener, FiveStringListener, HandlerListener, PairListener2, MessageListener4, ToggleListener {
   private static final String TAG;
   private static UpgradeManager instance;
   private static Context appContext;
   /**
    * Written by onFiveStrings and read by the thread that checkUpgradeAsync starts; volatile makes
    * the latest notice visible to that thread.
    */
   private volatile SharePayload pendingUpgrade;
   private ContentInfo account;
   /**
    * Taken from the context when that context is an SnService, otherwise from the application; it
    * can be null, and most callers check for that first.
    */
   SnService service;
   /**
    * Set only by onHandleTriple; onPairChanged reconnects only after it has been set.
    */
   private String userId;

   static {
      TAG = "d6.a0";
   }

   /**
    * The first context passed fixes appContext and the service for the singleton's whole life;
    * later getInstance calls ignore their argument.
    */
   private UpgradeManager(Context context) {
      this.service = null;
      this.userId = null;
      appContext = context;
      if (context instanceof SnService) {
         this.service = (SnService)context;
      } else {
         this.service = SnApplication.getInstance().getSnService();
      }

      CallbackDispatcher.getInstance().register(this);
      ListenerRegistry.getInstance().addListener(this);
      EventDispatcher3.getInstance().register(this);
   }

   /**
    * A null context returns null even when an instance already exists; synchronized so that
    * concurrent first calls create a single instance.
    */
   public static synchronized UpgradeManager getInstance(Context context) {
      if (context == null) {
         return null;
      } else {
         if (instance == null) {
            instance = new UpgradeManager(context);
         }

         return instance;
      }
   }

   private int sendRequest(String appName, String deviceKey) {
      return TaskManager.getInstance(appContext).checkVersion(appName, deviceKey);
   }

   /**
    * Static, but it reads the appContext stored by the constructor, so it expects an instance to
    * have been created already.
    */
   public static boolean isOnline() {
      return LoginManager.getInstance(appContext).isLoggedIn();
   }

   /**
    * The user id is used as both connection credentials. Every service step is skipped when there
    * is no service; the function refresh runs 2000 ms later on the worker handler, and the room is
    * initialized only if it is not already ready.
    */
   @Override
   public void onHandleTriple(String userId, String value, String extra) {
      this.userId = userId;
      this.login();
      if (AppConfig.isServerEnabled() && this.service != null) {
         this.service.connectServer("server.example", userId, userId);
      }

      if (this.service != null) {
         this.service.onUserLoggedIn();
         if (AppConfig.isServerEnabled()) {
            this.service.startSip();
         }

         if (AppConfig.delayedTaskEnabled) {
            SnApplication.getWorkerHandler().postDelayed(new Runnable() {
               @Override
               public void run() {
                  UpgradeManager.this.service.refreshFunctions();
               }
            }, 2000L);
         }

         if (AppConfig.extraTaskEnabled) {
            this.service.requestAuthStates();
         }

         if (!this.service.isRoomReady()) {
            this.service.initRoom(null);
         }
      }

   }

   @Override
   public void onHandleText(String message) {
   }

   @Override
   public void onToggleOn(String message) {
   }

   @Override
   public void onBitmapLoaded(Bitmap bitmap, String first, String second) {
   }

   /**
    * passwordHash is compared case-insensitively with the MD5 digest of the stored password, so a
    * null stored password always leads to the conflict dialog.
    */
   @Override
   public void onMessageReceived(ReportRecord record, String passwordHash) {
      String password = PrefsStore.loadPassword();
      // the conflict is ignored when it was caused by this device's own password
      if (password == null || !Md5Hasher.getInstance().digestString(password).equalsIgnoreCase(passwordHash)) {
         this.showConflictDialog(record);
      }

   }

   /**
    * The installed version is AppInfo.encodedVersion decoded with Base64 flag 2 (NO_WRAP); if
    * decoding throws, the stored version name is used instead.
    */
   @Override
   public void onFiveStrings(String title, String content, String channel, String version, String url) {
      HmLogger.logDebug(TAG, "UpgradeManager.onUpgradeAvailable: " + title + ", " + content + ", " + channel);
      String currentVersion = "";

      try {
         currentVersion = new String(Base64.decode(AppInfo.encodedVersion, 2));
      } catch (Exception e) {
         e.printStackTrace();
         currentVersion = PrefsStore.loadVersionName();
      }

      // Only a non-null version that Version.isNewerThan ranks above the installed one is cached
      // and dispatched; an equal or older notice is dropped and leaves any earlier pendingUpgrade
      // in place.
      if (version != null && (new Version(version)).isNewerThan(currentVersion)) {
         SharePayload upgrade = new SharePayload();
         upgrade.setShareChannel(channel);
         upgrade.setShareTitle(title);
         upgrade.setShareUrl(url);
         upgrade.setShareContent(content);
         // The version string goes into the image field, and checkUpgradeAsync reads it back from
         // there into the same argument position of dispatchQuint.
         upgrade.setShareImage(version);
         this.pendingUpgrade = upgrade;
         CallbackDispatcher.getInstance().dispatchQuint(title, content, channel, version, url);
      }

   }

   /**
    * Has no effect until onContentLoaded has supplied an account.
    */
   @Override
   public void onToggleOff(String author) {
      if (this.account != null) {
         this.account.setAuthor(author);
      }

   }

   @Override
   public void onContentLoaded(ContentInfo info) {
      this.account = info;
      // The author name is saved under SP_LAST_ACCOUNT only for that login type and only when the
      // name is non-null; commit() writes it synchronously.
      if (PrefsStore.isKuaiShouLogin() && this.account != null && this.account.getAuthorName() != null) {
         SharedPreferences.Editor editor = PrefsStore.getPreferences().edit();
         editor.putString("SP_LAST_ACCOUNT", this.account.getAuthorName());
         editor.commit();
      }

   }

   /**
    * Reconnects to the new host with the stored user id as both credentials; does nothing before
    * the first login callback.
    */
   @Override
   public void onPairChanged(String name, String host) {
      if (this.userId != null) {
         this.service.connectServer(host, this.userId, this.userId);
      }

   }

   /**
    * When DeviceChecks.isReady(), a local ContentInfo is built from SP_USERID (empty when that key
    * is absent), sent through both dispatch paths, and 0 is returned without any network request;
    * otherwise TaskManager's request code is returned.
    */
   public int refreshAccount() {
      if (DeviceChecks.isReady()) {
         ContentInfo localAccount = new ContentInfo();
         localAccount.setAuthor(PrefsStore.getPreferences().getString("SP_USERID", ""));
         CallbackDispatcher.getInstance().dispatchData(localAccount);
         CallbackDispatcher.getInstance().dispatchDataObject(localAccount);
         return 0;
      } else {
         return TaskManager.getInstance(appContext).getUserInfo();
      }
   }

   /**
    * Any exception while resolving the device key or sending is reported as the param_error text,
    * and the method returns 3.
    */
   public int login() {
      try {
         return this.sendRequest("HMLive", HttpClient.resolveDeviceKey(appContext));
      } catch (Exception e) {
         e.printStackTrace();
         CallbackDispatcher.getInstance().dispatchTaskText(appContext.getString(R.string.param_error));
         return 3;
      }
   }

   /**
    * Only the MD5 digest of the password is passed on to changePassword.
    */
   public int sendBindRequestWithPassword(String name, String password, String extra) {
      String passwordHash = Md5Hasher.getInstance().digestString(password);
      return TaskManager.getInstance(appContext).changePassword(name, passwordHash, extra);
   }

   public int sendBindRequest(String password) {
      String passwordHash = Md5Hasher.getInstance().digestString(password);
      return TaskManager.getInstance(appContext).changePassword((String)null, passwordHash, (String)null);
   }

   public int uploadAvatar(Bitmap bitmap) {
      return TaskManager.getInstance(appContext).uploadAvatar(bitmap);
   }

   public int setNickname(String nickname) {
      return TaskManager.getInstance(appContext).updateName(nickname);
   }

   /**
    * Broadcasts the stored password through dispatchTag and always returns 0.
    */
   public int syncUpgrade() {
      CallbackDispatcher.getInstance().dispatchTag(PrefsStore.loadPassword());
      return 0;
   }

   public void showConflictDialog(ReportRecord record) {
      SharedPreferences prefs = PrefsStore.getPreferences();
      // The dialog opens only while SP_LOGIN_STATUS is true; NEW_TASK is needed because the start
      // comes from the application context and not from an Activity.
      if (prefs.getBoolean("SP_LOGIN_STATUS", false)) {
         Context context = SnApplication.getInstance().getApplicationContext();
         Intent intent = new Intent(context, DialogConflict.class);
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         intent.putExtra(IntentKey.data.getKey(), record);
         intent.putExtra(IntentKey.type.getKey(), 2);
         context.startActivity(intent);
      }

   }

   /**
    * Each call starts a new thread. It replays the cached notice in the same argument order that
    * onFiveStrings uses, or calls login() when nothing is cached.
    */
   public void checkUpgradeAsync() {
      (new Thread() {
         @Override
         public void run() {
            if (UpgradeManager.this.pendingUpgrade != null) {
               CallbackDispatcher.getInstance().dispatchQuint(UpgradeManager.this.pendingUpgrade.getShareTitle(), UpgradeManager.this.pendingUpgrade.getShareContent(), UpgradeManager.this.pendingUpgrade.getShareChannel(), UpgradeManager.this.pendingUpgrade.getShareImage(), UpgradeManager.this.pendingUpgrade.getShareUrl());
            } else {
               UpgradeManager.this.login();
            }

         }
      }).start();
   }

   public ContentInfo getAccount() {
      return this.account;
   }
}

/*
 * Holds the process-wide login session (user id, ticket, ticket time) and drives login, re-login
 * and keep-alive through TaskManager. The single instance is built on the first getInstance call
 * with a non-null context. Its constructor sets up the default HTTPS socket factory, registers for
 * network callbacks and posts one delayed keep-alive. Login calls hand credentials to TaskManager,
 * and the session fields are filled in from outside through the setters. When onDisconnected fires
 * with no ticket and an activity on the stack, reLogin replays the stored credentials for the
 * saved login type.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.NetworkInfo;

import app.config2.AppConfig;
import app.config2.LoginType;
import app.config2.PrefKey;
import app.http.TaskManager;
import app.listener.ConnectionManager;
import app.listener.ListenerRegistry;
import app.listener.NetworkListener;
import app.manager.ActivityStack;
import app.messaging.MqttManager;
import app.net.task.VCodeTask;
import app.util2.FileUtils2;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.Md5Hasher;
import app.util3.PrefsStore;

import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Random;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class LoginManager implements NetworkListener {
    private static final String TAG = "d6.n";
    private static LoginManager instance;
    /**
     * Used for the keep-alive. It comes from the constructing context when that is an SnService,
     * otherwise from the application, and may stay null.
     */
    SnService service = null;

    private SharedPreferences prefs;
    private Context context;
    /**
     * Null means no session. It is cleared by onConnected and by reLogin when the login has
     * expired, and set through setTicket.
     */
    private String ticket = null;
    private String userId;
    /**
     * Kept as the raw string given to setTicketTime; getTicketTime parses it on every call.
     */
    private String ticketTime;
    /**
     * Gate for automatic re-login when AppConfig.deferAutoRelogin is on. In that mode it starts
     * false and turns true on the first setTicket call, so network callbacks cannot trigger
     * reLogin before a ticket has been set once.
     */
    private boolean reloginAllowed;

    private LoginManager(Context context) {
        this.prefs = PrefsStore.getPreferences();
        this.reloginAllowed = !AppConfig.deferAutoRelogin;
        this.context = context;

        if (context instanceof SnService) {
            service = (SnService) context;
        } else {
            service = SnApplication
                    .getInstance()
                    .getSnService();
        }

        // Both branches replace the default SSL socket factory of HttpsURLConnection for the whole
        // process, so this choice affects every later HttpsURLConnection that uses the default.
        if (AppConfig.useClientCertificate) {
            setupClientCertificates();
        } else {
            trustAllCertificates();
        }

        // Registration makes onConnected and onDisconnected fire on this singleton; nothing in
        // this class unregisters it.
        ConnectionManager
                .getInstance()
                .register(this);

        // Posted once. The runnable does not repost itself, so this class triggers a single
        // keep-alive.
        scheduleKeepAlive();
    }

    /**
     * 定时维持链接
     */
    private void scheduleKeepAlive() {
        // The delay is in seconds, from 120 to 419, because nextInt(300) yields 0 to 299. For
        // example, a draw of 100 gives 220 s, posted as 220000 ms on the worker handler.
        int delay = 120 + new Random().nextInt(300);
        SnApplication.getWorkerHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Any exception from keepAlive is printed and swallowed, so it does not reach the
                // worker handler's thread.
                try {
                    if (service != null) {
                        service.keepAlive();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, delay * 1000);
    }

    /**
     * Returns null for a null context without creating anything. Otherwise the first caller's
     * context is kept and later contexts are ignored. The method is synchronized so concurrent
     * first calls cannot construct two instances.
     */
    public static synchronized LoginManager getInstance(Context context) {
        if (context == null) {
            return null;
        }

        if (instance == null) {
            instance = new LoginManager(context);
        }
        return instance;
    }

    /**
     * Initialising with a null KeyStore loads the platform's default trust anchors. The first
     * X509TrustManager found is returned, or null when the factory offers none.
     */
    private static X509TrustManager defaultTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory
                .getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        TrustManager[] result = trustManagerFactory.getTrustManagers();
        for (TrustManager trustManager : result) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        return null;
    }

    /**
     * Wraps the platform default trust manager so that client and server checks are decided by it,
     * then installs the result as the default socket factory. Any failure is printed and leaves
     * the previous default factory in place.
     */
    private void trustAllCertificates() {
        try {
            final X509TrustManager defaultManager = defaultTrustManager();
            TrustManager tm = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    defaultManager.checkClientTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    defaultManager.checkServerTrusted(chain, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    // Returns an empty issuer list rather than the default manager's list.
                    return new X509Certificate[0];
                }
            };

            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key managers mean that no client certificate is presented in this mode.
            sc.init(null, new TrustManager[]{tm}, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a TLS context that presents the client key from one BKS keystore and trusts the other
     * keystore's certificates, with the platform default trust as fallback. Both keystores are
     * read from fixed files on external storage. A missing or unreadable file drops into the
     * catch, and then nothing is installed beyond the hostname verifier set first.
     */
    private void setupClientCertificates() {
        // 创建HostnameVerifier
        final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        // Delegates to the verifier that was the default before this call, so hostname checks
        // behave as before. It is captured first because the next lines replace the default.
        HostnameVerifier hostNameVerifier = new HostnameVerifier() {
            public boolean verify(String hostname, SSLSession session) {
                return defaultVerifier.verify(hostname, session);
            }
        };
        HttpsURLConnection.setDefaultHostnameVerifier(hostNameVerifier);

        InputStream clientBksStream = null;
        InputStream serverBksStream = null;
        try {
            clientBksStream = new FileInputStream("/sdcard/client.bks");
            serverBksStream = new FileInputStream("/sdcard/server.bks");

            KeyStore clientKeystore = KeyStore.getInstance("BKS");
            clientKeystore.load(clientBksStream, "KEYSTORE_PASSWORD".toCharArray());

            KeyStore serverKeystore = KeyStore.getInstance("BKS");
            serverKeystore.load(serverBksStream, "KEYSTORE_PASSWORD".toCharArray());

            // Closed as soon as the keystores are loaded; the finally block closes them again
            // quietly for paths where an exception skipped these lines.
            clientBksStream.close();
            serverBksStream.close();

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
            trustManagerFactory.init(serverKeystore);
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
            // The key manager needs the same password as the load above to unlock the private key
            // entries.
            keyManagerFactory.init(clientKeystore, "KEYSTORE_PASSWORD".toCharArray());

            final X509TrustManager defaultManager = defaultTrustManager();
            // Only the first trust manager from the server-keystore factory is used.
            final X509TrustManager myTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            TrustManager tm = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    // A chain rejected by the server keystore is retried against the default trust
                    // manager, and only the default manager's exception propagates. A chain
                    // accepted by either one passes.
                    try {
                        myTrustManager.checkClientTrusted(chain, authType);
                    } catch (Exception ex) {
                        defaultManager.checkClientTrusted(chain, authType);
                    }
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    try {
                        myTrustManager.checkServerTrusted(chain, authType);
                    } catch (Exception ex) {
                        defaultManager.checkServerTrusted(chain, authType);
                    }
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };

            SSLContext sc = SSLContext.getInstance("TLS");
            // Key managers are supplied here, so the client certificate from the client keystore
            // is offered when a server asks for one.
            sc.init(keyManagerFactory.getKeyManagers(), new TrustManager[]{tm}, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            FileUtils2.closeQuietly(clientBksStream);
            FileUtils2.closeQuietly(serverBksStream);
        }
    }

    /**
     * Each connectivity event drops the ticket but keeps userId. Until setTicket is called again,
     * isLoggedIn reports false and getSessionInfo returns null.
     */
    @Override
    public void onConnected(NetworkInfo networkInfo) {
        ticket = null;
    }

    /**
     * Returns "userId:ticket:ticketTime", e.g. "u1:t1:123", or null when the ticket or user id is
     * missing. ticketTime is not checked, so StringBuffer appends a null time as the text "null".
     */
    public String getSessionInfo() {
        if (ticket == null || userId == null) {
            return null;
        }

        return new StringBuffer()
                .append(userId)
                .append(":")
                .append(ticket)
                .append(":")
                .append(ticketTime)
                .toString();
    }

    public String getTicket() {
        return ticket;
    }

    /**
     * Parses the stored ticket time as a long. When it is null or not a number, the parse
     * exception is printed and the current time in milliseconds is returned instead.
     */
    public long getTicketTime() {
        long ticketSeconds = System.currentTimeMillis();
        try {
            ticketSeconds = Long.parseLong(ticketTime);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ticketSeconds;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * 请求验证码
     */
    public int requestWithCallback(String mobileNumber, VCodeTask.VCodeType imageCode) {
        return TaskManager.getInstance(context)
                .getVCode(mobileNumber, imageCode);
    }

    /**
     * Uses the same condition as the null check in getSessionInfo, so the two always agree.
     */
    public boolean isLoggedIn() {
        return ticket != null && userId != null;
    }

    /**
     * Re-login runs only when no ticket is held and at least one activity is on the stack. With
     * deferAutoRelogin set it also needs reloginAllowed, which only setTicket turns on; without
     * that setting, every such callback calls reLogin.
     */
    @Override
    public void onDisconnected(NetworkInfo networkInfo) {
        HmLogger.logDebug(TAG, " onNetAvailable ticket : " + ticket);
        if (ticket == null) {
            if (!ActivityStack
                    .getInstance()
                    .isEmpty()) {
                if (AppConfig.deferAutoRelogin) {
                    if (reloginAllowed) {
                        reLogin();
                    }
                } else {
                    reLogin();
                }
            }
        }
    }

    /**
     * 登录
     */
    public int loginByAccount(String account, String passwordFrom) {
        // The password is passed through Md5Hasher.digestString first, so TaskManager.login
        // receives only the digest.
        String password = Md5Hasher
                .getInstance()
                .digestString(passwordFrom);
        return TaskManager.getInstance(context).login(account, password);
    }

    /**
     * Sends the user-info request even without a ticket; a null ticket is only logged.
     */
    public int checkTicket() {
        if (ticket == null) {
            HmLogger.logError(TAG, "------------------------ticket : " + ticket);
        }
        // A ticket-signed request (GetUserInfoTask): ApiErrorHandler handles a missing or refused
        // ticket (20001 / 20007).
        return TaskManager
                .getInstance(context)
                .getUserInfo();
    }

    /**
     * 重新登录
     */
    public int reLogin() {
        // On an expired login, the stored login state is set false and both session fields are
        // cleared. getInstance(context) returns this same instance here, since context was
        // non-null at construction.
        if (PrefsStore.isLoginExpired()) {
            PrefsStore.saveBooleanFor(PrefKey.loginState, false);
            LoginManager.getInstance(context)
                    .setUserId(null);
            LoginManager.getInstance(context)
                    .setTicket(null);
        } else {
            // Branches on DeviceChecks.isReady(). When not ready, the MQTT connection is reset and
            // the saved login type picks the login call. When ready, the stored account and
            // password go to telLogin.
            if (!DeviceChecks.isReady()) {
                MqttManager
                        .getInstance(context)
                        .reset();
                // Nothing is sent unless SP_LOGIN_STATUS is true; otherwise the flag is only
                // logged.
                if (prefs.getBoolean("SP_LOGIN_STATUS", false)) {
                    // The login type id defaults to Account's id when none was saved.
                    LoginType type = LoginType
                            .fromId(
                                    prefs.getInt(
                                            PrefKey.loginType.getKey(),
                                            LoginType.Account.getId()
                                    )
                            );

                    String account = "";
                    String password = "";
                    switch (type) {
                        case Account:
                            // Stored credentials are passed on as read, without the digest step
                            // that loginByAccount applies. Both must be non-empty; otherwise the
                            // page listener is notified with null and no request is sent.
                            account = prefs.getString("SP_LAST_ACCOUNT", null);
                            password = prefs.getString("SP_PASSWD", null);
                            if (account == null || "".equals(account) || password == null || "".equals(password)) {
                                ListenerRegistry.getInstance().notifyPage(null);
                            } else {
                                TaskManager.getInstance(context)
                                        .login(account, password);
                            }
                            break;
                        case SMS:
                            account = prefs.getString("SP_LAST_ACCOUNT", null);
                            password = prefs.getString("SP_PASSWD", null);
                            if (account == null || "".equals(account) || password == null || "".equals(password)) {
                                ListenerRegistry.getInstance().notifyPage(null);
                            } else {
                                TaskManager.getInstance(context)
                                        .smsLogin(account, null, password);
                            }
                            break;
                        // This type needs only the stored SP_PASSWD value, passed as the first
                        // argument to wxLogin.
                        case WX:
                            password = prefs.getString("SP_PASSWD", null);
                            if (password == null || "".equals(password)) {
                                ListenerRegistry.getInstance().notifyPage(null);
                            } else {
                                TaskManager.getInstance(context)
                                        .wxLogin(password, null);
                            }
                            break;
                        // Credentials come from KuaishouLoginManager rather than from preferences.
                        // Only null is rejected here, so empty strings are still sent.
                        case KuaiShou:
                            KuaishouLoginManager kuaishouLoginManager = KuaishouLoginManager.getInstance(context);
                            String accessToken = kuaishouLoginManager.getAccessToken();
                            String openId = kuaishouLoginManager.getOpenId();
                            if (accessToken == null || openId == null) {
                                ListenerRegistry.getInstance().notifyPage(null);
                            } else {
                                TaskManager
                                        .getInstance(context)
                                        .kuaishouLogin(openId, accessToken);
                            }
                            break;
                    }
                } else {
                    HmLogger.logVerbose(
                                    TAG,
                                    "reLogin ------------status = " + prefs.getBoolean("SP_LOGIN_STATUS", false)
                    );
                }
            } else {
                // Reads the same preference keys as the other branch, through a fresh PrefsStore
                // lookup.
                SharedPreferences preferences = PrefsStore.getPreferences();
                String lastAccount = null;
                String lastPassword = null;
                boolean loginStatus = false;
                lastAccount = preferences.getString("SP_LAST_ACCOUNT", null);
                loginStatus = preferences.getBoolean("SP_LOGIN_STATUS", false);
                if (loginStatus) {
                    lastPassword = preferences.getString("SP_PASSWD", null);
                    // With missing credentials, the listener receives the stored account, possibly
                    // null, paired with null.
                    if (lastAccount == null || "".equals(lastAccount) || lastPassword == null || "".equals(lastPassword)) {
                        listeners.ListenerRegistry.getInstance().notifyTextPair(lastAccount, null);
                    } else {
                        TaskManager.getInstance(context)
                                .telLogin(lastAccount, lastPassword);
                    }
                } else {
                    HmLogger.logVerbose(
                                    TAG,
                                    "reLogin ------------status = " + preferences.getBoolean("SP_LOGIN_STATUS", false)
                    );
                }
            }
        }
        // Returns 0 whichever branch ran, so callers cannot learn the outcome from the return
        // value.
        return 0;
    }

    /**
     * 账号绑定
     */
    public int bindAccount(String account, String pwd, String code) {
        // As in loginByAccount, the password is digested before bindPhone receives it.
        String password = Md5Hasher.getInstance().digestString(pwd);
        return TaskManager.getInstance(context)
                .bindPhone(account, password, code);
    }

    /**
     * Besides storing the ticket, this enables automatic re-login in deferred mode (see
     * reloginAllowed). Passing null still sets the flag.
     */
    public void setTicket(String ticket) {
        this.ticket = ticket;
        this.reloginAllowed = true;
    }

    public void setTicketTime(String ticketTime) {
        this.ticketTime = ticketTime;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }

}

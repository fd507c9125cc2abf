/*
 * Logs in by phone with either a verification code or a password, then saves the session and hands
 * the messaging settings to listeners. requestLogin builds the form, handleLoginResponse copies
 * the reply into the task's fields and builds mqttConfig, and saveLoginState writes them to
 * preferences and LoginManager. run calls these in that order, then closes the user database,
 * refreshes the service and fires the ListenerRegistry notifications. Any failure instead reports
 * a message through notifyPage. The later steps read fields written by earlier ones, so the order
 * matters.
 */
package app.net.task;

import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.os.Build;

import com.hm.live.R;
import com.hm.live.greendao.dao.GreenDao;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import account.MediaInfo2;
import app.config2.AppConfig;
import app.config2.LoginType;
import app.config2.PrefKey;
import app.http.ApiEndpoints;
import app.http.ApiEndpoints.ResponseKey;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;
import app.listener.ListenerRegistry;
import app.session.LoginManager;
import app.util2.DeviceInfo2;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.Md5Hasher;
import app.util3.PrefsStore;

public class SmsLoginTask extends BaseTask {
   private static final String TAG = "d7.h0";
   private String userId;
   private String ticket;
   private String timeStamp;
   private String sipServer;
   private String sipAddress;
   /**
    * Filled from mqSSLAddress, or from mqAddress when the SSL key is absent.
    */
   private String mqSslAddress = null;
   private String debugTopic = null;
   private String mqQueue = null;
   /**
    * Stays null unless a successful response carried data; run treats null as a failed login.
    */
   private MediaInfo2 mqttConfig = null;
   private TaskManager host;
   private String phone;
   private String verifyCode;
   /**
    * Sent only when no verification code is given. The server's shortMessagePassword may replace
    * it, and saveLoginState stores it as SP_PASSWD as is.
    */
   private String password;

   public SmsLoginTask(TaskManager host, String phone, String verifyCode, String password) {
      // The tag is derived from the phone number and verification code only; the password plays no
      // part.
      this.tag = AppUtils.sha1Key(SmsLoginTask.class, phone, verifyCode);
      this.setCancelled(false);
      this.host = host;
      this.phone = phone;
      this.verifyCode = verifyCode;
      this.password = password;
   }

   private String requestLogin() throws ApiException2 {
      String url = ApiEndpoints.resolveUrl("api/smLogin");
      Map params = new HashMap<>();
      params.put("phone", this.phone);
      String code = this.verifyCode;
      // A verification code takes precedence over the password
      if(code != null) {
         params.put("vcode", code);
      } else {
         String pass = this.password;
         if(pass != null) {
            params.put("password", pass);
         }
      }

      try {
         params.put("device", URLEncoder.encode(Build.BRAND + "-" + DeviceInfo2.getDeviceProductName(), "UTF-8"));
      } catch (UnsupportedEncodingException encodingException) {
         encodingException.printStackTrace();
      }

      // When the app signature can be read, Md5Hasher digests its bytes and the result is sent as
      // sign; otherwise the parameter is omitted.
      Signature signature = AppUtils.getAppSignature(this.host.getContext());
      if(signature != null) {
         params.put("sign", Md5Hasher.getInstance().digestBytes(signature.toByteArray()));
      }

      // The device id is sent only when AppConfig allows it and the lookup returns a value. A
      // failed lookup is printed and the request goes ahead without it.
      if(AppConfig.shouldSendDeviceId()) {
         try {
            String deviceId = DeviceInfo2.queryEncryptedId(this.host.getContext());
            if(deviceId != null) {
               params.put("did", URLEncoder.encode(deviceId, "UTF-8"));
            }
         } catch (Exception exception) {
            exception.printStackTrace();
         }
      }

      // appName and appVersion are likewise optional: if an encoding or lookup fails, that key is
      // simply left out.
      try {
         params.put("appName", URLEncoder.encode(this.host.getContext().getString(R.string.app_name), "UTF-8"));
      } catch (Exception exception) {
         exception.printStackTrace();
      }

      try {
         params.put("appVersion", URLEncoder.encode(HttpClient.resolveDeviceKey(this.host.getContext()), "UTF-8"));
      } catch (Exception exception) {
         exception.printStackTrace();
      }

      return (new HttpClient(this.host.getService())).postKeyValue(url, params);
   }

   /**
    * On code 0, reads each optional field from data; on a nonzero code, throws ApiException2 with
    * the server message. If data reads "null", nothing is set and mqttConfig stays null.
    */
   private void handleLoginResponse(JSONObject json) throws Exception {
      int code = Integer.valueOf(json.getString(ResponseKey.Code.getValue()).trim());
      String message = json.getString(ResponseKey.Message.getValue());
      if(code == 0) {
         String data = json.getString(ResponseKey.Data.getValue());
         if(data != null && !data.trim().equalsIgnoreCase("null")) {
            JSONObject dataJson = new JSONObject(data);
            if(dataJson.has("unid")) {
               this.userId = dataJson.getString("unid");
            }

            if(dataJson.has("ticket")) {
               this.ticket = dataJson.getString("ticket");
            }

            if(dataJson.has("timeStamp")) {
               this.timeStamp = dataJson.getString("timeStamp");
            }

            if(dataJson.has("mqSSLAddress")) {
               this.mqSslAddress = dataJson.getString("mqSSLAddress");
            } else if(dataJson.has("mqAddress")) {
               this.mqSslAddress = dataJson.getString("mqAddress");
            }

            if(dataJson.has("debugTopic")) {
               this.debugTopic = dataJson.getString("debugTopic");
               // Example: a debugTopic of dev.log becomes /topic/dev.log, while /topic/dev.log is
               // kept unchanged.
               if(this.debugTopic != null && !this.debugTopic.startsWith("/topic/")) {
                  this.debugTopic = "/topic/" + this.debugTopic;
               }
            }

            if(dataJson.has("sip")) {
               this.sipServer = dataJson.getString("sip");
            }

            if(dataJson.has("sipAddress")) {
               this.sipAddress = dataJson.getString("sipAddress");
            }

            if(dataJson.has("mqQueue")) {
               this.mqQueue = dataJson.getString("mqQueue");
            }

            if(dataJson.has("shortMessagePassword")) {
               this.password = dataJson.getString("shortMessagePassword");
            }

            // The MediaInfo2 slots carry MQTT settings here: name holds mqttSSLAddress, tags the
            // topics, description mqttUserName and imageUrl mqttPassword, with the last two
            // defaulting to "app".
            this.mqttConfig = new MediaInfo2();
            this.mqttConfig.setName(dataJson.optString("mqttSSLAddress"));
            // Topics use '/' separators where the queue and debug topic names use '.'
            ArrayList topics = new ArrayList<>();
            // The notify topic is always listed first, followed by the queue and the debug topic
            // when they are present.
            topics.add("live/t/notify");
            if(this.mqQueue != null) {
               topics.add(this.mqQueue.replace(".", "/"));
            }

            if(this.debugTopic != null) {
               // Example: /topic/dev.log is stripped to dev.log and becomes dev/log, and a queue
               // of user.42 becomes user/42.
               topics.add(this.debugTopic.replace("/topic/", "").replace(".", "/"));
            }

            String[] topicArray = (String[])topics.toArray(new String[topics.size()]);
            this.mqttConfig.setTags(topicArray);
            this.mqttConfig.setDescription(dataJson.optString("mqttUserName", "app"));
            this.mqttConfig.setImageUrl(dataJson.optString("mqttPassword", "app"));
         }
      } else {
         throw new ApiException2(message, code);
      }
   }

   private void saveLoginState() {
      SharedPreferences.Editor editor = PrefsStore.getPreferences().edit();
      editor.putString("SP_USERID", this.userId);
      editor.putString("SP_PASSWD", this.password);
      editor.putString("SP_LAST_ACCOUNT", this.phone);
      editor.putInt("SP_LOGIN_TYPE", LoginType.SMS.getId());
      editor.putBoolean("SP_LOGIN_STATUS", true);
      editor.putLong(PrefKey.LastLoginTime.getKey(), System.currentTimeMillis());
      editor.commit();
      LoginManager loginManager = LoginManager.getInstance(this.host.getService());
      loginManager.setUserId(this.userId);
      loginManager.setTicket(this.ticket);
      loginManager.setTicketTime(this.timeStamp);
   }

   @Override
   public void run() {
      HmLogger.logDebug(TAG, "HTTPTask:SMLoginTask.run");

      String errorMessage;
      try {
         JSONObject json = new JSONObject(this.requestLogin());
         this.handleLoginResponse(json);
         // A success without data leaves mqttConfig null. Throwing here sends that case down the
         // error path instead of saving an empty session.
         if(this.mqttConfig == null) {
            throw new JSONException("Missing login data");
         }
         // State is saved first because sourceUrl is then read back from LoginManager, which
         // saveLoginState has just set to this user id.
         this.saveLoginState();
         GreenDao.closeUserDB();
         this.host.getService().refreshService();
         this.mqttConfig.setSourceUrl(LoginManager.getInstance(this.host.getContext()).getUserId());
         ListenerRegistry.getInstance().notifyObject(this.mqttConfig);
         // Listeners receive, in this order, the MQTT settings, the user id with the SIP server
         // and address, the queue and the debug topic; the queue and the debug topic may be null.
         ListenerRegistry.getInstance().notifyPageChange(this.userId, this.sipServer, this.sipAddress);
         ListenerRegistry.getInstance().notifyAlert(null, this.mqQueue);
         ListenerRegistry.getInstance().notifyText(this.debugTopic);
      } catch (ApiException2 apiException) {
         apiException.printStackTrace();
         errorMessage = this.host.getText(apiException);
         ListenerRegistry.getInstance().notifyPage(errorMessage);
      } catch (Exception exception) {
         exception.printStackTrace();
         // NetworkErrorMapper words non-API failures, including the missing-data case above.
         errorMessage = NetworkErrorMapper.getErrorMessage(this.host.getContext(), exception);
         ListenerRegistry.getInstance().notifyPage(errorMessage);
      } finally {
         this.host.onTaskFinished(this.tag);
      }

   }
}

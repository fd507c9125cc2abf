/*
 * Devices discover and pair with each other over the MQTT message channel under the VideoConnect
 * routing key. Every outgoing message uses the same envelope: version 1, this device's
 * six-character id, and a recipient from encodeKey, with a JSON body whose "type" is a
 * VideoConnectType name. Incoming messages reach onResult, which drops other routing keys and this
 * device's own echoes, then dispatches on type. The handlers answer discover requests or pass
 * names and room ids to SecondaryRegistry. In a typical exchange one side sends discover, peers
 * reply with discover_response carrying their device names, and connect targets one of those
 * names.
 */
package app.session;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import app.listener.MessageHub;
import app.listener.MessageListener5;
import app.listener.MessageRegistry;
import app.listener.ResultListener3;
import app.listener.SecondaryRegistry;
import app.manager.ActivityStack;
import app.messaging.ChatMessage;
import app.messaging.MqttManager;
import app.messaging.RoutingKey;
import app.util2.DeviceInfo2;
import app.util3.HmLogger;
import live.protocol.LiveEvent;

public class VideoConnectManager implements MessageListener5, ResultListener3 {
   private static VideoConnectManager instance;
   private Context context;
   private SnService service;
   private Handler handler;
   private MqttManager messageSender;
   /**
    * Cached by getDeviceId after the first call, so each instance keeps a single id.
    */
   private String deviceId;

   private VideoConnectManager(Context context) {
      this.service = null;
      this.handler = null;
      this.messageSender = null;
      this.deviceId = null;
      this.context = context;
      if (context instanceof SnService) {
         this.service = (SnService)context;
      } else {
         this.service = SnApplication.getInstance().getSnService();
      }

      this.messageSender = MqttManager.getInstance(this.context);
      MessageRegistry.getInstance().register(this);
      MessageHub.getInstance().addListener(this);
      this.handler = SnApplication.getWorkerHandler();
   }

   // last six characters of the android id, or of a random UUID when the id is missing or too short
   private String getDeviceId() {
      if (this.deviceId != null) {
         return this.deviceId;
      } else {
         String id = Settings.System.getString(this.context.getContentResolver(), "android_id");
         // An id of six characters or fewer is replaced as well. Removing the hyphens leaves 32
         // hex characters, so the id "a1b2c3d4e5f6" becomes "D4E5F6". A random fallback is held
         // only in this field, so it changes after every process start.
         if (id == null || id.length() <= 6) {
            id = UUID.randomUUID().toString().replaceAll("-", "");
         }

         if (id != null && id.length() > 6) {
            id = id.substring(id.length() - 6).toUpperCase();
         }

         this.deviceId = id;
         return id;
      }
   }

   /**
    * Product name, underscore, device id, e.g. "X_D4E5F6" for product X; handleConnect compares
    * against this exact string.
    */
   private String getDeviceName() {
      String id = this.getDeviceId();
      return DeviceInfo2.getDeviceProductName() + "_" + id;
   }

   public static synchronized VideoConnectManager getInstance(Context context) {
      if (context == null) {
         return null;
      } else {
         if (instance == null) {
            instance = new VideoConnectManager(context);
         }

         return instance;
      }
   }

   /**
    * No message type is handled.
    */
   @Override
   public void onMessage(Message message) {
      switch(message.what) {
      default:
      }
   }

   /**
    * Runs the handlers only for VideoConnect messages from other devices.
    */
   @Override
   public void onResult(ChatMessage record) {
      HmLogger.logDebug("VideoConnectManager", "onAppMqChannelMsg record.getKeyType()=" + record.getKeyType());
      if (record.getKeyType() != RoutingKey.KeyType.VideoConnect) {
         return;
      }

      HmLogger.logDebug("VideoConnectManager", "onAppMqChannelMsg record.getDevId()=" + record.getDevId() + ", getDevId=" + this.getDeviceId());
      // ignore messages sent by this device
      if (record.getDevId().equals(this.getDeviceId())) {
         return;
      }

      try {
         JSONObject body = new JSONObject(record.getBody());
         // A body with no "type" counts as discover, and unknown types are ignored; a body that is
         // not valid JSON is caught and printed, and nothing is sent.
         String type = body.optString("type", VideoConnectManager.VideoConnectType.discover.name());
         if (VideoConnectManager.VideoConnectType.discover.name().equals(type)) {
            this.handleDiscover(body);
         } else if (VideoConnectManager.VideoConnectType.connect.name().equals(type)) {
            this.handleConnect(body);
         } else if (VideoConnectManager.VideoConnectType.exit.name().equals(type)) {
            this.handleExit(body);
         } else if (VideoConnectManager.VideoConnectType.discover_response.name().equals(type)) {
            this.handleDiscoverResponse(body);
         } else if (VideoConnectManager.VideoConnectType.connect_response.name().equals(type)) {
            this.handleConnectResponse(body);
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }

   }

   /**
    * name should be the peer's device name taken from its discover_response; a receiver acts only
    * when it equals its own getDeviceName.
    */
   public void sendConnect(String name) {
      ChatMessage message = new ChatMessage();
      RoutingKey.KeyType keyType = RoutingKey.KeyType.VideoConnect;
      message.setKeyType(keyType);
      message.setTo(this.messageSender.encodeKey(keyType));
      message.setVersion(1);
      message.setDevId(this.getDeviceId());
      JSONObject body = new JSONObject();

      try {
         body.put("type", VideoConnectManager.VideoConnectType.connect.name());
         body.put("name", name);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      message.setBody(body.toString());
      this.messageSender.sendMessage(message, LiveEvent.appChannelVideoConnect);
   }

   public void sendExit() {
      ChatMessage message = new ChatMessage();
      RoutingKey.KeyType keyType = RoutingKey.KeyType.VideoConnect;
      message.setKeyType(keyType);
      message.setTo(this.messageSender.encodeKey(keyType));
      message.setVersion(1);
      message.setDevId(this.getDeviceId());
      JSONObject body = new JSONObject();

      try {
         body.put("type", VideoConnectManager.VideoConnectType.exit.name());
      } catch (JSONException e) {
         e.printStackTrace();
      }

      message.setBody(body.toString());
      this.messageSender.sendMessage(message, LiveEvent.appChannelVideoConnect);
   }

   public void sendDiscover() {
      ChatMessage message = new ChatMessage();
      RoutingKey.KeyType keyType = RoutingKey.KeyType.VideoConnect;
      message.setKeyType(keyType);
      message.setTo(this.messageSender.encodeKey(keyType));
      message.setVersion(1);
      message.setDevId(this.getDeviceId());
      JSONObject body = new JSONObject();

      try {
         body.put("type", VideoConnectManager.VideoConnectType.discover.name());
      } catch (JSONException e) {
         e.printStackTrace();
      }

      message.setBody(body.toString());
      this.messageSender.sendMessage(message, LiveEvent.appChannelVideoConnect);
   }

   /**
    * The reply carries this device's name along with the room id, which the receiver passes to
    * notifyPair.
    */
   public void sendConnectResponse(String roomId) {
      ChatMessage message = new ChatMessage();
      RoutingKey.KeyType keyType = RoutingKey.KeyType.VideoConnect;
      message.setKeyType(keyType);
      message.setTo(this.messageSender.encodeKey(keyType));
      message.setVersion(1);
      message.setDevId(this.getDeviceId());
      JSONObject body = new JSONObject();

      try {
         body.put("type", VideoConnectManager.VideoConnectType.connect_response.name());
         body.put("roomId", roomId);
         body.put("name", this.getDeviceName());
      } catch (JSONException e) {
         e.printStackTrace();
      }

      message.setBody(body.toString());
      this.messageSender.sendMessage(message, LiveEvent.appChannelVideoConnect);
   }

   private void handleDiscover(JSONObject request) {
      // Answers only while ActivityStack reports a registered activity; otherwise the discover
      // request gets no reply.
      if (!ActivityStack.getInstance().hasRegisteredActivity()) {
         return;
      }

      ChatMessage message = new ChatMessage();
      RoutingKey.KeyType keyType = RoutingKey.KeyType.VideoConnect;
      message.setKeyType(keyType);
      message.setTo(this.messageSender.encodeKey(keyType));
      message.setVersion(1);
      message.setDevId(this.getDeviceId());
      JSONObject body = new JSONObject();

      try {
         body.put("type", VideoConnectManager.VideoConnectType.discover_response.name());
         body.put("name", this.getDeviceName());
      } catch (JSONException e) {
         e.printStackTrace();
      }

      message.setBody(body.toString());
      this.messageSender.sendMessage(message, LiveEvent.appChannelVideoConnect);
   }

   private void handleDiscoverResponse(JSONObject body) {
      // optString yields an empty string when "name" is missing.
      String name = body.optString("name");
      SecondaryRegistry.getInstance().notifyText(name);
   }

   private void handleConnect(JSONObject body) {
      String name = body.optString("name");
      // Only the device addressed by name reacts; every other device ignores the request.
      if (!this.getDeviceName().equals(name)) {
         return;
      }

      SecondaryRegistry.getInstance().notifyOther(name);
   }

   private void handleConnectResponse(JSONObject body) {
      String name = body.optString("name");
      String roomId = body.optString("roomId");
      SecondaryRegistry.getInstance().notifyPair(name, roomId);
   }

   /**
    * The body's contents are not read; any exit message triggers a flush.
    */
   private void handleExit(JSONObject body) {
      SecondaryRegistry.getInstance().notifyFlush();
   }

   public static enum VideoConnectType {
      discover,
      discover_response,
      connect,
      connect_response,
      exit;
   }
}

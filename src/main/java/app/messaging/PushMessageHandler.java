/*
 * Parses each incoming push payload as JSON and routes it by its type field to one handler per
 * event kind. Each handler turns the JSON into a domain object, such as a chat message, report
 * record, media record, message info or notice, and hands it to a singleton hub, bus or
 * dispatcher. Payloads with no type field but with both mq and header fields are device responses:
 * they go to the device controller and then, by API path, to the stream event dispatcher. Handlers
 * catch their own exceptions, so one malformed message never stops later dispatches.
 */
package app.messaging;

import android.content.Context;

import com.hm.live.R;
import com.hm.live.greendao.MessageInfo;

import app.session.DeviceController;
import app.session.LoginManager;

import app.net.task.MessageType;
import app.net.task.PostKey;

import app.feed.model.MediaRecord;
import app.feed.model.ShareType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.DateTimeUtils;

import app.listener.MessageHub;
import app.listener.ListenerRegistry;
import app.listener.EventDispatcher2;
import app.listener.FunctionEventDispatcher;
import app.listener.CircleEventBus;
import app.listener.EventDispatcher3;

import app.notice.NoticeInfo;

import app.event.EventDispatcher;

import account.ReportRecord;

import app.util3.AppUtils;
import app.util2.DeviceInfo2;
import live.protocol.LiveParam;
import live.protocol.LiveEvent;

/**
 * 处理推送消息的分发和处理
 */
public class PushMessageHandler {
    /**
     * Connection owner used to decode and encode routing keys, to disconnect on a login conflict,
     * and to reach the service for conflict and offline callbacks.
     */
    private MqttManager liveManager;
    /**
     * Needed for the login session lookup, the device id, localized strings and the device
     * controller singleton.
     */
    private Context context;

    /**
     * Both references are kept as given; nothing here checks for null, and only the offline
     * handler tests the manager before use.
     */
    public PushMessageHandler(MqttManager liveManager, Context context) {
        this.liveManager = liveManager;
        this.context = context;
    }

    /**
     * 处理 App Channel 消息（appChannelMessage）
     */
    private void handleAppChannelMessage(JSONObject jo) {
        // Accepts a chat message only if its to address decodes to a known key type and matches
        // the key this client would encode for that type; otherwise the message is dropped without
        // notice.
        try {
            JSONObject value = jo.optJSONObject("value");
            if(null != value){
                String to = value.optString("to");
                // An address that cannot be decoded, or that decodes to the Unkonw type, ends
                // handling at the next check.
                RoutingKey routingKey =liveManager.decodeKey(to);
                if(null == routingKey || routingKey.getKeyType()==RoutingKey.KeyType.Unkonw){
                    return;
                }
                // When the encoder returns null, the comparison is skipped and the message is
                // still accepted. Only a non-null key that differs from to rejects it.
                String key = liveManager.encodeKey(routingKey.getKeyType());
                if(null != key && !key.equals(to)) {
                    return;
                }
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setBody(value.optString("body"));
                chatMessage.setVersion(value.optInt("version"));
                // The sender address from the payload is stored in the message's to field, so the
                // hub entry names the peer rather than this client.
                chatMessage.setTo(value.optString("from"));
                chatMessage.setKeyType(RoutingKey.KeyType.fromCode(value.optString("keyType")));
                chatMessage.setDevId(value.optString("devId"));
                // 添加到聊天消息中枢
                MessageHub.getInstance().addChatMessage(chatMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the same chat message as the app channel handler, but only checks that the to address
     * decodes to a known key type. It does not compare the address against this client's own
     * encoded key.
     */
    private void handleAppChannelVideoConnect(JSONObject jo) {
        try {
            JSONObject value = jo.optJSONObject("value");
            if(null != value){
                String to = value.optString("to");
                RoutingKey routingKey =liveManager.decodeKey(to);
                if(null != routingKey && routingKey.getKeyType() != RoutingKey.KeyType.Unkonw){
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setBody(value.optString("body"));
                    chatMessage.setVersion(value.optInt("version"));
                    chatMessage.setTo(value.optString("from"));
                    chatMessage.setKeyType(RoutingKey.KeyType.fromCode(value.optString("keyType")));
                    chatMessage.setDevId(value.optString("devId"));
                    // 添加到聊天消息中枢
                    MessageHub.getInstance().addChatMessage(chatMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理 修改密码（liveChangePassword）
     *
     */
    private void handleChangePassword(JSONObject jo) {
        // Copies top-level fields into a report record, mapping appName to user id, appType to
        // target id, appVersion to contact, did to nick name and device to reason. A missing field
        // becomes null because of the explicit null fallback.
        if(null != jo){
            try{
                ReportRecord record = new ReportRecord();
                record.setUserId(jo.optString("appName",null));
                record.setTargetId(jo.optString("appType",null));
                record.setContact(jo.optString("appVersion",null));
                record.setNickName(jo.optString("did",null));
                record.setReason(jo.optString("device",null));
                // The sign field is not stored in the record but passed to listeners as a second
                // argument, and may be null.
                String value = jo.optString("sign",null);
                //回调通知
                ListenerRegistry.getInstance().notifyWith(record,value);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理 登录冲突（liveConflict）
     */
    private void handleLiveConflict(final JSONObject jo){
        // Handles a login conflict: drops echoes of this session, requires the live-client tag in
        // the kick list, ignores conflicts raised by this same device, and otherwise disconnects
        // and reports the conflict.
        if(null != jo){
            try{
                LoginManager lm =  LoginManager.getInstance(context);
                String sessionId = lm.getSessionInfo();
                String clientId = jo.optString("clientId");
                //过滤自己发的消息
                if(null != sessionId && sessionId.equals(clientId)){
                    return;
                }
                // Unlike the opt calls elsewhere, this throws if value is absent or not an object;
                // the outer catch then ends handling.
                JSONObject value = jo.getJSONObject("value");

                String kick = value.optString("kick");
                // optString returns an empty string rather than null for a missing key, so the
                // blank check is what actually filters out absent kick lists.
                if(null == kick || kick.trim().equals("")){
                    return;
                }
                // Tokens are not trimmed. For example, "Web,HMLiveClient" yields a match on the
                // second token, while "Web, HMLiveClient" does not, because of the leading space.
                String[] keys = kick.split(",");
                boolean hasLiveClient = false;
                for(String key : keys){
                    if(key.equals("HMLiveClient")){
                        hasLiveClient = true;
                        break;
                    }
                }
                if(hasLiveClient){
                    ReportRecord record = new ReportRecord();
                    record.setUserId(value.optString("appName",null));
                    record.setTargetId(value.optString("appType",null));
                    record.setContact(value.optString("appVersion",null));
                    record.setNickName(value.optString("did",null));
                    record.setReason(value.optString("device",null));
                    // -1 marks a missing timestamp, so the create time is left unset; a formatting
                    // failure also only leaves it unset.
                    long time = value.optLong("timestamp",-1L);
                    if(time != -1L){
                        try{
                            String createTime = DateTimeUtils.formatDate(time, "yyyy-MM-dd HH:mm:ss");
                            record.setCreateTime(createTime);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    //忽略本设备上同类客户端发出的冲突
                    if(record.getNickName() != null && record.getNickName().equalsIgnoreCase(DeviceInfo2.getDeviceId(context)) && "HMLiveClient".equals(record.getTargetId())){
                        return;
                    }
                    // The connection is closed before the service is told, so any conflict UI sees
                    // an already disconnected state.
                    this.liveManager.disconnect();
                    this.liveManager.getService().notifyConflict(record);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Answers a getOutputs request: the header ticket identifies the pending request and the
     * payload, possibly null, is forwarded unchanged.
     */
    private void handleOutputsResponse(JSONObject jo) {
        JSONObject header = jo.optJSONObject("header");
        String ticket = header.optString("ticket");
        JSONObject payload = jo.optJSONObject("payload");
        EventDispatcher.getInstance().notifyAction(ticket, payload);
    }

    private void handleSetOutputsResponse(JSONObject jo) {
        JSONObject header = jo.optJSONObject("header");
        String ticket = header.optString("ticket");
        JSONObject payload = jo.optJSONObject("payload");
        // A missing payload or a missing code both yield -1, so they are treated as failures.
        int result = payload != null ? payload.optInt("code", -1) : -1;
        // Only code 0 counts as success. Any other value sends the same payload along with the
        // localized request-failure text.
        if (result == 0) {
            EventDispatcher.getInstance().notifyStreamEvent(ticket, payload);
        } else {
            EventDispatcher.getInstance().notifyStreamEventWithData(ticket, payload, context.getString(R.string.request_failure));
        }
    }


    /**
     * 处理 踢下线通知（notifyKick）
     *
     */
    private void handleNotifyKick(JSONObject jo) {
        try {
            LiveParam param = LiveParam.unid;
            if (jo.has(param.getValue())) {
                jo.getString(param.getValue());
            }

            param = LiveParam.reason;
            if (jo.has(param.getValue())) {
                jo.getString(param.getValue());
            }

            // The notice time is this device's clock at receipt, formatted to seconds, and the
            // detail text passed to the hub is a single space.
            String timeStr = DateTimeUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            MessageHub.getInstance().addKickNotice(timeStr, " ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Forwards the raw value string to function listeners as a report-sent event; a payload
     * without value is ignored.
     */
    private void handleLeLiveAddr(JSONObject jo) {
        try {
            if (jo.has("value")) {
                String value = jo.getString("value");
                FunctionEventDispatcher.getInstance().notifyFunctionReportSent(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理 直播审核（liveAudit）
     *
     */
    private void handleLiveAudit(JSONObject jo) {
        // Builds a feed media record from the top-level audit payload and always publishes it as a
        // report, with or without type-specific detail.
        if (jo != null) {
            try {
                MediaRecord record = new MediaRecord();

                record.setId(jo.optInt(PostKey.id.getValue()));
                record.setUserName(jo.optString(PostKey.name.getValue()));
                record.setUserAvatarUrl(jo.optString(PostKey.avata.getValue()));
                record.setUserId(jo.optString(PostKey.uid.getValue()));
                record.setTime(jo.optLong(PostKey.createTime.getValue()));
                record.setDesc(jo.optString(PostKey.desc.getValue()));
                record.setType(ShareType.fromCode(jo.optString(PostKey.type.getValue())));
                record.setThumbsUp(jo.optInt(PostKey.thumbsUp.getValue()));
                record.setCommentNum(jo.optInt(PostKey.comments.getValue()));
                record.setThumbsUped(jo.optBoolean(PostKey.isThumbsUped.getValue()));
                record.setFavorited(jo.optBoolean(PostKey.isFavorited.getValue()));
                record.setFollowUser(jo.optBoolean(PostKey.isFollowUser.getValue()));
                // The numeric state field is converted to a review status; the reason field is
                // stored as the record's source name.
                record.setReviewStatus(MediaRecord.ReviewStatus.fromValue(jo.optInt(PostKey.state.getValue())));
                record.setSourceName(jo.optString(PostKey.reason.getValue()));
                PostKey pKey = PostKey.info;
                // info holds JSON text inside a string, so it is parsed a second time. A blank
                // string skips the detail, and malformed text throws into the outer catch, so
                // nothing is published.
                if (jo.has(pKey.getValue())) {
                    String info = jo.getString(pKey.getValue());
                    if (!AppUtils.isBlank(info)) {
                        JSONObject json = new JSONObject(info);
                        // Only live, picture-type and link shares get a detail object; for any
                        // other share type, the record is published with no detail.
                        switch (record.getType()) {
                            case LiveShare:
                                MediaRecord.LiveShare liveShare = new MediaRecord.LiveShare();
                                liveShare.setContent(json.optString(PostKey.liveContent.getValue()));
                                liveShare.setTitle(json.optString(PostKey.liveTitle.getValue()));
                                liveShare.setStartTime(json.optLong(PostKey.liveStartTime.getValue()));
                                liveShare.setEndTime(json.optLong(PostKey.liveStopTime.getValue()));
                                liveShare.setCoverUrl(json.optString(PostKey.liveCover.getValue()));
                                liveShare.setLiveUrl(json.optString(PostKey.liveUrl.getValue()));
                                record.setLiveShareInfo(liveShare);
                                break;

                            case PictureShare:
                            case TradeServicePicture:
                            case TradeClientPicture:
                                MediaRecord.PicShare picShare = new MediaRecord.PicShare();
                                List<String> picUrls = new ArrayList<>();
                                // A missing images array leaves an empty list. Any element that is
                                // not a string is kept as its text form by optString.
                                JSONArray picUrlArrays = json.optJSONArray(PostKey.images.getValue());
                                if (picUrlArrays != null) {
                                    for (int i = 0; i < picUrlArrays.length(); i++) {
                                        String imgUrl = picUrlArrays.optString(i);
                                        picUrls.add(imgUrl);
                                    }
                                }
                                picShare.setPicImg(picUrls);
                                record.setPicShareInfo(picShare);
                                break;

                            case LinkShare:
                                MediaRecord.LinkShare linkShare = new MediaRecord.LinkShare();
                                linkShare.setTitle(json.optString(PostKey.title.getValue()));
                                linkShare.setUrl(json.optString(PostKey.url.getValue()));
                                record.setLinkShareInfo(linkShare);
                                break;
                        }
                    }
                }
                // The audit goes through notifyReport, while the news handler below uses
                // notifyEvent on the same bus.
                CircleEventBus.getInstance().notifyReport(record);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理 Ctrl Shortcut 消息（liveCtrlShortcut）
     */
    private void handleCtrlShortcut(JSONObject jo) {
        // Removes the hub message whose id matches payload.key; if the payload has no key,
        // optString passes an empty string to removeMessage.
        try {
            JSONObject value = jo.optJSONObject("value");
            JSONObject payload = value.optJSONObject("payload");
            if (payload != null) {
                String key = payload.optString("key");
                MessageHub.getInstance().removeMessage(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理 直播间消息（liveMessage）
     *
     */
    private void handleLiveMessage(JSONObject jo) {
        // Builds an unread, common-type message from the nested value object. A missing value
        // throws into the catch, so nothing is added.
        if (jo != null) {
            try {
                MessageInfo messageInfo = new MessageInfo();
                JSONObject json = jo.getJSONObject("value");
                LiveParam param = LiveParam.level;
                // Absent level falls back to the common warning level, unlike the user-warning
                // handler, which leaves the level unset.
                if (json.has(param.getValue())) {
                    String value = json.getString(param.getValue());
                    messageInfo.setLevel(value);
                } else {
                    messageInfo.setLevel(MessageInfo.WarmLevel.commonly);
                }
                param = LiveParam.content;
                if (json.has(param.getValue())) {
                    String value = json.getString(param.getValue());
                    messageInfo.setContent(value);
                }
                // The server timestamp is used when present and numeric; if it is missing or
                // cannot be read as a long, the local receipt time is used instead.
                if (json.has("timestamp")) {
                    try {
                        long millis = json.getLong("timestamp");
                        messageInfo.setTimestamp(millis);
                    } catch (Exception e) {
                        e.printStackTrace();
                        messageInfo.setTimestamp(System.currentTimeMillis());

                    }
                } else {
                    messageInfo.setTimestamp(System.currentTimeMillis());
                }
                messageInfo.setMsgType(MessageInfo.MsgType.commonly);
                messageInfo.setIsRead(false);
                MessageHub.getInstance().addMessageInfo(messageInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理 直播通知（liveNews）
     *
     */
    private void handleLiveNews(JSONObject jo) {
        // Builds a minimal media record with only id, user and type fields. A missing mid gives id
        // -1, and the other missing strings stay null.
        if (jo != null) {
            try {

                MediaRecord record = new MediaRecord();
                int id = jo.optInt("mid", -1);
                record.setId(id);
                String uid = jo.optString("uid", null);
                record.setUserId(uid);
                String name = jo.optString("name", null);
                record.setUserName(name);
                String avataUrl = jo.optString("avataUrl", null);
                record.setUserAvatarUrl(avataUrl);
                String type = jo.optString("type", null);
                // A missing type passes null to ShareType.fromCode, so the record's type depends
                // on how that lookup treats null.
                ShareType shareType = ShareType.fromCode(type);
                record.setType(shareType);
                CircleEventBus.getInstance().notifyEvent(record);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理 下线（liveOffline）
     */
    private void handleLiveOffline(JSONObject jo) {
        // The payload is not read. The offline callback fires only when both the manager and its
        // service exist, and is skipped silently otherwise.
        if (this.liveManager != null && this.liveManager.getService() != null) {
            this.liveManager.getService().notifyOffline();
        }
    }

    /**
     * 处理 推流地址（livePushStreamAddr）
     *
     */
    private void handlePushStreamAddr(JSONObject jo) {
        // Hands the value string to the phone listener; has is checked first, so a missing value
        // sends nothing rather than an empty string.
        try {
            if (jo.has("value")) {
                String value = jo.optString("value");
                EventDispatcher2.getInstance().notifyPhoneThird(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理 文字消息（liveText）
     */
    private void handleLiveText(JSONObject jo){
        // Reads the nested type and text and reports them as a session change. An unrecognized
        // type string is mapped by MessageType.fromValue.
        try {
            if (jo.has("value")) {
                JSONObject value = jo.optJSONObject("value");
                MessageType type = MessageType.fromValue(value.optString("type"));
                String text = value.optString("text");
                EventDispatcher2.getInstance().notifySessionChanged(type,text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 测速
     *
     */
    private void handleLiveTestSpeed(JSONObject jo) {
        // Splits the semicolon-separated value and keeps only entries that DeviceInfo2.isIpAddress
        // accepts. For example, "a;b;c" keeps whichever of the three pass, in their original
        // order.
        try {
            ArrayList<String> texts = new ArrayList<>();
            if (jo.has("value")) {
                String value = jo.getString("value");
                if (value != null && !"".equals(value)) {
                    String[] datas = value.split(";");
                    for (String src : datas) {
                        if (DeviceInfo2.isIpAddress(src)) {
                            texts.add(src);
                        }
                    }
                }
            }
            // Listeners are notified even when value is missing or empty, receiving an empty list
            // in that case.
            EventDispatcher3.getInstance().notifyTexts(texts);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 警告回调
     *
     */
    private void handleUserWarning(JSONObject jo) {
        // Reads level and content from the top level rather than from a nested value. Level has no
        // default, the time is always the local receipt time, and the type is marked warning.
        try {
            MessageInfo messageInfo = new MessageInfo();
            LiveParam param = LiveParam.level;
            if (jo.has(param.getValue())) {
                String value = jo.getString(param.getValue());
                messageInfo.setLevel(value);
            }
            param = LiveParam.content;
            if (jo.has(param.getValue())) {
                String value = jo.getString(param.getValue());
                messageInfo.setContent(value);
            }
            messageInfo.setMsgType(MessageInfo.MsgType.warm);
            messageInfo.setTimestamp(System.currentTimeMillis());
            messageInfo.setIsRead(false);
            MessageHub.getInstance().addMessageInfo(messageInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加公告
     *
     */
    private void handleAddTmpTextOverlay(JSONObject jo) {
        // Converts the overlay payload into a notice for the hub. Missing integer fields become 0
        // through optInt, and missing doubles become NaN through optDouble before the float cast.
        try {
            JSONObject value = jo.optJSONObject("value");
            JSONObject payload = value.optJSONObject("payload");
            if (payload != null) {
                NoticeInfo notice = new NoticeInfo();
                notice.setBgColor(payload.optString("bgcolor"));
                notice.setColor(payload.optString("color"));
                notice.setFont(payload.optString("font"));
                notice.setKeepSec(payload.optInt("keep_sec"));
                // Only the exact value 1 turns movement on; 0, 2 or a missing field all leave the
                // notice static.
                notice.setMove(payload.optInt("move") == 1 ? true : false);
                notice.setScale((float) payload.optDouble("scale"));
                notice.setX((float) payload.optDouble("x"));
                notice.setY((float) payload.optDouble("y"));
                notice.setValue(payload.optString("value"));
                notice.setSpeed(payload.optInt("speed"));
                notice.setSize(payload.optInt("size"));
                MessageHub.getInstance().addNotice(notice);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the raw value string to function listeners as a noticed event. Without a value
     * field, nothing is sent.
     */
    private void handlePart3LiveState(JSONObject jo) {
        try {
            if (jo.has("value")) {
                String value = jo.getString("value");
                FunctionEventDispatcher.getInstance().notifyFunctionNoticed(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分发接收到的消息
     * */
    public void dispatchMessage(String topicname, String payload) {
        // A null payload is ignored. The topic name is not used in routing; only the payload
        // content decides the handler.
        if (payload == null) return;
        try {
            // Text that is not a JSON object throws JSONException, which the catch at the end
            // absorbs, so nothing is dispatched.
            JSONObject jo = new JSONObject(payload);
            String type = null;
            LiveParam param = LiveParam.type;
            // A type field marks a pushed event; without it, the message can only be a device
            // response, which is checked in the else branch.
            if (jo.has(param.getValue())) {
                type = jo.getString(param.getValue());
                // Each event key is compared in turn and the first match wins. A type matching
                // none of the keys is dropped without any callback.
                if (LiveEvent.notifyKick.getKey().equals(type)) {
                    handleNotifyKick(jo);
                } else if (LiveEvent.liveTestSpeed.getKey().equals(type)) {
                    handleLiveTestSpeed(jo);
                } else if (LiveEvent.leLiveAddr.getKey().equals(type)) {
                    handleLeLiveAddr(jo);
                } else if (LiveEvent.part3LiveState.getKey().equals(type)) {
                    handlePart3LiveState(jo);
                } else if (LiveEvent.livePushStreamAddr.getKey().equals(type)) {
                    handlePushStreamAddr(jo);

                } else if (LiveEvent.liveChangePassword.getKey().equals(type)) {
                    handleChangePassword(jo);
                } else if (LiveEvent.liveNews.getKey().equals(type)) {
                    handleLiveNews(jo);
                } else if (LiveEvent.liveAudit.getKey().equals(type)) {
                    handleLiveAudit(jo);
                }  else if (LiveEvent.LiveUserWarning.getKey().equals(type)) {
                    handleUserWarning(jo);
                } else if (LiveEvent.liveMessage.getKey().equals(type)) {
                    handleLiveMessage(jo);
                } else if (LiveEvent.liveOffline.getKey().equals(type)) {
                    handleLiveOffline(jo);
                } else if (LiveEvent.liveConflict.getKey().equals(type)) {
                    handleLiveConflict(jo);
                } else if (LiveEvent.appChannelMessage.getKey().equals(type)) {
                    handleAppChannelMessage(jo);
                } else if (LiveEvent.liveCtrlShortcut.getKey().equals(type)) {
                    handleCtrlShortcut(jo);
                } else if (LiveEvent.liveCtrlAddTmpTexOverlay.getKey().equals(type)) {
                    handleAddTmpTextOverlay(jo);
                } else if (LiveEvent.liveText.getKey().equals(type)) {
                    handleLiveText(jo);
                } else if (LiveEvent.appChannelVideoConnect.getKey().equals(type)) {
                    handleAppChannelVideoConnect(jo);
                }
            } else if (jo.has("mq") && jo.has("header")) {
                // The device controller sees every device response before the API-specific routing
                // below, including responses to paths that are not routed further.
                DeviceController.getInstance(context).onResponse(jo);
                // 设备响应
                JSONObject header = jo.optJSONObject("header");
                String api = header.optString("api");
                // Only the getOutputs and setOutputs paths reach the stream event dispatcher; a
                // missing api gives an empty string and matches neither.
                if (api.equals("/x3media/api/getOutputs")) {
                    handleOutputsResponse(jo);
                } else if (api.equals("/x3media/api/setOutputs")) {
                    handleSetOutputsResponse(jo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

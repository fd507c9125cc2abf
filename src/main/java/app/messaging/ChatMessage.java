/*
 * Holds one outgoing chat message for MqttManager.sendMessage, which copies every field into the
 * JSON it publishes and uses the "to" value as an encrypted key that decides the recipient topic.
 */
package app.messaging;

/**
 * mq 发送的消息
 *
 * from 属性在 sendMessage 时由 MqttManager 计算
 * @see MqttManager#sendMessage(ChatMessage)
 */
public class ChatMessage {
    private String to;
    //消息体
    private String body;
    private String devId;
    /**
     * Defaults to Unkonw with code "-1"; it is sent as the keyType field and also picks which
     * cached sender key encodeKey returns.
     */
    private RoutingKey.KeyType keyType = RoutingKey.KeyType.Unkonw;
    /**
     * Sent as the version field; stays 1 unless set.
     */
    private int version=1;
    public String getBody() {
        return body;
    }

    public String getTo() {
        return to;
    }

    public String getDevId() {
        return devId;
    }

    public RoutingKey.KeyType getKeyType() {
        return keyType;
    }

    public int getVersion() {
        return version;
    }



    public void setBody(String body) {
        this.body = body;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setKeyType(RoutingKey.KeyType keyType) {
        this.keyType = keyType;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}

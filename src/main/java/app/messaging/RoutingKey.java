/*
 * Holds the fields recovered from an encrypted routing key, namely user id, key type and timestamp
 * text, and defines the key types with their string codes.
 */
package app.messaging;

/**
 * MQ 路由 key
 */
public class RoutingKey {
    private String userId;
    private String timestamp;
    private KeyType keyType = KeyType.Unkonw;


    public String getUserId() {
        return userId;
    }

    public KeyType getKeyType() {
        return keyType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setKeyType(KeyType keyType) {
        this.keyType = keyType;
    }

    /**
     * Each code is the text stored in the second field of an encoded key and sent as keyType in
     * chat messages.
     */
    public enum KeyType {
        //遥控器
        RemoteControl("0"),
        //视频通话
        VideoConnect("1"),
        Unkonw("-1");

        private final String code;

        KeyType(String code) {
            this.code = code;
        }


        public String getCode() {
            return code;
        }

        /**
         * Matches ignoring case; a null or unknown code gives Unkonw, so decodeKey never gets a
         * null type.
         */
        public static KeyType fromCode(String code) {
            for (KeyType keyType : values())
                if (keyType.getCode().equalsIgnoreCase(code))
                    return keyType;
            return Unkonw;
        }
    }
}

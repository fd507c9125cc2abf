/*
 * Maps message type strings to constants; text is the only type and also the fallback.
 */
package app.net.task;

public enum MessageType {
   text("text");

   final String value;

   private MessageType(String value) {
      this.value = value;
   }

   /** Falls back to {@link #text} when no type matches. */
   public static MessageType fromValue(String value) {
      // A null or unknown value matches nothing, so it yields text.
      MessageType[] types = values();
      int count = types.length;

      for(int i = 0; i < count; ++i) {
         MessageType type = types[i];
         if(type.getValue().equals(value)) {
            return type;
         }
      }

      return text;
   }

   public String getValue() {
      return this.value;
   }
}

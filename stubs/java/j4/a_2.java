// Stand-in for the app's obfuscated protobuf runtime: j4.a_2 is protobuf-java's AbstractMessage;
// its callers use only a_2.a_3 (AbstractMessage.Builder) for the exception a failed build throws.
package j4;

import com.google.protobuf.MessageLite;
import com.google.protobuf.UninitializedMessageException;

public final class a_2 {
    private a_2() {
    }

    /** AbstractMessage.Builder */
    public static final class a_3 {
        private a_3() {
        }

        /** newUninitializedMessageException */
        public static UninitializedMessageException W(MessageLite message) {
            return new UninitializedMessageException(message);
        }
    }
}

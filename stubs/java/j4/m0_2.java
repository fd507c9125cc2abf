// Stand-in for the app's obfuscated protobuf runtime: j4.m0_2 is protobuf-java's
// SingleFieldBuilderV3 as the generated builders call it: it holds one sub-message of a builder.
package j4;

import com.google.protobuf.Message;

public class m0_2<M extends Message, B extends Message.Builder, I> {
    private M message;
    private final q_2.c_2 parent;

    public m0_2(M message, q_2.c_2 parent, boolean isClean) {
        this.message = message;
        this.parent = parent;
    }

    /** build */
    public M b() {
        return message;
    }

    /** mergeFrom */
    @SuppressWarnings("unchecked")
    public m0_2<M, B, I> e(M value) {
        message = (M) message.toBuilder().mergeFrom(value).buildPartial();
        if (parent != null) {
            parent.markDirty();
        }
        return this;
    }
}

// Stand-in for the app's obfuscated protobuf runtime: j4.l0_2 is protobuf-java's
// RepeatedFieldBuilderV3 as the generated builders call it: it holds a repeated sub-message field.
package j4;

import com.google.protobuf.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class l0_2<M extends Message, B extends Message.Builder, I> {
    private final List<M> messages;
    private q_2.c_2 parent;

    public l0_2(List<M> messages, boolean isMessagesListMutable, q_2.c_2 parent, boolean isClean) {
        this.messages = new ArrayList<>(messages);
        this.parent = parent;
    }

    /** build */
    public List<M> d() {
        return Collections.unmodifiableList(new ArrayList<>(messages));
    }

    /** isEmpty */
    public boolean i() {
        return messages.isEmpty();
    }

    /** dispose */
    public void e() {
        parent = null;
    }

    /** addAllMessages */
    public l0_2<M, B, I> b(Iterable<? extends M> values) {
        for (M m : values) {
            messages.add(m);
        }
        if (parent != null) {
            parent.markDirty();
        }
        return this;
    }
}

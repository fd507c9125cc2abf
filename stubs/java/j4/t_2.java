// Stand-in for the app's obfuscated protobuf runtime: j4.t_2 is protobuf-java's
// InvalidProtocolBufferException under the name the generated messages use.
package j4;

import java.io.IOException;

public class t_2 extends com.google.protobuf.InvalidProtocolBufferException {
    public t_2(IOException cause) {
        super(cause);
    }

    public t_2(String description) {
        super(description);
    }

    /** The same failure under this name; a t_2 stays as it is. */
    static t_2 of(com.google.protobuf.InvalidProtocolBufferException e) {
        if (e instanceof t_2) {
            return (t_2) e;
        }
        t_2 t = new t_2(e.getMessage());
        t.initCause(e);
        t.setUnfinishedMessage(e.getUnfinishedMessage());
        return t;
    }

    /** setUnfinishedMessage */
    public t_2 i(e0_2 unfinished) {
        setUnfinishedMessage(unfinished);
        return this;
    }

    /** getUnfinishedMessage */
    public e0_2 a() {
        return (e0_2) getUnfinishedMessage();
    }

    /** unwrapIOException */
    public IOException k() {
        return unwrapIOException();
    }
}

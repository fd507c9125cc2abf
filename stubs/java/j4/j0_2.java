// Stand-in for the app's obfuscated protobuf runtime: j4.j0_2 is protobuf-java's Parser.
package j4;

import com.google.protobuf.InvalidProtocolBufferException;

import java.nio.ByteBuffer;

public interface j0_2<T> extends com.google.protobuf.Parser<T> {
    /** parsePartialFrom(CodedInputStream, ExtensionRegistryLite) */
    T c(h_2 input, o_2 extensionRegistry) throws t_2;

    /** parseFrom(ByteBuffer) */
    default T d(ByteBuffer data) throws t_2 {
        try {
            return parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            throw t_2.of(e);
        }
    }

    /** parseFrom(ByteString) */
    default T e(g_2 data) throws t_2 {
        try {
            return parseFrom(data.real);
        } catch (InvalidProtocolBufferException e) {
            throw t_2.of(e);
        }
    }
}

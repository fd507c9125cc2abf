// Stand-in for the app's obfuscated protobuf runtime: j4.c_2 is protobuf-java's AbstractParser.
// The generated messages implement c (parsePartialFrom); the real AbstractParser does the rest.
package j4;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

public abstract class c_2<T extends MessageLite> extends com.google.protobuf.AbstractParser<T>
        implements j0_2<T> {
    @Override
    public T parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return c(h_2.of(input), o_2.of(extensionRegistry));
    }
}

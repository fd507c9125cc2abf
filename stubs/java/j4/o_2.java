// Stand-in for the app's obfuscated protobuf runtime: j4.o_2 is protobuf-java's
// ExtensionRegistryLite as the generated messages call it (they only pass it on).
package j4;

import com.google.protobuf.ExtensionRegistryLite;

public final class o_2 {
    final ExtensionRegistryLite real;

    private o_2(ExtensionRegistryLite real) {
        this.real = real;
    }

    static o_2 of(ExtensionRegistryLite real) {
        return real == null ? null : new o_2(real);
    }
}

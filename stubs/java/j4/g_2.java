// Stand-in for the app's obfuscated protobuf runtime: j4.g_2 is protobuf-java's ByteString as the
// generated messages call it. Holds a real com.google.protobuf.ByteString and delegates to it.
package j4;

public final class g_2 {
    /** ByteString.EMPTY. Generated code compares against it by identity. */
    public static final g_2 b = new g_2(com.google.protobuf.ByteString.EMPTY);

    final com.google.protobuf.ByteString real;

    private g_2(com.google.protobuf.ByteString real) {
        this.real = real;
    }

    static g_2 of(com.google.protobuf.ByteString real) {
        return real.isEmpty() ? b : new g_2(real);
    }

    /** copyFromUtf8 */
    public static g_2 k(String text) {
        return of(com.google.protobuf.ByteString.copyFromUtf8(text));
    }

    /** toStringUtf8 */
    public String A() {
        return real.toStringUtf8();
    }

    /** toByteArray */
    public byte[] w() {
        return real.toByteArray();
    }

    public boolean isEmpty() {
        return real.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        return o == this || (o instanceof g_2 && real.equals(((g_2) o).real));
    }

    @Override
    public int hashCode() {
        return real.hashCode();
    }
}

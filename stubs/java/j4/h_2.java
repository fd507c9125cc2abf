// Stand-in for the app's obfuscated protobuf runtime: j4.h_2 is protobuf-java's CodedInputStream
// as the generated messages call it. Wraps a real CodedInputStream and delegates to it.
package j4;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.MessageLite;

import java.io.IOException;

public final class h_2 {
    final CodedInputStream real;

    private h_2(CodedInputStream real) {
        this.real = real;
    }

    static h_2 of(CodedInputStream real) {
        return new h_2(real);
    }

    /** readTag */
    public int E() throws IOException {
        return real.readTag();
    }

    /** readStringRequireUtf8 */
    public String D() throws IOException {
        return real.readStringRequireUtf8();
    }

    /** readUInt64 */
    public long G() throws IOException {
        return real.readUInt64();
    }

    /** readInt64 */
    public long u() throws IOException {
        return real.readInt64();
    }

    /** readInt32 */
    public int t() throws IOException {
        return real.readInt32();
    }

    /** readFloat */
    public float r() throws IOException {
        return real.readFloat();
    }

    /** readBool */
    public boolean l() throws IOException {
        return real.readBool();
    }

    /** readBytes */
    public g_2 m() throws IOException {
        return g_2.of(real.readBytes());
    }

    /** readMessage */
    public <T extends MessageLite> T v(com.google.protobuf.Parser<T> parser, o_2 extensionRegistry) throws IOException {
        return real.readMessage(parser, extensionRegistry.real);
    }

    /** readRawVarint32 */
    public int x() throws IOException {
        return real.readRawVarint32();
    }

    /** pushLimit */
    public int k(int byteLimit) throws IOException {
        return real.pushLimit(byteLimit);
    }

    /** popLimit */
    public void j(int oldLimit) {
        real.popLimit(oldLimit);
    }

    /** getBytesUntilLimit */
    public int d() {
        return real.getBytesUntilLimit();
    }
}

// Stand-in for the app's obfuscated protobuf runtime: j4.i_2 is protobuf-java's CodedOutputStream
// as the generated messages call it. Wraps a real CodedOutputStream and delegates to it.
package j4;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.MessageLite;

import java.io.IOException;

public final class i_2 {
    final CodedOutputStream real;

    private i_2(CodedOutputStream real) {
        this.real = real;
    }

    static i_2 of(CodedOutputStream real) {
        return new i_2(real);
    }

    /** writeBool */
    public void a0(int field, boolean value) throws IOException {
        real.writeBool(field, value);
    }

    /** writeBytes */
    public void e0(int field, g_2 value) throws IOException {
        real.writeBytes(field, value.real);
    }

    /** writeInt32 */
    public void s0(int field, int value) throws IOException {
        real.writeInt32(field, value);
    }

    /** writeInt64 */
    public void u0(int field, long value) throws IOException {
        real.writeInt64(field, value);
    }

    /** writeUInt64 */
    public void J0(int field, long value) throws IOException {
        real.writeUInt64(field, value);
    }

    /** writeFloat */
    public void o0(int field, float value) throws IOException {
        real.writeFloat(field, value);
    }

    /** writeMessage */
    public void w0(int field, MessageLite value) throws IOException {
        real.writeMessage(field, value);
    }

    /** writeUInt32NoTag */
    public void I0(int value) throws IOException {
        real.writeUInt32NoTag(value);
    }

    /** writeInt64NoTag */
    public void v0(long value) throws IOException {
        real.writeInt64NoTag(value);
    }

    /** computeBoolSize */
    public static int e(int field, boolean value) {
        return CodedOutputStream.computeBoolSize(field, value);
    }

    /** computeBytesSize */
    public static int h(int field, g_2 value) {
        return CodedOutputStream.computeBytesSize(field, value.real);
    }

    /** computeBytesSizeNoTag */
    public static int i(g_2 value) {
        return CodedOutputStream.computeBytesSizeNoTag(value.real);
    }

    /** computeInt32Size */
    public static int v(int field, int value) {
        return CodedOutputStream.computeInt32Size(field, value);
    }

    /** computeInt64Size */
    public static int x(int field, long value) {
        return CodedOutputStream.computeInt64Size(field, value);
    }

    /** computeUInt64Size */
    public static int R(int field, long value) {
        return CodedOutputStream.computeUInt64Size(field, value);
    }

    /** computeFloatSize */
    public static int r(int field, float value) {
        return CodedOutputStream.computeFloatSize(field, value);
    }

    /** computeMessageSize */
    public static int E(int field, MessageLite value) {
        return CodedOutputStream.computeMessageSize(field, value);
    }

    /** computeInt32SizeNoTag */
    public static int w(int value) {
        return CodedOutputStream.computeInt32SizeNoTag(value);
    }

    /** computeInt64SizeNoTag */
    public static int y(long value) {
        return CodedOutputStream.computeInt64SizeNoTag(value);
    }
}

// Stand-in for the app's obfuscated protobuf runtime: j4.t0_2 is protobuf-java's UnknownFieldSet
// as the generated messages call it. Holds a real UnknownFieldSet and delegates to it.
package j4;

import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class t0_2 {
    final UnknownFieldSet real;

    private t0_2(UnknownFieldSet real) {
        this.real = real;
    }

    static t0_2 of(UnknownFieldSet real) {
        return new t0_2(real);
    }

    /** newBuilder */
    public static b_2 v() {
        return new b_2(UnknownFieldSet.newBuilder());
    }

    /** writeTo */
    public void p(i_2 output) throws IOException {
        real.writeTo(output.real);
    }

    /** getSerializedSize */
    public int b() {
        return real.getSerializedSize();
    }

    @Override
    public boolean equals(Object o) {
        return o == this || (o instanceof t0_2 && real.equals(((t0_2) o).real));
    }

    @Override
    public int hashCode() {
        return real.hashCode();
    }

    /** UnknownFieldSet.Builder */
    public static final class b_2 {
        final UnknownFieldSet.Builder real;

        b_2(UnknownFieldSet.Builder real) {
            this.real = real;
        }

        public t0_2 build() {
            return new t0_2(real.build());
        }
    }
}

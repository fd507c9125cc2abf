// Stand-in for the app's obfuscated protobuf runtime: j4.s_2 is protobuf-java's Internal
// (hash helpers, and d_2 = Internal.LongList) as the generated messages call it.
package j4;

import com.google.protobuf.Internal;

import java.util.AbstractList;

public final class s_2 {
    private s_2() {
    }

    /** hashBoolean */
    public static int c(boolean b) {
        return Internal.hashBoolean(b);
    }

    /** hashLong */
    public static int h(long n) {
        return Internal.hashLong(n);
    }

    /** Internal.LongList: a real LongList seen as the List of Long that the getters hand out. */
    public static final class d_2 extends AbstractList<Long> {
        final Internal.LongList real;

        d_2(Internal.LongList real) {
            this.real = real;
        }

        /** getLong */
        public long getLong(int index) {
            return real.getLong(index);
        }

        /** addLong */
        public void u0(long value) {
            real.addLong(value);
        }

        /** makeImmutable */
        public void b() {
            real.makeImmutable();
        }

        @Override
        public void add(int index, Long value) {
            real.add(index, value);
        }

        @Override
        public Long get(int index) {
            return real.get(index);
        }

        @Override
        public int size() {
            return real.size();
        }
    }
}

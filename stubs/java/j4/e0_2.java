// Stand-in for the app's obfuscated protobuf runtime: j4.e0_2 is protobuf-java's MessageLite
// (and e0_2.a_2 its Builder) under the names the generated messages use.
package j4;

public interface e0_2 extends com.google.protobuf.MessageLite {
    /** MessageLite.Builder */
    interface a_2 extends com.google.protobuf.MessageLite.Builder {
    }
}

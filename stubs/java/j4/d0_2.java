// Stand-in for the app's obfuscated protobuf runtime: j4.d0_2 is protobuf-java's Message.
package j4;

public interface d0_2 extends e0_2, com.google.protobuf.Message {
}

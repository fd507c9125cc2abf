// Stand-in for the app's obfuscated protobuf runtime: j4.g0_2 is protobuf-java's MessageOrBuilder.
package j4;

public interface g0_2 extends com.google.protobuf.MessageOrBuilder {
}

// Stand-in for the app's obfuscated protobuf runtime: j4.b_2 is protobuf-java's
// AbstractMessageLite as its callers use it (a built message whose bytes they send).
package j4;

public interface b_2 extends e0_2 {
    /** toByteArray */
    byte[] j();
}

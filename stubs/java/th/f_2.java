// Stand-in for dom4j's DocumentException under the obfuscated name the app's code uses (th.f_2).
package th;

public class f_2 extends Exception {
    public f_2(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}

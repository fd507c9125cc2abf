// Stand-in for dom4j's Document under the obfuscated name the app's code uses (th.e_2): holds a real
// org.dom4j.Document (org.dom4j:dom4j) and hands calls on to it.
package th;

public final class e_2 {
    private final org.dom4j.Document real;

    public e_2(org.dom4j.Document real) {
        this.real = real;
    }

    /** getRootElement */
    public i_2 F0() {
        return new i_2(real.getRootElement());
    }
}

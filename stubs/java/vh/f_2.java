// Stand-in for dom4j's SAXReader under the obfuscated name the app's code uses (vh.f_2): reads with a
// real org.dom4j.io.SAXReader.
package vh;

import java.io.InputStream;

public final class f_2 {
    private final org.dom4j.io.SAXReader real = new org.dom4j.io.SAXReader();

    /** read(InputStream) */
    public th.e_2 p(InputStream in) throws th.f_2 {
        try {
            return new th.e_2(real.read(in));
        } catch (org.dom4j.DocumentException e) {
            throw new th.f_2(e);
        }
    }
}

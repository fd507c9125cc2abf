// Stand-in for dom4j's Element under the obfuscated name the app's code uses (th.i_2): holds a real
// org.dom4j.Element and hands calls on to it.
package th;

import java.util.Iterator;

public final class i_2 {
    private final org.dom4j.Element real;

    i_2(org.dom4j.Element real) {
        this.real = real;
    }

    /** elementIterator(name): the child elements of that name, each as an i_2. */
    public Iterator<i_2> L0(String name) {
        Iterator<org.dom4j.Element> it = real.elementIterator(name);
        return new Iterator<i_2>() {
            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public i_2 next() {
                return new i_2(it.next());
            }
        };
    }

    /** attributeValue */
    public String i0(String name) {
        return real.attributeValue(name);
    }

    /** attribute */
    public org.dom4j.Attribute T0(String name) {
        return real.attribute(name);
    }

    public String getText() {
        return real.getText();
    }
}

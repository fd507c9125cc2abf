// Stand-in for MPAndroidChart's ComponentBase under the obfuscated name: g enables the component, h sets its text size (dp).
package x2;

public class b_2 {
    protected boolean enabled = true;
    protected float textSize = 10f;

    public void g(boolean enabled) {
        this.enabled = enabled;
    }

    public void h(float size) {
        textSize = size;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public float getTextSize() {
        return textSize;
    }
}

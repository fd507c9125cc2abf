// Stand-in for MPAndroidChart's Description under the obfuscated name: l sets the text drawn in the chart's corner.
package x2;

public class c_2 extends b_2 {
    private String text = "";

    public void l(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

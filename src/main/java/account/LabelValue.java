/*
 * Holds four strings: a value with its display label, plus extra text and a hint. Each has a
 * getter and a setter, and all stay null until set.
 */
package account;

public class LabelValue {
    private String value;
    private String label;
    private String extra;
    private String hint;

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public String getExtra() {
        return extra;
    }

    public String getHint() {
        return hint;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}

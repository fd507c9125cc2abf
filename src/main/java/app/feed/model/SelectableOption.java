/*
 * Plain holder for one option with a name, label, string value and enabled flag. Every field
 * starts as null or false until its setter runs, and unlike the feed records the class is not
 * Serializable.
 */
package app.feed.model;

public class SelectableOption {
    private String name;
    private String label;
    private String value;
    private boolean enabled;

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Mutable list entry that pairs a name with a selected flag, plus an optional id and label and
 * three match fields. Until set, these read as id -1, label null, start index -1, end index 0 and
 * match count 0. The two constructors differ only in whether the id is supplied.
 */
package app.stream;

public class SelectableItem {
    public SelectableItem(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    private int id = -1;
    private String label = null;
    private String name;
    private boolean selected;

    /**
     * -1 lies outside any valid index, so an entry whose start was never recorded differs from one
     * recorded at position 0.
     */
    private int startIndex = -1;
    private int endIndex = 0;
    private int matchCount = 0;

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public int getMatchCount() {
        return matchCount;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public boolean isSelected() {
        return selected;
    }


    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMatchCount(int matchCount) {
        this.matchCount = matchCount;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setId(int id) {
        this.id = id;
    }

    public SelectableItem(int id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }
}

/*
 * Holds a scene name and a list order, where position starts at -1 and id is the creation time in
 * milliseconds as text.
 */
package app.conference2;

public class ConferenceModeItem {
    private String name;

    public int getPosition() {
        return position;
    }

    private int position = -1;//列表顺序
    private String id="" + System.currentTimeMillis();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * List entry for the camera-type list: a title used as its display text, a type code the adapter
 * maps to an icon, an optional key, and a state.
 */
package app.camera.list;

import app.adapter.TextItem;

public class CameraItem implements TextItem {
    String title;
    int state;
    int type;

    String key;

    public CameraItem(int type,String title) {
        // State starts at -1 until setState is called.
        this.state=-1;
        this.title = title;
        this.type=type;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String getText() {
        return title;
    }
}

/*
 * Mutable session summary: an OpenState that starts as CLOSED, a names list kept by reference
 * without copying, and a count that is set separately rather than taken from the list size.
 */
package app.stream;

import app.audio.type.OpenState;

import java.util.ArrayList;

public class SessionInfo {
    private OpenState state = OpenState.CLOSED;
    private ArrayList<String> names;
    private int count;

    public ArrayList<String> getNames() {
        return names;
    }

    public int getCount() {
        return count;
    }

    public OpenState getState() {
        return state;
    }

    public void setNames(ArrayList<String> names) {
        this.names = names;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setState(OpenState state) {
        this.state = state;
    }
}

// Stand-in for XRecyclerView's AppBarStateChangeListener (com.jcodecraeer:xrecyclerview, not served by Maven Central):
// the app only uses its State values to remember whether the app bar is expanded, collapsed or in between.
package com.jcodecraeer.xrecyclerview;

public abstract class AppBarStateChangeListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
}

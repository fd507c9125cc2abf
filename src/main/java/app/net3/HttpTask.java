/*
 * Base for runnable tasks that TaskManager queues; the tag built by AppUtils.sha1Key from the
 * concrete class is what TaskManager compares to find duplicates.
 */
package app.net3;

import app.util3.AppUtils;

public abstract class HttpTask implements Runnable {

    protected String tag = AppUtils.sha1Key(getClass());

    private boolean allowDuplicate = false;

    protected boolean active = true;

    protected String getTag() {
        return tag;
    }

    public boolean isAllowDuplicate() {
        return allowDuplicate;
    }

    public void setAllowDuplicate(boolean allowDuplicate) {
        this.allowDuplicate = allowDuplicate;
    }

}

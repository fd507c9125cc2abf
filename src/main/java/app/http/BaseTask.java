/*
 * Base for runnable tasks that holds an enabled flag, a cancelled flag, and a tag that defaults to
 * AppUtils.sha1Key of the concrete subclass.
 */
package app.http;

import app.util3.AppUtils;

/**
 * 主要用来标识相应的task 是否可运行、是否被cancel
 */
public abstract class BaseTask implements Runnable {
    /**
     * 用于标识当前任务是否可执行
     */
    protected boolean enabled = true;

    /**
     * 用于标识当前任务的标签
     */
    protected String tag = AppUtils.sha1Key(getClass());

    /**
     * 用于标识当前任务是否已被取消
     */
    private boolean cancelled = false;

    protected String getTag() {
        return tag;
    }

    protected void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Only records the flag; nothing here stops a task that is already running.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}

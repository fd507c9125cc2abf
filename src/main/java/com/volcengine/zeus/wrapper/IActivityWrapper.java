/*
 * Declares one method taking an int theme resource id for a wrapper activity.
 */
package com.volcengine.zeus.wrapper;

public interface IActivityWrapper {
    void setWrapperActivityTheme(int resId);
}

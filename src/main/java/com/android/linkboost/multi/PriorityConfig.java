package com.android.linkboost.multi;

/**
 * Holds one priority value, which stays 0 until set.
 */
public class PriorityConfig {
    //优先级配置
    @c4.c_2("Priority")
    @c4.a_2
    public int priority;

    public void setPriority(int priority) {
        this.priority = priority;
    }


}

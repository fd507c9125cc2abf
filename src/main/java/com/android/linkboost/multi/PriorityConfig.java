/*
 * Gson model holding one integer priority, read from the JSON key Priority; when absent it is 0.
 */
package com.android.linkboost.multi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PriorityConfig {
    //优先级配置
    @SerializedName("Priority")
    @Expose
    public int priority;

    public void setPriority(int priority) {
        this.priority = priority;
    }


}

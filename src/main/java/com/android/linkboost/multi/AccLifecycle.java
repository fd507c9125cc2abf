/*
 * Lifecycle contract for a Context-bound component: attach, pause, enable, refresh, stop, detach,
 * and query whether it is enabled.
 */
package com.android.linkboost.multi;

import android.content.Context;

public interface AccLifecycle {

    void attach(Context context);

    void setPaused(boolean paused);

    void setEnabled(boolean enabled);

    void refresh();

    void stop();

    void detach(Context context);

    boolean isEnabled();

}

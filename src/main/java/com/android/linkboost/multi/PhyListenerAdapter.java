/*
 * Adapts a PhyNetwork to AccLifecycle. stop reports the network down, refresh reports it up, and
 * setEnabled sets its master flag. With a null delegate every call does nothing and isEnabled
 * stays false.
 */
package com.android.linkboost.multi;

import android.content.Context;

public class PhyListenerAdapter implements AccLifecycle {
    public PhyNetwork delegate;
    public boolean localMaster;

    public PhyListenerAdapter(PhyNetwork delegate) {
        this.delegate = delegate;
    }

    @Override
    public void attach(Context context) {
        if(delegate!=null){
            delegate.attach(context);
        }
    }

    @Override
    public void stop() {
        if(delegate!=null){
            delegate.reportDown();
        }
    }

    @Override
    public void refresh() {
        if(delegate!=null){
            delegate.reportUp();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if(delegate!=null){
            delegate.setMaster(enabled);
            // The local copy changes only together with the delegate, so a null delegate leaves
            // the adapter disabled and skipped by the tracker loops.
            localMaster = enabled;
        }
    }

    @Override
    public void detach(Context context) {
        if(delegate!=null){
            delegate.detach(context);
        }
    }

    @Override
    public boolean isEnabled() {
        return localMaster;
    }

    @Override
    public void setPaused(boolean paused) {
        // Nothing to do: pausing is not passed to the delegate and does not change isEnabled.
    }
}

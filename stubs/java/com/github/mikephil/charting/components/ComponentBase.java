// Stand-in for MPAndroidChart's ComponentBase: setEnabled enables the component, setTextSize sets its text size (dp).
package com.github.mikephil.charting.components;

public class ComponentBase {
    protected boolean enabled = true;
    protected float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public float getTextSize() {
        return textSize;
    }
}

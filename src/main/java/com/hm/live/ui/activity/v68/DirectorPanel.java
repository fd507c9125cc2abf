package com.hm.live.ui.activity.v68;

/**
 * The director panel of V68DirectedLiveActivity2 (its field directorPanel). Written from V68's
 * calls only: a slot's visibility (a View visibility value) and its source (-1 = none) are set per
 * slot, and the panel is refreshed. No file of the first commit creates or attaches one, so it
 * is the type V68 calls through; V68 skips it while none is attached (isPreviewOnly).
 */
public interface DirectorPanel {

    void setSlotVisibility(int slot, int visibility);

    void setSlotSource(int slot, int source);

    void refresh();
}

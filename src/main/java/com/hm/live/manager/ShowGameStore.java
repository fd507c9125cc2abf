package com.hm.live.manager;

import com.hm.live.model.ShowGameData;

/**
 * Holds the scoreboard that DialogShowGame pushes while it is open with its flag set.
 */
public class ShowGameStore {

    private static final ShowGameStore instance = new ShowGameStore();

    private ShowGameData data;

    public static ShowGameStore getInstance() {
        return instance;
    }

    public synchronized void saveData(ShowGameData data) {
        this.data = data;
    }
}

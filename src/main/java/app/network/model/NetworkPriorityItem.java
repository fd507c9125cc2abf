package app.network.model;

import app.settings.NetworkInterface2;

/**
 * One network interface in the device's network priority list, with its priority score (the
 * higher, the more preferred; kept in the System setting named by the interface's score key).
 */
public class NetworkPriorityItem {
    private final NetworkInterface2 networkInterface;
    private final int score;

    public NetworkPriorityItem(NetworkInterface2 networkInterface, int score) {
        this.networkInterface = networkInterface;
        this.score = score;
    }

    public NetworkInterface2 getNetworkInterface() {
        return networkInterface;
    }

    public int getScore() {
        return score;
    }
}

/*
 * Connected and disconnected callbacks, each receiving an Android NetworkInfo.
 */
package app.listener;

import android.net.NetworkInfo;

public interface NetworkListener {
    void onConnected(NetworkInfo activeNetwork);

    void onDisconnected(NetworkInfo activeNetwork);
}

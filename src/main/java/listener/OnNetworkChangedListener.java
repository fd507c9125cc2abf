package listener;

import android.net.NetworkInfo;

/**
 * Told by ServiceRegistry when the active network changes (null when there is none).
 */
public interface OnNetworkChangedListener {
    void onNetworkChanged(NetworkInfo info);
}

package provider;

import android.app.Activity;

/**
 * What the media engine asks of the app (app.session.LiveSessionBridge implements it; it is handed
 * to LiveManager.setVideoSourceInfo / StreamManager.setStreamConfig): the foreground activity (for
 * document views), the storage folder (delayed-publish cache), the signed-in account, peer
 * notices of the conference room, resolving the product's media host, and the client identity
 * for MLP endpoints.
 */
public interface IStorageProvider {

    Activity getCurrentActivity();

    String getStoragePath();

    String getLastAccount();

    String notifyPeer(String peerId);

    String resolveHost(String domain);

    String getUid();

    String getName();

    String getUserAgent();
}

/*
 * Hooks an implementing activity supplies for creation, new intents, bitrate and other actions.
 */
package app.adapter;

import android.content.Intent;

public interface ActivityHandler {
    void onCreate2();

    int getBitrate();

    void getId();

    void getIp();

    void onNewIntent2(Intent intent);

    void getStrategy();
}

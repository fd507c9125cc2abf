/*
 * A browser screen for the web login: shouldLoadUrl checks every URL, and one that starts with the
 * OAuth redirect prefix has its query string split into parameters. The code, error and error_msg
 * values go back to the caller as a RESULT_OK intent, and the screen closes; any other URL returns
 * true.
 */
package com.hm.live.ui.activity.kuaishou;

import android.content.Intent;

import com.hm.settings.activity.NormalBrower;

import java.util.HashMap;
import java.util.Map;

public class KuaishouScanLoginActivity extends NormalBrower {
    
    @Override
    public boolean shouldLoadUrl(String url) {
        // intercept the OAuth redirect and hand its query parameters back to the caller
        if (url != null && url.startsWith("http://oauth-callback.example")) {
            Map<String, String> map = new HashMap<String, String>();
            try {
                // Without a '?', indexOf gives -1 and the whole URL is split. Pairs without
                // exactly one '=' are skipped, such as state= or a=b=c, and values are not
                // URL-decoded.
                String params = url.substring(url.indexOf("?") + 1);
                String[] overkeys = params.split("&");
                for (String s : overkeys) {
                    String[] kv = s.split("=");
                    if (kv.length == 2) {
                        map.put(kv[0], kv[1]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent();
            // An empty map leaves the intent without extras, so KuaiShouLiveActivity falls back to
            // error code -1.
            if (map.size() > 0) {
                intent.putExtra("code", map.get("code"));
                intent.putExtra("error", map.get("error"));
                intent.putExtra("error_msg", map.get("error_msg"));
            }
            setResult(RESULT_OK, intent);
            finish();
            return false;
        }
        return true;
    }
    
}

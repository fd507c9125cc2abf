/*
 * The contract a plugin activity offers its host: binding it to a proxy activity and its Plugin,
 * taking the proxy's theme id, attaching a base context, creating it and requesting permissions.
 */
package com.volcengine.zeus.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.volcengine.zeus.plugin.Plugin;

@Keep
public interface IPluginActivity {

    String getPluginPkgName();

    void setPluginProxyActivity(IProxyActivity proxyActivity, Plugin plugin);

    void setProxyTheme2Plugin(int proxyTransparentThemeId);

    void attachBaseContext(Context parent);

    void onCreate(Bundle savedInstanceState);

    void _requestPermissions(String[] permissions, int requestCode);
}

/*
 * Configures NormalBrowserFragment as the help screen. The title comes from the help string, and
 * the page is a fixed FAQ URL chosen by the app edition.
 */
package com.hm.live.ui.fragment;

import com.hm.live.R;
import com.hm.live.ui.application.SnApplication;

import app.config2.AppConfig;
import app.device2.DeviceCapability;

/**
 * 功能：帮助界面
 */
public class HelpWebFragment extends NormalBrowserFragment {

    @Override
    public String getTitleText() {
        return SnApplication.getInstance().getString(R.string.help);
    }

    @Override
    public String getPageUrl() {
        // The edition checks run in order and the first true one wins: OEM, then partner, then
        // normal, private or overseas (whose page also depends on DeviceCapability), then classic.
        // Any other edition falls through to the last URL.
        return AppConfig.isOemEdition() ? "http://v.videofaq.example/faq/i7a.html"
                : AppConfig.isPartnerEdition() ? "http://v.videofaq.example/faq/v68a.html"
                : AppConfig.isNormalEdition()
                || AppConfig.isPrivateEdition()
                || AppConfig.isOverseasEdition() ? (DeviceCapability.hasSpecialCapability() ? "http://helpcenter.example/faq/v68s.html" : "http://helpcenter.example/faq/v68.html")
                : AppConfig.isClassicEdition() ? "http://helpcenter.example/faq/i7.html"
                : "http://helpcenter.example/faq/v66.html";
    }
}

/*
 * Builds request URLs by appending a path to one of two fixed HTTPS bases, chosen by the settings
 * service mode, and names response fields through ResponseKey.
 */
package app.net3;

import app.res.AppRuntime;

import com.hm.settings.service.SettingsService;

import config.profile.ProductVariants.ProductVariant;

public class ServerUrls {

    public static String buildUrl(String path) {
        String httpRequestUrl;
        SettingsService settingsService = AppRuntime.getInstance().getSettingsService();
        // A missing settings service counts as not isV68Oversea, so the second base is the
        // default.
        boolean isV68Oversea = settingsService != null && ProductVariant.isV68Oversea(settingsService.getMode());
        if (isV68Oversea) {
            httpRequestUrl = "https://v.server-one.example:9443/fserver/" + path;
        } else {
            httpRequestUrl = "https://u.server-two.example:9443/fserver/" + path;
        }
        return httpRequestUrl;
    }

    public enum ResponseKey {
        Code("code"),
        Message("message"),
        Msg("msg"),
        Request("request"),
        Data("data"),
        Firmware("firmware"),
        ;

        private String value;

        ResponseKey(String value) {
            this.value = value;
        }

        /**
         * getValue gives the lowercase field name, such as data for Data.
         */
        public String getValue() {
            return value;
        }
    }
}

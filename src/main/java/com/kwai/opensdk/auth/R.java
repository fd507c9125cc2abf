package com.kwai.opensdk.auth;

public final class R {
    public static final class string {
        public static final int app_name = com.hm.live.R.string.app_name;
        public static final int title_activity_kwai_handler = com.hm.live.R.string.title_activity_kwai_handler;
    }

    public static final class style {
        public static final int Kwai_Theme_CustomTranslucent = com.hm.live.R.style.Kwai_Theme_CustomTranslucent;
    }

    public static final class layout {
        public static final int activity_kwai_login_h5 = com.hm.live.R.layout.activity_kwai_login_h5;
    }

    public static final class id {
        public static final int root_view = com.hm.live.R.id.root_view;
        public static final int webview_area = com.hm.live.R.id.webview_area;
        public static final int webview = com.hm.live.R.id.webview;
        public static final int progressBar = com.hm.live.R.id.progressBar;
        public static final int close_btn = com.hm.live.R.id.close_btn;
    }

    public static final class drawable {
        public static final int kwai_login_bg = com.hm.live.R.drawable.kwai_login_bg;
        public static final int kwai_global_pop_close = com.hm.live.R.drawable.kwai_global_pop_close;
        public static final int kwai_webview_loading_line = com.hm.live.R.drawable.kwai_webview_loading_line;
    }
}

package com.google.webview;

public final class R {
    private R() {}

    public static final class color {
        public static int mixsLibTranslucent = 2131034413;

        private color() {}
    }

    public static final class drawable {
        public static int mixslib_loopin_loading_1 = 2131165678;
        public static int mixslib_loopin_loading_11 = 2131165679;
        public static int mixslib_loopin_loading_3 = 2131165680;
        public static int mixslib_loopin_loading_5 = 2131165681;
        public static int mixslib_loopin_loading_7 = 2131165682;
        public static int mixslib_loopin_loading_9 = 2131165683;
        public static int mixslib_refresh_loading = 2131165684;

        private drawable() {}
    }

    public static final class id {
        public static int close_btn = 2131231012;
        public static int dod_layout = 2131231099;
        public static int dod_webview_layout = 2131231100;
        public static int pb_loading = 2131231694;
        public static int webcontent = 2131232024;

        private id() {}
    }

    public static final class layout {
        public static int dod_webview_layout = 2131427430;
        public static int mixslib_waiting_progress = 2131427536;

        private layout() {}
    }

    public static final class string {
        public static int app_name = 2131755041;

        private string() {}
    }

    public static final class style {
        public static int DodLibCustomDialog = 2131820785;
        public static int mixsLibSmallLoadingProgressStyle = 2131821361;

        private style() {}
    }
}

package com.google.obb;

public final class R {
    private R() {
    }

    public static final class color {
        public static int mixsLibTranslucent = 2131034413;

        private color() {
        }
    }

    public static final class drawable {
        public static int notify_panel_notification_icon_bg = 2131165862;

        private drawable() {
        }
    }

    public static final class id {
        public static int pb_loading = 2131231694;
        public static int progress_bar = 2131231713;
        public static int title = 2131231893;

        private id() {
        }
    }

    public static final class string {
        public static int app_name = 2131755041;

        private string() {
        }
    }

    public static final class style {
        public static int DodLibCustomDialog = 2131820785;
        public static int mixsLibSmallLoadingProgressStyle = 2131821361;

        private style() {
        }
    }
}

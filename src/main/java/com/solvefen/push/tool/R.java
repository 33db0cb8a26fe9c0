package com.solvefen.push.tool;

public final class R {

    public static final class attr {
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2130968576;
        public static final int activity_vertical_margin = 2130968577;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837504;
        public static final int ifree_update_bg = 2130837505;
    }

    public static final class id {
        public static final int confirm = 2131099658;
        public static final int container = 2131099648;
        public static final int download = 2131099659;
        public static final int notifyIcon = 2131099655;
        public static final int progress = 2131099657;
        public static final int progressBar = 2131099660;
        public static final int testImg = 2131099649;
        public static final int text = 2131099656;
        public static final int update_button_left = 2131099653;
        public static final int update_button_right = 2131099654;
        public static final int update_icon = 2131099650;
        public static final int update_message = 2131099652;
        public static final int update_title = 2131099651;
    }

    public static final class layout {
        public static final int activity_main = 2130903040;
        public static final int fragment_main = 2130903041;
        public static final int update_dialog = 2130903042;
        public static final int update_notificationview = 2130903043;
    }

    public static final class string {
        public static final int action_settings = 2131034114;
        public static final int app_name = 2131034112;
        public static final int hello_world = 2131034113;
    }
}

package com.example.versionalert;

public final class R {

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131361794;
        public static final int activity_vertical_margin = 2131361795;
    }

    public static final class drawable {
        public static final int about9 = 2130837505;
        public static final int ac_body = 2130837507;
        public static final int loading_indicator = 2130837830;
        public static final int loading_logo = 2130837831;
        public static final int shape_white_bg = 2130837992;
        public static final int skin_bjtiao = 2130838039;
        public static final int sd10art = 2130837953;
        public static final int sduman = 2130837954;
        public static final int shandong = 2130837972;
        public static final int springcity = 2130838057;
        public static final int ucai = 2130838089;
        public static final int ucbook = 2130838090;
        public static final int uctrain = 2130838091;
        public static final int ucweather = 2130838092;
        public static final int updatedialog_line = 2130838094;
        public static final int version_line = 2130838096;
    }

    public static final class id {
        public static final int action_settings = 2131428518;
        public static final int cancel = 2131427733;
        public static final int id_loading_indicator = 2131427794;
        public static final int id_loading_logo = 2131427795;
        public static final int image = 2131427607;
        public static final int lybtn = 2131428110;
        public static final int pb = 2131427608;
        public static final int textView2 = 2131427606;
        public static final int tv = 2131427609;
        public static final int update = 2131427732;
        public static final int updatetitle = 2131427729;
        public static final int version_info = 2131428109;
    }

    public static final class layout {
        public static final int alertmain = 2130903094;
        public static final int alertmessage = 2130903095;
        public static final int alertnotify = 2130903096;
        public static final int common_library = 2130903124;
        public static final int dialog_fnd_loading = 2130903140;
        public static final int new_version_update = 2130903240;
    }

    public static final class menu {
        public static final int common_library = 2131558401;
    }

    public static final class string {
        public static final int action_settings = 2131165186;
        public static final int app_name = 2131165185;
        public static final int cancel = 2131165348;
        public static final int dialog_title = 2131165344;
        public static final int hello_world = 2131165187;
        public static final int menu_settings = 2131165233;
        public static final int title_activity_main = 2131165358;
    }

    public static final class style {
        public static final int Theme_CustomDialog = 2131492888;
        public static final int upgrade_btn = 2131492887;
    }
}

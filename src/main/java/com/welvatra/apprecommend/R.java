package com.welvatra.apprecommend;

public final class R {

    public static final class anim {
        public static final int in_from_left = 2130968580;
        public static final int in_from_right = 2130968581;
        public static final int out_to_left = 2130968582;
        public static final int out_to_right = 2130968583;
    }

    public static final class color {
        public static final int app_bg = 2131296269;
        public static final int black = 2131296275;
        public static final int diliver_line = 2131296270;
        public static final int miaobian = 2131296271;
        public static final int shenhese = 2131296272;
        public static final int switch_line = 2131296276;
        public static final int text_blue = 2131296273;
        public static final int text_bright_show = 2131296268;
        public static final int text_gray = 2131296267;
        public static final int text_orange = 2131296274;
        public static final int white = 2131296277;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131361794;
        public static final int activity_vertical_margin = 2131361795;
    }

    public static final class drawable {
        public static final int back_btn = 2130837522;
        public static final int common_corner = 2130837646;
        public static final int func = 2130837684;
        public static final int goback = 2130837696;
        public static final int goback_pressed = 2130837697;
        public static final int goback_selector = 2130837698;
        public static final int home_selector = 2130837720;
        public static final int homeicon = 2130837725;
        public static final int homeicon_pressed = 2130837726;
        public static final int ic_launcher = 2130837745;
        public static final int itemclick = 2130837795;
        public static final int itemline = 2130837796;
        public static final int loading_indicator = 2130837830;
        public static final int loading_logo = 2130837831;
        public static final int reserve = 2130837942;
        public static final int reserve_pressed = 2130837943;
        public static final int set = 2130837968;
        public static final int shape_white_bg = 2130837992;
        public static final int skin_bjtiao = 2130838039;
        public static final int skin_fanhui = 2130838042;
        public static final int title_bar_bg = 2130838064;
    }

    public static final class id {
        public static final int action_settings = 2131428518;
        public static final int alertImg = 2131428115;
        public static final int alertInfo = 2131427988;
        public static final int app_detail = 2131427617;
        public static final int app_icon = 2131427364;
        public static final int app_icon1 = 2131427622;
        public static final int app_icon2 = 2131427624;
        public static final int app_icon3 = 2131427626;
        public static final int appicon = 2131427618;
        public static final int appname = 2131427619;
        public static final int appname1 = 2131427623;
        public static final int appname2 = 2131427625;
        public static final int appname3 = 2131427627;
        public static final int c = 2131428356;
        public static final int download = 2131427760;
        public static final int goback = 2131427615;
        public static final int gridViews = 2131427905;
        public static final int id_loading_indicator = 2131427794;
        public static final int id_loading_logo = 2131427795;
        public static final int imageView1 = 2131427527;
        public static final int install_btn = 2131427621;
        public static final int lm = 2131427986;
        public static final int ly_download = 2131427759;
        public static final int titletext = 2131427350;
        public static final int top_bar = 2131427819;
        public static final int top_layout = 2131428008;
        public static final int useinfo = 2131427620;
    }

    public static final class layout {
        public static final int appdetail = 2130903101;
        public static final int applist_item = 2130903102;
        public static final int common_library = 2130903124;
        public static final int copyofapplist_item = 2130903128;
        public static final int dialog_fnd_loading = 2130903140;
        public static final int gridview_fm = 2130903166;
        public static final int load_more = 2130903194;
        public static final int null_data_layout = 2130903246;
        public static final int recommend = 2130903284;
        public static final int titlebarview = 2130903317;
    }

    public static final class menu {
        public static final int common_library = 2131558401;
    }

    public static final class string {
        public static final int action_settings = 2131165186;
        public static final int app_name = 2131165185;
        public static final int hello_world = 2131165187;
    }

    public static final class style {
        public static final int btn_goback = 2131492864;
        public static final int btn_home = 2131492865;
        public static final int button_topleft_frame = 2131492867;
        public static final int button_topright_frame = 2131492868;
        public static final int titletext = 2131492866;
    }
}

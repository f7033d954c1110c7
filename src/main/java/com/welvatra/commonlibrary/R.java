package com.welvatra.commonlibrary;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class drawable {
        public static final int loading_indicator=0x7f020146;
        public static final int loading_logo=0x7f020147;
        public static final int shape_white_bg=0x7f0201e8;
    }
    public static final class id {
        public static final int action_settings=0x7f0b04a6;
        public static final int id_loading_indicator=0x7f0b01d2;
        public static final int id_loading_logo=0x7f0b01d3;
    }
    public static final class layout {
        public static final int common_library=0x7f030054;
        public static final int dialog_fnd_loading=0x7f030064;
    }
    public static final class menu {
        public static final int common_library=0x7f0d0001;
    }
    public static final class string {
        public static final int action_settings=0x7f070002;
        public static final int app_name=0x7f070001;
        public static final int hello_world=0x7f070003;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0a0002;
        public static final int activity_vertical_margin=0x7f0a0003;
    }
}

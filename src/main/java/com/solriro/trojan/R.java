package com.solriro.trojan;

public final class R {
    private R() {}

    public static final class color {
        public static final int alpha_black = 2131099750;

        public static final int bar_grey = 2131099757;

        public static final int blue = 2131099772;

        public static final int disableColor = 2131099944;

        public static final int green = 2131100034;

        public static final int grey = 2131100040;

        public static final int orange = 2131100405;

        public static final int red = 2131100447;

        public static final int transparent = 2131100613;

        public static final int white = 2131100699;

        private color() {}
    }

    public static final class id {
        public static final int aliplayerview = 2131296376;

        public static final int dialog_button_leftbtn = 2131296809;

        public static final int dialog_button_rigthbtn = 2131296810;

        public static final int dialog_image = 2131296811;

        public static final int dialog_image_close = 2131296812;

        public static final int dialog_text_introduction = 2131296817;

        public static final int flutterIvTip = 2131296997;

        public static final int flutterPgbLoading = 2131296998;

        public static final int flutterPgbPresent = 2131296999;

        public static final int flutterTvPresentValue = 2131297000;

        public static final int flutterTvTip = 2131297001;

        public static final int gifImage = 2131297032;

        public static final int image_ad = 2131297086;

        public static final int iv_play = 2131297261;

        public static final int iv_src = 2131297278;

        public static final int iv_tempView = 2131297281;

        public static final int layout_ad = 2131297315;

        public static final int layout_rl = 2131297386;

        public static final int layout_root = 2131297387;

        public static final int layout_tip = 2131297402;

        public static final int photoView = 2131297665;

        public static final int progressBar = 2131297708;

        public static final int text = 2131298178;

        public static final int transparent_layout = 2131298322;

        public static final int videoParent = 2131299118;

        public static final int videoView = 2131299119;

        public static final int viewPager = 2131299141;

        private id() {}
    }

    public static final class layout {
        public static final int activity_ali_video_play = 2131492895;

        public static final int activity_photos = 2131493002;

        public static final int activity_select_pics = 2131493061;

        public static final int activity_video = 2131493096;

        public static final int dialog_flutter_ad = 2131493183;

        public static final int dialog_flutter_dialog = 2131493184;

        public static final int dialog_flutter_pgb_present = 2131493185;

        public static final int dialog_flutter_pop_gif = 2131493186;

        public static final int dialog_flutter_pop_img = 2131493187;

        public static final int dialog_flutter_pop_pgb = 2131493188;

        public static final int dialog_flutter_pop_pgb_normal = 2131493189;

        public static final int item_activity_photos = 2131493402;

        public static final int item_activity_video = 2131493406;

        public static final int toast_custom = 2131493762;

        public static final int toast_custom_dk = 2131493763;

        private layout() {}
    }

    public static final class drawable {
        public static final int back = 2131230893;

        public static final int backb = 2131230897;

        public static final int black_arrow_down = 2131230971;

        public static final int black_arrow_up = 2131230972;

        public static final int black_back = 2131230973;

        public static final int checkbox_num_black_selector = 2131231008;

        public static final int checkbox_num_blue_selector = 2131231009;

        public static final int checkbox_num_green_selector = 2131231010;

        public static final int checkbox_num_grey_selector = 2131231011;

        public static final int checkbox_num_orange_selector = 2131231012;

        public static final int checkbox_num_red_selector = 2131231013;

        public static final int checkbox_num_white_selector = 2131231014;

        public static final int circle_gray = 2131231016;

        public static final int circle_white = 2131231017;

        public static final int corner = 2131231040;

        public static final int fl_dialog_background = 2131231105;

        public static final int fl_dialog_button_close = 2131231106;

        public static final int fl_dialog_button_details = 2131231107;

        public static final int fl_dialog_round_background = 2131231108;

        public static final int fl_pb = 2131231109;

        public static final int loading = 2131231207;

        public static final int loading_bg = 2131231208;

        public static final int num_oval_black = 2131231251;

        public static final int num_oval_black_def = 2131231252;

        public static final int num_oval_blue = 2131231253;

        public static final int num_oval_def = 2131231254;

        public static final int num_oval_green = 2131231255;

        public static final int num_oval_grey = 2131231256;

        public static final int num_oval_orange = 2131231257;

        public static final int num_oval_red = 2131231258;

        public static final int num_oval_white = 2131231259;

        public static final int toast_bg = 2131231547;

        public static final int transparent_fl_pb = 2131231555;

        private drawable() {}
    }

    public static final class style {
        public static final int AppTheme = 2131886096;

        public static final int FlutterAlertThemeNoTitle = 2131886355;

        public static final int TransTheme = 2131886682;

        private style() {}
    }

    public static final class xml {
        public static final int flutter_image_picker_file_paths = 2132017154;

        public static final int flutter_printing_file_paths = 2132017155;

        public static final int net_sec = 2132017158;

        public static final int pickers_plugin_file_path = 2132017160;

        public static final int rich_more_share_file_paths = 2132017162;

        private xml() {}
    }

    public static final class mipmap {
        public static final int dialog_default = 2131624084;

        public static final int ic_close = 2131624185;

        public static final int ic_function = 2131624223;

        public static final int ic_svstatus_error = 2131624313;

        public static final int ic_svstatus_info = 2131624314;

        public static final int ic_svstatus_success = 2131624315;

        public static final int transparent = 2131624587;

        public static final int video_play = 2131624622;

        private mipmap() {}
    }
}

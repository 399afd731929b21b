package com.example.gm_utils;

public final class R {
    public static final class layout {
        public static int activity_ali_video_play = com.solriro.trojan.R.layout.activity_ali_video_play;
        public static int dialog_flutter_ad = com.solriro.trojan.R.layout.dialog_flutter_ad;
        public static int dialog_flutter_dialog = com.solriro.trojan.R.layout.dialog_flutter_dialog;
        public static int dialog_flutter_pgb_present = com.solriro.trojan.R.layout.dialog_flutter_pgb_present;
        public static int dialog_flutter_pop_gif = com.solriro.trojan.R.layout.dialog_flutter_pop_gif;
        public static int dialog_flutter_pop_img = com.solriro.trojan.R.layout.dialog_flutter_pop_img;
        public static int dialog_flutter_pop_pgb = com.solriro.trojan.R.layout.dialog_flutter_pop_pgb;
        public static int dialog_flutter_pop_pgb_normal = com.solriro.trojan.R.layout.dialog_flutter_pop_pgb_normal;
        public static int toast_custom_dk = com.solriro.trojan.R.layout.toast_custom_dk;
    }

    public static final class drawable {
        public static int fl_dialog_background = com.solriro.trojan.R.drawable.fl_dialog_background;
        public static int fl_dialog_button_close = com.solriro.trojan.R.drawable.fl_dialog_button_close;
        public static int fl_dialog_button_details = com.solriro.trojan.R.drawable.fl_dialog_button_details;
        public static int fl_dialog_round_background = com.solriro.trojan.R.drawable.fl_dialog_round_background;
        public static int fl_pb = com.solriro.trojan.R.drawable.fl_pb;
        public static int loading = com.solriro.trojan.R.drawable.loading;
        public static int transparent_fl_pb = com.solriro.trojan.R.drawable.transparent_fl_pb;
    }

    public static final class mipmap {
        public static int ic_svstatus_info = com.solriro.trojan.R.mipmap.ic_svstatus_info;
        public static int ic_svstatus_success = com.solriro.trojan.R.mipmap.ic_svstatus_success;
        public static int ic_svstatus_error = com.solriro.trojan.R.mipmap.ic_svstatus_error;
        public static int ic_function = com.solriro.trojan.R.mipmap.ic_function;
        public static int ic_close = com.solriro.trojan.R.mipmap.ic_close;
        public static int dialog_default = com.solriro.trojan.R.mipmap.dialog_default;
        public static int transparent = com.solriro.trojan.R.mipmap.transparent;
        public static int video_play = com.solriro.trojan.R.mipmap.video_play;
    }

    public static final class id {
        public static int aliplayerview = com.solriro.trojan.R.id.aliplayerview;
        /**
         * 左边按钮
         */
        public static int dialog_button_leftbtn = com.solriro.trojan.R.id.dialog_button_leftbtn;
        /**
         * 右边的按钮
         */
        public static int dialog_button_rigthbtn = com.solriro.trojan.R.id.dialog_button_rigthbtn;
        /**
         * 图片
         */
        public static int dialog_image = com.solriro.trojan.R.id.dialog_image;
        /**
         * 关闭按钮
         */
        public static int dialog_image_close = com.solriro.trojan.R.id.dialog_image_close;
        /**
         * 介绍
         */
        public static int dialog_text_introduction = com.solriro.trojan.R.id.dialog_text_introduction;
        /**
         * 提示icon
         */
        public static int flutterIvTip = com.solriro.trojan.R.id.flutterIvTip;
        /**
         * 加载进度
         */
        public static int flutterPgbLoading = com.solriro.trojan.R.id.flutterPgbLoading;
        /**
         * 进度
         */
        public static int flutterPgbPresent = com.solriro.trojan.R.id.flutterPgbPresent;
        /**
         * 比率
         */
        public static int flutterTvPresentValue = com.solriro.trojan.R.id.flutterTvPresentValue;
        public static int flutterTvTip = com.solriro.trojan.R.id.flutterTvTip;
        public static int gifImage = com.solriro.trojan.R.id.gifImage;
        public static int image_ad = com.solriro.trojan.R.id.image_ad;
        public static int layout_ad = com.solriro.trojan.R.id.layout_ad;
        public static int text = com.solriro.trojan.R.id.text;
        public static int transparent_layout = com.solriro.trojan.R.id.transparent_layout;
    }

    public static final class style {
        public static int FlutterAlertThemeNoTitle = com.solriro.trojan.R.style.FlutterAlertThemeNoTitle;
    }

}

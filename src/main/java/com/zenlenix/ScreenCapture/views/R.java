package com.zenlenix.ScreenCapture.views;

public final class R {
    public static final class drawable {
        public static final int bg_icon_worldmap = 0x7f02001f;
        public static final int box = 0x7f02003a;
        public static final int cross = 0x7f0200a3;
        public static final int facebook_icon = 0x7f0200af;
        public static final int fb_dialog_bg = 0x7f0200b0;
        public static final int icon = 0x7f0200d7;
        public static final int pressed_box = 0x7f0200f6;
        public static final int rectangular_box = 0x7f0200fb;
        public static final int send_request = 0x7f0200fe;
    }
    public static final class id {
        public static final int HorizontalScrollView1 = 0x7f06000c;
        public static final int LinearLayout1 = 0x7f0600ef;
        public static final int LinearLayout2 = 0x7f0600f1;
        public static final int btn_screen_cancel = 0x7f0601aa;
        public static final int btn_screen_upload = 0x7f0601a9;
        public static final int btn_select = 0x7f0600f0;
        public static final int btn_send = 0x7f06000e;
        public static final int btnselect = 0x7f0600f4;
        public static final int friends_List = 0x7f06000d;
        public static final int imageViewClose = 0x7f06000b;
        public static final int img_screen_image = 0x7f0601a8;
        public static final int imgfriend = 0x7f0600f2;
        public static final int rl_screenshot = 0x7f0601a7;
        public static final int rlt_heading = 0x7f060009;
        public static final int rlt_main = 0x7f060008;
        public static final int textView1 = 0x7f06000a;
        public static final int txtFriendName = 0x7f0600f3;
    }
    public static final class layout {
        public static final int activity_main = 0x7f030000;
        public static final int freiend_box = 0x7f030026;
        public static final int friendbox = 0x7f030027;
        public static final int main = 0x7f030036;
        public static final int upload_layout = 0x7f030044;
    }
    public static final class string {
        public static final int app_name = 0x7f070024;
        public static final int hello = 0x7f070028;
    }
}

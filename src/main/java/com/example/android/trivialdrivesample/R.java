package com.example.android.trivialdrivesample;

public final class R {
    public static final class drawable {
        public static final int buy_gas=0x7f020085;
        public static final int drive=0x7f0200aa;
        public static final int free=0x7f0200b7;
        public static final int gas0=0x7f0200b9;
        public static final int gas1=0x7f0200ba;
        public static final int gas2=0x7f0200bb;
        public static final int gas3=0x7f0200bc;
        public static final int gas4=0x7f0200bd;
        public static final int gas_inf=0x7f0200be;
        public static final int ic_action_search=0x7f0200d1;
        public static final int ic_launcher=0x7f0200d2;
        public static final int infinite_gas=0x7f0200e5;
        public static final int premium=0x7f0200f5;
        public static final int title=0x7f02010f;
        public static final int upgrade_app=0x7f020120;
        public static final int wait=0x7f020121;
    }
    public static final class id {
        public static final int menu_settings=0x7f060203;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
    }
    public static final class menu {
        public static final int activity_main=0x7f0b0000;
    }
    public static final class string {
        public static final int app_name=0x7f070024;
        public static final int hello_world=0x7f070025;
        public static final int menu_settings=0x7f070026;
        public static final int title_activity_main=0x7f070027;
    }
    public static final class style {
        public static final int AppTheme=0x7f090002;
    }
}

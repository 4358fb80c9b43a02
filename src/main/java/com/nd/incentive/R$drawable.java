package com.nd.incentive;

public final class R$drawable {
        /**
         * These are Android resource ids: package 0x7f, type 0x02 for drawables, then the entry
         * index. Each value must match the packaged resource table, or the lookup finds the wrong
         * drawable or none at all.
         */
        public static int nd_incentive_91_logo=0x7f020000;
        public static int nd_incentive_activity=0x7f020001;
        public static int nd_incentive_coin_bg=0x7f020002;
        public static int nd_incentive_conch=0x7f020003;
        public static int nd_incentive_finish=0x7f020004;
        public static int nd_incentive_header_bg_h=0x7f020005;
        public static int nd_incentive_header_bg_v=0x7f020006;
        public static int nd_incentive_header_split=0x7f020007;
        public static int nd_incentive_list_item_bg=0x7f020008;
        public static int nd_incentive_list_item_bg_bottom=0x7f020009;
        public static int nd_incentive_list_item_bg_middle=0x7f02000a;
        public static int nd_incentive_list_item_bg_top=0x7f02000b;
        public static int nd_incentive_list_item_split_line=0x7f02000c;
        public static int nd_incentive_logout_bg_1=0x7f02000d;
        public static int nd_incentive_logout_bg_2=0x7f02000e;
        public static int nd_incentive_logout_selector=0x7f02000f;
        public static int nd_incentive_mall_logo=0x7f020010;
        public static int nd_incentive_portrait_logo=0x7f020011;
        public static int nd_incentive_rule_logo=0x7f020012;
        public static int nd_incentive_rule_state=0x7f020013;
        public static int nd_incentive_tab_bg=0x7f020014;
        public static int nd_incentive_tab_bg_checked=0x7f020015;
        public static int nd_incentive_tab_bg_normal=0x7f020016;
        public static int nd_incentive_toast_bg=0x7f020017;
        public static int nd_incentive_toast_coin=0x7f020018;
        /**
         * The digit drawables 0 to 9 have consecutive ids, so digit d is digit_0 + d. Example: 7
         * gives 0x7f020019 + 7 = 0x7f020020.
         */
        public static int nd_incentive_toast_digit_0=0x7f020019;
        public static int nd_incentive_toast_digit_1=0x7f02001a;
        public static int nd_incentive_toast_digit_2=0x7f02001b;
        public static int nd_incentive_toast_digit_3=0x7f02001c;
        public static int nd_incentive_toast_digit_4=0x7f02001d;
        public static int nd_incentive_toast_digit_5=0x7f02001e;
        public static int nd_incentive_toast_digit_6=0x7f02001f;
        public static int nd_incentive_toast_digit_7=0x7f020020;
        public static int nd_incentive_toast_digit_8=0x7f020021;
        public static int nd_incentive_toast_digit_9=0x7f020022;
        public static int nd_incentive_toast_digit_plus=0x7f020023;
        public static int nd_incentive_toast_title=0x7f020024;
        public static int nd_incentive_top_bg_h=0x7f020025;
        public static int nd_incentive_top_bg_v=0x7f020026;
        public static int nd_incentive_wall_return_bg_1=0x7f020027;
        public static int nd_incentive_wall_return_bg_2=0x7f020028;
        public static int nd_incentive_wall_return_selector=0x7f020029;
    }

package com.nd.incentive;

public final class R {
    /**
     * No attribute resources are declared, so this class has no fields.
     */
    public static final class attr {
    }
    public static final class drawable {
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
    public static final class id {
        /**
         * View ids use type 0x05. Values must match the ids in the packaged layouts that declare
         * these views.
         */
        public static int nd_incentive_title_btn=0x7f050000;
        public static int nd_incentive_title_btn_iv=0x7f050001;
        public static int nd_incentive_title_btn_tv=0x7f050002;
        public static int nd_user_layout=0x7f050003;
        /**  用户头像显示区
 */
        public static int nd_head=0x7f050004;
        /**  昵称显示区
 */
        public static int nd_nickname=0x7f050005;
        /**  余额区域
 */
        public static int nd_balance=0x7f050006;
        public static int nd_incentive_mall=0x7f050007;
        public static int nd_list_item_left=0x7f050008;
        public static int nd_rulenote=0x7f050009;
        public static int nd_incentive_vf_layout=0x7f05000a;
        public static int nd_incentive_rg_layout=0x7f05000b;
        public static int nd_incentive_pb_waiting=0x7f05000c;
        public static int nd_incentive_rb_button=0x7f05000d;
        public static int nd_incentive_wv_webview=0x7f05000e;
        public static int nd_toast_value=0x7f05000f;
        public static int nd_top=0x7f050010;
        public static int nd_back=0x7f050011;
        public static int nd_head_layout=0x7f050012;
        public static int nd_content=0x7f050013;
        public static int nd_bottom=0x7f050014;
        /**  退出
 */
        public static int nd_logout=0x7f050015;
    }
    public static final class layout {
        /**
         * Layout ids use type 0x03, with entries 0 through 8 matching the packaged layouts.
         */
        public static int nd_incentive_image_button=0x7f030000;
        public static int nd_incentive_list_header=0x7f030001;
        /**  列表显示的内容
 */
        public static int nd_incentive_list_item=0x7f030002;
        public static int nd_incentive_mall=0x7f030003;
        public static int nd_incentive_mall_progressbar=0x7f030004;
        public static int nd_incentive_mall_radiobutton=0x7f030005;
        public static int nd_incentive_mall_webview=0x7f030006;
        
        public static int nd_incentive_toast=0x7f030007;
        public static int nd_incentive_wall_main=0x7f030008;
    }
    /**
     * 国际化资源ID
     * <br>
     */
    public static final class string {
		/**  加载积分商城*/
        public static int nd_incentive_load_mall_loading=0x7f040000;
        
        /**  登录加载*/
        public static int nd_incentive_login_loading=0x7f040001;
        
        /**
         * String ids use type 0x04, with entries 0x00 to 0x0c. Each must match the packaged string
         * table, or the wrong text is shown.
         */
        public static int nd_incentive_load_mall_fail=0x7f040002;
        
        public static int nd_incentive_load_mall_activity_dispose=0x7f040003;
        
        public static int nd_incentive_note_fail=0x7f040004;
        
        public static int nd_incentive_add_success=0x7f040005;
        
        public static int nd_incentive_add_fail=0x7f040006;
        
        public static int nd_incentive_return=0x7f040007;
        
        public static int nd_incentive_title=0x7f040008;
        
        public static int nd_incentive_logout=0x7f040009;
        
        public static int nd_incentive_mall=0x7f04000a;
        
        /**  昵称*/
        public static int nd_incentive_nickname=0x7f04000b;
        
        /**  余额*/
        public static int nd_incentive_balance=0x7f04000c;
        

    }
}

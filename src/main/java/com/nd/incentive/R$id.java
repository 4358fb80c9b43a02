package com.nd.incentive;

public final class R$id {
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

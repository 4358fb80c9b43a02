package com.nd.incentive;

/**
 * 国际化资源ID
 * <br>
 */
public final class R$string {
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

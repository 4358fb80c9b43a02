package com.nd.incentive;

public final class R$layout {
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

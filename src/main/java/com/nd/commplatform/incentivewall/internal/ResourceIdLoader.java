/*
 * Resolves the host app's resources by name at run time and stores each numeric id in static
 * fields of DrawableIds, IdRes, LayoutIds and StringIds. Lookup uses Resources.getIdentifier
 * against the context's own package, so the app must package the resources under exactly these
 * names. DataManager.init calls this first, before the debug URLs load and initFlag is set, so
 * code reading these fields should run after init. A name with no matching resource yields 0
 * rather than an exception.
 */
package com.nd.commplatform.incentivewall.internal;

import android.content.Context;
import android.content.res.Resources;

/**
 * Keeps no state of its own. Every call rewrites all the fields, so calling it again with another
 * context replaces the ids from the first call.
 */
public final class ResourceIdLoader {
    /**
     * The context must be non-null. Its package name, as returned by getPackageName, scopes each
     * lookup.
     */
    public static void loadResourceIds(Context context) {
        // The Resources object and package name are read once and reused for every lookup below.
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        // Drawables come first. Each line pairs a field with a snake_case name whose words match
        // the field's, for example nd_incentive_coin_bg feeds ndIncentiveCoinBg.
        DrawableIds.ndIncentive91Logo = resources.getIdentifier("nd_incentive_91_logo", "drawable", packageName);
        DrawableIds.ndIncentiveActivity = resources.getIdentifier("nd_incentive_activity", "drawable", packageName);
        DrawableIds.ndIncentiveCoinBg = resources.getIdentifier("nd_incentive_coin_bg", "drawable", packageName);
        DrawableIds.ndIncentiveConch = resources.getIdentifier("nd_incentive_conch", "drawable", packageName);
        DrawableIds.ndIncentiveFinish = resources.getIdentifier("nd_incentive_finish", "drawable", packageName);
        // Header and top backgrounds come in _h and _v pairs, and each is resolved separately, so
        // a missing one stays 0 while its partner still resolves.
        DrawableIds.ndIncentiveHeaderBgH = resources.getIdentifier("nd_incentive_header_bg_h", "drawable", packageName);
        DrawableIds.ndIncentiveHeaderBgV = resources.getIdentifier("nd_incentive_header_bg_v", "drawable", packageName);
        DrawableIds.ndIncentiveHeaderSplit = resources.getIdentifier("nd_incentive_header_split", "drawable", packageName);
        DrawableIds.ndIncentiveListItemBg = resources.getIdentifier("nd_incentive_list_item_bg", "drawable", packageName);
        DrawableIds.ndIncentiveListItemBgBottom = resources.getIdentifier("nd_incentive_list_item_bg_bottom", "drawable", packageName);
        DrawableIds.ndIncentiveListItemBgMiddle = resources.getIdentifier("nd_incentive_list_item_bg_middle", "drawable", packageName);
        DrawableIds.ndIncentiveListItemBgTop = resources.getIdentifier("nd_incentive_list_item_bg_top", "drawable", packageName);
        DrawableIds.ndIncentiveListItemSplitLine = resources.getIdentifier("nd_incentive_list_item_split_line", "drawable", packageName);
        // The logout and wall-return groups each take two backgrounds plus a selector, and the
        // selector id is looked up independently of the other two.
        DrawableIds.ndIncentiveLogoutBg1 = resources.getIdentifier("nd_incentive_logout_bg_1", "drawable", packageName);
        DrawableIds.ndIncentiveLogoutBg2 = resources.getIdentifier("nd_incentive_logout_bg_2", "drawable", packageName);
        DrawableIds.ndIncentiveLogoutSelector = resources.getIdentifier("nd_incentive_logout_selector", "drawable", packageName);
        DrawableIds.ndIncentiveMallLogo = resources.getIdentifier("nd_incentive_mall_logo", "drawable", packageName);
        DrawableIds.ndIncentivePortraitLogo = resources.getIdentifier("nd_incentive_portrait_logo", "drawable", packageName);
        DrawableIds.ndIncentiveRuleLogo = resources.getIdentifier("nd_incentive_rule_logo", "drawable", packageName);
        DrawableIds.ndIncentiveRuleState = resources.getIdentifier("nd_incentive_rule_state", "drawable", packageName);
        DrawableIds.ndIncentiveTabBg = resources.getIdentifier("nd_incentive_tab_bg", "drawable", packageName);
        DrawableIds.ndIncentiveTabBgChecked = resources.getIdentifier("nd_incentive_tab_bg_checked", "drawable", packageName);
        DrawableIds.ndIncentiveTabBgNormal = resources.getIdentifier("nd_incentive_tab_bg_normal", "drawable", packageName);
        DrawableIds.ndIncentiveToastBg = resources.getIdentifier("nd_incentive_toast_bg", "drawable", packageName);
        DrawableIds.ndIncentiveToastCoin = resources.getIdentifier("nd_incentive_toast_coin", "drawable", packageName);
        // Ten digit drawables, 0 through 9, followed by a plus sign. Any field left at 0 here
        // means that drawable name was not found.
        DrawableIds.ndIncentiveToastDigit0 = resources.getIdentifier("nd_incentive_toast_digit_0", "drawable", packageName);
        DrawableIds.ndIncentiveToastDigit1 = resources.getIdentifier("nd_incentive_toast_digit_1", "drawable", packageName);
        DrawableIds.ndIncentiveToastDigit2 = resources.getIdentifier("nd_incentive_toast_digit_2", "drawable", packageName);
        DrawableIds.ndIncentiveToastDigit3 = resources.getIdentifier("nd_incentive_toast_digit_3", "drawable", packageName);
        DrawableIds.ndIncentiveToastDigit4 = resources.getIdentifier("nd_incentive_toast_digit_4", "drawable", packageName);
        DrawableIds.ndIncentiveToastDigit5 = resources.getIdentifier("nd_incentive_toast_digit_5", "drawable", packageName);
        DrawableIds.ndIncentiveToastDigit6 = resources.getIdentifier("nd_incentive_toast_digit_6", "drawable", packageName);
        DrawableIds.ndIncentiveToastDigit7 = resources.getIdentifier("nd_incentive_toast_digit_7", "drawable", packageName);
        DrawableIds.ndIncentiveToastDigit8 = resources.getIdentifier("nd_incentive_toast_digit_8", "drawable", packageName);
        DrawableIds.ndIncentiveToastDigit9 = resources.getIdentifier("nd_incentive_toast_digit_9", "drawable", packageName);
        DrawableIds.ndIncentiveToastDigitPlus = resources.getIdentifier("nd_incentive_toast_digit_plus", "drawable", packageName);
        DrawableIds.ndIncentiveToastTitle = resources.getIdentifier("nd_incentive_toast_title", "drawable", packageName);
        DrawableIds.ndIncentiveTopBgH = resources.getIdentifier("nd_incentive_top_bg_h", "drawable", packageName);
        DrawableIds.ndIncentiveTopBgV = resources.getIdentifier("nd_incentive_top_bg_v", "drawable", packageName);
        DrawableIds.ndIncentiveWallReturnBg1 = resources.getIdentifier("nd_incentive_wall_return_bg_1", "drawable", packageName);
        DrawableIds.ndIncentiveWallReturnBg2 = resources.getIdentifier("nd_incentive_wall_return_bg_2", "drawable", packageName);
        DrawableIds.ndIncentiveWallReturnSelector = resources.getIdentifier("nd_incentive_wall_return_selector", "drawable", packageName);
        // View ids use the type "id", so they resolve only if some packaged layout or values file
        // declares them.
        IdRes.ndBack = resources.getIdentifier("nd_back", "id", packageName);
        IdRes.ndBalance = resources.getIdentifier("nd_balance", "id", packageName);
        IdRes.ndBottom = resources.getIdentifier("nd_bottom", "id", packageName);
        IdRes.ndContent = resources.getIdentifier("nd_content", "id", packageName);
        IdRes.ndHead = resources.getIdentifier("nd_head", "id", packageName);
        IdRes.ndHeadLayout = resources.getIdentifier("nd_head_layout", "id", packageName);
        IdRes.ndIncentiveMall = resources.getIdentifier("nd_incentive_mall", "id", packageName);
        IdRes.ndIncentivePbWaiting = resources.getIdentifier("nd_incentive_pb_waiting", "id", packageName);
        IdRes.ndIncentiveRbButton = resources.getIdentifier("nd_incentive_rb_button", "id", packageName);
        IdRes.ndIncentiveRgLayout = resources.getIdentifier("nd_incentive_rg_layout", "id", packageName);
        IdRes.ndIncentiveTitleBtn = resources.getIdentifier("nd_incentive_title_btn", "id", packageName);
        IdRes.ndIncentiveTitleBtnIv = resources.getIdentifier("nd_incentive_title_btn_iv", "id", packageName);
        IdRes.ndIncentiveTitleBtnTv = resources.getIdentifier("nd_incentive_title_btn_tv", "id", packageName);
        IdRes.ndIncentiveVfLayout = resources.getIdentifier("nd_incentive_vf_layout", "id", packageName);
        IdRes.ndIncentiveWvWebview = resources.getIdentifier("nd_incentive_wv_webview", "id", packageName);
        IdRes.ndListItemLeft = resources.getIdentifier("nd_list_item_left", "id", packageName);
        IdRes.ndLogout = resources.getIdentifier("nd_logout", "id", packageName);
        IdRes.ndNickname = resources.getIdentifier("nd_nickname", "id", packageName);
        IdRes.ndRulenote = resources.getIdentifier("nd_rulenote", "id", packageName);
        IdRes.ndToastValue = resources.getIdentifier("nd_toast_value", "id", packageName);
        IdRes.ndTop = resources.getIdentifier("nd_top", "id", packageName);
        IdRes.ndUserLayout = resources.getIdentifier("nd_user_layout", "id", packageName);
        // Layouts use the type "layout". nd_incentive_mall is looked up as a layout, an id and a
        // string, and each type resolves separately to its own value.
        LayoutIds.ndIncentiveImageButton = resources.getIdentifier("nd_incentive_image_button", "layout", packageName);
        LayoutIds.ndIncentiveListHeader = resources.getIdentifier("nd_incentive_list_header", "layout", packageName);
        LayoutIds.ndIncentiveListItem = resources.getIdentifier("nd_incentive_list_item", "layout", packageName);
        LayoutIds.ndIncentiveMall = resources.getIdentifier("nd_incentive_mall", "layout", packageName);
        LayoutIds.ndIncentiveMallProgressbar = resources.getIdentifier("nd_incentive_mall_progressbar", "layout", packageName);
        LayoutIds.ndIncentiveMallRadiobutton = resources.getIdentifier("nd_incentive_mall_radiobutton", "layout", packageName);
        LayoutIds.ndIncentiveMallWebview = resources.getIdentifier("nd_incentive_mall_webview", "layout", packageName);
        LayoutIds.ndIncentiveToast = resources.getIdentifier("nd_incentive_toast", "layout", packageName);
        LayoutIds.ndIncentiveWallMain = resources.getIdentifier("nd_incentive_wall_main", "layout", packageName);
        // String ids are resolved the same way, with 0 for any missing name, as for the other
        // types.
        StringIds.ndIncentiveAddFail = resources.getIdentifier("nd_incentive_add_fail", "string", packageName);
        StringIds.ndIncentiveAddSuccess = resources.getIdentifier("nd_incentive_add_success", "string", packageName);
        StringIds.ndIncentiveBalance = resources.getIdentifier("nd_incentive_balance", "string", packageName);
        StringIds.ndIncentiveLoadMallActivityDispose = resources.getIdentifier("nd_incentive_load_mall_activity_dispose", "string", packageName);
        StringIds.ndIncentiveLoadMallFail = resources.getIdentifier("nd_incentive_load_mall_fail", "string", packageName);
        StringIds.ndIncentiveLoadMallLoading = resources.getIdentifier("nd_incentive_load_mall_loading", "string", packageName);
        StringIds.ndIncentiveLoginLoading = resources.getIdentifier("nd_incentive_login_loading", "string", packageName);
        StringIds.ndIncentiveLogout = resources.getIdentifier("nd_incentive_logout", "string", packageName);
        StringIds.ndIncentiveMall = resources.getIdentifier("nd_incentive_mall", "string", packageName);
        StringIds.ndIncentiveNickname = resources.getIdentifier("nd_incentive_nickname", "string", packageName);
        StringIds.ndIncentiveNoteFail = resources.getIdentifier("nd_incentive_note_fail", "string", packageName);
        StringIds.ndIncentiveReturn = resources.getIdentifier("nd_incentive_return", "string", packageName);
        // This is the last lookup. After it returns, every listed field holds an id from this
        // context or 0.
        StringIds.ndIncentiveTitle = resources.getIdentifier("nd_incentive_title", "string", packageName);
    }
}

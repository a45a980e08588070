package com.privetix.thirdpaysdk;

public final class R {
    public static final class color {
        public static final int blank = 2131623957;
        public static final int blank_333333 = 2131623958;
        public static final int blank_666666 = 2131623959;
        public static final int blank_999999 = 2131623960;
        public static final int common_pressed = 2131624017;
        public static final int gray_e6e6e6 = 2131624036;
        public static final int gray_f5f5f5 = 2131624037;
        public static final int toolbar_bg = 2131624113;
        public static final int white = 2131624160;
    }

    public static final class dimen {
        public static final int actionbar_back_shadow_padding = 2131361879;
        public static final int activity_horizontal_margin = 2131361821;
        public static final int toolbar_height = 2131361989;
    }

    public static final class drawable {
        public static final int pay_actionbar_left = 2130838305;
        public static final int pay_alipay_icon = 2130838306;
        public static final int pay_alipay_icon_new = 2130838307;
        public static final int pay_selector_common_press = 2130838309;
        public static final int pay_star_money_icon = 2130838310;
        public static final int pay_unionpay_icon = 2130838311;
        public static final int pay_wechat_icon = 2130838312;
        public static final int pay_wechat_icon_new = 2130838313;
        public static final int selector_00000000_19000000 = 2130838375;
        public static final int shape_cc000000_5 = 2130838418;
    }

    public static final class id {
        public static final int actionbar_layout = 2131755188;
        public static final int img_icon_alipay = 2131755204;
        public static final int img_icon_star_money = 2131755198;
        public static final int img_icon_wechat = 2131755201;
        public static final int tv_alipay = 2131755205;
        public static final int tv_reslut = 2131755291;
        public static final int tv_star_money = 2131755199;
        public static final int tv_wechat = 2131755202;
        public static final int view_div = 2131755191;
        public static final int view_top_line = 2131755189;
        public static final int probar_loading = 2131755398;
        public static final int tv_account_name = 2131755193;
        public static final int tv_account_title = 2131755192;
        public static final int tv_error_hint = 2131755206;
        public static final int tv_goods_cost = 2131755196;
        public static final int tv_goods_title = 2131755194;
        public static final int tv_goods_value = 2131755195;
        public static final int tv_loading_hint = 2131755399;
        public static final int iv_left = 2131755651;
        public static final int ll_root_view = 2131755190;
        public static final int rl_alipay = 2131755203;
        public static final int rl_root_layout = 2131755187;
        public static final int rl_star_money = 2131755197;
        public static final int rl_wechat_pay = 2131755200;
        public static final int text_view = 2131755262;
        public static final int tv_center = 2131756110;
    }

    public static final class layout {
        public static final int activity_privetix_sdk_pay = 2130968603;
        public static final int activity_aipaipay = 2130968604;
        public static final int activity_pay_result = 2130968610;
        public static final int activity_wxpay = 2130968614;
        public static final int dialog_common_loadding = 2130968649;
        public static final int sdk_pay_actionbar_layout = 2130968899;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2130903120;
    }

    public static final class string {
        public static final int app_name = 2131296368;
    }

    public static final class style {
        public static final int H_SDK_Line = 2131427570;
        public static final int activityNoActionbarTheme = 2131427759;
        public static final int dialog_no_dim = 2131427768;
        public static final int pay_text_style = 2131427778;
    }
}

package me.drakeet.multitype.kotlin;

public final class R {
    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 0x7f0d000a;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f0a0066;

        public static final int compat_button_inset_vertical_material = 0x7f0a0067;

        public static final int compat_button_padding_horizontal_material = 0x7f0a0068;

        public static final int compat_button_padding_vertical_material = 0x7f0a0069;

        public static final int compat_control_corner_material = 0x7f0a006a;

        public static final int fastscroll_default_thickness = 0x7f0a008d;

        public static final int fastscroll_margin = 0x7f0a008e;

        public static final int fastscroll_minimum_range = 0x7f0a008f;

        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0a00a0;

        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0a00a1;

        public static final int item_touch_helper_swipe_escape_velocity = 0x7f0a00a2;

        public static final int notification_action_icon_size = 0x7f0a00b3;

        public static final int notification_action_text_size = 0x7f0a00b4;

        public static final int notification_big_circle_margin = 0x7f0a00b5;

        public static final int notification_content_margin_start = 0x7f0a001a;

        public static final int notification_large_icon_height = 0x7f0a00b6;

        public static final int notification_large_icon_width = 0x7f0a00b7;

        public static final int notification_main_column_padding_top = 0x7f0a001b;

        public static final int notification_media_narrow_margin = 0x7f0a001c;

        public static final int notification_right_icon_size = 0x7f0a00b8;

        public static final int notification_right_side_padding_top = 0x7f0a0018;

        public static final int notification_small_icon_background_padding = 0x7f0a00b9;

        public static final int notification_small_icon_size_as_large = 0x7f0a00ba;

        public static final int notification_subtext_size = 0x7f0a00bb;

        public static final int notification_top_pad = 0x7f0a00bc;

        public static final int notification_top_pad_large_text = 0x7f0a00bd;
    }

    public static final class color {
        public static final int notification_action_color_filter = 0x7f0e0000;

        public static final int notification_icon_bg_color = 0x7f0e007f;

        public static final int ripple_material_light = 0x7f0e0096;

        public static final int secondary_text_default_material_light = 0x7f0e0098;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f0c0000;
    }

    public static final class attr {
        public static final int fastScrollEnabled = 0x7f0101f7;

        public static final int fastScrollHorizontalThumbDrawable = 0x7f0101fa;

        public static final int fastScrollHorizontalTrackDrawable = 0x7f0101fb;

        public static final int fastScrollVerticalThumbDrawable = 0x7f0101f8;

        public static final int fastScrollVerticalTrackDrawable = 0x7f0101f9;

        public static final int font = 0x7f0101b5;

        public static final int fontProviderAuthority = 0x7f0101ae;

        public static final int fontProviderCerts = 0x7f0101b1;

        public static final int fontProviderFetchStrategy = 0x7f0101b2;

        public static final int fontProviderFetchTimeout = 0x7f0101b3;

        public static final int fontProviderPackage = 0x7f0101af;

        public static final int fontProviderQuery = 0x7f0101b0;

        public static final int fontStyle = 0x7f0101b4;

        public static final int fontWeight = 0x7f0101b6;

        public static final int layoutManager = 0x7f0101f3;

        public static final int reverseLayout = 0x7f0101f5;

        public static final int spanCount = 0x7f0101f4;

        public static final int stackFromEnd = 0x7f0101f6;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 0x7f090014;
    }

    public static final class styleable {
        public static final int[] FontFamily = {
            0x7F0101AE, 0x7F0101AF, 0x7F0101B0, 0x7F0101B1, 0x7F0101B2,
            0x7F0101B3
        };

        public static final int FontFamily_fontProviderAuthority = 0x00000000;

        public static final int FontFamily_fontProviderCerts = 0x00000003;

        public static final int FontFamily_fontProviderFetchStrategy = 0x00000004;

        public static final int FontFamily_fontProviderFetchTimeout = 0x00000005;

        public static final int FontFamily_fontProviderPackage = 0x00000001;

        public static final int FontFamily_fontProviderQuery = 0x00000002;

        public static final int[] FontFamilyFont = { 0x7F0101B4, 0x7F0101B5, 0x7F0101B6 };

        public static final int FontFamilyFont_font = 0x00000001;

        public static final int FontFamilyFont_fontStyle = 0x00000000;

        public static final int FontFamilyFont_fontWeight = 0x00000002;

        public static final int[] RecyclerView = {
            0x010100C4, 0x010100F1, 0x7F0101F3, 0x7F0101F4, 0x7F0101F5,
            0x7F0101F6, 0x7F0101F7, 0x7F0101F8, 0x7F0101F9, 0x7F0101FA,
            0x7F0101FB
        };

        public static final int RecyclerView_android_descendantFocusability = 0x00000001;

        public static final int RecyclerView_android_orientation = 0x00000000;

        public static final int RecyclerView_fastScrollEnabled = 0x00000006;

        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 0x00000009;

        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 0x0000000A;

        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 0x00000007;

        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 0x00000008;

        public static final int RecyclerView_layoutManager = 0x00000002;

        public static final int RecyclerView_reverseLayout = 0x00000004;

        public static final int RecyclerView_spanCount = 0x00000003;

        public static final int RecyclerView_stackFromEnd = 0x00000005;
    }

    public static final class layout {
        public static final int notification_action = 0x7f040112;

        public static final int notification_action_tombstone = 0x7f040113;

        public static final int notification_template_custom_big = 0x7f04011a;

        public static final int notification_template_icon_group = 0x7f04011b;

        public static final int notification_template_part_chronometer = 0x7f04011f;

        public static final int notification_template_part_time = 0x7f040120;
    }

    public static final class drawable {
        public static final int notification_action_background = 0x7f0202d8;

        public static final int notification_bg = 0x7f0202d9;

        public static final int notification_bg_low = 0x7f0202da;

        public static final int notification_bg_low_normal = 0x7f0202db;

        public static final int notification_bg_low_pressed = 0x7f0202dc;

        public static final int notification_bg_normal = 0x7f0202dd;

        public static final int notification_bg_normal_pressed = 0x7f0202de;

        public static final int notification_icon_background = 0x7f0202df;

        public static final int notification_template_icon_bg = 0x7f020463;

        public static final int notification_template_icon_low_bg = 0x7f020464;

        public static final int notification_tile_bg = 0x7f0202e0;

        public static final int notify_panel_notification_icon_bg = 0x7f0202e1;
    }

    public static final class id {
        public static final int action_container = 0x7f1003de;

        public static final int action_divider = 0x7f1003e5;

        public static final int action_image = 0x7f1003df;

        public static final int action_text = 0x7f1003e0;

        public static final int actions = 0x7f1003ee;

        public static final int async = 0x7f10006e;

        public static final int blocking = 0x7f10006f;

        public static final int chronometer = 0x7f1003ea;

        public static final int forever = 0x7f100070;

        public static final int icon = 0x7f10008a;

        public static final int icon_group = 0x7f1003ef;

        public static final int info = 0x7f1003eb;

        public static final int italic = 0x7f100071;

        public static final int item_touch_helper_previous_elevation = 0x7f10000b;

        public static final int line1 = 0x7f10000c;

        public static final int line3 = 0x7f10000d;

        public static final int normal = 0x7f10003b;

        public static final int notification_background = 0x7f1003ec;

        public static final int notification_main_column = 0x7f1003e7;

        public static final int notification_main_column_container = 0x7f1003e6;

        public static final int right_icon = 0x7f1003ed;

        public static final int right_side = 0x7f1003e8;

        public static final int text = 0x7f100015;

        public static final int text2 = 0x7f100016;

        public static final int time = 0x7f1003e9;

        public static final int title = 0x7f100019;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 0x7f0b0090;

        public static final int TextAppearance_Compat_Notification_Info = 0x7f0b0091;

        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0b012d;

        public static final int TextAppearance_Compat_Notification_Time = 0x7f0b0094;

        public static final int TextAppearance_Compat_Notification_Title = 0x7f0b0096;

        public static final int Widget_Compat_NotificationActionContainer = 0x7f0b0098;

        public static final int Widget_Compat_NotificationActionText = 0x7f0b0099;
    }
}

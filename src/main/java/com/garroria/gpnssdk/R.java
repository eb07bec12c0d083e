package com.garroria.gpnssdk;

public final class R {
    public static final class attr {
        public static final int font = 2130968767;
        public static final int fontProviderAuthority = 2130968769;
        public static final int fontProviderCerts = 2130968770;
        public static final int fontProviderFetchStrategy = 2130968771;
        public static final int fontProviderFetchTimeout = 2130968772;
        public static final int fontProviderPackage = 2130968773;
        public static final int fontProviderQuery = 2130968774;
        public static final int fontStyle = 2130968775;
        public static final int fontWeight = 2130968776;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099936;
        public static final int notification_icon_bg_color = 2131099937;
        public static final int notification_material_background_media_default_color = 2131099938;
        public static final int primary_text_default_material_dark = 2131099953;
        public static final int ripple_material_light = 2131099982;
        public static final int secondary_text_default_material_dark = 2131099985;
        public static final int secondary_text_default_material_light = 2131099986;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165308;
        public static final int compat_button_inset_vertical_material = 2131165309;
        public static final int compat_button_padding_horizontal_material = 2131165310;
        public static final int compat_button_padding_vertical_material = 2131165311;
        public static final int compat_control_corner_material = 2131165312;
        public static final int notification_action_icon_size = 2131165447;
        public static final int notification_action_text_size = 2131165448;
        public static final int notification_big_circle_margin = 2131165449;
        public static final int notification_content_margin_start = 2131165450;
        public static final int notification_large_icon_height = 2131165451;
        public static final int notification_large_icon_width = 2131165452;
        public static final int notification_main_column_padding_top = 2131165453;
        public static final int notification_media_narrow_margin = 2131165454;
        public static final int notification_right_icon_size = 2131165455;
        public static final int notification_right_side_padding_top = 2131165456;
        public static final int notification_small_icon_background_padding = 2131165457;
        public static final int notification_small_icon_size_as_large = 2131165458;
        public static final int notification_subtext_size = 2131165459;
        public static final int notification_top_pad = 2131165460;
        public static final int notification_top_pad_large_text = 2131165461;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231952;
        public static final int notification_bg = 2131231953;
        public static final int notification_bg_low = 2131231954;
        public static final int notification_bg_low_normal = 2131231955;
        public static final int notification_bg_low_pressed = 2131231956;
        public static final int notification_bg_normal = 2131231957;
        public static final int notification_bg_normal_pressed = 2131231958;
        public static final int notification_icon_background = 2131231959;
        public static final int notification_template_icon_bg = 2131231960;
        public static final int notification_template_icon_low_bg = 2131231961;
        public static final int notification_tile_bg = 2131231962;
        public static final int notify_panel_notification_icon_bg = 2131231963;
    }

    public static final class id {
        public static final int action0 = 2131296268;
        public static final int action_container = 2131296276;
        public static final int action_divider = 2131296278;
        public static final int action_image = 2131296279;
        public static final int action_text = 2131296285;
        public static final int actions = 2131296303;
        public static final int async = 2131296370;
        public static final int blocking = 2131296402;
        public static final int cancel_action = 2131296504;
        public static final int chronometer = 2131296660;
        public static final int end_padder = 2131296873;
        public static final int forever = 2131296961;
        public static final int icon = 2131297062;
        public static final int icon_group = 2131297063;
        public static final int info = 2131297137;
        public static final int italic = 2131297150;
        public static final int line1 = 2131297317;
        public static final int line3 = 2131297318;
        public static final int media_actions = 2131297466;
        public static final int normal = 2131297543;
        public static final int notification_background = 2131297555;
        public static final int notification_main_column = 2131297556;
        public static final int notification_main_column_container = 2131297557;
        public static final int right_icon = 2131297812;
        public static final int right_side = 2131297817;
        public static final int status_bar_latest_event_content = 2131298005;
        public static final int text = 2131298084;
        public static final int text2 = 2131298086;
        public static final int time = 2131298227;
        public static final int title = 2131298252;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361796;
        public static final int status_bar_notification_info_maxnum = 2131361807;
    }

    public static final class layout {
        public static final int notification_action = 2131427811;
        public static final int notification_action_tombstone = 2131427812;
        public static final int notification_media_action = 2131427813;
        public static final int notification_media_cancel_action = 2131427814;
        public static final int notification_template_big_media = 2131427815;
        public static final int notification_template_big_media_custom = 2131427816;
        public static final int notification_template_big_media_narrow = 2131427817;
        public static final int notification_template_big_media_narrow_custom = 2131427818;
        public static final int notification_template_custom_big = 2131427819;
        public static final int notification_template_icon_group = 2131427820;
        public static final int notification_template_lines_media = 2131427821;
        public static final int notification_template_media = 2131427822;
        public static final int notification_template_media_custom = 2131427823;
        public static final int notification_template_part_chronometer = 2131427824;
        public static final int notification_template_part_time = 2131427825;
    }

    public static final class string {
        public static final int active_reminder = 2131624058;
        public static final int app_name = 2131624141;
        public static final int hello_world = 2131624845;
        public static final int status_bar_notification_info_overflow = 2131625658;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131689487;
        public static final int AppTheme = 2131689488;
        public static final int TextAppearance_Compat_Notification = 2131689761;
        public static final int TextAppearance_Compat_Notification_Info = 2131689762;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131689763;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689764;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131689765;
        public static final int TextAppearance_Compat_Notification_Media = 2131689766;
        public static final int TextAppearance_Compat_Notification_Time = 2131689767;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131689768;
        public static final int TextAppearance_Compat_Notification_Title = 2131689769;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131689770;
        public static final int Widget_Compat_NotificationActionContainer = 2131689894;
        public static final int Widget_Compat_NotificationActionText = 2131689895;
    }

    public static final class styleable {
        public static final int[] FontFamily = {2130968769, 2130968770, 2130968771, 2130968772, 2130968773, 2130968774};
        public static final int[] FontFamilyFont = {2130968767, 2130968775, 2130968776};
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }
}

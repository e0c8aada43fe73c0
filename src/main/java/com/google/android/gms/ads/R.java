package com.google.android.gms.ads;

public final class R {

    public static final class styleable {
        public static final int[] AdsAttrs = new int[]{2130772004, 2130772005, 2130772006};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = new int[]{2130772039, 2130772040, 2130772041};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = new int[]{2130772083, 2130772084, 2130772085};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }

    public static final class style {
        public static final int Theme_IAPTheme = 2131558708;
    }

    public static final class string {
        public static final int accept = 2131492881;
        public static final int auth_google_play_services_client_facebook_display_name = 2131492898;
        public static final int auth_google_play_services_client_google_display_name = 2131492899;
        public static final int common_android_wear_notification_needs_update_text = 2131492946;
        public static final int common_android_wear_update_text = 2131492947;
        public static final int common_android_wear_update_title = 2131492948;
        public static final int common_google_play_services_api_unavailable_text = 2131492949;
        public static final int common_google_play_services_enable_button = 2131492950;
        public static final int common_google_play_services_enable_text = 2131492951;
        public static final int common_google_play_services_enable_title = 2131492952;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131492953;
        public static final int common_google_play_services_install_button = 2131492954;
        public static final int common_google_play_services_install_text_phone = 2131492955;
        public static final int common_google_play_services_install_text_tablet = 2131492956;
        public static final int common_google_play_services_install_title = 2131492957;
        public static final int common_google_play_services_invalid_account_text = 2131492958;
        public static final int common_google_play_services_invalid_account_title = 2131492959;
        public static final int common_google_play_services_needs_enabling_title = 2131492960;
        public static final int common_google_play_services_network_error_text = 2131492961;
        public static final int common_google_play_services_network_error_title = 2131492962;
        public static final int common_google_play_services_notification_needs_update_title = 2131492963;
        public static final int common_google_play_services_notification_ticker = 2131492964;
        public static final int common_google_play_services_sign_in_failed_text = 2131492965;
        public static final int common_google_play_services_sign_in_failed_title = 2131492966;
        public static final int common_google_play_services_unknown_issue = 2131492967;
        public static final int common_google_play_services_unsupported_text = 2131492968;
        public static final int common_google_play_services_unsupported_title = 2131492969;
        public static final int common_google_play_services_update_button = 2131492970;
        public static final int common_google_play_services_update_text = 2131492971;
        public static final int common_google_play_services_update_title = 2131492972;
        public static final int common_google_play_services_updating_text = 2131492973;
        public static final int common_google_play_services_updating_title = 2131492974;
        public static final int common_open_on_phone = 2131492975;
        public static final int common_signin_button_text = 2131492976;
        public static final int common_signin_button_text_long = 2131492977;
        public static final int create_calendar_message = 2131492983;
        public static final int create_calendar_title = 2131492984;
        public static final int decline = 2131492985;
        public static final int store_picture_message = 2131493194;
        public static final int store_picture_title = 2131493195;
    }

    public static final class raw {
        public static final int gtm_analytics = 2131099652;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131427338;
    }

    public static final class id {
        public static final int adjust_height = 2131361821;
        public static final int adjust_width = 2131361822;
        public static final int auto = 2131361833;
        public static final int dark = 2131361834;
        public static final int icon_only = 2131361830;
        public static final int light = 2131361835;
        public static final int none = 2131361809;
        public static final int normal = 2131361805;
        public static final int standard = 2131361831;
        public static final int wide = 2131361832;
        public static final int wrap_content = 2131361842;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837666;
        public static final int common_google_signin_btn_icon_dark = 2130837667;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837668;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837669;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837670;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837671;
        public static final int common_google_signin_btn_icon_light = 2130837672;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837673;
        public static final int common_google_signin_btn_icon_light_focused = 2130837674;
        public static final int common_google_signin_btn_icon_light_normal = 2130837675;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837676;
        public static final int common_google_signin_btn_text_dark = 2130837677;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837678;
        public static final int common_google_signin_btn_text_dark_focused = 2130837679;
        public static final int common_google_signin_btn_text_dark_normal = 2130837680;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837681;
        public static final int common_google_signin_btn_text_light = 2130837682;
        public static final int common_google_signin_btn_text_light_disabled = 2130837683;
        public static final int common_google_signin_btn_text_light_focused = 2130837684;
        public static final int common_google_signin_btn_text_light_normal = 2130837685;
        public static final int common_google_signin_btn_text_light_pressed = 2130837686;
        public static final int common_ic_googleplayservices = 2130837687;
        public static final int common_plus_signin_btn_icon_dark = 2130837688;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2130837689;
        public static final int common_plus_signin_btn_icon_dark_focused = 2130837690;
        public static final int common_plus_signin_btn_icon_dark_normal = 2130837691;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2130837692;
        public static final int common_plus_signin_btn_icon_light = 2130837693;
        public static final int common_plus_signin_btn_icon_light_disabled = 2130837694;
        public static final int common_plus_signin_btn_icon_light_focused = 2130837695;
        public static final int common_plus_signin_btn_icon_light_normal = 2130837696;
        public static final int common_plus_signin_btn_icon_light_pressed = 2130837697;
        public static final int common_plus_signin_btn_text_dark = 2130837698;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130837699;
        public static final int common_plus_signin_btn_text_dark_focused = 2130837700;
        public static final int common_plus_signin_btn_text_dark_normal = 2130837701;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130837702;
        public static final int common_plus_signin_btn_text_light = 2130837703;
        public static final int common_plus_signin_btn_text_light_disabled = 2130837704;
        public static final int common_plus_signin_btn_text_light_focused = 2130837705;
        public static final int common_plus_signin_btn_text_light_normal = 2130837706;
        public static final int common_plus_signin_btn_text_light_pressed = 2130837707;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131230772;
        public static final int common_google_signin_btn_text_dark = 2131230940;
        public static final int common_google_signin_btn_text_dark_default = 2131230773;
        public static final int common_google_signin_btn_text_dark_disabled = 2131230774;
        public static final int common_google_signin_btn_text_dark_focused = 2131230775;
        public static final int common_google_signin_btn_text_dark_pressed = 2131230776;
        public static final int common_google_signin_btn_text_light = 2131230941;
        public static final int common_google_signin_btn_text_light_default = 2131230777;
        public static final int common_google_signin_btn_text_light_disabled = 2131230778;
        public static final int common_google_signin_btn_text_light_focused = 2131230779;
        public static final int common_google_signin_btn_text_light_pressed = 2131230780;
        public static final int common_plus_signin_btn_text_dark = 2131230942;
        public static final int common_plus_signin_btn_text_dark_default = 2131230781;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131230782;
        public static final int common_plus_signin_btn_text_dark_focused = 2131230783;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131230784;
        public static final int common_plus_signin_btn_text_light = 2131230943;
        public static final int common_plus_signin_btn_text_light_default = 2131230785;
        public static final int common_plus_signin_btn_text_light_disabled = 2131230786;
        public static final int common_plus_signin_btn_text_light_focused = 2131230787;
        public static final int common_plus_signin_btn_text_light_pressed = 2131230788;
    }

    public static final class attr {
        public static final int adSize = 2130772004;
        public static final int adSizes = 2130772005;
        public static final int adUnitId = 2130772006;
        public static final int buttonSize = 2130772083;
        public static final int circleCrop = 2130772041;
        public static final int colorScheme = 2130772084;
        public static final int imageAspectRatio = 2130772040;
        public static final int imageAspectRatioAdjust = 2130772039;
        public static final int scopeUris = 2130772085;
    }
}

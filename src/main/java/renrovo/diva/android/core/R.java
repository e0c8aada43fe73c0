package renrovo.diva.android.core;

public final class R {
   public static final class attr {
      public static final int circleCrop = 2130772041;
      public static final int imageAspectRatio = 2130772040;
      public static final int imageAspectRatioAdjust = 2130772039;
   }

   public static final class drawable {
      public static final int common_full_open_on_phone = 2130837666;
      public static final int common_ic_googleplayservices = 2130837687;
   }

   public static final class id {
      public static final int adjust_height = 2131361821;
      public static final int adjust_width = 2131361822;
      public static final int none = 2131361809;
   }

   public static final class integer {
      public static final int google_play_services_version = 2131427338;
   }

   public static final class raw {
      public static final int empty = 2131099650;
      public static final int gtm_analytics = 2131099652;
   }

   public static final class string {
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
   }

   public static final class styleable {
      public static final int[] LoadingImageView = new int[]{2130772039, 2130772040, 2130772041};
      public static final int LoadingImageView_circleCrop = 2;
      public static final int LoadingImageView_imageAspectRatio = 1;
      public static final int LoadingImageView_imageAspectRatioAdjust = 0;
   }
}

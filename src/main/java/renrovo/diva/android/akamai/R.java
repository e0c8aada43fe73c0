package renrovo.diva.android.akamai;

public final class R {
    public static final class raw {
        public static final int empty=0x7f060002;
        public static final int gtm_analytics=0x7f060004;
    }
    public static final class attr {
        /**  Set to true to force the resulting view to be a specific aspect ratio. If true, imageAspectRatio must also be set. 
         */
        public static final int imageAspectRatioAdjust=0x7f010047;
        /**  The aspect ratio to apply if imageAspectRatioAdjust is set to true. This should
         *  be expressed as a ratio of width/height. 
         */
        public static final int imageAspectRatio=0x7f010048;
        /**  If true, when loading an unloaded image, we will use a plain circle as the
         *  placeholder image and apply a circular crop to the loaded, retrieved image. 
         */
        public static final int circleCrop=0x7f010049;
    }
    public static final class id {
        /**  Do not change the size of the view based on the size/aspect ratio of the loaded image. 
         */
        public static final int none=0x7f0a0011;
        /**  Will resize the view such that the width is constrained by the view's bounds
         *  and the height is constrained proportionally 
         */
        public static final int adjust_width=0x7f0a001e;
        /**  Will resize the view such that the height is constrained by the view's bounds
         *  and the width is constrained proportionally 
         */
        public static final int adjust_height=0x7f0a001d;
    }
    public static final class styleable {
        /** Attributes that can be used with a LoadingImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #LoadingImageView_circleCrop renrovo.diva.android.akamai:circleCrop}</code></td><td> If true, when loading an unloaded image, we will use a plain circle as the
         placeholder image and apply a circular crop to the loaded, retrieved image.</td></tr>
           <tr><td><code>{@link #LoadingImageView_imageAspectRatio renrovo.diva.android.akamai:imageAspectRatio}</code></td><td> The aspect ratio to apply if imageAspectRatioAdjust is set to true</td></tr>
           <tr><td><code>{@link #LoadingImageView_imageAspectRatioAdjust renrovo.diva.android.akamai:imageAspectRatioAdjust}</code></td><td> Set to true to force the resulting view to be a specific aspect ratio</td></tr>
           </table>
           @see #LoadingImageView_circleCrop
           @see #LoadingImageView_imageAspectRatio
           @see #LoadingImageView_imageAspectRatioAdjust
         */
        public static final int[] LoadingImageView = {
            0x7f010047, 0x7f010048, 0x7f010049
        };
        /**
          <p>This symbol is the offset where the {@link renrovo.diva.android.akamai.R.attr#circleCrop}
          attribute's value can be found in the {@link #LoadingImageView} array.


          <p>May be a boolean value, such as "<code>true</code>" or
          "<code>false</code>".
        
          @attr description
          @see #LoadingImageView
          
        */
        public static final int LoadingImageView_circleCrop = 2;
        /**
          <p>This symbol is the offset where the {@link renrovo.diva.android.akamai.R.attr#imageAspectRatio}
          attribute's value can be found in the {@link #LoadingImageView} array.


          <p>May be a floating point value, such as "<code>1.2</code>".
        
          @attr description
          @see #LoadingImageView
          
        */
        public static final int LoadingImageView_imageAspectRatio = 1;
        /**
          <p>This symbol is the offset where the {@link renrovo.diva.android.akamai.R.attr#imageAspectRatioAdjust}
          attribute's value can be found in the {@link #LoadingImageView} array.


          <p>May be a boolean value, such as "<code>true</code>" or
          "<code>false</code>".
        
          @attr description
          @see #LoadingImageView
          
        */
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    };
    public static final class string {
        public static final int auth_google_play_services_client_facebook_display_name=0x7f0c0022;
        public static final int auth_google_play_services_client_google_display_name=0x7f0c0023;
        public static final int common_android_wear_notification_needs_update_text=0x7f0c0052;
        public static final int common_android_wear_update_text=0x7f0c0053;
        public static final int common_android_wear_update_title=0x7f0c0054;
        public static final int common_google_play_services_api_unavailable_text=0x7f0c0055;
        public static final int common_google_play_services_enable_button=0x7f0c0056;
        public static final int common_google_play_services_enable_text=0x7f0c0057;
        public static final int common_google_play_services_enable_title=0x7f0c0058;
        public static final int common_google_play_services_error_notification_requested_by_msg=0x7f0c0059;
        public static final int common_google_play_services_install_button=0x7f0c005a;
        public static final int common_google_play_services_install_text_phone=0x7f0c005b;
        public static final int common_google_play_services_install_text_tablet=0x7f0c005c;
        public static final int common_google_play_services_install_title=0x7f0c005d;
        public static final int common_google_play_services_invalid_account_text=0x7f0c005e;
        public static final int common_google_play_services_invalid_account_title=0x7f0c005f;
        public static final int common_google_play_services_needs_enabling_title=0x7f0c0060;
        public static final int common_google_play_services_network_error_text=0x7f0c0061;
        public static final int common_google_play_services_network_error_title=0x7f0c0062;
        public static final int common_google_play_services_notification_needs_update_title=0x7f0c0063;
        public static final int common_google_play_services_notification_ticker=0x7f0c0064;
        public static final int common_google_play_services_sign_in_failed_text=0x7f0c0065;
        public static final int common_google_play_services_sign_in_failed_title=0x7f0c0066;
        public static final int common_google_play_services_unknown_issue=0x7f0c0067;
        public static final int common_google_play_services_unsupported_text=0x7f0c0068;
        public static final int common_google_play_services_unsupported_title=0x7f0c0069;
        public static final int common_google_play_services_update_button=0x7f0c006a;
        public static final int common_google_play_services_update_text=0x7f0c006b;
        public static final int common_google_play_services_update_title=0x7f0c006c;
        public static final int common_google_play_services_updating_text=0x7f0c006d;
        public static final int common_google_play_services_updating_title=0x7f0c006e;
        public static final int common_open_on_phone = 0x7f0c006f;
    }
    public static final class integer {
        /**  The default google play services version code. 
         */
        public static final int google_play_services_version=0x7f0b000a;
    }
    public static final class drawable {
        public static final int common_full_open_on_phone=0x7f0200a2;
        public static final int common_ic_googleplayservices=0x7f0200b7;
    }
}

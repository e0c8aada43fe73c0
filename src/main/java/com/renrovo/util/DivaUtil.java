package com.renrovo.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * Collection of general utility functions for common use.
 *
 */
public class DivaUtil {

  /**
   * Cache for getBuildConfigValue. debugState only holds a result once debugChecked is true.
   */
  private static boolean debugChecked = false;
  private static boolean debugState = true;


  /**
   * CookieManager accepting cookies only from the original server
   */
  private final static CookieManager defaultCookieManager;
  static {
    // Installed only through setDefaultCookieManager, and only when no process-wide handler exists
    // yet.
    defaultCookieManager = new CookieManager();
    defaultCookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
  }

  /**
   * To identify the user agent, we need to know the package and version name of the app
   * in order to identify it correctly, so we need the current context to get the package
   * manager (note that it's a static method).
   * @param context The current application or activity context
   * @param extraString An extra string to append to the user agent (e.g. the version of the
   *                    streaming library)
   * @return DivaPlayer/<version> (Linux;Android <release>) ExoPlayerLib/<extraString>
   */
  public static String getUserAgent(Context context, String extraString) {
    String versionName;
    try {
      String packageName = context.getPackageName();
      PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
      versionName = info.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      // An unknown version becomes "?" so the agent keeps its shape, e.g. "DivaPlayer/?
      // (Linux;Android 9) ...".
      versionName = "?";
    }
    return "DivaPlayer/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE
            + ") ExoPlayerLib/" + extraString;
  }

  /**
   * Installs the default CookieManager if no CookieHandler is set yet
   */
  public static void setDefaultCookieManager() {
    // An existing handler is left in place, so repeat calls, or calls after another handler was
    // installed, change nothing.
    CookieHandler currentHandler = CookieHandler.getDefault();
    if (currentHandler == null) {
      CookieHandler.setDefault(defaultCookieManager);
    }
  }


  /**
   * Verify if the app is a debug build; the result is cached after the first call
   * @param context The current application or activity context
   * @return <p><CODE>TRUE</CODE> if the version name ends with "-d3debug"</p>
   *         <p><BR><CODE>FALSE</CODE> otherwise or if the information can not be collected</p>
   */
  public static boolean getBuildConfigValue(Context context) {
    boolean rtnValue = true;
    if (debugChecked) {
      rtnValue = debugState;
    } else {
      try {
        // Marked as checked before the lookup, so a failed lookup is also cached as false and
        // never retried.
        debugChecked = true;
        PackageInfo pi = context.getPackageManager().getPackageInfo(
                context.getPackageName(), 0);
        String versionName = pi.versionName;

        // The match ignores case, so "1.2-D3DEBUG" counts. A null version name gives false.
        if (versionName != null ? versionName.toLowerCase().endsWith("-d3debug") : false) {
          debugState = true;
        } else {
          debugState = false;
          rtnValue = false;
        }
      } catch (Exception e) {
        debugState = false;
        rtnValue = false;
      }
    }
    return rtnValue;
  }

  /**
   * Find graphical resources suffix.
   * @param context Any context
   * @return the suffix corresponding to the display.
   */
  public static String calculateDensity(Context context) {
    float density = context.getResources().getDisplayMetrics().density;
    String dpfolder = "";
    // Each threshold is a lower bound tested from highest to lowest. For example, 2.625 maps to
    // xhdpi and 1.33 to mdpi.
    if (density >= 4.0) {
      dpfolder = "xxxhdpi";
    } else if (density >= 3.0) {
      dpfolder = "xxhdpi";
    } else if (density >= 2.0) {
      dpfolder = "xhdpi";
    } else if (density >= 1.5) {
      dpfolder = "hdpi";
    } else if (density >= 1.0) {
      dpfolder = "mdpi";
    } else if (density < 1.0) {
      dpfolder = "ldpi"; // 0.75
    }
    return dpfolder;
  }

  /**
   * Check if the smaller side of the display is at least 640 pixels
   */
  @SuppressWarnings("unused")
  public static boolean smartphoneIsVisualizedInFullMode(Context context){
     DisplayMetrics metrics = context.getResources().getDisplayMetrics();
     // Compares the shorter side in raw pixels, so orientation does not matter. 720x1280
     // qualifies; 480x800 does not.
     if (Math.min(metrics.widthPixels, metrics.heightPixels) >= 640) {
       // it should be better consider the density of the device (and by OS version)
       return true;
     } else {
       return  false;
     }
   }

   /**
    * Convert dp to px for the specific context.
    * @param context
    * @param dp expressed value
    * @return value in pixels
    */
   public static float pxFromDp(Context context, float dp) {
       // For example, 16dp at density 3.0 gives 48px.
       return dp * context.getResources().getDisplayMetrics().density;
   }

   /**
    * Convert px to dp for the specific context.
    * @param context
    * @param px expressed value
    * @return value in dp
    */
   public static float dpFromPx(Context context, float px) {
       // Inverse of pxFromDp: 48px at density 3.0 gives 16dp.
       return px / context.getResources().getDisplayMetrics().density;
   }
}

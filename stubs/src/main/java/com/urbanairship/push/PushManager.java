// Stand-in for the Urban Airship SDK's PushManager (not served by any registry): holds the user's
// "notifications on" flag, kept in the app's preferences so it outlives the process; off until set.
package com.urbanairship.push;

import android.content.Context;
import android.content.SharedPreferences;

public class PushManager {

    private static final String PREFS_NAME = "urbanairship-stand-in";
    private static final String KEY_USER_NOTIFICATIONS_ENABLED = "user_notifications_enabled";

    private final SharedPreferences mPrefs;

    public PushManager(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        mPrefs.edit().putBoolean(KEY_USER_NOTIFICATIONS_ENABLED, enabled).apply();
    }

    public boolean getUserNotificationsEnabled() {
        return mPrefs.getBoolean(KEY_USER_NOTIFICATIONS_ENABLED, false);
    }
}

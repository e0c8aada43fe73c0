// Stand-in for Google Cloud Messaging (play-services-gcm, not served by any registry): only the
// members the app calls. register() hands out a registration token made on the device, one per
// app install and sender, instead of asking Google's servers for it; no messages are received.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private static GoogleCloudMessaging sInstance;

    private final Context mContext;

    private GoogleCloudMessaging(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleCloudMessaging(context);
        }
        return sInstance;
    }

    /** Blocking, like the real call: must not run on the main thread. */
    public synchronized String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        // Only the first sender ID keys the stored token and any others are ignored, whereas the
        // real call registers with all the sender IDs it is given.
        String key = "token." + senderIds[0];
        android.content.SharedPreferences prefs = mContext.getSharedPreferences("gcm-stand-in", Context.MODE_PRIVATE);
        String token = prefs.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, token).commit();
        }
        return token;
    }
}

// Stand-in for the Urban Airship push SDK (not served by any registry): only the members the app
// calls. takeOff() makes the single instance; its PushManager keeps the user's "notifications on"
// flag on the device. No push channel is opened and no message is received.
package com.urbanairship;

import android.app.Application;

import com.urbanairship.push.PushManager;

public class UAirship {

    private static UAirship sInstance;

    private final PushManager mPushManager;

    private UAirship(Application application) {
        mPushManager = new PushManager(application);
    }

    public static synchronized void takeOff(Application application) {
        if (sInstance == null) {
            sInstance = new UAirship(application);
        }
    }

    public static synchronized UAirship shared() {
        if (sInstance == null) {
            throw new IllegalStateException("UAirship.takeOff must be called before shared()");
        }
        return sInstance;
    }

    public PushManager getPushManager() {
        return mPushManager;
    }
}

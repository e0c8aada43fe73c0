/*
 * Process-wide setup that runs once before any activity. It stores itself in sInstance for static
 * access, then initialises the data model, Universal Image Loader with its default configuration,
 * Urban Airship push and a Google Analytics tracker.
 */
package com.lorvolia.starsports.ui;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.lorvolia.starsports.model.DataModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.urbanairship.UAirship;

/**
 * Application class: holds the process-wide instance used for files, cache and assets, and sets up
 * the data model, the image loader, push and the analytics tracker before any screen starts.
 */
public class StarSportsLIVEPROApp extends Application {

    /**
     * Set at the start of onCreate, and null before the application object is created.
     */
    private static StarSportsLIVEPROApp sInstance;

    private Tracker mTracker;

    public static StarSportsLIVEPROApp getApplication() {
        return sInstance;
    }

    public Tracker getTracker() {
        return mTracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        // Runs before the other services, because screens read the DataModel singleton as soon as
        // they start.
        DataModel.initDataModelInstance();

        // Images everywhere are shown through Universal Image Loader with its disk cache.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        UAirship.takeOff(this);

        // The tracking id comes from a string resource. getTracker returns null until this line
        // has run.
        mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
    }
}

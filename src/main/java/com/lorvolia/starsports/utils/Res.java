/*
 * Reaches resources through the Application object from StarSportsLIVEPROApp, so every call needs
 * that object to exist, and values resolve for the current configuration.
 */
package com.lorvolia.starsports.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvolia.starsports.ui.StarSportsLIVEPROApp;

/**
 * Static access to the application's resources, for code that holds no Context.
 */
public class Res {

    private static Resources getResources() {
        return StarSportsLIVEPROApp.getApplication().getResources();
    }

    public static String string(int id) {
        return getResources().getString(id);
    }

    public static int color(int id) {
        return getResources().getColor(id);
    }

    /**
     * The dimension in dp (unscaled), as setTextSize(COMPLEX_UNIT_DIP, ..) takes it.
     */
    public static float dimen(int id) {
        // getDimension returns pixels, and dividing by density turns them into dp. For example, 24
        // px at density 2.0 returns 12.
        return getResources().getDimension(id) / getResources().getDisplayMetrics().density;
    }

    /**
     * The dimension in pixels, rounded as for a size.
     */
    public static int dimenPixels(int id) {
        return getResources().getDimensionPixelSize(id);
    }

    public static Drawable drawable(int id) {
        return getResources().getDrawable(id);
    }

    public static boolean bool(int id) {
        return getResources().getBoolean(id);
    }

    public static View inflate(int layoutId, ViewGroup parent, boolean attachToRoot) {
        // Inflating with the application context applies the application theme, not an activity's.
        return LayoutInflater.from(StarSportsLIVEPROApp.getApplication()).inflate(layoutId, parent, attachToRoot);
    }
}

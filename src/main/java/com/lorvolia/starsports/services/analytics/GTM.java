/*
 * Sends analytics events. Two methods push maps into the Tag Manager data layer: one for a screen
 * load, with the event fixed to "screenLoad", and one for a click, with an event name the caller
 * chooses. A third sends a screen-view hit to a Tracker, adding campaign parameters from the
 * launching activity's intent URI when there is one. Descriptive fields go through setTextValue so
 * that empty values become a placeholder, while the event name, category and action are pushed as
 * given.
 */
package com.lorvolia.starsports.services.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.Utils;

public class GTM {
    public static void pushScreenLoadEvent(Context context, String sport, String template, String tournament, String match, String screenName) {
        DataLayer dataLayer = TagManager.getInstance(context).getDataLayer();
        dataLayer.push(DataLayer.mapOf(
                "event", "screenLoad",
                "sport", setTextValue(sport),
                "template", setTextValue(template),
                "tournamentName", setTextValue(tournament),
                "matchName", setTextValue(match),
                "screenName", setTextValue(screenName)));
    }

    public static void pushClickEvent(Context context, String event, String sport, String category, String action, String label, String template, String tournament, String match, String screenName) {
        DataLayer dataLayer = TagManager.getInstance(context).getDataLayer();
        // Category and action skip setTextValue, so a null or empty value is pushed unchanged
        // instead of being replaced by the placeholder.
        dataLayer.push(DataLayer.mapOf(
                "event", event,
                "sport", setTextValue(sport),
                "category", category,
                "action", action,
                "label", setTextValue(label),
                "template", setTextValue(template),
                "tournamentName", setTextValue(tournament),
                "matchName", setTextValue(match),
                "screenName", setTextValue(screenName)));
    }

    /**
     * The screen name is set before either branch sends, so every hit is recorded under the splash
     * name. If building campaign parameters from the URI throws, the catch still sends a plain
     * screen view.
     */
    public static void setScreenTracker(Tracker mTracker, Activity context) {
        mTracker.setScreenName(Res.string(R.string.gtm_screen_splash));
        Intent intent = context.getIntent();
        Uri data = intent.getData();
        try {
            if (data == null) {
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            } else {
                mTracker.send(new HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(data.toString()).build());
            }
        } catch (Exception e) {
            e.printStackTrace();
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * Whatever Utils.isEmpty judges empty becomes a string of two single-quote characters: an
     * empty input yields "''", while "Cricket" is returned unchanged.
     */
    public static String setTextValue(String value) {
        return Utils.isEmpty(value) ? "''" : value;
    }
}

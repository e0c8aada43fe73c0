/*
 * Wraps one private SharedPreferences file behind a lazily created singleton, with a getter and
 * setter pair for each stored value. Every write uses its own editor and apply, so getters see the
 * new value at once while the disk write happens in the background. Defaults are set per key:
 * strings read null, push notifications are on, the cricket and football alerts are off, and the
 * favourite-sports flag is true, so a fresh install counts as not yet launched.
 */
package com.lorvolia.starsports.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvolia.starsports.ui.StarSportsLIVEPROApp;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's stored settings, over one SharedPreferences file. String getters return null when the
 * value was never set. The key names are also passed to remove(..) by LoginFragment and
 * LogoutFragment.
 */
public class Prefs {

    private static final String PREFS_NAME = "StarSportsPrefs";

    /**
     * Values are stored under these key texts, so changing one, even the case of one letter, makes
     * values saved earlier unreadable.
     */
    private static final String KEY_LOGIN_ID = "STARSPORTS LOGIN ID";
    private static final String KEY_LOGIN_PASSWORD = "STARSPORTS LOGIN PASSWORD";
    private static final String KEY_USER_NAME = "UserName";
    private static final String KEY_USER_MAIL_ID = "UserMailId";
    private static final String KEY_FACEBOOK_TOKEN = "FACEBOOK TOKEN";
    private static final String KEY_FACEBOOK_DUMMY_LOGIN = "IS FACEBOOK lOGIN DUMMY";
    private static final String KEY_INTERNAL_NOTIFICATION = "INTERNAL NOTIFICATION";
    private static final String KEY_PUSH_NOTIFICATION = "PUSH NOTIFICATION";
    private static final String KEY_CRICKET_PUSH_NOTIFICATION = "CRICKET PUSH NOTIFICATION";
    private static final String KEY_FOOTBALL_PUSH_NOTIFICATION = "FOOTBALL PUSH NOTIFICATION";
    private static final String KEY_FAV_SPORTS = "FAV SPORTS";
    private static final String KEY_FAV_SPORTS_NOT_YET_LAUNCHED = "FAV SPORTS NOT YET LAUNCHED";

    private static Prefs sInstance;

    private final SharedPreferences mPreferences;

    private Prefs(Context context) {
        // MODE_PRIVATE makes the file readable only by this app.
        mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Built from the application context, so the instance can outlive any activity; synchronized
     * so that two threads cannot each create one.
     */
    public static synchronized Prefs getInstance() {
        if (sInstance == null) {
            sInstance = new Prefs(StarSportsLIVEPROApp.getApplication());
        }
        return sInstance;
    }

    public void remove(String key) {
        // remove takes the raw key text, so callers must pass the same strings as the constants
        // here.
        mPreferences.edit().remove(key).apply();
    }

    /**
     * Putting a null string removes the key, so its getter then reads null again.
     */
    private void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    // ==== AVS / Facebook login ====

    public String getUserLoginId() {
        return mPreferences.getString(KEY_LOGIN_ID, null);
    }

    public void setUserLoginId(String loginId) {
        putString(KEY_LOGIN_ID, loginId);
    }

    public String getUserLoginPassword() {
        return mPreferences.getString(KEY_LOGIN_PASSWORD, null);
    }

    public void setUserLoginPassword(String password) {
        putString(KEY_LOGIN_PASSWORD, password);
    }

    public String getUserName() {
        return mPreferences.getString(KEY_USER_NAME, null);
    }

    public void setUserName(String userName) {
        putString(KEY_USER_NAME, userName);
    }

    public String getUserEmailId() {
        return mPreferences.getString(KEY_USER_MAIL_ID, null);
    }

    public void setUserEmailId(String emailId) {
        putString(KEY_USER_MAIL_ID, emailId);
    }

    public String getUserFacebookToken() {
        return mPreferences.getString(KEY_FACEBOOK_TOKEN, null);
    }

    public void setUserFacebookToken(String token) {
        putString(KEY_FACEBOOK_TOKEN, token);
    }

    public boolean isFacebookDummyLogin() {
        return mPreferences.getBoolean(KEY_FACEBOOK_DUMMY_LOGIN, false);
    }

    public void setIfFacebookDummyLogin(boolean isDummyLogin) {
        putBoolean(KEY_FACEBOOK_DUMMY_LOGIN, isDummyLogin);
    }

    // ==== Notifications ====

    /**
     * The last in-app notification message shown, so each one is shown once.
     */
    public String getInternalNotification() {
        return mPreferences.getString(KEY_INTERNAL_NOTIFICATION, null);
    }

    public void setInternalNotification(String message) {
        putString(KEY_INTERNAL_NOTIFICATION, message);
    }

    public boolean isPushNotificationOn() {
        // Defaults to true, unlike the per-sport switches below, which stay false until they are
        // set.
        return mPreferences.getBoolean(KEY_PUSH_NOTIFICATION, true);
    }

    public void setPushNotification(boolean isOn) {
        putBoolean(KEY_PUSH_NOTIFICATION, isOn);
    }

    public boolean isCricketPushNotificationOn() {
        return mPreferences.getBoolean(KEY_CRICKET_PUSH_NOTIFICATION, false);
    }

    public void setCricketPushNotification(boolean isOn) {
        putBoolean(KEY_CRICKET_PUSH_NOTIFICATION, isOn);
    }

    public boolean isFootballPushNotificationOn() {
        return mPreferences.getBoolean(KEY_FOOTBALL_PUSH_NOTIFICATION, false);
    }

    public void setFootballPushNotification(boolean isOn) {
        putBoolean(KEY_FOOTBALL_PUSH_NOTIFICATION, isOn);
    }

    // ==== Favourite sports ====

    /**
     * The sportsId strings the user follows; an empty set when none were saved.
     */
    public Set<String> getFavSports() {
        // A copy, since the set SharedPreferences returns must not be modified.
        return new HashSet<String>(mPreferences.getStringSet(KEY_FAV_SPORTS, new HashSet<String>()));
    }

    public void setFavSports(HashSet<String> favSports) {
        // Passing null removes the key, and getFavSports then returns an empty set.
        mPreferences.edit().putStringSet(KEY_FAV_SPORTS, favSports).apply();
    }

    /**
     * True until the onboarding / favourite sports screen has been through once.
     */
    public boolean isFavSportsNotYetLaunched() {
        // WelcomeActivity reads this to choose between the favourite-sports screen and the drawer
        // home.
        return mPreferences.getBoolean(KEY_FAV_SPORTS_NOT_YET_LAUNCHED, true);
    }

    public void setFavSportsNotYetLaunched(boolean notYetLaunched) {
        putBoolean(KEY_FAV_SPORTS_NOT_YET_LAUNCHED, notYetLaunched);
    }
}

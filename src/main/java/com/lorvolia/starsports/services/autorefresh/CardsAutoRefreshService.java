/*
 * Keeps the cards data fresh while the service runs. onStartCommand picks the cards URL and, if
 * the stored cards data carries an auto-refresh interval, starts a Timer that fetches that URL
 * whenever the network is up. Each response returns through onRequestComplete. It may launch an
 * internal-notification dialog, then replaces the shared DataModel cards object only when the
 * response timestamp is newer. It broadcasts BROADCAST_ACTION only while the static flag marks the
 * cards screen as active. onDestroy cancels the timer so that no fetch outlives the service.
 */
package com.lorvolia.starsports.services.autorefresh;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lorvolia.starsports.model.CardsObject;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.network.HttpHandler;
import com.lorvolia.starsports.network.HttpResponseProvider;
import com.lorvolia.starsports.network.Network;
import com.lorvolia.starsports.ui.InternalNotificationDialogActivity;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.Log;
import com.lorvolia.starsports.utils.Prefs;
import com.lorvolia.starsports.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class CardsAutoRefreshService extends Service implements HttpResponseProvider {
    public static final String TAG = "CardsAutoRefreshService";

    /**
     * Static, and switched by registerCardsRefresh and unregisterCardsRefresh. It gates only the
     * broadcast: fetching and storing go on whatever its value. It starts true.
     */
    public static boolean isCardsRefreshEnable = true;
    public static final String BROADCAST_ACTION = "Refresh Cards";

    /**
     * Reassigned on every start command, so the timer task already running fetches the most
     * recently supplied URL.
     */
    private String mCardsUrl;
    private Timer mCardsAutoRefreshTimer;
    Intent intent;

    @Override
    public void onCreate() {
        super.onCreate();
        intent = new Intent(BROADCAST_ACTION);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // The cards screen hands over its json url; a start without one uses the menu's Card item.
            mCardsUrl = intent != null && intent.hasExtra(Constant.CARDS_JSON) ? intent.getStringExtra(Constant.CARDS_JSON) : Utils.getCardsUrl();
            // The interval is read from cards data already held in DataModel, so cards must be
            // loaded before the service starts. A missing link in that chain throws, the catch
            // absorbs it, and no timer is created.
            if (mCardsUrl != null && DataModel.getInstance().getCardsObject().cards.data.cardAdditionalInfo.autoRefreshInterval != null)
            scheduleAutoRefreshTimer(DataModel.getInstance().getCardsObject().cards.data.cardAdditionalInfo.autoRefreshInterval);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        try {
            Log.d(TAG, "cards service is destroyed");
            if (mCardsAutoRefreshTimer != null) {
                mCardsAutoRefreshTimer.cancel();
                mCardsAutoRefreshTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Because of the null check, later start commands do not stack timers; the first interval
     * holds until onDestroy. The interval is in seconds and 0 becomes 10. For example, 30 gives a
     * first run after 10000 ms, then one every 30000 ms.
     */
    private void scheduleAutoRefreshTimer(int interval) {
        if (mCardsAutoRefreshTimer == null) {
            if (interval == 0) {
                interval = 10;
            }
            mCardsAutoRefreshTimer = new Timer();
            TimerTask refreshTask = new AutoRefreshTimerTask();
            // first run after 10 seconds, then every 'interval' seconds
            mCardsAutoRefreshTimer.schedule(refreshTask, 10000L, interval * 1000);
        }
    }

    private class AutoRefreshTimerTask extends TimerTask {

        @Override
        public void run() {
            // Offline ticks skip the request, but the timer keeps running, so the next tick tries
            // again.
            if (Network.isConnected(CardsAutoRefreshService.this)) {
                HttpHandler.get(mCardsUrl, Constant.CARDS_JSON, CardsAutoRefreshService.this);
            }
        }
    }

    /**
     * Method is used to set the flag when the user is on Cards screen.
     */
    public static void registerCardsRefresh() {
        isCardsRefreshEnable = true;
    }

    /**
     * Method is used to unset the flag when the user is on other than Cards
     * screen.
     */
    public static void unregisterCardsRefresh() {
        isCardsRefreshEnable = false;
    }

    @Override
    public void onRequestComplete(String result, String requestedJson) {
        // The notification check runs on every non-null cards response before the timestamp test.
        // It reads the notification from the cards object stored before this response, not from
        // the new one.
        if (result != null && requestedJson.equalsIgnoreCase(Constant.CARDS_JSON)) {
            showInternalNotification();
            if (isLatestTime(result)) {
                DataModel.getInstance().setCardsObject(result);
                if (DataModel.getInstance().getCardsObject() != null) {
                    if (isCardsRefreshEnable) {
                        sendBroadcast(intent);
                    }
                }
            }
        }
    }

    /**
     * Parses cards.metadata.timestamp from the new JSON and from the stored object, both with
     * Constant.JSON_DATE_FORMAT in Locale.US. It returns false when the new date is equal or
     * earlier, and true only when it is strictly later. Any exception, such as malformed JSON,
     * missing keys, no stored object or an unparsable date, leaves the default true, so the new
     * data is taken.
     */
    public boolean isLatestTime(String result) {
        boolean newDataAvailable = true;
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject cardsObject = jsonObject.getJSONObject("cards");
            JSONObject metaDataObject = cardsObject.getJSONObject("metadata");
            Log.v("newTimeStamp", metaDataObject.getString("timestamp"));
            Log.v("oldTimeStamp", DataModel.getInstance().getCardsObject().cards.metadata.timestamp);
            Date newDate = new SimpleDateFormat(Constant.JSON_DATE_FORMAT, Locale.US).parse(metaDataObject.getString("timestamp"));
            Date oldDate = new SimpleDateFormat(Constant.JSON_DATE_FORMAT, Locale.US).parse(DataModel.getInstance().getCardsObject().cards.metadata.timestamp);

            int i = newDate.compareTo(oldDate);
            if (i > 0) {
                newDataAvailable = true;
            } else {
                newDataAvailable = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newDataAvailable;
    }
    /**
     * Returns null when any object on the path is missing, because the resulting exception is
     * caught.
     */
    private CardsObject.InternalNotification getInternalNotification() {
        CardsObject.InternalNotification noti = null;
        try {
            noti = DataModel.getInstance().getCardsObject().cards.data.internalNotification;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return noti;
    }
    /**
     * Needs both title and message to be non-empty. FLAG_ACTIVITY_NEW_TASK is required to start an
     * activity from a service context. If getInternalNotification returns null, the dereference
     * throws, the catch absorbs it and no dialog appears.
     */
    private void showInternalNotification() {
        try {
            if (isInternalNotificationToBeShown() &&
                    !Utils.isEmpty(getInternalNotification().notificationMessage) && !Utils.isEmpty(getInternalNotification().notificationTitle)) {
                Intent intent = new Intent(this, InternalNotificationDialogActivity.class);
                intent.putExtra(Constant.INTERNAL_NOTIFICATION_TITLE, getInternalNotification().notificationTitle);
                intent.putExtra(Constant.INTERNAL_NOTIFICATION_MESSAGE, getInternalNotification().notificationMessage);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows each message once. It returns true only when notifications are enabled and the message
     * differs, ignoring case, from the one saved in Prefs, and it saves the new message right
     * away. Because this check runs first in showInternalNotification, the message is saved even
     * when the empty-title check then stops the dialog.
     */
    private boolean isInternalNotificationToBeShown() {
        boolean toShow = false;
        try {
            if (getInternalNotification().notificationEnabled &&
                    (Prefs.getInstance().getInternalNotification() == null ||
                            !getInternalNotification().notificationMessage.equalsIgnoreCase(Prefs.getInstance().getInternalNotification()))) {
                Prefs.getInstance().setInternalNotification(getInternalNotification().notificationMessage);
                toShow = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return toShow;
    }
}

/*
 * Fetches a football match-centre feed once per start command when online, storing each response
 * in DataModel and broadcasting BROADCAST_ACTION. After each match-centre response, it compares
 * the first event's status id with eventStatusid from the app config. When the two match, it
 * requests the watch-now video feed, whose response is stored and broadcast the same way.
 */
package com.lorvolia.starsports.services.autorefresh;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.lorvolia.starsports.model.ConfigObject;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.FootballMCObject;
import com.lorvolia.starsports.network.HttpHandler;
import com.lorvolia.starsports.network.HttpResponseProvider;
import com.lorvolia.starsports.network.Network;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.Utils;

public class FootballMCAutoRefreshService extends Service implements HttpResponseProvider {
    public static final String TAG = "FootballMCAutoRefreshService";

    public static boolean isMatchCentreRefreshEnable = false;
    public static final String BROADCAST_ACTION = "Refresh Football MatchCentre";

    private String mFootballMCUrl, mWatchNowUrl;
    Intent intent;

    @Override
    public void onCreate() {
        super.onCreate();
        intent = new Intent(BROADCAST_ACTION);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without extras, the URLs from the previous start are reused; on a first start they stay
        // null.
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            mFootballMCUrl = bundle.getString(Constant.FOOTBALL_MC_JSON);
            mWatchNowUrl = bundle.getString(Constant.WATCH_NOW_VIDEO_JSON);
        }
        if (Network.isConnected(this)) {
            HttpHandler.get(mFootballMCUrl, Constant.FOOTBALL_MC_JSON, this);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Method is used to set the flag when the user is on MatchCentre
     * screen.
     */
    public static void registerMatchCentreRefresh() {
        isMatchCentreRefreshEnable = true;
    }

    /**
     * Method is used to unset the flag when the user is on other than MatchCentre
     * screen.
     */
    public static void unregisterMatchCentreRefresh() {
        isMatchCentreRefreshEnable = false;
    }

    public ConfigObject.MatchCentreInfo getMatchCentreInfo() {
        return Utils.getConfigObject().Config.data.footBall.matchCentreInfo;
    }

    /**
     * Takes the first element of apiResults, eventType and events. An empty array or a missing
     * link throws, the catch absorbs it, and null is returned.
     */
    public FootballMCObject.Event getEventObject() {
        FootballMCObject.Event event = null;
        try {
            event = DataModel.getInstance().getFootballMCObject().apiResults[0].league.season.eventType[0].events[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return event;
    }

    /**
     * Compares values with intValue, so two distinct Integer objects holding the same number count
     * as a match, which a reference comparison would not guarantee.
     */
    private void checkIfMatchConcluded() {
        if (getEventObject() != null && getEventObject().eventStatus != null && getEventObject().eventStatus.eventStatusId != null &&
                getEventObject().eventStatus.eventStatusId.intValue() == getMatchCentreInfo().eventStatusid.intValue()) {
            HttpHandler.get(mWatchNowUrl, Constant.WATCH_NOW_VIDEO_JSON, this);
        }
    }

    @Override
    public void onRequestComplete(String result, String requestedJson) {
        if (result != null) {
            if (requestedJson.equalsIgnoreCase(Constant.FOOTBALL_MC_JSON)) {
                DataModel.getInstance().setFootballMCObject(result);
                // Broadcasts only when DataModel holds a football object after the set.
                if (DataModel.getInstance().getFootballMCObject() != null) {
                    sendBroadcast(intent);
                }
                checkIfMatchConcluded();
            } else if (requestedJson.equalsIgnoreCase(Constant.WATCH_NOW_VIDEO_JSON)) {
                DataModel.getInstance().setWatchNowVideoObject(result);
                sendBroadcast(intent);
            }
        }
    }
}

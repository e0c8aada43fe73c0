/*
 * Refreshes one cricket match per start command. Unless push updates are on, it fetches the
 * scorecard when online; that response is stored in DataModel and broadcast, and a commentary
 * fetch follows while the commentary flag is set. After a scorecard arrives, or at once when push
 * is on or the device is offline, it checks whether the stored match has ended, been abandoned,
 * reached stumps or has a result. If so, it fetches the watch-now video feed. All three response
 * kinds share one BROADCAST_ACTION.
 */
package com.lorvolia.starsports.services.autorefresh;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.lorvolia.starsports.model.CricketScoreCardObject;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.network.HttpHandler;
import com.lorvolia.starsports.network.HttpResponseProvider;
import com.lorvolia.starsports.network.Network;
import com.lorvolia.starsports.utils.Constant;

public class CricketMCAutoRefreshService extends Service implements HttpResponseProvider {
    private static final String TAG = "CricketMCAutoRefreshService";

    /**
     * Static, and switched by registerCommentaryRefresh and unregisterCommentaryRefresh. It
     * decides both whether commentary is requested and whether a commentary response is stored. It
     * starts false.
     */
    public static boolean isCommentaryRefreshEnable = false;
    public static final String BROADCAST_ACTION = "Refresh Cricket MatchCenter";
    private String mScorecardUrl, mCommentaryUrl, mWatchNowUrl;
    private Intent intent;
    private boolean mIsPushSDKEnabled;

    @Override
    public void onCreate() {
        super.onCreate();
        intent = new Intent(BROADCAST_ACTION);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without extras, the URLs and the push flag keep the values from the previous start. On a
        // first start they stay null and false.
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            mScorecardUrl = bundle.getString(Constant.CRICKET_SCORECARD_JSON);
            mCommentaryUrl = bundle.getString(Constant.CRICKET_COMMENTARY_JSON);
            mWatchNowUrl = bundle.getString(Constant.WATCH_NOW_VIDEO_JSON);
            mIsPushSDKEnabled = bundle.getBoolean(Constant.IS_PUSH_SDK_ENABLED);
        }
        // The else branch covers both push-enabled and offline cases. The watch-now fetch it may
        // reach is itself guarded by a network check.
        if (!mIsPushSDKEnabled && Network.isConnected(this)) {
            HttpHandler.get(mScorecardUrl, Constant.CRICKET_SCORECARD_JSON, this);
        } else {
            checkIfMatchConcluded();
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

    public static void registerCommentaryRefresh() {
        isCommentaryRefreshEnable = true;
    }

    public static void unregisterCommentaryRefresh() {
        isCommentaryRefreshEnable = false;
    }

    private CricketScoreCardObject getCricketScoreCardObject() {
        return DataModel.getInstance().getCricketScoreCardObject();
    }

    /**
     * Reads the scorecard already stored in DataModel. Once Status is non-null, a non-null Result
     * counts as concluded whatever the status text says.
     */
    private void checkIfMatchConcluded() {
        if (getCricketScoreCardObject().Matchdetail != null && getCricketScoreCardObject().Matchdetail.Status != null &&
                (getCricketScoreCardObject().Matchdetail.Status.equalsIgnoreCase(Constant.MATCH_ENDED) || getCricketScoreCardObject().Matchdetail.Status.equalsIgnoreCase(Constant.MATCH_ABANDONED) ||
                        getCricketScoreCardObject().Matchdetail.Status.equalsIgnoreCase(Constant.MATCH_STUMPS) || getCricketScoreCardObject().Matchdetail.Result != null)) {
            if (Network.isConnected(this)) {
                HttpHandler.get(mWatchNowUrl, Constant.WATCH_NOW_VIDEO_JSON, this);
            }
        }
    }

    @Override
    public void onRequestComplete(String result, String requestedJson) {
        if (result == null)
            return;
        if (requestedJson.equalsIgnoreCase(Constant.CRICKET_SCORECARD_JSON)) {
            DataModel.getInstance().setCricketScoreCardObject(result);
            sendBroadcast(intent);
            if (isCommentaryRefreshEnable) {
                if (Network.isConnected(this)) {
                    HttpHandler.get(mCommentaryUrl, Constant.CRICKET_COMMENTARY_JSON, this);
                }
            }
            checkIfMatchConcluded();
        } else if (requestedJson.equalsIgnoreCase(Constant.CRICKET_COMMENTARY_JSON)) {
            // A commentary response that arrives after the screen unregistered is not stored, but
            // the broadcast is still sent.
            if (isCommentaryRefreshEnable) {
                DataModel.getInstance().setCricketCommentaryObject(result);
            }
            sendBroadcast(intent);
        } else if (requestedJson.equalsIgnoreCase(Constant.WATCH_NOW_VIDEO_JSON)) {
            DataModel.getInstance().setWatchNowVideoObject(result);
            sendBroadcast(intent);
        }
    }
}

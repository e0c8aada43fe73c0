/*
 * Fetches the kabaddi match-centre feed once per start command when online, using the URL from the
 * start intent's extras. On a non-null kabaddi response, it stores the result in DataModel and
 * broadcasts BROADCAST_ACTION if an object is then held. Each start makes one request, so
 * repeating it depends on whoever starts the service.
 */
package com.lorvolia.starsports.services.autorefresh;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.network.HttpHandler;
import com.lorvolia.starsports.network.HttpResponseProvider;
import com.lorvolia.starsports.network.Network;
import com.lorvolia.starsports.utils.Constant;

public class KabaddiMCAutoRefreshService extends Service implements HttpResponseProvider {
    public static final String TAG = "KabaddiMCAutoRefreshService";

    public static boolean isMatchCentreRefreshEnable = false;
    public static final String BROADCAST_ACTION = "Refresh Kabaddi MatchCentre";

    private String mKabaddiMCUrl;
    Intent intent;

    @Override
    public void onCreate() {
        super.onCreate();
        intent = new Intent(BROADCAST_ACTION);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without extras, the URL from an earlier start is kept; on the very first start it stays
        // null.
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            mKabaddiMCUrl = bundle.getString(Constant.KABADDI_MC_JSON);
        }
        if (Network.isConnected(this)) {
            HttpHandler.get(mKabaddiMCUrl, Constant.KABADDI_MC_JSON, this);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onRequestComplete(String result, String requestedJson) {
        // Responses tagged for any other feed are ignored, as are null results.
        if (result != null && requestedJson.equalsIgnoreCase(Constant.KABADDI_MC_JSON)) {
            DataModel.getInstance().setKabaddiMCObject(result);
            if (DataModel.getInstance().getKabaddiMCObject() != null) {
                sendBroadcast(intent);
            }
        }
    }
}

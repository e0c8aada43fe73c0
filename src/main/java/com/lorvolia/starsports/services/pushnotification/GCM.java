package com.lorvolia.starsports.services.pushnotification;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.lorvolia.starsports.model.ConfigObject;
import com.lorvolia.starsports.model.D3SubscribeRequest;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.network.HttpHandler;
import com.lorvolia.starsports.utils.Log;
import com.lorvolia.starsports.utils.Utils;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Subscribes this device to, or unsubscribes it from, a sport's push notifications. The GCM
 * registration token and the sport's notification types go to the push engine as a
 * D3SubscribeRequest; the request body and the server's response are handed back on the UI thread.
 */
public class GCM {

    private static final String TAG = "GCM";

    // Project number of the app's GCM sender (placeholder).
    private static final String SENDER_ID = "000000000000";

    private static final String MEDIA_TYPE_JSON = "application/json; charset=utf-8";

    public interface GCMResponseProvider {
        /**
         * @param subscribeRequest the JSON body that was sent, or null if none was built
         * @param httpResponse     the push engine's response, or null if the request failed
         */
        void onGetGCMResponse(String subscribeRequest, Response httpResponse);
    }

    private GCMResponseProvider mGCMResponseProvider;
    private Activity mActivity;

    public GCM(GCMResponseProvider gcmResponseProvider, Activity activity) {
        mGCMResponseProvider = gcmResponseProvider;
        mActivity = activity;
    }

    /**
     * @param sport "Cricket" or "Football"
     * @param op    "ADD" to subscribe, "DEL" to unsubscribe
     */
    public void registerInBackground(final String sport, final String op) {
        new AsyncTask<Void, Void, Response>() {
            private String mSubscribeRequest;

            @Override
            protected Response doInBackground(Void... params) {
                try {
                    String regId = GoogleCloudMessaging.getInstance(mActivity).register(SENDER_ID);
                    Log.d(TAG, "GCM registration id : " + regId);

                    ConfigObject.Data data = Utils.getConfigObject().Config.data;
                    D3SubscribeRequest request = new D3SubscribeRequest();
                    request.Operation = op;
                    request.Subscriptions = "Football".equalsIgnoreCase(sport) ? data.footBall.notificationType
                            : data.cricket.notificationType;
                    request.Target = regId;
                    request.Language = data.divaPlayerInfo.language;
                    request.AppVersion = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
                    mSubscribeRequest = DataModel.getInstance().getGson().toJson(request);

                    Log.d(TAG, "Subscribe request : " + mSubscribeRequest);
                    Response response = HttpHandler.postSync(data.divaPlayerInfo.pushEngineConfigUrl, mSubscribeRequest, MEDIA_TYPE_JSON);
                    // Only the status is read by the provider, so the body is closed here.
                    response.body().close();
                    return response;
                } catch (IOException | PackageManager.NameNotFoundException e) {
                    Log.e(TAG, "Subscribe request failed : ", e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Response response) {
                mGCMResponseProvider.onGetGCMResponse(mSubscribeRequest, response);
            }
        }.execute();
    }
}

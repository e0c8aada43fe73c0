/*
 * Reports whether Wi-Fi or mobile data is connected, and wraps a response callback in a new
 * HttpConnectionHelper.
 */
package com.lorvolia.starsports.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Network {

    public static String TAG = "Network";

    public static boolean isConnected(Context context) {
        boolean connected;
        boolean isWifiConn = false;
        boolean isMobileConn = false;

        // An exception here, such as from a null NetworkInfo on a device without that network
        // type, ends the checks early. The result then uses whichever flags were already set, so
        // Wi-Fi found connected before a failing mobile lookup still gives true.
        try {
            ConnectivityManager connMgr;
            connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            isWifiConn = networkInfo.isConnected();
            NetworkInfo networkInfo2 = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            isMobileConn = networkInfo2.isConnected();

        } catch (Exception e) {
            if (isWifiConn || isMobileConn) {
                connected = true;
            } else {
                connected = false;
            }
            return connected;
        }

        if (isWifiConn || isMobileConn) {
            connected = true;
        } else {
            connected = false;
        }

        return connected;
    }

    public static HttpConnectionHelper getHttpConnection(HttpResponseProvider callback) {
        return new HttpConnectionHelper(callback);
    }
}

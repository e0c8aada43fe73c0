/*
 * Fetches text from a URL and hands it to a callback on the UI thread, using an AsyncTask. execute
 * takes two strings, the URL and a request id. doInBackground downloads with the static OkHttp
 * method. onPostExecute then passes the body, or null if it is not a JSON object, to the
 * HttpResponseProvider together with the id. The Apache-based getJSONFromUrl, with gzip handling
 * and timeouts, can also be called directly. mJsonString is static, so all instances share it.
 */
package com.lorvolia.starsports.network;

import android.os.AsyncTask;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class HttpConnectionHelper extends AsyncTask<String, Void, String> {
    public static String TAG = HttpConnectionHelper.class.getSimpleName();

    /**
     * Called on the UI thread even when the fetch fails, in which case it gets null.
     */
    private HttpResponseProvider mCallback;
    /**
     * Static, so concurrent tasks share one value. doInBackground resets it and getJSONFromUrl
     * sets it.
     */
    private static String mJsonString = null;
    /**
     * The request id taken from the second execute argument. It is used in log messages and handed
     * back to the callback.
     */
    private String mRequestedJson;

    public HttpConnectionHelper(HttpResponseProvider callback) {
        mCallback = callback;
    }

    /**
     * Performs a blocking GET with the Apache client and returns the body as one string. It
     * returns null if any Exception or Error is thrown. It must run off the main thread.
     */
    public String getJSONFromUrl(String url, String requestId) {

        StringBuilder sb = null;
        try {

            // defaultHttpClient
            HttpGet httpGet = new HttpGet(url);
            // Asks the server for gzip. The body is only unzipped below if the response's
            // Content-Encoding says gzip.
            httpGet.addHeader("Accept-Encoding", "gzip");
            HttpParams httpParameters = new BasicHttpParams();
            // 20000 ms is used both as the connect timeout and as the time to wait for data.
            int timeoutConnection = 20000;
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    timeoutConnection);
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            int timeoutSocket = timeoutConnection;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

            DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

            Log.i(TAG, "fetching requested json (" + mRequestedJson + ") from Url : " + url);
            BasicHttpResponse httpResponse = (BasicHttpResponse) httpClient.execute(httpGet);
            HttpEntity httpEntity = httpResponse.getEntity();
            InputStream is = httpEntity.getContent();

            sb = new StringBuilder();
            BufferedReader reader = null;

            // The exact value "gzip" wraps the stream in GZIPInputStream. Any other value is read
            // raw as UTF-8, and so is a missing header. The check is case-sensitive, so "GZIP" is
            // also read raw.
            if (httpEntity.getContentEncoding() != null
                    && httpEntity.getContentEncoding().getValue()
                    .equals("gzip")) {
                GZIPInputStream gis = new GZIPInputStream(
                        new BufferedInputStream(is));
                reader = new BufferedReader(new InputStreamReader(gis,
                        "utf-8"), 8);
            } else {
                reader = new BufferedReader(new InputStreamReader(is, "utf-8"),
                        8);
            }

            String line = null;
            // readLine strips line breaks, so the lines "{" and "}" are joined into "{}".
            // Multi-line text is joined with no separators.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            is.close();
            mJsonString = sb.toString();

            return mJsonString;

        } catch (Exception e) {
            mJsonString = null;

            e.printStackTrace();
            Log.i(TAG, "Problem in fetching requested json (" + mRequestedJson + ") from Url : " + url);
            if (e.getMessage() != null) {
                Log.i(TAG, "Possible problem : " + e.getMessage());
            }


        } catch (Error err) {
            mJsonString = null;

            err.printStackTrace();
            Log.i(TAG, "Error in fetching requested json (" + mRequestedJson + ") from Url : " + url);
            if (err.getMessage() != null) {
                Log.i(TAG, "Error problem : " + err.getMessage());
            }

        } finally {
            // Runs after the result string has been built. toString already copied the text, so
            // clearing the builder does not affect the value returned.
            if (sb != null) {
                sb.delete(0, sb.length());
            }
            sb = null;
        }

        return null;

    }

    /**
     * Performs a blocking GET with a new OkHttpClient on each call. It returns the body for a 2xx
     * status and null otherwise. It also returns null when any exception is thrown, such as for a
     * malformed URL or a timeout.
     */
    public static String getJSONFromUrlOk(String url) {
        String jsonString = null;
        Response response = null;
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            OkHttpClient client = new OkHttpClient();
            response = client.newCall(request).execute();

            if (!response.isSuccessful()) {
                Log.i(TAG, "Problem in fetching requested json (" + response
                        + ") from Url : " + url);
            } else {
                // string() reads the whole body into memory.
                jsonString = response.body().string();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;

    }

    @Override
    protected void onPreExecute() {
        Log.i(TAG, "onPreExecute()");
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... url) {
        Log.i(TAG, "doInBackground()");
        mJsonString = null;
        mRequestedJson = url[1];
        return getJSONFromUrlOk(url[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            Log.i(TAG, "Requested json (" + mRequestedJson + ") : " + result);
        }

        // Keeps the result only if it parses as a JSON object. An array such as "[1,2]", plain
        // text, an HTML error page or null all become null here.
        try {
            new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        // Any exception thrown by the callback is printed and swallowed, so a failing handler does
        // not stop the task.
        try {
            mCallback.onRequestComplete(result, mRequestedJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Sends the app's HTTP traffic through one lazily created OkHttp client, which keeps a 1 MiB disk
 * cache in an OkHttp folder under the app cache directory. getUrl runs asynchronous GETs and hands
 * the body to the callback on the main thread, but only if the body parses as a JSON object or
 * array; in every other case the callback gets null. A network interceptor writes a Cache-Control
 * header on every response. When the config URL passes through it, the interceptor also reads a
 * caching interval into a static max age that later responses use. postSync sends a POST and
 * blocks until the reply arrives.
 */
package com.lorvolia.starsports.network;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lorvolia.starsports.model.ConfigObject;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.ui.StarSportsLIVEPROApp;
import com.lorvolia.starsports.ui.WelcomeActivity;
import com.lorvolia.starsports.utils.IOUtils;
import com.lorvolia.starsports.utils.Log;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpHandler {

    private static final String TAG = "HttpHandler";

    private static final String RESPONSE_BODY_CACHE_KEY = "X-RESPONSE-BODY-CAHCE-KEY";
    /**
     * Marker header set on requests made with useCache false. The interceptor strips it before
     * sending and uses it to mark the response no-store.
     */
    private static final String SKIP_CACHING = "X-SKIP-CACHING";
    private static final int CACHE_MAX_SIZE_IN_BYTES = 1024 * 1024;
    private static final String OK_HTTP_CACHE_DIR = "OkHttp";

    /**
     * Seconds written into max-age for cacheable responses. It starts at 600 and is overwritten
     * from cachingInterval each time the config response passes through the interceptor.
     */
    private static int CACHE_MAX_AGE_IN_SECONDS = 600;// updated from the config response

    private static HttpHandler sInstance;

    private OkHttpClient mClient;

    private HttpHandler() {
        mClient = new OkHttpClient();

        // A network interceptor sees each server response before the cache stores it, so the
        // Cache-Control header it writes is the one the cache obeys.
        mClient.networkInterceptors().add(REWRITE_CACHE_CONTROL_INTERCEPTOR);

        mClient.setConnectTimeout(20, TimeUnit.SECONDS);
        mClient.setWriteTimeout(20, TimeUnit.SECONDS);
        mClient.setReadTimeout(30, TimeUnit.SECONDS);

        // If the Cache cannot be created, the error is only logged and the client works without a
        // disk cache.
        try {
            File cacheDir = getOkHttpCacheDir();
            Log.d(TAG, "Cache Directory : " + cacheDir);
            mClient.setCache(new Cache(cacheDir, CACHE_MAX_SIZE_IN_BYTES));
        } catch (IOException e) {
            Log.e(TAG, "Error setting Caching Directory : ", e);
        }
    }

    /**
     * Synchronized so that concurrent first calls build a single client and share one cache.
     */
    public static synchronized HttpHandler getInstance() {
        if (sInstance == null) {
            sInstance = new HttpHandler();
        }
        return sInstance;
    }

    public static void get(String url, String requestedJson, HttpResponseProvider callback) {
        get(url, requestedJson, callback, false);
    }

    /**
     * @param useCache if false, the cache is bypassed and the response is not cached.
     */
    public static void get(String url, String requestedJson, HttpResponseProvider callback, boolean useCache) {
        getInstance().getUrl(url, requestedJson, callback, useCache);
    }

    public static Response postSync(String url, String body, String mediaType, String... headers) throws IOException {
        return getInstance().postUrlSync(url, body, mediaType, headers);
    }

    public void clearCache() {
        IOUtils.deleteDir(getOkHttpCacheDir(), false);
    }

    private File getOkHttpCacheDir() {
        return new File(StarSportsLIVEPROApp.getApplication().getCacheDir(), OK_HTTP_CACHE_DIR);
    }

    private final Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException
        {
            Request originalRequest = chain.request();

            // An empty CacheControl clears the request's Cache-Control header, and the marker is
            // removed as well, so neither the FORCE_NETWORK directive nor the marker reaches the
            // server.
            Request newRequest = originalRequest.newBuilder()
                    .cacheControl(new CacheControl.Builder().build())
                    .removeHeader(SKIP_CACHING)
                    .build();

            Response originalResponse = chain.proceed(newRequest);

            Response.Builder responseBuilder = originalResponse.newBuilder();

            // Only the config response is parsed. Any failure, including a missing link along
            // Config.data.additionalInfo, is logged and leaves the previous max age in place.
            if (originalRequest.url().equals(new URL(WelcomeActivity.CONFIG_JSON_URL))) {
                try {
                    // Reading bytes() consumes the body, so the body is rebuilt from the same
                    // bytes; without this the caller would receive an exhausted body.
                    byte[] content = originalResponse.body().bytes();
                    responseBuilder.body(ResponseBody.create(originalResponse.body().contentType(), content));
                    String responseString = responseAsString(originalResponse, content);
                    ConfigObject configObject = DataModel.getInstance().getGson().fromJson(responseString, ConfigObject.class);
                    CACHE_MAX_AGE_IN_SECONDS = configObject.Config.data.additionalInfo.cachingInterval;
                } catch (Exception e) {
                    Log.e(TAG, "Exception parsing response for config object : ", e);
                }
            }

            // Check if to skip caching original response.
            // Keep CACHE_MAX_AGE_IN_SECONDS seconds
            String cacheControl;
            // The check uses the original request because the marker was stripped from newRequest.
            // For example, if config sets cachingInterval to 300, a normal response gets
            // "max-age=300, must-revalidate", while a useCache false response gets no-store and is
            // never written to the cache.
            final boolean skipCache = Boolean.TRUE.toString().equalsIgnoreCase(originalRequest.header(SKIP_CACHING));
            if (skipCache) {
                cacheControl = "no-cache, no-store, must-revalidate";
            } else {
                cacheControl = "max-age=" + CACHE_MAX_AGE_IN_SECONDS + ", must-revalidate";
            }
            Log.v(TAG, "CacheControl = " + cacheControl);
            responseBuilder.header("Cache-Control", cacheControl);

            return responseBuilder.build();
        }
    };

    /**
     * Helper method to provide response back on UI Thread
     */
    private void respond(Handler mainHandler, HttpResponseProvider callback, String result, String requestedJson) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onRequestComplete(result, requestedJson);
            }
        });
    }

    /**
     * The URL check, request build and enqueue run on the calling thread, and OkHttp invokes
     * onFailure and onResponse on its own worker thread. Each path ends in a single respond call,
     * which moves the result to the main thread.
     */
    public void getUrl(final String url, final String requestedJson, final HttpResponseProvider callback, final boolean useCache) {
        Log.v(TAG, "getUrl: requestedJson=" + requestedJson + ", url = " + url);

        final Handler mainHandler = new Handler(Looper.getMainLooper());

        // Parsing with java.net.URL rejects a malformed string before any request is made, and the
        // callback gets null.
        try {
            new URL(url);
        } catch (MalformedURLException e) {
            Log.e(TAG, "Url Not Valid : url=\"" + url + "\" ", e);

            respond(mainHandler, callback, null, requestedJson);
            return;
        }

        Request.Builder requestBuilder = new Request.Builder()
                .url(url);

        // FORCE_NETWORK stops the cache from answering this call, and the marker header tells the
        // interceptor to mark the response no-store.
        if (!useCache) {
            requestBuilder.cacheControl(CacheControl.FORCE_NETWORK)
                    .addHeader(SKIP_CACHING, Boolean.TRUE.toString());
        }

        Request request = requestBuilder.build();

        final long start = SystemClock.elapsedRealtime();

        try {
            mClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    respond(mainHandler, callback, null, requestedJson);
                }

                @Override
                public void onResponse(Response response) {
                    long end = SystemClock.elapsedRealtime();
                    Log.v(TAG, "response code = " + response.code());
                    Log.v(TAG, "From Cache = " + (response.cacheResponse() != null));

                    if (!response.isSuccessful()) {
                        respond(mainHandler, callback, null, requestedJson);

                    } else {
                        Log.d(TAG, "Fetch time: " + requestedJson + ": " + (end - start) + " ms");

                        try {
                            String result = response.body().string();
                            Log.v(TAG, "Result=" + result);
                            // The parsed objects are thrown away; parsing only checks the text.
                            // For example, "[1,2]" fails as an object, passes as an array and is
                            // delivered unchanged, while plain text fails both checks and becomes
                            // null.
                            try {
                                JSONObject resultObj = new JSONObject(result);
                            } catch (Exception e) {
                                Log.e(TAG, "Invalid Json : ", e);
                                try {
                                    JSONArray jsonArray = new JSONArray(result);
                                } catch (Exception ex) {
                                    Log.e(TAG, "Invalid Json Array : ", ex);
                                    result = null;
                                }
                            }
                            respond(mainHandler, callback, result, requestedJson);
                        } catch (IOException e) {
                            e.printStackTrace();
                            respond(mainHandler, callback, null, requestedJson);
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Exception initiating OkHttp request : ", e);
            respond(mainHandler, callback, null, requestedJson);
        }
    }

    /**
     * Headers arrive as name, value pairs: ("Accept", "text/plain") adds one header, and an odd
     * count throws IllegalStateException before any request is built. The call blocks the calling
     * thread, passes through the same interceptor, and returns the Response, whose body the caller
     * must read or close.
     */
    private Response postUrlSync(final String url, String body, String mediaType, String... headers) throws IOException {
        if (headers.length % 2 == 1) {
            throw new IllegalStateException("Headers should be name value pairs.");
        }
        Headers.Builder headersBuilder = new Headers.Builder();
        for (int i = 0; i < headers.length; i += 2) {
            headersBuilder.add(headers[i], headers[i + 1]);
        }
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse(mediaType), body))
                .headers(headersBuilder.build())
                .build();

        return mClient.newCall(request).execute();
    }

    /**
     * Works from bytes that were already read, so the response body itself is not touched. If
     * Content-Encoding is gzip, the bytes are decompressed and then decoded as UTF-8.
     */
    public static String responseAsString(Response response,byte[] content) throws IOException {
        boolean isGzipped = "gzip".equalsIgnoreCase(response.header("content-encoding"));

        Buffer buffer = new Buffer();
        buffer.write(content);

        return com.adtech.mobilesdk.commons.io.IOUtils.toString(isGzipped ? new GZIPInputStream(buffer.inputStream()) : buffer.inputStream(), "UTF-8");
    }

}

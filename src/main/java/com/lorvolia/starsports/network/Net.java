/*
 * Runs GET requests in which each call builds a fresh OkHttp client, and all these clients share
 * one 512 KiB disk cache. The body, or null on any failure, goes to an HttpResponseProvider on the
 * thread that started the call. getJson builds on this: it converts the text through the Json
 * descriptor and reports success, the resulting object and the descriptor to a JsonHandler. If a
 * parent view is given, NetworkViewHandler wraps that handler and shows a retry view after a
 * failure; the retry button hides the view and repeats the same request.
 */
package com.lorvolia.starsports.network;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.ui.StarSportsLIVEPROApp;
import com.lorvolia.starsports.utils.Constant.Json;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.Res;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;

public class Net {
    private static final String TAG = "Net";

    private static Cache sCache;

    /**
     * Created once, so every per-call client shares the same Cache. Later calls return that Cache
     * and ignore their cacheDir argument.
     */
    private static synchronized Cache getCache(File cacheDir) throws IOException {
        if (sCache == null) {
            sCache = new Cache(cacheDir, 512 * 1024);
        }
        return sCache;
    }

    /**
     * Rewrites every server response to "max-age=0, must-revalidate", so a stored entry is never
     * served as fresh and each later request for the URL goes back to the server to check it.
     */
    private static final Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Response originalResponse = chain.proceed(chain.request());
            return originalResponse.newBuilder().header("Cache-Control", "max-age=0, must-revalidate")
                    .build();
        }
    };

    public static void clearCache() {

    }

    /**
     * isSuccess is true only when a non-null object was produced from the response text.
     */
    public interface JsonHandler {
        void onRequestComplete(boolean isSuccess, Object jsonObject, Json requestJson);
    }

    private static void respond(Handler mainHandler, HttpResponseProvider callback, String result,
                                String requestedJson) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onRequestComplete(result, requestedJson);
            }
        });
    }

    /**
     * @param requestedJson Optional field to identify a request.
     */
    public static void get(String url, final String requestedJson, final HttpResponseProvider callback) {
        // A new client is built on every call, so no connection pool is shared between requests;
        // only the disk cache is shared.
        OkHttpClient client = new OkHttpClient();
        client.networkInterceptors().add(REWRITE_CACHE_CONTROL_INTERCEPTOR);

        // Without a looper argument, the Handler binds to the calling thread's Looper. get must
        // therefore be called from a thread that has one, such as the main thread, and the
        // callback runs on that thread.
        final Handler mainHandler = new Handler();

        try { // Setup disk cache
            File cacheDir = StarSportsLIVEPROApp.getApplication().getCacheDir();
            client.setCache(getCache(cacheDir));
        } catch (IOException e) {
            e.printStackTrace();
            // If the disk cache cannot be opened, no request is sent and the callback gets null.
            respond(mainHandler, callback, null, requestedJson);
            return;
        }

        Request request = new Request.Builder()
                .url(url)
                .build();

        final long start = SystemClock.elapsedRealtime();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                respond(mainHandler, callback, null, requestedJson);
            }

            @Override
            public void onResponse(Response response) {
                long end = SystemClock.elapsedRealtime();
                Log.d(TAG, "Fetch time: " + (end - start) + " ms");
                // A non-2xx status delivers null before the headers or body are read.
                if (!response.isSuccessful()) {
                    respond(mainHandler, callback, null, requestedJson);
                } else {
                    com.lorvolia.starsports.utils.Log.v(TAG, "response code = " + response.code());
                    com.lorvolia.starsports.utils.Log.v(TAG, "From Cache = " + (response.cacheResponse() != null));

                    Headers responseHeaders = response.headers();
                    for (int i = 0; i < responseHeaders.size(); i++) {
                        com.lorvolia.starsports.utils.Log.v(TAG, responseHeaders.name(i) + ": " + responseHeaders.value(i));
                    }
                    try {
                        String result = response.body().string();
                        com.lorvolia.starsports.utils.Log.v(TAG, result);
                        respond(mainHandler, callback, result, requestedJson);
                    } catch (IOException e) {
                        e.printStackTrace();
                        respond(mainHandler, callback, null, requestedJson);
                    }
                }

            }
        });
    }

    public static void getJson(String url, final Json requestJson, final JsonHandler callback) {
        // The empty requestedJson identifies nothing; the captured Json descriptor plays that role
        // instead.
        Net.get(url, "", new HttpResponseProvider() {
            @Override
            public void onRequestComplete(String result, String requestedJson) {
                if (result == null) {
                    callback.onRequestComplete(false, null, requestJson);
                } else {
                    Object resultObject = null;
                    try {
                        // setObject converts the text. A thrown exception is logged and, like a
                        // null return, becomes a failure, so isSuccess true always comes with a
                        // non-null object.
                        resultObject = requestJson.setObject(result);
                    } catch (Exception e) {
                        com.lorvolia.starsports.utils.Log.e(TAG, "Error setting json result to Object for requestJson : " + requestJson.toString(), e);
                    }
                    if (resultObject == null) {
                        callback.onRequestComplete(false, null, requestJson);
                    } else {
                        callback.onRequestComplete(true, resultObject, requestJson);
                    }
                }
            }
        });
    }

    /**
     * With no parent view, the plain handler is used and a failure shows nothing on screen.
     */
    public static void getJson(String url, Json requestJson, JsonHandler callback, ViewGroup parentView) {
        if (parentView == null) {
            Net.getJson(url, requestJson, callback);
        } else {
            NetworkViewHandler networkViewHandler = new NetworkViewHandler(url, requestJson, callback, parentView);
            Net.getJson(url, requestJson, networkViewHandler);
        }
    }

    public static class NetworkViewHandler implements JsonHandler {
        JsonHandler mCallback;
        ViewGroup mParentView;
        String mUrl;
        Json mRequestJson;

        public NetworkViewHandler(String url, Json requestJson, JsonHandler callback, ViewGroup parentView) {
            mCallback = callback;
            mParentView = parentView;
            mUrl = url;
            mRequestJson = requestJson;
        }

        @Override
        public void onRequestComplete(boolean isSuccess, Object result, Json requestJson) {
            mCallback.onRequestComplete(isSuccess, result, requestJson);
            if (!isSuccess) {
                showRetryView();
            }
        }

        private void hideRetryView() {
            View retryView = getRetryView(false);
            if (retryView != null) {
                retryView.setVisibility(View.GONE);
            }
        }

        private void showRetryView() {
            View retryView = getRetryView(true);
            retryView.setVisibility(View.VISIBLE);
        }

        /**
         * Looks the view up by R.id.rr_retry. If none is found and createIfNotFound is true, it
         * inflates include_network_error with a black background. For example, in a LinearLayout
         * the new view goes in at index 0, while in any other group it is appended last.
         */
        private View getRetryView(boolean createIfNotFound) {
            View retryView = mParentView.findViewById(R.id.rr_retry);
            if (retryView == null && createIfNotFound) {

                // A LinearLayout gets the retry view as its first child
                boolean addToLast = true;
                if (mParentView instanceof LinearLayout) {
                    addToLast = false;
                }
                retryView = Res.inflate(R.layout.include_network_error, mParentView, false);
                retryView.setBackgroundColor(Res.color(R.color.black));
                if (addToLast) {
                    mParentView.addView(retryView);
                } else {
                    mParentView.addView(retryView, 0);
                }
                // A retry calls the four-argument getJson again, which wraps the same callback in
                // a new NetworkViewHandler, so a repeated failure shows the retry view again.
                retryView.findViewById(R.id.btn_network_retry).setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        hideRetryView();
                        Net.getJson(NetworkViewHandler.this.mUrl, NetworkViewHandler.this.mRequestJson, NetworkViewHandler.this.mCallback, NetworkViewHandler.this.mParentView);
                    }
                });
            }
            return retryView;
        }
    }
}

package com.lorvolia.starsports.network;

/**
 * Callbacks from HttpHandler and Net arrive on the thread of the Handler that was used to post
 * them.
 */
public interface HttpResponseProvider {
    /**
     * @param result      response result, or null if response fails.
     * @param requestedJson Optional field to identify a request.
     */
    void onRequestComplete(String result, String requestedJson);
}

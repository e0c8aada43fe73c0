/*
 * Receives connection, message and error callbacks; the first two may throw checked exceptions.
 */
package com.si.matchcentersdk.eventsourcelib.client;

public interface EventSourceHandler {

    void onConnect() throws Exception;

    void onMessage(String event, MessageEvent message) throws Exception;

    void onError(Throwable t);

}

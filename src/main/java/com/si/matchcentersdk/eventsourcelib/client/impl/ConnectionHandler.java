/*
 * Setter-only callback for a reconnection delay in milliseconds and a last event ID.
 */
package com.si.matchcentersdk.eventsourcelib.client.impl;

public interface ConnectionHandler {

    void setReconnectionTimeMillis(long reconnectionTimeMillis);

    void setLastEventId(String lastEventId);

}

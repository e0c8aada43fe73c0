/*
 * Wraps another EventSourceHandler so that each callback runs as a task on the given Executor
 * instead of on the caller's thread. Exceptions thrown by the wrapped onConnect or onMessage go
 * back through this object's onError, which queues one more task that hands the error to the
 * wrapped handler. The executor alone decides the order and concurrency of the callbacks.
 */
package com.si.matchcentersdk.eventsourcelib.client.impl;

import com.si.matchcentersdk.eventsourcelib.client.EventSourceHandler;
import com.si.matchcentersdk.eventsourcelib.client.MessageEvent;

import java.util.concurrent.Executor;

public class AsyncEventSourceHandler implements EventSourceHandler {

    private final Executor executor;
    private final EventSourceHandler eventSourceHandler;

    public AsyncEventSourceHandler(final Executor executor, final EventSourceHandler eventSourceHandler) {
        this.executor = executor;
        this.eventSourceHandler = eventSourceHandler;
    }

    @Override
    public void onConnect() {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    eventSourceHandler.onConnect();
                } catch (final Exception e) {
                    // Calls the outer onError, so the failure reaches the wrapped handler in a
                    // separate executor task.
                    onError(e);
                }
            }

        });
    }

    @Override
    public void onMessage(final String event, final MessageEvent message) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    eventSourceHandler.onMessage(event, message);
                } catch (final Exception e) {
                    onError(e);
                }
            }

        });
    }

    @Override
    public void onError(final Throwable exception) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    eventSourceHandler.onError(exception);
                } catch (Throwable e) {
                    // Failures of the wrapped onError are only printed and not passed back to
                    // onError, so a failing error handler cannot keep resubmitting itself.
                    e.printStackTrace();
                }
            }

        });
    }

}

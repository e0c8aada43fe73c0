// Stands in for the missing EventSource class of the bundled match-centre SDK
// (com.si.matchcentersdk.eventsourcelib): a server-sent-events client over HttpURLConnection,
// written from its caller MatchCenterSDK and the helpers beside it (AsyncEventSourceHandler,
// ConnectionHandler, MessageEvent).
package com.si.matchcentersdk.eventsourcelib.client;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.si.matchcentersdk.eventsourcelib.client.impl.AsyncEventSourceHandler;
import com.si.matchcentersdk.eventsourcelib.client.impl.ConnectionHandler;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.concurrent.Executor;

/**
 * Reads an event stream on its own thread. connect() returns at once; after a lost or refused
 * connection the handler gets onError and the stream is opened again after the reconnection time.
 * The handler's callbacks run on the main thread. close() stops it for good.
 */
public class EventSource implements ConnectionHandler {

    private static final String TAG = "EventSource";
    private static final long DEFAULT_RECONNECTION_TIME_MILLIS = 2000;
    private static final int CONNECT_TIMEOUT_MILLIS = 20000;
    private static final int READ_TIMEOUT_MILLIS = 60000;

    private final URI uri;
    private final EventSourceHandler eventSourceHandler;

    private volatile long reconnectionTimeMillis = DEFAULT_RECONNECTION_TIME_MILLIS;
    private volatile String lastEventId;
    private volatile boolean closed;
    private volatile HttpURLConnection connection;
    private Thread readerThread;

    public EventSource(final URI uri, final EventSourceHandler eventSourceHandler) {
        this.uri = uri;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        this.eventSourceHandler = new AsyncEventSourceHandler(new Executor() {
            @Override
            public void execute(Runnable command) {
                mainHandler.post(command);
            }
        }, eventSourceHandler);
    }

    public void connect() {
        closed = false;
        readerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop();
            }
        }, TAG);
        readerThread.setDaemon(true);
        readerThread.start();
    }

    public void close() {
        closed = true;
        HttpURLConnection current = connection;
        if (current != null) {
            current.disconnect();
        }
        if (readerThread != null) {
            readerThread.interrupt();
        }
    }

    @Override
    public void setReconnectionTimeMillis(long reconnectionTimeMillis) {
        this.reconnectionTimeMillis = reconnectionTimeMillis;
    }

    @Override
    public void setLastEventId(String lastEventId) {
        this.lastEventId = lastEventId;
    }

    private void readLoop() {
        while (!closed) {
            try {
                readStream();
                if (!closed) {
                    eventSourceHandler.onError(new EOFException("Event stream ended: " + uri));
                }
            } catch (Exception e) {
                if (!closed) {
                    eventSourceHandler.onError(e);
                }
            }
            if (closed) {
                break;
            }
            Log.d(TAG, "reconnecting in " + reconnectionTimeMillis + " ms: " + uri);
            try {
                Thread.sleep(reconnectionTimeMillis);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    /** Opens the stream and dispatches its events until the server ends it. */
    private void readStream() throws Exception {
        HttpURLConnection current = (HttpURLConnection) uri.toURL().openConnection();
        connection = current;
        try {
            current.setConnectTimeout(CONNECT_TIMEOUT_MILLIS);
            current.setReadTimeout(READ_TIMEOUT_MILLIS);
            current.setUseCaches(false);
            current.setRequestProperty("Accept", "text/event-stream");
            current.setRequestProperty("Cache-Control", "no-cache");
            if (lastEventId != null) {
                current.setRequestProperty("Last-Event-ID", lastEventId);
            }
            int code = current.getResponseCode();
            // The event-stream standard fails the connection for good when the status is not 200
            // or the Content-Type is not text/event-stream. This stub checks only the status, and
            // on any other status it throws, so readLoop reports onError and connects again.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("Event stream answered " + code + ": " + uri);
            }
            eventSourceHandler.onConnect();

            BufferedReader reader = new BufferedReader(new InputStreamReader(current.getInputStream(), "UTF-8"));
            String origin = uri.getScheme() + "://" + uri.getAuthority();
            String eventName = null;
            StringBuilder data = new StringBuilder();
            String line;
            while (!closed && (line = reader.readLine()) != null) {
                if (line.isEmpty()) {
                    // A blank line ends the event; one without data lines is dropped.
                    if (data.length() > 0) {
                        data.setLength(data.length() - 1);
                        eventSourceHandler.onMessage(eventName == null ? "message" : eventName,
                                new MessageEvent(data.toString(), lastEventId, origin));
                    }
                    eventName = null;
                    data.setLength(0);
                    continue;
                }
                if (line.startsWith(":")) {
                    continue;
                }
                int colon = line.indexOf(':');
                String field = colon < 0 ? line : line.substring(0, colon);
                String value = colon < 0 ? "" : line.substring(colon + 1);
                if (value.startsWith(" ")) {
                    value = value.substring(1);
                }
                if ("event".equals(field)) {
                    eventName = value;
                } else if ("data".equals(field)) {
                    data.append(value).append('\n');
                } else if ("id".equals(field)) {
                    setLastEventId(value);
                } else if ("retry".equals(field)) {
                    try {
                        setReconnectionTimeMillis(Long.parseLong(value));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        } finally {
            connection = null;
            current.disconnect();
        }
    }
}

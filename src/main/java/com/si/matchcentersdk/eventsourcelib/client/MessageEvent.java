package com.si.matchcentersdk.eventsourcelib.client;

/**
 * A message received by an {@link EventSourceHandler}.
 */
public class MessageEvent {

    /**
     * The event data, if any.
     */
    public final String data;

    /**
     * The most recent event ID received.
     */
    public final String lastEventId;

    /**
     * The URI of the event stream origin.
     */
    public final String origin;

    public MessageEvent(final String data, final String lastEventId, final String origin) {
        this.data = data;
        this.lastEventId = lastEventId;
        this.origin = origin;
    }

    /**
     * Convenience constructor for cases where the last event ID and/or origin are not relevant.
     */
    public MessageEvent(final String data) {
        // lastEventId and origin are null here, and equals treats two null fields as matching.
        this(data, null, null);
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        // Comparing with getClass means a subclass instance is never equal to a plain
        // MessageEvent.
        if (other == null || getClass() != other.getClass()) return false;

        final MessageEvent that = (MessageEvent) other;

        // Each field is compared null-safely: two nulls match, but a null and a non-null value do
        // not.
        if (data != null ? !data.equals(that.data) : that.data != null) return false;
        if (lastEventId != null ? !lastEventId.equals(that.lastEventId) : that.lastEventId != null) return false;
        if (origin != null ? !origin.equals(that.origin) : that.origin != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, with null hashing as 0, so equal events get equal
        // hashes. For example, an event with all fields null hashes to 0.
        int result = data != null ? data.hashCode() : 0;
        result = 31 * result + (lastEventId != null ? lastEventId.hashCode() : 0);
        result = 31 * result + (origin != null ? origin.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "MessageEvent{" + "data='" + data + '\'' + ", lastEventId='" + lastEventId + '\''
                + ", origin='" + origin + '\'' + '}';
    }

}

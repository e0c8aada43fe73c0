/*
 * Holds a marker's normalised position, time, video reference, reference version, id and a
 * multicam platform flag. There are no setters, so the values stay fixed after construction;
 * equals and hashCode both use all six fields.
 */
package com.renrovo.timeline.models;

import org.joda.time.DateTime;

public class MulticamMarker {
    private final DateTime time;
    private final float normalPosition;
    private String keyVideoRef;
    private String videoRefVersion;
    private boolean multicamPlatformsAccepted;
    private String id;

    /**
     * The videoRef argument is stored as keyVideoRef.
     */
    public MulticamMarker(float normalPosition, String videoRef, String videoRefVersion, boolean multicamPlatformsAccepted, DateTime time, String id) {
        this.normalPosition = normalPosition;
        this.keyVideoRef = videoRef;
        this.videoRefVersion = videoRefVersion;
        this.time = time;
        this.id = id;
        this.multicamPlatformsAccepted = multicamPlatformsAccepted;
    }

    /**
     * Returns the same field as getVideoRef.
     */
    public String getKeyVideoReferences()
    {
        return this.keyVideoRef;
    }

    public DateTime getTime()
    {
        return this.time;
    }

    public float getPosition()
    {
        return this.normalPosition;
    }

    public String getVideoRef() {
        return keyVideoRef;
    }

    public String getVideoRefVersion() {
        return this.videoRefVersion;
    }

    public String getId() {
        return this.id;
    }

    public boolean isMulticamPlatformsAccepted() {
        return multicamPlatformsAccepted;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MulticamMarker)) return false;

        MulticamMarker that = (MulticamMarker) o;

        if (multicamPlatformsAccepted != that.multicamPlatformsAccepted) return false;
        // Unlike ==, Float.compare treats -0.0f and 0.0f as different and treats NaN as equal to
        // itself.
        if (Float.compare(that.normalPosition, normalPosition) != 0) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (keyVideoRef != null ? !keyVideoRef.equals(that.keyVideoRef) : that.keyVideoRef != null)
            return false;
        // Joda DateTime equality compares both the instant and the chronology, so the same instant
        // in two time zones counts as unequal.
        if (time != null ? !time.equals(that.time) : that.time != null) return false;
        if (videoRefVersion != null ? !videoRefVersion.equals(that.videoRefVersion) : that.videoRefVersion != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        // -0.0f != +0.0f is false, so both zeros hash to 0 even though equals tells them apart;
        // equal markers still get equal hashes. NaN is non-zero and hashes to its canonical bits.
        result = 31 * result + (normalPosition != +0.0f ? Float.floatToIntBits(normalPosition) : 0);
        result = 31 * result + (time != null ? time.hashCode() : 0);
        result = 31 * result + (keyVideoRef != null ? keyVideoRef.hashCode() : 0);
        result = 31 * result + (videoRefVersion != null ? videoRefVersion.hashCode() : 0);
        result = 31 * result + (multicamPlatformsAccepted ? 1 : 0);
        return result;
    }
}

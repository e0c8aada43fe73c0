/*
 * Describes one multicam list entry: a camera or related video with its display texts, thumbnail
 * URL, the VideoData it was built from, and a mutable current flag. Equality and hash code cover
 * every field, including current.
 */
package com.renrovo.multicam;

import com.renrovo.commons.interactive.VideoData;

public class MulticamAssociation {

    public String camId;
    public String videoId;
    public String title;
    public String description;
    public String label;
    public String videoThumbnailUrl;
    public boolean current;
    public VideoData videoData;

    /**
     * The label parameter comes before description, unlike the field order. The current flag
     * always starts false.
     */
    public MulticamAssociation(String camId, String videoId, String title, String label, String description, String videoThumbnailUrl, VideoData videoData)
    {
        this.camId = camId;
        this.videoId = videoId;
        this.title = title;
        this.description = description;
        this.label = label;
        this.videoThumbnailUrl = videoThumbnailUrl;
        current = false;
        this.videoData = videoData;
    }

    public String getVideoId()
    {
        return videoId;
    }

    /**
     * Returns the title in upper case using the default locale; the stored field keeps its
     * original case.
     */
    public String getTitle()
    {
        return title.toUpperCase();
    }

    public String getLabel() {
        return label;
    }

    public String getDescription()
    {
        return description;
    }

    public String getVideoThumbnailUrl()
    {
        return videoThumbnailUrl;
    }

    public String getCamId()
    {
        return camId;
    }

    /**
     * Toggling current changes equals and hashCode, so an instance stored in a hash-based
     * collection should not be toggled while it is stored there.
     */
    public void setCurrent(boolean current) {
        this.current = current;
    }

    public boolean getCurrent() {
        return current;
    }

    public VideoData getVideoData() { return videoData;}

    /**
     * Two entries are equal only when every field matches, with null matching null, including the
     * current flag.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MulticamAssociation)) return false;

        MulticamAssociation that = (MulticamAssociation) o;

        if (current != that.current) return false;
        if (camId != null ? !camId.equals(that.camId) : that.camId != null) return false;
        if (description != null ? !description.equals(that.description) : that.description != null)
            return false;
        if (label != null ? !label.equals(that.label) : that.label != null) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (videoData != null ? !videoData.equals(that.videoData) : that.videoData != null)
            return false;
        if (videoId != null ? !videoId.equals(that.videoId) : that.videoId != null) return false;
        if (videoThumbnailUrl != null ? !videoThumbnailUrl.equals(that.videoThumbnailUrl) : that.videoThumbnailUrl != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same fields as equals with the multiply-by-31 scheme, counting null as 0
        // and current as 1 or 0, so equal entries produce equal hashes.
        int result = camId != null ? camId.hashCode() : 0;
        result = 31 * result + (videoId != null ? videoId.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (videoThumbnailUrl != null ? videoThumbnailUrl.hashCode() : 0);
        result = 31 * result + (current ? 1 : 0);
        result = 31 * result + (videoData != null ? videoData.hashCode() : 0);
        return result;
    }
}

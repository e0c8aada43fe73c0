/*
 * Holds one tap-bar event: its text, game time, instant, image resource, subtype, video reference
 * and version, a navigable flag, and a multicam caption taken from the vocabulary. Opening
 * multicam and seeking go through two replaceable commands, each given this entry as its argument.
 * Both commands start as ICommand.empty and the setters turn null back into it, so the can and do
 * methods never meet a null command. Equality uses only the event time, game time, image resource,
 * subtype, text and video reference.
 */
package com.renrovo.timeline.models;

import com.renrovo.commons.binding.interfaces.ICommand;
import com.renrovo.vocabulary.interfaces.IVocabulary;

import org.joda.time.Instant;

public class TimelineTapBarEntry {
    private final Instant eventTime;
    private final String text;
    private final String gameTime;
    private final int imageResource;
    private final String subtype;
    private final String videoRef;
    private final String videoRefVersion;
    private String multicamCaption;
    private final boolean navigable;
    private ICommand multicamCommand;
    private ICommand seekCommand;

    /**
     * vocabulary, and the word it returns for "diva_multicam", must be non-null. The caption is
     * uppercased once, here, using the default locale.
     */
    public TimelineTapBarEntry(String text, String gameTime, Instant eventTime, int imageResource, String eventSubType, String keyVideoRef, String videoRefVersion, boolean isNavigable, IVocabulary vocabulary) {

        this.eventTime = eventTime;
        this.text = text;
        this.gameTime = gameTime;
        this.imageResource = imageResource;
        this.subtype = eventSubType;
        this.videoRef = keyVideoRef;
        this.videoRefVersion = videoRefVersion;
        this.multicamCommand = ICommand.empty;
        this.seekCommand = ICommand.empty;
        this.navigable = isNavigable;
        this.multicamCaption = vocabulary.getWord("diva_multicam").toUpperCase();
    }

    public Instant getEventTime() {
        return this.eventTime;
    }
    public String getText() { return this.text; }
    public String getGameTime() { return this.gameTime; }
    public int getImageResource() { return this.imageResource; }
    /**
     * An empty game time counts as absent; a null one throws.
     */
    public boolean isTimePresent() { return !this.gameTime.equals(""); }
    public String getSubtype() { return this.subtype; }
    public String getVideoRef() { return this.videoRef; }
    public String getVideoRefVersion() { return this.videoRefVersion; }
    /**
     * A null or empty video reference means there is no multicam.
     */
    public boolean isMulticamPresent() { return videoRef != null && !videoRef.equals(""); }
    public boolean isNavigable() { return navigable; }
    public String getMulticamCaption () { return multicamCaption; }
    private void setMulticamCaption(String multicamCaption) {
        if (this.multicamCaption != multicamCaption) {
            this.multicamCaption = multicamCaption;
        }
    }

    /**
     * The command decides whether the action is allowed, given this entry.
     */
    public boolean canOpenMulticam() { return multicamCommand.canExecute(this); }
    public void doOpenMulticam() {
        multicamCommand.execute(this);
    }
    public boolean canSeekTo() { return seekCommand.canExecute(this); }
    public void doSeekTo() {
        seekCommand.execute(this);
    }

    /**
     * Null resets the command to ICommand.empty instead of being stored.
     */
    public void setMulticamCommand(ICommand command) {
        if (command == null)
            multicamCommand = ICommand.empty;
        else
            multicamCommand = command;
    }

    public ICommand getMulticamCommand() {
        return multicamCommand;
    }
    public void setSeekCommand(ICommand command) {
        if (command == null)
            seekCommand = ICommand.empty;
        else
            seekCommand = command;
    }

    public ICommand getSeekCommand() {
        return seekCommand;
    }

    /**
     * Uses the same six fields as equals. videoRefVersion, navigable, the caption and the commands
     * are left out, so entries that differ only in those are equal and hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((eventTime == null) ? 0 : eventTime.hashCode());
        result = prime * result
                + ((gameTime == null) ? 0 : gameTime.hashCode());
        result = prime * result + imageResource;
        result = prime * result + ((subtype == null) ? 0 : subtype.hashCode());
        result = prime * result + ((text == null) ? 0 : text.hashCode());
        result = prime * result + ((videoRef == null) ? 0 : videoRef.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so a subclass instance never equals a base-class
        // instance.
        if (getClass() != obj.getClass())
            return false;
        TimelineTapBarEntry other = (TimelineTapBarEntry) obj;
        if (eventTime == null) {
            if (other.eventTime != null)
                return false;
        } else if (!eventTime.equals(other.eventTime))
            return false;
        if (gameTime == null) {
            if (other.gameTime != null)
                return false;
        } else if (!gameTime.equals(other.gameTime))
            return false;
        if (imageResource != other.imageResource)
            return false;
        if (subtype == null) {
            if (other.subtype != null)
                return false;
        } else if (!subtype.equals(other.subtype))
            return false;
        if (text == null) {
            if (other.text != null)
                return false;
        } else if (!text.equals(other.text))
            return false;
        if (videoRef == null) {
            if (other.videoRef != null)
                return false;
        } else if (!videoRef.equals(other.videoRef))
            return false;
        return true;
    }
}

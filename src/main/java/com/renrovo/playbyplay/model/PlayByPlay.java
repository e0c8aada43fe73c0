/*
 * Holds one play-by-play event: its time and display text, flags, priority and an optional video
 * reference. It also holds two replaceable commands, and it passes itself to them when asked
 * whether it can open a multicam view or seek, and when told to do so. Every descriptive field is
 * final and set once in the constructor; only the commands can change later.
 */
package com.renrovo.playbyplay.model;

import com.renrovo.commons.binding.interfaces.ICommand;

import org.joda.time.Instant;

public class PlayByPlay {

	private final Instant 		eventTime;
	private final String 		eventTimeRepresentation;
	private final String 		description;
	private final int 			imageResource;
	private final boolean 		navigable;
	private final boolean 		listMarker;
	private final boolean		sticky;
	private final String 		subType;
	private final int			priority;
	private final String 		videoRef;
	private final String 		videoRefVersion;
	
	/**
	 * Both commands start as ICommand.empty and are reassigned only by the setters, which also
	 * turn null into ICommand.empty, so the can and do methods call them without a null check.
	 */
	private ICommand 			multicamCommand;
	private ICommand 			seekCommand;


	/**
	 * The parameter order differs from the field order: navigable, sticky and listMarker come
	 * before imageResource, and these three adjacent booleans are easy to pass in the wrong slots.
	 */
	public PlayByPlay(Instant eventTime, String eventTimeRepresentation, String description,
			boolean navigable, boolean sticky, boolean listMarker, int imageResource, String subtype, int priority, String videoRef, String videoRefVersion) {
		super();
		this.eventTime = eventTime;
		this.eventTimeRepresentation = eventTimeRepresentation;
		this.description = description;
		this.imageResource = imageResource;
		this.navigable = navigable;
		this.sticky = sticky;
		this.listMarker = listMarker;
		this.subType = subtype;
		this.priority = priority;
		this.videoRef = videoRef;
		this.videoRefVersion = videoRefVersion;
		this.multicamCommand = ICommand.empty;
		this.seekCommand = ICommand.empty;
	}
	
	public Instant getEventTime(){
		return eventTime;
	}
	
	public String getEventTimeRepresentation(){
		return eventTimeRepresentation;
	}
	
	public String getDescription(){
		return description;
	}
	
	/**
	 * Returns the primitive field boxed; the Boolean getters below do the same, so none of them
	 * returns null.
	 */
	public Integer getImageResource(){
		return imageResource;
	}
	
	public Boolean isNavigable(){
		return navigable;
	}
	
	public Boolean isSticky() {
		return sticky;
	}
	
	public Boolean isListMarker(){
		return listMarker;
	}
	
	public String getSubtype(){
		return subType;
	}

	public String getVideoRef(){
		return videoRef;
	}
	
	public String getVideoRefVersion(){
		return videoRefVersion;
	}
	
	/**
	 * True only when videoRef is non-null and not empty; videoRefVersion is not consulted.
	 */
	public boolean isMulticamPresent(){
		return videoRef != null && !videoRef.equals("");
	}
	
	/**
	 * Calls equals on eventTimeRepresentation directly, so the constructor must receive a non-null
	 * representation or this throws NullPointerException.
	 */
	public boolean isTimeRepresentationPresent(){
		return !eventTimeRepresentation.equals("");
	}
		
	/**
	 * Passes this event as the command parameter, so the command decides from the event's own
	 * data; with the default ICommand.empty, the result is whatever that command returns.
	 */
	public boolean canOpenMulticam(){
		return multicamCommand.canExecute(this);
	}
	
	public void doOpenMulticam(){
		multicamCommand.execute(this);
	}
	
	public boolean canSeekTo(){
		return seekCommand.canExecute(this);
	}
	
	public void doSeekTo(){
		seekCommand.execute(this);
	}
		
	public void setMulticamCommand(ICommand multicamCommand) {
		if (multicamCommand == null)
			this.multicamCommand = ICommand.empty;
		else
			this.multicamCommand = multicamCommand;
	}
	
	public ICommand getMulticamCommand() {
		return multicamCommand;
	}
	
	public void setSeekCommand(ICommand seekCommand) {
		if (seekCommand == null)
			this.seekCommand = ICommand.empty;
		else
			this.seekCommand = seekCommand;
	}
	
	public ICommand getSeekCommand() {
		return seekCommand;
	}		
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof PlayByPlay)) return false;

		PlayByPlay that = (PlayByPlay) o;

		if (imageResource != that.imageResource) return false;
		if (listMarker != that.listMarker) return false;
		if (navigable != that.navigable) return false;
		if (priority != that.priority) return false;
		if (sticky != that.sticky) return false;
		if (description != null ? !description.equals(that.description) : that.description != null)
			return false;
		if (eventTime != null ? !eventTime.equals(that.eventTime) : that.eventTime != null)
			return false;
		if (eventTimeRepresentation != null ? !eventTimeRepresentation.equals(that.eventTimeRepresentation) : that.eventTimeRepresentation != null)
			return false;
		// Commands take part in equality through their own equals, so two events with identical
		// data but different attached commands are unequal.
		if (multicamCommand != null ? !multicamCommand.equals(that.multicamCommand) : that.multicamCommand != null)
			return false;
		if (seekCommand != null ? !seekCommand.equals(that.seekCommand) : that.seekCommand != null)
			return false;
		if (subType != null ? !subType.equals(that.subType) : that.subType != null)
			return false;
		if (videoRef != null ? !videoRef.equals(that.videoRef) : that.videoRef != null)
			return false;
		if (videoRefVersion != null ? !videoRefVersion.equals(that.videoRefVersion) : that.videoRefVersion != null)
			return false;

		return true;
	}

	/**
	 * Combines the same fields that equals compares, multiplying the running value by 31 before
	 * each addition. Earlier fields are therefore scaled more: priority is followed by four more
	 * steps, so it ends up multiplied by 31^4 = 923521, while seekCommand is added unscaled.
	 */
	@Override
	public int hashCode() {
		int result = subType != null ? subType.hashCode() : 0;
		result = 31 * result + (description != null ? description.hashCode() : 0);
		result = 31 * result + (eventTimeRepresentation != null ? eventTimeRepresentation.hashCode() : 0);
		result = 31 * result + (eventTime != null ? eventTime.hashCode() : 0);
		result = 31 * result + imageResource;
		result = 31 * result + (navigable ? 1 : 0);
		result = 31 * result + (sticky ? 1 : 0);
		result = 31 * result + (listMarker ? 1 : 0);
		result = 31 * result + priority;
		result = 31 * result + (videoRef != null ? videoRef.hashCode() : 0);
		result = 31 * result + (videoRefVersion != null ? videoRefVersion.hashCode() : 0);
		result = 31 * result + (multicamCommand != null ? multicamCommand.hashCode() : 0);
		result = 31 * result + (seekCommand != null ? seekCommand.hashCode() : 0);
		return result;
	}

	/**
	 * Includes only the time, text, image and flag fields; priority, the video references and the
	 * commands are left out.
	 */
	@Override
	public String toString() {
		return "PlayByPlay [eventTime=" + eventTime + ", eventTimeRepresentation="
				+ eventTimeRepresentation + ", description=" + description
				+ ", imageResource=" + imageResource + ", navigable="
				+ navigable + ", listMarker=" + listMarker + ", sticky="
				+ sticky + ", subType=" + subType + "]";
	}

	
}

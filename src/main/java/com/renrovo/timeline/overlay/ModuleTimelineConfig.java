/*
 * Immutable settings for the timeline module, all set once in the constructor. It holds drawable
 * resource ids and marker flags. For each of the timeline, thumbnails and multicam elements it
 * also holds a layout id, an action name, an overlay name, a location and an animation.
 * ModuleTimeline.initUI reads the layout ids, names, locations and animations to create overlays
 * and popovers. OverlayTimelineFactory reads the layout ids and drawables to build each overlay.
 */
package com.renrovo.timeline.overlay;

import com.renrovo.commons.binding.interfaces.ICommand;

public class ModuleTimelineConfig {
	/**
	 * The factory passes this as OverlayTimeline's seekDrawable, which goes on the "Main" thumb of
	 * the ScrollableSeekbar.
	 */
	public final int seekDrawable;
	public final boolean homeMarkers;
	public final boolean awayMarkers;
	public final boolean bothMarkers;
	public final boolean ticks;
	/**
	 * The factory passes this as OverlayTimeline's seekTapDrawable, which goes on the "Tap" thumb
	 * of the TapBar.
	 */
	public final int areaDrawable;
	
	/**
	 * The layout inflated for the timeline overlay. A value of 0 makes ModuleTimeline skip
	 * creating it.
	 */
	public final int layoutTimeline;
	public final String timelineActionName;
	public final String timelineOverlayName;
	public final String timelineLocation;
	public final String timelineAnimation;

	public final int layoutThumbnails;
	public final String thumbnailsActionName;
	public final String thumbnailsOverlayName;
	public final String thumbnailsLocation;
	public final String thumbnailsAnimation;
	
	public final int layoutMulticam;
	public final String multicamActionName;
	public final String multicamOverlayName;
	public final String multicamLocation;
	public final String multicamAnimation;
	
	public final int ticksLayout;

	public final ICommand commandMulticam;
	public final int resourceMulticamPopup;

	/**
	 * Parameter order differs from the field order: areaDrawable comes second, and each element's
	 * group runs layout, action, overlay name, location, animation. Callers must match these
	 * positions exactly, because the strings share one type and a swap would not fail to compile.
	 * openMulticam is stored as commandMulticam.
	 */
	public ModuleTimelineConfig(int seekDrawable, int areaDrawable, boolean homeMarkers, boolean awayMarkers, boolean bothMarkers, boolean ticks,
			int layoutTimeline, String actionTimeline, String overlayNameTimeline, String locationTimeline, String animationTimeline,
			int layoutThumbnails, String actionThumbnails, String overlayNameThumbnails, String locationThumbnails, String animationThumbnails,
			int layoutMulticam, String actionMulticam, String overlayNameMulticam, String locationMulticam, String animationMulticam,
			int ticksLayout, ICommand openMulticam, int resourceMulticamPopup) {
		this.seekDrawable = seekDrawable;
		this.homeMarkers = homeMarkers;
		this.awayMarkers = awayMarkers;
		this.bothMarkers = bothMarkers;
		this.ticks = ticks;
		this.areaDrawable = areaDrawable;
		
		this.layoutTimeline = layoutTimeline;
		this.timelineActionName = actionTimeline;
		this.timelineAnimation = animationTimeline;
		this.timelineLocation = locationTimeline;
		this.timelineOverlayName = overlayNameTimeline;
		
		this.layoutThumbnails = layoutThumbnails;
		this.thumbnailsActionName = actionThumbnails;
		this.thumbnailsAnimation = animationThumbnails;
		this.thumbnailsLocation = locationThumbnails;
		this.thumbnailsOverlayName = overlayNameThumbnails;
		
		this.layoutMulticam = layoutMulticam; 
		this.multicamActionName = actionMulticam;
		this.multicamAnimation = animationMulticam;
		this.multicamLocation = locationMulticam;
		this.multicamOverlayName = overlayNameMulticam;
		
		this.commandMulticam = openMulticam;
		this.resourceMulticamPopup = resourceMulticamPopup;

		this.ticksLayout = ticksLayout;
		
	}


}

/*
 * Groups the timeline, home, away and both marker, tick, thumbnail and team view models into one
 * object, which OverlayTimeline binds its layout to.
 */
package com.renrovo.timeline.viewmodels;

import com.renrovo.commons.interactive.ViewModel;

public class AggregateViewModel extends ViewModel {
	
	/**
	 * Every part is null until its setter is called.
	 */
	private TimelineViewModel 	mTimeline;
	private MarkersViewModel 	mHomeMarkers;
	private MarkersViewModel 	mAwayMarkers;
	private MarkersViewModel 	mBothMarkers;
	private MarkersViewModel 	mTicks;
	private ThumbnailsViewModel mThumbnails;
	private TeamViewModel mTeam;
	

	public TimelineViewModel getTimeline() { return this.mTimeline; }
	public void setTimeline(TimelineViewModel timeline){ this.mTimeline = timeline; }
	public MarkersViewModel getHomeMarkers() { return this.mHomeMarkers; }
	public void setHomeMarkers(MarkersViewModel homeMarkers) { this.mHomeMarkers = homeMarkers; }
	public MarkersViewModel getAwayMarkers()  { return this.mAwayMarkers; }
	public void setAwayMarkers(MarkersViewModel awayMarkers)  { this.mAwayMarkers = awayMarkers; }
	public MarkersViewModel getBothMarkers()  { return this.mBothMarkers; }
	public void setBothMarkers(MarkersViewModel bothMarkers)  { this.mBothMarkers = bothMarkers; }
	public MarkersViewModel getTicks()  { return this.mTicks; }
	public void setTicks(MarkersViewModel ticks)  { this.mTicks = ticks; }

	public ThumbnailsViewModel getThumbnails()  { return this.mThumbnails; }
	public void setThumbnails(ThumbnailsViewModel thumbnails) { this.mThumbnails = thumbnails; }
	public TeamViewModel getTeam()  { return mTeam; }
	/**
	 * Only this setter calls raisePropertyChanged, so bound views learn of a new Team. Replacing
	 * any other part through its setter sends no notification.
	 */
	public void setTeam(TeamViewModel team) {
		mTeam = team;
		this.raisePropertyChanged("Team");
	}

}

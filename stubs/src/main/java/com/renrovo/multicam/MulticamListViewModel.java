// Stand-in for a missing class of the bundled video SDK (com.renrovo.multicam): the view model of
// the list of other cameras and related videos.
package com.renrovo.multicam;

import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.commons.binding.interfaces.ICommand;
import com.renrovo.commons.common.IProductLogger;
import com.renrovo.commons.interactive.ViewModel;
import com.renrovo.commons.reactive.ISubject;
import com.renrovo.vocabulary.interfaces.IVocabulary;

import java.util.List;

public class MulticamListViewModel extends ViewModel {
	private final List<MulticamAssociation> videos;
	private final ICommand commandOpenAutomagically;
	private final ICommand commandOpenVideo;
	private final ISubject<MulticamAssociation> subject;
	private final IAnalyticsEventTracker tracker;
	private final IProductLogger productLogger;
	private final IVocabulary vocabulary;

	public MulticamListViewModel(List<MulticamAssociation> videos, ICommand commandOpenAutomagically, ICommand commandOpenVideo,
			ISubject<MulticamAssociation> subject, IAnalyticsEventTracker tracker, IProductLogger productLogger, IVocabulary vocabulary) {
		this.videos = videos;
		this.commandOpenAutomagically = commandOpenAutomagically;
		this.commandOpenVideo = commandOpenVideo;
		this.subject = subject;
		this.tracker = tracker;
		this.productLogger = productLogger;
		this.vocabulary = vocabulary;
	}

	public List<MulticamAssociation> getVideos() {
		return videos;
	}

	public boolean canSelectVideo(MulticamAssociation video) {
		return video != null;
	}

	public void doSelectVideo(MulticamAssociation video) {
		subject.onNext(video);
	}
}

// Stand-in for a missing class of the bundled video SDK (com.renrovo.multicam): the view model of
// the multicam overlay; it keeps the cameras and opens the one chosen.
package com.renrovo.multicam;

import android.content.Context;

import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.commons.binding.interfaces.ICommand;
import com.renrovo.commons.common.IProductLogger;
import com.renrovo.commons.interactive.ViewModel;
import com.renrovo.commons.reactive.ISubject;
import com.renrovo.core.interfaces.IActionItemStore;
import com.renrovo.path.IPathComposer;

import java.util.List;

public class MulticamViewModel extends ViewModel {
	private final Context context;
	private final IActionItemStore store;
	private final List<MulticamAssociation> videos;
	private final String maximizeActionName;
	private final String fieldFeedPath;
	private final String pngEntryTarget;
	private final ISubject<MulticamAssociation> subject;
	private final ISubject<Boolean> subjectBack;
	private final ICommand commandOpenVideo;
	private final IAnalyticsEventTracker tracker;
	private final IPathComposer pathComposer;
	private final IProductLogger productLogger;

	public MulticamViewModel(Context context, IActionItemStore store, List<MulticamAssociation> videos, String maximizeActionName,
			String fieldFeedPath, String pngEntryTarget, ISubject<MulticamAssociation> subject, ISubject<Boolean> subjectBack,
			ICommand commandOpenVideo, IAnalyticsEventTracker tracker, IPathComposer pathComposer, IProductLogger productLogger) {
		this.context = context;
		this.store = store;
		this.videos = videos;
		this.maximizeActionName = maximizeActionName;
		this.fieldFeedPath = fieldFeedPath;
		this.pngEntryTarget = pngEntryTarget;
		this.subject = subject;
		this.subjectBack = subjectBack;
		this.commandOpenVideo = commandOpenVideo;
		this.tracker = tracker;
		this.pathComposer = pathComposer;
		this.productLogger = productLogger;
	}

	public List<MulticamAssociation> getVideos() {
		return videos;
	}

	public boolean canOpenVideo(MulticamAssociation video) {
		return video != null && commandOpenVideo != null && commandOpenVideo.canExecute(video);
	}

	public void doOpenVideo(MulticamAssociation video) {
		subject.onNext(video);
		commandOpenVideo.execute(video);
	}
}

// Stand-in for a missing class of the bundled video SDK (com.renrovo.multicam): the view model of
// the multicam title bar; it shows the title of the camera last chosen.
package com.renrovo.multicam;

import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.commons.binding.interfaces.ICommand;
import com.renrovo.commons.interactive.ViewModel;
import com.renrovo.commons.reactive.IDisposable;
import com.renrovo.commons.reactive.ISubject;
import com.renrovo.commons.reactive.Observables;
import com.renrovo.commons.reactive.Observer;
import com.renrovo.core.ActionItem;

import java.util.List;

public class MulticamTitleViewModel extends ViewModel {
	private final List<MulticamAssociation> videos;
	private final boolean showList;
	private final ICommand commandOpenAutomagically;
	private final ActionItem actionItemField;
	private final IAnalyticsEventTracker tracker;
	private final boolean enabledFieldIcon;
	private IDisposable subscription;
	private String title = "";

	public MulticamTitleViewModel(ISubject<MulticamAssociation> subject, List<MulticamAssociation> videos, boolean showList,
			ICommand commandOpenAutomagically, ActionItem actionItemField, IAnalyticsEventTracker tracker, boolean enabledFieldIcon) {
		this.videos = videos;
		this.showList = showList;
		this.commandOpenAutomagically = commandOpenAutomagically;
		this.actionItemField = actionItemField;
		this.tracker = tracker;
		this.enabledFieldIcon = enabledFieldIcon;
		if (!videos.isEmpty()) {
			title = videos.get(0).title;
		}
		subscription = Observables.from(subject).subscribe(new Observer<MulticamAssociation>() {
			@Override
			public void onNext(MulticamAssociation value) {
				setTitle(value.title);
			}
		});
	}

	private void setTitle(String value) {
		title = value == null ? "" : value;
		raisePropertyChanged("Title");
	}

	public String getTitle() {
		return title;
	}

	public boolean isFieldIconVisible() {
		return enabledFieldIcon;
	}

	public boolean isListVisible() {
		return showList;
	}

	@Override
	public void dispose() {
		super.dispose();
		if (subscription != null) {
			subscription.dispose();
			subscription = null;
		}
	}
}

// Stand-in for a missing class of the bundled video SDK (com.renrovo.title.viewmodels): the score
// part of the title bar; it keeps the latest score pushed for the match and the logo base URL.
package com.renrovo.title.viewmodels;

import com.renrovo.commons.common.IProductLogger;
import com.renrovo.commons.interactive.ViewModel;
import com.renrovo.commons.pushengine.CollectionEvent;
import com.renrovo.commons.pushengine.IPushCollection;
import com.renrovo.commons.reactive.IDisposable;
import com.renrovo.commons.reactive.Observables;
import com.renrovo.commons.reactive.Observer;
import com.renrovo.models.DetailedScore;
import com.renrovo.path.IPathComposer;
import com.renrovo.playback.interfaces.IDivaPlayerControl;

import org.joda.time.Instant;

public class TitleScoreViewModel extends ViewModel {
	private final IDivaPlayerControl<Instant> player;
	private final IPushCollection<DetailedScore> scores;
	private final String logoImagesUrl;
	private final IPathComposer pathComposer;
	private final IProductLogger productLogger;
	private IDisposable subscription;
	private DetailedScore score;

	public TitleScoreViewModel(IDivaPlayerControl<Instant> player, IPushCollection<DetailedScore> scores, String logoImagesUrl,
			IPathComposer pathComposer, IProductLogger productLogger) {
		this.player = player;
		this.scores = scores;
		this.logoImagesUrl = logoImagesUrl;
		this.pathComposer = pathComposer;
		this.productLogger = productLogger;
		if (scores != null) {
			subscription = Observables.from(scores).subscribe(new Observer<CollectionEvent<DetailedScore>>() {
				@Override
				public void onNext(CollectionEvent<DetailedScore> value) {
					refreshScore();
				}
			});
			refreshScore();
		}
	}

	private void refreshScore() {
		DetailedScore last = null;
		for (DetailedScore s : scores) last = s;
		score = last;
		raisePropertyChanged("Score");
	}

	public DetailedScore getScore() {
		return score;
	}

	public String getLogoImagesUrl() {
		return logoImagesUrl;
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

// Stands in for the missing class of the bundled video SDK (com.renrovo.core): tells the modules
// whether the data of the video may be shown. It answers once, when the first video data has
// arrived, and replays that answer to later subscribers; without video data it never answers, so
// the overlays are not set up. IDataApprover binds to it.
package com.renrovo.core;

import com.renrovo.commons.interactive.VideoData;
import com.renrovo.commons.ioc.IInjector;
import com.renrovo.commons.reactive.IDisposable;
import com.renrovo.commons.reactive.IObservable;
import com.renrovo.commons.reactive.IObserver;
import com.renrovo.commons.reactive.Observables;
import com.renrovo.commons.reactive.Observer;
import com.renrovo.commons.reactive.ReplaySubject;
import com.renrovo.core.interfaces.IDataApprover;

public class DataApprover implements IDataApprover, IDisposable {
	@IInjector.Inject private IObservable<VideoData> videoDatas;

	private final ReplaySubject<Boolean> approved = new ReplaySubject<Boolean>(1);
	private IDisposable subscription;

	@IInjector.InjectCompleted
	protected void created() {
		subscription = Observables.from(videoDatas).take(1).subscribe(new Observer<VideoData>() {
			@Override
			public void onNext(VideoData videoData) {
				approved.onNext(true);
			}
		});
	}

	@Override
	public IDisposable subscribe(IObserver<Boolean> observer) {
		return approved.subscribe(observer);
	}

	@Override
	public void dispose() {
		if (subscription != null) subscription.dispose();
		approved.dispose();
	}
}

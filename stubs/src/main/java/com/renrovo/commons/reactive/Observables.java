// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.commons.reactive;

import com.renrovo.commons.common.INotifyPropertyChanged;

import java.util.concurrent.TimeUnit;

/**
 * Entry points of the operator chains.
 */
public class Observables {

	public static <T> Observable<T> from(IObservable<T> source) {
		if (source instanceof Observable)
			return (Observable<T>) source;
		return new Observable<T>(source);
	}

	/** The names of the properties the source reports as changed. */
	public static Observable<String> from(INotifyPropertyChanged source) {
		return from(source.onPropertyChanged());
	}

	/** 0, 1, 2... one each period, the first after one period. */
	public static Observable<Long> every(long period, TimeUnit unit, IScheduler scheduler) {
		return interval(period, period, unit, scheduler);
	}

	/** 0, 1, 2... the first after initialDelay, then one each period. */
	public static Observable<Long> interval(final long initialDelay, final long period, final TimeUnit unit, final IScheduler scheduler) {
		return new Observable<Long>(new IObservable<Long>() {
			@Override
			public IDisposable subscribe(final IObserver<Long> o) {
				final Observable.Link link = new Observable.Link();
				link.set(scheduler.schedule(new Runnable() {
					private long mCount;

					@Override
					public void run() {
						if (link.isDisposed())
							return;
						o.onNext(mCount++);
						if (!link.isDisposed())
							link.set(scheduler.schedule(this, period, unit));
					}
				}, initialDelay, unit));
				return link;
			}
		});
	}

	/** start, start + 1... count values given on the scheduler, then completion. */
	public static Observable<Long> range(final long start, final long count, final IScheduler scheduler) {
		return new Observable<Long>(new IObservable<Long>() {
			@Override
			public IDisposable subscribe(final IObserver<Long> o) {
				final Observable.Link link = new Observable.Link();
				link.set(scheduler.schedule(new Runnable() {
					@Override
					public void run() {
						for (long i = start; i < start + count; i++) {
							if (link.isDisposed())
								return;
							o.onNext(i);
						}
						if (!link.isDisposed())
							o.onCompleted();
					}
				}));
				return link;
			}
		});
	}
}

// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.commons.reactive;

import java.util.concurrent.TimeUnit;

/**
 * A chain of operators over a source of values. Each subscription runs the chain anew; disposing
 * it disposes the subscription to the source.
 */
public class Observable<T> implements IObservable<T> {
	private final IObservable<T> mSource;

	Observable(IObservable<T> source) {
		mSource = source;
	}

	@Override
	public IDisposable subscribe(IObserver<T> observer) {
		return mSource.subscribe(observer);
	}

	/** Delivers every notification through the scheduler. */
	public Observable<T> observeOn(final IScheduler scheduler) {
		final Observable<T> up = this;
		return new Observable<T>(new IObservable<T>() {
			@Override
			public IDisposable subscribe(final IObserver<T> o) {
				final Link link = new Link();
				link.set(up.subscribe(new IObserver<T>() {
					@Override
					public void onNext(final T obj) {
						scheduler.schedule(new Runnable() {
							@Override
							public void run() {
								if (!link.isDisposed())
									o.onNext(obj);
							}
						});
					}

					@Override
					public void onError(final Exception exc) {
						scheduler.schedule(new Runnable() {
							@Override
							public void run() {
								if (!link.isDisposed())
									o.onError(exc);
							}
						});
					}

					@Override
					public void onCompleted() {
						scheduler.schedule(new Runnable() {
							@Override
							public void run() {
								if (!link.isDisposed())
									o.onCompleted();
							}
						});
					}
				}));
				return link;
			}
		});
	}

	/** Passes the first count values, then completes and leaves the source. */
	public Observable<T> take(final int count) {
		final Observable<T> up = this;
		return new Observable<T>(new IObservable<T>() {
			@Override
			public IDisposable subscribe(final IObserver<T> o) {
				final Link link = new Link();
				link.set(up.subscribe(new Relay<T, T>(o) {
					private int mSeen;

					@Override
					public void onNext(T obj) {
						synchronized (this) {
							if (mSeen >= count)
								return;
							mSeen++;
						}
						o.onNext(obj);
						if (mSeen >= count) {
							o.onCompleted();
							link.dispose();
						}
					}
				}));
				return link;
			}
		});
	}

	/** Passes the values for which the predicate answers true. */
	public Observable<T> where(final Func<T, Boolean> predicate) {
		final Observable<T> up = this;
		return new Observable<T>(new IObservable<T>() {
			@Override
			public IDisposable subscribe(final IObserver<T> o) {
				return up.subscribe(new Relay<T, T>(o) {
					@Override
					public void onNext(T obj) {
						if (Boolean.TRUE.equals(predicate.invoke(obj)))
							o.onNext(obj);
					}
				});
			}
		});
	}

	/** Passes values until the first one for which the predicate answers true, then completes. */
	public Observable<T> takeUntil(final Func<T, Boolean> predicate) {
		final Observable<T> up = this;
		return new Observable<T>(new IObservable<T>() {
			@Override
			public IDisposable subscribe(final IObserver<T> o) {
				final Link link = new Link();
				link.set(up.subscribe(new Relay<T, T>(o) {
					private boolean mDone;

					@Override
					public void onNext(T obj) {
						if (mDone)
							return;
						if (Boolean.TRUE.equals(predicate.invoke(obj))) {
							mDone = true;
							o.onCompleted();
							link.dispose();
						} else {
							o.onNext(obj);
						}
					}
				}));
				return link;
			}
		});
	}

	/** Maps every value through the function. */
	public <R> Observable<R> select(final Func<T, R> selector) {
		final Observable<T> up = this;
		return new Observable<R>(new IObservable<R>() {
			@Override
			public IDisposable subscribe(final IObserver<R> o) {
				return up.subscribe(new Relay<T, R>(o) {
					@Override
					public void onNext(T obj) {
						o.onNext(selector.invoke(obj));
					}
				});
			}
		});
	}

	/** Drops a value equal to the one passed just before it. */
	public Observable<T> distinctUntilChanged() {
		final Observable<T> up = this;
		return new Observable<T>(new IObservable<T>() {
			@Override
			public IDisposable subscribe(final IObserver<T> o) {
				return up.subscribe(new Relay<T, T>(o) {
					private boolean mHasLast;
					private T mLast;

					@Override
					public void onNext(T obj) {
						synchronized (this) {
							if (mHasLast && (mLast == null ? obj == null : mLast.equals(obj)))
								return;
							mHasLast = true;
							mLast = obj;
						}
						o.onNext(obj);
					}
				});
			}
		});
	}

	/**
	 * Passes a value only once no newer one has come for the given time; the value is delivered
	 * on the thread pool.
	 */
	public Observable<T> throttle(final long time, final TimeUnit unit) {
		final Observable<T> up = this;
		return new Observable<T>(new IObservable<T>() {
			@Override
			public IDisposable subscribe(final IObserver<T> o) {
				final Link link = new Link();
				final Link pending = new Link();
				link.set(up.subscribe(new Relay<T, T>(o) {
					@Override
					public void onNext(final T obj) {
						pending.set(ThreadPoolScheduler.instance.schedule(new Runnable() {
							@Override
							public void run() {
								if (!link.isDisposed())
									o.onNext(obj);
							}
						}, time, unit));
					}
				}));
				return new IDisposable() {
					@Override
					public void dispose() {
						link.dispose();
						pending.dispose();
					}
				};
			}
		});
	}

	/**
	 * Once both sources have given a value, passes the latest pair each time either gives one.
	 */
	public <U> Observable<Tuple.Pair<T, U>> combineLatest(final IObservable<U> other) {
		final Observable<T> up = this;
		return new Observable<Tuple.Pair<T, U>>(new IObservable<Tuple.Pair<T, U>>() {
			@Override
			public IDisposable subscribe(final IObserver<Tuple.Pair<T, U>> o) {
				final Object lock = new Object();
				final Object[] latest = new Object[2];
				final boolean[] has = new boolean[2];
				final IDisposable first = up.subscribe(new Relay<T, Tuple.Pair<T, U>>(o) {
					@Override
					public void onNext(T obj) {
						Tuple.Pair<T, U> pair = null;
						synchronized (lock) {
							latest[0] = obj;
							has[0] = true;
							if (has[1])
								pair = pairOf(latest);
						}
						if (pair != null)
							o.onNext(pair);
					}
				});
				final IDisposable second = other.subscribe(new Relay<U, Tuple.Pair<T, U>>(o) {
					@Override
					public void onNext(U obj) {
						Tuple.Pair<T, U> pair = null;
						synchronized (lock) {
							latest[1] = obj;
							has[1] = true;
							if (has[0])
								pair = pairOf(latest);
						}
						if (pair != null)
							o.onNext(pair);
					}
				});
				return new IDisposable() {
					@Override
					public void dispose() {
						first.dispose();
						second.dispose();
					}
				};
			}

			@SuppressWarnings("unchecked")
			private Tuple.Pair<T, U> pairOf(Object[] latest) {
				return new Tuple.Pair<T, U>((T) latest[0], (U) latest[1]);
			}
		});
	}

	/** Observer that passes errors and completion on unchanged. */
	private abstract static class Relay<A, B> implements IObserver<A> {
		protected final IObserver<B> o;

		Relay(IObserver<B> downstream) {
			o = downstream;
		}

		@Override
		public void onError(Exception exc) {
			o.onError(exc);
		}

		@Override
		public void onCompleted() {
			o.onCompleted();
		}
	}

	/**
	 * Holds the current inner subscription; one set after dispose is disposed at once.
	 */
	static class Link implements IDisposable {
		private IDisposable mCurrent;
		private boolean mDisposed;

		void set(IDisposable d) {
			IDisposable old;
			synchronized (this) {
				if (!mDisposed) {
					old = mCurrent;
					mCurrent = d;
					d = null;
				} else {
					old = null;
				}
			}
			if (old != null)
				old.dispose();
			if (d != null)
				d.dispose();
		}

		synchronized boolean isDisposed() {
			return mDisposed;
		}

		@Override
		public void dispose() {
			IDisposable d;
			synchronized (this) {
				mDisposed = true;
				d = mCurrent;
				mCurrent = null;
			}
			if (d != null)
				d.dispose();
		}
	}
}

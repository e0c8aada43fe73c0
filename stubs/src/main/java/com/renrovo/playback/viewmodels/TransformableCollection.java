// Stand-in for a missing class of the bundled video SDK (com.renrovo.playback.viewmodels): a live
// view over a push collection. from() wraps a source (items plus their change events); select()
// maps every item, where() keeps the items a predicate accepts, throttle() coalesces bursts of
// changes into one delivered on a scheduler. Walking the collection always reflects the source
// now; subscribers get the change events, transformed the same way. Mapped items are kept per
// source item, so a mapped item keeps its identity while its source item stays.
package com.renrovo.playback.viewmodels;

import com.renrovo.commons.pushengine.CollectionEvent;
import com.renrovo.commons.pushengine.IPushCollection;
import com.renrovo.commons.reactive.Func;
import com.renrovo.commons.reactive.IDisposable;
import com.renrovo.commons.reactive.IObservable;
import com.renrovo.commons.reactive.IObserver;
import com.renrovo.commons.reactive.IScheduler;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TransformableCollection<T> implements IPushCollection<T> {
	private final Iterable<T> items;
	private final IObservable<CollectionEvent<T>> changes;
	private final List<IDisposable> subscriptions = new ArrayList<IDisposable>();

	private TransformableCollection(Iterable<T> items, IObservable<CollectionEvent<T>> changes) {
		this.items = items;
		this.changes = changes;
	}

	public static <T> TransformableCollection<T> from(Iterable<T> items, IObservable<CollectionEvent<T>> changes) {
		return new TransformableCollection<T>(items, changes);
	}

	public static <T> TransformableCollection<T> from(IPushCollection<T> collection) {
		return new TransformableCollection<T>(collection, collection);
	}

	@Override
	public Iterator<T> iterator() {
		return items.iterator();
	}

	@Override
	public IDisposable subscribe(IObserver<CollectionEvent<T>> observer) {
		final IDisposable subscription = changes.subscribe(observer);
		synchronized (subscriptions) {
			subscriptions.add(subscription);
		}
		return new IDisposable() {
			@Override
			public void dispose() {
				subscription.dispose();
				synchronized (subscriptions) {
					subscriptions.remove(subscription);
				}
			}
		};
	}

	/** Disposes the subscriptions made through this collection; the source stays untouched. */
	@Override
	public void dispose() {
		List<IDisposable> toDispose;
		synchronized (subscriptions) {
			toDispose = new ArrayList<IDisposable>(subscriptions);
			subscriptions.clear();
		}
		for (IDisposable d : toDispose) d.dispose();
	}

	public <R> TransformableCollection<R> select(final Func<T, R> selector) {
		final Map<T, R> mapped = new IdentityHashMap<T, R>();
		final Func<T, R> cached = new Func<T, R>() {
			@Override
			public R invoke(T obj) {
				synchronized (mapped) {
					if (mapped.containsKey(obj)) return mapped.get(obj);
					R value = selector.invoke(obj);
					mapped.put(obj, value);
					return value;
				}
			}
		};
		Iterable<R> mappedItems = new Iterable<R>() {
			@Override
			public Iterator<R> iterator() {
				List<R> result = new ArrayList<R>();
				for (T item : items) result.add(cached.invoke(item));
				return result.iterator();
			}
		};
		IObservable<CollectionEvent<R>> mappedChanges = new IObservable<CollectionEvent<R>>() {
			@Override
			public IDisposable subscribe(final IObserver<CollectionEvent<R>> observer) {
				return changes.subscribe(new ForwardingObserver<T, R>(observer) {
					@Override
					public void onNext(CollectionEvent<T> event) {
						R item = cached.invoke(event.item);
						switch (event.type) {
							case Add:
								observer.onNext(CollectionEvent.add(item));
								break;
							case Remove:
								synchronized (mapped) { mapped.remove(event.item); }
								observer.onNext(CollectionEvent.remove(item));
								break;
							default:
								R oldItem = cached.invoke(event.oldItem);
								synchronized (mapped) { mapped.remove(event.oldItem); }
								observer.onNext(CollectionEvent.update(oldItem, item));
								break;
						}
					}
				});
			}
		};
		return new TransformableCollection<R>(mappedItems, mappedChanges);
	}

	public TransformableCollection<T> where(final Func<T, Boolean> predicate) {
		Iterable<T> filteredItems = new Iterable<T>() {
			@Override
			public Iterator<T> iterator() {
				List<T> result = new ArrayList<T>();
				for (T item : items) if (accepts(predicate, item)) result.add(item);
				return result.iterator();
			}
		};
		IObservable<CollectionEvent<T>> filteredChanges = new IObservable<CollectionEvent<T>>() {
			@Override
			public IDisposable subscribe(final IObserver<CollectionEvent<T>> observer) {
				return changes.subscribe(new ForwardingObserver<T, T>(observer) {
					@Override
					public void onNext(CollectionEvent<T> event) {
						boolean newIn = accepts(predicate, event.item);
						switch (event.type) {
							case Add:
								if (newIn) observer.onNext(event);
								break;
							case Remove:
								if (newIn) observer.onNext(event);
								break;
							default:
								boolean oldIn = accepts(predicate, event.oldItem);
								if (oldIn && newIn) observer.onNext(event);
								else if (newIn) observer.onNext(CollectionEvent.add(event.item));
								else if (oldIn) observer.onNext(CollectionEvent.remove(event.oldItem));
								break;
						}
					}
				});
			}
		};
		return new TransformableCollection<T>(filteredItems, filteredChanges);
	}

	/**
	 * Delivers at most one change per period on the scheduler: the last change of a burst when
	 * latest is true, the first otherwise. The collection itself is always read live.
	 */
	public TransformableCollection<T> throttle(final boolean latest, final long period, final TimeUnit unit, final IScheduler scheduler) {
		IObservable<CollectionEvent<T>> throttledChanges = new IObservable<CollectionEvent<T>>() {
			@Override
			public IDisposable subscribe(final IObserver<CollectionEvent<T>> observer) {
				final Object lock = new Object();
				final List<CollectionEvent<T>> pending = new ArrayList<CollectionEvent<T>>();
				final boolean[] disposed = new boolean[1];
				final IDisposable upstream = changes.subscribe(new ForwardingObserver<T, T>(observer) {
					@Override
					public void onNext(CollectionEvent<T> event) {
						boolean schedule;
						synchronized (lock) {
							schedule = pending.isEmpty();
							if (schedule || latest) {
								pending.clear();
								pending.add(event);
							}
						}
						if (schedule) {
							scheduler.schedule(new Runnable() {
								@Override
								public void run() {
									CollectionEvent<T> toSend;
									synchronized (lock) {
										toSend = pending.isEmpty() || disposed[0] ? null : pending.get(0);
										pending.clear();
									}
									if (toSend != null) observer.onNext(toSend);
								}
							}, period, unit);
						}
					}
				});
				return new IDisposable() {
					@Override
					public void dispose() {
						synchronized (lock) {
							disposed[0] = true;
							pending.clear();
						}
						upstream.dispose();
					}
				};
			}
		};
		return new TransformableCollection<T>(items, throttledChanges);
	}

	private static <T> boolean accepts(Func<T, Boolean> predicate, T item) {
		Boolean result = predicate.invoke(item);
		return result != null && result;
	}

	private abstract static class ForwardingObserver<S, R> implements IObserver<CollectionEvent<S>> {
		private final IObserver<CollectionEvent<R>> target;

		ForwardingObserver(IObserver<CollectionEvent<R>> target) {
			this.target = target;
		}

		@Override
		public void onError(Exception exc) {
			target.onError(exc);
		}

		@Override
		public void onCompleted() {
			target.onCompleted();
		}
	}
}

// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.commons.reactive;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs work on background (daemon) threads.
 */
public class ThreadPoolScheduler implements IScheduler {
	public static final ThreadPoolScheduler instance = new ThreadPoolScheduler(4);

	private final ScheduledExecutorService mExecutor;

	protected ThreadPoolScheduler(int threads) {
		mExecutor = new ScheduledThreadPoolExecutor(threads, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "diva-worker");
				t.setDaemon(true);
				return t;
			}
		});
	}

	@Override
	public IDisposable schedule(Runnable action) {
		return cancelling(mExecutor.submit(action));
	}

	@Override
	public IDisposable schedule(Runnable action, long delay, TimeUnit unit) {
		return cancelling(mExecutor.schedule(action, delay, unit));
	}

	private static IDisposable cancelling(final Future<?> future) {
		return new IDisposable() {
			@Override
			public void dispose() {
				future.cancel(false);
			}
		};
	}
}

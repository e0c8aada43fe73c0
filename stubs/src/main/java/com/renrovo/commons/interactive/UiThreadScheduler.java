// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.commons.interactive;

import android.os.Handler;
import android.os.Looper;

import com.renrovo.commons.reactive.IDisposable;
import com.renrovo.commons.reactive.IScheduler;

import java.util.concurrent.TimeUnit;

/**
 * Posts work to the main looper.
 */
public class UiThreadScheduler implements IScheduler {
	public static final UiThreadScheduler instance = new UiThreadScheduler();

	protected UiThreadScheduler() {
	}

	@Override
	public IDisposable schedule(Runnable action) {
		return schedule(action, 0, TimeUnit.MILLISECONDS);
	}

	@Override
	public IDisposable schedule(final Runnable action, long delay, TimeUnit unit) {
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(action, unit.toMillis(delay));
		return new IDisposable() {
			@Override
			public void dispose() {
				handler.removeCallbacks(action);
			}
		};
	}
}

// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.commons.interactive;

import android.os.Looper;

import com.renrovo.commons.reactive.IDisposable;

import java.util.concurrent.TimeUnit;

/**
 * Runs work at once when called on the main thread, otherwise posts it to the main looper.
 */
public class ImmediateThreadScheduler extends UiThreadScheduler {
	public static final ImmediateThreadScheduler mainInstance = new ImmediateThreadScheduler();

	@Override
	public IDisposable schedule(Runnable action, long delay, TimeUnit unit) {
		if (delay <= 0 && Looper.myLooper() == Looper.getMainLooper()) {
			action.run();
			return new IDisposable() {
				@Override
				public void dispose() {
				}
			};
		}
		return super.schedule(action, delay, unit);
	}
}

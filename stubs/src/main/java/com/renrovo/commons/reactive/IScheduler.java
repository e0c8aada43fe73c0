// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.commons.reactive;

import java.util.concurrent.TimeUnit;

public interface IScheduler {
	IDisposable schedule(Runnable action);
	IDisposable schedule(Runnable action, long delay, TimeUnit unit);
}

// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.commons.reactive;

/**
 * Runs work in order on one background thread of its own.
 */
public class SingleThreadScheduler extends ThreadPoolScheduler {
	public SingleThreadScheduler() {
		super(1);
	}
}

// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.commons.common;

/** Logger that writes nothing. */
public class NullLogger implements ILogger {
	public static final NullLogger instance = new NullLogger();

	private NullLogger() {
	}

	@Override
	public void info(String message) {
	}

	@Override
	public void error(String message) {
	}

	@Override
	public ILogger getLogger(Object owner) {
		return this;
	}
}

// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.commons.common;

public interface ILogger {
	void info(String message);
	void error(String message);
	/** A logger for the given owner. */
	ILogger getLogger(Object owner);
}

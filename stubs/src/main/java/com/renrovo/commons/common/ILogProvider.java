// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.commons.common;

/** A destination of the product log. */
public interface ILogProvider {
	void log(LoggingLevel level, String message, String type, String module);
}

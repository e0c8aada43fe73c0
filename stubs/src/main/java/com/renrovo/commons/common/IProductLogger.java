// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.commons.common;

public interface IProductLogger {
	/** Keeps a message until deliverLogFromBucket. */
	void addOnBucket(LoggingLevel level, String message, String type, String module);
	void deliverLog(LoggingLevel level, String message, String type, String module);
	void deliverLogFromBucket();
	void registerLogProvider(String name, ILogProvider provider);
	/** Sets the level by name (standard, detailed, debug, verbose). */
	void setLoggingSettingsLevel(String level);
}

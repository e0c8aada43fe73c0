// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.settings;

public class LoggingSettings {
	/** Address of the remote debug log service; empty for none. */
	public String debugService = "";
	/** Name of the product log level: standard, detailed, debug or verbose. */
	public String generalLevel = "standard";
}

// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.commons.common;

/** Levels of the product log, from the least to the most detailed. */
public enum LoggingLevel {
	STANDARD, DETAILED, DEBUG, VERBOSE
}

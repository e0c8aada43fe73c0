// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.commons.common;

public interface ITimeParser {
	/**
	 * Milliseconds of a "[-]hh:mm:ss[.fff]" (or "mm:ss", "ss") text; a sign only when
	 * allowNegative. Throws IllegalArgumentException for anything else.
	 */
	int parseTime(String time, boolean allowNegative);
}

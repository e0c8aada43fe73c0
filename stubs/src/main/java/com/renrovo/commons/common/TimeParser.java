// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.commons.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Parses the "hh:mm:ss" durations of the settings (ITimeParser binds to it). */
public class TimeParser implements ITimeParser {
	private static final Pattern TIME = Pattern.compile("([+-]?)(?:(?:(\\d+):)?(\\d+):)?(\\d+)(?:\\.(\\d{1,3}))?");

	@Override
	public int parseTime(String time, boolean allowNegative) {
		if (time == null)
			throw new IllegalArgumentException("no time");
		Matcher m = TIME.matcher(time.trim());
		if (!m.matches() || (!allowNegative && m.group(1).equals("-")))
			throw new IllegalArgumentException("wrong time '" + time + "'");
		long ms = Long.parseLong(m.group(4)) * 1000L;
		if (m.group(3) != null)
			ms += Long.parseLong(m.group(3)) * 60000L;
		if (m.group(2) != null)
			ms += Long.parseLong(m.group(2)) * 3600000L;
		if (m.group(5) != null)
			ms += Long.parseLong((m.group(5) + "00").substring(0, 3));
		return (int) (m.group(1).equals("-") ? -ms : ms);
	}
}

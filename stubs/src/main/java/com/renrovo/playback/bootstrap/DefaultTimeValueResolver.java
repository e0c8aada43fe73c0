// Stand-in for a missing class of the bundled video SDK (com.renrovo.playback.bootstrap): linear
// mapping between a time inside [start, end] and a bar value inside [minValue, maxValue].
package com.renrovo.playback.bootstrap;

import com.renrovo.playback.interfaces.IDivaPlayerTimeValueResolver;

import org.joda.time.Instant;

public class DefaultTimeValueResolver implements IDivaPlayerTimeValueResolver<Instant> {

	@Override
	public Instant getTimeFromValue(float value, Instant start, Instant end, float minValue, float maxValue) {
		long s = start.getMillis();
		long e = end.getMillis();
		if (maxValue == minValue || e <= s)
			return start;
		double fraction = (value - minValue) / (double) (maxValue - minValue);
		fraction = Math.max(0, Math.min(1, fraction));
		return new Instant(s + Math.round(fraction * (e - s)));
	}

	@Override
	public float getValueFromTime(Instant time, Instant start, Instant end, float minValue, float maxValue) {
		long s = start.getMillis();
		long e = end.getMillis();
		if (e <= s)
			return minValue;
		double fraction = (time.getMillis() - s) / (double) (e - s);
		fraction = Math.max(0, Math.min(1, fraction));
		return (float) (minValue + fraction * (maxValue - minValue));
	}
}

// Part of the stand-in for the bundled video SDK's player wiring (com.renrovo.playback): player
// positions are instants; as longs they are epoch milliseconds.
package com.renrovo.playback;

import com.renrovo.playback.interfaces.IDivaPlayerTimeResolver;

import org.joda.time.Instant;

public class InstantTimeResolver implements IDivaPlayerTimeResolver<Instant> {
	@Override
	public Instant convertLongToPosition(long millis) {
		return new Instant(millis);
	}

	@Override
	public long convertPositionToLong(Instant position) {
		return position == null ? 0 : position.getMillis();
	}
}

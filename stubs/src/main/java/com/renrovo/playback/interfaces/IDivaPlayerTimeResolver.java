// Stand-in for a missing type of the bundled video SDK (com.renrovo.playback.interfaces):
// converts between positions and milliseconds.
package com.renrovo.playback.interfaces;

public interface IDivaPlayerTimeResolver<P> {
	P convertLongToPosition(long millis);
	long convertPositionToLong(P position);
}

// Stand-in for a missing type of the bundled video SDK (com.renrovo.playback.interfaces): maps a
// time inside [start, end] to a bar value inside [minValue, maxValue] and back.
package com.renrovo.playback.interfaces;

public interface IDivaPlayerTimeValueResolver<P> {
	P getTimeFromValue(float value, P start, P end, float minValue, float maxValue);
	float getValueFromTime(P time, P start, P end, float minValue, float maxValue);
}

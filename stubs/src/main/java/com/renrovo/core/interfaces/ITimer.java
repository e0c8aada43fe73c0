// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.core.interfaces;

public interface ITimer {
	void start(int periodMillis);
	void stop();
	long getLastTimeMillis();
	void setLastTimeMillis(long millis);
}

// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.core.interfaces;

import android.os.Bundle;

/** State of the player screen, and its closing with a result. */
public interface ILifeCycleManager {
	enum State {
		None, Created, Foreground, Background, Buried, Destroyed, ExitFromDiva
	}

	interface ILifeCycleListener {
		void onStatuChanged(State oldState, State newState);
	}

	void addListener(ILifeCycleListener listener);
	void removeListener(ILifeCycleListener listener);
	State getCurrentState();
	void setCurrentState(State state);
	Bundle getArguments();
	void close();
	void close(int result, Bundle resultData);
	void closeWithBroadcast(Bundle resultData);
}

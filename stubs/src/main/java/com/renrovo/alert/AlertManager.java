// Stand-in for a missing class of the bundled video SDK (com.renrovo.alert): the alert
// singleton the launcher sets up before the player starts.
package com.renrovo.alert;

import java.util.ArrayList;
import java.util.List;

public class AlertManager {
	private static AlertManager instance;

	private final List<Alerts> alerts = new ArrayList<Alerts>();

	public static synchronized void initialiseManager() {
		if (instance == null) {
			instance = new AlertManager();
		}
	}

	public static synchronized AlertManager getInstance() {
		initialiseManager();
		return instance;
	}

	public List<Alerts> getAlerts() {
		return alerts;
	}
}

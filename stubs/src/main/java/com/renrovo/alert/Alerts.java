// Stand-in for a missing class of the bundled video SDK (com.renrovo.alert): one alert, whose
// body names the video to open and where to seek.
package com.renrovo.alert;

public class Alerts {
	public static class AlertBody {
		public String VideoId = "";
		public String SeekTime = "";
	}

	public AlertBody Body = new AlertBody();
}

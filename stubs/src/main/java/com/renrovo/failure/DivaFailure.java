// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.failure;

/** The failures of the player, one class per error shown. */
public class DivaFailure {

	public static class VideoDataInvalidFormat extends Failure {
		public VideoDataInvalidFormat(Severity severity, String message) {
			super(severity, message);
		}
	}

	public static class VideoDataRequestFailed extends Failure {
		public VideoDataRequestFailed(Severity severity, String message) {
			super(severity, message);
		}
	}

	public static class VideoDataInvalidAssetState extends Failure {
		public VideoDataInvalidAssetState(Severity severity, String message) {
			super(severity, message);
		}
	}

	public static class VideoPlayerFailed extends Failure {
		public VideoPlayerFailed(Severity severity, String message) {
			super(severity, message);
		}
	}

	public static class ServiceFailed extends Failure {
		public ServiceFailed(Severity severity, String message) {
			super(severity, message);
		}
	}
}

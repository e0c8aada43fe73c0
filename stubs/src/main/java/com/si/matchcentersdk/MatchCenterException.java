// Stands in for the missing MatchCenterException class of the bundled match-centre SDK
// (com.si.matchcentersdk); written from its callers in DataSingleton and MatchCenterSDK.
package com.si.matchcentersdk;

public class MatchCenterException extends Exception {

	private static final long serialVersionUID = 1L;

	public MatchCenterException() {
		super();
	}

	public MatchCenterException(String message) {
		super(message);
	}

	public MatchCenterException(Throwable cause) {
		super(cause);
	}
}

// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.failure;

/** A failure reported to the failure manager; its class tells which error to show. */
public class Failure {
	public enum Severity {
		Severe
	}

	public final Severity severity;
	public final String message;

	public Failure(Severity severity, String message) {
		this.severity = severity;
		this.message = message;
	}
}

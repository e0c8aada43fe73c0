/*
 * Serializable holder for a logout server reply, carrying result code, result object, message,
 * error description and system time.
 */
package com.lorvolia.starsports.model;

import java.io.Serializable;

public class LogoutObject  implements Serializable {
	
	private static final long serialVersionUID = 6758262080054459108L;

	public String resultCode;
	public String resultObj;
	public String message;
	public String errorDescription;
	public String systemTime;

}

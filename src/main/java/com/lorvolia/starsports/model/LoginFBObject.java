/*
 * Serializable holder for a login server reply: result code, result object, message, error
 * description and system time.
 */
package com.lorvolia.starsports.model;

import java.io.Serializable;

public class LoginFBObject  implements Serializable {
	
	private static final long serialVersionUID = -9100316817065147329L;
	
	public String resultCode;
	public String resultObj;
	public String message;
	public String errorDescription;
	public String systemTime;

}

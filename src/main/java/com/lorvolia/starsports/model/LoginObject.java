package com.lorvolia.starsports.model;

/**
 * Holds response from server for Login API
 */
public class LoginObject {
	
	public String resultCode;
	public String resultObj;
	public String message;
	public String errorDescription;
	public String systemTime;
	
}

/*
 * Holds six private string fields, each with a plain getter and setter.
 */
package com.lorvolia.starsports.model;

/**
 * AVSDataModel's Gson fills the private fields directly by reflection, so parsing does not go
 * through the setters.
 */
public class CheckContentsRightsObject {

    private String errorDescription;

    private String resultCode;

    private String systemTime;

    /**
     * Declared as a String, so a nested JSON object under resultObj makes Gson's parse throw
     * instead of filling it.
     */
    private String resultObj;

    private String bookMark;

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }


    public String getResultObj() {
        return resultObj;
    }

    public void setResultObj(String resultObj) {
        this.resultObj = resultObj;
    }

    public String getBookMark() {
        return bookMark;
    }

    public void setBookMark(String bookMark) {
        this.bookMark = bookMark;
    }
}

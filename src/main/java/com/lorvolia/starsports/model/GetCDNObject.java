package com.lorvolia.starsports.model;

import java.io.Serializable;

/**
 * File: GetCDNObject.java
 * Description: The main responsibility of the "GetCDNObject.java" class is to set/Get data to variables
 */

@SuppressWarnings({"SpellCheckingInspection", "unused"})
public class GetCDNObject implements Serializable{

    // A fixed version id, so serialised copies stay readable while the fields do not change. It
    // must be updated if the class shape changes in a way that breaks old copies.
    private static final long serialVersionUID = -6499123259153333283L;

    public String resultCode;
    // ResultObject implements Serializable, so this object can be serialised with a non-null
    // resultObj.
    public com.lorvolia.starsports.model.GetCDNObject.ResultObject resultObj;
    public String message;
    public String systemTime;
    public String errorDescription;

    // Width and height are strings, not numbers.
    public static class ResultObject implements Serializable {

        public String src;
        public String width;
        public String height;

    }
}

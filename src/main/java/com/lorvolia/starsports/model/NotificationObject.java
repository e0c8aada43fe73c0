/*
 * Serializable description of one notification: its routing fields, sport, title, content and a
 * list of name/value attributes.
 */
package com.lorvolia.starsports.model;

import java.io.Serializable;

public class NotificationObject implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored forms readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    public String Subscription;
    public String TargetType;
    public String Context;
    public String NotificationType;
    public String Sport;
    public String Title;
    public String Content;
    /**
     * Extra name/value pairs kept as an array. Nothing here stops a name from repeating.
     */
    public Attribute[] Attributes;

    public static class Attribute implements Serializable {
        private static final long serialVersionUID = 1L;

        public String Name;
        public String Value;
    }
}

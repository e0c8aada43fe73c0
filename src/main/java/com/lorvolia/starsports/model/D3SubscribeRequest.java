/*
 * Serializable request holding an operation, subscription ids, a target with an integer type,
 * client details and free-form string parameters.
 */
package com.lorvolia.starsports.model;

import java.io.Serializable;
import java.util.HashMap;

public class D3SubscribeRequest implements Serializable {
    public String Operation;
    public String[] Subscriptions;
    public String Target;
    public Integer TargetType;
    public String Language;
    public String AppVersion;
    public String Customer;

    public HashMap<String, String> Parameters;
}

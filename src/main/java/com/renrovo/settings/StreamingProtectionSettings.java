/*
 * Plain holder for stream protection options: a tokenization switch and mode, a window stored as
 * the string "45", a query parameter name, a shared secret, and IP and time service endpoints with
 * their on/off flags.
 */
package com.renrovo.settings;

public class StreamingProtectionSettings {
    public boolean enableIpTokenization = false;
    public String tokenisation = "";
    public String window = "45";
    public String queryStringParameter = "auth";
    public String sharedSecret = "";
    public boolean useIpService = false;
    public boolean useTimeService = true;
    public String ipServiceUrl = "http://whatismyip.akamai.com/";
    public String timeServiceUrl = "http://time.akamai.com/?xml";

}

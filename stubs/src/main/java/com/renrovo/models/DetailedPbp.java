// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.models;

import org.joda.time.DateTime;

/** A play-by-play entry of the push feed: its time code and body. */
public class DetailedPbp {
	public DateTime TimeCode;
	public GenericPbp body;
}

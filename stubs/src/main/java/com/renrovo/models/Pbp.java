// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.models;

/** Play-by-play body with the game time. */
public class Pbp extends GenericPbp {
	public String GameTime;
}

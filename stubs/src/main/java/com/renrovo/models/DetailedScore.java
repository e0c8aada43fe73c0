// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.models;

/** A score entry of the push feed; its callers read no field of it. */
public class DetailedScore {
}

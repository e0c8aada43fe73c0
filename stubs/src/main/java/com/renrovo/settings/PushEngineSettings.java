// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.settings;

/** Push engine section; its callers read no field of it. */
public class PushEngineSettings {
}

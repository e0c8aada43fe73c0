// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.core.interfaces;

import java.util.HashMap;

public interface IReaderMediaTrackingSettings {
	/** "key=value;key=value;" settings as a map. */
	HashMap<String, String> transformSettingIntoMetaDataHashMap(String setting);
}

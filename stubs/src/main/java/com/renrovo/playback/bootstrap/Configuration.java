// Stand-in for a missing class of the bundled video SDK (com.renrovo.playback.bootstrap): the
// player configuration the launcher downloads. configurationMap holds each section by name (the
// last one when a name repeats); configurationMapList holds every section of a name in file order.
// Keys inside a section are lower case. The three constants mark a failed download, a bad
// signature and a failed decryption.
package com.renrovo.playback.bootstrap;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Configuration implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final Configuration empty = new Configuration();
	public static final Configuration signature_invalid = new Configuration();
	public static final Configuration decryption_invalid = new Configuration();

	public final Map<String, Map<String, String>> configurationMap;
	public final Map<String, List<Map<String, String>>> configurationMapList;

	public Configuration() {
		this(new HashMap<String, Map<String, String>>(), new HashMap<String, List<Map<String, String>>>());
	}

	public Configuration(Map<String, Map<String, String>> configurationMap, Map<String, List<Map<String, String>>> configurationMapList) {
		this.configurationMap = configurationMap;
		this.configurationMapList = configurationMapList;
	}
}

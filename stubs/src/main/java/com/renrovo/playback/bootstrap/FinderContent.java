// Stand-in for a missing class of the bundled video SDK (com.renrovo.playback.bootstrap): finds
// the parts of a downloaded configuration: the text of a named element, and the document without
// that element.
package com.renrovo.playback.bootstrap;

import com.renrovo.core.interfaces.IFinderContent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FinderContent implements IFinderContent {

	/** The text inside the first &lt;name&gt;...&lt;/name&gt; element, or null when there is none. */
	public String find(String content, String name) {
		Matcher m = elementPattern(name).matcher(content);
		return m.find() ? m.group(1) : null;
	}

	/** The content with the first &lt;name&gt;...&lt;/name&gt; element taken out. */
	public String without(String content, String name) {
		return elementPattern(name).matcher(content).replaceFirst("");
	}

	private static Pattern elementPattern(String name) {
		return Pattern.compile("<" + Pattern.quote(name) + ">(.*?)</" + Pattern.quote(name) + ">", Pattern.DOTALL);
	}
}

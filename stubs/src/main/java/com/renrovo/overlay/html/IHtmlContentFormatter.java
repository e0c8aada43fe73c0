// Stand-in for a missing type of the bundled video SDK (com.renrovo.overlay.html).
package com.renrovo.overlay.html;

public interface IHtmlContentFormatter {
	String format(String content);
}

// Stand-in for a missing type of the bundled video SDK (com.renrovo.overlay.html): turns one
// command of an overlay command string, e.g. Nav2('id','TopRight','scroll'), into an HtmlCommand.
package com.renrovo.overlay.html;

import com.renrovo.overlays.data.HtmlCommand;

import java.util.List;

public interface IHtmlCommandParser {
	String getCommandName();
	HtmlCommand parse(List<String> arguments);
}

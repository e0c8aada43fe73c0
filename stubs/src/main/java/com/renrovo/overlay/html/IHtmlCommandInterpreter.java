// Stand-in for a missing type of the bundled video SDK (com.renrovo.overlay.html): the members
// HtmlCommandInterpreter implements.
package com.renrovo.overlay.html;

import com.renrovo.core.ActionItem;

public interface IHtmlCommandInterpreter {
	void doCommands(String senderOverlayName, String commands);
	ActionItem getCommandActions(String senderOverlayName, String commands);
	ActionItem getCommandActions(String senderOverlayName, String commands, boolean forceClose);
}

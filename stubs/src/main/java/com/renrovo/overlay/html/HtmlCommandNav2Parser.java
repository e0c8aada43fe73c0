// Stand-in for a missing class of the bundled video SDK (com.renrovo.overlay.html): parser of the
// 'Nav2' overlay command.
package com.renrovo.overlay.html;

import com.renrovo.overlays.data.HtmlCommand;

import java.util.List;

public class HtmlCommandNav2Parser implements IHtmlCommandParser {
	@Override
	public String getCommandName() {
		return HtmlCommand.Nav2;
	}

	@Override
	public HtmlCommand parse(List<String> arguments) {
		return HtmlCommand.nav2(arg(arguments, 0), arg(arguments, 1), arg(arguments, 2));
	}

	private static String arg(List<String> arguments, int index) {
		return index < arguments.size() ? arguments.get(index) : "";
	}
}

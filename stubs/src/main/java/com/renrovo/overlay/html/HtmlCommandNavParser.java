// Stand-in for a missing class of the bundled video SDK (com.renrovo.overlay.html): parser of the
// 'Nav' overlay command.
package com.renrovo.overlay.html;

import com.renrovo.overlays.data.HtmlCommand;

import java.util.List;

public class HtmlCommandNavParser implements IHtmlCommandParser {
	@Override
	public String getCommandName() {
		return HtmlCommand.Nav;
	}

	@Override
	public HtmlCommand parse(List<String> arguments) {
		return HtmlCommand.nav(arg(arguments, 0));
	}

	private static String arg(List<String> arguments, int index) {
		return index < arguments.size() ? arguments.get(index) : "";
	}
}

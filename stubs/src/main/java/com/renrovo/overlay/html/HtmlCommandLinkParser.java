// Stand-in for a missing class of the bundled video SDK (com.renrovo.overlay.html): parser of the
// 'Link' overlay command.
package com.renrovo.overlay.html;

import com.renrovo.overlays.data.HtmlCommand;

import java.util.List;

public class HtmlCommandLinkParser implements IHtmlCommandParser {
	@Override
	public String getCommandName() {
		return HtmlCommand.Link;
	}

	@Override
	public HtmlCommand parse(List<String> arguments) {
		return HtmlCommand.link(arg(arguments, 0));
	}

	private static String arg(List<String> arguments, int index) {
		return index < arguments.size() ? arguments.get(index) : "";
	}
}

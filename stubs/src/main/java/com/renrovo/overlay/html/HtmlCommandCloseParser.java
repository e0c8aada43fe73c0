// Stand-in for a missing class of the bundled video SDK (com.renrovo.overlay.html): parser of the
// 'Close' overlay command.
package com.renrovo.overlay.html;

import com.renrovo.overlays.data.HtmlCommand;

import java.util.List;

public class HtmlCommandCloseParser implements IHtmlCommandParser {
	@Override
	public String getCommandName() {
		return HtmlCommand.Close;
	}

	@Override
	public HtmlCommand parse(List<String> arguments) {
		return HtmlCommand.close();
	}

	private static String arg(List<String> arguments, int index) {
		return index < arguments.size() ? arguments.get(index) : "";
	}
}

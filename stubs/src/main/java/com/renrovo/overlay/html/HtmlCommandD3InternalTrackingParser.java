// Stand-in for a missing class of the bundled video SDK (com.renrovo.overlay.html): parser of the
// 'D3InternalTracking' overlay command.
package com.renrovo.overlay.html;

import com.renrovo.overlays.data.HtmlCommand;

import java.util.List;

public class HtmlCommandD3InternalTrackingParser implements IHtmlCommandParser {
	@Override
	public String getCommandName() {
		return HtmlCommand.D3InternalTracking;
	}

	@Override
	public HtmlCommand parse(List<String> arguments) {
		return HtmlCommand.d3InternalTracking(arg(arguments, 0));
	}

	private static String arg(List<String> arguments, int index) {
		return index < arguments.size() ? arguments.get(index) : "";
	}
}

// Stand-in for a missing class of the bundled video SDK (com.renrovo.overlay.html): splits an
// overlay command string such as "Nav2('info','TopRight','scroll');d3_internal_tracking('x')" into
// commands and hands each to the parser registered for its name; unknown names are skipped.
package com.renrovo.overlay.html;

import com.renrovo.commons.common.IParser;
import com.renrovo.commons.ioc.IInjector;
import com.renrovo.overlays.data.HtmlCommand;

import java.util.ArrayList;
import java.util.List;

public class HtmlCommandsParser implements IParser<List<HtmlCommand>> {
	@IInjector.Inject(listInjection = true) private List<IHtmlCommandParser> parsers;

	@Override
	public List<HtmlCommand> parse(String commands) {
		List<HtmlCommand> result = new ArrayList<HtmlCommand>();
		if (commands == null) return result;

		for (String command : splitOutsideQuotes(commands, ';')) {
			command = command.trim();
			if (command.length() == 0) continue;

			String name = command;
			List<String> arguments = new ArrayList<String>();
			int open = command.indexOf('(');
			if (open >= 0) {
				name = command.substring(0, open).trim();
				int close = command.lastIndexOf(')');
				String args = close > open ? command.substring(open + 1, close) : command.substring(open + 1);
				for (String arg : splitOutsideQuotes(args, ',')) {
					arg = arg.trim();
					if (arg.length() >= 2 && (arg.charAt(0) == '\'' || arg.charAt(0) == '"') && arg.charAt(arg.length() - 1) == arg.charAt(0))
						arg = arg.substring(1, arg.length() - 1);
					arguments.add(arg);
				}
			}

			for (IHtmlCommandParser parser : parsers) {
				if (parser.getCommandName().equalsIgnoreCase(name)) {
					result.add(parser.parse(arguments));
					break;
				}
			}
		}
		return result;
	}

	private static List<String> splitOutsideQuotes(String text, char separator) {
		List<String> parts = new ArrayList<String>();
		StringBuilder current = new StringBuilder();
		char quote = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (quote != 0) {
				if (c == quote) quote = 0;
			} else if (c == '\'' || c == '"') {
				quote = c;
			} else if (c == separator) {
				parts.add(current.toString());
				current.setLength(0);
				continue;
			}
			current.append(c);
		}
		parts.add(current.toString());
		return parts;
	}
}

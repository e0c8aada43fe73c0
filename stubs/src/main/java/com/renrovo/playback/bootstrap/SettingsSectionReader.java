// Part of the stand-in for the bundled video SDK's configuration interpreters
// (com.renrovo.playback.bootstrap): copies the values of one configuration section into the
// public fields of a settings object whose names match the section keys, ignoring case.
package com.renrovo.playback.bootstrap;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

class SettingsSectionReader {

	/** Returns the names of the keys that had a matching field but a value it could not take. */
	static String fill(Object settings, Map<String, String> section) {
		StringBuilder wrong = new StringBuilder();
		if (section == null) return "";
		for (Field field : settings.getClass().getFields()) {
			int modifiers = field.getModifiers();
			if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) continue;
			String value = section.get(field.getName().toLowerCase());
			if (value == null) continue;
			try {
				Class<?> type = field.getType();
				if (type == String.class) {
					field.set(settings, value);
				} else if (type == boolean.class) {
					if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false"))
						field.setBoolean(settings, Boolean.parseBoolean(value.toLowerCase()));
					else
						wrong.append(field.getName()).append(' ');
				} else if (type == int.class) {
					field.setInt(settings, Integer.parseInt(value.trim()));
				} else if (type == long.class) {
					field.setLong(settings, Long.parseLong(value.trim()));
				}
			} catch (NumberFormatException e) {
				wrong.append(field.getName()).append(' ');
			} catch (IllegalAccessException e) {
				wrong.append(field.getName()).append(' ');
			}
		}
		return wrong.toString().trim();
	}
}

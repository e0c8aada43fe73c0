// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.settings;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

/**
 * Holds one settings object per section (and lists of them); pull gives a copy to change and
 * push back.
 */
public interface ISettingsProvider {

	/** Names the section of a settings class; without it the class name is the section. */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	@interface SettingsSection {
		String name();
	}

	/** A copy of the stored settings of the class, or new defaults. */
	<T> T pull(Class<T> type);

	/** Copies of the stored list for the class, or an empty list. */
	<T> List<T> pullList(Class<T> type);

	/** Stores a settings object, or a list of settings objects of one class. */
	void push(Object settings);

	/** Writes every stored section to the log. */
	void dump();
}

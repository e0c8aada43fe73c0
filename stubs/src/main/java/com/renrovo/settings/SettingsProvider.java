// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.settings;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings kept in memory by section, for the life of the player screen.
 */
public class SettingsProvider implements ISettingsProvider {
	private static final String TAG = "SettingsProvider";

	private final Map<String, Object> mSections = new LinkedHashMap<String, Object>();
	private final Map<String, List<Object>> mLists = new LinkedHashMap<String, List<Object>>();

	public SettingsProvider(Context context) {
	}

	@Override
	@SuppressWarnings("unchecked")
	public synchronized <T> T pull(Class<T> type) {
		Object stored = mSections.get(sectionOf(type));
		return stored != null ? (T) copy(stored) : newInstance(type);
	}

	@Override
	@SuppressWarnings("unchecked")
	public synchronized <T> List<T> pullList(Class<T> type) {
		List<T> result = new ArrayList<T>();
		List<Object> stored = mLists.get(sectionOf(type));
		if (stored != null)
			for (Object item : stored)
				result.add((T) copy(item));
		return result;
	}

	@Override
	public synchronized void push(Object settings) {
		if (settings instanceof List) {
			List<?> list = (List<?>) settings;
			if (list.isEmpty())
				return;
			List<Object> copies = new ArrayList<Object>();
			for (Object item : list)
				copies.add(copy(item));
			mLists.put(sectionOf(list.get(0).getClass()), copies);
		} else {
			mSections.put(sectionOf(settings.getClass()), copy(settings));
		}
	}

	@Override
	public synchronized void dump() {
		for (Map.Entry<String, Object> e : mSections.entrySet())
			Log.d(TAG, e.getKey() + ": " + describe(e.getValue()));
		for (Map.Entry<String, List<Object>> e : mLists.entrySet())
			for (Object item : e.getValue())
				Log.d(TAG, e.getKey() + "[]: " + describe(item));
	}

	private static String sectionOf(Class<?> type) {
		SettingsSection section = type.getAnnotation(SettingsSection.class);
		return section != null ? section.name() : type.getName();
	}

	private static <T> T newInstance(Class<T> type) {
		try {
			Constructor<T> ctor = type.getDeclaredConstructor();
			ctor.setAccessible(true);
			return ctor.newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("settings class without a default constructor: " + type, e);
		}
	}

	@SuppressWarnings("unchecked")
	private static Object copy(Object source) {
		Object target = newInstance(source.getClass());
		try {
			for (Class<?> c = source.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers()))
						continue;
					f.setAccessible(true);
					f.set(target, f.get(source));
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return target;
	}

	private static String describe(Object settings) {
		StringBuilder text = new StringBuilder(settings.getClass().getSimpleName());
		for (Field f : settings.getClass().getFields()) {
			if (Modifier.isStatic(f.getModifiers()))
				continue;
			try {
				text.append(' ').append(f.getName()).append('=').append(f.get(settings));
			} catch (IllegalAccessException e) {
				// public fields only
			}
		}
		return text.toString();
	}
}

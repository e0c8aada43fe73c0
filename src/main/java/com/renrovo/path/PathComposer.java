/*
 * Fills {placeholder} tokens in a path template. Values are taken in this order: built-in run.*
 * keys, then entries derived from the data passed to compose, then stored entries, and last the
 * placeholder's fallback or "undefined". A data object becomes a key/value map either directly, as
 * a PathEntry, or through an IPathEntryProvider registered under its exact class name. Keys are
 * lowercased when stored and when looked up. created builds the maps and stores the session id, so
 * it must run before any other method.
 */
package com.renrovo.path;

import com.renrovo.commons.common.IProductLogger;
import com.renrovo.commons.ioc.IInjector;
import com.renrovo.commons.ioc.SingletonDiva;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PathComposer implements IPathComposer {
	private Map<String, String> entries;
	private Map<String, IPathEntryProvider> providers;
	/**
	 * Matches one brace pair with no braces inside. Group 1 is the placeholder text, such as
	 * "n:title,none".
	 */
	private static final Pattern keyPattern = Pattern.compile("\\{([^\\{\\}]*)\\}",Pattern.CASE_INSENSITIVE);
	private static final String RUN_TIME = "run.time";
	private static final String RUN_TIMEMILLIS = "run.timemillis";
	private static final String RUN_SESSIONID = "run.sessionid";
	private static final String RUN_RANDOM = "run.random";
	private static final String UNDEFINED = "undefined";
	
	@IInjector.Inject private IProductLogger logger;

	public PathComposer() {
	}

	@IInjector.InjectCompleted
	@SuppressWarnings("unused")
	protected void created() {
		entries = new ConcurrentHashMap<String, String>();
		providers = new ConcurrentHashMap<String, IPathEntryProvider>();

		// Provider lookup uses the exact class name, so only a HashMap or TreeMap gets this
		// provider, not other Map types.
		this.registerProvider(HashMap.class, new HashMapPathProvider());
		this.registerProvider(TreeMap.class, new HashMapPathProvider());
		
		// setEntry skips null or empty values, so no session id entry is stored when it is empty.
		setEntry(RUN_SESSIONID, SingletonDiva.getSessionID());
	}

	public void registerProvider(Class<?> type, IPathEntryProvider provider) {
		providers.put(type.getName(), provider);
	}

	/**
	 * Merges the data's entries into the stored ones, overwriting equal keys. Data without a
	 * provider is ignored.
	 */
	public void setEntriesForData(Object data) {
		Map<String, String> providedEntries = searchEntriesFromProvider(data);

		if(providedEntries != null) {
			entries.putAll(cleanNullEntries(providedEntries));
		}
	}

	public void setEntry(String key, String value) {
		// Null or empty values are skipped, so an existing entry is kept rather than cleared.
		if(value != null && !value.equals("")) {
			entries.put(key.toLowerCase(), value == null ? "" : value);
		}
	}

	public String getEntry(String key) {
		return entries.get(key.toLowerCase());
	}

	public Map<String, String> getEntries() {
		return Collections.unmodifiableMap(entries);
	}
	
	
	private String keyToLower(String content){
		// Lowercases the text inside each brace pair and keeps the rest: "{User}/x" becomes
		// "{user}/x".
		Matcher matcher = keyPattern.matcher(content);
		StringBuffer dest = new StringBuffer();
				
		while (matcher.find()) {
			String key = matcher.group(1);
			matcher.appendReplacement(dest, "{"+key.toLowerCase()+"}");
		}
		matcher.appendTail(dest);
		
		return dest.toString();
	}

	@Override
	public String compose(String path, Object... datas) {
		// These values apply to this call only. When two data objects give the same key, the later
		// one wins.
		Map<String, String> mergeMap = new HashMap<String, String>();

		for(Object data : datas) {
			Map<String, String> providedMap = searchEntriesFromProvider(data);

			if(providedMap != null) {
				mergeMap.putAll(cleanNullEntries(providedMap));
			}
		}

		// Each distinct placeholder is resolved once, and replace then substitutes every
		// occurrence of it in the path.
		for (String placeHolder : keysFromPath(path)) {
			String value;
			String key = getKeyFromPlaceholder(placeHolder);
			Boolean isToEncode = isToEncodeFromPlaceholder(placeHolder);
			String defaultReplace = getFallbackFromPlaceholder(placeHolder);

			// run.* keys are computed on every call and take priority over any data or stored
			// entry of the same name. run.time is in whole seconds.
			if (key.equals(RUN_RANDOM)) {
				value = Long.toString(Math.round(Math.random() * 1000000));
			} else if (key.equals(RUN_TIME)) {
				value = String.valueOf(System.currentTimeMillis() / 1000L);
			} else if (key.equals(RUN_TIMEMILLIS)) {
				value = String.valueOf(System.currentTimeMillis());
			} else if (mergeMap.containsKey(key)) {
				value = mergeMap.get(key);
			} else if(entries.containsKey(key)) {

				// A stored empty value can only come from setEntriesForData, because setEntry
				// skips empty values; it is rendered as "undefined".
				if(entries.get(key).equals("")) {
					value = UNDEFINED;
				} else {
					value = entries.get(key);
				}
				
			} else {
				value = defaultReplace;
			}
			
			// replace treats the value literally, so characters such as $ or \ need no escaping.
			if(isToEncode) {
				String encodedValue = encodeString(value); 
				path = path.replace("{" + placeHolder +"}", encodedValue);
			} else {
				path = path.replace("{" + placeHolder +"}", value);
			}
		}
		
		return path;
	}

	/**
	 * Drops entries with null values and lowercases keys. Empty strings are kept.
	 */
	private Map<String, String> cleanNullEntries(Map<String, String> data) {
		HashMap<String, String> result = new HashMap<String, String>();
		Iterator<Map.Entry<String, String>> iterator = data.entrySet().iterator();
		while(iterator.hasNext()) {
			Map.Entry<String,String> pairs = iterator.next();
			if(pairs.getValue() != null) {
				result.put(pairs.getKey().toLowerCase(), pairs.getValue());
			}
		}
		return result;
	}

	private String getKeyFromPlaceholder(String placeholder) {
		String key; 

		// The key is the text after the colon: "n:Title,none" gives "Title,none", which the comma
		// split below reduces to "title".
		if(placeholder.indexOf(':') != -1) { 
			key = placeholder.split(":")[1]; 
		} else {
			key = placeholder;
		}

		if(key.indexOf(',') != -1) {
			return key.split(",", -1)[0].toLowerCase();
		} 

		return key.toLowerCase();
	}

	private String getFallbackFromPlaceholder(String placeholder) {
		// The fallback is the text after the first comma: "n:title,none" gives "none", and
		// "title," gives an empty string because the limit of -1 keeps trailing empty parts.
		if(placeholder.indexOf(',') != -1) {
			return placeholder.split(",", -1)[1];
		}

		return UNDEFINED;
	}

	private Boolean isToEncodeFromPlaceholder(String placeholder) {
		// Encoding is on unless the prefix before the colon is "n" in either case; "x:title" is
		// still encoded.
		if(placeholder.indexOf(':') == -1) {
			return true;
		}

		if(placeholder.split(":",-1)[0].toLowerCase().equals("n")) {
			return false;
		}

		return true;
	}

	private Map<String, String> searchEntriesFromProvider(Object data) {
		Map<String, String> result;

		// A PathEntry is used directly without a provider lookup. A null data value throws
		// NullPointerException at getClass below.
		if(data instanceof PathEntry) {
			result = new HashMap<String, String>(1);
			result.put(((PathEntry)data).key.toLowerCase(), ((PathEntry)data).val);
		} else {
			IPathEntryProvider provider;
			// Lookup uses the exact class name, so subclasses of a registered type get no
			// provider.
			String typeName = data.getClass().getName();
			provider = providers.get(typeName);
			
			if (provider == null) {
				return null;
			}

			result = new HashMap<String, String>(1);

			Iterator<Map.Entry<String, String>> iterator = ((Map<String, String>)provider.entriesFor(data)).entrySet().iterator();

			while(iterator.hasNext()) {
				Map.Entry<String,String> pairs = iterator.next();
				result.put(pairs.getKey().toLowerCase(), pairs.getValue());
			}
		}

		return result;
	}

	private String encodeString(String value) {
		try {
			// URLEncoder writes spaces as "+", and this replaces them with "%20". A literal "+"
			// was already encoded as "%2B", so only spaces change: "New York" becomes
			// "New%20York".
			value = URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			// the value is returned unencoded
		}
		return value;
	}

	private Set<String> keysFromPath(String path) {
		// A set is used so that a placeholder repeated in the path is collected only once.
		Set<String> captures = new HashSet<String>();

		Matcher matched = keyPattern.matcher(path);

		while (matched.find()) {
			captures.add(matched.group(1));
		}

		return captures;
	}

}

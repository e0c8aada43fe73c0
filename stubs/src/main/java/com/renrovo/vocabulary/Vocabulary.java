// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.vocabulary;

import android.util.Xml;

import com.renrovo.vocabulary.interfaces.IVocabulary;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Words read from the translations XML: every element with a "key" attribute gives that key its
 * text, e.g. &lt;word key="diva_live"&gt;Live&lt;/word&gt;. A missing word reads as its key;
 * without any XML every word does. Only an XML that cannot be read fails. IVocabulary binds to it.
 */
public class Vocabulary implements IVocabulary {
	private final Map<String, String> mWords = new HashMap<String, String>();
	private String mWordsXml;
	private String mErrorCode = "";

	@Override
	public synchronized String getWord(String key) {
		String word = mWords.get(key);
		return word != null ? word : key;
	}

	@Override
	public String getWordsXml() {
		return mWordsXml;
	}

	@Override
	public void setWordsXml(String wordsXml) {
		mWordsXml = wordsXml;
	}

	@Override
	public synchronized boolean loadData() {
		if (mWordsXml == null || mWordsXml.equals("")) {
			// No translations given: every word reads as its key.
			mWords.clear();
			mErrorCode = "";
			return true;
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(mWordsXml));
			Map<String, String> words = new HashMap<String, String>();
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG)
					continue;
				String key = parser.getAttributeValue(null, "key");
				if (key != null)
					words.put(key, parser.nextText());
			}
			mWords.clear();
			mWords.putAll(words);
			mErrorCode = "";
			return true;
		} catch (Exception e) {
			mErrorCode = "\nERROR_TRANSLATIONS_INVALID";
			return false;
		}
	}

	@Override
	public String getErrorCode() {
		return mErrorCode;
	}

	@Override
	public void setErrorMessage(String message) {
		// The caller shows the message itself (followed by getErrorCode); no copy is needed here.
	}
}

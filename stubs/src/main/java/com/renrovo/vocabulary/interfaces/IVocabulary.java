// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.vocabulary.interfaces;

/** The words (user texts) of the player, by key. */
public interface IVocabulary {
	String getWord(String key);
	String getWordsXml();
	void setWordsXml(String wordsXml);
	/** Reads the words; false when they cannot be had. */
	boolean loadData();
	String getErrorCode();
	void setErrorMessage(String message);
}

// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.commons.common;

/** A value, or the exception that stopped it being had. */
public class Exceptional<T> {
	private final T mValue;
	private final Exception mException;

	public Exceptional(T value) {
		mValue = value;
		mException = null;
	}

	public Exceptional(Exception exception) {
		mValue = null;
		mException = exception;
	}

	public boolean hasValue() {
		return mException == null;
	}

	public T value() {
		return mValue;
	}

	public Exception exception() {
		return mException;
	}
}

// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.commons.ioc;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Type name: an anonymous subclass, e.g. new TN&lt;IObservable&lt;VideoData&gt;&gt;() {}, carries a
 * generic type to bind or look up.
 */
public class TN<T> {
	public TN() {
	}

	Type getType() {
		return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}
}

// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.commons.common;

import com.renrovo.commons.reactive.Func;

import java.util.ArrayList;
import java.util.List;

/** Filtering and mapping over an Iterable. */
public class Iterables {

	public static <T> Mono<T> monoFrom(Iterable<T> source) {
		return new Mono<T>(source);
	}

	public static class Mono<T> {
		private final Iterable<T> mSource;

		Mono(Iterable<T> source) {
			mSource = source;
		}

		public Mono<T> where(Func<T, Boolean> predicate) {
			List<T> result = new ArrayList<T>();
			for (T item : mSource)
				if (Boolean.TRUE.equals(predicate.invoke(item)))
					result.add(item);
			return new Mono<T>(result);
		}

		public <R> Mono<R> select(Func<T, R> selector) {
			List<R> result = new ArrayList<R>();
			for (T item : mSource)
				result.add(selector.invoke(item));
			return new Mono<R>(result);
		}

		public T firstOrDefault() {
			for (T item : mSource)
				return item;
			return null;
		}

		public List<T> toList() {
			List<T> result = new ArrayList<T>();
			for (T item : mSource)
				result.add(item);
			return result;
		}
	}
}

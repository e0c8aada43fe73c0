// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.commons.reactive;

public class Tuple {
	/**
	 * Two values; equal when both values are equal, so distinctUntilChanged can compare pairs.
	 */
	public static class Pair<A, B> {
		private final A mFirst;
		private final B mSecond;

		public Pair(A first, B second) {
			mFirst = first;
			mSecond = second;
		}

		public A getFirstValue() {
			return mFirst;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof Pair))
				return false;
			Pair<?, ?> p = (Pair<?, ?>) o;
			return (mFirst == null ? p.mFirst == null : mFirst.equals(p.mFirst))
					&& (mSecond == null ? p.mSecond == null : mSecond.equals(p.mSecond));
		}

		@Override
		public int hashCode() {
			return (mFirst == null ? 0 : mFirst.hashCode()) * 31 + (mSecond == null ? 0 : mSecond.hashCode());
		}
	}
}

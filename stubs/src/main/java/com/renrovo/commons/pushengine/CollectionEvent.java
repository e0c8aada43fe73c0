// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.commons.pushengine;

/** One change of a push collection: an item added, removed, or replaced (oldItem by item). */
public class CollectionEvent<T> {
	public enum Type {
		Add, Remove, Update
	}

	public final Type type;
	public final T item;
	public final T oldItem;

	private CollectionEvent(Type type, T item, T oldItem) {
		this.type = type;
		this.item = item;
		this.oldItem = oldItem;
	}

	public static <T> CollectionEvent<T> add(T item) {
		return new CollectionEvent<T>(Type.Add, item, null);
	}

	public static <T> CollectionEvent<T> remove(T item) {
		return new CollectionEvent<T>(Type.Remove, item, null);
	}

	public static <T> CollectionEvent<T> update(T oldItem, T item) {
		return new CollectionEvent<T>(Type.Update, item, oldItem);
	}
}

// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.commons.ioc;

import com.renrovo.commons.reactive.IDisposable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Bindings are kept per key (the class name, or the generic type for a TN or a generic field) in
 * the order they were made; getInstance answers the last one, getAllInstances all of them (the
 * parent's first). A child asks its parent for what it lacks, at the moment it is asked. Binding
 * to a class runs that class's static {@link IInjector.Provides} methods; the bound class also
 * answers for its own name (so an implementation can be asked for directly). An unbound concrete
 * class with a no-argument constructor is built on demand; an unbound interface gives null.
 * Built objects get their {@link IInjector.Inject} fields (with listInjection a List&lt;X&gt; field
 * gets every X) and then their {@link IInjector.InjectCompleted} methods are called.
 */
public class Injector implements IInjector {
	private final Injector mParent;
	private final Map<String, List<Binding>> mBindings = new HashMap<String, List<Binding>>();
	private final Map<String, Binding> mImplementations = new HashMap<String, Binding>();
	private final List<Object> mSingletons = new ArrayList<Object>();
	private boolean mDisposeSingletons;

	public Injector() {
		this(null);
	}

	private Injector(Injector parent) {
		mParent = parent;
	}

	@Override
	public IBinding bind(Class<?> type) {
		return new Binding(keyOf(type));
	}

	@Override
	public IBinding bind(TN<?> type) {
		return new Binding(keyOf(type.getType()));
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getInstance(Class<T> type) {
		return (T) resolve(type);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getInstance(TN<T> type) {
		return (T) resolve(type.getType());
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> List<T> getAllInstances(Class<T> type) {
		List<T> result = new ArrayList<T>();
		for (Binding b : allBindings(keyOf(type))) {
			Object o = b.get();
			if (o != null)
				result.add((T) o);
		}
		return result;
	}

	@Override
	public IInjector inherit() {
		return new Injector(this);
	}

	@Override
	public void setDisposeSingletons(boolean dispose) {
		mDisposeSingletons = dispose;
	}

	@Override
	public void dispose() {
		List<Object> created;
		synchronized (mBindings) {
			created = new ArrayList<Object>(mSingletons);
			mSingletons.clear();
			mBindings.clear();
			mImplementations.clear();
		}
		if (!mDisposeSingletons)
			return;
		for (int i = created.size() - 1; i >= 0; i--) {
			if (created.get(i) instanceof IDisposable)
				((IDisposable) created.get(i)).dispose();
		}
	}

	private static String keyOf(Type type) {
		return type instanceof Class ? ((Class<?>) type).getName() : type.toString();
	}

	private Binding lastBinding(String key) {
		synchronized (mBindings) {
			List<Binding> list = mBindings.get(key);
			if (list != null && !list.isEmpty())
				return list.get(list.size() - 1);
		}
		return mParent != null ? mParent.lastBinding(key) : null;
	}

	private Binding implementation(String key) {
		synchronized (mBindings) {
			Binding b = mImplementations.get(key);
			if (b != null)
				return b;
		}
		return mParent != null ? mParent.implementation(key) : null;
	}

	private List<Binding> allBindings(String key) {
		List<Binding> result = mParent != null ? mParent.allBindings(key) : new ArrayList<Binding>();
		synchronized (mBindings) {
			List<Binding> list = mBindings.get(key);
			if (list != null)
				result.addAll(list);
		}
		return result;
	}

	private Object resolve(Type type) {
		Binding b = lastBinding(keyOf(type));
		if (b != null)
			return b.get();
		if (type instanceof ParameterizedType) {
			type = ((ParameterizedType) type).getRawType();
			b = lastBinding(keyOf(type));
			if (b != null)
				return b.get();
		}
		if (type == IInjector.class || type == Injector.class)
			return this;
		b = implementation(keyOf(type));
		if (b != null)
			return b.get();
		if (type instanceof Class)
			return create((Class<?>) type, null);
		return null;
	}

	/**
	 * Builds an object of the class with its no-argument constructor and injects it; null when
	 * the class cannot be built that way (interface, abstract, no such constructor).
	 */
	private Object create(Class<?> type, Binding singletonOf) {
		if (type.isInterface() || type.isPrimitive() || type.isArray() || Modifier.isAbstract(type.getModifiers()))
			return null;
		Object o;
		try {
			Constructor<?> ctor = type.getDeclaredConstructor();
			ctor.setAccessible(true);
			o = ctor.newInstance();
		} catch (NoSuchMethodException e) {
			return null;
		} catch (InvocationTargetException e) {
			throw rethrow(e.getCause());
		} catch (Exception e) {
			throw rethrow(e);
		}
		if (singletonOf != null) {
			// Kept before injection, so objects that inject each other get this same one.
			singletonOf.mInstance = o;
			synchronized (mBindings) {
				mSingletons.add(o);
			}
		}
		inject(o);
		return o;
	}

	private void inject(Object o) {
		try {
			for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					Inject inject = f.getAnnotation(Inject.class);
					if (inject == null || f.getType().isPrimitive())
						continue;
					Object value = inject.listInjection()
							? getAllInstances((Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0])
							: resolve(f.getGenericType());
					// A field left unresolved keeps its initial value (e.g. a null-object logger).
					if (value != null) {
						f.setAccessible(true);
						f.set(o, value);
					}
				}
			}
			// Base classes first; a method overridden below is called once (the call dispatches).
			List<Class<?>> chain = new ArrayList<Class<?>>();
			for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass())
				chain.add(0, c);
			Set<String> called = new HashSet<String>();
			for (Class<?> c : chain) {
				for (Method m : c.getDeclaredMethods()) {
					String key = Modifier.isPrivate(m.getModifiers()) ? c.getName() + "#" + m.getName() : m.getName();
					if (m.isAnnotationPresent(InjectCompleted.class) && m.getParameterTypes().length == 0
							&& called.add(key)) {
						m.setAccessible(true);
						m.invoke(o);
					}
				}
			}
		} catch (InvocationTargetException e) {
			throw rethrow(e.getCause());
		} catch (IllegalAccessException e) {
			throw rethrow(e);
		}
	}

	private void runProvides(Class<?> type) {
		try {
			for (Method m : type.getDeclaredMethods()) {
				if (!m.isAnnotationPresent(Provides.class) || !Modifier.isStatic(m.getModifiers()))
					continue;
				m.setAccessible(true);
				if (m.getParameterTypes().length == 1)
					m.invoke(null, this);
				else
					m.invoke(null);
			}
		} catch (InvocationTargetException e) {
			throw rethrow(e.getCause());
		} catch (IllegalAccessException e) {
			throw rethrow(e);
		}
	}

	private static RuntimeException rethrow(Throwable t) {
		if (t instanceof RuntimeException)
			throw (RuntimeException) t;
		if (t instanceof Error)
			throw (Error) t;
		throw new RuntimeException(t);
	}

	private class Binding implements IBinding, IScope {
		private final List<String> mKeys = new ArrayList<String>();
		private Class<?> mType;
		private Object mInstance;
		private boolean mSingleton;

		Binding(String key) {
			mKeys.add(key);
		}

		@Override
		public IBinding and(Class<?> type) {
			mKeys.add(keyOf(type));
			return this;
		}

		@Override
		public IScope to(Class<?> type) {
			mType = type;
			register(keyOf(type));
			runProvides(type);
			return this;
		}

		@Override
		public IScope to(Object instance) {
			mInstance = instance;
			mSingleton = true;
			register(null);
			runProvides(instance.getClass());
			return this;
		}

		@Override
		public void asSingleton() {
			mSingleton = true;
		}

		private void register(String implementationKey) {
			synchronized (mBindings) {
				for (String key : mKeys) {
					List<Binding> list = mBindings.get(key);
					if (list == null) {
						list = new ArrayList<Binding>();
						mBindings.put(key, list);
					}
					list.add(this);
				}
				if (implementationKey != null && !mKeys.contains(implementationKey))
					mImplementations.put(implementationKey, this);
			}
		}

		synchronized Object get() {
			if (mInstance != null)
				return mInstance;
			return create(mType, mSingleton ? this : null);
		}
	}
}

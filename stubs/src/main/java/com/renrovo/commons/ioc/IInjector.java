// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.commons.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

/**
 * Dependency injector: bindings from a type (a class or a TN) to a class or an instance.
 */
public interface IInjector {

	/** Marks a field the injector fills; with listInjection a List&lt;X&gt; field gets every X. */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	@interface Inject {
		boolean listInjection() default false;
	}

	/** Marks a method the injector calls once the fields are filled. */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	@interface InjectCompleted {
	}

	/** Marks a static method (IInjector) that adds bindings when its class is bound. */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	@interface Provides {
	}

	interface IBinding {
		IBinding and(Class<?> type);

		IScope to(Class<?> type);

		IScope to(Object instance);
	}

	interface IScope {
		void asSingleton();
	}

	IBinding bind(Class<?> type);

	IBinding bind(TN<?> type);

	<T> T getInstance(Class<T> type);

	<T> T getInstance(TN<T> type);

	<T> List<T> getAllInstances(Class<T> type);

	IInjector inherit();

	void setDisposeSingletons(boolean dispose);

	void dispose();
}

// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.commons.binding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renrovo.commons.binding.interfaces.IViewBinder;
import com.renrovo.commons.common.INotifyPropertyChanged;
import com.renrovo.commons.interactive.IViewResolver;
import com.renrovo.commons.interactive.UiThreadScheduler;
import com.renrovo.commons.reactive.CompositeDisposable;
import com.renrovo.commons.reactive.Observables;
import com.renrovo.commons.reactive.Observer;
import com.renrovo.commons.reactive.Predicate;

import org.joda.time.Duration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Inflates layouts, letting the registered resolvers create the views they know, and ties the
 * root view to its view model through the view tag. A view below the root whose tag names
 * property paths of the view model ("Title", "Timeline.ElapsedDuration"; a seek bar's value and
 * then its maximum, separated by a comma) shows them: a TextView's text, a SeekBar's progress, or
 * visibility for a boolean. It is updated on the main thread each time a view model on the path
 * raises the property's name. IViewBinder binds to it.
 */
public class ViewBinder implements IViewBinder {
	private final List<IViewResolver> mResolvers = new CopyOnWriteArrayList<IViewResolver>();

	@Override
	public View inflate(Context context, Object viewModel, int layoutResId, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context).cloneInContext(context);
		inflater.setFactory2(new LayoutInflater.Factory2() {
			@Override
			public View onCreateView(View parentView, String name, Context ctx, AttributeSet attrs) {
				return onCreateView(name, ctx, attrs);
			}

			@Override
			public View onCreateView(String name, Context ctx, AttributeSet attrs) {
				for (IViewResolver resolver : mResolvers) {
					View view = resolver.createView(name, ctx, attrs);
					if (view != null)
						return view;
				}
				return null;
			}
		});
		View view = inflater.inflate(layoutResId, parent, false);
		if (view instanceof ViewGroup)
			bindChildren((ViewGroup) view, viewModel);
		view.setTag(viewModel);
		return view;
	}

	private void bindChildren(ViewGroup group, Object viewModel) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child.getTag() instanceof String)
				child.setTag(new Binding(child, viewModel, ((String) child.getTag()).split(",")));
			if (child instanceof ViewGroup)
				bindChildren((ViewGroup) child, viewModel);
		}
	}

	@Override
	public void clearBindingForViewAndChildren(View view) {
		if (view == null)
			return;
		if (view.getTag() instanceof Binding)
			((Binding) view.getTag()).dispose();
		view.setTag(null);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				clearBindingForViewAndChildren(group.getChildAt(i));
		}
	}

	@Override
	public void registerViewResolver(IViewResolver resolver) {
		mResolvers.add(resolver);
	}

	/** One view kept showing its property paths; disposing it ends the subscriptions. */
	private static class Binding extends CompositeDisposable {
		private final View mView;
		private final Object mViewModel;
		private final String[] mPaths;

		Binding(View view, Object viewModel, String[] paths) {
			mView = view;
			mViewModel = viewModel;
			mPaths = paths;
			for (String path : paths) {
				Object source = viewModel;
				for (final String name : path.split("\\.")) {
					if (source instanceof INotifyPropertyChanged)
						add(Observables.from((INotifyPropertyChanged) source)
								.observeOn(UiThreadScheduler.instance)
								.where(new Predicate<String>() {
									@Override
									public Boolean invoke(String property) {
										return name.equals(property);
									}
								})
								.subscribe(new Observer<String>() {
									@Override
									public void onNext(String property) {
										update();
									}
								}));
					source = property(source, name);
				}
			}
			update();
		}

		private void update() {
			Object value = value(mPaths[0]);
			if (mView instanceof SeekBar) {
				SeekBar bar = (SeekBar) mView;
				Object maximum = mPaths.length > 1 ? value(mPaths[1]) : null;
				float progress = value instanceof Number ? ((Number) value).floatValue() : 0;
				if (maximum instanceof Number && ((Number) maximum).floatValue() != 0)
					progress = bar.getMax() * progress / ((Number) maximum).floatValue();
				bar.setProgress((int) progress);
			} else if (value instanceof Boolean) {
				mView.setVisibility((Boolean) value ? View.VISIBLE : View.GONE);
			} else if (mView instanceof TextView) {
				((TextView) mView).setText(text(value));
			}
		}

		private Object value(String path) {
			Object value = mViewModel;
			for (String name : path.split("\\."))
				value = property(value, name);
			return value;
		}

		/** The value of the source's getName() or isName(), or null. */
		private static Object property(Object source, String name) {
			if (source == null)
				return null;
			for (String prefix : new String[] { "get", "is" }) {
				try {
					return source.getClass().getMethod(prefix + name).invoke(source);
				} catch (NoSuchMethodException e) {
					// try the next prefix
				} catch (Exception e) {
					return null;
				}
			}
			return null;
		}

		/** A duration reads as m:ss, or h:mm:ss from an hour on. */
		private static String text(Object value) {
			if (value instanceof Duration) {
				long seconds = ((Duration) value).getStandardSeconds();
				return seconds >= 3600
						? String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
						: String.format("%d:%02d", seconds / 60, seconds % 60);
			}
			return value == null ? "" : value.toString();
		}
	}
}

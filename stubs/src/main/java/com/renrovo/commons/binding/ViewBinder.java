// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.commons.binding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrovo.commons.binding.interfaces.IViewBinder;
import com.renrovo.commons.interactive.IViewResolver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Inflates layouts, letting the registered resolvers create the views they know, and ties the
 * root view to its view model through the view tag. IViewBinder binds to it.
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
		view.setTag(viewModel);
		return view;
	}

	@Override
	public void clearBindingForViewAndChildren(View view) {
		if (view == null)
			return;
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
}

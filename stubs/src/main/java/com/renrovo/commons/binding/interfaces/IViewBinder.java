// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.commons.binding.interfaces;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.renrovo.commons.interactive.IViewResolver;

public interface IViewBinder {
	/** Inflates the layout for the view model (not attached to the parent). */
	View inflate(Context context, Object viewModel, int layoutResId, ViewGroup parent);
	void clearBindingForViewAndChildren(View view);
	void registerViewResolver(IViewResolver resolver);
}

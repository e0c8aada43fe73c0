/*
 * Builds the timeline overlay's view. createView inflates layoutId bound to the AggregateViewModel
 * through the view binder. It then searches the inflated tree for the first ScrollableSeekbar and
 * the first TapBar and sets each one's thumb drawable. destroyView clears the bindings on the view
 * tree. getConfig hands the config back to callers.
 */
package com.renrovo.timeline.overlay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.renrovo.commons.binding.interfaces.IViewBinder;
import com.renrovo.commons.common.ILogger;
import com.renrovo.commons.common.NullLogger;
import com.renrovo.commons.ui.ScrollableSeekbar;
import com.renrovo.commons.ui.TapBar;
import com.renrovo.core.OverlayConfigBase;
import com.renrovo.core.interfaces.IOverlay;
import com.renrovo.timeline.viewmodels.AggregateViewModel;

public class OverlayTimeline implements IOverlay 
{
	/**
	 * Starts as NullLogger so logging calls work before setLogger is called.
	 */
	private ILogger logger= NullLogger.instance;
	private IViewBinder viewBinder;
	private int layoutId;
	private Context context;
	private OverlayTimelineConfig config;
	private AggregateViewModel viewModel;
	private int seekDrawable;
	private int seekTapDrawable;
	
	public OverlayTimeline(
		OverlayTimelineConfig config, 
		Context context, 
		AggregateViewModel viewModel, 
		IViewBinder viewBinder, 
		int layoutId,
		int seekDrawable,
		int seekTapDrawable)
	{
		this.viewBinder = viewBinder;
		this.layoutId = layoutId;
		this.context = context;
		this.config = config;
		this.viewModel = viewModel;
		this.seekDrawable = seekDrawable;
		this.seekTapDrawable = seekTapDrawable;
	}

	@Override public void setLogger(ILogger logger) {
		// A null argument is ignored and the current logger is kept.
		if (logger != null) { this.logger = logger.getLogger(this); }
	}
	
	public void init() {
	}
			
	public View createView() {
		View view = viewBinder.inflate(this.context, viewModel, this.layoutId, null);

		// Either lookup may return null when the layout lacks that widget, so the thumbs are set
		// only when found.
		ScrollableSeekbar scrollableSeekBar = findScrollableSeekbar(view);
		TapBar tapBar= findTapBar(view);
		
		if (scrollableSeekBar!=null){
			scrollableSeekBar.setThumb("Main", seekDrawable, true);
		}
		if (tapBar!=null){
			tapBar.setThumb("Tap", this.seekTapDrawable, false);
		}
		return view;
	}
	
	/**
	 * Depth-first pre-order search that returns the view itself if it matches. Otherwise it
	 * recurses into each child in order and stops at the first non-null result, returning null if
	 * there is none. Example: root [TextView, FrameLayout[ScrollableSeekbar]] makes the TextView
	 * call return null, and the FrameLayout call returns the seekbar.
	 */
	private ScrollableSeekbar findScrollableSeekbar(View view) {
		
		ScrollableSeekbar scrollableSeekBar = null;
		if (view instanceof ScrollableSeekbar) {
			scrollableSeekBar = (ScrollableSeekbar)view;
		} else if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			for (int num = 0; num < viewGroup.getChildCount(); num++) {
				if ((scrollableSeekBar = findScrollableSeekbar(viewGroup.getChildAt(num))) != null) 
					break;
			}
		}
		return scrollableSeekBar;
	}
	
	/**
	 * Same search as findScrollableSeekbar but for TapBar, walking the tree separately.
	 */
	private TapBar findTapBar(View view) {
		
		TapBar tapBar= null;
		if (view instanceof TapBar) {
			tapBar = (TapBar)view;
		} else if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			for (int num = 0; num < viewGroup.getChildCount(); num++) {
				if ((tapBar = findTapBar(viewGroup.getChildAt(num))) != null) 
					break;
			}
		}
		return tapBar;
	}
	
	
	@Override public void destroyView(View view) {
		// Removes bindings on this view and its children, undoing what inflate attached in
		// createView.
		viewBinder.clearBindingForViewAndChildren(view);
	}
	
	public OverlayConfigBase getConfig() {
		return this.config;
	}
	
	@Override public void dispose() { }

}

// Stands in for the missing class of the bundled video SDK (com.renrovo.core): the cue shown over
// the video while it is not ready (the visual cue layout of ModuleDivaConfig, added on top of the
// player's root view on first use). IVisualCueService binds to it.
package com.renrovo.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrovo.commons.ioc.IInjector;
import com.renrovo.core.interfaces.IVisualCueService;
import com.renrovo.playback.bootstrap.ModuleDivaConfig;

public class VisualCueService implements IVisualCueService {
	@IInjector.Inject private Context context;
	@IInjector.Inject private ViewGroup root;
	@IInjector.Inject private ModuleDivaConfig config;

	private View cue;

	@Override
	public void showCue() {
		if (cue == null) {
			cue = LayoutInflater.from(context).inflate(config.visualCueLayoutId, root, false);
			root.addView(cue);
		}
		cue.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideCue() {
		if (cue != null) cue.setVisibility(View.GONE);
	}
}

// Stand-in for a missing class of the bundled video SDK (com.renrovo.diva.presentation): picks the
// modules of the video plug-in (the player library) and of the media tracking plug-in. This build
// has one player plug-in and no media tracking plug-in.
package com.renrovo.diva.presentation;

import com.renrovo.core.interfaces.IModule;

import renrovo.playback.exoplayer.ModuleExoplayer;

public class VideoPluginSelector {

	public static Class<? extends IModule> getVideoPluginModule() {
		return ModuleExoplayer.class;
	}

	public static Class<? extends IModule> getMediaTrackingPluginModule() {
		return NoMediaTrackingModule.class;
	}

	/** The module registered when no media tracking plug-in is present. */
	public static class NoMediaTrackingModule implements IModule {
		@Override public void preInit() {}
		@Override public void init() {}
		@Override public void initUI() {}
		@Override public void dispose() {}
	}
}

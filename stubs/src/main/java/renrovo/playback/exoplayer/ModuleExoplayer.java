// Stand-in for a missing class of the bundled video SDK (renrovo.playback.exoplayer): the video
// plug-in module; it makes ExoplayerPlayerFactory the player factory.
package renrovo.playback.exoplayer;

import com.renrovo.commons.ioc.IInjector;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.playback.interfaces.IMediaPlayerFactory;

public class ModuleExoplayer implements IModule {

	@IInjector.Provides
	public static void PROVIDES(IInjector injector) {
		injector.bind(IMediaPlayerFactory.class).to(ExoplayerPlayerFactory.class).asSingleton();
	}

	@Override public void preInit() {}
	@Override public void init() {}
	@Override public void initUI() {}
	@Override public void dispose() {}
}

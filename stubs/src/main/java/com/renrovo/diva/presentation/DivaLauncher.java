// Stand-in for a missing class of the bundled video SDK (com.renrovo.diva.presentation): the
// launcher activity D3DivaStarter opens. It registers ModuleDivaLauncher, lets DivaBaseLauncher
// download the configuration, then starts the player activity Diva with the configuration and the
// launcher's extras and the launcher's path composer entries (device, density, versions...), and
// closes when Diva returns.
package com.renrovo.diva.presentation;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.renrovo.commons.ioc.IInjector;
import com.renrovo.core.DivaBaseLauncher;
import com.renrovo.core.ExtraKeys;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.path.IPathComposer;
import com.renrovo.playback.bootstrap.ModuleDivaLauncher;
import com.renrovo.playback.bootstrap.ModuleDivaLauncherConfig;

import java.util.Map;

public class DivaLauncher extends DivaBaseLauncher {
	private boolean tablet;
	private boolean fullMode;
	private IInjector injector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Bundle extras = getIntent().getExtras();
		if (extras != null)
			message = extras.getString(ExtraKeys.EXTRA_ERROR_MESSAGE);
		tablet = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
		fullMode = tablet;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onRegisterComponents(IInjector injector) {
		this.injector = injector;
		Bundle extras = getIntent().getExtras();
		injector.bind(ModuleDivaLauncherConfig.class)
				.to(new ModuleDivaLauncherConfig(extras != null ? extras : new Bundle(), tablet, fullMode)).asSingleton();
		injector.bind(IModule.class).to(ModuleDivaLauncher.class).asSingleton();
	}

	@Override
	protected void onDivaStart() {
		Intent intent = new Intent(this, Diva.class);
		Map<String, String> entries = injector.getInstance(IPathComposer.class).getEntries();
		for (Map.Entry<String, String> entry : entries.entrySet())
			intent.putExtra(entry.getKey(), entry.getValue());
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			intent.putExtras(extras);
			intent.putExtra(ExtraKeys.EXTRA_VIDEOID, extras.getString(ExtraKeys.EXTRA_VIDEO_ID));
		}
		intent.putExtra(ExtraKeys.EXTRA_CONFIGURATION, configuration);
		intent.putExtra(ExtraKeys.EXTRA_MODE_FROM_LAUNCHER, true);
		intent.putExtra(ExtraKeys.EXTRA_MODE_TABLET, tablet);
		intent.putExtra(ExtraKeys.EXTRA_FULL_MODE, fullMode);
		startActivityForResult(intent, REQUEST_CODE_START_LAUNCHER);
	}
}

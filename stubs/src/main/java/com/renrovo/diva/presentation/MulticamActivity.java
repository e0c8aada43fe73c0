// Stand-in for a missing class of the bundled video SDK (com.renrovo.diva.presentation): the
// multicam screen Diva opens from a timeline or play-by-play entry. It sets up the settings from
// the configuration and the words passed by Diva; MulticamBaseActivity runs the modules.
package com.renrovo.diva.presentation;

import android.os.Bundle;

import com.renrovo.commons.ioc.IInjector;
import com.renrovo.core.ExtraKeys;
import com.renrovo.playback.bootstrap.Configuration;
import com.renrovo.core.MulticamBaseActivity;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.SettingsProvider;

public class MulticamActivity extends MulticamBaseActivity {

	@Override
	protected void onRegisterComponents(IInjector injector) {
		Bundle extras = getIntent().getExtras();
		Configuration configuration = null;
		if (extras != null) {
			configuration = (Configuration) extras.getSerializable(ExtraKeys.EXTRA_CONFIGURATION);
			vocabularyStringXml = extras.getString(ExtraKeys.EXTRA_TRANSLATIONS);
		}
		injector.bind(ISettingsProvider.class).to(new SettingsProvider(this)).asSingleton();
		registerSettings(configuration != null ? configuration : new Configuration());
	}
}

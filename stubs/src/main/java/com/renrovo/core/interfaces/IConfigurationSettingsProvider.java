// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.core.interfaces;

import com.renrovo.commons.reactive.IObservable;
import com.renrovo.playback.bootstrap.Configuration;

/** Gives the player configuration once it is loaded (or one of the error configurations). */
public interface IConfigurationSettingsProvider extends IObservable<Configuration> {
}

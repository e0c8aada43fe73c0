// Stand-in for a missing type of the bundled video SDK (com.renrovo.multicam.interfaces).
package com.renrovo.multicam.interfaces;

import com.renrovo.multicam.AggregateMulticamViewModel;

public interface IModuleMulticamViewModelLocator {
	AggregateMulticamViewModel getViewModel();
}

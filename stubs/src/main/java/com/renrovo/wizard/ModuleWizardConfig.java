// Stand-in for a missing class of the bundled video SDK (com.renrovo.wizard).
package com.renrovo.wizard;

import com.renrovo.commons.reactive.ISubject;

public class ModuleWizardConfig {
	public final int layoutResId;
	public final String overlayLocation;
	public final String overlayAnimation;
	public final ISubject<Boolean> subjectBack;

	public ModuleWizardConfig(int layoutResId, String overlayLocation, String overlayAnimation, ISubject<Boolean> subjectBack) {
		this.layoutResId = layoutResId;
		this.overlayLocation = overlayLocation;
		this.overlayAnimation = overlayAnimation;
		this.subjectBack = subjectBack;
	}
}

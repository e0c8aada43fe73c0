// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.core.interfaces;

import com.renrovo.core.ViewAnimatorUtils;

/** The in and out animations of the overlays, by animation name and location. */
public interface IViewAnimationRegistry {
	void registerDefaultAnimation(ViewAnimatorUtils.Animations in, ViewAnimatorUtils.Animations out);
	void registerAnimation(String animation, String location, ViewAnimatorUtils.Animations in, ViewAnimatorUtils.Animations out);
	void registerAnimationForLocation(String location, ViewAnimatorUtils.Animations in, ViewAnimatorUtils.Animations out);
}

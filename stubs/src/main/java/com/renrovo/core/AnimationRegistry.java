// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.core;

import com.renrovo.core.interfaces.IViewAnimationRegistry;

import java.util.HashMap;
import java.util.Map;

/**
 * In/out animation pairs by "animation|location", by location alone, and a default.
 */
public class AnimationRegistry implements IViewAnimationRegistry {
	private final Map<String, ViewAnimatorUtils.Animations[]> mPairs = new HashMap<String, ViewAnimatorUtils.Animations[]>();
	private ViewAnimatorUtils.Animations[] mDefault;

	public AnimationRegistry() {
	}

	@Override
	public void registerDefaultAnimation(ViewAnimatorUtils.Animations in, ViewAnimatorUtils.Animations out) {
		mDefault = new ViewAnimatorUtils.Animations[] { in, out };
	}

	@Override
	public void registerAnimation(String animation, String location, ViewAnimatorUtils.Animations in, ViewAnimatorUtils.Animations out) {
		mPairs.put(animation + "|" + location, new ViewAnimatorUtils.Animations[] { in, out });
	}

	@Override
	public void registerAnimationForLocation(String location, ViewAnimatorUtils.Animations in, ViewAnimatorUtils.Animations out) {
		mPairs.put("|" + location, new ViewAnimatorUtils.Animations[] { in, out });
	}
}

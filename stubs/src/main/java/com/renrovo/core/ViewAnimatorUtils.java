// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.core;

public class ViewAnimatorUtils {
	/** The in and out animations of the overlays. */
	public enum Animations {
		fadeIn, fadeOut, scrollLeftIn, scrollLeftOut, scrollRightIn, scrollRightOut,
		scrollTopIn, scrollTopOut, scrollBottomIn, scrollBottomOut
	}
}

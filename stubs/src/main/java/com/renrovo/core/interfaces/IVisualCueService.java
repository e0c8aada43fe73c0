// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.core.interfaces;

public interface IVisualCueService {
	void showCue();
	void hideCue();
}

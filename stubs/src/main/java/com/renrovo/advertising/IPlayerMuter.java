// Stand-in for a missing type of the bundled video SDK (com.renrovo.advertising).
package com.renrovo.advertising;

public interface IPlayerMuter {
	void setDivaVisibleAndAudible(boolean visibleAndAudible);
}

// Stand-in for a missing class of the bundled video SDK (com.renrovo.timeline.viewmodels): the
// team names shown beside the timeline.
package com.renrovo.timeline.viewmodels;

import com.renrovo.commons.interactive.ViewModel;

public class TeamViewModel extends ViewModel {
	private final String homeTeam;
	private final String awayTeam;

	public TeamViewModel(String homeTeam, String awayTeam) {
		this.homeTeam = homeTeam;
		this.awayTeam = awayTeam;
	}

	public String getHomeTeam() { return homeTeam; }
	public String getAwayTeam() { return awayTeam; }
}

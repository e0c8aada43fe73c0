// Stands in for the missing Commentary class of the bundled match-centre SDK
// (com.si.matchcentersdk); written from its callers (DataSingleton, MatchCenterSDK, the app's
// LiveCardDataMapper), with only the members they use.
package com.si.matchcentersdk;

/**
 * One commentary entry of the feed's Commentary array, or the short entry of an inning. Sorting
 * puts the newest ball first: later over and ball first, then the higher id.
 */
public class Commentary implements Comparable<Commentary> {

	private String Over;
	private String Bowler;
	private String Batsman;
	private String Runs;
	private String Commentary;
	private String Id;
	private String Detail;
	private boolean isBall;
	private boolean isShortCommentary;
	private Embed embed;

	public static class Embed {
		private String Type;
		private String Id;
		private String Code;

		public String getType() {
			return Type;
		}

		public void setType(String type) {
			Type = type;
		}

		public String getId() {
			return Id;
		}

		public void setId(String id) {
			Id = id;
		}

		public String getCode() {
			return Code;
		}

		public void setCode(String code) {
			Code = code;
		}
	}

	@Override
	public int compareTo(Commentary another) {
		// Over "14.3" gives over 14, ball 3; newest first means the larger values sort first.
		int result = compareLong(toLong(another.Over, 0), toLong(Over, 0));
		if (result == 0) {
			result = compareLong(toLong(another.Over, 1), toLong(Over, 1));
		}
		if (result == 0) {
			result = compareLong(toLong(another.Id, 0), toLong(Id, 0));
		}
		return result;
	}

	private static int compareLong(long a, long b) {
		return a < b ? -1 : (a == b ? 0 : 1);
	}

	/** The number before (part 0) or after (part 1) the "." of a value such as "14.3"; -1 if none. */
	private static long toLong(String value, int part) {
		if (value == null) {
			return -1;
		}
		String[] parts = value.trim().split("\\.");
		if (part >= parts.length) {
			return -1;
		}
		try {
			return Long.parseLong(parts[part]);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	public String getOver() {
		return Over;
	}

	public void setOver(String over) {
		Over = over;
	}

	public String getBowler() {
		return Bowler;
	}

	public void setBowler(String bowler) {
		Bowler = bowler;
	}

	public String getBatsman() {
		return Batsman;
	}

	public void setBatsman(String batsman) {
		Batsman = batsman;
	}

	public String getRuns() {
		return Runs;
	}

	public void setRuns(String runs) {
		Runs = runs;
	}

	public String getCommentary() {
		return Commentary;
	}

	public void setCommentary(String commentary) {
		Commentary = commentary;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getDetail() {
		return Detail;
	}

	public void setDetail(String detail) {
		Detail = detail;
	}

	public boolean isBall() {
		return isBall;
	}

	public void setBall(boolean isBall) {
		this.isBall = isBall;
	}

	public boolean isShortCommentary() {
		return isShortCommentary;
	}

	public void setShortCommentary(boolean isShortCommentary) {
		this.isShortCommentary = isShortCommentary;
	}

	public Embed getEmbed() {
		return embed;
	}

	public void setEmbed(Embed embed) {
		this.embed = embed;
	}
}

/*
 * Holds a standings table. It has a build date, an array of team rows, and a Titles object with
 * the same fields as a row.
 */
package com.lorvolia.starsports.model;

public class StandingsObject {
	public Standings Standings;

	public static class Standings
	{
		public String BuildDate;
		public Data[] Data;
		public Titles Titles;
	}

	/**
	 * One table row. Position, games played, wins, losses, goal difference and points are all
	 * strings, so ordering by Pts or Pos needs parsing.
	 */
	public static class Data {

		public String Pos;
		public String Team;
		public String P;
		public String W;
		public String L;
		public String D;
		public String GD;
		public String Pts;

	}

	public static class Titles
	{
		public String Pos;
		public String Team;
		public String P;
		public String W;
		public String L;
		public String D;
		public String GD;
		public String Pts;
	}
}

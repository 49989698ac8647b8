/*
 * Public-field holder for one leaderboard entry, with no methods or checks.
 */
package com.zenlenix.sig.engine.dto;

public class UserLeaderBoardDetails {
	public int id;
	public String name;
	public int score;
	public String mapURL;
	public double averageRating;
	public String description;
	public int comments;
}

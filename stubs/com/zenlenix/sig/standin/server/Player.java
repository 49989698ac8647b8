/*
 * Part of the stand-in for the game server (see GameServerStandIn): one player as the stand-in
 * keeps it in memory. The profile is the client's own UserInfo, the placed objects its
 * SIGGameObjectBO, the nursery its EggSlot and the inventory its SyncableUserInventoryObject.
 */
package com.zenlenix.sig.standin.server;

import com.zenlenix.sig.engine.dto.SIGGameObjectBO;
import com.zenlenix.sig.engine.dto.SyncableUserInventoryObject;
import com.zenlenix.sig.engine.dto.UserInfo;
import com.zenlenix.sig.engine.extras.EggSlot;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

class Player {

	/** A rating one player gave another's zoo. */
	static class Rating {
		int stars;
		String comment;
		long time = System.currentTimeMillis();
	}

	final UserInfo info = new UserInfo();
	final long registeredAt = System.currentTimeMillis();
	/** When the object and egg timers were last brought up to date. */
	long timersAt = registeredAt;
	/** The newest message id this player had been told of at the last login. */
	int lastNoticedMailId;

	/** Placed objects by gameObjID. */
	final Map<Integer, SIGGameObjectBO> objects = new LinkedHashMap<Integer, SIGGameObjectBO>();
	/** Stock by product id; the count is what was made minus what was sold. */
	final Map<Integer, SyncableUserInventoryObject> inventory = new LinkedHashMap<Integer, SyncableUserInventoryObject>();
	/** Nursery slots by slot id. */
	final Map<Integer, EggSlot> eggSlots = new LinkedHashMap<Integer, EggSlot>();

	/** Accepted neighbours and the players whose neighbour requests wait for this one. */
	final Set<Integer> neighbours = new LinkedHashSet<Integer>();
	final Set<Integer> requestsFrom = new LinkedHashSet<Integer>();
	/** Ratings received, by the rater's id. */
	final Map<Integer, Rating> ratings = new LinkedHashMap<Integer, Rating>();

	/** When the boosters bought as offers run out. */
	long attackBoostUntil, defenseBoostUntil;
	int bountyKills;
	/** The player named as referrer, 0 while none was entered. */
	int referredBy;

	int id() {
		return info.getId();
	}

	String name() {
		return info.getName();
	}

	/** Brings the object and egg countdowns forward by the time passed since the last call. */
	void runTimers(long now) {
		int elapsed = (int) ((now - timersAt) / 1000);
		timersAt = now;
		for (SIGGameObjectBO object : objects.values()) {
			object.remainingTime = Math.max(0, object.remainingTime - elapsed);
		}
		for (EggSlot slot : eggSlots.values()) {
			if (slot.isActive()) {
				slot.setRemainingTime(Math.max(0, slot.getRemainingTime() - elapsed));
			}
		}
	}

	double averageRating() {
		if (ratings.isEmpty()) {
			return 0;
		}
		double sum = 0;
		for (Rating rating : ratings.values()) {
			sum += rating.stars;
		}
		return Math.round(sum / ratings.size() * 10) / 10.0;
	}
}

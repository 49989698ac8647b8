/*
 * Part of the stand-in for the game server (see GameServerStandIn): the players and everything
 * they share, kept in memory, and one method per page the client sends. Every answer is worked
 * out from the request and what was stored before; the only rules are those the client's jobs
 * need (levels from experience, prices taken off balances, a fight's winner).
 */
package com.zenlenix.sig.standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.dto.FighResultDTO;
import com.zenlenix.sig.engine.dto.FightlistItem;
import com.zenlenix.sig.engine.dto.GodFatherInfoItem;
import com.zenlenix.sig.engine.dto.HackingSoftwareBO;
import com.zenlenix.sig.engine.dto.HitlistFightResultDTO;
import com.zenlenix.sig.engine.dto.HitlistItem;
import com.zenlenix.sig.engine.dto.InAppData;
import com.zenlenix.sig.engine.dto.NewsFeedElement;
import com.zenlenix.sig.engine.dto.ResponseData;
import com.zenlenix.sig.engine.dto.SIGGameObjectBO;
import com.zenlenix.sig.engine.dto.SIGLeaderboardDTO;
import com.zenlenix.sig.engine.dto.SIGMessagesDTO;
import com.zenlenix.sig.engine.dto.SIGNeighbourData;
import com.zenlenix.sig.engine.dto.SIGShoutOutDTO;
import com.zenlenix.sig.engine.dto.SyncableUserInventoryObject;
import com.zenlenix.sig.engine.dto.UserInfo;
import com.zenlenix.sig.engine.dto.UserLeaderBoardDetails;
import com.zenlenix.sig.engine.extras.EggSlot;
import com.zenlenix.sig.engine.extras.ZLLeaderboardMainDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class GameWorld {

	// New-player values: enough for the catalogue's first animals (a zebra costs 100 cash, a panda
	// 10 coins), the first nursery slot (50 coins) and being featured (10 coins). The map is 64 by
	// 64 tiles, the size Zoo Life always draws; the engine's own game draws the size it is given.
	static final int START_CASH = 5000;
	static final int START_COINS = 100;
	static final int START_ENERGY = 20;
	static final int START_MAP_TILES = 64;
	static final int START_BANK_LIMIT = 10000;
	static final float BANK_TAX_PERCENT = 10;
	static final int ENERGY_SECONDS = 300;
	/** The lowest client version that may log in (the client sends "8"). */
	static final int MIN_CLIENT_VERSION = 8;
	/** The player every new player finds as a neighbour, rival and leaderboard entry in training. */
	static final int TRAINER_ID = 1;
	static final long NEW_PLAYER_MILLIS = 7L * 24 * 3600 * 1000;
	static final int LIST_LIMIT = 20;
	/** The catalogue's kind of promotional inventory items (Maal.kism 4). */
	static final int PROMOTIONAL_KIND = 4;

	/** Offers as GodFatherInfoItem fields: offerId, type, price in coins, cashValue, itemId, description. */
	private static final Object[][] OFFERS = {
			{ 2, 1, 10, 5000, 0, "5000 cash" },
			{ 3, 1, 15, 1, 0, "One more neighbour" },
			{ 4, 1, 5, 0, 0, "Refill energy" },
			{ 11, 1, 20, 5, 0, "+5 maximum energy" },
			{ 12, 1, 20, 10000, 0, "+10000 bank limit" },
			{ 17, 1, 10, 1000, 0, "1000 coins" },
			{ 18, 1, 20, 2500, 0, "2500 coins" },
			{ 19, 1, 40, 6000, 0, "6000 coins" },
			{ 13, 3, 10, 10, 0, "Attack boost, 2 hours" },
			{ 14, 3, 15, 10, 0, "Attack boost, 4 hours" },
			{ 15, 3, 10, 10, 0, "Defense boost, 2 hours" },
			{ 16, 3, 18, 10, 0, "Defense boost, 4 hours" },
			{ 21, 2, 20, 0, 131, "Golden Badge" },
			{ 22, 2, 15, 0, 132, "Lucky Charm" } };
	/** In-app products as InAppData fields: id, coins, amount in US dollars. */
	private static final Object[][] PRODUCTS = { { 1, 100, 0.99 }, { 2, 250, 1.99 }, { 3, 600, 3.99 } };

	/** A personal message (type 0) or a news item (type 1) for one player. */
	private static class Mail {
		int id, to, from, type, newsType;
		String text;
		long time = System.currentTimeMillis();
	}

	/** One line of the public news stream; rating is set for ratings. */
	private static class Event {
		int from, to, rating;
		String action, text;
		long time = System.currentTimeMillis();
	}

	private static class Shout {
		int userId;
		String text;
		long time = System.currentTimeMillis();
	}

	private final Gson gson = new Gson();
	private final Map<Integer, Player> players = new LinkedHashMap<Integer, Player>();
	private final Map<String, Player> byDevice = new HashMap<String, Player>();
	private int nextPlayerId = TRAINER_ID;
	private final List<Mail> mails = new ArrayList<Mail>();
	private int nextMailId = 1;
	private final List<Event> stream = new ArrayList<Event>();
	private final List<Shout> shouts = new ArrayList<Shout>();
	/** Featured players, oldest first; the client shows three. */
	private final List<Integer> featured = new ArrayList<Integer>();
	/** Bounty on each hit-listed player. */
	private final Map<Integer, Integer> bounties = new LinkedHashMap<Integer, Integer>();

	/**
	 * The trainer's zoo, as catalogue id, tile row and tile column: a zebra, a tree and a fountain,
	 * on tiles where Zoo Life lets a player build (off its paths, rows and columns 29 to 34).
	 */
	private static final int[][] TRAINER_ZOO = { { 1, 27, 37 }, { 30, 27, 41 }, { 32, 24, 37 } };

	GameWorld() {
		Player trainer = newPlayer("Trainer", null, null, 1, null);
		for (int[] placed : TRAINER_ZOO) {
			SIGGameObjectBO object = new SIGGameObjectBO();
			object.gameObjID = trainer.objects.size() + 1;
			object.metaInfoID = placed[0];
			object.placedTileRow = placed[1];
			object.placedTileColumn = placed[2];
			trainer.objects.put(object.gameObjID, object);
		}
	}

	/** The status, code, message and payload of one answer, turned into a SIGServerResponse. */
	static class Answer {
		final boolean status;
		final int code;
		final String message;
		final ResponseData data;

		Answer(boolean status, int code, String message, ResponseData data) {
			this.status = status;
			this.code = code;
			this.message = message;
			this.data = data;
		}
	}

	/** A request's form; keys are matched without regard to case. */
	static class Form {
		final Map<String, String> values = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

		String text(String key) {
			String value = values.get(key);
			return value == null ? "" : value.trim();
		}

		int number(String key) {
			try {
				return (int) Double.parseDouble(text(key));
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}

	synchronized Answer answer(Form form) {
		long now = System.currentTimeMillis();
		for (Player player : players.values()) {
			catchUp(player, now);
		}
		String page = form.text("pagename");
		Player me = byDevice.get(form.text("imei_Number"));
		switch (page) {
		case SIGConstants.LOGIN_PAGE:
			return login(form, me);
		case SIGConstants.REGISTER_PAGE:
			return register(form, me);
		case SIGConstants.IN_APP_OFFERS_PAGE:
			return inAppOffers();
		case "cl_viewFriendCity.aspx":
			return friendZoo(form);
		case SIGConstants.LEADER_BOARD_DETAILS_PAGE:
			return leaderboardDetails(form);
		case SIGConstants.ShoutOutRecieve_PAGE_NAME:
			return ok(1, "Shout-outs", shoutOutData());
		default:
			break;
		}
		// The other pages act for the player of this device.
		if (me == null) {
			return fail(page.equals(SIGConstants.SYNC_PAGE) ? 12 : 0, "No game is registered for this device.");
		}
		switch (page) {
		case SIGConstants.SYNC_PAGE:
			return sync(form, me);
		case SIGConstants.PROMOTE_REFERRAL_PAGE:
			return referral(form, me);
		case SIGConstants.GET_FRIENDS_PAGE:
			return friends(form, me);
		case SIGConstants.ADD_FRIEND_PAGE:
			return addFriend(form, me);
		case SIGConstants.ACCEPT_FRIEND_PAGE:
			return acceptFriend(form, me);
		case SIGConstants.REJECT_FRIEND_PAGE:
			return rejectFriend(form, me);
		case SIGConstants.GET_MESSAGES_PAGE:
			return mails(me, 0, form.number("lastMessageId"), 72);
		case SIGConstants.GET_NEWS_PAGE:
			return mails(me, 1, form.number("lastNewsId"), 74);
		case SIGConstants.SEND_MESSAGE_PAGE:
			return sendMessage(form, me);
		case SIGConstants.NEWS_STREAM_PAGE:
			return newsStream();
		case SIGConstants.GET_FEATURED_PAGE:
			return getFeatured(me);
		case SIGConstants.LEADERBOARD_PAGE_NAME:
			return leaderboard(form.number("LeaderType"));
		case SIGConstants.ZOOLIFE_LEADERBOARD_PAGE_NAME:
			return zooLeaderboards(now);
		case SIGConstants.RATING_PAGE:
			return rate(form, me);
		case SIGConstants.GODFATHER_PAGE_NAME:
			return offers();
		case SIGConstants.AVAIL_GODFATHER_PAGE_NAME:
			return availOffer(form.number("offerid"), me, now);
		case SIGConstants.AVAIL_PROMOTIONAL_PAGE_NAME:
			return availPromotion(form.number("itemid"), me);
		case SIGConstants.BANK_DEPOSITE:
			return deposit(form.number("amountToDeposit"), me);
		case SIGConstants.BANK_WITHDRAW:
			return withdraw(form.number("AmountToWithdrawl"), me);
		case SIGConstants.FIGHTLIST_PAGE:
			return fightList(form, me);
		case SIGConstants.FIGHT_PAGE:
			return fight(form, me);
		case SIGConstants.HITLIST_PAGE:
			return hitList(me);
		case SIGConstants.Add_TO_HITLIST_PAGE:
			return addToHitList(form, me);
		case SIGConstants.FIGHT_HITLIST_PAGE:
			return fightHitList(form, me);
		case SIGConstants.ShoutOutSending_PAGE_NAME:
			return shout(form, me);
		case SIGConstants.BUY_SLOT:
			return buySlot(form.number("slotid"), me);
		default:
			return fail(0, "Unknown page " + page);
		}
	}

	// ===========================================================
	// Accounts and the player's own game
	// ===========================================================

	private Answer login(Form form, Player me) {
		if (form.values.containsKey("version") && form.number("version") < MIN_CLIENT_VERSION) {
			return fail(10, "This version of the game is too old. Please update it.");
		}
		if (me == null) {
			return fail(5, "No game is registered for this device.");
		}
		int unread = 0;
		for (Mail mail : mails) {
			if (mail.to == me.id() && mail.id > me.lastNoticedMailId) {
				unread++;
			}
		}
		me.lastNoticedMailId = nextMailId - 1;
		if (unread > 0) {
			return ok(9, "You have " + unread + " new messages and news.", gameData(me));
		}
		return ok(4, "Welcome back, " + me.name() + ".", gameData(me));
	}

	private Answer register(Form form, Player me) {
		String device = form.text("imei_Number");
		String name = form.text("name");
		if (me != null || device.isEmpty()) {
			return fail(0, "A game is already registered on this device.");
		}
		if (name.isEmpty()) {
			return fail(0, "Please enter a name.");
		}
		if (byName(name) != null) {
			return fail(0, "The name " + name + " is taken, please choose another.");
		}
		Player player = newPlayer(name, form.text("email"), form.text("password"), form.number("profileId"), device);
		return ok(1, "Welcome, " + name + "!", userData(player.info));
	}

	private Player newPlayer(String name, String email, String password, int profileId, String device) {
		Player player = new Player();
		UserInfo info = player.info;
		info.setId(nextPlayerId++);
		info.setName(name);
		info.setEmailId(email);
		info.setPassword(password);
		info.setProfileId(profileId);
		info.setImei(device);
		info.setCash(START_CASH);
		info.setCoins(START_COINS);
		info.setLevel(1);
		info.setMinXP(0);
		info.setMaxXP(maxXpOf(1));
		info.setEnergy(START_ENERGY);
		info.setMaxEnergy(START_ENERGY);
		info.setEnergyRemainingTime(ENERGY_SECONDS);
		info.setMapRows(START_MAP_TILES);
		info.setMapColumns(START_MAP_TILES);
		info.setMaxDepositLimit(START_BANK_LIMIT);
		info.setBankTaxPercent(BANK_TAX_PERCENT);
		info.setSendCollectionNotification(true);
		info.setNextGOID(1);
		players.put(info.getId(), player);
		if (device != null) {
			byDevice.put(device, player);
		}
		// Every new player starts with the trainer as a neighbour, whom the training visits.
		Player trainer = players.get(TRAINER_ID);
		if (trainer != player) {
			befriend(player, trainer);
		}
		return player;
	}

	/** A player who played before on the device (see GameServerStandIn.addPlayer). */
	synchronized void addPlayer(String device, String name, int xp, int stars) {
		UserInfo info = newPlayer(name, null, null, 1, device).info;
		addXp(info, xp);
		info.setCoins(stars);
	}

	/** Experience at which a level ends: 100 for level 1, 300 for level 2, 600 for level 3... */
	private static int maxXpOf(int level) {
		return 50 * level * (level + 1);
	}

	private static void addXp(UserInfo info, int xp) {
		info.setXp(Math.max(0, info.getXp() + xp));
		while (info.getXp() >= info.getMaxXP()) {
			info.setLevel(info.getLevel() + 1);
			info.setMinXP(info.getMaxXP());
			info.setMaxXP(maxXpOf(info.getLevel()));
		}
	}

	private static void addEnergy(UserInfo info, int energy) {
		info.setEnergy(Math.max(0, Math.min(info.getMaxEnergy(), info.getEnergy() + energy)));
	}

	/** Runs the player's timers and booster countdowns up to now. */
	private void catchUp(Player player, long now) {
		player.runTimers(now);
		UserInfo info = player.info;
		info.setAttackBoosterRemainingTime(Math.max(0, (player.attackBoostUntil - now) / 1000));
		info.setDefenseBoosterRemainingTime(Math.max(0, (player.defenseBoostUntil - now) / 1000));
	}

	/** The player's whole game, as login and sync answer it. */
	private ResponseData gameData(Player player) {
		ResponseData data = new ResponseData();
		data.setUserData(player.info);
		data.setInfoObjects(new ArrayList<SIGGameObjectBO>(player.objects.values()));
		data.setInventory(new ArrayList<SyncableUserInventoryObject>(player.inventory.values()));
		data.setUserEggSlots(new ArrayList<EggSlot>(player.eggSlots.values()));
		data.setHackSoftwareList(new ArrayList<HackingSoftwareBO>());
		return data;
	}

	/**
	 * Applies the client's SycnableUserGamePerformance: balance deltas, map growth, placed, moved,
	 * collected and sold objects, factory orders, inventory and nursery slots.
	 */
	private Answer sync(Form form, Player me) {
		JsonObject sync;
		try {
			sync = JsonParser.parseString(form.text("JsonObject")).getAsJsonObject();
		} catch (RuntimeException e) {
			return fail(103, "Game data invalid.");
		}
		UserInfo info = me.info;
		info.setCash(info.getCash() + number(sync, "cashDelta"));
		info.setCoins(info.getCoins() + number(sync, "coinsDelta"));
		addEnergy(info, number(sync, "energyDelta"));
		addXp(info, number(sync, "experienceDelta"));
		info.setMapRows(info.getMapRows() + number(sync, "deltaRows"));
		info.setMapColumns(info.getMapColumns() + number(sync, "deltaColumns"));
		if (number(sync, "profileId") != 0) {
			info.setProfileId(number(sync, "profileId"));
		}
		// 1 and 0 are the player's choice; 2, the client's default, leaves it as it was.
		int notifications = sync.has("collectionNotificationStatus") ? number(sync, "collectionNotificationStatus") : 2;
		if (notifications == 0 || notifications == 1) {
			info.setSendCollectionNotification(notifications == 1);
		}
		for (Map.Entry<String, JsonElement> entry : entries(sync, "GOSyncInfoList")) {
			syncObject(me, Integer.parseInt(entry.getKey()), entry.getValue().getAsJsonObject());
		}
		for (Map.Entry<String, JsonElement> entry : entries(sync, "inventoryList")) {
			SyncableUserInventoryObject made = gson.fromJson(entry.getValue(), SyncableUserInventoryObject.class);
			SyncableUserInventoryObject stock = me.inventory.get(made.getId());
			if (stock == null) {
				stock = new SyncableUserInventoryObject(made.getId(), 0, 0, made.getType());
				me.inventory.put(made.getId(), stock);
			}
			stock.setCount(Math.max(0, stock.getCount() + made.getCount() - made.getSellCount()));
		}
		for (Map.Entry<String, JsonElement> entry : entries(sync, "userEggSlots")) {
			EggSlot slot = gson.fromJson(entry.getValue(), EggSlot.class);
			me.eggSlots.put(slot.getId(), slot);
		}
		int nextId = Math.max(info.getNextGOID(), number(sync, "nextGOID"));
		for (int id : me.objects.keySet()) {
			nextId = Math.max(nextId, id + 1);
		}
		info.setNextGOID(nextId);
		return ok(11, "Game saved.", gameData(me));
	}

	/**
	 * One object's record. A sale sends the count left: a count below the stored one keeps the
	 * object with that count (Zoo Life keeps one object per animal with a count); any other sale
	 * removes it (the engine's game sells whole objects). A record with a meta id carries the
	 * object's tile and timer; a new id with a meta id is a newly placed object.
	 */
	private void syncObject(Player me, int id, JsonObject record) {
		SIGGameObjectBO object = me.objects.get(id);
		int metaInfoId = number(record, "metaInfoID");
		int count = number(record, "objCount");
		boolean tileCleared = number(record, "tileX") == 0 && number(record, "tileY") == 0;
		boolean sold = number(record, "sellPriceCash") != 0 || number(record, "sellPriceCoin") != 0
				|| (count == 0 && tileCleared && metaInfoId != 0);
		if (sold) {
			if (object != null && count > 0 && count < object.count) {
				object.count = count;
			} else {
				me.objects.remove(id);
			}
			return;
		}
		if (object == null) {
			if (metaInfoId == 0) {
				return;
			}
			object = new SIGGameObjectBO();
			object.gameObjID = id;
			me.objects.put(id, object);
		}
		if (metaInfoId != 0) {
			object.metaInfoID = metaInfoId;
			object.placedTileRow = number(record, "tileY");
			object.placedTileColumn = number(record, "tileX");
			object.remainingTime = number(record, "remainingTime");
		}
		if (count > 0) {
			object.count = count;
		}
		boolean cancelled = record.has("orderCancel") && record.get("orderCancel").getAsBoolean();
		JsonElement orders = record.get("orderList");
		boolean collected = orders != null && orders.isJsonArray() && orders.getAsJsonArray().size() > 0;
		if (cancelled || collected || number(record, "productID") != 0) {
			object.productID = cancelled ? 0 : number(record, "productID");
			object.remainingOrderCount = cancelled ? 0 : number(record, "remainingOrderCount");
		}
	}

	private Answer referral(Form form, Player me) {
		if (me.referredBy != 0) {
			return fail(123, "You have already named the player who invited you.");
		}
		Player referrer = byName(form.text("name"));
		if (referrer == null || referrer == me) {
			return fail(0, "No other player is called " + form.text("name") + ".");
		}
		me.referredBy = referrer.id();
		mail(referrer.id(), me.id(), 1, 1, me.name() + " named you as the player who invited them.");
		return ok(120, "Thank you! " + referrer.name() + " is your referrer.", null);
	}

	private Answer buySlot(int slotId, Player me) {
		// The client takes the coins off by itself and records no delta, so the price is taken
		// here too: 50 coins times the slots owned after the purchase.
		int price = (me.eggSlots.size() + 1) * 50;
		if (me.eggSlots.containsKey(slotId)) {
			return fail(0, "You already own this slot.");
		}
		if (me.info.getCoins() < price) {
			return fail(0, "This slot costs " + price + " coins.");
		}
		me.info.setCoins(me.info.getCoins() - price);
		EggSlot slot = new EggSlot();
		slot.setId(slotId);
		me.eggSlots.put(slotId, slot);
		return ok(1, "Slot bought.", userData(me.info));
	}

	// ===========================================================
	// Neighbours, visits, messages, ratings and the news stream
	// ===========================================================

	private Answer friendZoo(Form form) {
		Player friend = players.get(form.number("userid"));
		if (friend == null) {
			return fail(0, "No such player.");
		}
		ResponseData data = new ResponseData();
		data.setUserData(friend.info);
		data.setInfoObjects(new ArrayList<SIGGameObjectBO>(friend.objects.values()));
		return ok(1, friend.name() + "'s zoo", data);
	}

	/**
	 * Type 2 lists the requests waiting (status 0); type 1 the accepted neighbours (status 1) with
	 * those requests, as the engine's one-list dialog shows Accept and Reject on rows of status 0.
	 * Only ids above last_friend_id.
	 */
	private Answer friends(Form form, Player me) {
		boolean requests = form.number("type") == 2;
		List<Integer> ids = new ArrayList<Integer>(me.requestsFrom);
		if (!requests) {
			ids.addAll(me.neighbours);
		}
		Collections.sort(ids);
		List<SIGNeighbourData> list = new ArrayList<SIGNeighbourData>();
		for (int id : ids) {
			if (id > form.number("last_friend_id")) {
				Player other = players.get(id);
				SIGNeighbourData neighbour = new SIGNeighbourData();
				neighbour.setUserId(id);
				neighbour.setName(other.name());
				neighbour.setProfileId(other.info.getProfileId());
				neighbour.setStatus(me.neighbours.contains(id) ? 1 : 0);
				list.add(neighbour);
			}
		}
		ResponseData data = new ResponseData();
		data.setNeighbours(list);
		return ok(1, list.size() + (requests ? " requests" : " neighbours"), data);
	}

	private Answer addFriend(Form form, Player me) {
		Player other = byName(form.text("name"));
		if (other == null || other == me) {
			return fail(0, "No other player is called " + form.text("name") + ".");
		}
		if (me.neighbours.contains(other.id())) {
			return fail(0, other.name() + " is already your neighbour.");
		}
		if (me.requestsFrom.contains(other.id())) {
			return acceptRequest(me, other);
		}
		if (!other.requestsFrom.add(me.id())) {
			return fail(0, "You have already asked " + other.name() + ".");
		}
		mail(other.id(), me.id(), 1, 8, me.name() + " wants to be your neighbour.");
		return ok(1, "Your request was sent to " + other.name() + ".", null);
	}

	private Answer acceptFriend(Form form, Player me) {
		Player other = players.get(form.number("neid"));
		if (other == null || !me.requestsFrom.contains(other.id())) {
			return fail(0, "There is no such request.");
		}
		return acceptRequest(me, other);
	}

	private Answer acceptRequest(Player me, Player other) {
		me.requestsFrom.remove(other.id());
		other.requestsFrom.remove(me.id());
		befriend(me, other);
		mail(other.id(), me.id(), 1, 2, me.name() + " accepted your neighbour request.");
		event(me.id(), other.id(), "is now a neighbour of", "", 0);
		return ok(1, other.name() + " is now your neighbour.", null);
	}

	private void befriend(Player a, Player b) {
		if (a.neighbours.add(b.id()) && b.neighbours.add(a.id())) {
			a.info.setMafiaSize(a.info.getMafiaSize() + 1);
			b.info.setMafiaSize(b.info.getMafiaSize() + 1);
		}
	}

	private Answer rejectFriend(Form form, Player me) {
		Player other = players.get(form.number("friendId"));
		if (other == null || !me.requestsFrom.remove(other.id())) {
			return fail(0, "There is no such request.");
		}
		mail(other.id(), me.id(), 1, 1, me.name() + " declined your neighbour request.");
		return ok(1, "Request declined.", null);
	}

	private void mail(int to, int from, int type, int newsType, String text) {
		Mail mail = new Mail();
		mail.id = nextMailId++;
		mail.to = to;
		mail.from = from;
		mail.type = type;
		mail.newsType = newsType;
		mail.text = text;
		mails.add(mail);
	}

	/** Messages (type 0) or news (type 1) for the player with ids above the last one the client has. */
	private Answer mails(Player me, int type, int lastId, int code) {
		long now = System.currentTimeMillis();
		List<SIGMessagesDTO> list = new ArrayList<SIGMessagesDTO>();
		for (Mail mail : mails) {
			if (mail.to == me.id() && mail.type == type && mail.id > lastId) {
				Player from = players.get(mail.from);
				SIGMessagesDTO message = new SIGMessagesDTO();
				message.setId(mail.id);
				message.setName(from.name());
				message.setProfileId(from.info.getProfileId());
				message.setSenderId(from.id());
				message.setMessage(mail.text);
				message.setMessageType(type);
				message.setNewsType(mail.newsType);
				message.setTime(now - mail.time);
				list.add(message);
			}
		}
		ResponseData data = new ResponseData();
		data.setMessages(list);
		return ok(code, list.size() + " new", data);
	}

	private Answer sendMessage(Form form, Player me) {
		Player to = players.get(form.number("receiverid"));
		if (to == null || form.text("content").isEmpty()) {
			return fail(0, "The message could not be sent.");
		}
		mail(to.id(), me.id(), form.number("MessageType"), 0, form.text("content"));
		return ok(1, "Message sent to " + to.name() + ".", null);
	}

	private Answer rate(Form form, Player me) {
		Player friend = players.get(form.number("friendid"));
		if (friend == null || friend == me) {
			return fail(0, "You can only rate another player's zoo.");
		}
		Player.Rating rating = new Player.Rating();
		rating.stars = Math.max(0, Math.min(5, form.number("rating")));
		rating.comment = form.text("comment");
		friend.ratings.put(me.id(), rating);
		friend.info.setAverageRating(friend.averageRating());
		friend.info.setTotalComments(friend.ratings.size());
		mail(friend.id(), me.id(), 1, 3, me.name() + " rated your zoo " + rating.stars + " stars: " + rating.comment);
		event(me.id(), friend.id(), "rated", rating.comment, rating.stars);
		return ok(1, "Thank you for rating.", null);
	}

	private void event(int from, int to, String action, String text, int rating) {
		Event event = new Event();
		event.from = from;
		event.to = to;
		event.action = action;
		event.text = text;
		event.rating = rating;
		stream.add(event);
	}

	private NewsFeedElement feed(Event event, long now) {
		NewsFeedElement element = new NewsFeedElement();
		element.Senderid = event.from;
		element.SenderName = players.get(event.from).name();
		element.Recieverid = event.to;
		element.ReceiverName = event.to == 0 ? "" : players.get(event.to).name();
		element.ActionString = event.action;
		element.Message = event.text;
		element.Rating = event.rating;
		element.Time = (now - event.time) / 1000.0;
		return element;
	}

	private Answer newsStream() {
		long now = System.currentTimeMillis();
		List<NewsFeedElement> list = new ArrayList<NewsFeedElement>();
		for (int i = stream.size() - 1; i >= 0 && list.size() < LIST_LIMIT; i--) {
			list.add(feed(stream.get(i), now));
		}
		ResponseData data = new ResponseData();
		data.setNewsStreamData(list);
		data.setFeaturedUsers(zooEntries(featuredPlayers(), 0, false));
		return ok(124, "News", data);
	}

	private List<Player> featuredPlayers() {
		List<Player> list = new ArrayList<Player>();
		for (int id : featured) {
			list.add(players.get(id));
		}
		return list;
	}

	/** Featuring costs 10 coins; a fourth featured player takes the place of the first. */
	private Answer getFeatured(Player me) {
		if (featured.contains(me.id())) {
			return fail(0, "You are featured already.");
		}
		if (me.info.getCoins() < 10) {
			return fail(0, "Being featured costs 10 coins.");
		}
		me.info.setCoins(me.info.getCoins() - 10);
		me.info.setIsFeatured(true);
		featured.add(me.id());
		if (featured.size() > 3) {
			players.get(featured.remove(0)).info.setIsFeatured(false);
		}
		event(me.id(), 0, "is now featured", "", 0);
		return ok(126, "You are featured now.", userData(me.info));
	}

	private Answer leaderboardDetails(Form form) {
		Player player = players.get(form.number("userid"));
		if (player == null) {
			return fail(0, "No such player.");
		}
		UserLeaderBoardDetails details = new UserLeaderBoardDetails();
		details.id = player.id();
		details.name = player.name();
		details.score = player.info.getLevel();
		details.mapURL = "";
		details.averageRating = player.averageRating();
		details.comments = player.ratings.size();
		long now = System.currentTimeMillis();
		List<NewsFeedElement> comments = new ArrayList<NewsFeedElement>();
		for (Map.Entry<Integer, Player.Rating> entry : player.ratings.entrySet()) {
			Event event = new Event();
			event.from = entry.getKey();
			event.to = player.id();
			event.action = "rated";
			event.text = entry.getValue().comment;
			event.rating = entry.getValue().stars;
			event.time = entry.getValue().time;
			comments.add(feed(event, now));
		}
		ResponseData data = new ResponseData();
		data.setUserLeaderBoardDetails(details);
		data.setNewsStreamData(comments);
		return ok(125, player.name(), data);
	}

	/** Type 1 ranks by level, 2 by fights won, 3 by bounties claimed, 4 by neighbours. */
	private Answer leaderboard(final int type) {
		List<Player> ranked = ranked(new Comparator<Player>() {
			public int compare(Player a, Player b) {
				return Long.compare(value(b, type), value(a, type));
			}
		});
		List<SIGLeaderboardDTO> list = new ArrayList<SIGLeaderboardDTO>();
		for (Player player : ranked.subList(0, Math.min(LIST_LIMIT, ranked.size()))) {
			list.add(dto(SIGLeaderboardDTO.class, "rank", list.size() + 1, "name", player.name(), "data",
					value(player, type), "coins", player.info.getCoins(), "peers", player.info.getMafiaSize(),
					"profileId", player.info.getProfileId()));
		}
		ResponseData data = new ResponseData();
		data.setLeaderboardData(list);
		return ok(1, "Leaderboard", data);
	}

	private static long value(Player player, int type) {
		switch (type) {
		case 2:
			return player.info.getFightsWon();
		case 3:
			return player.bountyKills;
		case 4:
			return player.info.getMafiaSize();
		default:
			return player.info.getLevel();
		}
	}

	/**
	 * Zoo Life's halls of fame, by average rating and by number of ratings, for everyone and for
	 * the players of the last seven days. The trainer is appended to each list, as the client
	 * expects.
	 */
	private Answer zooLeaderboards(final long now) {
		Comparator<Player> byRating = new Comparator<Player>() {
			public int compare(Player a, Player b) {
				return Double.compare(b.averageRating(), a.averageRating());
			}
		};
		Comparator<Player> byVotes = new Comparator<Player>() {
			public int compare(Player a, Player b) {
				return b.ratings.size() - a.ratings.size();
			}
		};
		Comparator<Player> byLevel = new Comparator<Player>() {
			public int compare(Player a, Player b) {
				return b.info.getXp() - a.info.getXp();
			}
		};
		ZLLeaderboardMainDTO boards = new ZLLeaderboardMainDTO();
		boards.setTopRated(zooEntries(ranked(byRating), 0, true));
		boards.setTopNewRated(zooEntries(ranked(byRating), now - NEW_PLAYER_MILLIS, true));
		boards.setTopVoted(zooEntries(ranked(byVotes), 0, true));
		boards.setTopNewVoted(zooEntries(ranked(byVotes), now - NEW_PLAYER_MILLIS, true));
		boards.setLevel(zooEntries(ranked(byLevel), 0, true));
		boards.setFeatured(zooEntries(featuredPlayers(), 0, false));
		ResponseData data = new ResponseData();
		data.setZlLeaderBoard(boards);
		return ok(1, "Hall of fame", data);
	}

	/** Zoo Life entries carry the player's id as profileId, since its screens open that player. */
	private List<SIGLeaderboardDTO> zooEntries(List<Player> ranked, long registeredSince, boolean withTrainer) {
		List<SIGLeaderboardDTO> list = new ArrayList<SIGLeaderboardDTO>();
		for (Player player : ranked) {
			if (player.registeredAt >= registeredSince && list.size() < LIST_LIMIT) {
				list.add(zooEntry(player, list.size() + 1));
			}
		}
		if (withTrainer) {
			list.add(zooEntry(players.get(TRAINER_ID), list.size() + 1));
		}
		return list;
	}

	private SIGLeaderboardDTO zooEntry(Player player, int rank) {
		return dto(SIGLeaderboardDTO.class, "rank", rank, "name", player.name(), "data", player.info.getLevel(),
				"coins", player.info.getCoins(), "peers", player.info.getMafiaSize(), "profileId", player.id(),
				"commentsCount", player.ratings.size(), "averageRating", player.averageRating(), "zooImageURL", "");
	}

	/** The players but the trainer in the comparator's order, ties by id. */
	private List<Player> ranked(Comparator<Player> order) {
		List<Player> list = new ArrayList<Player>();
		for (Player player : players.values()) {
			if (player.id() != TRAINER_ID) {
				list.add(player);
			}
		}
		Collections.sort(list, order);
		return list;
	}

	private Answer shout(Form form, Player me) {
		if (form.text("message").isEmpty()) {
			return fail(0, "Please write a shout-out.");
		}
		Shout shout = new Shout();
		shout.userId = me.id();
		shout.text = form.text("message");
		shouts.add(shout);
		return ok(1, "Shout-out sent.", shoutOutData());
	}

	private ResponseData shoutOutData() {
		long now = System.currentTimeMillis();
		List<SIGShoutOutDTO> list = new ArrayList<SIGShoutOutDTO>();
		for (int i = shouts.size() - 1; i >= 0 && list.size() < LIST_LIMIT; i--) {
			Shout shout = shouts.get(i);
			Player player = players.get(shout.userId);
			list.add(dto(SIGShoutOutDTO.class, "userId", shout.userId, "name", player.name(), "profileId",
					player.info.getProfileId(), "message", shout.text, "time", String.valueOf((now - shout.time) / 1000.0)));
		}
		ResponseData data = new ResponseData();
		data.setShoutOutData(list);
		return data;
	}

	// ===========================================================
	// Offers, bank and in-app products
	// ===========================================================

	private Answer offers() {
		List<GodFatherInfoItem> list = new ArrayList<GodFatherInfoItem>();
		for (Object[] row : OFFERS) {
			list.add(offer(row));
		}
		ResponseData data = new ResponseData();
		data.setGodfaterData(list);
		return ok(1, "Offers", data);
	}

	private static GodFatherInfoItem offer(Object[] row) {
		GodFatherInfoItem item = new GodFatherInfoItem();
		item.setOfferId((Integer) row[0]);
		item.setType((Integer) row[1]);
		item.setRespectPointsRequired((Integer) row[2]);
		item.setCashValue((Integer) row[3]);
		item.setItemId((Integer) row[4]);
		item.setDescription((String) row[5]);
		return item;
	}

	private static GodFatherInfoItem findOffer(int offerId, boolean promotional) {
		for (Object[] row : OFFERS) {
			if ((Integer) row[0] == offerId && ((Integer) row[1] == 2) == promotional) {
				return offer(row);
			}
		}
		return null;
	}

	/** Takes the offer's price in coins off and gives what it names. */
	private Answer availOffer(int offerId, Player me, long now) {
		GodFatherInfoItem offer = findOffer(offerId, false);
		UserInfo info = me.info;
		if (offer == null || info.getCoins() < offer.getRespectPointsRequired()) {
			return fail(0, offer == null ? "No such offer." : "You need " + offer.getRespectPointsRequired() + " coins.");
		}
		info.setCoins(info.getCoins() - offer.getRespectPointsRequired());
		switch (offerId) {
		case 3:
			info.setMafiaSize(info.getMafiaSize() + offer.getCashValue());
			break;
		case 4:
			info.setEnergy(info.getMaxEnergy());
			break;
		case 11:
			info.setMaxEnergy(info.getMaxEnergy() + offer.getCashValue());
			break;
		case 12:
			info.setMaxDepositLimit(info.getMaxDepositLimit() + offer.getCashValue());
			break;
		case 13:
		case 14:
			me.attackBoostUntil = now + (offerId == 13 ? 2 : 4) * 3600 * 1000L;
			break;
		case 15:
		case 16:
			me.defenseBoostUntil = now + (offerId == 15 ? 2 : 4) * 3600 * 1000L;
			break;
		default:
			info.setCash(info.getCash() + offer.getCashValue());
		}
		catchUp(me, now);
		return ok(1, offer.getDescription(), userData(info));
	}

	/** The client sends the promotional offer's id; one unit of its item goes to the inventory. */
	private Answer availPromotion(int offerId, Player me) {
		GodFatherInfoItem offer = findOffer(offerId, true);
		if (offer == null || me.info.getCoins() < offer.getRespectPointsRequired()) {
			return fail(0, offer == null ? "No such promotion." : "You need " + offer.getRespectPointsRequired() + " coins.");
		}
		me.info.setCoins(me.info.getCoins() - offer.getRespectPointsRequired());
		SyncableUserInventoryObject stock = me.inventory.get(offer.getItemId());
		if (stock == null) {
			stock = new SyncableUserInventoryObject(offer.getItemId(), 0, 0, PROMOTIONAL_KIND);
			me.inventory.put(offer.getItemId(), stock);
		}
		stock.addCount(1);
		return ok(1, offer.getDescription(), userData(me.info));
	}

	/** The bank keeps the deposit less its tax, up to the player's limit. */
	private Answer deposit(int amount, Player me) {
		UserInfo info = me.info;
		int kept = amount - (int) (amount * info.getBankTaxPercent() / 100);
		if (amount < 500 || amount > info.getCash()) {
			return fail(0, "You can deposit from $500 up to the cash you have.");
		}
		if (info.getCashInBank() + kept > info.getMaxDepositLimit()) {
			return fail(0, "You cannot have more than $" + info.getMaxDepositLimit() + " in the bank.");
		}
		info.setCash(info.getCash() - amount);
		info.setCashInBank(info.getCashInBank() + kept);
		return ok(111, "$" + kept + " deposited after tax.", userData(info));
	}

	private Answer withdraw(int amount, Player me) {
		UserInfo info = me.info;
		if (amount < 500 || amount > info.getCashInBank()) {
			return fail(0, "You can withdraw from $500 up to your balance.");
		}
		info.setCashInBank(info.getCashInBank() - amount);
		info.setCash(info.getCash() + amount);
		return ok(114, "$" + amount + " withdrawn.", userData(info));
	}

	private Answer inAppOffers() {
		List<InAppData> list = new ArrayList<InAppData>();
		for (Object[] row : PRODUCTS) {
			list.add(dto(InAppData.class, "id", row[0], "coins", row[1], "amount", row[2]));
		}
		ResponseData data = new ResponseData();
		data.setInAppData(list);
		return ok(1, "Products", data);
	}

	// ===========================================================
	// Fights and the hit list
	// ===========================================================

	/** What it costs to put a player on the hit list. */
	private static int bountyOf(Player player) {
		return 250 * player.info.getLevel();
	}

	/** Everyone else, nearest level first; in the training fight (isTutorial=1) only the trainer. */
	private Answer fightList(Form form, final Player me) {
		List<Player> rivals = new ArrayList<Player>();
		for (Player player : players.values()) {
			if (player != me && (form.number("isTutorial") != 1 || player.id() == TRAINER_ID)) {
				rivals.add(player);
			}
		}
		Collections.sort(rivals, new Comparator<Player>() {
			public int compare(Player a, Player b) {
				return Math.abs(a.info.getLevel() - me.info.getLevel()) - Math.abs(b.info.getLevel() - me.info.getLevel());
			}
		});
		List<FightlistItem> list = new ArrayList<FightlistItem>();
		for (Player rival : rivals.subList(0, Math.min(LIST_LIMIT, rivals.size()))) {
			FightlistItem item = new FightlistItem();
			item.setUserID(rival.id());
			item.setProfileID(rival.info.getProfileId());
			item.setUserName(rival.name());
			item.setExpertlevel(rival.info.getLevel());
			item.setMafiaSize(rival.info.getMafiaSize());
			item.setBountyAmount(bountyOf(rival));
			item.setUsingBoosters(rival.info.getAttackBoosterRemainingTime() > 0 || rival.info.getDefenseBoosterRemainingTime() > 0);
			list.add(item);
		}
		ResponseData data = new ResponseData();
		data.setSigFightList(list);
		return ok(1, list.size() + " rivals", data);
	}

	/**
	 * A fight costs the attacker 1 energy. The fighter with more experience wins, ties going to
	 * the attacker; an attack booster adds a tenth to the attacker's experience for this and a
	 * defense booster a tenth to the defender's. The training fight is always won. The winner
	 * takes a tenth of the loser's cash in hand and gains 5 experience, the loser 1.
	 * Returns {1 if won else 0, the attacker's cash gain (negative when lost), its experience}.
	 */
	private int[] fightOut(Player me, Player rival, boolean training) {
		UserInfo attacker = me.info, defender = rival.info;
		double attack = attacker.getXp() * (attacker.getAttackBoosterRemainingTime() > 0 ? 1.1 : 1);
		double defense = defender.getXp() * (defender.getDefenseBoosterRemainingTime() > 0 ? 1.1 : 1);
		boolean won = training || attack >= defense;
		UserInfo winner = won ? attacker : defender, loser = won ? defender : attacker;
		int cash = loser.getCash() / 10;
		loser.setCash(loser.getCash() - cash);
		winner.setCash(winner.getCash() + cash);
		winner.setFightsWon(winner.getFightsWon() + 1);
		loser.setFightsLost(loser.getFightsLost() + 1);
		if (!training) {
			addEnergy(attacker, -1);
		}
		addXp(attacker, won ? 5 : 1);
		addXp(defender, won ? 1 : 5);
		mail(rival.id(), me.id(), 1, 6, me.name() + (won ? " beat you in a fight and took $" : " attacked you and lost $") + cash + ".");
		event(me.id(), rival.id(), won ? "won a fight against" : "lost a fight against", "", 0);
		return new int[] { won ? 1 : 0, won ? cash : -cash, won ? 5 : 1 };
	}

	private String cannotFight(Player me, Player rival, boolean training) {
		if (rival == null || rival == me) {
			return "This rival cannot be found.";
		}
		if (!training && me.info.getEnergy() < 1) {
			return "You need energy to fight.";
		}
		return null;
	}

	private Answer fight(Form form, Player me) {
		Player rival = players.get(form.number("targetId"));
		boolean training = form.number("isTutorial") == 1;
		String refusal = cannotFight(me, rival, training);
		if (refusal != null) {
			return fail(0, refusal);
		}
		int[] outcome = fightOut(me, rival, training);
		FighResultDTO result = new FighResultDTO();
		result.setFightResult(outcome[0] == 1);
		result.setCashGained(outcome[1]);
		result.setExpGain(outcome[2]);
		result.setEnergyDamage(training ? 0 : 1);
		ResponseData data = new ResponseData();
		data.setUserData(me.info);
		data.setFightResult(result);
		return ok(outcome[0] == 1 ? 82 : 83, outcome[0] == 1 ? "You won!" : "You lost.", data);
	}

	private Answer hitList(Player me) {
		List<HitlistItem> list = new ArrayList<HitlistItem>();
		for (Map.Entry<Integer, Integer> bounty : bounties.entrySet()) {
			Player target = players.get(bounty.getKey());
			if (target != me) {
				list.add(dto(HitlistItem.class, "targetId", target.id(), "targetName", target.name(), "targetExpertLevel",
						target.info.getLevel(), "profileID", target.info.getProfileId(), "mafiaSize",
						target.info.getMafiaSize(), "bountyAmount", bounty.getValue()));
			}
		}
		if (list.isEmpty()) {
			return fail(71, "Nobody is on the hit list.");
		}
		ResponseData data = new ResponseData();
		data.setSigHitList(list);
		return ok(1, list.size() + " on the hit list", data);
	}

	/** The bounty is taken from the player's cash and added to what is on the target's head. */
	private Answer addToHitList(Form form, Player me) {
		Player target = players.get(form.number("targetId"));
		if (target == null || target == me) {
			return fail(0, "This player cannot be put on the hit list.");
		}
		int bounty = bountyOf(target);
		if (me.info.getCash() < bounty) {
			return fail(0, "The bounty is $" + bounty + ".");
		}
		me.info.setCash(me.info.getCash() - bounty);
		Integer before = bounties.get(target.id());
		bounties.put(target.id(), (before == null ? 0 : before) + bounty);
		mail(target.id(), me.id(), 1, 4, me.name() + " put a bounty of $" + bounty + " on you.");
		return ok(65, target.name() + " is on the hit list.", userData(me.info));
	}

	/** A won fight against a hit-listed player claims the whole bounty (code 84); a lost one is 82. */
	private Answer fightHitList(Form form, Player me) {
		Player target = players.get(form.number("targetId"));
		String refusal = cannotFight(me, target, false);
		if (refusal == null && !bounties.containsKey(target.id())) {
			refusal = target.name() + " is not on the hit list any more.";
		}
		if (refusal != null) {
			return fail(0, refusal);
		}
		int[] outcome = fightOut(me, target, false);
		int bounty = 0;
		if (outcome[0] == 1) {
			bounty = bounties.remove(target.id());
			me.info.setCash(me.info.getCash() + bounty);
			me.bountyKills++;
		}
		HitlistFightResultDTO result = new HitlistFightResultDTO();
		result.setFightResult(outcome[0] == 1);
		result.setCashGained(outcome[1]);
		result.setExpGain(outcome[2]);
		result.setEnergyDamage(1);
		result.setBountyAmount(bounty);
		ResponseData data = new ResponseData();
		data.setUserData(me.info);
		data.setHitListFightResponce(result);
		return ok(outcome[0] == 1 ? 84 : 82, outcome[0] == 1 ? "You won the bounty!" : "You lost.", data);
	}

	// ===========================================================
	// Helpers
	// ===========================================================

	private Player byName(String name) {
		for (Player player : players.values()) {
			if (player.name().equalsIgnoreCase(name.trim())) {
				return player;
			}
		}
		return null;
	}

	private static int number(JsonObject object, String key) {
		JsonElement element = object.get(key);
		return element != null && element.isJsonPrimitive() ? element.getAsInt() : 0;
	}

	private static Iterable<Map.Entry<String, JsonElement>> entries(JsonObject object, String key) {
		JsonElement element = object.get(key);
		return element != null && element.isJsonObject() ? element.getAsJsonObject().entrySet()
				: Collections.<Map.Entry<String, JsonElement>> emptySet();
	}

	/** Builds a DTO that has no setters from name and value pairs, through Gson. */
	private <T> T dto(Class<T> type, Object... pairs) {
		JsonObject object = new JsonObject();
		for (int i = 0; i < pairs.length; i += 2) {
			object.add((String) pairs[i], gson.toJsonTree(pairs[i + 1]));
		}
		return gson.fromJson(object, type);
	}

	/** A payload of the player's profile alone, which the client puts in place of its own. */
	private static ResponseData userData(UserInfo info) {
		ResponseData data = new ResponseData();
		data.setUserData(info);
		return data;
	}

	private static Answer ok(int code, String message, ResponseData data) {
		return new Answer(true, code, message, data);
	}

	private static Answer fail(int code, String message) {
		return new Answer(false, code, message, null);
	}
}

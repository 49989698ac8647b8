package com.zenlenix.sig.engine.constants;

import android.os.Build;

import javax.crypto.SecretKey;

/**
 * Engine-wide constants and the few global values the game sets at run time.
 */
public class SIGConstants {

	// ===========================================================
	// Device, keys and salts
	// ===========================================================

	/** Device id sent with every server request; read from the phone at start. */
	public static String DEVICE_IDENTIFIER;
	/**
	 * Read once when the class loads; SDK_INT cannot change while the process runs.
	 */
	public static final int CURRENT_SDK_VERSION = Build.VERSION.SDK_INT;
	public static boolean critterismNotSupported = false;

	/** Salt of the key that encrypts the database's copy columns (8 bytes for DES with PBE). */
	public static final byte[] SALT = { (byte) 0x5a, (byte) 0x4c, (byte) 0x19, (byte) 0x73, (byte) 0xc2, (byte) 0x0e,
			(byte) 0x8d, (byte) 0x31 };
	/** Salt of the key that seals the key file. */
	public static final byte[] ENC_SALT = { (byte) 0x2b, (byte) 0x97, (byte) 0x44, (byte) 0xd0, (byte) 0x6e,
			(byte) 0x13, (byte) 0xa8, (byte) 0x5f };
	public static final String ENC_PASSWORD = "ENC_PASSWORD_PLACEHOLDER";
	/** The key derived at start; kept but not read. */
	public static SecretKey KEY;
	public static SecretKey ENC_KEY;
	/** Key of the parameter scrambling; it comes from the sealed key file, which is not shipped. */
	public static String CHABI;

	// ===========================================================
	// Game values
	// ===========================================================

	public static final String PREFS_NAME = "SIGPreferences";
	/**
	 * Changing either file name makes existing installs look for a new file and no longer read the
	 * old one.
	 */
	public static final String GAME_OBJECT_INFO_FILE = "SIGGameObjects.dat";
	public static final String USER_INFO_FILE = "SIGUserInfo.dat";

	public static final int BUILDING_PLACED_XP = 1;
	public static final int CAMERA_BOUNDS_MARGIN = 10;
	/**
	 * A new map starts at 20 x 20 = 400 cells.
	 */
	public static final int INITIAL_MAP_ROWS = 20;
	public static final int INITIAL_MAP_COLUMNS = 20;
	/** Hours of the day between which the sky keeps its day colour. */
	public static final int MORNING_TIMING_RANGE = 6;
	/**
	 * With MORNING_TIMING_RANGE this spans 13 hours, from hour 6 to hour 19.
	 */
	public static final int EVENING_TIMING_RANGE = 19;

	/** Seconds until the next energy point; the server sets it at login. */
	public static int ENERGY_REMAINING_TIME_SECONDS = 300;

	/**
	 * These must stay distinct, since they tell the hit list from the fight list.
	 */
	public static final int HIT_LIST = 1;
	public static final int FIGHT_LIST = 2;

	/**
	 * Not final, so it can be replaced at run time. The market: scheme below opens the store app,
	 * where this https form opens a web page.
	 */
	public static String APP_URL = "https://market.android.com/details?id=com.zenlenix.sig.engine";
	public static String RATE_APP_URL = "market://details?id=com.zenlenix.sig.engine";
	/**
	 * Every page name below spells this prefix out itself, so changing it does not change any of
	 * them.
	 */
	public static String PAGE_PREFIX = "cl_";

	// ===========================================================
	// Server pages
	// ===========================================================

	public static final String LOGIN_PAGE = "cl_login.aspx";
	public static final String REGISTER_PAGE = "cl_register.aspx";
	public static final String SYNC_PAGE = "cl_sync.aspx";
	public static final String PROMOTE_REFERRAL_PAGE = "cl_promoteReferral.aspx";
	public static final String GET_FRIENDS_PAGE = "cl_getFriends.aspx";
	public static final String ADD_FRIEND_PAGE = "cl_addFriend.aspx";
	public static final String ACCEPT_FRIEND_PAGE = "cl_acceptFriend.aspx";
	public static final String REJECT_FRIEND_PAGE = "cl_rejectFriend.aspx";
	public static final String GET_MESSAGES_PAGE = "cl_getMessages.aspx";
	public static final String GET_NEWS_PAGE = "cl_getNews.aspx";
	public static final String SEND_MESSAGE_PAGE = "cl_sendMessage.aspx";
	public static final String NEWS_STREAM_PAGE = "cl_newsStream.aspx";
	public static final String GET_FEATURED_PAGE = "cl_getFeatured.aspx";
	public static final String LEADERBOARD_PAGE_NAME = "cl_leaderboard.aspx";
	public static final String ZOOLIFE_LEADERBOARD_PAGE_NAME = "cl_zlLeaderboard.aspx";
	public static final String LEADER_BOARD_DETAILS_PAGE = "cl_leaderboardDetails.aspx";
	public static final String RATING_PAGE = "cl_rating.aspx";
	public static final String GODFATHER_PAGE_NAME = "cl_godfather.aspx";
	public static final String AVAIL_GODFATHER_PAGE_NAME = "cl_availGodfather.aspx";
	public static final String AVAIL_PROMOTIONAL_PAGE_NAME = "cl_availPromotional.aspx";
	public static final String BANK_DEPOSITE = "cl_bankDeposit.aspx";
	public static final String BANK_WITHDRAW = "cl_bankWithdraw.aspx";
	public static final String FIGHTLIST_PAGE = "cl_fightList.aspx";
	public static final String FIGHT_PAGE = "cl_fight.aspx";
	public static final String HITLIST_PAGE = "cl_hitList.aspx";
	public static final String Add_TO_HITLIST_PAGE = "cl_addToHitList.aspx";
	public static final String FIGHT_HITLIST_PAGE = "cl_fightHitList.aspx";
	public static final String ShoutOutSending_PAGE_NAME = "cl_shoutOutSend.aspx";
	public static final String ShoutOutRecieve_PAGE_NAME = "cl_shoutOutReceive.aspx";
	public static final String BUY_SLOT = "cl_buySlot.aspx";
	public static final String IN_APP_OFFERS_PAGE = "cl_inAppOffers.aspx";

	/** Scene children: the map tiles are drawn under the buildings. */
	public static class Layers {
		/**
		 * Layer indexes run from 0 to LAYER_COUNT - 1; a new layer needs the next index and a
		 * larger count.
		 */
		public static final int TILES_LAYER = 0;
		public static final int BUILDINGS_LAYER = 1;
		public static final int LAYER_COUNT = 2;
	}

	/** Texts of the system notifications. */
	public static class Notifications {
		/**
		 * Not final, so these texts can be replaced at run time.
		 */
		public static String EXIT_TITLE = "SIG Game";
		public static String EXIT_TICKER = "Come back soon";
		public static String EXIT_MESSAGE = "Your Empire needs your attention ! Return back";
		public static String COLLECTION_TITLE = "SIG Game";
		public static String COLLECTION_TICKER = "Your businesses are ready to collect";
	}

	/**
	 * Holds the player's notification setting, apart from the notification texts.
	 */
	public static class CollectionsNotifications {
		/** Whether the player wants collection notifications; the server sets it at login. */
		public static boolean SEND_NOTIFICATIONS = true;
	}
}

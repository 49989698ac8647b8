/*
 * Holds the user-facing text for dialog titles, button labels, errors, progress notices, tutorial
 * steps and invitations as static strings, and composes two numeric messages with StringBuilder.
 * Fields declared without final can be reassigned at runtime, so every reader sees the last value
 * stored. The final ones are compile-time constants inlined into the classes that read them.
 */
package com.zenlenix.sig.engine.utils;

public class SIGMessages {
	/**
	 * Not final, like the other fields without final, so its text can be replaced at runtime
	 * before it is read.
	 */
	public static String MSG_LOADING_FRIENDS_VIEW = "Loading friend's empire";
	public static String RATE_MAP_SUCCESSFUL = " You have successfully rated friend's Empire ";
	/**
	 * Final String constants such as this are copied by javac into every class that reads them, so
	 * changing one requires those classes to be recompiled.
	 */
	public static final String MSG_PARTIAL_SYNC = "Game data invalid, please reload game";
	public static String LOADING_HOME_MAP = "Loading your empire";

	public static final String MSG_SYNC_SUCESSFULL = "Sync successfully completed";

	public static final String TITLE_ERROR = "Error!";

	public static final String TITLE_MSG = "Message";

	/**
	 * A yes/no question, answerable with the TXT_YES and TXT_NO labels below.
	 */
	public static final String MSG_COMFIRM_ZERO_RATING = "Do you want to save ZERO rating?";
	/**
	 * The spaces on both sides are part of the value, so it can be joined between a number and
	 * more text without extra separators.
	 */
	public static String COINS = " Coins ";
	public static final String MSG_INVALIF_FIELDS = "Some fields are invalid";
	public static final String ERROR_LOADING_SCREEN = "Error occured while loading Screen!";
	public static final String ERROR_DYNAMIC_LOADING_IMG = "Error occured while loading image texture, try again some other time.";

	public static final String MSG_NO_INVENTORY = "Sorry, you have no inventory";
	public static final String MSG_INSUFFICIENT_CASH = "Sorry, you have insufficient cash";
	public static final String MSG_COMING_SOON = "Stay tuned, feature coming soon!";

	/**
	 * Single-word button label, like TXT_NO, TXT_YES, TXT_OK and TXT_RETRY below.
	 */
	public static final String TXT_CANCEL = "Cancel";

	public static String ERROR_LOADING_SERVER_DATA = "There is some problem while loading data from the server";

	public static final String TXT_NO = "No";
	public static final String TXT_YES = "Yes";

	public static final String TXT_OK = "OK";

	public static final String TXT_RETRY = "Retry";

	public static final String ERROR_RESGISTRATION_CALL = "Unable to register. Check your internet connection.";

	public static final String MSG_REGISTER_SUCESSFULL = "You have registered successfully";

	public static final String MSG_EGG_HATCHED = "Place on map";

	/**
	 * Ends with "for " and holds no amount, so the text reads complete only once a price is
	 * appended; TXT_CONFIRM_SUPPER_GROW is built the same way.
	 */
	public static String TXT_CONFIRM_BUY = "Unlock nursery for ";

	public static String TXT_CONFIRM_SUPPER_GROW = "Are you sure you want to grow your egg for ";

	/**
	 * Ends with a trailing space, so an id appended after it stays separated.
	 */
	public static String ERROR_INVALID_ANIMATION_ID = "Exception occured - invalid animation Id ";

	public static final String TXT_FACTORY = "Factory";
	public static final String TXT_BUSINESS = "Business";

	public static final String TITLE_ZOOLIFE = "Zoo Life";

	public static final String MSG_INVALID_REFERRAL_NAME = "Please, enter some valid name";
	public static final String MSG_BANK_INVALID_AMOUNT = "Please, enter some valid amount";
	public static String ERROR_SYNC_CALL = "Sync failed. Check your internet connection and try again";
	public static String ERROR_GAME_DATA_LOST = "An error has occured, your last game session discarded";
	public static String ERROR_CONNECTION_TO_SERVER_FAILED = "Cannot connect to server, check if internet is avaiable and retry";
	public static String ERROR_SERVER_INVALID_RESPONSE = "Server response is invalid";
	public static String ERROR_LOADING_MAP = "There is some problem while loading empire";
	public static final String ERROR_SELL_BUILDING = "Some error occured, unable to sell building";
	public static String ERROR_LEVEL_UP_FAILED_INTERNET_FAILOUR = "Level up call failed, cannot connect to server";
	/**
	 * The price, percentage and duration are fixed in the text rather than formatted from values.
	 */
	public static String TXT_CONFIRM_BOOST_OFFER = "Are you sure you want to buy 20% boost for 4 hours spending 15 coins";
	public static String NOT_ENOUGH_CASH = "You have not enough cash to perform this action";
	public static String NOT_ENOUGH_COINS = "You have not enough coins to perform this action";
	public static String MOVE_TOOL_SELECTED = "Select and drag a building to move";
	public static String SELL_TOOL_SELECTED = "Select building to sell";
	public static String BUILDING_SOLD = "Object sold successfully";
	/**
	 * Has no trailing space, unlike COINS_IN_HAND, which starts with one; any appended text must
	 * supply its own spacing.
	 */
	public static String COLLECTION_COIN = "Cash from";
	public static String CASH_IN_HAND = "Cash in your assets";
	public static String COINS_IN_HAND = " coins in your assets";

	/**
	 * Embedded \n breaks fix where each line wraps, and the string begins with a space; the
	 * tutorial strings that follow are wrapped by hand the same way.
	 */
	public static String TRAINING_STEP_START_TRAINING = " Welcome to Mafia Empire! \nYou own a private territory that you \ncan use for all illegal activities. \nBuild businesses, weapon factories \nand decorate your empire. You \ncollect protection money from \nbusinesses and invest money in \nbuilding weapons. Launch attack \non other empires and become the \ninvincible Mafia Empire.";

	public static String TRAINING_STEP_PLACE_BUISINESS = " Launch an illegal business by \nplacing the building in your empire\n. You collect protection money \nfrom businesses.";
	public static String TRAINING_STEP_PLACE_FACTORY = "Build weapon factory by placing \nfactory in your empire. \nThis helps in building weapons.";
	public static String TRAINING_STEP_PLACE_ORDER = "Place a weapon order in your \nfactory to produce desired weapons.";
	public static String TRAINING_STEP_COLLECT_BUSINESS = "Protection money is due on \nthe business. Collect protection \nmoney now!";
	public static String TRAINING_STEP_COLLECT_ORDER = "Your order is ready. Collect \nyour order immediately!";
	public static String TRAINING_STEP_FIGHT = "Launch attack on other empires \nand win reputation points and \nenhance your level";
	public static String TRAINING_STEP_TRAINING_COMPLETED = "Great, You have finished \ntraining. \nNow start playing";

	public static String WITHDRAW_MORE_THAN_BALANCE = "You cannot withdraw amount more than you have in your account!";
	public static String DEPOSIT_MORE_THAN_CASH_IN_HANDS = "Cannot deposit cash more than in your hands! ";
	/**
	 * Both invitation texts are identical and end at "is", with no trailing space or name.
	 */
	public static String SMS_TO_FRIEND = "Join me on Mafia Empire for Android. My game name is";
	public static String EMAIL_TO_FRIEND = "Join me on Mafia Empire for Android. My game name is";

	public static String TITLE_MAFIA_EMPIRE = "Mafia Empire";
	public static String BUILDING_NOT_FOUND_IN_DB = "Cannot load complete map. Please, update you  application";
	public static String ADJUST_GAMEOBJECT_PLACEMENT = "Please adjust position of the object on map so you can place it properly";
	/**
	 * Singular and plural forms, each padded with spaces on both sides, for choosing by count.
	 */
	public static String COLLECTION_TEXT_SINGLE = " business ";
	public static String COLLECTION_TEXT_MULTIPLE = " businesses ";

	/**
	 * Progress titles; each ends with an ellipsis.
	 */
	public static final String TITLE_WAIT = "Wait...";
	public static final String TITLE_LOADING = "Loading...";
	public static final String TITLE_SYNCING = "Syncing...";
	public static final String TITLE_SAVING = "Save game in progress...";
	public static final String MSG_DB_CORRUPTED = "Your database is corrupted, please download database again!";

	/**
	 * This title and the next message cover the same subject; the TITLE_ and MSG_ prefixes
	 * separate heading text from body text.
	 */
	public static final String TITLE_IN_APP_NOT_SUPORTED = "Not suported";
	public static final String MSG_IN_APP_NOT_SUPORTED = "InApp purchases not suported";
	public static final String MSG_LOADING_RIVALS_VIEW = "Loading rival's empire";
	public static final String MSG_LOADING_FIGHT_RESULT = "Loading fight results";
	public static final String MSG_NOT_ENOUGH_SPACE_IN_MAP = "Not enough space, buy map expansion to place more buildings";
	public static final String ERROR_LOADING_ENGINE = "Error occured while Loading Game (Engine), try again some other time.";
	public static final String ERROR_LOADING_RESOURCES = "Error occured while Loading Game (Resources), try again some other time.";
	public static final String ERROR_LOADING_SCREEN_MANAGER = "Error occured while loading game (Screen Manager), try again some other time!";
	public static final String ERROR_LOADING_SCENE = "Error occured while Loading Game (Scene), try again some other time.";
	public static final String ERROR_BUYING_MAP = "Some error occured, unable to extend map";
	public static final String ERROR_PLACE_BUILDING = "Some error occured, unable to place building";

	/**
	 * Embedded \n breaks, each followed by a space, fix the wrapping of this three-line message.
	 */
	public static final String ERROR_INTERNAL_ERROR = "Some internal error occured or \n some network problem, \n try again some other time";
		
	/**
	 * Builds "Collect <cash> cash and <xp> XP after every <time> ." with the duration formatted by
	 * OutputFormatter.convertSecondsToDaysHoursMinsSecs. For cash 50 and xp 10 the text starts
	 * "Collect 50 cash and 10 XP after every ", and it always ends with a space before the period.
	 */
	public static String getCoinsXpMsg (int cash,int xp,int timeDur) {
		StringBuilder sb= new StringBuilder ();
		sb.append("Collect "); sb.append(cash); sb.append(" cash and ");
		sb.append(xp); sb.append(" XP after every ");
		String formattedTime= OutputFormatter.convertSecondsToDaysHoursMinsSecs(timeDur);
		sb.append(formattedTime);sb.append(" .");
		return sb.toString();
	}
	
	/**
	 * For earnXp 25 this returns "Earn 25 XP from buying this" with no closing period. Negative
	 * values are appended as they are, giving "Earn -5 XP from buying this".
	 */
	public static String getEarnXp (int earnXp) {
		StringBuilder sb= new StringBuilder ();
		sb.append("Earn "); sb.append(earnXp);sb.append(" XP from buying this");
		return sb.toString();
	}
}

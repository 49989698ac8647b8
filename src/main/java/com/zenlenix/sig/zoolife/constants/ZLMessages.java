/*
 * Supplies the Zoo Life wording for the engine's shared message fields. ZLMessages extends
 * SIGMessages, and init() overwrites the inherited static strings and several
 * SIGConstants.Notifications texts with zoo-specific ones. Code that reads those fields sees the
 * zoo text only after init() has run; before that they hold whatever SIGMessages provides. A few
 * zoo-only strings are declared here directly. getConinsXpMsg builds a collection message on
 * demand.
 */
package com.zenlenix.sig.zoolife.constants;

import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.utils.OutputFormatter;
import com.zenlenix.sig.engine.utils.SIGMessages;

/**
 * The fields that init assigns are not declared in this class; they are static fields inherited
 * from SIGMessages, so the changes affect every reader of those fields.
 */
public class ZLMessages extends SIGMessages {
	
	/**
	 * This field is not final. Its X and Y are literal text, and this class never replaces them
	 * with numbers.
	 */
	public static  String RATE_MAP_TOAST = "You currently have average rating of X, with Y comments. You can " +
	"invite more people to visit your map and get extra experience and rating";
	
	public static final String EGG_HATCH_STEP1_TEXT      = "Tap egg slot to purchase.";
	public static final String EGG_HATCH_STEP2_TEXT      = "Pick animal that you wish to breed.";
	public static final String EGG_HATCH_STEP3_TEXT      = "Sweet : watch the egg being hatched.";
	public static final String EGG_HATCH_STEP4_TEXT      = "Tap on egg to place your animal in zoo.";

	public static final String TRAINING_STEP_PLACE_FIRST_ANIMAL  =
		"Place your animal in zoo.";
	public static final String TRAINING_STEP_PLACE_DECORATION    =
		"You can add decorations to\nyour zoo to make it more appealing.";
	public static final String TRAINING_STEP_VISIT_FRIEND    =
		"Please visit and leave review on\nyour friend's zoo.\nRemember this earns you more experience\nand help you level up faster.";
	
	public static final String TRAINING_STEP_VISIT_LEADER_BOARD    =
				"Visit hall of fame to find\nmost amazing zoos picked by community.";
			
		
	
	/**
	 * Call init once before any message is shown. Each call only reassigns constant strings, so
	 * calling it again changes nothing.
	 */
	public static void init() {
		TITLE_MAFIA_EMPIRE = "Zoo Life";
		
		
		// The engine's coin fields are relabelled as "stars" here. Its cash fields then act as
		// "coins", as NOT_ENOUGH_CASH and CASH_IN_HAND show below.
		COINS                                   = " Stars " ;
		
		
		NOT_ENOUGH_CASH                         =
			"You have not enough coins to perform this action";
		
		NOT_ENOUGH_COINS                         =
			"You have not enough stars to perform this action";
		
		
		MOVE_TOOL_SELECTED                      =
			"Select and Drag a animal to move"; 

		SELL_TOOL_SELECTED                      =
			"Select animal to sell";

		BUILDING_SOLD                           =
			"Animal sold successfully";
													

		
		COLLECTION_COIN                    = "Coins from"; 
		
		CASH_IN_HAND                            = "Coins in your assets";
		COINS_IN_HAND                            = " Stars in your assets";
		
		TRAINING_STEP_START_TRAINING            =
			"Welcome to Zoo Land!\n\n " +
			"A market place for appreciating and\n" +
			" building aesthetically most appealing zoo.\n" +
			" - Add variety of animals in your zoo.\n" +
			" - Add decorations.\n" +
			" - Breed Animals.\n" +
			" - Keep visiting neighbors and encourage them\n" +
			"   by rating their zoo.";

	
		TRAINING_STEP_PLACE_BUISINESS = 
			"Awesome and now you need to find \n" +
			"mate for the animal,so as you can \n" +
			"take the couple to Nursery for breeding." ;
																
		
		SMS_TO_FRIEND =
			"Join me on Zoo Life for Android. My game name is" ;
		
		EMAIL_TO_FRIEND = 
			"Join me on Zoo Life for Android. My game name is" ;

		BUILDING_NOT_FOUND_IN_DB                = "Cannot load complete map. Please, update you  application";
		
		TRAINING_STEP_PLACE_FACTORY             =
			"Please pick up the animal\n" +
			"you wish to breed.";
																
		TRAINING_STEP_PLACE_ORDER               =
			"Place a weapon order in your \n" +
			"factory to produce desired weapons.";
			
		TRAINING_STEP_COLLECT_BUSINESS          =
			"Your animals have earned you stars.\n" +
			"Collect your stars now!";
																
		TRAINING_STEP_COLLECT_ORDER             =
			"Your order is ready. Collect \n" +
			"your order immediately!";
																
		TRAINING_STEP_FIGHT                     =
			"Launch attack on other empires \n" +
			"and win reputation points and \n" +
			"enhance your level";
																
		TRAINING_STEP_TRAINING_COMPLETED        =
			"You are professional zoo keeper now.\n" +
			"Get ready and get your zoo recognized globally";
																	
		WITHDRAW_MORE_THAN_BALANCE              =
			"You cannot withdraw amount more than you have in your account!";
	
		DEPOSIT_MORE_THAN_CASH_IN_HANDS =
			"Cannot deposit cash more than in your hands! ";
		
		RATE_MAP_SUCCESSFUL = " You have successfully rated friend's Zoo "; 
																	
		MSG_LOADING_FRIENDS_VIEW    = "Loading friend's zoo";
		LOADING_HOME_MAP    = "Loading your zoo";
		// The singular and plural forms keep leading and trailing spaces, so callers can join them
		// to a count without adding spaces.
		COLLECTION_TEXT_SINGLE = " animal ";
		COLLECTION_TEXT_MULTIPLE = " animals ";
		LOADING_HOME_MAP        = "Loading your Zoo";
		ERROR_LOADING_MAP       = "There is some problem while loading Zoo";
		// The notification texts are static fields on SIGConstants.Notifications, so assigning
		// them here changes them for the whole engine.
		SIGConstants.Notifications.EXIT_MESSAGE                 = "Your Empire needs your attention ! Return back";
		SIGConstants.Notifications.COLLECTION_TICKER            =
			"Please come back soon. Your zoo needs you.";
		SIGConstants.Notifications.COLLECTION_TITLE             = "Zoo Life";
		// This is the last write to EXIT_MESSAGE in init, so this text is the one in effect
		// afterwards.
		SIGConstants.Notifications.EXIT_MESSAGE                 = "Your Zoo needs your attention ! Return back";

		
	}

	
	/**
	 * The message is built by string concatenation. For example, cash 100, xp 5 and dur 3600 give
	 * "Collect 100 coins & 5 xp after every " followed by the formatted form of 3600 seconds and "
	 * .".
	 */
	public static String getConinsXpMsg(int cash, int xp, int dur)
	{
		String msg = "Collect " + cash + " coins & " + xp + " xp after every " + OutputFormatter.convertSecondsToDaysHoursMinsSecs(dur) + " .";
		return msg;
	}

}

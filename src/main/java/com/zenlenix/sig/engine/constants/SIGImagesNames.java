package com.zenlenix.sig.engine.constants;

/**
 * The Class SIG Images Names
 */
public class SIGImagesNames {

	/** The Constant WATCHLIST_BG. */
	public static final String WATCHLIST_BG = "bg_watch_list.png";

	
	
	/** The Constant FIRE_BG. */
	public static final String FIRE_BG = "bg_fire.png";

	
	/** The Constant FIGHT_BG. */
	public static final String FIGHT_BG = "bg_fight.png";

	
	/** The Constant HITLIST_BG. */
	public static final String HITLIST_BG = "bg_hit_list.png";

	/** The Constant MENU_BG. */
	public static final String MENU_BG = "bg_menu.png";

	/** The Constant HOME_BG. */
	public static final String HOME_BG = "home_button.png";

	/** The Constant LEVEL_BG. */
	public static final String LEVEL_BG = "bg_lvl.png";

	/** The Constant CASH_BG. */
	public static final String CASH_BG = "bg_cash.png";
	
	/** The Constant PurchaseCoins_BG. */	
	public static final String PurchaseCoins_BG = "buy_coins.png";

	/** The Constant CASH. */
	public static final String CASH = "cash.png";

	/** The Constant COINS. */
	public static final String COINS = "coins.png";
	

	/** The Constant ARROW_BG. */
	public static final String ARROW_BG = "bg_arrow.png";

	/** The Constant CROSS. */
	public static final String CROSS = "cross.png";

	/** The Constant CAMERA_BG. */
	public static final String CAMERA_BG = "bg_camera.png";

	/** The Constant COLLECTION_ANIMATION_BG. */
	public static final String COLLECTION_ANIMATION_BG = "bg_sparkle.png";

	/** The Constant WEPONS_BG. */
	public static final String WEPONS_BG = "bg_wepons.png";

	/** The Constant OK_BUTTON_BG. */
	public static final String OK_BUTTON_BG = "bg_okbutton.png";

	/** The Constant TICK. */
	public static final String TICK = "tick.png";

	/** The Constant FACTORY_STATES. */
	public static final String FACTORY_STATES = "factory_states.png";

	/** The Constant CROSS_TUTORIAL. */
	public static final String CROSS_TUTORIAL = "cross_tutorial.png";

	/** The Constant TUTORIAL_BG. */
	public static final String TUTORIAL_BG = "bg_tutorial.png";

	/** The Constant SELL_BG. */
	public static final String SELL_BG = "bg_sell.png";

	/** The Constant MOVE_BG. */
	public static final String MOVE_BG = "bg_move.png";

	/** The Constant EXP_BG. */
	public static final String EXP_BG = "bg_exp.png";

	/** The Constant MAP_TILE. */
	public static final String MAP_TILE = "map_tile.png";

	/** The Constant ENERGY_BG. */
	public static final String ENERGY_BG = "bg_energy.png";

	/** The Constant MESSAGES_BG. */
	public static final String MESSAGES_BG = "bg_message.png";

	/** The Constant SENDGIFT_BG. */
	public static final String SENDGIFT_BG = "bg_send_gift.png";

	/** The Constant ZOOM_IN. */
	public static final String ZOOM_IN = "bg_zoom_in.png";

	/** The Constant ZOOM_OUT. */
	public static final String ZOOM_OUT = "bg_zoom_out.png";

	/** The Constant LIVE_MSG_BG. */
	public static final String LIVE_MSG_BG = "live_msg_bg.png";

	/** The Constant UPER_RIGHT_ANGLE_BG. */ 
	public static final String UPER_RIGHT_ANGLE_BG = "bg_uper_right_angle.png";
	
	/** The Constant LOWER_LEFT_ANGLE_BG. */
	public static final String LOWER_LEFT_ANGLE_BG = "bg_lower_left_angle.png";
	
	/** The Constant LOWER_RIGHT_ANGLE_BG. */
	public static final String LOWER_RIGHT_ANGLE_BG = "bg_lower_right_angle.png";

	/** The Constant UPER_LEFT_ANGLE_BG. */
	public static final String UPER_LEFT_ANGLE_BG = "bg_uper_left_angle.png";

	/** The Constant MESSAGE_BG_NEIGHBOUR. */
	public static final String MESSAGE_BG_NEIGHBOUR = "bg_message_neighbour.png";


	/** The Constant SOUND_BG. */
	public static final String SOUND_BG = "bg_sound.png";

	/** The Constant LEVELBAR_BG. */
	public static final String LEVELBAR_BG = "bg_levelbar.png";

	/** The Constant RATE_BG. */
	public static final String RATE_BG = "bg_rate.png";
}

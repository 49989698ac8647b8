/*
 * Holds process-wide static state and text shared by the friend picker: the friend list read by
 * FacebookFriendsView, the selected ids that view edits, the application id and permission names
 * for the Facebook client, and status messages.
 */
package com.zenlenix.constants;

import com.facebook.android.FriendInfo;

import java.util.List;

public class SocialConstants {
	public static List<FriendInfo> FACEBOOK_FRIENDS;
	public static List<FriendInfo> FACEBOOK_FRIENDS_SELECTED;
    /**
     * Holds the selected friend ids as strings, and FacebookFriends replaces it with an empty list
     * on construction.
     */
    public static List<String> FACEBOOK_FRIENDS_SELECTED_1;
	public static final String APPLICATION_ID = "YOUR_FACEBOOK_APP_ID";
	
	public static final String[] FACEBOOK_PERMISSIONS = new String[] {"user_photos", "friends_about_me", "friends_birthday", "friends_location", "friends_website"
		, "email", "publish_stream", "manage_notifications","user_status", "user_online_presence", "publish_checkins", "offline_access", "read_requests"};
	
	public static final String FB_LOGIN_SUCCESS = "Login successfull";
	public static final String PIC_UPLOAD_SUCCESS = "Picture upload request sent successfuly";
	public static final String APP_REQUEST_SUCCESS = "App request is sent successfuly";
}

package com.facebook.android;

/**
 * 
 * This listener for requesting the facebook friends
 *
 */
public interface IFaceBookFriendRequestCompleteListener
{
        /**
         * Called on every failure or cancel path; on success the friends dialog receives it.
         */
        public void onCompleteListener();
}

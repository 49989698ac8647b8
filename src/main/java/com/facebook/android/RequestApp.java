/*
 * Logs the user into Facebook, fetches their friend list and shows it in a FacebookFriends dialog.
 * Construction starts the authorize dialog, whose AuthDialogListener sends the "me/friends"
 * request through an AsyncFacebookRunner on success. FriendsRequestListener passes the response
 * and the shared graph_or_fql flag to parseJSonArray, which stores the parsed FriendInfo list in
 * the static SocialConstants.FACEBOOK_FRIENDS. Login errors, cancel and request failures go to the
 * completion listener instead, so the caller learns the flow has ended.
 */
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.zenlenix.constants.SocialConstants;
import com.zenlenix.facebook.layout.FacebookFriends;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance runs one login and friend fetch, begun by its constructor, and keeps the activity
 * and listener that its callbacks need.
 */
public class RequestApp
{
        static final int AUTHORIZE_ACTIVITY_RESULT_CODE = 0;
        public Button mButton;
        /**
         * Tells parseJSonArray which response shape to expect; the login callback sets it to
         * "graph" before the request is sent.
         */
        private String graph_or_fql;

        // facebook friends request complete listener
        IFaceBookFriendRequestCompleteListener mBookFriendRequestCompleteListener;
        Activity mActivity = null;
        private Facebook mFacebook;
        String[] permissions =
        { "offline_access", "publish_stream", "user_photos", "publish_checkins", "photo_upload" };
        /**
         * Handler() binds to the Looper of the thread that builds this object, normally the UI
         * thread, so posted work runs there.
         */
        private final Handler imageHandler = new Handler();

        /**
         * Authorization starts at once from the constructor; there is no separate start call.
         */
        public RequestApp(Activity pContext, IFaceBookFriendRequestCompleteListener pBookFriendRequestCompleteListener)
        {

                mActivity = pContext;
                getfacebiikFriends(pContext);
                mBookFriendRequestCompleteListener = pBookFriendRequestCompleteListener;

        }

        /**
         *
         * log in to facebook and request the friend list
         */
        public void getfacebiikFriends(Activity pContext)
        {
                mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");
                // The result of the login dialog arrives in a new AuthDialogListener, which either
                // sends the friends request or calls the completion listener.
                mFacebook.authorize(pContext, SocialConstants.FACEBOOK_PERMISSIONS, -1, new AuthDialogListener());

        }

        /**
         * 
         * call back for the Facebook login dialog
         * 
         */
        public class AuthDialogListener implements Facebook.DialogListener
        {
                /**
                 * A new runner is created for each successful login.
                 */
                private AsyncFacebookRunner mAsyncRunner;

                public void onComplete(Bundle values)
                {
                        // Set before the request so FriendsRequestListener parses the reply as a
                        // graph response with a "data" wrapper.
                        graph_or_fql = "graph";
                        Bundle friendsParams = new Bundle();
                        // The "picture" field comes back as a nested object, which is why
                        // parseJSonArray reads data.url from it.
                        friendsParams.putString("fields", "name, picture, location");
                        mAsyncRunner = new AsyncFacebookRunner(mFacebook);
                        mAsyncRunner.request("me/friends", friendsParams, new FriendsRequestListener());
                        Log.e(" mFacebook_authorize", "onComplete");
                }

                /**
                 * Login errors are shown in a short Toast and then end the flow through the
                 * completion listener.
                 */
                public void onFacebookError(FacebookError error)
                {
                        Log.e(" mFacebook_authorize", "onFacebookError" + error.getMessage());
                        Toast.makeText(mActivity, "onFacebookError" + error.getMessage(), Toast.LENGTH_SHORT).show();
                        mBookFriendRequestCompleteListener.onCompleteListener();
                }

                public void onError(DialogError e)
                {
                        Log.e(" mFacebook_authorize", "onError   " + e.getMessage());
                        Toast.makeText(mActivity, "onError" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        mBookFriendRequestCompleteListener.onCompleteListener();
                }

                /**
                 * A cancelled login is not shown to the user; only the completion listener is
                 * called.
                 */
                public void onCancel()
                {
                        mBookFriendRequestCompleteListener.onCompleteListener();
                        Log.e(" mFacebook_authorize", "onCancel ");
                }
        }

        /**
         * Reads a graph reply as an object holding a "data" array, or any other reply as a bare
         * array, and turns each element into a FriendInfo with id, image URL and name. For example
         * {"data":[{"id":"7","name":"Ann","picture":{"data":{"url":"u"}}}]} gives one friend with
         * id 7, name Ann and image u. A missing id or name throws JSONException, which is caught
         * below and leaves FACEBOOK_FRIENDS as it was.
         */
        public static void parseJSonArray(String apiResponse, String graph_or_fql)
        {

                try
                {

                        JSONArray jsonArray;
                        if (graph_or_fql.equals("graph"))
                        {
                                JSONObject jsonObject = new JSONObject(apiResponse);
                                jsonArray = jsonObject.getJSONArray("data");
                        } else
                        {
                                jsonArray = new JSONArray(apiResponse);

                        }

                        List<FriendInfo> weaponsList = new ArrayList<FriendInfo>();

                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                                FriendInfo friendInfo = new FriendInfo();
                                if (graph_or_fql.equals("graph"))
                                {
                                        friendInfo.setFriendId(jsonArray.getJSONObject(i).getLong("id"));

                                        // Picture errors are caught for each friend alone, so a
                                        // friend without a picture is still added, just with no
                                        // image URL.
                                        try
                                        {

                                                // getString on a nested object returns its JSON
                                                // text, which is then parsed again to reach
                                                // data.url.
                                                String mPicture = jsonArray.getJSONObject(i).getString("picture");
                                                JSONObject mPictureJsonObject = new JSONObject(mPicture);
                                                String mData = mPictureJsonObject.getJSONObject("data").getString("url");
                                                friendInfo.setImageUrl(mData);
                                        } catch (Exception e)
                                        {
                                                Log.e("Exception", "Exception = " + e.getMessage());
                                        }
                                } else
                                {
                                        // Responses that are not graph responses carry the id
                                        // under "uid" and the picture under "normal".
                                        friendInfo.setFriendId(jsonArray.getJSONObject(i).getLong("uid"));
                                        try
                                        {
                                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                                friendInfo.setImageUrl(jsonArray.getJSONObject(i).getJSONArray("normal").getJSONObject(0).getString("url"));
                                                friendInfo.setImageUrl(jsonObject.getString("normal"));
                                              
                                        } catch (Exception e)
                                        {
                                               
                                        }

                                }

                                friendInfo.setName(jsonArray.getJSONObject(i).getString("name"));

                                weaponsList.add(friendInfo);
                        }
                        // The static list is replaced as a whole, and only after every element has
                        // parsed.
                        SocialConstants.FACEBOOK_FRIENDS = weaponsList;

                } catch (JSONException e)
                {

                        Log.e("JSONException", "requestId" + e.getMessage());
                }

        }

        /**
         * 
         * 
         * Callback for the friends request result
         * 
         * 
         * 
         */

        public class FriendsRequestListener implements AsyncFacebookRunner.RequestListener
        {


                @Override
                public void onComplete(final String response, final Object state)
                {
                 
                        // The callback's state argument is not used; the flag comes from the
                        // enclosing RequestApp.
                        parseJSonArray(response, graph_or_fql);
                        if (SocialConstants.FACEBOOK_FRIENDS != null)
                        {

                                // The runner calls onComplete on its own worker thread, so
                                // building the dialog is posted to the handler's thread.
                                imageHandler.post(new Runnable()
                                {
                                        @Override
                                        public void run()
                                        {
                                                new FacebookFriends(mActivity, mBookFriendRequestCompleteListener).show();
                                        }
                                });
                        }

                }

                /**
                 * This overload has no state argument; the runner's failure callbacks below take
                 * one.
                 */
                public void onFacebookError(FacebookError e)
                {
                      
                        Toast.makeText(mActivity, "Facebook Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        mBookFriendRequestCompleteListener.onCompleteListener();
                }

                /**
                 * Network, missing-resource and bad-URL failures show nothing to the user; they
                 * only end the flow through the listener.
                 */
                @Override
                public void onIOException(IOException e, Object state)
                {
                        mBookFriendRequestCompleteListener.onCompleteListener();

                }

                @Override
                public void onFileNotFoundException(FileNotFoundException e, Object state)
                {
                        mBookFriendRequestCompleteListener.onCompleteListener();
                }

                @Override
                public void onMalformedURLException(MalformedURLException e, Object state)
                {
                        mBookFriendRequestCompleteListener.onCompleteListener();
                }

                @Override
                public void onFacebookError(FacebookError e, Object state)
                {
                        mBookFriendRequestCompleteListener.onCompleteListener();
                }
        }

}

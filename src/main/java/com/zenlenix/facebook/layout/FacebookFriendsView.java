/*
 * Builds a horizontal strip of friend boxes from the shared friend list, two per vertical column,
 * and lets each box toggle its friend id in the shared selection list. Each box's image container
 * is registered by its image URL. A background thread then loads each image and posts displayUI
 * through a Handler, and displayImage takes the oldest loaded URL and sets its drawable as that
 * container's background. The image size is chosen from the screen before any box is built.
 */
package com.zenlenix.facebook.layout;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.android.FriendInfo;
import com.zenlenix.ScreenCapture.views.R;
import com.zenlenix.constants.SocialConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FacebookFriendsView extends LinearLayout {

	/**
	 * Maps each URL to its loaded drawable; the loader thread writes it and displayImage reads it.
	 */
	private HashMap<String, Drawable> drawables;
	/**
	 * Maps each URL to its image container. A box whose URL repeats an earlier one replaces that
	 * entry, so only the last such box gets the image.
	 */
	private HashMap<String, LinearLayout> imageViews;
	/**
	 * Holds the URLs whose drawable is ready, and displayImage consumes them oldest first.
	 */
	private List<String> loadedURLs;
	Thread imageThread;
	// Handler to post display logic to our GUI thread
	private Handler imageHandler = new Handler();
	/**
	 * It is a field rather than a local so that each column resumes where the previous one
	 * stopped, and it is never reset.
	 */
	private int friendIndex = 0;
	int imageHeight = 0;
	int imageWidth = 0;
	Activity mContext;

	/**
	 * Sizing, box building and loading must run in this order, because boxes are sized from
	 * imageWidth and imageHeight and the loader iterates the containers registered while the boxes
	 * are built. When there is no friend list the view stays empty.
	 */
	public FacebookFriendsView(Activity context)
			throws Throwable {
		super(context);
		mContext = context;
		drawables = new HashMap<String, Drawable>();
		imageViews = new HashMap<String, LinearLayout>();
		loadedURLs = new ArrayList<String>();
		setOrientation(LinearLayout.HORIZONTAL);
		if (SocialConstants.FACEBOOK_FRIENDS != null) {
			List<FriendInfo> facebookFriendsList = SocialConstants.FACEBOOK_FRIENDS;
			setImageHeightWidth();
			addCategory(context, facebookFriendsList);
			
			loadImages();
		}
	}

	private void addCategory(Context context,
			List<FriendInfo> facebookFriendsList)
			throws ClassNotFoundException, Resources.NotFoundException {
		float f = Settings.pixToDp(120, context);
		int iteminEachColumn = 2;
		// The column count rounds up. With 5 friends there are 3 columns, and the last column
		// holds only the fifth friend.
		for (int noOfCols = 0; noOfCols < (facebookFriendsList.size()
				+ iteminEachColumn - 1) / iteminEachColumn; noOfCols++) {

			LinearLayout itemCols = new LinearLayout(context);
			itemCols.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams itemColsParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT, 100);
			itemCols.setLayoutParams(itemColsParams);

			for (int rowIndex = 0; rowIndex < iteminEachColumn
					&& friendIndex < facebookFriendsList.size(); rowIndex++) {
				FriendInfo friInfo = facebookFriendsList
						.get(friendIndex);

				try {
					LinearLayout weaponBox = createfacebookFriendBox(context,
							friInfo);
					LinearLayout.LayoutParams weaponBoxParams = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
							50);
					 weaponBoxParams.setMargins(0,
					 Settings.pixToDp(5,
					 context), 0,
					 Settings.pixToDp(5,
					 context));
					itemCols.addView(weaponBox, weaponBoxParams);
				} catch (Throwable t) {
					Log.i("Test", "" + t.getMessage());
				}
				friendIndex += 1;
			}
			LinearLayout.LayoutParams weaponsRowParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			weaponsRowParams.setMargins(Settings.pixToDp(5, context),
					Settings.pixToDp(5, context), 0,
					Settings.pixToDp(5, context));

			addView(itemCols, weaponsRowParams);
		}
	}

	/**
	 * Inflates one friend box, sizes and registers its image container, shows the name and wires
	 * the selection toggle. Any Exception is logged and yields null.
	 */
	private LinearLayout createfacebookFriendBox(Context context,
			FriendInfo facebookFriend) throws Throwable {
		LinearLayout layout = null;
		try {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) layoutInflater.inflate(
					R.layout.friendbox, null);

			LinearLayout.LayoutParams weaponBoxParams = new LinearLayout.LayoutParams(
					imageWidth,
					imageHeight);

			LinearLayout imgProperty = (LinearLayout) layout
					.findViewById(R.id.imgfriend);
			weaponBoxParams.setMargins(0, 0, Settings.pixToDp(10, context), 0);
			imgProperty.setLayoutParams(weaponBoxParams);

			// Register image for later use
			imageViews.put("" + facebookFriend.getImageUrl(), imgProperty);

			TextView txtfacebookFriendName = (TextView) layout
					.findViewById(R.id.txtFriendName);
			txtfacebookFriendName.setText(facebookFriend.getName());

			LinearLayout select = (LinearLayout) layout
					.findViewById(R.id.btn_select);
			select.setVisibility(LinearLayout.VISIBLE);
			select.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Selection state is the membership of the view tag in the shared list, not a
					// flag on the view. A second click on the same box undoes the first.
					if (SocialConstants.FACEBOOK_FRIENDS_SELECTED_1
							.contains("" + v.getTag())) {
						SocialConstants.FACEBOOK_FRIENDS_SELECTED_1.remove(""
								+ v.getTag());
						Drawable d = getResources().getDrawable(R.drawable.box);
						v.setBackgroundDrawable(d);
					} else {
						Drawable d = getResources().getDrawable(
								R.drawable.pressed_box);
						v.setBackgroundDrawable(d);
						SocialConstants.FACEBOOK_FRIENDS_SELECTED_1.add(""
								+ v.getTag());
					}
				}
			});

			// The view tag carries the friend id used for the request
			select.setId((int) facebookFriend.getFriendId());
			select.setTag("" + facebookFriend.getFriendId());

		} catch (Exception e) {
			Log.i("Test", "" + e.getMessage());
			return null;
		}

		return layout;
	}

	/**
	 * A failed load is skipped silently and leaves that container's default background. Each
	 * success posts exactly one displayUI run.
	 */
	private void loadImages() {

		imageThread = new Thread() {
			public void run() {
				Iterator<String> iter = imageViews.keySet().iterator();
				while (iter.hasNext()) {
					String url = iter.next();
					try {
						Drawable d = ImageLoader.load(url);
						drawables.put(url, d);
						loadedURLs.add(url);
						imageHandler.post(displayUI);
					} catch (Exception e) {
					}
				}
			}
		};
		imageThread.start();
	}

	final Runnable displayUI = new Runnable() {
		public void run() {
			displayImage();
		}
	};

	/**
	 * Each run takes one URL from the head of the queue, and an empty queue leaves url empty so
	 * nothing changes. The layout params are applied again with the same size and margin as at
	 * build time.
	 */
	private synchronized void displayImage() {
		String url = "";
		if (loadedURLs.size() > 0) {
			url = loadedURLs.get(0);
			loadedURLs.remove(0);
		}
		if (url != null && !url.equals("")) {
			LinearLayout img = imageViews.get(url);
			Drawable d = drawables.get(url);
			if (d != null && img != null) {
				try {
					LinearLayout.LayoutParams weaponBoxParams = new LinearLayout.LayoutParams(
							imageWidth,
							imageHeight);
					weaponBoxParams.setMargins(0, 0, Settings.pixToDp(10,
							getContext()), 0);
					img.setBackgroundDrawable(d);
					img.setLayoutParams(weaponBoxParams);
				} catch (Exception ex) {
					Log.w(this.getClass().getSimpleName(), ex.getMessage());
				}
				img.forceLayout();
				this.postInvalidate();
				this.refreshDrawableState();
			}
		}
	}

	/**
	 * The longer side counts as the width, so orientation does not matter. A 720x1280 screen gives
	 * width 1280 and height 720, so images are 150 wide and 85 high. 800x480 fits neither bound
	 * and gets 100x50, and 480x320 gets 60x30. 1000x480 fails the height test of the first branch
	 * and also gets 100x50.
	 */
	public void setImageHeightWidth() {
		float width = 0;
		float height = 0;
		Display d = mContext.getWindowManager().getDefaultDisplay();

		if (d.getWidth() > d.getHeight()) {
			width = (float) d.getWidth();
			height = (float) d.getHeight();
		} else {
			height = (float) d.getWidth();
			width = (float) d.getHeight();
		}

		if (width > 900 && height > 500) {
			imageHeight = 85;
			imageWidth = 150;
		} else if (width < 700 && height < 450) {
			imageHeight = 30;
			imageWidth = 60;
		} else {
			imageHeight = 50;
			imageWidth = 100;
		}

	}

	public static class Settings {
		/**
		 * Divides by the density relative to 160 dpi and truncates the result. A value of 10 at
		 * 240 dpi gives 6, and 5 at 320 dpi gives 2.
		 */
		public static int pixToDp(float pixelSize, Context context) {
			Resources r = context.getResources();
			DisplayMetrics metrics = r.getDisplayMetrics();
			float fpixels = pixelSize;
			float dp = fpixels / (metrics.densityDpi / 160f);
			return (int) dp;
		}
	}

}

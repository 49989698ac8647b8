/*
 * Shows a full-screen translucent dialog with a news stream and three featured-user slots, all
 * filled from the server. Calling show loads the stream once behind a progress dialog, then starts
 * a timer that refetches it every 30 seconds. Server calls run on new background threads, and
 * their results are posted back to the UI through the main activity's uiHandler. Tapping a player
 * name or a featured card cancels the timer and opens a detail dialog for that user. An empty
 * featured slot offers a request to become featured, which needs at least 10 coins.
 */
package com.zenlenix.sig.zoolife.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlenix.sig.engine.dto.NewsFeedElement;
import com.zenlenix.sig.engine.dto.SIGLeaderboardDTO;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.exception.SIGCustomException;
import com.zenlenix.sig.engine.utils.OutputFormatter;
import com.zenlenix.sig.engine.utils.SIGFlurryInteg;
import com.zenlenix.sig.engine.utils.SIGMessages;
import com.zenlenix.sig.engine.utils.SIGPopUps;
import com.zenlenix.sig.engine.views.SIGDialog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.zoolife.R;
import com.zenlenix.sig.zoolife.utils.ImageLoader;
import com.zenlenix.sig.zoolife.utils.SIGGUIHelper;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ZLNewStreamDialog extends SIGDialog implements OnClickListener {

	ImageLoader					imageLoader ;
	/**
	 * Shared by show, dismiss and visitUser. A java.util.Timer takes no new tasks once it is
	 * cancelled, so the schedule call in show works only while this timer has not been cancelled.
	 */
	private Timer				mTimer = new Timer();

	public ZLNewStreamDialog(SIGMainGameActivity pMain, SIGDialog pParentDialog)
	{
		// mMain is set by the superclass constructor, so imageLoader and the layout are built only
		// after it. Calling setBasicContents here means the views exist before show populates
		// them.
		super(pMain, pParentDialog, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		imageLoader = new ImageLoader(mMain);
		setBasicContents();	
	}

	public void setBasicContents()
	{

		this.setContentView(R.layout.zl_dialog_newsfeeds);
		((Button)this.findViewById(R.id.btn_cancel)).setOnClickListener(this);

		TextView tv = (TextView) this.findViewById(R.id.tv_Stream_Heading);
		TextView tv_shade = (TextView)this.findViewById (R.id.tv_Stream_Heading_Shade);
		// The shade view gets the same font, text and size as the heading.
		Typeface tf = Typeface.createFromAsset(mMain.getAssets(), "fonts/artbrush.ttf");
		tv.setTypeface(tf);
		tv.setText("  Stream  ");
		tv.setTextSize(25);

		tv_shade.setTypeface(tf);
		tv_shade.setText("  Stream  ");
		tv_shade.setTextSize(25);
	}

	public void onClick(View v) 
	{
		// Only the cancel button routes through this listener; names, featured cards and the Get
		// Featured button have their own anonymous listeners.
		switch(v.getId())
		{
		case R.id.btn_cancel:
			dismiss();
			break;
		}
	}

	@Override
	public void dismiss()
	{
		// Cancelling first stops pending 30-second refreshes from posting updates into a dialog
		// that is closing.
		mTimer.cancel();
		super.dismiss();
	}
	
	@Override
	public void show()
	{
		super.show();
		// The first load runs immediately; the timer's first refresh comes 30000 ms later and then
		// repeats every 30000 ms. Each tick runs on the timer's thread, and refreshNewsStream
		// starts yet another thread for the network call.
		loadNewsStream();
		mTimer.schedule(new TimerTask() {
					
					@Override
					public void run() {
						refreshNewsStream();
					}		
				}, 30000, 30000);
	
	}

	private void loadNewsStream()
	{
		// The progress dialog is created on the calling thread; the worker dismisses it after the
		// try/catch, so it closes on success and on either caught failure.
		final ProgressDialog mDialog = SIGPopUps.showLoadingProgressDialog(mMain, "Loading Stream .. ");

		new Thread(new Runnable() {
			public void run() {
				try
				{
					// mServerResponse is read inside the posted Runnable, so it must stay
					// effectively final.
					SIGServerResponse mServerResponse = mMain.getNewsStreamCalls().getNewFeedsFromServer();

					mMain.uiHandler.post(new Runnable() {
						public void run() {
							try
							{
								displayData(mServerResponse);
							}
							catch(Exception e)
							{
								// Failures while rendering, such as a response with no data, show
								// the message registered under code 2020 instead of crashing the
								// UI thread.
								SIGPopUps.showMsgDialog(mMain, mMain.getErrorMessage(2020));
							}
						}
					});

				}
				catch (final SIGCustomException ex) {
					mMain.uiHandler.post(new Runnable() {
						public void run() {
							Toast.makeText(mMain, mMain.getErrorMessage(ex.getErrorCode()),
									Toast.LENGTH_LONG).show();
							// On a failed load the list is cleared, and the placeholder row is
							// shown instead of stale or empty content.
							populateNewsStream(null);
						}
					});
				} catch (Exception e) {
					mMain.uiHandler.post(new Runnable() {
						public void run() {
							Toast.makeText(mMain, mMain.getErrorMessage(2020),
									Toast.LENGTH_LONG).show();
							populateNewsStream(null);
						}
					});
				}

				mDialog.dismiss();
			}
		}).start();
	}


	/**
	 * Unlike loadNewsStream, there is no progress dialog, and failures only toast, so the rows
	 * already on screen stay in place.
	 */
	private void refreshNewsStream()
	{
		new Thread(new Runnable() {
			public void run() {
				try
				{
					SIGServerResponse mServerResponse = mMain.getNewsStreamCalls().getNewFeedsFromServer();

					mMain.uiHandler.post(new Runnable() {
						public void run() {
							try
							{
								displayData(mServerResponse);
							}
							catch(Exception e)
							{
								SIGPopUps.showMsgDialog(mMain, mMain.getErrorMessage(2020));
							}
						}
					});

				}
				catch (final SIGCustomException ex) {
					mMain.uiHandler.post(new Runnable() {
						public void run() {
							Toast.makeText(mMain, mMain.getErrorMessage(ex.getErrorCode()),
									Toast.LENGTH_LONG).show();

						}
					});
				} catch (Exception e) {
					mMain.uiHandler.post(new Runnable() {
						public void run() {
							Toast.makeText(mMain, mMain.getErrorMessage(2020),
									Toast.LENGTH_LONG).show();
						}
					});
				}

			}
		}).start();
	}
	
	public void displayData(SIGServerResponse mResponse)
	{
		// Assumes getData() is non-null; a null throws inside the posted Runnable and is reported
		// there as error 2020.
		populateNewsStream(mResponse.getData().getNewsStreamData());
		displayFeatured(mResponse.getData().getFeaturedUsers());
	}


	public void populateNewsStream(List<NewsFeedElement> mNewsStream)
	{
		LinearLayout mlinLayout = ((LinearLayout) this.findViewById(R.id.lin_container));
		// Clearing first makes each refresh replace the rows rather than append to them.
		mlinLayout.removeAllViews();
		
		if( mNewsStream != null)
		{
			for(int i = 0; i < mNewsStream.size(); i++)
			{
				View v = ((LayoutInflater) mMain.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.zl_news_stream_element, null);

				// A null name becomes an empty string, so the underline span covers the range 0 to
				// 0.
				SpannableString content = new SpannableString(mNewsStream.get(i).SenderName == null ? "" : mNewsStream.get(i).SenderName);
				content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
				((TextView)v.findViewById(R.id.tv_Player1)).setText(content);

				SpannableString content1 = new SpannableString(mNewsStream.get(i).ReceiverName == null ? "" : mNewsStream.get(i).ReceiverName);
				content1.setSpan(new UnderlineSpan(), 0, content1.length(), 0);
				((TextView)v.findViewById(R.id.tv_Player2)).setText(content1);

				((TextView)v.findViewById(R.id.tv_action)).setText(" " + mNewsStream.get(i).ActionString + " ");
				((TextView)v.findViewById(R.id.tv_message)).setText(mNewsStream.get(i).Message);

				// Time is a double of seconds; the cast truncates toward zero, so 125.9 becomes
				// 125 before formatting and the " Ago" suffix.
				double tim =  mNewsStream.get(i).Time;
				long tm = (long)tim;
				String time = OutputFormatter.convertSecondsToHighestUnit(tm);
				((TextView)v.findViewById(R.id.tv_time)).setText(time + " Ago");

				((TextView)v.findViewById(R.id.tv_Player1)).setTag(mNewsStream.get(i).Senderid);
				((TextView)v.findViewById(R.id.tv_Player2)).setTag(mNewsStream.get(i).Recieverid);

				((TextView)v.findViewById(R.id.tv_Player1)).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v)
					{
						// The tag holds the sender or receiver id set above; its string form must
						// parse as an int, or Integer.parseInt throws NumberFormatException.
						visitUser(Integer.parseInt(v.getTag().toString()));
					}
				});

				((TextView)v.findViewById(R.id.tv_Player2)).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v)
					{
						visitUser(Integer.parseInt(v.getTag().toString()));
					}
				});

				mlinLayout.addView(v);
			}
		}
		
		// Runs for a null or empty list: one row with names, action and time hidden, and only the
		// message text shown.
		if(mNewsStream == null || mNewsStream.size() == 0)
		{
			View v = ((LayoutInflater) mMain.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.zl_news_stream_element, null);
			((TextView)v.findViewById(R.id.tv_Player1)).setVisibility(View.GONE);
			((TextView)v.findViewById(R.id.tv_Player2)).setVisibility(View.GONE);
			((TextView)v.findViewById(R.id.tv_action)).setVisibility(View.GONE);
			((TextView)v.findViewById(R.id.tv_time)).setVisibility(View.GONE);
			((TextView)v.findViewById(R.id.tv_message)).setText("No news feeds available                                          ");
			mlinLayout.addView(v);
		
			
		}
	}


	public void displayFeatured(List<SIGLeaderboardDTO> mFeaturedUsers)
	{
		LinearLayout mlinLayout = ((LinearLayout) this.findViewById(R.id.ll_featured));
		mlinLayout.removeAllViews();
		
		if(mFeaturedUsers != null)
		{
			// Exactly three slots are built whenever the list is non-null. Slot i is filled when i
			// < size, otherwise it shows the vacant Get Featured view. With one featured user this
			// gives one card and two vacant slots. A null list leaves the container empty.
			for(int i = 0; i < 3; i++)
			{
				LinearLayout v = (LinearLayout) ((LayoutInflater) mMain.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.zl_featured_element, null);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(10, 0, 0, 0);
				v.setLayoutParams(lp);
				
			
				if( i < mFeaturedUsers.size())
				{
					((TextView)v.findViewById(R.id.tv_name)).setText(mFeaturedUsers.get(i).getName());
					((TextView)v.findViewById(R.id.tv_score)).setText(mFeaturedUsers.get(i).getAverageRating()+ "");
					loadImage(((ImageView)v.findViewById(R.id.iv_user_map)), mFeaturedUsers.get(i).getZooImageURL());
					SIGGUIHelper.laodRatingStars(mFeaturedUsers.get(i).getAverageRating(), (LinearLayout)v.findViewById(R.id.ll_rating),mMain);
									
					// A final copy is needed because the click listener captures it.
					final int userID = mFeaturedUsers.get(i).getProfileId();
					
					// Marks the local user as featured when they appear among the featured list;
					// nothing here sets the flag back to false.
					if(userID == mMain.getSIGHud().getUserInfo().getId())
						mMain.getSIGHud().getUserInfo().IsFeatured = true;
					
					v.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v)
						{
							visitUser(userID);
						}
					});
				}
				else
				{
					v.findViewById(R.id.ll_consumed).setVisibility(View.GONE);
					v.findViewById(R.id.ll_vacant).setVisibility(View.VISIBLE);
					
					((Button)v.findViewById(R.id.btn_getFeatured)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v)
						{
							getFeatured();
						}
					});
				}

				// Weight 1 with these params makes the three slots share the row width equally.
				v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
				mlinLayout.addView(v);
			}
		}
	}


	
	public void getFeatured()
	{
		final ProgressDialog mDialog = SIGPopUps.showLoadingProgressDialog(mMain, "Adding you in featured .. ");		
		SIGFlurryInteg.logEvent("Stream Dialog - Get Featured"); 
		
		new Thread(new Runnable() {
			public void run() {
				try
				{
					// The coin check happens locally before any server call. With fewer than 10
					// coins, this method closes the progress dialog and calls dismissAll from this
					// worker thread, then posts a toast.
					if(mMain.getSIGHud().getUserInfo().getCoins() < 10)
					{
						mDialog.dismiss();
						dismissAll();
						mMain.uiHandler.post(new Runnable()
						{
							public void run() 
							{
								Toast.makeText(mMain, SIGMessages.NOT_ENOUGH_COINS + " Please, buy stars to avail this offer.", Toast.LENGTH_LONG).show();
							}
						});
						return;
					}
					
					final SIGServerResponse serverResponse = (mMain.getNewsStreamCalls().getFeatured(mMain.getSIGHud().getUserInfo().getId()));

					// Status 126 is treated as success: HUD values and the featured flag are
					// updated on the UI thread, and a refresh reloads the stream and featured
					// slots. The server's message is shown whatever the status.
					if(serverResponse.getStatusCode() == 126)
					{
						mMain.uiHandler.post(new Runnable()
						{
							public void run() 
							{
								mMain.getSIGHud().updateHUDValues(serverResponse.getData().getUserData());
								mMain.getSIGHud().getUserInfo().setIsFeatured(true);
							}
						});
						
						refreshNewsStream();
					}

					final String msgResponse = serverResponse.getMessage();
											
					mMain.uiHandler.post(new Runnable()
					{
						public void run() 
						{
							SIGPopUps.showMsgDialog(mMain, msgResponse);							
						}
					});
					
					
				}catch(Exception ex)
				{
					// Any exception, including a null response, ends in the same generic retry
					// message.
					mMain.uiHandler.post(new Runnable() {
						public void run() {
							SIGPopUps.showMsgDialog(mMain, 
									"Your request could not be processed, please try again !");
							
						}
					});

				}

				mDialog.dismiss();

			}
		}).start();
	}


	public void visitUser(int userId)
	{
		// The timer is cancelled before the detail dialog opens and is not rescheduled here; see
		// the note on mTimer.
		mTimer.cancel();
		ZLLeaderBoardDetailDialog boardDetailDialog = new ZLLeaderBoardDetailDialog(mMain, this, userId);
		boardDetailDialog.show();
		boardDetailDialog.loadDetails();
	}
	
	public void loadImage(final ImageView imgView, final String URL)
	{
		// The image is fetched on a background thread and set on the UI thread; a
		// null drawable leaves the view's current image in place.
		new Thread(new Runnable() {	
			public void run() 
			{
				// Runs on this background thread; a null result leaves the view's current image in
				// place.
				final Drawable image = SIGGUIHelper.loadImage(URL);					

				if(image != null)
				{				
					mMain.uiHandler.post(new Runnable() {
						public void run()
						{
							imgView.setImageDrawable(image);
						}
					});
				}
			}
		}).start();
	}
}

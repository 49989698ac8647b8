/*
 * Supplies four leaderboard pages to a ViewPager: top rated, new top rated, top voted and new top
 * voted, taken from the leaderboard data held by the ZLMain activity's login object. When any of
 * the four lists is missing, the constructor loads the data synchronously through
 * loadDataFromServer, which also caches it back on the login object. instantiateItem inflates a
 * page, fills it three entries per row through createSpecificLeaderboard and adds it to the pager;
 * destroyItem removes it again. Training steps 8 and 10 change which entries are clickable, which
 * one gets a pointing arrow and whether the training user is skipped.
 */
package com.zenlenix.sig.zoolife.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlenix.sig.engine.dto.SIGLeaderboardDTO;
import com.zenlenix.sig.engine.extras.ZLLeaderboardMainDTO;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.views.SIGDialog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.zoolife.R;
import com.zenlenix.sig.zoolife.managers.ZLLogin;
import com.zenlenix.sig.zoolife.views.ZLLeaderBoardDetailDialog;
import com.zenlenix.sig.zoolife.views.ZLMain;

import java.util.List;

public class ZLPagerAdapter extends PagerAdapter {

	
	/**
	 * Shared with the login object: read from there, and a freshly loaded set is written back so
	 * later adapters reuse it.
	 */
	ZLLeaderboardMainDTO leaderboardData = null;
	LayoutInflater vi = null;
	/**
	 * Must be a ZLMain; the constructor, row building and visitUser all cast it.
	 */
	protected transient Activity mContext;
	public ImageLoader imageLoader = null;
	/**
	 * Only its length is read, fixing the page count at four.
	 */
	private String[] mTitles =  {"Top Voted" ,"Top Voted New", "Top Rated","Top Rated New"};
	SIGDialog mParentDialog;
	
	public ZLPagerAdapter(Activity context , SIGDialog pParentDialog)
    { 
        mContext = context;
        leaderboardData = ((ZLLogin)(((ZLMain)mContext).getSigLogin())).leaderboardData;
        // If any of the four lists is null the whole set is reloaded; if that load fails the field
        // can stay null and every page shows the empty view.
        if(leaderboardData == null 
        		|| leaderboardData.getTopRated() == null 
        		|| leaderboardData.getTopNewRated() == null
        		|| leaderboardData.getTopVoted() == null
        		|| leaderboardData.getTopNewVoted() == null)
        {
        	loadDataFromServer();
        }
        vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader((ZLMain) mContext);
        mParentDialog = pParentDialog;
    }

	 @Override
	    public int getCount(){
	    	return mTitles.length;
	    }
	    
	 @Override
	    public Object instantiateItem(View collection, int position) {
		 
		 View mView = null;
		 // Same completeness check as the constructor; with any list missing, the page is the
		 // leaderboard layout with its empty-state panel shown.
		 if(leaderboardData == null 
				 || leaderboardData.getTopRated() == null 
				 || leaderboardData.getTopNewRated() == null
				 || leaderboardData.getTopVoted() == null
				 || leaderboardData.getTopNewVoted() == null)
		 {
			mView = vi.inflate(R.layout.zl_leaderboard_new, null);
			mView.findViewById(R.id.ll_emptyLeaderBoard).setVisibility(View.VISIBLE);
			 ((ViewPager) collection).addView(mView, 0);	
		 }
		 else
		 {
			List<SIGLeaderboardDTO> topRatedList = leaderboardData.getTopRated();
			List<SIGLeaderboardDTO> topNewRatedList = leaderboardData.getTopNewRated();
			List<SIGLeaderboardDTO> topVotedList = leaderboardData.getTopVoted();
			List<SIGLeaderboardDTO> topNewVotedList = leaderboardData.getTopNewVoted();
	        
		 
	        // All four layouts are inflated on every call, but only the one matching position is
	        // filled and returned.
	        View topRatedLeaderboard=  vi.inflate(R.layout.zl_leaderboard_new, null);
	        View topNewRatedLeaderboard=  vi.inflate(R.layout.zl_leaderboard_new, null);
	        View topVotedLeaderboard=  vi.inflate(R.layout.zl_leaderboard_new, null);
	        View topNewVotedLeaderboard=  vi.inflate(R.layout.zl_leaderboard_new, null);
	        
	        // Position 0 is top rated, 1 new top rated, 2 top voted, 3 new top voted; the returned
	        // view is the page object that isViewFromObject and destroyItem compare against.
	        if(position == 0)
	        {
	           mView = createSpecificLeaderboard(topRatedList,topRatedLeaderboard,position);
	           ((ViewPager) collection).addView(mView, 0);
	        }
	        if(position == 1)
	        {
	           mView = createSpecificLeaderboard(topNewRatedList,topNewRatedLeaderboard,position);
	           ((ViewPager) collection).addView(mView, 0);
	        }
	        if(position == 2)
	        {
	           mView = createSpecificLeaderboard(topVotedList,topVotedLeaderboard,position);
	           ((ViewPager) collection).addView(mView, 0);
	        }
	        if(position == 3)
	        {
	           mView = createSpecificLeaderboard(topNewVotedList,topNewVotedLeaderboard,position);
	           ((ViewPager) collection).addView(mView, 0);
	        }
		 }    
       return mView;
	    }

	    
	    private View createSpecificLeaderboard(List<SIGLeaderboardDTO> list , View pView , int position)
	    {
	    	final int NO_OF_COLUMNS = 3;
        	
        	// An empty list leaves the page blank instead of showing the empty-state panel.
        	if(list == null || list.size() <= 0)
        	{
        		SIGLogger.i("list is empty");
        		return pView;
        	}
	    	
        	/* 
        	 * Since Training leaderboard user will be appended so decreaing the list count by 1 
        	 * 
        	 * */
        	final int LIST_SIZE = list.size()-1;
        	
        	// Example: 8 entries give LIST_SIZE 7 and ceil(7 / 3) = 3 rows holding 3, 3 and 1
        	// entries.
        	final int NO_OF_ROWS = (int) Math.ceil(((double)LIST_SIZE/(double)NO_OF_COLUMNS));
        	
        	// Each row layout needs three cells, children 0 to 2, one per column.
        	LinearLayout row = (LinearLayout) vi.inflate(R.layout.zl_leaderboard_row, null);
        	/* 
        	 * becomes 1 to skip the training leaderboard user
        	 */
        	int mOptionalVal = 0;
        	// Local to one page, so at most one entry per page gets the arrow.
        	boolean isArrowEnabled = false;
        	// mOptionalVal starts at 0 and becomes 1 once the training user is met, shifting every
        	// later index and shown rank by one for the rest of this page. Cells of row i read
        	// list indices 3(i - 1) + j plus that shift.
        	for(int i=1;i<=NO_OF_ROWS;i++)
        	{
        		// MAKE EVERYTHING INVISIBLE INITIALLY
        		row.getChildAt(0).setVisibility(View.INVISIBLE);
        		row.getChildAt(1).setVisibility(View.INVISIBLE);
        		row.getChildAt(2).setVisibility(View.INVISIBLE);

        		int LAST_ROW_COLUMNS;
        		// Only the final row can be short, and only when LIST_SIZE is not a multiple of
        		// three; with LIST_SIZE 7, row 3 gets 7 % 3 = 1 cell.
        		if(LIST_SIZE%NO_OF_COLUMNS != 0 && (NO_OF_ROWS -i) ==0)
        		{
        			LAST_ROW_COLUMNS = LIST_SIZE%NO_OF_COLUMNS;
        		}
        		else
        		{
        			// This difference always equals NO_OF_COLUMNS, so every other row is full.
        			LAST_ROW_COLUMNS = ((NO_OF_ROWS-i+1)*NO_OF_COLUMNS) - ((NO_OF_ROWS-i)*NO_OF_COLUMNS);
        		}
        		
        		for(int j=0;j<LAST_ROW_COLUMNS;j++)
        		{
        			/* 
        			 * subtracting the no of columns as the array starts from 0 and the row starts from one 
        			 */
        			SIGLeaderboardDTO dataItem = list.get(((NO_OF_COLUMNS*i)+j-NO_OF_COLUMNS)+mOptionalVal);
        			// In training step 10 the entry with profile id 1 is replaced by the one after
        			// it. Because LIST_SIZE kept one slot spare, the shifted index stays in range:
        			// with 8 entries the last cell reads 6 + 1 = 7. If that user is not met, the
        			// list's last entry is never shown.
        			if( dataItem.getProfileId() == 1 && ((ZLMain)mContext).getSigTrainingManager().getUserTrainingStep() == 10)
        			{
        				mOptionalVal = 1;
        				dataItem = list.get(((NO_OF_COLUMNS*i)+j-NO_OF_COLUMNS)+mOptionalVal);
        			}
        			final SIGLeaderboardDTO data = dataItem;
        			if(data != null)
        			{
		        		// Cell j shows the entry; cells past the row's count stay hidden from the
		        		// reset above.
		        		View element  = row.getChildAt(j);
		        		element.setVisibility(View.VISIBLE);
		        		((TextView)element.findViewById(R.id.tv_leaderboard_rank_name)).setText((data.getRank() - mOptionalVal) +". "+ data.getName());
		        		((TextView)element.findViewById(R.id.tv_leaderboard_comments_count)).setText("Total comments \n"+data.getCommentsCount());
		        		SIGGUIHelper.laodRatingStars(data.getAverageRating(), (LinearLayout)element.findViewById(R.id.ll_avg_rating), mContext);
		        		imageLoader.DisplayImage(data.getZooImageURL(), (ImageView)element.findViewById(R.id.iv_leaderboard_thumbnail), null);
		        		element.setVisibility(View.VISIBLE);
		        		/*
		        		 * only the top left corner (first place) of the first page visits the profile, all elements do during training
		        		 */
		        		if(position==0 && j==0 && i==1
		        			|| ((ZLMain)mContext).getSigTrainingManager().getUserTrainingStep() ==  10
		        		  )
		        		{
			        		// data is final, so the listener opens the profile of the entry this
			        		// cell shows.
			        		element.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									visitUser(data.getProfileId()); 
								}
							});
		        		}
		        		// In training step 8 the first filled cell of the page gets a visible
		        		// arrow shaking for 10 seconds; the flag leaves every later cell without
		        		// one.
		        		if( ((SIGMainGameActivity)mContext).getSigTrainingManager().getUserTrainingStep() ==  8
		        				&& isArrowEnabled==false
		        			)
		        		{
		        			Animation animation = AnimationUtils.loadAnimation(mContext,R.anim.shake_right_left);
		        			animation.setDuration(10000);
		        			((ImageView)element.findViewById(R.id.imgv_arrow)).setVisibility(View.VISIBLE);
		        			((ImageView)element.findViewById(R.id.imgv_arrow)).startAnimation(animation);
		        			isArrowEnabled = true;
		        		}
        			}
        			
        		}
        		((LinearLayout) pView.findViewById(R.id.ll_leaderboard_view)).addView(row);
        		// The filled row is attached above; a fresh row is inflated for the next pass.
        		row = (LinearLayout) vi.inflate(R.layout.zl_leaderboard_row, null);
        	}	
	    	return pView;
	    }
	    /**
	     * 
	     * @param userId 
	     */
	    public void visitUser(int userId)
	    {
	    	// The detail dialog is shown first, and loadDetails is called after show.
	    	ZLLeaderBoardDetailDialog boardDetailDialog = new ZLLeaderBoardDetailDialog((ZLMain)mContext,mParentDialog,userId);
			boardDetailDialog.show();
			boardDetailDialog.loadDetails();
	    }
	    
	    @Override
	    public void destroyItem(View collection, int position, Object view) {
	            ((ViewPager) collection).removeView((View) view);
	    }
		    
	    @Override
	    public boolean isViewFromObject(View view, Object object) {
	        // Pages are returned as their own views, so an object matches only its own page.
	        return view == ((View) object);
	    }
		
	
	
	    @Override
	    public void finishUpdate(View container) {}

	    @Override
	    public void restoreState(Parcelable state, ClassLoader loader) {}

	    @Override
	    public Parcelable saveState() 
	    {
	        // Nothing is saved, and restoreState ignores its input, so pages are always rebuilt
	        // from leaderboardData.
	        return null;
	    }

	    @Override
	    public void startUpdate(View container) {}


		public  void loadDataFromServer()
		{
			try
			{
				// Reuses data already cached on the login object; otherwise loads it on the
				// caller's thread and stores it there.
				if(((ZLLogin)(((ZLMain)mContext).getSigLogin())).leaderboardData != null)
				{
					leaderboardData = ((ZLLogin)(((ZLMain)mContext).getSigLogin())).leaderboardData;
				}
				else
				{
				 leaderboardData = ((ZLLogin)(((ZLMain)mContext).getSigLogin())).loadLeaderBoardData();
				 ((ZLLogin)(((ZLMain)mContext).getSigLogin())).leaderboardData =  leaderboardData;
				}
				
				
			}
			catch(Exception e)
			{
				// Failures are only logged, in debugging mode, and leaderboardData keeps its
				// previous value, possibly null.
				try
				{
					SIGLogger.e(e);
			
				}
				catch(Exception e1)
				{
					
				}
			}
			
		}

		/**
		 * Fetches the image on a new thread and sets it on the view from the UI thread.
		 */
		public void loadImage( final ImageView mView, final String url) {
			
			 // SIGGUIHelper.loadImage blocks on network I/O, so it runs on a new thread; a failed
			 // load yields null, which clears the image.
			 new Thread(new Runnable() {
			       
				 public void run() {
			            final Drawable image = SIGGUIHelper.loadImage(url);
			            // Views must be changed on the UI thread, so the result is posted to the
			            // view's message queue.
			            mView.post(new Runnable() {
			                public void run() {
			                    mView.setImageDrawable(image);
			                }
			            });
			        }
				  }).start();
		    }
		
}

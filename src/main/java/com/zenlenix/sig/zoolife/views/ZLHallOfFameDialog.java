/*
 * Shows the four leaderboard lists in a ViewPager backed by ZLPagerAdapter, with previous, current
 * and next labels above it. Page changes, whether from swiping or from the previous and next
 * labels, pass through onPageSelected. That method records the current page, logs an analytics
 * event for it and refreshes the labels.
 */
package com.zenlenix.sig.zoolife.views;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zenlenix.sig.engine.utils.SIGFlurryInteg;
import com.zenlenix.sig.engine.views.SIGDialog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.zoolife.R;
import com.zenlenix.sig.zoolife.utils.ZLPagerAdapter;

public class ZLHallOfFameDialog extends SIGDialog implements View.OnClickListener, ViewPager.OnPageChangeListener{
	
	private ViewPager mPager;
	private ZLPagerAdapter mAdapter;
	private String[] headings = {"Top Rated","Top New Rated", "Top Voted","Top New Voted"};
	/**
	 * Mirrors the pager's selected page; it is updated only in onPageSelected, and onClick reads
	 * it.
	 */
	private int currentPage = 0;
	
	public ZLHallOfFameDialog(SIGMainGameActivity pMain, SIGDialog pParentDialog) {
		super(pMain, pParentDialog, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		setContentView(R.layout.leaderboard_main);
		// mMain is inherited from SIGDialog and is already set by the super constructor at this
		// point.
		mAdapter = new ZLPagerAdapter(mMain, this);
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(this);
		mPager.setCurrentItem(0);
		((TextView) findViewById(R.id.tv_previous_leaderboard)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_next_leaderboard)).setOnClickListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		// Only positions 0 to 3 log an event; any other position just updates currentPage and the
		// headings.
		if(currentPage == 0){
			SIGFlurryInteg.logEvent("Leaderboard Dialog - Top Rated");
		}
		if(currentPage == 1){
			SIGFlurryInteg.logEvent("Leaderboard Dialog - Top Rated New");
		}
		if(currentPage == 2){
			SIGFlurryInteg.logEvent("Leaderboard Dialog - Top Voted");
		}
		if(currentPage == 3){
			SIGFlurryInteg.logEvent("Leaderboard Dialog - Top Voted New");
		}
		setHeadings(position);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_previous_leaderboard:
			// Clicks at the first page are ignored, so the index never goes below 0.
			if (!(currentPage == 0)) {
				mPager.setCurrentItem(currentPage-1);
			}
			break;
		case R.id.tv_next_leaderboard:
			// Clicks at the last page are ignored; for example, with 4 pages, currentPage 3 does
			// not advance.
			if (currentPage < (mAdapter.getCount()-1)) {
				mPager.setCurrentItem(currentPage+1);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * For position 2 with 4 pages, the labels become "Top New Rated", "Top Voted" and "Top New
	 * Voted". The next label is cleared once position+1 reaches the adapter count.
	 */
	public void setHeadings(int position){
		((TextView) findViewById(R.id.tv_current_leaderboard)).setText(headings[position]);
		((TextView) findViewById(R.id.tv_previous_leaderboard)).setText((position > 0 ? headings[position-1] : ""));
		((TextView) findViewById(R.id.tv_next_leaderboard)).setText(((position+1) < mAdapter.getCount() ? headings[position+1] : ""));
	}

}

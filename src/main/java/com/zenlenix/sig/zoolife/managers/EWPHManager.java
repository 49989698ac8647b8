/*
 * Wraps PlayHaven content placements: it configures the SDK with the token and secret, requests a
 * placement, and opens the placement's full-screen view once it has loaded. Two paths share the
 * PHrequest and preLoading fields. displayContent preloads with preLoading cleared, so
 * contentLoaded shows the content at once. loadContent preloads with preLoading set, so
 * contentLoaded only records the load and showLoadedContent opens the view later. The context is
 * static, so every instance uses the activity passed to the most recent constructor.
 */
package com.zenlenix.sig.zoolife.managers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.playhaven.android.Placement;
import com.playhaven.android.PlacementListener;
import com.playhaven.android.PlayHaven;
import com.playhaven.android.PlayHavenException;
import com.playhaven.android.view.FullScreen;
import com.playhaven.android.view.PlayHavenView;

import org.anddev.andengine.ui.activity.BaseGameActivity;

public class EWPHManager implements PlacementListener
{

    // Constants
    public static final String SECRET      = "YOUR_PLAYHAVEN_SECRET";
    public static final String TOKEN         = "YOUR_PLAYHAVEN_TOKEN";
    
    // Placement constants
    public static String PLACEMENT_STOREOPEN   = "store_open";
    public static String GAME_LAUNCH = "game_launch";
    public static String GAME_RESUME  = "game_resume";
    public static String LEVEL_COMPLETE  = "level_complete";

    /**
     * Shared by all instances; each constructor call replaces it.
     */
    private static Context mcontext = null;

	Boolean isContentLoaded = false;
	Boolean preLoading = false;
	Placement PHrequest;


    public EWPHManager(BaseGameActivity mMain) {
    	mcontext = mMain;
    }

    public void initPlayHeaven(){
        try {
			PlayHaven.configure(mcontext, TOKEN, SECRET);
		} catch (Exception e) {
		}
    }


    public void displayContent(String placment)
    {
    	// Cleared before the request so that the load callback opens the content immediately.
    	preLoading = false;
			PHrequest = new Placement(placment);
			PHrequest.setListener(this);
			// The outcome arrives later through the listener methods below: contentLoaded on
			// success, contentFailed on error.
			PHrequest.preload(mcontext);
    }

    // Shows the content right away unless it was only being preloaded
    @Override
    public void contentLoaded(Placement placement) {
   	    if (placement != null)
   	    {
        try {
            isContentLoaded = true;
            if(!preLoading)
            {
                // Builds the intent from PHrequest, the latest request, not from the placement
                // argument, so a newer request replaces the one that will be shown.
                Intent contentIntent = FullScreen.createIntent(mcontext.getApplicationContext(), PHrequest);
                mcontext.startActivity(contentIntent);
            }
        } 
        catch (Exception e) {
            e.printStackTrace();
        }
    
   	    }
    }
    
    @Override
    public void contentFailed(Placement placement, PlayHavenException e) {
        Log.e("ph", "Playhaven load failed");
        
    }
    
    @Override
    public void contentDismissed(Placement placement, PlayHavenView.DismissType dismiss, Bundle extras)
    {
    	
    }
    public void loadContent(String placment) {
	        PHrequest = new Placement(placment);
	        PHrequest.setListener(this);
	        PHrequest.preload(mcontext);
	        // Marks this load as held back: contentLoaded will skip showing it until
	        // showLoadedContent is called.
	        preLoading = true;

    }
    public void showLoadedContent()
    {
        // Acts only while a held-back load is pending, and clears the flag afterwards, so a second
        // call does nothing.
        if(preLoading){
            Intent contentIntent = FullScreen.createIntent(mcontext.getApplicationContext(), PHrequest);
            mcontext.startActivity(contentIntent);
            preLoading = false;
        }
    }
}

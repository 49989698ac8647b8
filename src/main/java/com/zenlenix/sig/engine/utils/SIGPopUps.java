/*
 * Builds and shows Android alert dialogs, toasts and progress dialogs with fixed titles and button
 * labels. Each call makes a new builder, and no state is kept between calls. The variants that
 * take a plain Context cast it to SIGMainGameActivity and post show() through runOnUiThread, so
 * they can be called from a worker thread. The variants that take an Activity or
 * SIGMainGameActivity directly, and the progress helpers, show the dialog on the calling thread,
 * so they must be called on the UI thread.
 */
package com.zenlenix.sig.engine.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.zenlenix.sig.engine.exception.SIGCustomException;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

/*******************************************************************************
 * 
 * @class SIGPopUps
 * @Description Common Alert pop-up which can be used in all activity.
 * 
 ******************************************************************************/

public class SIGPopUps {
	
	/**
	 * Pressing OK finishes the given activity. The builder keeps the default cancelable setting,
	 * so dismissing with Back closes the dialog but leaves the activity running.
	 */
	public static void showFatalErrorDialog(final Activity activity ,String msg)
	{
		AlertDialog.Builder errDialog;
		errDialog = new AlertDialog.Builder(activity)
				.setTitle("Error!")
				.setMessage(msg)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int id) {
								activity.finish();
							}
						});
		
		errDialog.show();
	}
	
	public static void showToastLong(Context pContext,String msg) {
		Toast.makeText(pContext, msg, Toast.LENGTH_LONG).show();
	}
	
	public static void showToastShort(Context pContext,String msg) {
		Toast.makeText(pContext, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The OK listener has an empty body, so the button only dismisses the dialog. pContext must be
	 * a SIGMainGameActivity, or the cast throws ClassCastException before anything is shown.
	 */
	public static void showErrorDialog(Context pContext, String msg) {
		final AlertDialog.Builder errDialog;
		errDialog = new AlertDialog.Builder(pContext)
				.setTitle("Error!")
				.setMessage(msg)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int id) {

							}
						});
		((SIGMainGameActivity)pContext).runOnUiThread(new Runnable() {
			public void run() {
				errDialog.show();
			}
		}); 
	}
	
	/**
	 * The runnable runs on the UI thread when OK is clicked. A null runable only fails at click
	 * time, with a NullPointerException.
	 */
	public static void showErrorDialog(Context pContext, String msg, final Runnable runable) {
		final AlertDialog.Builder errDialog;
		errDialog = new AlertDialog.Builder(pContext)
				.setTitle("Error!")
				.setMessage(msg)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int id) {
								runable.run();
							}
						});
		((SIGMainGameActivity)pContext).runOnUiThread(new Runnable() {
			public void run() {
				errDialog.show();
			}
		}); 
	}
	

	/**
	 * A null listener makes OK just dismiss the dialog, the same as showErrorDialog(Context,
	 * String) but titled "Message".
	 */
	public static void showMsgDialog(Context pContext, String msg) {
		final AlertDialog.Builder errDialog;
		errDialog = new AlertDialog.Builder(pContext)
				.setTitle("Message")
				.setMessage(msg)
				.setPositiveButton("OK",
						null);
		((SIGMainGameActivity)pContext).runOnUiThread(new Runnable() {
			public void run() {
				errDialog.show();
			}
		}); 
	}

	/**
	 * The caller's listeners receive the Retry and Cancel clicks. The dialog stays cancelable, so
	 * Back dismisses it without calling either listener.
	 */
	public static void showErrorDialog(Context pContext, String msg,
			DialogInterface.OnClickListener retryListner,
			DialogInterface.OnClickListener cancelListner) {
		final AlertDialog.Builder errDialog;
		errDialog = new AlertDialog.Builder(pContext)
				.setTitle("Error!")
				.setMessage(msg)
				.setPositiveButton("Retry",
						retryListner)
				.setNegativeButton("Cancel",
						cancelListner);
		((SIGMainGameActivity)pContext).runOnUiThread(new Runnable() {
			public void run() {
				errDialog.show();
			}
		}); 
	}

	/**
	 * Uses the caller's title, but the button labels remain "Retry" and "Cancel" regardless of the
	 * title.
	 */
	public static void showMsgDialog(Context pContext,String title, String msg,
			DialogInterface.OnClickListener retryListner,
			DialogInterface.OnClickListener cancelListner) {
		final AlertDialog.Builder errDialog;
		errDialog = new AlertDialog.Builder(pContext)
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton("Retry",
						retryListner)
				.setNegativeButton("Cancel",
						cancelListner);
		((SIGMainGameActivity)pContext).runOnUiThread(new Runnable() {
			public void run() {
				errDialog.show();
			}
		}); 
	}
	
	/**
	 * The caller owns the returned dialog and must dismiss it. The four-argument
	 * ProgressDialog.show makes it indeterminate and not cancelable, so Back cannot close it.
	 */
	public static ProgressDialog showLoadingProgressDialog(Context pContext,
			String msg) {
		return ProgressDialog.show(pContext, "Loading...",msg, true);
	}
	
	/**
	 * The empty title leaves only the message and spinner visible.
	 */
	public static ProgressDialog showSyncProgressDialog(Context pContext, final String msg) {
		return ProgressDialog.show(pContext, "", msg, true);
	}
	
	/**
	 * The message text comes from mMain.getErrorMessage applied to the exception's error code.
	 * setCancelable(false) means only Retry or Cancel can close the dialog.
	 */
	public static void retryCancelDialog(final SIGMainGameActivity mMain, final SIGCustomException ex, 
			final DialogInterface.OnClickListener retry, final DialogInterface.OnClickListener cancel)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mMain);
		builder.setMessage(mMain.getErrorMessage(ex.getErrorCode()))
				.setCancelable(false)
				.setPositiveButton("Retry", retry)
				.setNegativeButton("Cancel", cancel);
		AlertDialog alert = builder.create();
		alert.show();
	}	
	
	/**
	 * The single button sits in the negative slot, labelled with btnText. The dialog is not
	 * cancelable, so that button is the only way out.
	 */
	public static void showMessageDialog(final SIGMainGameActivity mMain, final String msg, final DialogInterface.OnClickListener btnEvent, final String btnText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mMain);
		builder.setMessage(msg)
				.setCancelable(false)
				.setNegativeButton(btnText, btnEvent);
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Retry goes in the positive slot, Cancel in the negative and Abort in the neutral. Android
	 * arranges the buttons on screen by slot, not by the order of these calls.
	 */
	public static void retryCancelAbortDialog(final SIGMainGameActivity mMain, final SIGCustomException ex, final DialogInterface.OnClickListener retry,
			final DialogInterface.OnClickListener cancel, final DialogInterface.OnClickListener abort)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mMain);
		builder.setMessage(mMain.getErrorMessage(ex.getErrorCode()))
				.setCancelable(false)
				.setPositiveButton("Retry", retry)
				.setNegativeButton("Cancel", cancel).setNeutralButton("Abort", abort);
		AlertDialog alert = builder.create();
		alert.show();
	}		
	
	public static void userConfirmationDialog(final SIGMainGameActivity mMain, final String textMsg, final DialogInterface.OnClickListener yes,
			final String yesBtnText, final DialogInterface.OnClickListener no, final String noBtnText) {
		
		// A null activity makes the call do nothing. Any exception while building or showing the
		// dialog is caught and dropped, so the caller gets no signal that nothing appeared.
		if(mMain!=null)
		{
		    try{
		    	AlertDialog.Builder builder = new AlertDialog.Builder(mMain);
				builder.setMessage(textMsg)
						.setCancelable(false)
						.setPositiveButton(yesBtnText,yes)
						.setNegativeButton(noBtnText,no);
				AlertDialog alert = builder.create();
				alert.show();
		    }catch (Exception e) {}
		    

		}
		
	}
}

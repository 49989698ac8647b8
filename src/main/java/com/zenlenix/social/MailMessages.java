/*
 * Opens the device's mail or SMS composer through Android intents started from the given activity.
 * The no-argument methods open the composer with an empty recipient and empty text.
 */
package com.zenlenix.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class MailMessages{
	
	private Activity mContext;
	private final String SMS_TO = "smsto:";
	private final String SMS_BODY = "sms_body";
	private final String MAIL_TO = "mailto:";
	
	public MailMessages(Activity pContext) {
		mContext = pContext;
	}
	
	public void sendInvitation(){
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");                 
		emailIntent.setType("text/plain");		
		// The chooser lets the user pick any app that handles text/plain sends; every extra is
		// empty, so the user fills them in.
		mContext.startActivity(Intent.createChooser(emailIntent, "Send Invitation...."));
	}
	
	public void sendEmailTo(String pEmailId,String pText){
		try {
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO, 
					Uri.parse(MAIL_TO + pEmailId));
			sendIntent.putExtra(Intent.EXTRA_TEXT, pText);
			// Starting the activity can throw when no app handles the URI; the exception is only
			// printed, so the caller gets no signal.
			mContext.startActivity(sendIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void sendEmail(){
		sendEmailTo("", "");
	}
	
	 public void sendSMSTo(String pRcpntPhnNo, String pText) {
		try {
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO, 
					Uri.parse(SMS_TO + pRcpntPhnNo));
			// The text goes in the sms_body extra rather than the EXTRA_TEXT used for mail.
			sendIntent.putExtra(SMS_BODY, pText);
			mContext.startActivity(sendIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void sendSMS(){
		sendSMSTo("", "");
	}
}

/*
 * Collects a text message for a rival and sends it to the server on a background task while a
 * spinner is shown. onClick rejects blank text, disables the send button, builds the request
 * parameters and starts sendMessagesTask. The task's onPostExecute runs on the UI thread, closes
 * the spinner and then closes this dialog. The rival id given to the constructor becomes the
 * receiver id.
 */
package com.zenlenix.sig.engine.views;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenlenix.sig.engine.R;
import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.gl.managers.SIGConnectionManager;
import com.zenlenix.sig.engine.utils.SIGLogger;

import java.util.HashMap;

public class SIGFightCommentDialog extends SIGDialog implements View.OnClickListener {

	long rivalsID=0;
	private final Handler uiHandler = new Handler();
	private ProgressDialog mProgressDialog=null;
	
    public SIGFightCommentDialog(SIGMainGameActivity pMain, SIGDialog pParentDialog, long rivalsID) {
        super(pMain, pParentDialog, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setContentView(R.layout.dialog_fight_comment);
        this.rivalsID = rivalsID;
        setBasicContents();
    }  

	public void setBasicContents() {
		((Button)findViewById(R.id.btn_Cancel)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_Comment)).setOnClickListener(this);

	}
	
    
	public void onClick(View v) {	
		int id = v.getId();
		if(id == R.id.btn_Cancel){
			dismiss();
		}
		else if(id == R.id.btn_Comment){
			String comment=((EditText)findViewById(R.id.tv_Comment)).getText().toString();
			// Because of trim, whitespace-only input counts as empty; for example, "   " shows the
			// toast and nothing is sent.
			if(comment.trim().equals("")){
				uiHandler.post(new Runnable(){
	                public void run() {
	                	Toast.makeText(mMain, "Must write comment", Toast.LENGTH_SHORT).show();
	                }
				});
			}
			else{
				((Button)findViewById(R.id.btn_Comment)).setEnabled(false);
				// The button has just been disabled so a second tap cannot start another request.
				// It is not enabled again because the dialog closes once the task ends.
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("PageName", SIGConstants.SEND_MESSAGE_PAGE);
				params.put("senderid", Integer.toString(mMain.getSIGHud().getUserInfo().getId()));
				params.put("receiverid", rivalsID+"");
				params.put("content", comment);
				params.put("MessageType", Integer.toString(0));
				showDialog();
				new sendMessagesTask().execute(params);
			}
		}
	}
	

	private class sendMessagesTask extends AsyncTask<HashMap<String, String>, Void, Boolean> {

        @Override
        protected Boolean doInBackground(HashMap<String, String>... params) {
            try {
                // This runs off the UI thread. Any exception is caught here, so onPostExecute
                // still runs and the dialog closes whether or not the send succeeded.
                String res = SIGConnectionManager.sendRequest(params[0]);
                SIGLogger.i(res);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
			// mProgressDialog is only set by showDialog, hence the null check.
			if(mProgressDialog != null)
				mProgressDialog.dismiss();
			
			dismiss();
        }
    }
	
	/**
	 * Called just before the task starts, so the spinner is visible for the whole request; it uses
	 * the activity as its context.
	 */
	private void showDialog(){
		mProgressDialog = new ProgressDialog(mMain);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage("Sending message....");
		mProgressDialog.show();
		
	}
}

package com.zenlenix.sig.engine.utils;

import android.util.Log;

/**
 * A logging class for this game 
 
 */
public class SIGLogger {
	
	/**
	 * Every message goes under this one tag.
	 */
	private static final String TAG  = "ZooLife";
	
	/**
	 * Logs stay silent until setDebuggingMode(true) is called.
	 */
	private static boolean isDebuggingMode = false;
	
   /** 
    * Sets the debugging mode for the logs, call this with true for
    * obtaining logs else the logs will not be shown 
    * @param isDebuggingMode enable and disable debugging 
    */
   public static void setDebuggingMode(boolean isDebuggingMode)
   {
	   // Static, so it switches logging for the whole process.
	   SIGLogger.isDebuggingMode = isDebuggingMode;
   }
	
	 
	/** Sends an error log
	 * @param msg
	 */
	public static void e(String msg)
	{
		if(isDebuggingMode)
		{
			Log.e(TAG, msg);
		}
		
	}
	 
	/** Sends an error log
	 * @param e
	 */
	public static void e(Exception e)
	{
		// Falls back to fixed messages when logging the exception message throws.
		if(isDebuggingMode)
		{
			try
			{
			 // getMessage() is null for many exceptions, and Log.e rejects a null message; the
			 // catch below covers that.
			 Log.e(TAG, e.getMessage());
			}
			catch(Exception ex)
			{
				try
				{
				 Log.e(TAG, "Some Exception occured and unable to print Exception Message");
				 // This is the cause of the logging failure, not of e.
				 Log.e(TAG, "Cause = " + ex.getCause()) ;
				}
				catch(Exception ex1)
				{
					Log.e(TAG, "Some Exception occured and unable to print Exception Cause" );
				}
				
			}
		}
	}
	 
	/** Sends an Info log
	 * @param msg
	 */
	public static void i(String msg)
	{
		if(isDebuggingMode)
		{
			Log.i(TAG, msg);
		}
	}
}

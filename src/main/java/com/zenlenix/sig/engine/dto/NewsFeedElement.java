/*
 * One news entry: action, message, sender and receiver names and ids, rating and a double-valued
 * time.
 */
package com.zenlenix.sig.engine.dto;

public class NewsFeedElement {
	public  String ActionString;
	public  String Message;
	public  String SenderName;
	public  String ReceiverName;

	public  double Time;
	public  int    Senderid;
	public  int    Recieverid;
	public  int    Rating;
}

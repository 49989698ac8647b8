/*
 * Bank dialog where the player moves cash between hand and bank. init() has to run before the
 * buttons respond, since only it sets their listeners and creates mBankCalls; it may also start a
 * background sync and caches the HUD's user info. Each Deposit or Withdraw press rereads the user
 * info, parses the amount and validates it locally. Only then does it call the server on a worker
 * thread. Results, errors and progress-dialog dismissal are all posted to mMain.uiHandler, where
 * the HUD cash, the bank balance and the balance label are updated on success.
 */
package com.zenlenix.sig.engine.views;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlenix.sig.engine.R;
import com.zenlenix.sig.engine.dal.network.SIGBankCalls;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.dto.SycnableUserGamePerformance;
import com.zenlenix.sig.engine.dto.UserInfo;
import com.zenlenix.sig.engine.exception.SIGCustomException;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGMessages;
import com.zenlenix.sig.engine.utils.SIGPopUps;

import java.io.IOException;

public class SIGBankDialog extends SIGDialog implements android.view.View.OnClickListener {

	UserInfo mUserInfo;
	SIGBankCalls mBankCalls;
	/**
	 * Both minimums are checked inclusively, so 500 passes and 499 is refused. The refusal
	 * messages hold 500 as literal text rather than reading these fields.
	 */
	final int MINIMUM_DEPOSIT_AMOUNT = 500;
	final int MINIMUM_WITHDRAW_AMOUNT = 500;
	
	public SIGBankDialog(SIGMainGameActivity pMain, SIGDialog pParentDialog) {
		super(pMain, pParentDialog,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		try {
			setBasicContents();
		} catch (Exception e) {
			SIGLogger.e(e);
			e.printStackTrace();
		}
	}

	public void setBasicContents()throws IOException {
		setContentView(R.layout.dialog_bank);
	}

	/**
	 * Lets worker threads show a popup by posting it to the activity's UI handler.
	 */
	private void postMsgDialog(final String pMsg) {
		mMain.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				SIGPopUps.showMsgDialog(mMain, pMsg);
			}
		});
	}
	
	public void init() {
		// Sync runs first so the bank figures come from fresh server data, but the labels below are
		// read right away, before the sync finishes; each button press reads the user info again.
		if (mMain.getSyncableUserPerformance().isSyncable()) {
			syncProgress(ProgressDialog.show(mMain, "Please Wait!",
					"Syncing game data", true));
		}
		mUserInfo = mMain.getSIGHud().getUserInfo();
		mBankCalls = new SIGBankCalls(mMain);

		((Button)findViewById(R.id.btn_cancel)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_Deposite)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_Withdraw)).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_CashInBank)).setText("$"+mUserInfo.getCashInBank());
		((TextView)findViewById(R.id.tv_tax)).setText("10% of your deposited amount will be deducted as tax.");
		((TextView)findViewById(R.id.tv_maxLimit)).setText("You can deposit $"+mUserInfo.getMaxDepositLimit()+" at max.");
	}

	/**
	 * Blocking sync on a worker thread. Status 11 refreshes the HUD; any other status just closes
	 * the progress dialog and leaves the bank dialog open.
	 */
	private void syncProgress(final ProgressDialog pDialog) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					SIGServerResponse mSyncResponse = mMain
							.getSyncableUserPerformance().sync();
					if (mSyncResponse.getStatusCode() == 11) {
						mMain.getSIGHud().updateHUDValues(
								mSyncResponse.getData().getUserData());
						// A new SycnableUserGamePerformance replaces the one just synced, so later
						// isSyncable checks run on the new instance.
						mMain.setSyncableUserPerformance(new SycnableUserGamePerformance(mMain));
					}
					pDialog.dismiss();
				} catch (final SIGCustomException e) {
					mMain.uiHandler.post(new Runnable() {

						@Override
						public void run() {
							switch (e.getErrorCode()) {

							// Retry closes the old progress dialog and calls syncProgress again
							// with a new one, repeating until the sync succeeds or the user
							// cancels. Cancel closes both the progress dialog and the bank dialog.
							case 2010:
								SIGPopUps.retryCancelDialog(mMain, e,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												pDialog.dismiss();
												syncProgress(ProgressDialog
														.show(mMain,
																"Please Wait!",
																"Syncing game data",
																true));
											}
										},
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												pDialog.dismiss();
												dismiss();
											}
										});
								break;
							// These three codes close both dialogs without any message.
							case 2017:
							case 2019:
							case 2020:
								pDialog.dismiss();
								dismiss();
								break;
							// Any other code shows its mapped message before closing both dialogs.
							default:
								SIGPopUps.showMsgDialog(mMain, mMain
										.getErrorMessage(e.getErrorCode()));
								pDialog.dismiss();
								dismiss();
								break;
							}
						}
					});
				}
			}
		}).start();
	}
	
	@Override
	public void onClick(View v) {
		
		int id=v.getId();
		// Reread on every press so the checks below see balances changed by earlier deposits,
		// withdrawals or the sync.
		mUserInfo = mMain.getSIGHud().getUserInfo();
		if(id==R.id.btn_cancel) {
			dismiss();
		}else if(id==R.id.btn_Withdraw) {
			// Only emptiness is checked first; text that is not an int, such as a value above
			// Integer.MAX_VALUE, is reported as an invalid amount.
			if (((EditText)findViewById(R.id.et_amount)).getText().toString().length() > 0 ) {
				int cashWithdraw;
				try {
					cashWithdraw = Integer.parseInt(((EditText)findViewById(R.id.et_amount)).getText().toString());
				} catch (NumberFormatException e) {
					SIGPopUps.showMsgDialog(mMain, "Please, enter some valid amount");
					return;
				}
				withdarwCash(cashWithdraw);
				((EditText)findViewById(R.id.et_amount)).setText("");
			} else {
				SIGPopUps.showMsgDialog(mMain, "Please, enter some valid amount");
			}
		}else if(id==R.id.btn_Deposite) {
			if (((EditText)findViewById(R.id.et_amount)).getText().toString().length() > 0 ) {
				int cashDeposit;
				try {
					cashDeposit = Integer.parseInt(((EditText)findViewById(R.id.et_amount)).getText().toString());
				} catch (NumberFormatException e) {
					SIGPopUps.showMsgDialog(mMain, "Please, enter some valid amount");
					return;
				}
				depositeCash(cashDeposit);
				((EditText)findViewById(R.id.et_amount)).setText("");
			} else {
				SIGPopUps.showMsgDialog(mMain, "Please, enter some valid amount");
			}
		}
	}
	
	private void withdarwCash(final int cash) {
		// The balance check comes first: with $300 in the bank, a request for 400 gets the balance
		// message, not the minimum one.
		if (cash > mUserInfo.getCashInBank()) {
			SIGPopUps.showMsgDialog(mMain, SIGMessages.WITHDRAW_MORE_THAN_BALANCE);
		}else if(cash < MINIMUM_WITHDRAW_AMOUNT){
			SIGPopUps.showMsgDialog(mMain, "You cannot withdraw less than $ 500");	
		}else {
			final ProgressDialog pDialog = ProgressDialog.show(mMain,
					"Please Wait!", "", true);

			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// Blocking network call. The worker then hands the response, possibly
						// null, to the UI thread for display.
						final SIGServerResponse mResponse = mBankCalls.withdarwCash(cash);
						mMain.uiHandler.post(new Runnable() {
							
							@Override
							public void run() {
								if (mResponse != null) {
									// 114 marks a successful withdrawal, after which the HUD cash
									// and bank balance are copied from the server's user data
									// rather than computed locally. Any other code shows the
									// server's message.
									if (mResponse.getStatusCode() == 114) {
										SIGPopUps.showToastShort(mMain, mResponse.getMessage());
										mMain.getSIGHud().setCash(mResponse.getData().getUserData().getCash());
										mMain.getSIGHud().getUserInfo().setCashInBank(mResponse.getData().getUserData().getCashInBank());
										((TextView)findViewById(R.id.tv_CashInBank)).setText("$"+mResponse.getData().getUserData().getCashInBank());
									}else {
										SIGPopUps.showMsgDialog(mMain,mResponse.getMessage());
									}
								}else {
									// A null reply counts as failure and shows error code 2020's
									// message, the same one used for unexpected exceptions.
									SIGPopUps.showMsgDialog(mMain,mMain.getErrorMessage(2020));
								}
							}
						});
					} catch (SIGCustomException e) {
						// These catch blocks run on the worker thread and, like the success path,
						// post their messages to uiHandler.
						postMsgDialog(e.getMessage());
					} catch(Exception e){
						postMsgDialog(mMain.getErrorMessage(2020));
					} finally {

						// Posted after the result Runnable on the same handler, so on every path,
						// errors included, the progress dialog closes after the outcome is shown.
						mMain.uiHandler.post(new Runnable() {

							@Override
							public void run() {
								pDialog.dismiss();
							}
						});
					}
				}
			}).start();
		}
	}
	
	private void depositeCash(final int cash) {
		// Checks run in order: cash in hand, then the bank cap after tax, then the 500 minimum.
		if (cash > mUserInfo.getCash()) {
			SIGPopUps.showMsgDialog(mMain, SIGMessages.DEPOSIT_MORE_THAN_CASH_IN_HANDS);
		} else if ((cash - (cash*10)/100+mUserInfo.getCashInBank()) > mUserInfo.getMaxDepositLimit()) {
			SIGPopUps.showMsgDialog(mMain, "You cannot have cash in bank more than $ "+mUserInfo.getMaxDepositLimit()+".");
		} else if (cash < MINIMUM_DEPOSIT_AMOUNT) {
			SIGPopUps.showMsgDialog(mMain, "Cannot deposit cash less than $ 500.");
		}else {
			final ProgressDialog pDialog = ProgressDialog.show(mMain,
					"Please Wait!", "", true);

			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						final SIGServerResponse mResponse = mBankCalls
								.depositeCash(cash);
						mMain.uiHandler.post(new Runnable() {
							
							@Override
							public void run() {
								if (mResponse != null) {
									// 111 marks a successful deposit. Balances are again copied
									// from the server reply, so the shown bank total reflects
									// whatever tax the server applied.
									if (mResponse.getStatusCode() == 111) {
										SIGPopUps.showToastShort(mMain, mResponse.getMessage());
										mMain.getSIGHud().setCash(mResponse.getData().getUserData().getCash());
										mMain.getSIGHud().getUserInfo().setCashInBank(mResponse.getData().getUserData().getCashInBank());
										((TextView)findViewById(R.id.tv_CashInBank)).setText("$"+mResponse.getData().getUserData().getCashInBank());
									}else {
										SIGPopUps.showMsgDialog(mMain,mResponse.getMessage());
									}
								}else {
									SIGPopUps.showMsgDialog(mMain,mMain.getErrorMessage(2020));
								}
							}
						});
					} catch (SIGCustomException e) {
						postMsgDialog(e.getMessage());
					} catch(Exception e){
						postMsgDialog(mMain.getErrorMessage(2020));
					} finally {

						mMain.uiHandler.post(new Runnable() {

							@Override
							public void run() {
								pDialog.dismiss();
							}
						});
					}
				}
			}).start();
		}
	}
}

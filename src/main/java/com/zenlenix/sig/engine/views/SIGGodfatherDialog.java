/*
 * Shows a full-screen dialog of offers, loading the offer list and redeeming offers through server
 * calls made on background threads. After the constructor posts the layout setup, init() posts
 * initializeElements(). That method syncs the player's performance, fetches the offer list and
 * hands it to setGameStats() on the UI thread, which labels the fixed buttons and builds rows for
 * promotional items. Button clicks go to loadStatsFromServer() with a fixed offer id, and row
 * clicks go to updatePromotionalItems(). Both replace the HUD's UserInfo with the one the server
 * returns and report by toast. mGodfatherData, the HUD user info and two progress dialogs are
 * shared between worker threads and the UI thread through the handlers.
 */
package com.zenlenix.sig.engine.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdedex.Publisher;
import com.zenlenix.sig.engine.R;
import com.zenlenix.sig.engine.dal.dao.SIGInventoryDAO;
import com.zenlenix.sig.engine.dal.network.SIGGodFatherCalls;
import com.zenlenix.sig.engine.dto.GodFatherInfoItem;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.dto.SycnableUserGamePerformance;
import com.zenlenix.sig.engine.dto.UserInfo;
import com.zenlenix.sig.engine.gameobjects.SIGInventoryInfo;
import com.zenlenix.sig.engine.gl.managers.SIGHud;
import com.zenlenix.sig.engine.utils.SIGFlurryInteg;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGMessages;
import com.zenlenix.sig.engine.utils.SIGPopUps;

import java.util.List;

public class SIGGodfatherDialog extends SIGDialog implements
		android.view.View.OnClickListener {

	/**
	 * Written by the loader thread in initializeElements and read only in the runnable it posts
	 * and in setGameStats; a null or empty list is treated as a failed fetch.
	 */
	protected List<GodFatherInfoItem> mGodfatherData;
	/**
	 * Resolves an offer's item id to local inventory info (attack, defense, image name) when
	 * promotional rows are built.
	 */
	SIGInventoryDAO mDao = new SIGInventoryDAO();
	/**
	 * Created during construction, so like uiHandler it posts to the constructing thread's looper;
	 * setGameStats and the success toasts run through it.
	 */
	private final Handler handler = new Handler();

	/**
	 * Field initializers run after the superclass constructor returns, so mMain must already be
	 * set by then; this is the object synced each time offers load.
	 */
	private SycnableUserGamePerformance syncableUserPerformance = mMain.getSyncableUserPerformance();

	private final Handler uiHandler = new Handler();

	/**
	 * Wraps the offer fetch and redemption calls; this class makes each of them only from a worker
	 * thread.
	 */
	private final SIGGodFatherCalls call = new SIGGodFatherCalls();
	/**
	 * Loading spinner for the offer fetch, separate from mProgressDialog, which covers a single
	 * purchase.
	 */
	private ProgressDialog progressDialog = null;

	public SIGGodfatherDialog(SIGMainGameActivity pMain,
			SIGDialog pParentDialog, String message) {

		super(pMain, pParentDialog,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		// Layout setup is deferred to the looper, so it runs after the constructor and the
		// caller's current message finish; init() posts to the same queue later, so the views
		// exist before initializeElements looks them up.
		uiHandler.post(new Runnable() {

			@Override
			public void run() {
				setBasicContents();

			}

		});

	}

	/**
	 * Every listed button routes to onClick(View), which tells them apart by view id.
	 */
	public void setBasicContents() {
		setContentView(R.layout.godfather);

		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_cash).setOnClickListener(this);
		findViewById(R.id.btn_energyRefill).setOnClickListener(this);
		findViewById(R.id.btn_gangMembers).setOnClickListener(this);
		findViewById(R.id.btn_max_energy).setOnClickListener(this);
		findViewById(R.id.btn_bankOffer).setOnClickListener(this);
		findViewById(R.id.btn_autoCollect).setOnClickListener(this);

		findViewById(R.id.btn_attack_2hrs).setOnClickListener(this);
		findViewById(R.id.btn_attack_4hrs).setOnClickListener(this);
		
		findViewById(R.id.btn_defense_2hrs).setOnClickListener(this);
		findViewById(R.id.btn_defense_4hrs).setOnClickListener(this);
		
		findViewById(R.id.btn_buycoins).setOnClickListener(this);
		findViewById(R.id.btn_GetFreeCoins).setOnClickListener(this);

	}

	/**
	 * Call after construction; the posted work queues behind setBasicContents.
	 */
	public void init() {
		uiHandler.post(new Runnable() {

			@Override
			public void run() {
				initializeElements();
			}

		});
	}

	/**
	 * The spinner is shown on the calling thread, then a worker thread does the sync and the
	 * fetch, and all view updates come back through handler. The outer catch only covers showing
	 * the spinner and starting the thread.
	 */
	public void initializeElements() {
		try {
			progressDialog = SIGPopUps.showLoadingProgressDialog(mMain, "Loading Offers...");
			new Thread() {
				public void run() {
					try {
						// A sync that fails or throws is only logged, so the offer fetch below
						// still runs.
						SIGServerResponse mSyncResponse = syncableUserPerformance.sync();
								
						// Only status 11 refreshes the HUD from the returned user data and
						// installs a new performance object on the activity.
						if(mSyncResponse.getStatusCode()==11){
							mMain.getSIGHud().updateHUDValues(mSyncResponse.getData().getUserData());
							mMain.setSyncableUserPerformance(new SycnableUserGamePerformance(mMain));
						}
								
					} catch (Exception ex) {
						SIGLogger.e(ex);
					}
					// Uses the HUD's current user id, which the sync above may just have
					// refreshed.
					mGodfatherData = call.getGodFatherOffers(mMain
							.getSIGHud().getUserInfo().getId());

					SIGLogger.e(mGodfatherData + " list");
					handler.post(new Runnable() {

						@Override
						public void run() {
							if (progressDialog != null
									&& progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							// An empty list is handled like a failed fetch: the message dialog's
							// OK button dismisses this whole dialog.
							if (mGodfatherData != null && mGodfatherData.size() > 0) {

								setGameStats();

								// The coin toast appears only above 9999; for example, 10000 coins
								// shows it and 9999 does not.
								if (mMain.getSIGHud().getUserInfo().getCoins() > 9999)
									Toast.makeText(
											mMain,
											"Currently you have "
													+ mMain.getSIGHud()
															.getUserInfo()
															.getCoins()
													+ " coins",
											Toast.LENGTH_SHORT).show();
							} else {
								uiHandler.post(new Runnable() {

									@Override
									public void run() {
										SIGPopUps
												.showMessageDialog(
														mMain,
														"Some Internet Issue Occuerd or No Data Found.",
														new DialogInterface.OnClickListener() {
											public void onClick(
															DialogInterface dialog,
															int which) {
												dismiss();
											}
														}, "OK");
									}
								});

							}

						}
					});

				};
			}.start();

		} catch (Exception e) {
			SIGLogger.e(e);
			Toast.makeText(getContext(), SIGMessages.ERROR_LOADING_SERVER_DATA,
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Rebuilds the promotional rows on each call, since removeAllViews drops rows from an earlier
	 * load. Offers 2, 3, 4 and 11 to 16 only relabel views already in the layout, and getCashValue
	 * serves as the displayed amount (cash, energy, bank limit or boost percent).
	 */
	public void setGameStats() {

		if (mGodfatherData != null) {
			final LinearLayout layout = ((LinearLayout) findViewById(R.id.linearLayout2));

			layout.removeAllViews();
			for (int i = 0; i < mGodfatherData.size(); i++) {
				// Offer 2 sets both its points label and the cash button caption, so a cash value
				// of 500 reads "500 cash"; offers 3 and 4 set only their points.
				if (mGodfatherData.get(i).getOfferId() == 2) {
					((TextView) findViewById(R.id.txt_cpoints))
							.setText(new StringBuilder().append(mGodfatherData
									.get(i).getRespectPointsRequired())
									.toString());

					((Button) findViewById(R.id.btn_cash)).setText(new StringBuilder()
							.append(mGodfatherData.get(i).getCashValue())
							.append(" cash").toString());
				} else if (mGodfatherData.get(i).getOfferId() == 3) {
					((TextView) findViewById(R.id.txt_gpoints))
							.setText(new StringBuilder().append(mGodfatherData
									.get(i).getRespectPointsRequired())
									.toString());
				} else if (mGodfatherData.get(i).getOfferId() == 4) {
					((TextView) findViewById(R.id.txt_epoints))
							.setText(new StringBuilder().append(mGodfatherData
									.get(i).getRespectPointsRequired())
									.toString());
				} else if (mGodfatherData.get(i).getOfferId() == 11) {
					((TextView) findViewById(R.id.txt_max_energy_points))
							.setText(new StringBuilder().append(mGodfatherData
									.get(i).getRespectPointsRequired())
									.toString());
					((Button) findViewById(R.id.btn_max_energy)).setText("+"
							+ mGodfatherData.get(i).getCashValue()
							+ " Max Energy");
				} else if (mGodfatherData.get(i).getOfferId() == 12) {
					((TextView) findViewById(R.id.txt_bank_offer_points))
							.setText(new StringBuilder().append(mGodfatherData
									.get(i).getRespectPointsRequired())
									.toString());
					((Button) findViewById(R.id.btn_bankOffer)).setText("+"
							+ mGodfatherData.get(i).getCashValue()
							+ " Bank Limit");
				}else if(mGodfatherData.get(i).getOfferId()==13){
					
					((TextView) findViewById(R.id.txt_attack_2hrs_points)).setText(new StringBuilder().append(mGodfatherData.get(i).getRespectPointsRequired()).toString());
					((Button) findViewById(R.id.btn_attack_2hrs)).setText("+"+mGodfatherData.get(i).getCashValue()+"% Attack Boost" + "     (2 hours)");
					
				}else if(mGodfatherData.get(i).getOfferId()==14){
					
					((TextView) findViewById(R.id.txt_attack_4hrs_points)).setText(new StringBuilder().append(mGodfatherData.get(i).getRespectPointsRequired()).toString());
					((Button) findViewById(R.id.btn_attack_4hrs)).setText("+"+mGodfatherData.get(i).getCashValue()+"% Attack Boost" + "     (4 hours)");
					
				}else if(mGodfatherData.get(i).getOfferId()==15){
					
					((TextView) findViewById(R.id.txt_defense_2hrs_points)).setText(new StringBuilder().append(mGodfatherData.get(i).getRespectPointsRequired()).toString());
					((Button) findViewById(R.id.btn_defense_2hrs)).setText("+"+mGodfatherData.get(i).getCashValue()+"% Defense Boost" + "     (2 hours)");
					
				}else if(mGodfatherData.get(i).getOfferId()==16){
					
					((TextView) findViewById(R.id.txt_defense_4hrs_points)).setText(new StringBuilder().append(mGodfatherData.get(i).getRespectPointsRequired()).toString());
					((Button) findViewById(R.id.btn_defense_4hrs)).setText("+"+mGodfatherData.get(i).getCashValue()+"% Defense Boost" + "     (4 hours)");
					
				}
				else if (mGodfatherData.get(i).getOfferId() != 1
						&& mGodfatherData.get(i).getType() == 2) {

					// Every other type-2 offer except offer 1 becomes a tappable row; the offer id
					// and price are copied into finals for the click listener, and itemId here
					// holds the offer id.
					final int itemId = mGodfatherData.get(i).getOfferId();
					final int respectPoints = mGodfatherData.get(i).getRespectPointsRequired();

					String service = Context.LAYOUT_INFLATER_SERVICE;
					LayoutInflater inflater = (LayoutInflater) mMain
							.getSystemService(service);
					final View child = inflater.inflate(R.layout.pitem, null);
					// The item is looked up by getItemId, not the offer id. If the lookup returns
					// null, points and name still fill in, then getAttack throws and the catch
					// shows a toast. The image lookup fails the same way, yet the row is still
					// added and updatePromotionalItems refuses its click.
					final SIGInventoryInfo inventory = mDao.getGameObjectInfoById(
							getContext(), mGodfatherData.get(i).getItemId());

					try {

						((TextView) child.findViewById(R.id.t_points))
								.setText(new StringBuilder().append(
										mGodfatherData.get(i)
												.getRespectPointsRequired())
										.toString());

						((TextView) child.findViewById(R.id.t_name))
								.setText(new StringBuilder().append(
										mGodfatherData.get(i).getDescription())
										.toString());

						((TextView) child.findViewById(R.id.ta_value))
								.setText(new StringBuilder().append(
										inventory.getAttack()).toString());

						((TextView) child.findViewById(R.id.td_value))
								.setText(new StringBuilder().append(
										inventory.getDefense()).toString());
					} catch (Exception e) {
						SIGPopUps.showToastShort(mMain,
								"problem occured while loading data");
					}
					

					try {
						((ImageView) child.findViewById(R.id.imagegun)).setImageBitmap(mMain.getSIGDynamicTxtrManager().getBitmapFromAssetImages(inventory.getImageName()));
					} catch (Exception e) {
						SIGLogger
								.e("List Causes Problem when getting profile image from asset");
						Toast.makeText(getContext(), "Problem loading image", 0).show();
					}
					// The row is added even when filling it failed, so every matching offer gets a
					// row.
					layout.addView(child);

					child.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							try {
								SIGFlurryInteg.logEvent("GodFather Dialog - Some Promotion Button");
								// Passes the offer id as itemId, together with the price captured
								// when the row was built.
								updatePromotionalItems(itemId,
											 	  	   respectPoints, inventory);
							} catch (Exception e) {
								SIGLogger.e(e);
								Toast.makeText(getContext(),
										SIGMessages.ERROR_LOADING_SERVER_DATA,
										Toast.LENGTH_SHORT).show();
							}
						}
					});

				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Buttons map to fixed offer ids: cash 2, gang members 3, energy refill 4, max energy 11,
		// bank offer 12, attack 13 and 14, defense 15 and 16. No coin check happens on this path;
		// the only refusal is a null reply from the server.
		int id = v.getId();
		if (id == R.id.btn_energyRefill) {
			
			SIGFlurryInteg.logEvent("GodFather Dialog - Energy Refill Button");

			new SIGHud();
			// A refill is requested only when energy differs from max; at 20 of 20, only the toast
			// appears.
			if (mMain.getSIGHud().getUserInfo().getEnergy() != mMain
					.getSIGHud().getUserInfo().getMaxEnergy()) {

				loadStatsFromServer(4);

			} else {
				uiHandler.post(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(mMain, "Energy is already filled",
								Toast.LENGTH_SHORT).show();
					}
				});

			}

		} else if (id == R.id.btn_cash) {
			
			SIGFlurryInteg.logEvent("GodFather Dialog - Cash Button");

			loadStatsFromServer(2);

		} else if (id == R.id.btn_max_energy) {
			
			SIGFlurryInteg.logEvent("GodFather Dialog - Gang Members Button");

			loadStatsFromServer(11);
		} else if (id == R.id.btn_gangMembers) {

			SIGFlurryInteg.logEvent("GodFather Dialog - Gang Members Button");
			
			loadStatsFromServer(3);

		} else if (id == R.id.btn_bankOffer) {

			SIGFlurryInteg.logEvent("GodFather Dialog - Bank Offer Button");
			
			loadStatsFromServer(12);

		}else if (id == R.id.btn_attack_2hrs) {

			SIGFlurryInteg.logEvent("GodFather Dialog - Bank Offer Button");
			
			loadStatsFromServer(13);

		}else if (id == R.id.btn_attack_4hrs) {

			SIGFlurryInteg.logEvent("GodFather Dialog - Bank Offer Button");
			
			loadStatsFromServer(14);

		}
		else if (id == R.id.btn_defense_2hrs) {

			SIGFlurryInteg.logEvent("GodFather Dialog - Bank Offer Button");
			
			loadStatsFromServer(15);

		}else if (id == R.id.btn_defense_4hrs) {

			SIGFlurryInteg.logEvent("GodFather Dialog - Bank Offer Button");
			
			loadStatsFromServer(16);

		}
		else if (id == R.id.btn_cancel) {

			dismiss();

		} else if (id == R.id.btn_buycoins) {
			
			SIGFlurryInteg.logEvent("HUD - Buy Coins Button");
			
			// Passes this dialog as the parent of the purchase dialog.
			SIGInAppDialog inappDialog = new SIGInAppDialog(mMain, this);
			inappDialog.show();
		} else if (id == R.id.btn_GetFreeCoins) {
			
			try{
			Intent publisherViewIntent = new Intent(mMain, Publisher.class);
			mMain.startActivity(publisherViewIntent);
			// dismissAll runs only if starting the activity did not throw.
			dismissAll();
			}catch (Exception ex) {
				SIGPopUps.showMsgDialog(mMain, "Currently service is not available please try later");
	  		}
		}

	}

	/**
	 * Requires coins to be at least the price. With 30 coins against a price of 50 the check
	 * fails, and the in-app controller is asked for the 20-coin shortfall. On success the spinner
	 * is shown before the server call.
	 */
	public void purchaseOffer(final GodFatherInfoItem item) {

		if (mMain.getSIGHud().getUserInfo().getCoins() >= item
				.getRespectPointsRequired()) {

			showDialog();

			loadStatsFromServer(item.getOfferId());

		} else {
			mMain.uiHandler.post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(
							mMain,
							SIGMessages.NOT_ENOUGH_COINS
									+ " Please, buy stars to avail this offer.",
							Toast.LENGTH_LONG).show();
					mMain.getInAppController().purchaseRequiredCoins(
							(item.getRespectPointsRequired() - mMain
									.getSIGHud().getUserInfo().getCoins()), mMain);
				}
			});

		}
	}

	/**
	 * A null UserInfo from availGodFatherOffer means refusal and leaves the HUD untouched;
	 * otherwise the HUD takes the returned user info before updateData shows the per-offer toast.
	 */
	public void loadStatsFromServer(final int offerId) {

		try {

			new Thread(){

				public void run()

				{
					// Dismisses the purchaseOffer spinner as soon as the worker starts, not when
					// the reply arrives.
					if(mProgressDialog!=null){
						mProgressDialog.dismiss();
					}

					// Blocking network call, kept on this worker thread.
					UserInfo mUserInfo = call.availGodFatherOffer(offerId, mMain
							.getSIGHud().getUserInfo().getId());
					if(mUserInfo==null){
						uiHandler.post(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(getContext(),
										"Item can't be given to you", 0).show();
							}
						});
					}else{
						// Set before posting, so the coin count read in the posted runnable is
						// already the new value.
						mMain.getSIGHud().setUserInfo(mUserInfo);

						handler.post(new Runnable() {

							@Override
							public void run() {
								updateData(offerId);

								if (mMain.getSIGHud().getUserInfo().getCoins() > 9999)
									Toast.makeText(
											mMain,
											"Now you have "
													+ mMain.getSIGHud()
															.getUserInfo()
															.getCoins()
													+ " coins",
											Toast.LENGTH_SHORT).show();
							}
						});
					}


				};
			}.start();

		} catch (Exception e) {
			SIGLogger.e(e);
			Toast.makeText(getContext(), SIGMessages.ERROR_LOADING_SERVER_DATA,
					Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * The server receives the user id, the row's offer id and its price; on success the local
	 * inventory gains one unit of the item resolved when the row was built.
	 */
	public void updatePromotionalItems(final int itemId, final int respectPoints, final SIGInventoryInfo inventory) {

		try {

			// Null means no local item info was found for the row, so the offer is refused before
			// any server call.
			if (inventory == null) {
				Toast.makeText(getContext(),
						"Promotion can't be given to you", 0).show();
				return;
			}

			Toast.makeText(getContext(), "Wait......", 0).show();

			new Thread(){

				public void run()
				{
					UserInfo userInfo = call.availGodFatherPromotionalOffer(mMain
							.getSIGHud().getUserInfo().getId(), itemId, respectPoints);
					
					if(userInfo==null){

						uiHandler.post(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(getContext(),
										"Promotion can't be given to you", 0).show();
							}
						});
					}else{

						mMain.getSIGHud().setUserInfo(userInfo);

						SIGLogger.i(new StringBuilder().append(inventory.getType()).append(" type").toString());
						// Adds exactly one unit locally, only after the server has returned user
						// info.
						mMain.getInventoryManager().addInventory(inventory,1);

						handler.post(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(getContext(),
										"Promotional item is provided", 0).show();
								
								if (mMain.getSIGHud().getUserInfo().getCoins() > 9999){
									Toast.makeText(
											mMain,
											"Now you have "
													+ mMain.getSIGHud()
															.getUserInfo()
															.getCoins()
													+ " coins",
											Toast.LENGTH_SHORT).show();
								}
							}
						});
					}



				};
			}.start();

		} catch (Exception e) {
			SIGLogger.e(e);
			Toast.makeText(getContext(), SIGMessages.ERROR_LOADING_SERVER_DATA,
					Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * Spinner for one purchase, created on the UI thread by showDialog and dismissed by the worker
	 * in loadStatsFromServer.
	 */
	private ProgressDialog mProgressDialog;

	/**
	 * runOnUiThread lets any thread call this; on the UI thread it runs at once.
	 */
	public void showDialog() {
		mMain.runOnUiThread(new Runnable() {
			public void run() {
				mProgressDialog = new ProgressDialog(mMain);
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mProgressDialog.setMessage("Please Wait....");
				mProgressDialog.show();
			}
		});
	}

	/**
	 * Only picks the toast text, because the HUD was already updated. A duration of 0 is
	 * Toast.LENGTH_SHORT. Ids 13 and 14 share a message, as do 15 and 16, and any id outside the
	 * cases gets the generic message.
	 */
	public void updateData(int offerId) {
		switch (offerId) {
		case 2:
			Toast.makeText(getContext(), "Cash given", Toast.LENGTH_SHORT)
					.show();
			break;
		case 3:
			Toast.makeText(getContext(), "Neighbour added", Toast.LENGTH_SHORT)
					.show();
			break;
		case 4:
			Toast.makeText(getContext(), "Energy is Refilled",
					Toast.LENGTH_SHORT).show();
			break;
		case 11:
			Toast.makeText(getContext(), "Energy limit increased", 0).show();
			break;

		case 12:
			Toast.makeText(getContext(), "Bank limit increased", 0).show();
			break;
		
		case 13:
			Toast.makeText(getContext(), "Attack booster provided", 0).show();
			break;
		case 14:
			Toast.makeText(getContext(), "Attack booster provided", 0).show();
			break;	
			
		case 15:
			Toast.makeText(getContext(), "Defense booster provided", 0).show();
			break;
		case 16:
			Toast.makeText(getContext(), "Defense booster provided", 0).show();
			break;
		default:
			Toast.makeText(mMain,
					"Your request has been processed successfully.", 0).show();
		}
	}

}

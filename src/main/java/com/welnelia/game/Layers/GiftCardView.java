/*
 * Shows a winner screen for a gift-card prize. Construction builds a fixed cocos2d layout with the
 * prize labels and Redeem button hidden, then asks a server for the winner record keyed by this
 * device's ID while a progress dialog spins. The response listener stores the record in fields and
 * schedules changeLbl, which reveals the code, amount and name only when the returned device ID
 * matches this device. Redeem copies the code to the clipboard on a short-lived looper thread and
 * opens a balance web page. Close, or the back-button flag polled by chkBack, pops the scene and
 * clears the shared-preference flags.
 */
package com.welnelia.game.Layers;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.welnelia.game.common.SharedPref;
import com.welnelia.justslots.AsyncTaskSend;
import com.welnelia.justslots.JustSlotsActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemLabel;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftCardView extends CCLayer {
	/**
	 * Static, so it outlives each instance; actionClose sets it back to false.
	 */
	public static boolean g_fFromGame = false;
	CCColorLayer mainView;
	CGSize winSize;
	CCMenuItemImage buttonRedeem;
	public boolean isBuying;
	/**
	 * Filled from the server response in onSuccess (giftcard and winner get an error text on
	 * failure); they stay null until a response arrives.
	 */
	String myid,giftcard,winner,cardamount;
	CCLabel myCode,lblAnnounce,lblAnnounce1,lblPrizeAmount,myInfo7,myInfo14;
	ProgressDialog pd1;
	public boolean hide = false; // set once the progress dialog has been shown or dismissed
	CCMenuItemLabel lblRedeem;
	String TAG = ">>>>> GameStudio ";
	/**
	 * Captured when the layer is constructed, so the director must already have an activity
	 * attached at that point.
	 */
	final JustSlotsActivity s_activity = (JustSlotsActivity) CCDirector.sharedDirector().getActivity();

	public GiftCardView()
	{
		creatUI();
	}

	// create views
	void creatUI() { 
		creatMainView();
	}

	// creates the main view
	void creatMainView() { 
		// With 1.0 here the Redeem image ends up at scale 0.8.
		float buttonScale = 1.0f;
		winSize = CCDirector.sharedDirector().winSize();
		mainView = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 0), winSize.width, winSize.height);

		CCSprite spBack = CCSprite.sprite("feature_overlay_default@2x.png");
		spBack.setPosition( winSize.width/2, winSize.height/2);
		mainView.addChild( spBack, 0 );

		// title background
		CCSprite btnMoreCoins = CCSprite.sprite("menu_bottom_profile@2x.png");
		btnMoreCoins.setPosition( winSize.width/2, winSize.height*0.9f);
		mainView.addChild( btnMoreCoins, 1);

		// title
		CCLabel lblCaption = CCLabel.makeLabel("Winner!", "font.ttf", 30);
		lblCaption.setPosition(winSize.width*0.5f, winSize.height*0.9f);
		mainView.addChild(lblCaption, 2);
		// entries box
		CCSprite entriesBG = CCSprite.sprite("amazon@2x.png");
		entriesBG.setPosition(winSize.width*0.5f, winSize.height*0.5f);
		entriesBG.setScale(.7f);
		mainView.addChild(entriesBG,1);

		lblPrizeAmount = CCLabel.makeLabel("$???.00", "font.ttf", 20);
		// Label positions are fractions of the box centre, not of the box size; on a 480x320
		// window the box centre is (240,160), so the amount lands at (264,140.8).
		lblPrizeAmount.setPosition(entriesBG.getPosition().x*1.10f, entriesBG.getPosition().y*.88f);
		lblPrizeAmount.setColor(ccColor3B.ccBLACK);
		mainView.addChild(lblPrizeAmount,2);

        // The stored username is shown until changeLbl replaces it with the server's winner name.
        String myName = SharedPref.getStringValue("myUsername","Name Required");
		lblAnnounce = CCLabel.makeLabel("Congratulations!", "font.ttf", 15);
		lblAnnounce.setPosition(entriesBG.getPosition().x*1.0f, entriesBG.getPosition().y*.65f);
		lblAnnounce.setColor(ccColor3B.ccBLACK);
		mainView.addChild(lblAnnounce,2);

		lblAnnounce1 = CCLabel.makeLabel("" + myName +"", "font.ttf", 15);
		lblAnnounce1.setPosition(entriesBG.getPosition().x*1.0f, entriesBG.getPosition().y*.60f);
		lblAnnounce1.setColor(ccColor3B.ccBLACK);
		mainView.addChild(lblAnnounce1,2);

		myCode = CCLabel.makeLabel("Loading...", "font.ttf", 14);
		myCode.setPosition(entriesBG.getPosition().x*0.83f, entriesBG.getPosition().y*.77f);
		myCode.setColor(ccColor3B.ccBLACK);
		mainView.addChild(myCode,2);

		
		CCSprite infoBG = CCSprite.sprite("infobox@2x.png");
		infoBG.setPosition(winSize.width*.165f, winSize.height*.50f);
		infoBG.setScale(.60f);
		mainView.addChild(infoBG,1);

		// The seven instruction lines are spaced by 0.1 of the panel's centre y; with the panel at
		// y 160 they run from 208 down to 112 in steps of 16.
		CCLabel myInfo1 = CCLabel.makeLabel("Press Redeem.", "font.ttf", 20);
		myInfo1.setPosition(infoBG.getPosition().x*1.0f, infoBG.getPosition().y*1.3f);
		myInfo1.setColor(ccColor3B.ccBLACK);
		mainView.addChild(myInfo1,2);
		
		CCLabel myInfo2 = CCLabel.makeLabel("Code will be copied", "font.ttf", 20);
		myInfo2.setPosition(infoBG.getPosition().x*1.0f, infoBG.getPosition().y*1.2f);
		myInfo2.setColor(ccColor3B.ccBLACK);
		mainView.addChild(myInfo2,2);
		
		CCLabel myInfo3 = CCLabel.makeLabel("to clipboard. Simply", "font.ttf", 20);
		myInfo3.setPosition(infoBG.getPosition().x*1.0f, infoBG.getPosition().y*1.1f);
		myInfo3.setColor(ccColor3B.ccBLACK);
		mainView.addChild(myInfo3,2);

		CCLabel myInfo4 = CCLabel.makeLabel("log in to Amazon.", "font.ttf", 20);
		myInfo4.setPosition(infoBG.getPosition().x*1.0f, infoBG.getPosition().y*1.0f);
		myInfo4.setColor(ccColor3B.ccBLACK);
		mainView.addChild(myInfo4,2);
		
		CCLabel myInfo5 = CCLabel.makeLabel("Paste code and press", "font.ttf", 20);
		myInfo5.setPosition(infoBG.getPosition().x*1.0f, infoBG.getPosition().y*.9f);
		myInfo5.setColor(ccColor3B.ccBLACK);
		mainView.addChild(myInfo5,2);

		CCLabel myInfo6 = CCLabel.makeLabel("apply to your account.", "font.ttf", 20);
		myInfo6.setPosition(infoBG.getPosition().x*1.0f, infoBG.getPosition().y*.8f);
		myInfo6.setColor(ccColor3B.ccBLACK);
		mainView.addChild(myInfo6,2);
		
		// myInfo7 and myInfo14 start as "Loading..." and later receive the gift card code; unlike
		// the other result labels they are not hidden at start.
		myInfo7 = CCLabel.makeLabel("Loading...", "font.ttf", 20);
		myInfo7.setPosition(infoBG.getPosition().x*1.0f, infoBG.getPosition().y*.7f);
		myInfo7.setColor(ccColor3B.ccBLACK);
		mainView.addChild(myInfo7,2);

		CCSprite infoBG1 = CCSprite.sprite("infobox@2x.png");
		// The right panel mirrors the left one at 0.835 of the width and repeats the same text.
		infoBG1.setPosition(winSize.width*.835f, winSize.height*.50f);
		infoBG1.setScale(.60f);
		mainView.addChild(infoBG1,1);

		CCLabel myInfo8 = CCLabel.makeLabel("Press Redeem.", "font.ttf", 20);
		myInfo8.setPosition(infoBG1.getPosition().x*1.0f, infoBG1.getPosition().y*1.3f);
		myInfo8.setColor(ccColor3B.ccBLACK);
		mainView.addChild(myInfo8,2);
		
		CCLabel myInfo9 = CCLabel.makeLabel("Code will be copied", "font.ttf", 20);
		myInfo9.setPosition(infoBG1.getPosition().x*1.0f, infoBG1.getPosition().y*1.2f);
		myInfo9.setColor(ccColor3B.ccBLACK);
		mainView.addChild(myInfo9,2);
		
		CCLabel myInfo10 = CCLabel.makeLabel("to clipboard. Simply", "font.ttf", 20);
		myInfo10.setPosition(infoBG1.getPosition().x*1.0f, infoBG1.getPosition().y*1.1f);
		myInfo10.setColor(ccColor3B.ccBLACK);
		mainView.addChild(myInfo10,2);

		CCLabel myInfo11 = CCLabel.makeLabel("log in to Amazon.", "font.ttf", 20);
		myInfo11.setPosition(infoBG1.getPosition().x*1.0f, infoBG1.getPosition().y*1.0f);
		myInfo11.setColor(ccColor3B.ccBLACK);
		mainView.addChild(myInfo11,2);
		
		CCLabel myInfo12 = CCLabel.makeLabel("Paste code and press", "font.ttf", 20);
		myInfo12.setPosition(infoBG1.getPosition().x*1.0f, infoBG1.getPosition().y*.9f);
		myInfo12.setColor(ccColor3B.ccBLACK);
		mainView.addChild(myInfo12,2);

		CCLabel myInfo13 = CCLabel.makeLabel("apply to your account.", "font.ttf", 20);
		myInfo13.setPosition(infoBG1.getPosition().x*1.0f, infoBG1.getPosition().y*.8f);
		myInfo13.setColor(ccColor3B.ccBLACK);
		mainView.addChild(myInfo13,2);
		
		myInfo14 = CCLabel.makeLabel("Loading...", "font.ttf", 20);
		myInfo14.setPosition(infoBG1.getPosition().x*1.0f, infoBG1.getPosition().y*.7f);
		myInfo14.setColor(ccColor3B.ccBLACK);
		mainView.addChild(myInfo14,2);

		
		// REDEEM button
		buttonRedeem = CCMenuItemImage.item("buttonPayTable@2x.png", "buttonPayTable@2x.png", this,
				"actionRedeem");
		// The image item and the label item share this position and the same selector, so tapping
		// either calls actionRedeem.
		buttonRedeem.setPosition(entriesBG.getPosition().x*1.15f, entriesBG.getPosition().y*.79f);
		buttonRedeem.setScale(buttonScale*.80f);
		mainView.addChild(buttonRedeem, 3);

		lblRedeem = CCMenuItemLabel.item("Redeem", this, "actionRedeem", "coda.ttf", 15);
		lblRedeem.setPosition(entriesBG.getPosition().x*1.15f, entriesBG.getPosition().y*.79f);
		mainView.addChild(lblRedeem, 3);

		
		// CLOSE button
		CCMenuItemImage buttonClose = CCMenuItemImage.item("buttonPayTable@2x.png", "buttonPayTable@2x.png", this,
				"actionClose");
		buttonClose.setPosition(winSize.width*.5f, winSize.height*.15f);
		mainView.addChild(buttonClose, 3);

		CCMenuItemLabel btnClose = CCMenuItemLabel.item("CLOSE", this, "actionClose", "font.ttf", 20);
		btnClose.setPosition(winSize.width*.5f, winSize.height*.15f);
		mainView.addChild(btnClose, 3);
		
		
		// Result widgets start hidden and Redeem disabled, so nothing can be redeemed before
		// changeLbl has matched the record to this device.
		lblRedeem.setVisible(false);
		buttonRedeem.setVisible(false);
		buttonRedeem.setIsEnabled(false);
		lblAnnounce.setVisible(false);
		lblAnnounce1.setVisible(false);
		myCode.setVisible(false);
		lblPrizeAmount.setVisible(false);
		
		
		// Creates the menu
		CCMenu menu = CCMenu.menu(btnClose, buttonClose, buttonRedeem,lblRedeem);
		// At position zero the menu adds no offset, so the items' winSize-based positions act as
		// screen coordinates.
		menu.setPosition(0, 0);
		mainView.addChild(menu, 1);

		mainView.setPosition(0, 0);
		addChild(mainView, 0);
		SharedPref.putValue("game_id","coinsView"); // added for Android Back button
		// Polls once per second for a back-button flag that other code sets in shared preferences.
		schedule( "chkBack", 1.0f);
		// The request starts only after every label it will update has been created.
		getWinner();		

	}

	// Creates the progress loading view
	void creatLoadingView() { 

	}
	// Creates the internet connect fail view
	void creatConnectView() { 

	}

	// Ends the view
	public void actionClose(Object sender) {
		// Cancelling a pending changeLbl keeps it from touching labels of a scene that is being
		// popped.
		unschedule("changeLbl");
		if (pd1!= null) {
			pd1.dismiss();
			hide = true;
		}
		CCDirector.sharedDirector().popScene();
		if(g_fFromGame){ g_fFromGame = false;}
		SharedPref.putValue("backbutton",false);
		SharedPref.putValue("game_id","");
	}

	// Copies the gift card code to the clipboard and opens the Amazon balance page
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void actionRedeem(Object sender) { 
		// The clipboard write runs on a new thread with its own Looper so a Handler can delay it
		// by 2000 ms. The runnable then quits that looper, which lets the thread end. The browser
		// intent below starts at once, not after the delay.
		Thread thread = new Thread() {
			public void run() {
				Looper.prepare(); //For Preparing Message Pool for the child Thread
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						JustSlotsActivity s_activity = GiftCardView.this.s_activity;
						ClipboardManager clipboard = (ClipboardManager) s_activity.getSystemService(s_activity.CLIPBOARD_SERVICE);
						// giftcard holds whatever onSuccess or an error path stored; before any
						// response it is null.
						ClipData clip = ClipData.newPlainText("Amazon", giftcard);
						clipboard.setPrimaryClip(clip);

						handler.removeCallbacks(this);
						Looper.myLooper().quit();
					}
				}, 2000);

				Looper.loop(); //Loop in the message queue
			}
		};

		thread.start();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://smile.amazon.com/gp/css/gc/payment/view-gc-balance?ie=UTF8&*Version*=1&*entries*=0&"));
		s_activity.startActivity(intent);

	}


	/**
	 * Closes the view on any call where isBuying is true.
	 */
	public void update(float dt) { 
		if(isBuying) {			
			actionClose(null);
		}
	}
	public void chkBack(float dt) {
		    // The flag is cleared before closing so one press is handled once; chkBack also
		    // unschedules itself so it stops polling.
		    Boolean myBool =  SharedPref.getBooleanValue("backbutton",false);
			if (myBool) {
				SharedPref.putValue("backbutton",false);
				SharedPref.putValue("game_id","");
				unschedule("chkBack");
				actionClose(this);
			}
		
	}	
	public void changeLbl(float dt) {
		// Scheduled without an interval, this would run every frame; unscheduling first makes it
		// run once per schedule call.
		unschedule("changeLbl");
		// If the record's device ID differs, or myid is still null after an error, equals is
		// false. Every result widget is then hidden, including myInfo7 and myInfo14, leaving only
		// the static instructions and Close.
		if (JustSlotsActivity.getID().equals(myid)) {
			myInfo7.setString(giftcard);
			myInfo14.setString(giftcard);
			myCode.setString(giftcard);
			// The amount string is shown as received, with only a dollar sign put in front.
			lblPrizeAmount.setString("$"+cardamount);
			lblAnnounce1.setString(winner);
			lblRedeem.setVisible(true);
			buttonRedeem.setVisible(true);
			buttonRedeem.setIsEnabled(true);
			lblAnnounce.setVisible(true);
			lblAnnounce1.setVisible(true);
			myInfo7.setVisible(true);
			myInfo14.setVisible(true);
			myCode.setVisible(true);
			lblPrizeAmount.setVisible(true);
		} else {
				lblRedeem.setVisible(false);
				buttonRedeem.setVisible(false);
				buttonRedeem.setIsEnabled(false);
				lblAnnounce.setVisible(false);
				lblAnnounce1.setVisible(false);
				myInfo7.setVisible(false);
				myInfo14.setVisible(false);
				myCode.setVisible(false);
				lblPrizeAmount.setVisible(false);
		}
		
	}

	private void getWinner() {
		View myView = CCDirector.sharedDirector().getOpenGLView();
		AsyncTaskSend recoveryTask = new AsyncTaskSend(myView.getContext(),"Loading...", onResponseListener);
		// The device ID is appended unencoded as the androidid query parameter.
		String url = "https://www.giftserver.example/justwin2/getwinner.php?androidid=" + JustSlotsActivity.getID();
		recoveryTask.execute(url, "200");
		// mySpinner shows the dialog after the request has started. If a response has already set
		// hide, no dialog appears.
		mySpinner();
	}

	protected AsyncTaskSend.OnResponseListener onResponseListener = new AsyncTaskSend.OnResponseListener() {
		@Override
		public void onFailure(String message) {
	    	// The error text is written and changeLbl scheduled only inside this check, that is,
	    	// after mySpinner has created the dialog.
	    	if (pd1!= null) {
	    		pd1.dismiss();
				hide = true;
	    		winner = "Server Error Retry";
	    		giftcard = "Server Error Retry";
	    		schedule("changeLbl");
	    	}

		}

		@Override
		public void onSuccess(HttpResponse response) {
			HttpEntity entity = response.getEntity();
			try {
				InputStream instream = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						instream, "UTF-8"), 8);
				StringBuilder sb = new StringBuilder();
		        String line = null;
		        while ((line = reader.readLine()) != null) {
		            // Each line gets its newline back so the body is reassembled line for line
		            // before parsing.
		            sb.append(line).append("\n");
		        }
		        String result = sb.toString();

				// The body must be a JSON array, and only its first object is read. An empty array
				// or a missing key throws JSONException and takes the error path below.
				JSONObject oneObject = new JSONArray(result).getJSONObject(0);
				
				myid = oneObject.getString("androidid");
				giftcard = oneObject.getString("cardid");
				cardamount = oneObject.getString("amount");
				winner = oneObject.getString("winner");					

				if (pd1!= null) {
					pd1.dismiss();
					hide = true;
				}
				// Scheduling hands the label changes to the cocos2d scheduler instead of making
				// them inside the network callback.
				schedule("changeLbl");
			} catch (JSONException e) {
				// Same display as a server failure: the dialog closes and changeLbl shows the
				// error text, or hides everything since myid does not match.
				if (pd1!= null) { pd1.dismiss(); hide = true; }
				winner = "Server Error Retry";
				giftcard = "Server Error Retry";
				schedule("changeLbl");
				Log.e(TAG," " + "JSONException:"+ e.getMessage());
			} catch (Exception e) {
				if (pd1!= null) { pd1.dismiss(); hide = true; }
				winner = "Server Error Retry";
				giftcard = "Server Error Retry";
				schedule("changeLbl");
				Log.e(TAG," " + "Exception:"+ e.getMessage());
			}


		}
	};

	private void mySpinner() {
		// The dialog is built on the activity's UI thread because Android views must be created
		// there.
		s_activity.runOnUiThread(new Runnable() {
		
			@Override
			public void run() {
				// hide guards against showing a dialog after a response has already run, since
				// this runnable may execute later than the callback.
				if (hide==false) {
					View myView = CCDirector.sharedDirector().getOpenGLView();
					pd1 = new ProgressDialog(myView.getContext());
					pd1.setMessage("Loading....");
					pd1.setIndeterminate(true);
					pd1.setCancelable(true);
					// Not focusable, so the dialog's window does not take input focus from the
					// game view behind it.
					pd1.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
					pd1.show();
					hide = true;
				}	

			}
		});
	}
}

/*
 * Builds a cocos2d layer that shows six tiles for other games and opens a store page for the tile
 * that is tapped. The constructor registers the layer on the hosting activity and builds the UI.
 * creatMainView places each icon and label relative to its button, puts every button into one
 * menu, records "gamesView" as the shared-preference "game_id", and starts polling chkBack once a
 * second. A tap calls purchaseCoins, which reads the button's integer tag and starts a market
 * intent on the UI thread. actionClose pops the scene and clears the "backbutton" and "game_id"
 * preferences; chkBack and update both end in it.
 */
package com.welnelia.game.Layers;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import com.welnelia.game.common.SharedPref;
import com.welnelia.justslots.JustSlotsActivity;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemLabel;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

@SuppressWarnings({ "unused"})
public class GamesView extends CCLayer {
	// Static, so one value is shared by every instance; actionClose always leaves it false.
	public static boolean g_fFromGame = false;
	// Read only by update, which runs per frame only after purchaseCoins has called
	// scheduleUpdate; while true, the page closes.
	public boolean isBuying;
	String TAG = ">>>>> Studio ";
	
	// define my variables
	CGSize winSize;
	// Fully transparent (alpha 0) layer sized to the window that holds every sprite, label and the
	// menu.
	CCColorLayer mainView;
	
	// The bottom "FREE" label of each tile, named after the tag of its button (1000, 3200, 8000,
	// 20000, 80000, 200000).
	CCLabel cost1000;
	CCLabel cost3200;
	CCLabel cost8000;
	CCLabel cost20000;
	CCLabel cost80000;
	CCLabel cost200000;

	public GamesView() {
		// The cast needs the director's activity to be a JustSlotsActivity, otherwise it throws
		// ClassCastException; storing this layer lets the activity reach it.
		JustSlotsActivity activity = (JustSlotsActivity) CCDirector.sharedDirector().getActivity();
		activity.showGamesLayer = this;
		
		// construct my parts
		creatUI();
	}

	// create the UI for the parts
	void creatUI(){
		creatMainView();
	}
	
	// create the main area
	void creatMainView(){
		winSize = CCDirector.sharedDirector().winSize();
		mainView = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 0), winSize.width, winSize.height);
		
		// create our background view
		CCSprite spBack = CCSprite.sprite("feature_overlay_default@2x.png");
		spBack.setPosition(winSize.width/2, winSize.height/2);
		mainView.addChild(spBack, 0);
		
		// create our purchase coins button view to grab the content size
		CCSprite spTemp = CCSprite.sprite("buycoins@2x.png");
		// The button image height sets every vertical offset in a tile: icon at +0.3h, two text
		// lines at +0.1h and -0.1h, price at -0.3h. With h = 200 the offsets are 60, 20, -20 and
		// -60.
		float fHeight = spTemp.getContentSize().height;
		// Green used for the price labels.
		ccColor3B coinColor = ccColor3B.ccc3(7, 143, 14);
		// create the background image for more games
		CCSprite btnMoreGames = CCSprite.sprite("menu_bottom_profile@2x.png");
		btnMoreGames.setPosition(winSize.width/2, winSize.height*0.9f);
		// Z order here: background 0, header and menu 1, icons 2, text 3, so labels draw above the
		// buttons.
		mainView.addChild(btnMoreGames, 1);
		// create the caption label
		CCLabel lblCaption = CCLabel.makeLabel("More Games", "font.ttf", 25);
		lblCaption.setPosition(winSize.width*0.5f, winSize.height*0.9f);				
		lblCaption.setColor(ccColor3B.ccWHITE);
		mainView.addChild(lblCaption, 2);
		// create the button for Just Win
		CCMenuItemImage button1 = CCMenuItemImage.item("buycoins@2x.png", "buycoins@2x.png", this, "purchaseCoins");
		button1.setPosition(winSize.width*0.2f, winSize.height*0.7f);
		button1.setTag(1000);
		CCSprite sprBtn1 = CCSprite.sprite("justwin.png");
		// Offsets are added to the button's position, so each button must be positioned before its
		// icon and labels.
		sprBtn1.setPosition(CGPoint.ccpAdd(button1.getPosition(), CGPoint.ccp(0, 0.3f*fHeight)));
		mainView.addChild(sprBtn1, 2);
		CCLabel lblCoinBtn1 = CCLabel.makeLabel("W/Monthly Amazon", "font.ttf", 20);
		lblCoinBtn1.setPosition(CGPoint.ccpAdd(button1.getPosition(), CGPoint.ccp(0, 0.1f*fHeight)));
		lblCoinBtn1.setColor(ccColor3B.ccWHITE);
		mainView.addChild(lblCoinBtn1, 3);
		CCLabel lblCoinBtn1a = CCLabel.makeLabel("Gift Card Drawings", "font.ttf", 20);
		lblCoinBtn1a.setPosition(CGPoint.ccpAdd(button1.getPosition(), CGPoint.ccp(0, -0.1f*fHeight)));
		lblCoinBtn1a.setColor(ccColor3B.ccWHITE);
		mainView.addChild(lblCoinBtn1a, 3);
		cost1000 = CCLabel.makeLabel("FREE", "font.ttf", 20);
		cost1000.setPosition(CGPoint.ccpAdd(button1.getPosition(), CGPoint.ccp(0, -0.3f*fHeight)));
		mainView.addChild(cost1000, 3);
		cost1000.setColor(coinColor);
		
		// create the button for Lucky 7's 
		CCMenuItemImage button2 = CCMenuItemImage.item("buycoins@2x.png", "buycoins@2x.png", this, "purchaseCoins");
		button2.setPosition(winSize.width*0.5f, winSize.height*0.7f);
		button2.setTag(3200);
		CCSprite sprBtn2 = CCSprite.sprite("app_ssslots1.png");
		sprBtn2.setPosition(CGPoint.ccpAdd(button2.getPosition(), CGPoint.ccp(0, 0.3f*fHeight)));
		mainView.addChild(sprBtn2, 2);
		CCLabel lblBtn2 = CCLabel.makeLabel("Lucky 7's", "font.ttf", 20);
		lblBtn2.setPosition(CGPoint.ccpAdd(button2.getPosition(), CGPoint.ccp(0, 0.1f*fHeight)));
		lblBtn2.setColor(ccColor3B.ccWHITE);
		mainView.addChild(lblBtn2, 3);
		CCLabel lblCoinBtn2 = CCLabel.makeLabel("Simple & Fun", "font.ttf", 20);
		lblCoinBtn2.setPosition(CGPoint.ccpAdd(button2.getPosition(), CGPoint.ccp(0, -0.1f*fHeight)));
		lblCoinBtn2.setColor(ccColor3B.ccWHITE);
		mainView.addChild(lblCoinBtn2, 3);
		cost3200 = CCLabel.makeLabel("FREE", "font.ttf", 20);
		cost3200.setPosition(CGPoint.ccpAdd(button2.getPosition(), CGPoint.ccp(0, -0.3f*fHeight)));
		mainView.addChild(cost3200, 3);
		cost3200.setColor(coinColor);
		
		// create the button for Triple Diamond 
		CCMenuItemImage button3 = CCMenuItemImage.item("buycoins@2x.png", "buycoins@2x.png", this, "purchaseCoins");
		button3.setPosition(winSize.width*0.8f, winSize.height*0.7f);
		button3.setTag(8000);
		CCSprite sprBtn3 = CCSprite.sprite("app_ssslots2.png");
		sprBtn3.setPosition(CGPoint.ccpAdd(button3.getPosition(), CGPoint.ccp(0, 0.3f*fHeight)));
		mainView.addChild(sprBtn3, 2);
		CCLabel lblBtn3 = CCLabel.makeLabel("Triple Diamond", "font.ttf", 20);
		lblBtn3.setPosition(CGPoint.ccpAdd(button3.getPosition(), CGPoint.ccp(0, 0.1f*fHeight)));
		lblBtn3.setColor(ccColor3B.ccWHITE);
		mainView.addChild(lblBtn3, 3);
		CCLabel lblCoinBtn3 = CCLabel.makeLabel("Simple & Fun", "font.ttf", 20);
		lblCoinBtn3.setPosition(CGPoint.ccpAdd(button3.getPosition(), CGPoint.ccp(0, -0.1f*fHeight)));
		lblCoinBtn3.setColor(ccColor3B.ccWHITE);
		mainView.addChild(lblCoinBtn3, 3);
		cost8000 = CCLabel.makeLabel("FREE", "font.ttf", 20);
		cost8000.setPosition(CGPoint.ccpAdd(button3.getPosition(), CGPoint.ccp(0, -0.3f*fHeight)));
		mainView.addChild(cost8000, 3);
		cost8000.setColor(coinColor);
		
		// create the button for Arcadia Slots
		CCMenuItemImage button4 = CCMenuItemImage.item("buycoins@2x.png", "buycoins@2x.png", this, "purchaseCoins");
		// Second row starts here, at 35% of the height, with the same column fractions as the
		// first row.
		button4.setPosition(winSize.width*0.2f, winSize.height*0.35f);
		button4.setTag(20000);
		CCSprite sprBtn4 = CCSprite.sprite("app_unicorns.png");
		sprBtn4.setPosition(CGPoint.ccpAdd(button4.getPosition(), CGPoint.ccp(0, 0.3f*fHeight)));
		mainView.addChild(sprBtn4, 2);
		CCLabel lblBtn4 = CCLabel.makeLabel("Free Spins", "font.ttf", 20);
		lblBtn4.setPosition(CGPoint.ccpAdd(button4.getPosition(), CGPoint.ccp(0, 0.1f*fHeight)));
		lblBtn4.setColor(ccColor3B.ccWHITE);
		mainView.addChild(lblBtn4, 3);
		CCLabel lblCoinBtn4 = CCLabel.makeLabel("Google Leaderboards", "font.ttf", 20);
		lblCoinBtn4.setPosition(CGPoint.ccpAdd(button4.getPosition(), CGPoint.ccp(0, -0.1f*fHeight)));
		lblCoinBtn4.setColor(ccColor3B.ccWHITE);
		mainView.addChild(lblCoinBtn4, 3);
		cost20000 = CCLabel.makeLabel("FREE", "font.ttf", 20);
		cost20000.setPosition(CGPoint.ccpAdd(button4.getPosition(), CGPoint.ccp(0, -0.3f*fHeight)));
		mainView.addChild(cost20000, 3);
		cost20000.setColor(coinColor);
		
		// create the button for Diner 
		CCMenuItemImage button5 = CCMenuItemImage.item("buycoins@2x.png", "buycoins@2x.png", this, "purchaseCoins");
		button5.setPosition(winSize.width*0.5f, winSize.height*0.35f);
		button5.setTag(80000);
		CCSprite sprBtn5 = CCSprite.sprite("app_diner.png");
		sprBtn5.setPosition(CGPoint.ccpAdd(button5.getPosition(), CGPoint.ccp(0, 0.3f*fHeight)));
		mainView.addChild(sprBtn5, 2);
		CCLabel lblBtn5 = CCLabel.makeLabel("Free Spins", "font.ttf", 20);
		lblBtn5.setPosition(CGPoint.ccpAdd(button5.getPosition(), CGPoint.ccp(0, 0.1f*fHeight)));
		lblBtn5.setColor(ccColor3B.ccWHITE);
		mainView.addChild(lblBtn5, 3);
		CCLabel lblCoinBtn5 = CCLabel.makeLabel("Google Leaderboards", "font.ttf", 20);
		lblCoinBtn5.setPosition(CGPoint.ccpAdd(button5.getPosition(), CGPoint.ccp(0, -0.1f*fHeight)));
		lblCoinBtn5.setColor(ccColor3B.ccWHITE);
		mainView.addChild(lblCoinBtn5, 3);
		cost80000 = CCLabel.makeLabel("FREE", "font.ttf", 20);
		cost80000.setPosition(CGPoint.ccpAdd(button5.getPosition(), CGPoint.ccp(0, -0.3f*fHeight)));
		mainView.addChild(cost80000, 3);
		cost80000.setColor(coinColor);
		
		// create the button for Christmas 
		CCMenuItemImage button6 = CCMenuItemImage.item("buycoins@2x.png", "buycoins@2x.png", this, "purchaseCoins");
		button6.setPosition(winSize.width*0.8f, winSize.height*0.35f);
		button6.setTag(200000);
		CCSprite sprBtn6 = CCSprite.sprite("app_christmas.png");
		sprBtn6.setPosition(CGPoint.ccpAdd(button6.getPosition(), CGPoint.ccp(0, 0.3f*fHeight)));
		mainView.addChild(sprBtn6, 2);
		CCLabel lblBtn6 = CCLabel.makeLabel("Free Spins", "font.ttf", 20);
		lblBtn6.setPosition(CGPoint.ccpAdd(button6.getPosition(), CGPoint.ccp(0, 0.1f*fHeight)));
		lblBtn6.setColor(ccColor3B.ccWHITE);
		mainView.addChild(lblBtn6, 3);
		CCLabel lblCoinBtn6 = CCLabel.makeLabel("Google Leaderboards", "font.ttf", 20);
		lblCoinBtn6.setPosition(CGPoint.ccpAdd(button6.getPosition(), CGPoint.ccp(0, -0.1f*fHeight)));
		lblCoinBtn6.setColor(ccColor3B.ccWHITE);
		mainView.addChild(lblCoinBtn6, 3);
		cost200000 = CCLabel.makeLabel("FREE", "font.ttf", 20);
		cost200000.setPosition(CGPoint.ccpAdd(button6.getPosition(), CGPoint.ccp(0, -0.3f*fHeight)));
		mainView.addChild(cost200000, 3);
		cost200000.setColor(coinColor);
	
		// add close button
		CCMenuItemImage buttonClose = CCMenuItemImage.item("buttonPayTable@2x.png", "buttonPayTable@2x.png", this, "actionClose");
		buttonClose.setPosition(winSize.width*0.5f, winSize.height*0.05f);
		CCMenuItemLabel btnClose = CCMenuItemLabel.item("Close", this, "actionClose", "font.ttf", 20);
		btnClose.setPosition(winSize.width*0.5f, winSize.height*0.05f);
	
		// add the menu holding all buttons
		CCMenu menu = CCMenu.menu(button1, button2, button3, button4, button5, button6, btnClose, buttonClose);
		// Placing the menu at the origin keeps the item positions in mainView coordinates.
		menu.setPosition(0, 0);
		mainView.addChild(menu, 1);		
		
		
		mainView.setPosition(0, 0);
		addChild(mainView, 0);

		// Marks this page as the current one; actionClose and chkBack reset the value to "".
		SharedPref.putValue("game_id", "gamesView");
		// Polls the back-button preference every 1.0 second.
		schedule("chkBack", 1.0f);

	}
	
	void creatLoadingView(){
	
	}

	void creatConnectView(){

	}

	// open the store page of the game whose button was pressed
	public void purchaseCoins(Object sender){	
		
		// pass in a kind with what button is pressed
		final JustSlotsActivity activity = (JustSlotsActivity) CCDirector.sharedDirector().getActivity();
		Message msg = new Message();
		
		Bundle bundle  = new Bundle();
	        
		// Starts per-frame calls to update, which closes the page once isBuying is true.
		scheduleUpdate();
		
		// The sender must be one of the menu items; a null sender would fail at getTag.
		CCMenuItem button = (CCMenuItem) sender;
        bundle.putInt("BUYCOIN_KIND", button.getTag());
        msg.setData(bundle);
        	     	
		// startActivity is posted to the activity's UI thread, where Android expects activities to
		// be started.
		activity.runOnUiThread(new Runnable() {
            public void run() {
            	// Tags are matched one by one; a tag outside the six values opens nothing. For
            	// example tag 3200 (button2) opens the ssslots1 page.
            	int buttonTagValue = button.getTag();
            	// Just win
            	if (buttonTagValue == 1000){
            		// The market scheme is handled by the store app; if no app handles it,
            		// startActivity throws ActivityNotFoundException.
            		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.example.justwin"));
 		            activity.startActivity(intent);
            	//Lucky 7's
            	} else if (buttonTagValue == 3200){
              		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.example.ssslots1"));
             		activity.startActivity(intent);  
            	//Triple Diamond
            	} else if (buttonTagValue == 8000){
              		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.example.ssslots2"));
             		activity.startActivity(intent);  
            		//Arcadia Slots
            	} else if (buttonTagValue == 20000){
            		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.example.arcadiaslots"));
           		    activity.startActivity(intent);
        		//Slot Machine Diner
            	} else if (buttonTagValue == 80000){
            		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.example.slotmachinediner"));
           		    activity.startActivity(intent);
           		//Christmas
            	} else if (buttonTagValue == 200000){
            		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.example.slotmachinechristmas"));
           		    activity.startActivity(intent);
            	}
            }});
	}
	
	// close the page
	public void actionClose(Object sender){
		// Returns to whichever scene was pushed below this one.
		CCDirector.sharedDirector().popScene();
		
		// Resets the shared flag for the next time the page is shown.
		if (g_fFromGame)
			g_fFromGame = false;
	
		// Clearing the flag means a stale back press cannot close a later instance on its first
		// poll.
		SharedPref.putValue("backbutton", false);
		SharedPref.putValue("game_id", "");
	
	}
	
	// close the page once a purchase is in progress
	public void update(float dt) {
		// Passes a null sender, which actionClose does not use.
		if (isBuying){
			actionClose(null);
		}
	}
	
	// close the page when the back button was pressed
	public void chkBack(float dt) {
		// Defaults to false when the preference was never written.
		Boolean myBool = SharedPref.getBooleanValue("backbutton", false);
		if (myBool) {
			// Clears both preferences and stops the poll before closing, so the same press is not
			// handled on the next tick.
			SharedPref.putValue("backbutton", false);
			SharedPref.putValue("game_id", "");
			unschedule("chkBack");
			
			actionClose(this);
					
		}
	}
}

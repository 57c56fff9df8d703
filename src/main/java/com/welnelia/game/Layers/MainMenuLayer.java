/*
 * Builds and runs the main menu of a slot-machine game as a cocos2d layer. The constructor calls
 * createUI to build the top and bottom bars, parked popups, an 18-button game carousel and a
 * loading overlay; init then fills them from SharedPref (coins, XP, sound), and viewWillAppear
 * locks or unlocks each game button by the level derived from XP. Two scheduled callbacks keep the
 * screen changing: changeLbl cycles three stacked top-bar labels every 2 seconds, and
 * handleDropCoins animates nine falling coins every 0.1 seconds. Button taps push other scenes,
 * start Android activities, or store the chosen game and replace this layer with GameLayer.
 * Replies to network requests arrive through AsyncTaskSend listeners and are written into string
 * fields that changeLbl reads later.
 */
package com.welnelia.game.Layers;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.torletor.Google.GoogleAd;
import com.welnelia.cocos2dx.AdmobPlugin;
import com.welnelia.game.common.Macros;
import com.welnelia.game.common.SharedPref;
import com.welnelia.game.common.SoundManager;
import com.welnelia.game.util.NotificationPublisher;
import com.welnelia.justslots.AsyncTaskSend;
import com.welnelia.justslots.JustSlotsActivity;
import com.welnelia.justslots.R;
import com.welnelia.justslots.SessionManager;
import com.welnelia.justslots.SettingsActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.particlesystem.CCParticleFire;
import org.cocos2d.particlesystem.CCParticleFireworks;
import org.cocos2d.particlesystem.CCParticleFlower;
import org.cocos2d.particlesystem.CCParticleSmoke;
import org.cocos2d.particlesystem.CCParticleSpiral;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainMenuLayer extends CCLayer{
	
	/**
	 * Transparent containers for the top and bottom bars; they only group their children and set
	 * the drawing order.
	 */
	CCColorLayer 		m_LayerTopBar, m_LayerBottomBar;
	/**
	 * viewScroll holds the game carousel and viewLoading the full-screen loading overlay; both are
	 * built by createUI and shown or hidden by moving them.
	 */
	CCColorLayer 		viewSplash, viewSettings, viewScroll, viewLoading, viewFBNotLoggedIn;
	
	
	CCMenuItemImage 	btnNoAds, btnBonusCoin, btnWin;
	CCMenuItem 			btnCoin, btnHome;
	CCMenuItem 			game12,game13, game14, game15, game16, game17, game18;
	CCMenuItem 			game1, game2, game3, game4, game5, game6, game7,game8, game9, game10, game11;
	CCMenuItem			btnMoveLeft, btnMoveRight;
	/**
	 * Game buttons in carousel order; viewWillAppear reads indexes 0 to 17, so createScrollUI must
	 * fill it with 18 items before viewWillAppear runs.
	 */
	ArrayList<CCMenuItem> m_arrGameButton;
	/**
	 * For m_btnSound, index 0 is the sound-on image and index 1 the sound-off image; init, the
	 * constructor and sound() all follow this mapping.
	 */
	CCMenuItemToggle 	m_btnSound, switchSound, switchNotif, switchPublic;
	CCSprite			m_sprMenuTop, m_sprLogo;
	CCSprite 			image, m_sprOverLay, showLevel;
	CCParticleSystem 	emitter, explosion, fire, galaxy, meteor, rain, smoke, snow, spiral, sun, flower, fireworks;
	/**
	 * lblAlert1, lblAlert2 and lblAlert3 share one position in the top bar; changeLbl makes
	 * exactly one of them opaque at a time.
	 */
	CCLabel 			lblAlert1, lblAlert2, lblAlert3, displayCoins, optionLvl, optionXP, lblBonusCoin, lblNoAds1;
	CCLabel 			lblDisplayName, lblDisplayNameNOT, lblDisplayLevel, lblDisplayLevelNOT;
	CGSize 				winSize;
	/**
	 * When defaultMessages is true, changeLbl writes a randomly chosen message into lblAlert2 on
	 * each cycle.
	 */
	boolean 			defaultMessages, bNotif, bPublic; 
	AdmobPlugin 		ap;
	
	
	
	int moveRow1Counter, moveRow2Counter, moveRow3Counter, moveRow4Counter, moveRow5Counter;
	int moveRow1Amount, moveRow2Amount, moveRow3Amount, moveRow4Amount, moveRow5Amount;
	
	/**
	 * Fall speed of each coin in points per tick, kept parallel to m_arrMoveCoin by index; each
	 * value is 11, 21, 31 or 41.
	 */
	int[] moveCoinBy = new int[9];
	
	int	row1Position, row2Position, row3Position, row4Position, row5Position;
	
	int showWinItemsCounter, showWinItems, holdCounter, nudgeCounter;
	int currentWinCoins, chestWin, winPosition, linesToSpin, betAmount, coinsAdd, totalWinAmount, wonCounter;
	int	lblCounter, moveSlides, prizeShuffleCounter;
	/**
	 * X position of the first button on every carousel page, set by createScrollUI so that four
	 * buttons sit centred on the screen.
	 */
	float scrollFirstPosX;
	
	String nudgeStatus, nudgeLastTime, holdStatus, holdStatus1,holdStatus2,holdStatus3,holdStatus4,holdStatus5;
	String holdPressed1,holdPressed2,holdPressed3,holdPressed4,holdPressed5;
	String autoSpinStatus, showWinStatus, addWinStatus, chestWinStatus, endNudgeStatus, finished1, finished2, finished3, finished4, finished5;
	
	/**
	 * Copies stored state into widgets that createUI built, so it must run after createUI:
	 * displayCoins, m_btnSound, the alert labels, btnBonusCoin and the move arrows are all used
	 * here.
	 */
	void init(){
		
		winSize = CCDirector.sharedDirector().winSize();
		
		
		
		moveSlides = 0;
		prizeShuffleCounter=0;
		
		showWinItemsCounter = 1;
		
		// Sets the level-bar texture and the text of lblAlert3; nothing later in init overwrites
		// lblAlert3.
		sortLevelBar();
		
		
		// A missing "id1" key means first run. The block writes the starting balance of 100000
		// coins and the other defaults, then stores the current date string under "id1", so later
		// runs take the else branch.
		String msgid = SharedPref.getStringValue("id1", null);
		if (msgid==null){
			SharedPref.putValue("bet",200);
			SharedPref.putValue("won",0);
			SharedPref.putValue("coins",100000);
			SharedPref.putValue("entries",1);
			SharedPref.putValue("newentries",0);
			SharedPref.putValue("oldentries",0);
			SharedPref.putValue("sound",false);
			SharedPref.putValue("optionLines",20);
			SharedPref.putValue("optionBet",1);
			SharedPref.putValue("exp", 0);
			SharedPref.putValue("notif", true);
			SharedPref.putValue("public", true);
			SharedPref.putValue("username", "Guest");
			SharedPref.putValue("myUsername", "Guest");
			SharedPref.putValue("myEmail", "Guest@here.com");

			// The label is set directly because the balance was written just above; on later runs
			// it is read back from SharedPref.
			displayCoins.setString("100000");
			
			Date date = new Date();
			String genkey = String.format("%s", date.toString());
			SharedPref.putValue("id1", genkey);
		}
		else{
			int coin = SharedPref.getIntValue("coins", 0);
			displayCoins.setString(String.format("%d", coin));
			
		}
		
		//	Sound management
		bSound = JustSlotsActivity.chkSound();
		
		// The toggle image follows the sound flag (0 means on, 1 means off), and music is resumed
		// or paused to match.
		if (bSound){
			m_btnSound.setSelectedIndex(0);
			SoundManager.sharedSoundManager().resumeMusic();
		}
		else{
			m_btnSound.setSelectedIndex(1);
			SoundManager.sharedSoundManager().pauseMusic();
		}
		
		Log.e(TAG, " Sound Setting A: " + bSound);
		
		int xp = SharedPref.getIntValue("exp", 0);
		optionXP.setString(String.format("%d", xp));
		optionLvl.setString(returnLevel(xp));
		
		
		// Both values default to 0 when nothing has been stored.
		linesToSpin = SharedPref.getIntValue("optionLines", 0);
		betAmount = SharedPref.getIntValue("optionBet", 0);
		
		
		
		
		
		 row1Position = 20;
		 row2Position = 20;
		 row3Position = 20;
		 row4Position = 20;
		 row5Position = 20;
		 
		
	
		// These opacities match the first state of changeLbl (lblCounter 0 shows lblAlert1), so
		// the first tick does not make the label flicker.
		lblAlert1.setString("Just Slots!");
		lblAlert2.setString("Tap Spin to Play");
		
		lblAlert1.setOpacity(255);
		lblAlert2.setOpacity(0);
		lblAlert3.setOpacity(0);
		
		defaultMessages = true;
		
		// moveSlides is 0 here, so manageSlide hides the left arrow and shows the right one.
		manageSlide();
		
		lblCounter = 0;
		
		// changeLbl runs every 2 seconds for as long as the layer exists; no shown code
		// unschedules it.
		schedule("changeLbl", 2.0f);
		
		// handleDropCoins runs every 0.1 seconds until gameengine unschedules it when a game is
		// chosen.
		schedule("handleDropCoins", 0.1f);
		
		
		winSize = CCDirector.sharedDirector().winSize();
		// Parks the daily bonus button and label 1000 points beyond the top-right corner. On its
		// next tick, handleDropCoins moves them back on screen if the dailyBonus flag is set.
		btnBonusCoin.setPosition(winSize.width + 1000f,  winSize.height  + 1000f);
		lblBonusCoin.setPosition(winSize.width + 1000f,  winSize.height + 1000f);
		
		
	
	}
	
	private CCColorLayer	bonusCoins; 
	float		tmpFloat = 0F;
    private boolean 	viewLoaded = true;

	
	/**
	 * The order matters: createUI builds every node, init fills the nodes from SharedPref, and
	 * viewWillAppear applies the level locks to the game buttons that createScrollUI created.
	 */
	public MainMenuLayer() {
		
		CCDirector.sharedDirector().purgeCachedData();
		createUI();
		init();
		viewWillAppear();
		
		setIsTouchEnabled(true);
		// Clears the selected game; gameengine or bonusView write a new value when the player
		// picks one.
		SharedPref.putValue("game_id", "");
		
		bSound = JustSlotsActivity.chkSound();
		
		// Unlike init, which only resumes music, this starts the background track with playMusic
		// when sound is on.
		if (bSound){
			SoundManager.sharedSoundManager().playMusic(R.raw.bgsound);
			m_btnSound.setSelectedIndex(0);
		}
		else{
			SoundManager.sharedSoundManager().pauseMusic();
			m_btnSound.setSelectedIndex(1);
		}
		
		Log.e(TAG, " First Sound Setup: " + SharedPref.getBooleanValue("sound", false));

		
		if (!GoogleAd.s_fShow){
		}
		
	}
	
	/**
	 * Tag used for every log line from this layer.
	 */
	String TAG = ">>>>> Welnelia ";

	/**
	 * Shared by getWinner and sendDefault, so the last reply to arrive decides the values of myid,
	 * giftcard, cardamount and winner. onFailure does nothing, so on failure these fields keep
	 * their earlier values, which is null until a reply arrives.
	 */
	protected AsyncTaskSend.OnResponseListener onResponseListener = new AsyncTaskSend.OnResponseListener() {

         @Override
         public void onFailure(String responseCode) {

         }

         @Override
         public void onSuccess(HttpResponse response) {

             HttpEntity myEntity = response.getEntity();

             InputStream in;
             // Any parse error (malformed JSON, an empty array, a missing key) is logged by the
             // catch blocks below, and fields not yet assigned keep their earlier values.
             try {
                 in = myEntity.getContent();
                
                 // Reads the body as UTF-8 through an 8-character buffer, one line at a time.
                 BufferedReader reader = new BufferedReader(new InputStreamReader(
                         in, "UTF-8"), 8);

                 StringBuilder sb = new StringBuilder();
                 String line = "";

                 // The newlines added here are only whitespace to the JSON parser, so they do not
                 // affect the result.
                 while ((line = reader.readLine()) != null) {
                     sb.append(line + "\n");
                 }

                 String result = sb.toString();

                 JSONArray jArray = new JSONArray(result);

                 // Only the first element is read; on an empty array getJSONObject throws a
                 // JSONException, which is caught below.
                 JSONObject oneObject = jArray.getJSONObject(0);
                 
                 // changeLbl compares myid with the device ID every 2 seconds to decide whether to
                 // show the winner button.
                 myid = oneObject.getString("androidid");
                 giftcard = oneObject.getString("cardid");
                 cardamount = oneObject.getString("amount");
                 winner = oneObject.getString("winner");

             } catch (JSONException e) {
                 Log.e(TAG, " JSONException:" + e.getMessage());
             } catch (Exception e1) {
                 Log.e(TAG, " Exception:" + e1.getMessage());
             }

         }

     };

	/**
	 * Shown by changeLbl in place of the first default message until a reply replaces it.
	 */
	String ticker1 = "-----";
	/**
	 * Reply handler for getSpam1. It loops over every array element and overwrites ticker1 each
	 * time, so the last element's "total1" wins. Failures and parse errors are ignored, leaving
	 * ticker1 unchanged.
	 */
	protected AsyncTaskSend.OnResponseListener onResponseListener1 = new AsyncTaskSend.OnResponseListener() {

         @Override
         public void onFailure(String responseCode) {

         }

         @Override
         public void onSuccess(HttpResponse response) {

             HttpEntity myEntity = response.getEntity();

             InputStream in;
             try {
                 in = myEntity.getContent();
                
                 BufferedReader reader = new BufferedReader(new InputStreamReader(
                         in, "UTF-8"), 8);

                 StringBuilder sb = new StringBuilder();
                 String line = "";

                 while ((line = reader.readLine()) != null) {
                     sb.append(line + "\n");
                 }

                 String result = sb.toString();

                 JSONArray jArray = new JSONArray(result);

                 for (int i = 0; i < jArray.length(); i++) {

                     JSONObject oneObject = jArray.getJSONObject(i);
                     
                     ticker1 = oneObject.getString("total1");
                    
                
                     // Upper case is used only in the log line; the stored ticker keeps its
                     // original case.
                     Log.e(TAG, " Ticker1: " + oneObject.getString("total1").toUpperCase());

                 }

             } catch (JSONException e) {
                
             } catch (Exception e1) {
              
             }

         }

     };

	String ticker2 = "-----";
	/**
	 * Same handling as onResponseListener1, but reads "total2" into ticker2; the last array
	 * element wins.
	 */
	protected AsyncTaskSend.OnResponseListener onResponseListener2 = new AsyncTaskSend.OnResponseListener() {

         @Override
         public void onFailure(String responseCode) {

         }

         @Override
         public void onSuccess(HttpResponse response) {

             HttpEntity myEntity = response.getEntity();

             InputStream in;
             try {
                 in = myEntity.getContent();
                
                 BufferedReader reader = new BufferedReader(new InputStreamReader(
                         in, "UTF-8"), 8);

                 StringBuilder sb = new StringBuilder();
                 String line = "";

                 while ((line = reader.readLine()) != null) {
                     sb.append(line + "\n");
                 }

                 String result = sb.toString();

                 JSONArray jArray = new JSONArray(result);

                 for (int i = 0; i < jArray.length(); i++) {

                     JSONObject oneObject = jArray.getJSONObject(i);
                     
                     
                     ticker2 = oneObject.getString("total2");
                     Log.e(TAG, " Ticker2: " + oneObject.getString("total2").toUpperCase());
                   
                 }

             } catch (JSONException e) {
                
             } catch (Exception e1) {
              
             }

         }

     };
     
 	String ticker3 = "-----";

	/**
	 * Same handling as onResponseListener1, but reads "total3" into ticker3; the last array
	 * element wins.
	 */
	protected AsyncTaskSend.OnResponseListener onResponseListener3 = new AsyncTaskSend.OnResponseListener() {

         @Override
         public void onFailure(String responseCode) {

         }

         @Override
         public void onSuccess(HttpResponse response) {

             HttpEntity myEntity = response.getEntity();

             InputStream in;
             try {
                 in = myEntity.getContent();
                
                 BufferedReader reader = new BufferedReader(new InputStreamReader(
                         in, "UTF-8"), 8);

                 StringBuilder sb = new StringBuilder();
                 String line = "";

                 while ((line = reader.readLine()) != null) {
                     sb.append(line + "\n");
                 }

                 String result = sb.toString();

                 JSONArray jArray = new JSONArray(result);

                 for (int i = 0; i < jArray.length(); i++) {

                     JSONObject oneObject = jArray.getJSONObject(i);
                     
                     
                     ticker3 = oneObject.getString("total3");
                     Log.e(TAG, " Ticker3: " + oneObject.getString("total3").toUpperCase());
                   
                 }

             } catch (JSONException e) {
                
             } catch (Exception e1) {
              
             }

         }

     };
    

	/**
	 * Current sound state; sound() flips it and saves it to SharedPref and to JustSlotsActivity.
	 */
	boolean bSound;
	
	/**
	 * Builds every node once. The popups and the loading view are added at z 100 so they cover
	 * everything when moved on screen, and are parked off screen until then.
	 */
	void createUI(){

	    createBasicUI();
	    createMoreGamesView();
	    createMoreCoinsView();
	    createScrollUI();
	    createLoadingView();

	}
	
	/**
	 * The nine falling coin sprites, kept index-aligned with moveCoinBy for handleDropCoins.
	 */
	ArrayList<CCSprite> m_arrMoveCoin;
	CCSprite moveCoin1, moveCoin2, moveCoin3, moveCoin4, moveCoin5, moveCoin6, moveCoin7, moveCoin8, moveCoin9;
	
	

	/**
	 * Adds the overlay background at z 0 and the page arrows at z 4, above the carousel at z 3. It
	 * then builds the coins and bars, and starts two network requests whose replies fill myid and
	 * the related fields.
	 */
	void createBasicUI(){

		winSize = CCDirector.sharedDirector().winSize();
		
		m_sprOverLay = CCSprite.sprite("feature_overlay_main@2x.png");
		m_sprOverLay.setPosition(winSize.width*0.5f, winSize.height*0.5f);
		addChild(m_sprOverLay , 0);
		

		// Menu items call back by selector name, so moveLeft and moveRight must stay public
		// methods that take one Object.
		btnMoveLeft = CCMenuItemImage.item("move_left@2x.png", "move_left@2x.png", this, "moveLeft");
		btnMoveRight = CCMenuItemImage.item("move_right@2x.png", "move_right@2x.png", this, "moveRight");
		
		btnMoveLeft.setPosition(winSize.width*0.05f, winSize.height*0.5f);
		btnMoveRight.setPosition(winSize.width*0.95f, winSize.height*0.5f);
	
		
		// A menu at the origin keeps each item's position in this layer's coordinates; every menu
		// in this class does the same.
		CCMenu pauseMenu = CCMenu.menu(btnMoveLeft, btnMoveRight);
		pauseMenu.setPosition(0.0f, 0.0f);
		addChild(pauseMenu , 4);


		createMoveCoin();
		
		createTopBar();
		createBottomBar();
		
		getWinner();
		
		sendDefault();
				
	}
		
	
	/**
	 * Creates nine coin sprites with staggered start heights, from 1.1 to 0.3 screen heights in
	 * steps of 0.1, so they do not fall in a row. The first two coins are half size, the others
	 * about quarter size, and the top two start above the visible area.
	 */
	void createMoveCoin(){
		
		
		m_arrMoveCoin = new ArrayList<CCSprite>(9);
		   
		moveCoin1 = CCSprite.sprite("move_coin@2x.png");
		moveCoin2 = CCSprite.sprite("move_coin@2x.png");
		moveCoin3 = CCSprite.sprite("move_coin@2x.png");
		moveCoin4 = CCSprite.sprite("move_coin@2x.png");
		moveCoin5 = CCSprite.sprite("move_coin@2x.png");
		moveCoin6 = CCSprite.sprite("move_coin@2x.png");
		moveCoin7 = CCSprite.sprite("move_coin@2x.png");
		moveCoin8 = CCSprite.sprite("move_coin@2x.png");
		moveCoin9 = CCSprite.sprite("move_coin@2x.png");
		
		moveCoin1.setScale(0.50f);
		moveCoin2.setScale(0.50f);
		moveCoin3.setScale(0.25f);
		moveCoin4.setScale(0.25f);
		moveCoin5.setScale(0.25f);
		moveCoin6.setScale(0.25f);
		moveCoin7.setScale(0.25f);
		moveCoin8.setScale(0.256f);
		moveCoin9.setScale(0.256f);
		
		moveCoin1.setPosition(winSize.width*0.30f, winSize.height * 1.1f);
		moveCoin2.setPosition(winSize.width*0.82f, winSize.height * 1.0f);
		moveCoin3.setPosition(winSize.width*0.20f, winSize.height * 0.9f);
		moveCoin4.setPosition(winSize.width*0.45f, winSize.height * 0.8f);
		moveCoin5.setPosition(winSize.width*0.63f, winSize.height * 0.7f);
		moveCoin6.setPosition(winSize.width*0.70f, winSize.height * 0.6f);
		moveCoin7.setPosition(winSize.width*0.92f, winSize.height * 0.5f);
		moveCoin8.setPosition(winSize.width*0.10f, winSize.height * 0.4f);
		moveCoin9.setPosition(winSize.width*0.55f, winSize.height * 0.3f);

		addChild(moveCoin1, 1);
		m_arrMoveCoin.add(moveCoin1);

		addChild(moveCoin2, 1);
		m_arrMoveCoin.add(moveCoin2);

		addChild(moveCoin3, 1);
		m_arrMoveCoin.add(moveCoin3);

		addChild(moveCoin4, 1);
		m_arrMoveCoin.add(moveCoin4);

		addChild(moveCoin5, 1);
		m_arrMoveCoin.add(moveCoin5);

		addChild(moveCoin6, 1);
		m_arrMoveCoin.add(moveCoin6);

		addChild(moveCoin7, 1);
		m_arrMoveCoin.add(moveCoin7);

		addChild(moveCoin8, 1);
		m_arrMoveCoin.add(moveCoin8);

		addChild(moveCoin9, 1);
		m_arrMoveCoin.add(moveCoin9);

		
		// giveRandom(4) returns 1 to 4, so each speed is 11, 21, 31 or 41 points per tick. With a
		// 0.1 s tick, a speed of 41 covers 410 points per second.
		for(int i=0; i<moveCoinBy.length; i++){
				moveCoinBy[i] = (giveRandom(4) * 10) + 1; 
		}

		
	}
	
	/**
	 * The layer is only 15% of the screen tall, but its children are placed across the full height
	 * (More Coins sits at 0.92 of the height), so the layer serves only to group them.
	 */
	void createBottomBar(){
		
		m_LayerBottomBar = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 0), 
				CCDirector.sharedDirector().winSize().width,
				CCDirector.sharedDirector().winSize().height * 0.15f);
		m_LayerBottomBar.setPosition(0.0f, 0.0f);
		
		// The "About" button calls gamesView, which pushes AboutView.
		CCMenuItemImage btnMoreGames = CCMenuItemImage.item("menu_botton_moregames@2x.png", "menu_botton_moregames@2x.png", this, "gamesView");
		btnMoreGames.setPosition(winSize.width*0.815f, winSize.height * 0.92f);
		
		CCLabel lblMoreGames2 = CCLabel.makeLabel("About","font.ttf", 15);
		lblMoreGames2.setPosition(winSize.width*0.815f, winSize.height * 0.885f);
		m_LayerBottomBar.addChild(lblMoreGames2, 3);
		
		
		// Bonus button and label; handleDropCoins moves them on or off screen by the dailyBonus
		// flag.
		btnBonusCoin = CCMenuItemImage.item("menu_botton_buycoins@2x.png", "menu_botton_buycoins@2x.png", this, "bonusView");
		btnBonusCoin.setPosition(winSize.width*0.5f, winSize.height * 0.89f);

		lblBonusCoin = CCLabel.makeLabel("Daily Bonus","font.ttf", 15);
		lblBonusCoin.setPosition(winSize.width*0.5f, winSize.height * 0.855f);
		m_LayerBottomBar.addChild(lblBonusCoin, 3);

		
		CCMenuItemImage btnMoreCoin = CCMenuItemImage.item("menu_botton_buycoins@2x.png", "menu_botton_buycoins@2x.png", this, "coinsView");
		btnMoreCoin.setPosition(winSize.width*0.188f, winSize.height * 0.92f);
		
		CCLabel lblMoreCoin1 = CCLabel.makeLabel("More Coins","font.ttf", 15);
		lblMoreCoin1.setPosition(winSize.width*0.188f, winSize.height * 0.885f);
		
		
		
		btnNoAds = CCMenuItemImage.item("menu_button_removeads@2x.png", "menu_button_removeads@2x.png", this, "removeAds");
		btnNoAds.setPosition(winSize.width*0.5f, winSize.height * 0.14f);

		lblNoAds1 = CCLabel.makeLabel("Remove Ads","font.ttf", 15);
		lblNoAds1.setPosition(winSize.width*0.5f, winSize.height * 0.14f);

		
		CCMenuItemImage btnSettings = CCMenuItemImage.item("menu_button_removeads@2x.png", "menu_button_removeads@2x.png", this, "showSettings");
		btnSettings.setPosition(winSize.width*0.178f, winSize.height * 0.08f);
		
		
		
		CCLabel lblSettings = CCLabel.makeLabel("Settings","font.ttf", 15);
		lblSettings.setPosition(winSize.width*0.178f, winSize.height * 0.08f);
		
		
		
		CCMenuItemImage btnStats = CCMenuItemImage.item("menu_button_removeads@2x.png", "menu_button_removeads@2x.png", this, "statsView");
		btnStats.setPosition(winSize.width*0.815f, winSize.height * 0.08f);
		

		
		CCLabel lblStats = CCLabel.makeLabel("Stats","font.ttf", 15);
		lblStats.setPosition(winSize.width*0.815f, winSize.height * 0.08f);
		
		
		// The winner button shares the no-ads position at 0.5 w, 0.14 h; changeLbl shows one and
		// hides the other on each tick.
		btnWin = CCMenuItemImage.item("menu_button_removeads@2x.png", "menu_button_removeads@2x.png", this, "entriesView");
		btnWin.setPosition(winSize.width*0.5f, winSize.height * 0.14f);
		
		
		
		
		lblWin = CCLabel.makeLabel("Winner!","font.ttf", 15);
		lblWin.setPosition(winSize.width*0.5f, winSize.height * 0.14f);
		
		
		//		Version Label

		try {

		String releaseVer = "0.1.8";
		CCLabel lblVersion = CCLabel.makeLabel("v"+releaseVer, "font.ttf", 15);
			lblVersion.setPosition(winSize.width*0.95f, winSize.height * 0.08f);
			lblVersion.setColor(ccColor3B.ccBLACK);
		
			m_LayerBottomBar.addChild(lblVersion, 3);
		
		} catch (Exception e){
			
		}
		
		
		m_LayerBottomBar.addChild(lblMoreCoin1, 3);
		
		CCMenu menu2;
		
		
		
		// With ads removed, the menu holds only More Coins, About and the bonus button, and the
		// settings, stats and winner labels are not added. The no-ads button and label are parked
		// off screen.
		if (GoogleAd.isAdRemoved)
		{menu2 = CCMenu.menu(btnMoreCoin, btnMoreGames, btnBonusCoin);
		btnNoAds.setPosition(winSize.width + 1000f,  winSize.height  + 1000f);
		lblNoAds1.setPosition(winSize.width + 1000f,  winSize.height + 1000f);
		menu2.setPosition(0.0f, 0.0f);
		m_LayerBottomBar.addChild(menu2,1);
		} else {
			menu2 = CCMenu.menu(btnMoreCoin, btnMoreGames, btnBonusCoin, btnSettings, btnStats, btnWin);
			m_LayerBottomBar.addChild(lblSettings,3);
			m_LayerBottomBar.addChild(lblStats,3);
			m_LayerBottomBar.addChild(lblWin,3);
			

			menu2.setPosition(0.0f, 0.0f);
			m_LayerBottomBar.addChild(menu2,1);

		}
		
		
		m_LayerBottomBar.setIsTouchEnabled(true);

		addChild(m_LayerBottomBar, 0);

		
		// Starts with the winner button hidden and disabled and no-ads shown; changeLbl
		// re-evaluates this every 2 seconds.
		lblWin.setVisible(false);
		btnWin.setVisible(false);
		btnWin.setIsEnabled(false);

		btnNoAds.setVisible(true);
		btnNoAds.setIsEnabled(true);
		lblNoAds1.setVisible(true);

	}
	
	
	/**
	 * Centres every top-bar element vertically at 0.97 of the screen height. The logo and the
	 * three alert labels share the screen centre, and their drawing order follows the z values.
	 */
	void createTopBar(){
		
		m_LayerTopBar = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 0), winSize.width,winSize.height * 0.97f);
		m_sprMenuTop = CCSprite.sprite("menu_top@2x.png");
		m_sprMenuTop.setAnchorPoint(0.0f, 0.5f);
		m_sprMenuTop.setPosition(0.0f, winSize.height * 0.97f);
		
		m_LayerTopBar.addChild(m_sprMenuTop, 0);
		float	fTopBarHeight = winSize.height * 0.97f;
				
		
		m_sprLogo = CCSprite.sprite("logo@2x.png");
		m_sprLogo.setPosition(winSize.width*0.5f, fTopBarHeight);
		
		m_LayerTopBar.addChild(m_sprLogo, 1);
		
		
		
		lblAlert1 = CCLabel.makeLabel(
				"Some Example Test lblAlert1 Main Menu",
				"font.ttf", 15
				);
		lblAlert1.setColor( ccColor3B.ccWHITE);
		lblAlert1.setPosition(winSize.width*0.5f, fTopBarHeight);
		
		m_LayerTopBar.addChild(lblAlert1,1);
	
		
		
		lblAlert2 = CCLabel.makeLabel(
				"Some Example Test lblAlert2 Main Menu",
				"font.ttf", 15
				);
		lblAlert2.setColor( ccColor3B.ccWHITE);
		lblAlert2.setPosition(winSize.width*0.5f, fTopBarHeight);
		
		m_LayerTopBar.addChild(lblAlert2,1);
	

		
		lblAlert3 = CCLabel.makeLabel(
				"Some Example Test lblAlert3 Main Menu",
				"font.ttf", 15
				);
		lblAlert3.setColor( ccColor3B.ccWHITE);
		lblAlert3.setPosition(winSize.width*0.5f, fTopBarHeight );
		
		m_LayerTopBar.addChild(lblAlert3,1);
	

		
		// Placeholder progress image; sortLevelBar swaps its texture for one that matches the
		// current XP.
		showLevel = CCSprite.sprite("level_0@2x.png");
		
		showLevel.setPosition(winSize.width*0.80f, fTopBarHeight);
	
		m_LayerTopBar.addChild(showLevel,1);
		
		
		
		
		// The "33" and "0" are placeholders that init replaces with the real level and XP.
		optionLvl = CCLabel.makeLabel("33","digital.ttf", 30);
		optionLvl.setPosition(winSize.width*0.71f, fTopBarHeight);
		optionLvl.setColor(ccColor3B.ccBLACK);

		optionXP = CCLabel.makeLabel("0","digital.ttf", 30);
		optionXP.setPosition(winSize.width*0.85f, fTopBarHeight);
		optionXP.setColor(ccColor3B.ccWHITE);

		
		CCSprite spCoin = CCSprite.sprite("coin@2x.png");
		spCoin.setPosition(winSize.width*0.11f, fTopBarHeight);
		
		m_LayerTopBar.addChild(spCoin, 2);


		// Anchored at its left edge at the coin icon's x, so the backing stretches right beneath
		// displayCoins. Tapping it opens CoinsView.
		btnCoin = CCMenuItemImage.item("coin_behind@2x.png", "coin_behind@2x.png", this, "coinsView");		
		btnCoin.setAnchorPoint(0f, 0.5f);
		btnCoin.setScaleX(0.8f);
		btnCoin.setPosition(spCoin.getPosition().x, fTopBarHeight);

		displayCoins = CCLabel.makeLabel("0","digital.ttf", 30);
		displayCoins.setPosition(winSize.width*0.2f, fTopBarHeight);
		displayCoins.setColor(ccColor3B.ccWHITE);
		m_LayerTopBar.addChild(displayCoins, 2);


		CCMenuItem btnSoundOn = CCMenuItemImage.item("sound_on@2x.png", "sound_on@2x.png");
		CCMenuItem btnSoundOff = CCMenuItemImage.item("sound_off@2x.png", "sound_off@2x.png");

		// Each tap calls sound(), which sets the index itself, so the image and the bSound flag
		// stay in step.
		m_btnSound = CCMenuItemToggle.item(this, "sound", btnSoundOn, btnSoundOff);
		m_btnSound.setPosition(winSize.width*0.95f, fTopBarHeight);
		
		// The home button ends the hosting activity through home().
		btnHome = CCMenuItemImage.item("home@2x.png", "home1@2x.png", this, "home");
		btnHome.setPosition(winSize.width*0.05f, fTopBarHeight);
		
		final CCMenu pauseMenu = CCMenu.menu(btnCoin,m_btnSound,btnHome);
		pauseMenu.setPosition(0.0f, 0.0f);
		
		
		m_LayerTopBar.addChild(pauseMenu,1);

		
		
		addChild(m_LayerTopBar, 1);
	}
	


	private CCColorLayer		viewMoreCoins;
	 /**
	  * Popup for running out of coins. It is built once and parked at (width, height), which puts
	  * the layer's origin at the top-right corner and its contents off screen; hideCoinPopup and
	  * the scene-pushing handlers park it there again.
	  */
	 void createMoreCoinsView(){
		
		viewMoreCoins = CCColorLayer.node(
				ccColor4B.ccc4(0, 0, 0, 0), winSize.width , winSize.height 
				);
		
		CCSprite spBack = CCSprite.sprite("feature_overlay_main@2x.png");
		spBack.setPosition(winSize.width*0.5f, winSize.height*0.5f);
		viewMoreCoins.addChild(spBack, 0);

		//	Open Alert View
		CCSprite spAlert = CCSprite.sprite("alertview@2x.png");
		spAlert.setPosition(winSize.width*0.5f, winSize.height*0.5f);
		viewMoreCoins.addChild(spAlert, 1);
	
		CCSprite spMoreCoin = CCSprite.sprite("text_morecoins@2x.png");
		spMoreCoin.setPosition(winSize.width*0.5f, winSize.height*0.6f);
		viewMoreCoins.addChild(spMoreCoin, 2);


		//	Alert Text
		CCLabel lblFirst = CCLabel.makeLabel("You need more coins you", "font.ttf", 18);
		CCLabel lblSecond = CCLabel.makeLabel("can wait until your daily coins or buy more!", "font.ttf", 18);
		
		lblFirst.setPosition(winSize.width*0.5f, winSize.height*0.52f);
		lblSecond.setPosition(winSize.width*0.5f, winSize.height*0.47f);
		viewMoreCoins.addChild(lblFirst, 2);
		viewMoreCoins.addChild(lblSecond, 2);


		//	Later Button
		CCMenuItemImage btnLater = CCMenuItemImage.item("spinButton@2x.png", "spinButton@2x.png", this, "hideCoinPopup");
		btnLater.setPosition(winSize.width*0.420f, winSize.height*0.37f);
		CCLabel lblLater = CCLabel.makeLabel("Later", "font.ttf", 20);
		lblLater.setPosition(btnLater.getPosition());
		viewMoreCoins.addChild(lblLater, 3);


		// Buy calls coinsView, which pushes the CoinsView scene and parks this popup.
		CCMenuItemImage btnBuy = CCMenuItemImage.item("spinButton@2x.png", "spinButton@2x.png", this, "coinsView");
		btnBuy.setPosition(winSize.width*0.580f, winSize.height*0.37f);
		CCLabel lblBuy = CCLabel.makeLabel("Buy", "font.ttf", 20);
		lblBuy.setPosition(btnBuy.getPosition());
		viewMoreCoins.addChild(lblBuy, 3);


		//	Close Button
		CCMenuItemImage btnClose = CCMenuItemImage.item("buttonClose@2x.png", "buttonClose@2x.png", this, "hideCoinPopup");
		btnClose.setPosition(winSize.width*0.75f, winSize.height*0.7f);
		
		CCMenu menu = CCMenu.menu(btnLater, btnBuy, btnClose);
		menu.setPosition(0.0f, 0.0f);
		
		
		viewMoreCoins.addChild(menu, 2);
		

		addChild(viewMoreCoins,100);
		viewMoreCoins.setPosition(winSize.width, winSize.height);

	}
	

 	private CCColorLayer		viewMoreGames;
  	 /**
  	  * Same layout and text as the coins popup; Later and Close call hideGamesPopup, and Buy calls
  	  * gamesView.
  	  */
  	 void createMoreGamesView(){
 		
 		viewMoreGames = CCColorLayer.node(
 				ccColor4B.ccc4(0, 0, 0, 0), winSize.width , winSize.height 
 				);
 		
 		CCSprite spBack = CCSprite.sprite("feature_overlay_main@2x.png");
 		spBack.setPosition(winSize.width*0.5f, winSize.height*0.5f);
 		viewMoreGames.addChild(spBack, 0);

 		//	Open Alert View
 		CCSprite spAlert = CCSprite.sprite("alertview@2x.png");
 		spAlert.setPosition(winSize.width*0.5f, winSize.height*0.5f);
 		viewMoreGames.addChild(spAlert, 1);
 	
 		CCSprite spMoreCoin = CCSprite.sprite("text_morecoins@2x.png");
 		spMoreCoin.setPosition(winSize.width*0.5f, winSize.height*0.6f);
 		viewMoreGames.addChild(spMoreCoin, 2);


 		//	Alert Text
 		CCLabel lblFirst = CCLabel.makeLabel("You need more coins you", "font.ttf", 18);
 		CCLabel lblSecond = CCLabel.makeLabel("can wait until your daily coins or buy more!", "font.ttf", 18);
 		
 		lblFirst.setPosition(winSize.width*0.5f, winSize.height*0.52f);
 		lblSecond.setPosition(winSize.width*0.5f, winSize.height*0.47f);
 		viewMoreGames.addChild(lblFirst, 2);
 		viewMoreGames.addChild(lblSecond, 2);


 		//	Later Button
 		CCMenuItemImage btnLater = CCMenuItemImage.item("spinButton@2x.png", "spinButton@2x.png", this, "hideGamesPopup");
 		btnLater.setPosition(winSize.width*0.420f, winSize.height*0.37f);
 		CCLabel lblLater = CCLabel.makeLabel("Later", "font.ttf", 20);
 		lblLater.setPosition(btnLater.getPosition());
 		viewMoreGames.addChild(lblLater, 3);


 		CCMenuItemImage btnBuy = CCMenuItemImage.item("spinButton@2x.png", "spinButton@2x.png", this, "gamesView");
 		btnBuy.setPosition(winSize.width*0.580f, winSize.height*0.37f);
 		CCLabel lblBuy = CCLabel.makeLabel("Buy", "font.ttf", 20);
 		lblBuy.setPosition(btnBuy.getPosition());
 		viewMoreGames.addChild(lblBuy, 3);


 		//	Close Button
 		CCMenuItemImage btnClose = CCMenuItemImage.item("buttonClose@2x.png", "buttonClose@2x.png", this, "hideGamesPopup");
 		btnClose.setPosition(winSize.width*0.75f, winSize.height*0.7f);
 		
 		CCMenu menu = CCMenu.menu(btnLater, btnBuy, btnClose);
 		menu.setPosition(0.0f, 0.0f);
 		
 		
 		viewMoreGames.addChild(menu, 2);
 		

 		addChild(viewMoreGames,100);
 		viewMoreGames.setPosition(winSize.width, winSize.height);

 	}
  	 
  	 
 

 	 /**
 	  * Finishes the hosting JustSlotsActivity, leaving this screen.
 	  */
 	 public void home(Object sender) {
 			
 		JustSlotsActivity s_activity = 	(JustSlotsActivity) CCDirector.sharedDirector().getActivity();
 		
 		
 			s_activity.finish();

 	}
  

	 /**
	  * Builds a settings overlay. Its labels are children of the alert sprite, so their positions
	  * are fractions of that sprite's own bounding box. The close button sits 49% of the box width
	  * and 48% of its height from the centre, near the top-right corner. The overlay is parked two
	  * screen widths to the right, where hideSettings also puts it.
	  */
	 void creatSettingUI(){
	
			viewSettings = CCColorLayer.node(
					ccColor4B.ccc4(0, 0, 0, 0),
					CCDirector.sharedDirector().winSize().width,
					CCDirector.sharedDirector().winSize().height
					);
			viewSettings.setPosition(0.0f, 0.0f);
	
			CCSprite spSettingsBackground = CCSprite.sprite("feature_overlay_default@2x.png");
			spSettingsBackground.setPosition(winSize.width/2, winSize.height/2);
			spSettingsBackground.setOpacity(200);
			viewSettings.addChild(spSettingsBackground, 0);
	
	
			CCSprite spAlertImage = CCSprite.sprite("alertview@2x.png");
			spAlertImage.setPosition(winSize.width * 0.5f, winSize.height * 0.5f);
			viewSettings.addChild(spAlertImage, 1);
	
			CGRect				rect  = spAlertImage.getBoundingBox();
	
			CCMenuItem btnClose = CCMenuItemImage.item("buttonClose@2x.png", "buttonClose@2x.png",
					this, "hideSettings");
			btnClose.setPosition(winSize.width * 0.5f + CGRect.width(rect) * 0.49f, winSize.height * 0.5f + CGRect.height(rect) * 0.48f);
	
			CCMenu menu = CCMenu.menu(btnClose);
			menu.setPosition(0.0f, 0.0f);
			viewSettings.addChild(menu, 2);
	
			CCLabel lblSound = CCLabel.makeLabel("Sound","font.ttf", 20);
			CCLabel lblNotif = CCLabel.makeLabel("Notifications","font.ttf", 20);
			CCLabel lblProf = CCLabel.makeLabel("Public profile","font.ttf", 20);
			
			lblSound.setAnchorPoint(0f, 0.5f);
			lblNotif.setAnchorPoint(0f, 0.5f);
			lblProf.setAnchorPoint(0f, 0.5f);
			

			
			lblSound.setPosition(CGRect.width(rect) * 0.2f, CGRect.height(rect) * 0.77f);
			lblNotif.setPosition(CGRect.width(rect) * 0.2f, CGRect.height(rect) * 0.5f);
			lblProf.setPosition(CGRect.width(rect) * 0.2f, CGRect.height(rect) * 0.23f);
			
			
			spAlertImage.addChild(lblSound, 2);
			spAlertImage.addChild(lblNotif, 2);
			spAlertImage.addChild(lblProf, 2);
		
	
			addChild(viewSettings,4);
			viewSettings.setPosition(winSize.width * 2.0f, winSize.height);
	
			
	}
	 
	 public void DailyBonus(Notification notif) {
		 
	 }
	 

	/**
	 * Refreshes the coin, XP and level labels from SharedPref, then reruns viewWillAppear so that
	 * buttons unlocked by new XP become playable.
	 */
	public void updateCoins(Notification notif){
		
		 displayCoins.setString(String.format("%d", SharedPref.getIntValue("coins", 0)));
		 
		 
		 int xp = SharedPref.getIntValue("exp", 0);
		 optionXP.setString(String.format("%d", xp));
		 optionLvl.setString(returnLevel(xp));

		 viewWillAppear();
		 
		 
		
	}
	
	
	/**
	 * Refreshes the labels only when the balance is non-zero; with 0 coins the old text stays. The
	 * level is always recomputed, because it drives the lock state of all 18 game buttons below.
	 */
	void viewWillAppear(){
	  	 	 
		prizeShuffleCounter = 0;
		
		int coins = SharedPref.getIntValue("coins", 0);
		if (coins ==0){
			
		} else {
		displayCoins.setString(String.format("%d", coins));
		 
		 int xp = SharedPref.getIntValue("exp", 0);
		 optionXP.setString(String.format("%d", xp));
		 optionLvl.setString(returnLevel(xp));
		 
			
		}
		
		int xp = SharedPref.getIntValue("exp", 0);
		// Converts the level string from returnLevel back to an int for the threshold checks.
		int level = Integer.valueOf(returnLevel(xp));
		
		
		
			  // Each button is disabled first and re-enabled only if its level check passes. The
			  // cast works because createScrollUI builds every button as a CCMenuItemImage.
			  for (int i=0 ; i< 18 ; i++){
				  CCMenuItemSprite button = (CCMenuItemSprite) m_arrGameButton.get(i);
		  		 	button.setIsEnabled(false);
				  String strButton;
				  
				  boolean bLevelFlag = false;			// Set to true if level is unlocked

				  // The first two games are always open. Button i unlocks one level above each
				  // threshold: index 2 at level 2, index 7 at level 14, index 17 at level 55.
				  // These levels must stay in step with the ones listed in isLevelUnlocked.
				  switch(i){
				  	case 0:case 1:	
				  		bLevelFlag = true;
				  		break; 
				  	case 2:
				  		if (level > 1)
				  			bLevelFlag = true;
				  		break;
				  	case 3:
				  		if (level > 3)
				  			bLevelFlag = true;
				  		break;
				  	case 4:
				  		if (level > 5)
				  			bLevelFlag = true;
				  		break;
				  	case 5:
				  		if (level > 7)
				  			bLevelFlag = true;
				  		break;
				  	case 6:
				  		if (level > 9)
				  			bLevelFlag = true;
				  		break;
				  	case 7:
				  		if (level > 13)
				  			bLevelFlag = true;
				  		break;
				  		
				  	case 8:
				  		if (level > 18)
				  			bLevelFlag = true;
				  		break;
				  	case 9:
				  		if (level > 22)
				  			bLevelFlag = true;
				  		break;
				  	case 10:
				  		if (level > 26)
				  			bLevelFlag = true;
				  		break;
				  	case 11:
				  		if (level > 30)
				  			bLevelFlag = true;
				  		break;
				  	case 12:
				  		if (level > 34)
				  			bLevelFlag = true;
				  		break;
				  	case 13:
				  		if (level > 38)
				  			bLevelFlag = true;
				  		break;
				  	case 14:
				  		if (level > 42)
				  			bLevelFlag = true;
				  		break;
				  	case 15:
				  		if (level > 46)
				  			bLevelFlag = true;
				  		break;
				  	case 16:
				  		if (level > 50)
				  			bLevelFlag = true;
				  		break;
				  	case 17:
				  		if (level > 54)
				  			bLevelFlag = true;
				  		break;
				  	default:
				  		bLevelFlag = false;
				  		break;
				  }
				 
				  if (bLevelFlag){
				  	strButton = String.format("game%d@2x.png", i + 1);
				  	button.setIsEnabled(true);
				  } else {
				  	strButton = String.format("game%d_locked@2x.png", i + 1);
				  	
				  }
				  

					// The same sprite is used for the normal and selected images, so a pressed
					// button looks the same as an idle one.
					CCSprite spButton = CCSprite.sprite(strButton);
					button.setNormalImage(spButton);
					button.setSelectedImage(spButton);

			  
				  // Marks the promo keys as done, including the one built from the stored
				  // "adrelease" value; these writes repeat on each pass through the loop.
				  SharedPref.putValue("alertpromo", "DONE");
				  SharedPref.putValue("alertpromo0", "DONE");
				  
				  String str = SharedPref.getStringValue("adrelease","");
				 
				  
				  String strr = SharedPref.getStringValue(String.format("alertpromo%s",str), "");
				  
				  
				  
				  if (!strr.contentEquals("DONE")){
					  SharedPref.putValue(String.format("alertpromo%s",str), "DONE");
			
				  }
				  
				  
				  viewLoaded  = false;
			  }
		
		}
	
	/**
	 * Replaces this layer with BonusView through Macros.REPLACE_LAYER instead of pushing a scene,
	 * so there is no scene to pop back to.
	 */
	void pushLoadPrize(){

		Macros.REPLACE_LAYER(this, new BonusView());
		
	}
	
	
	 /**
	  * Returns an announcement for each level at which viewWillAppear unlocks a new game (2, 4, 6,
	  * 8, 10, 14, 19, then every 4 levels up to 55), and "NO" for any other level. Level 2
	  * mentions 20 lines, the rest 30.
	  */
	 public static String isLevelUnlocked(int level){
		 
		 String str="";
		 
		 if (level == 2){
			 str = "New Game Unlocked! (20 Lines)";
		 } else if (level == 4){
			 str = "New Game Unlocked! (30 Lines)";
			 
		 } else if (level == 6){
			 str = "New Game Unlocked! (30 Lines)";
			 
		 } else if (level == 8){
			 str = "New Game Unlocked! (30 Lines)";
			 
		 } else if (level == 10){
			 str = "New Game Unlocked! (30 Lines)";
			 
		 } else if (level == 14){
			 str = "New Game Unlocked! (30 Lines)";
			 
		 } else if (level == 19){
			 str = "New Game Unlocked! (30 Lines)";
			 
		 } else if (level == 23){
			 str = "New Game Unlocked! (30 Lines)";
			 
		 } else if (level == 27){
			 str = "New Game Unlocked! (30 Lines)";
			 
		 } else if (level == 31){
			 str = "New Game Unlocked! (30 Lines)";
			 
		 } else if (level == 35){
			 str = "New Game Unlocked! (30 Lines)";
			 
		 } else if (level == 39){
			 str = "New Game Unlocked! (30 Lines)";
			 
		 } else if (level == 43){
			 str = "New Game Unlocked! (30 Lines)";
			 
		 } else if (level == 47){
			 str = "New Game Unlocked! (30 Lines)";
			 
		 } else if (level == 51){
			 str = "New Game Unlocked! (30 Lines)";
			 
		 } else if (level == 55){
			 str = "New Game Unlocked! (30 Lines)";
			 
		 } else {
			 str = "NO";
		 }
		
		 
		 return str;
	 }
	/**
	 * level = floor((25 + sqrt(100·exp + 625)) / 50), which inverts exp = 25n² − 25n. For exp 0:
	 * sqrt(625) = 25 and 50/50 = 1, giving level 1. For exp 50: sqrt(5625) = 75 and 100/50 = 2.
	 * For exp 150: sqrt(15625) = 125 and 150/50 = 3.
	 */
	public String returnLevel(int exp){
		
		float x = (25 + (float) Math.sqrt((exp * 100) + 625 ))/50;
		
		
		int y = (int) Math.floor(x);
		
		return String.format("%d", y);
		
	}
	
	
	//	Scroll Next Button Logic
	public void manageSlide(){
		
		// There are 18 buttons at four per page, which fills pages 0 to 4 (index 17 lands on page
		// 17/4 = 4). The left arrow is hidden on page 0 and the right arrow on page 4, which keeps
		// moveSlides in 0–4 when the arrows are the only way to change it.
		if (moveSlides == 0){
			
			btnMoveLeft.setIsEnabled(false);
			btnMoveLeft.setVisible(false);
			
			btnMoveRight.setIsEnabled(true);
			btnMoveRight.setVisible(true);
			
		} else if (moveSlides == 4){
			
			
			btnMoveLeft.setIsEnabled(true);
			btnMoveLeft.setVisible(true);
			
			btnMoveRight.setIsEnabled(false);
			btnMoveRight.setVisible(false);
			
		} else {
			
			btnMoveLeft.setIsEnabled(true);
			btnMoveLeft.setVisible(true);
			
			btnMoveRight.setIsEnabled(true);
			btnMoveRight.setVisible(true);

		}
		
	}
	
	
	/**
	 * Cycles 0 → 1 → 2 → 0 on each 2-second tick, showing lblAlert1, then lblAlert2, then
	 * lblAlert3 (the XP to the next level), so each message is on screen for 2 seconds in a
	 * 6-second loop.
	 */
	public void changeLbl(float dt){	
		
		
		if (lblCounter == 0){
		
			lblCounter = 1;
			lblAlert1.setOpacity(255);
			lblAlert2.setOpacity(0);
			lblAlert3.setOpacity(0);
			
		} else if (lblCounter == 1){
			ArrayList<String> defaultMsg = new ArrayList<String>(5);
			
			String str1 = "Just Slots";
			String str2 = "3 'Bonus' for Bonus Game";
			String str3 = "Wild plays anything!";
			String str4 = "Bet More, Win More!";
			String str5 = "Tap Spin to Play";
			
			// Only the first non-empty ticker, checked in order 1, 2, 3, replaces its matching
			// default; once one matches, the later tickers are not checked.
			if (!(ticker1.isEmpty())){
				str1 = ticker1;
			} else if (!(ticker2.isEmpty())){
				str2 = ticker2;
			} else if(!(ticker3.isEmpty())){
				str3 = ticker3;
			}
			
			
			
			defaultMsg.add(str1);
			defaultMsg.add(str2);
			defaultMsg.add(str3);
			defaultMsg.add(str4);
			defaultMsg.add(str5);
			
			// (int)(random·100) gives 0 to 99, and 0–99 mod 5 hits each of the five indexes
			// exactly 20 times, so the choice is uniform.
			int random = (int)(Math.random() * 100 ) % defaultMsg.size();
			
			
			if (defaultMessages)
				lblAlert2.setString( defaultMsg.get(random));
			
			lblAlert1.setOpacity(0);
			lblAlert2.setOpacity(255);
			lblAlert3.setOpacity(0);
			
			lblCounter = 2;
			
		} else if (lblCounter == 2){
			
			lblAlert1.setOpacity(0);
			lblAlert2.setOpacity(0);
			lblAlert3.setOpacity(255);
			
			lblCounter = 0;

			
		}
		
		
		// Every tick compares the device ID with the myid from the server reply. A match swaps the
		// no-ads button for the winner button; any other case, including a null myid, shows
		// no-ads.
		if (JustSlotsActivity.getID().equals(myid)){
			
			lblWin.setVisible(true);
			btnWin.setVisible(true);
			btnWin.setIsEnabled(true);

			btnNoAds.setVisible(false);
			btnNoAds.setIsEnabled(false);
			lblNoAds1.setVisible(false);

			
			
		} else {
		
			lblWin.setVisible(false);
			btnWin.setVisible(false);
			btnWin.setIsEnabled(false);

			btnNoAds.setVisible(true);
			btnNoAds.setIsEnabled(true);
			lblNoAds1.setVisible(true);
		

		}
		
		
	}
	
	
	/**
	 * Starts the in-app purchase of a fixed product ID through the activity and records that ID in
	 * SessionManager.
	 */
	public void removeAds(Object sender){

		JustSlotsActivity s_activity = 	(JustSlotsActivity) CCDirector.sharedDirector().getActivity();

		final String strProductID = "com.welnelia.justslots.removeads";
		s_activity.actuallyBuyProduct(strProductID);
		SessionManager.setSKUToBePurchased( strProductID);

	}
	
	
	
	public void friendsView(Object sender){
	
	}

	
	
	/**
	 * Marks "bonus" as the current game_id, pushes DailyBonusView, and clears the dailyBonus flag
	 * so handleDropCoins parks the bonus button on its next tick.
	 */
	public void bonusView(Object sender){
		
		SharedPref.putValue("game_id", "bonus");
		CCScene scene = CCScene.node();
		scene.addChild(	new DailyBonusView()	);	
		CCDirector.sharedDirector().pushScene(scene);
		SharedPref.putValue("dailyBonus",false);
		

		
	}
	
 	/**
 	 * Pushes EntriesView and parks the coins popup in case it was showing.
 	 */
 	public void statsView(Object sender){
 		
 		
 		CCScene scene = CCScene.node();
		scene.addChild(	new EntriesView()	);	
		CCDirector.sharedDirector().pushScene(scene);
		
  		viewMoreCoins.setPosition(winSize.width, winSize.height);
 		
 		
}
	
	
	
	/**
	 * Pushes CoinsView over this scene; it is also the Buy action of the coins popup, which is
	 * parked here.
	 */
	public void coinsView(Object sender){
		

 		CCScene scene = CCScene.node();
		scene.addChild(	new CoinsView()	);	
		CCDirector.sharedDirector().pushScene(scene);
 		
  		viewMoreCoins.setPosition(winSize.width, winSize.height);
 		
 		
}

 	/**
 	 * Pushes GiftCardView; the winner button calls this handler.
 	 */
 	public void entriesView(Object sender){
		
 		CCScene scene = CCScene.node();
		scene.addChild(	new GiftCardView()	);	
		CCDirector.sharedDirector().pushScene(scene);
  		
  		viewMoreCoins.setPosition(winSize.width, winSize.height);
 		
 		
}
	
	 	
	 	/**
	 	 * Pushes AboutView and parks the games popup.
	 	 */
	 	public void gamesView(Object sender){
			
	 		CCScene scene = CCScene.node();
			scene.addChild(	new AboutView()	);	
			CCDirector.sharedDirector().pushScene(scene);
	  		
			
	  		viewMoreGames.setPosition(winSize.width, winSize.height);
	 		
	}
	 	
	 	
	//	Move Left
	public void moveLeft(Object sender){
		
		// Moves the carousel one screen width to the right to show the previous page, then updates
		// the arrows.
		moveSlides = moveSlides - 1;
		
		viewScroll.setPosition(CGPoint.ccpAdd(viewScroll.getPosition(), CGPoint.ccp(winSize.width, 0)));
		
		manageSlide();

	}
	
	
	
	//	Move Right
	public void moveRight(Object sender){
		
		// Moves the carousel one screen width to the left to show the next page, then updates the
		// arrows.
		moveSlides = moveSlides + 1;
		
		viewScroll.setPosition(CGPoint.ccpSub(viewScroll.getPosition(), CGPoint.ccp(winSize.width, 0)));
		
		manageSlide();

		
	}

	
	 	/**
	 	 * Pushes GamesView over this scene.
	 	 */
	 	public void moreGamesView(Object sender){
			
	 		CCScene scene = CCScene.node();
			scene.addChild(	new GamesView()	);	
			CCDirector.sharedDirector().pushScene(scene);
	 		
	}

	 	
	 	/**
	 	 * Returns the two digits after the point of the fractional level. For exp 100: sqrt(10625)
	 	 * ≈ 103.08, and (25 + 103.08)/50 ≈ 2.56, giving "56". Locale.US guarantees a '.' separator
	 	 * for the split.
	 	 */
	 	public String returnExp(int exp){
		
		float x = (25 + (float) Math.sqrt((exp * 100) + 625 ))/50;
		
		
		String[] y	= String.format(Locale.US, "%.2f", x).split("\\.");
		
		return y[1];
		
	}
	
	
	CCLabel 	lblWin;

	
/**
 * Maps progress within the current level to one of ten bar images, then writes the XP still needed
 * into lblAlert3.
 */
void sortLevelBar(){		
		
		int exp = SharedPref.getIntValue("exp", 0);
		
	
		
		float x = (25 + (float) Math.sqrt((exp * 100) + 625 ))/50;
		String strXP = String.format(Locale.US, "%.2f", x);

		String strP = "1";
		
		int pp = 0;
		
		// Takes the digits after the '.' (Locale.US guarantees that character) as pp, in the range
		// 0 to 99.
		for(int i=0 ; i < strXP.length() ; i++) {
		      char c = strXP.charAt(i);
		      if( c == '.' ) {
		    	  	pp = Integer.valueOf(strXP.substring(i+1));    	  	
		         break;
		      }
		   }
		
		
		// The tens digit of pp plus one picks level_1 to level_9, and 90 or more picks level_full.
		// For exp 100, pp is 56, giving level_6.
		if(pp<10)
			strP = "1";
		else if(pp <20)
			strP = "2";
		else if(pp<30)
			strP = "3";
		else if(pp <40)
			strP = "4";
		else if(pp<50)
			strP = "5";
		else if(pp <60)
			strP = "6";
		else if(pp<70)
			strP = "7";
		else if(pp <80)
			strP = "8";
		else if(pp<90)
			strP = "9";
		else
			strP = "full";





		// The sprite is created only to borrow its texture for showLevel.
		image = CCSprite.sprite(String.format("level_%s@2x.png", strP));
		showLevel.setTexture(image.getTexture());
		

		int lvlcurrent = (int) Math.floor(x);
			

		int nextlvl = lvlcurrent +1;

		// XP needed to reach level n is 25n² − 25n, the inverse of returnLevel. For exp 100: level
		// 2, next level 3, threshold 225 − 75 = 150, so "50 XP for Next Level".
		int nextxp = (25*nextlvl*nextlvl) - 25*nextlvl;
		int remainxp = nextxp - exp;
		
		lblAlert3.setString(String.format("%d XP for Next Level", remainxp));
		
		
		
	}
	
/**
 * (int)(random·10000) is 0 to 9999; mod by gives 0 to by−1, and +1 shifts the result to 1 to by.
 * giveRandom(4) therefore returns 1–4.
 */
int giveRandom(int by){
		
		//	Random One number
		return (int) (Math.random() * 10000) % by + 1;
		
	}

/**
 * Picks one of three coin images: 1 is left-facing, 2 right-facing, 3 plain.
 */
String randomCoinImg(){
	
	int randomNo = giveRandom(3);
	
	if (randomNo==1)
		return "move_coin_left@2x.png";
	else if (randomNo==2)
		return "move_coin_right@2x.png";
	
	return "move_coin@2x.png";
			
}

/**
 * Each tick moves every coin down by its own speed. Once a coin drops below −1% of the screen
 * height, it is respawned above the top with a new speed, opacity and image.
 */
public void handleDropCoins(float dt){
	
	
	int minY = (int) (-winSize.height * 0.01f);
	
	for( int i=0 ; i<9 ; i++) {
		
		CCSprite mco = m_arrMoveCoin.get(i);
		
		if(mco.getPosition().y < minY){
			
			//	instant rendering, randomImage direction
			moveCoinBy[i] = (giveRandom(4) * 10) + 1;		//	assing random speed
			mco.setOpacity(giveRandom(255));		//	assign diff opacity
			// The respawn height is the screen height plus 5 to 75 points (giveRandom(15) is 1–15,
			// times 5), so coins re-enter at different moments.
			mco.setPosition(mco.getPosition().x, winSize.height + (giveRandom(15) * 5));	//	assign diffent random positions
			
			CCSprite m = CCSprite.sprite(randomCoinImg());		//	set random image dorection
			// cleanup stops any actions or schedules on the sprite before its texture is replaced;
			// the sprite stays a child of the layer.
			mco.cleanup();
			mco.setTexture(m.getTexture());
			
			
		}
		
		mco.setPosition(mco.getPosition().x, mco.getPosition().y - moveCoinBy[i]);
		
	}
	
	
	// Re-reading the balance every tick means changes made by other scenes appear within 0.1 s.
	int coin = SharedPref.getIntValue("coins", 0);
	displayCoins.setString(String.format("%d", coin));
	
	// The bonus button follows the stored flag on every tick: on screen when set, parked 1000
	// points past the top-right corner when not.
	if (dailyBonus()){
		winSize = CCDirector.sharedDirector().winSize();
		btnBonusCoin.setPosition(winSize.width*0.5f,  winSize.height * 0.89f);
		lblBonusCoin.setPosition(winSize.width*0.5f,  winSize.height * 0.855f);

	} else {
		winSize = CCDirector.sharedDirector().winSize();
		btnBonusCoin.setPosition(winSize.width + 1000f,  winSize.height  + 1000f);
		lblBonusCoin.setPosition(winSize.width + 1000f,  winSize.height + 1000f);

	}
		
	}

 	/**
 	 * Parks the settings overlay back at two screen widths.
 	 */
 	public void hideSettings(Object sender){ 
 		Log.i("closebutton","clicked");
		viewSettings.setPosition(winSize.width * 2, winSize.height);

 	}

 	/**
 	 * Opens SettingsActivity on top of the game activity; showStats below opens the same activity.
 	 */
 	public void showSettings(Object sender){
 		
 		JustSlotsActivity s_activity = 	(JustSlotsActivity) CCDirector.sharedDirector().getActivity();
 		
 		Intent i = new Intent(s_activity, SettingsActivity.class);
 		s_activity.startActivity(i);
 		
 	}
 	
 	
 	public void showStats(Object sender){
 		

 		JustSlotsActivity s_activity = 	(JustSlotsActivity) CCDirector.sharedDirector().getActivity();
 		
 		Intent i = new Intent(s_activity, SettingsActivity.class);
 		s_activity.startActivity(i);
 		
 	}
 	
 	
 	/**
 	 * Flips the sound state and the toggle image together, pauses or resumes music, then saves the
 	 * new state both in SharedPref and through JustSlotsActivity.setSound.
 	 */
 	public void sound(Object sender){
			
 		if (bSound){
				bSound = false;
				m_btnSound.setSelectedIndex(1);
				SoundManager.sharedSoundManager().pauseMusic();
			}
			else{
				bSound = true;
				m_btnSound.setSelectedIndex(0);
				SoundManager.sharedSoundManager().resumeMusic();
			}
			
			SharedPref.putValue("sound", bSound);
			JustSlotsActivity.setSound(bSound);
			Log.e(TAG, " Sound Setting: " + bSound);

	}
		 
		 
			public void downloadNow(Object sender){
			
			}
	
	public void downloadCancel(Object sender){
	
	}
		 
	
	
	
	/**
	 * Each carousel button's selector maps to one (game, lines) pair. The handler name does not
	 * set the arguments; for example GameSlot420 passes slot1 with 30 lines.
	 */
	public void GameSlot120(Object sender){
		gameengine("slot1", "20");
	}

	public void GameSlot220(Object sender){
		gameengine("slot2", "20");
	}

	public void GameSlot320(Object sender){
		gameengine("slot3", "20");
	}

	public void GameSlot420(Object sender){
		gameengine("slot1", "30");
	}
	
	public void GameSlot530(Object sender){
		gameengine("slot2", "30");
	}
	public void GameSlot630(Object sender){
		gameengine("slot4", "30");
	}

	public void GameSlot730(Object sender){
		gameengine("slot3", "30");
	}
	
	public void GameSlot830(Object sender){
		gameengine("slot5", "30");
	}
	
	public void GameSlot930(Object sender){
		gameengine("slot6", "30");
	}
	
	public void GameSlot1030(Object sender){
		gameengine("slot7", "30");
	}
	
	public void GameSlot1130(Object sender){
		gameengine("slot8", "30");
	}
	
	
	public void GameSlot1230(Object sender){
		gameengine("slot9", "30");
	}
	
	public void GameSlot1330(Object sender){
		gameengine("slot10", "30");
	}
	
	public void GameSlot1430(Object sender){
		gameengine("slot11", "30");
	}
	
	public void GameSlot1530(Object sender){
		gameengine("slot12", "30");
	}
	public void GameSlot1630(Object sender){
		gameengine("slot13", "30");
	}
	
	public void GameSlot1730(Object sender){
		gameengine("slot14", "30");
	}
	
	public void GameSlot1830(Object sender){
		gameengine("slot15", "30");
	}
	
	/**
	 * Stores the choice in three keys (for slot3 with 30 lines: "slot3 (30)", 30 and "slot3"). It
	 * then stops the coin animation, moves the loading overlay on screen and schedules launchGame
	 * after 1 second, so the overlay is showing before the layer is replaced.
	 */
	public void gameengine(String gamename, String lines){
		
		SharedPref.putValue("game_name", String.format("%s (%s)", gamename, lines));
		SharedPref.putValue("game_lines", Integer.valueOf(lines));
		SharedPref.putValue("game_id", gamename);
		unschedule("handleDropCoins");

		viewLoading.setPosition(0.0f, 0.0f);
 		schedule("launchGame",1.0f);
		
	}
	public void launchGame(float dt){
		// Unschedules itself first, so GameLayer replaces this layer only once.
		unschedule("launchGame");
		
		Macros.REPLACE_LAYER(this, new GameLayer());
		
	}
	
	
	 
	 public void startGame(float dt){

	}
	
	
	 
	/**
	 * Full-screen loading image at z 100, parked at (width, height) until gameengine moves it to
	 * the origin.
	 */
	void createLoadingView(){
		
		viewLoading = CCColorLayer.node(
				ccColor4B.ccc4(0, 0, 0, 0), winSize.width , winSize.height 
				);
	 
		
		CCSprite spBack = CCSprite.sprite("loading@2x.png");
		spBack.setPosition(winSize.width/2, winSize.height/2);
		viewLoading.addChild(spBack);
		
	 
		addChild(viewLoading,100);
		viewLoading.setPosition(winSize.width, winSize.height);
	
	}
	
	
	/**
	 * Closes both popups, since the games popup is hidden as well.
	 */
	public void hideCoinPopup(Object sender){
		viewMoreCoins.setPosition(winSize.width, winSize.height);
		hideGamesPopup(this);
	}
	
	public void hideGamesPopup(Object sender){
		viewMoreGames.setPosition(winSize.width, winSize.height);
	}
	
	public void removeSplash(float dt){
		unschedule("removeSplash");
		viewSplash.setPosition(winSize.width, winSize.height);
	}
	
	
	 /**
	  * Here y holds the width of one button image. scrollFirstPosX = w/2 − 1.5y places four button
	  * centres at w/2 − 1.5y, −0.5y, +0.5y and +1.5y. Each button i goes on page i/4, column i%4.
	  * With w = 960 and y = 200, button 5 is at 960 + 200 + 180 = 1340.
	  */
	 void createScrollUI(){
		 
		 
		 CCSprite spButton = CCSprite.sprite("game1@2x.png");
		 float y = CGRect.width(spButton.getBoundingBox());
		 
		 scrollFirstPosX = winSize.width/2 - (1.50f * y);
		 

		 viewScroll = CCColorLayer.node(
					ccColor4B.ccc4(255, 255, 255, 0),
					winSize.width * 3,
					winSize.height
					);
		 
		 
		 
		 // Only the first two buttons start with unlocked images; viewWillAppear swaps the images
		 // and enables buttons by level.
		 game1 = CCMenuItemImage.item("game1@2x.png", "game1@2x.png", this, "GameSlot120");
		 game2 = CCMenuItemImage.item("game2@2x.png", "game2@2x.png", this, "GameSlot220");
		 game3 = CCMenuItemImage.item("game3_locked@2x.png", "game3_locked@2x.png", this, "GameSlot320");
		 game4 = CCMenuItemImage.item("game4_locked@2x.png", "game4_locked@2x.png", this, "GameSlot420");
		 game5 = CCMenuItemImage.item("game5_locked@2x.png", "game5_locked@2x.png", this, "GameSlot530");
		 game6 = CCMenuItemImage.item("game6_locked@2x.png", "game6_locked@2x.png", this, "GameSlot630");
		 game7 = CCMenuItemImage.item("game7_locked@2x.png", "game7_locked@2x.png", this, "GameSlot730");
		 game8 = CCMenuItemImage.item("game8_locked@2x.png", "game8_locked@2x.png", this, "GameSlot830");
		 game9 = CCMenuItemImage.item("game9_locked@2x.png", "game9_locked@2x.png", this, "GameSlot930");
		 game10 = CCMenuItemImage.item("game10_locked@2x.png", "game10_locked@2x.png", this, "GameSlot1030");
		 game11 = CCMenuItemImage.item("game11_locked@2x.png", "game11_locked@2x.png", this, "GameSlot1130");
		 game12 = CCMenuItemImage.item("game12_locked@2x.png", "game12_locked@2x.png", this, "GameSlot1230");
		 game13 = CCMenuItemImage.item("game13_locked@2x.png", "game13_locked@2x.png", this, "GameSlot1330");
		 game14 = CCMenuItemImage.item("game14_locked@2x.png", "game14_locked@2x.png", this, "GameSlot1430");
		 game15 = CCMenuItemImage.item("game15_locked@2x.png", "game15_locked@2x.png", this, "GameSlot1530");
		 game16 = CCMenuItemImage.item("game16_locked@2x.png", "game16_locked@2x.png", this, "GameSlot1630");
		 game17 = CCMenuItemImage.item("game17_locked@2x.png", "game17_locked@2x.png", this, "GameSlot1730");
		 game18 = CCMenuItemImage.item("game18_locked@2x.png", "game18_locked@2x.png", this, "GameSlot1830");

		 
		 m_arrGameButton = new ArrayList<CCMenuItem>();
		 
		 m_arrGameButton.add(game1);
		 m_arrGameButton.add(game2);
		 m_arrGameButton.add(game3);
		 m_arrGameButton.add(game4);
		 m_arrGameButton.add(game5);
		 m_arrGameButton.add(game6);
		 m_arrGameButton.add(game7);
		 m_arrGameButton.add(game8);
		 m_arrGameButton.add(game9);
		 m_arrGameButton.add(game10);
		 m_arrGameButton.add(game11);
		 m_arrGameButton.add(game12);
		 m_arrGameButton.add(game13);
		 m_arrGameButton.add(game14);
		 m_arrGameButton.add(game15);
		 m_arrGameButton.add(game16);
		 m_arrGameButton.add(game17);
		 m_arrGameButton.add(game18);
		 
		 for(int i=0; i<18 ; i++){
				
				CCMenuItem button = m_arrGameButton.get(i);
				button.setPosition(winSize.width * (i / 4) + y * (i % 4) + scrollFirstPosX, winSize.height* 0.5f);
		 }
		 
		 
		 CCMenu pauseMenu = CCMenu.menu(game1, game2, game3, game4, game5, game6, game7, game8, game9, game10, game11, game12, game13, game14, game15, game16, game17, game18);
		 pauseMenu.setPosition(0.0f, 0.0f);
		 
		 
		 viewScroll.addChild(pauseMenu);
		 
		 viewScroll.setPosition(0.0f, 0.0f);
		 
		 addChild(viewScroll,3);
		 
		 
	}
	 
	 
	/**
	 * Pushes BonusDoubleView over this scene.
	 */
	public void showBonusDoubleView(Object sender){
		
		CCScene scene = CCScene.node();
		scene.addChild(	new BonusDoubleView()	);	
		CCDirector.sharedDirector().pushScene(scene);
		
	}
	
	/**
	 * Reads the stored bonus flag, defaulting to false; handleDropCoins calls this on every tick.
	 */
	public boolean dailyBonus(){
		
		return SharedPref.getBooleanValue("dailyBonus", false);
		
	}
	 
	
	/**
	 * Schedules a broadcast to NotificationPublisher after delay milliseconds on the
	 * elapsed-realtime clock, waking the device. Request code 0 with FLAG_UPDATE_CURRENT reuses
	 * one PendingIntent, so a new call replaces any pending alarm of this kind.
	 */
	private void scheduleNotification(Notification notification, int delay) {
		
		JustSlotsActivity s_activity = 	(JustSlotsActivity) CCDirector.sharedDirector().getActivity();
		
		Intent notificationIntent = new Intent(s_activity, NotificationPublisher.class);
	    PendingIntent pendingIntent = PendingIntent.getBroadcast(s_activity, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	    
	    long futureInMillis = SystemClock.elapsedRealtime() + delay;
	    AlarmManager alarmManager = (AlarmManager) s_activity.getSystemService(Context.ALARM_SERVICE);
	    alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);

	}
	
	private Notification getNotification(String content) {
	
		return null;
	}

	
	/**
	 * The first four are filled from the server reply by onResponseListener.
	 */
	String 	myid, winner, won, play, giftcard, cardamount;
	String  advertStatus, loadAdStatus, cheatStatus, cheatInfo, spinSafe, winFlashStatus;

	
	/**
	 * Starts an AsyncTaskSend request to a fixed URL with the parameters {url, "200"};
	 * onResponseListener1 stores the reply in ticker1. getSpam2 and getSpam3 follow the same
	 * pattern for ticker2 and ticker3.
	 */
	private void getSpam1() {
		// getting the available views
		View myView = CCDirector.sharedDirector().getOpenGLView();

		// creating the async task loader
		AsyncTaskSend recoveryTask1 = new AsyncTaskSend(myView.getContext(),
				"Loading...", onResponseListener1);

		// getting the request url
		String url = "http://www.slots.example/justwin2/spam1.php";

		// setting the parameters
		String[] params = { url, "200" };

		// executing the task
		recoveryTask1.execute(params);
	}
	
	private void getSpam2() {
		// getting the available views
		View myView = CCDirector.sharedDirector().getOpenGLView();

		// creating the async task loader
		AsyncTaskSend recoveryTask2 = new AsyncTaskSend(myView.getContext(),
				"Loading...", onResponseListener2);

		// getting the request url
		String url = "http://www.slots.example/justwin2/spam2.php";

		// setting the parameters
		String[] params = { url, "200" };

		// executing the task
		recoveryTask2.execute(params);
	}
	
	private void getSpam3() {
		// getting the available views
		View myView = CCDirector.sharedDirector().getOpenGLView();

		// creating the async task loader
		AsyncTaskSend recoveryTask3 = new AsyncTaskSend(myView.getContext(),
				"Loading...", onResponseListener3);

		// getting the request url
		String url = "http://www.slots.example/justwin2/spam3.php";

		// setting the parameters
		String[] params = { url, "200" };

		// executing the task
		recoveryTask3.execute(params);
	}

	/**
	 * Requests the winner record for this device's ID; the reply sets myid, which changeLbl
	 * compares with the device ID.
	 */
	private void getWinner() {
		// getting the available views
		View myView = CCDirector.sharedDirector().getOpenGLView();

		// creating the async task loader
		AsyncTaskSend recoveryTask = new AsyncTaskSend(myView.getContext(),
				"Loading...", onResponseListener);

		// getting the request url
		String url = "http://www.slots.example/justwin2/getwinner.php?androidid=" + JustSlotsActivity.getID();
		

		// setting the parameters
		String[] params = { url, "200" };

		// executing the task
		recoveryTask.execute(params);
	}
	

	/**
	 * Registers this device and stored username with the server. Uri.encode keeps spaces or '&' in
	 * the name from breaking the query string. The reply shares onResponseListener, so it can
	 * overwrite the winner fields.
	 */
	private void sendDefault() {
		// getting the available views
		View myView = CCDirector.sharedDirector().getOpenGLView();

		// creating the async task loader
		AsyncTaskSend recoveryTask = new AsyncTaskSend(myView.getContext(),
				"Loading...", onResponseListener);

		
		
		String myName = SharedPref.getStringValue("myUsername", "Name Required");
		myName = Uri.encode(myName);
		
		// getting the request url
		String url = "http://www.slots.example/justwin2/insertuser.php?androidid=" + JustSlotsActivity.getID() + "&m_name=" + myName;
		

		// setting the parameters
		String[] params = { url, "200" };

		// executing the task
		recoveryTask.execute(params);
	}
	
	
	/**
	 * Adds a coin-textured fireworks emitter at z 10 and schedules killFw after 2 seconds. That
	 * only stops emission; the emitter node stays in the layer.
	 */
	public void fireworks(float xpos, float ypos){
		
		
		CCSprite fwCoin = CCSprite.sprite("coin@2x.png");
		
		emitter = CCParticleFireworks.node();
		emitter.setPosition(xpos,ypos);
		emitter.setScale(2.0f);
		emitter.setTexture(fwCoin.getTexture());
		emitter.setStartSize(10.0f);
		emitter.setEndSize(50.0f);

		addChild(emitter,10);
		
		schedule("killFw", 2.0f);

		
	}
	
	/**
	 * Unschedules itself so it runs once, then stops whichever emitter the emitter field currently
	 * holds.
	 */
	public void killFw(float dt){
		
		unschedule("killFw");
		emitter.stopSystem();
		
		
	}
	
	
	/**
	 * Starts a flower effect textured with bee.png; this method schedules no stop, so the effect
	 * runs until killFlower is called.
	 */
	public void flower(float xpos, float ypos){
		
		
		CCSprite fwCoin = CCSprite.sprite("bee.png");
		
		flower =	CCParticleFlower.node();
		
		flower.setPosition(xpos,ypos);
		flower.setScale(3.0f);
		flower.setTexture(fwCoin.getTexture());
		flower.setStartSize(10.0f);
		flower.setEndSize(10.0f);

		addChild(flower,10);
		
	}
	
	/**
	 * Stops the flower effect and schedules a callback named pushBonus after 2.4 seconds.
	 */
	public void killFlower(float dt){
		
		unschedule("killFlower");
		flower.stopSystem();
		
		schedule("pushBonus",2.40f);

		
		
	}
	
	
	/**
	 * Adds a smoke effect at z 10 with no scheduled stop; killSmoke stops it.
	 */
	public void smoke(float xpos, float ypos){
		
		smoke = CCParticleSmoke.node();
		
		smoke.setPosition(xpos,ypos);
		smoke.setScale(2.0f);

		smoke.setStartSize(1.0f);
		smoke.setEndSize(50.0f);

		addChild(smoke,10);
		
	}
	
	public void killSmoke(float dt){
		
		unschedule("killSmoke");
		smoke.stopSystem();
		
		
	}
	
	
	/**
	 * Adds a spiral effect and schedules killSpiral after 3 seconds.
	 */
	public void spiral(float xpos, float ypos){
		
		spiral = CCParticleSpiral.node();
		
		spiral.setPosition(xpos,ypos);
		spiral.setScale(2.0f);

		spiral.setStartSize(1.0f);
		spiral.setEndSize(50.0f);

		addChild(spiral,10);
		
 		schedule("killSpiral", 3.0f);

		
	}
	
	public void killSpiral(float dt){
		
		unschedule("killSpiral");
		spiral.stopSystem();
		
		
	}
	
	
	/**
	 * Adds a fire effect scaled ×8 at z 10 with no scheduled stop; killFire stops it.
	 */
	public void fire(float xpos, float ypos){
		
		fire = CCParticleFire.node();
		
		fire.setPosition(xpos,ypos);
		fire.setScale(8.0f);

		fire.setStartSize(1.0f);
		fire.setEndSize(10.0f);

		addChild(fire,10);
		
	}
	
	public void killFire(float dt){
		
		unschedule("killFire");
		fire.stopSystem();
		
		
	}
	
	
}

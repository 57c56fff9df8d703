/*
 * Runs a pick bonus on a cocos2d layer: fifteen cards stand in rows of five, four, three, two and
 * one, and only one row is enabled at a time, starting with the bottom row. Each tap calls
 * pickItem, which draws a random prize, shows its image on the card and counts picks down. A
 * winning pick adds that row's fixed amount and unlocks the row above. A losing pick, or winning
 * the top card, disables every card and schedules finishedSpin, which adds the total to the stored
 * coins and pops the scene. Separately, handleDropCoins moves nine symbol sprites down the screen
 * every 0.1 seconds and recycles each one above the top once it falls off.
 */
package com.welnelia.game.Layers;

import android.util.Log;

import com.torletor.Google.GoogleAd;
import com.welnelia.game.common.SharedPref;
import com.welnelia.game.common.SoundManager;
import com.welnelia.justslots.R;

import java.util.ArrayList;

import org.cocos2d.actions.interval.CCBlink;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class PickPyramidView extends CCLayer 
 {

	 /**
	  * Set in creatBasicUI before any sprite is placed, because every position in the layer is a
	  * fraction of this size.
	  */
	 private CGSize winSize = null;
 	 private CCColorLayer mainView;
 	 /**
 	  * The cards are tagged 1 to 15 by their number, and pickItem finds the tapped card through
 	  * that tag. The rows from bottom to top are blocks 1-5, 6-9, 10-12, 13-14 and 15.
 	  */
 	 CCMenuItemImage spinWheelButton,block1, block2, block3, block4, block5,block6,block7,block8,block9,block10,block11,block12, block13, block14, block15;
 	 private CCSprite m_sprLogo;
 	 private CCSprite m_sprMenuTop;
 	 /**
 	  * lblAlert1 shows the prompt first, then the amount for each row won, and finally the total.
 	  */
 	 private CCLabel lblAlert1,lblAlert2;
 	 /**
 	  * Blinks beside the enabled row, and pickItem moves it up one row after each win.
 	  */
 	 private CCSprite ArrowImg;
 	 
 	 /**
 	  * Set true when the bonus ends and by manageWin; addWinCoins clears it once its count-up is
 	  * done.
 	  */
 	 private boolean addWinStatus;
 	 private int coinsAdd;
 	 private int currentWinCoins;
 	 private int spinTimes;
 	 private int degreesWheel = 0;
 	private float wheelSpinTo;
 	private int amountToSpin;
 	/**
 	 * The amount finishedSpin pays, which is the sum of win1 to win5 when the bonus ends.
 	 */
 	private int winValue;
 	/**
 	 * The fixed payouts per row double from bottom to top: 100, 200, 400, 800 and 1600. Each stays
 	 * 0 until its row is won, so winning all five rows totals 3100.
 	 */
 	private int win1 = 0;
 	private int win2 = 0;
 	private int win3 = 0;
 	private int win4 = 0;
 	private int win5 = 0;
 	String TAG = ">>>>> Welnelia ";
 	
 	/**
 	 * Indexes match moveCoinBy, so the sprite at list index i falls by moveCoinBy[i] pixels per
 	 * tick. handleDropCoins loops exactly nine times, so both must hold nine entries.
 	 */
 	ArrayList<CCSprite> m_arrMoveCoin;
	int[] moveCoinBy = new int[9];
	CCSprite moveCoin1, moveCoin2, moveCoin3, moveCoin4, moveCoin5, moveCoin6, moveCoin7, moveCoin8, moveCoin9;
	private int winvalue= 0;    
		
	/**
	 * Counts down from 5, once per pick, so after a win it names the row just cleared: 4 after row
	 * one and 0 after the top card. On a loss pickItem resets it to 5, and its switch treats 5 as
	 * the end of the bonus.
	 */
	int picks = 5;
	/**
	 * Folder prefix for the bonus images. getPrizeImage returns names that start with a slash, so
	 * they join as strGameID + name.
	 */
	String strGameID = "pickpyramid";
	
	private int prizeValue1;  
	
	public PickPyramidView()
	{
		this.setIsTouchEnabled(true);
		// The UI must be built before init runs, because init disables cards that creatMainView
		// creates.
		creatUI();
		init();
	}
	private void init()
	{
		winValue = 0;
		
		this.schedule("handleDropCoins",0.1f);
		// Only the bottom row stays enabled at the start.
		disableRow2();
		disableRow3();
		disableRow4();
		disableRow5();
	}
	
	
	void creatUI()
	{
		creatBasicUI();
		creatMainView();
	}
	
	void creatBasicUI()
	{
		// createMoveCoin below and creatMainView both read winSize, so it must be set first.
		winSize = CCDirector.sharedDirector().winSize();
		
		// mainView is also added at z 0 after this layer, so it draws over the background, and the
		// falling symbols at z 1 draw over both.
		CCColorLayer background = CCColorLayer.node(ccColor4B.ccc4(166,174,177,100), winSize.width, winSize.height);
		background.setPosition(0,0);
		addChild(background, 0);
		createMoveCoin();
		
	}
	
	void creatMainView()
	{
		mainView = CCColorLayer.node(ccColor4B.ccc4(0,0, 0, 0), winSize.width, winSize.height);
		

		CCSprite spBack = CCSprite.sprite
		(strGameID+"/feature_overlay@2x.png");
		
		
		spBack.setPosition(winSize.width *0.5f, winSize.height * 0.5f);
		mainView.addChild(spBack, 0);
		
		CCSprite spBonusWintext = CCSprite.sprite
		("bonus_wintext@2x.png");
		spBonusWintext.setPosition(winSize.width * 0.5f, winSize.height *0.9f);
		spBonusWintext.setScale(0.7f);
		mainView.addChild(spBonusWintext,1);
		
		lblAlert1 = CCLabel.makeLabel("Climb the pyramid!", "font.ttf", (30));
		lblAlert1.setPosition(winSize.width*0.5f, winSize.height*0.94f);
		lblAlert1.setScale(0.7f);
		lblAlert1.setColor(ccColor3B.ccWHITE);
	
		mainView.addChild(lblAlert1,5);
		
		ArrowImg = CCSprite.sprite
		("move_right@2x.png");
		ArrowImg.setPosition(winSize.width * 0.2f, winSize.height *0.2f);
		// Blinks ten times over four seconds.
		CCBlink action1 = CCBlink.action(4, 10);
		
		ArrowImg.runAction(action1);
		mainView.addChild(ArrowImg,1);
		
			
		// Every card uses one face image for both its normal and its selected state. pickItem
		// swaps the normal image for the prize image once the card is picked.
		block1 = CCMenuItemImage.item(
		"design_card@2x.png", 
		"design_card@2x.png", 
		this, 
		"pickItem");
		block1.setPosition(winSize.width * 0.3f, winSize.height *0.2f);
		block1.setScale(0.5f);
		block1.setTag(1);
		mainView.addChild(block1,3);
		
		block2 = CCMenuItemImage.item(
		"design_card@2x.png", 
		"design_card@2x.png", 
		this, 
		"pickItem");
		block2.setPosition(winSize.width * 0.4f, winSize.height *0.2f);
		block2.setScale(0.5f);
		block2.setTag(2);
		mainView.addChild(block2,3);
		
		block3 = CCMenuItemImage.item(
		"design_card@2x.png", 
		"design_card@2x.png", 
		this, 
		"pickItem");
		block3.setPosition(winSize.width * 0.5f, winSize.height *0.2f);
		block3.setScale(0.5f);
		block3.setTag(3);
		mainView.addChild(block3,3);
		
		block4 = CCMenuItemImage.item(
		"design_card@2x.png", 
		"design_card@2x.png", 
		this, 
		"pickItem");
		block4.setPosition(winSize.width * 0.6f, winSize.height *0.2f);
		block4.setScale(0.5f);
		block4.setTag(4);
		mainView.addChild(block4,3);
		
		block5 = CCMenuItemImage.item(
		"design_card@2x.png", 
		"design_card@2x.png", 
		this, 
		"pickItem");
		block5.setPosition(winSize.width * 0.7f, winSize.height *0.2f);
		block5.setScale(0.5f);
		block5.setTag(5);
		mainView.addChild(block5,3);
		
		block6 = CCMenuItemImage.item(
		"design_card@2x.png", 
		"design_card@2x.png", 
		this, 
		"pickItem");
		// Each higher row sits half a card step inward, at a higher fraction of the screen height,
		// which forms the pyramid.
		block6.setPosition(winSize.width * 0.35f, winSize.height *0.35f);
		block6.setScale(0.5f);
		block6.setTag(6);
		mainView.addChild(block6,3);
		
		block7 = CCMenuItemImage.item(
		"design_card@2x.png", 
		"design_card@2x.png", 
		this, 
		"pickItem");
		block7.setPosition(winSize.width * 0.45f, winSize.height *0.35f);
		block7.setScale(0.5f);
		block7.setTag(7);
		mainView.addChild(block7,3);
		
		block8 = CCMenuItemImage.item(
		"design_card@2x.png", 
		"design_card@2x.png", 
		this, 
		"pickItem");
		block8.setPosition(winSize.width * 0.55f, winSize.height *0.35f);
		block8.setScale(0.5f);
		block8.setTag(8);
		mainView.addChild(block8,3);
		
		block9 = CCMenuItemImage.item(
		"design_card@2x.png", 
		"design_card@2x.png", 
		this, 
		"pickItem");
		block9.setPosition(winSize.width * 0.65f, winSize.height *0.35f);
		block9.setScale(0.5f);
		block9.setTag(9);
		mainView.addChild(block9,3);
		
		block10 = CCMenuItemImage.item(
		"design_card@2x.png", 
		"design_card@2x.png", 
		this, 
		"pickItem");
		block10.setPosition(winSize.width * 0.4f, winSize.height *0.5f);
		block10.setScale(0.5f);
		block10.setTag(10);
		mainView.addChild(block10,3);
		
		block11 = CCMenuItemImage.item(
		"design_card@2x.png", 
		"design_card@2x.png", 
		this, 
		"pickItem");
		block11.setPosition(winSize.width * 0.5f, winSize.height *0.5f);
		block11.setScale(0.5f);
		block11.setTag(11);
		mainView.addChild(block11,3);
		
		block12 = CCMenuItemImage.item(
		"design_card@2x.png", 
		"design_card@2x.png", 
		this, 
		"pickItem");
		block12.setPosition(winSize.width * 0.6f, winSize.height *0.5f);
		block12.setScale(0.5f);
		block12.setTag(12);
		mainView.addChild(block12,3);
		
		block13 = CCMenuItemImage.item(
		"design_card@2x.png", 
		"design_card@2x.png", 
		this, 
		"pickItem");
		block13.setPosition(winSize.width * 0.45f, winSize.height *0.65f);
		block13.setScale(0.5f);
		block13.setTag(13);
		mainView.addChild(block13,3);
		
		block14 = CCMenuItemImage.item(
		"design_card@2x.png", 
		"design_card@2x.png", 
		this, 
		"pickItem");
		block14.setPosition(winSize.width * 0.55f, winSize.height *0.65f);
		block14.setScale(0.5f);
		block14.setTag(14);
		mainView.addChild(block14,3);
		
		block15 = CCMenuItemImage.item(
		"design_card@2x.png", 
		"design_card@2x.png", 
		this, 
		"pickItem");
		block15.setPosition(winSize.width * 0.5f, winSize.height *0.8f);
		block15.setScale(0.5f);
		block15.setTag(15);
		mainView.addChild(block15,3);	
		
		
		// The menu dispatches taps for all fifteen items. Placing it at 0,0 keeps the item
		// positions in layer coordinates.
		CCMenu menu = CCMenu.menu(block1,block2,block3,block4,block5,block6,block7,block8,block9,block10,block11,block12, block13, block14, block15);
		menu.setPosition(0, 0);
		mainView.addChild(menu,2);

		mainView.setPosition(0,0);
		addChild(mainView,0);
		
	}
	/**
	 * Returns 1, 2, 3 or 4, or 0 when no case matches. pickItem treats both 4 and 0 as a losing
	 * pick.
	 */
	public int getPrize(){
		 
		  int pyramid;
		  int prizeValue = 0;
		  // Math.random is always below 1, so the cast gives 0 to 9.
		  pyramid = (int)(Math.random()*10);

		  // The switch is on pyramid + 1, so it sees 1 to 10. Prize 1 comes from 1, 5 and 9, prizes
		  // 2, 3 and 4 from two values each, and 10 matches no case and returns 0. That makes
		  // three picks in ten losing (4, 4 or 0).
		  switch (pyramid + 1){ 
		   
		           case 0 :
		        	   prizeValue = 2;
		                   break; 
		               case 1 :
		            	   prizeValue = 1;
		                   break; 
		               case 2 :
		            	   prizeValue = 2;
		                   break;
		               case 3 :
		            	   prizeValue = 3;
		                   break;
		               case 4 :
		            	  
		            	   prizeValue = 4;
		                   break;
		               case 5 : 
		            	   prizeValue = 1;
		                   break; 
		               case 6 : 
		            	   prizeValue = 2;
		                   break; 
		               case 7 : 
		            	   prizeValue = 3;
		                   break; 
		               case 8 :
		            	   prizeValue = 4;
		                   break;
		               case 9 :
		            	   prizeValue = 1;
		                   break; 
		               
		                   } 
		   
		  return prizeValue; 
		 }
	
	/**
	 * Maps prize 1 to the x2 image, 2 to x5 and 3 to x10. Anything else, including 0 and 4, gets
	 * the no-win image. The image only shows on the card: the amount paid for a row is fixed in
	 * pickItem, whichever winning prize was drawn.
	 */
	public String getPrizeImage(int value){
		 
		 String imgName;
		 imgName = "/design_xnowin@2x.png";
		    
		      Log.e(TAG," Prize Image Value: " + value);
		  {
		  switch (value){
		  case 1 : 
			  imgName = "/design_x2@2x.png";
			  break;
		  case 2 : 
			  imgName = "/design_x5@2x.png";
			  break;
		  case 3 :
			   imgName = "/design_x10@2x.png";
			      break;
		  case 4 
		  : imgName = "/design_xnowin@2x.png";
			  break;
		  default :
			   imgName = "/design_xnowin@2x.png";
			      break;
		  }
		 
		  }
		  return imgName;
}
	
	
	/**
	 * Menu callback for every card. Example: winning on rows one and two sets win1 = 100 and win2
	 * = 200. A losing draw on row three then resets picks from 2 to 5, so the case 5 branch totals
	 * 300 and schedules the payout.
	 */
	public void pickItem(Object sender)
	{ 
		// A tag outside 1 to 15 matches no case below, so picks is not counted down for it.
		int code = ((CCMenuItemImage)sender).getTag();
		int prize = getPrize();
		
			if(SharedPref.getBooleanValue("sound", false))
			{
				 SoundManager.sharedSoundManager().playEffect(R.raw.nudge);
		         
			}
		
		// The prize is drawn before the card is identified, and the same value decides the loss
		// check below.
		String myImage = getPrizeImage(prize);
		switch(code)
		{
		case 1:
			
			block1.setNormalImage(CCSprite.sprite
			(strGameID+myImage));
			
			// Disabling the card keeps a revealed card from being picked again.
			block1.setIsEnabled(false);
			picks--;
			break;
		case 2:
			
			block2.setNormalImage(CCSprite.sprite
					(strGameID+myImage));
			block2.setIsEnabled(false);
			picks--;
			break;
		case 3:
			
			block3.setNormalImage(CCSprite.sprite
					(strGameID+myImage));
			block3.setIsEnabled(false);
			picks--;
			break;
			
		case 4:
			
			block4.setNormalImage(CCSprite.sprite
					(strGameID+myImage));
			block4.setIsEnabled(false);
			picks--;
			break;
		case 5:
			
			block5.setNormalImage(CCSprite.sprite
					(strGameID+myImage));
			block5.setIsEnabled(false);
			picks--;
			break;
		case 6:
			
			block6.setNormalImage(CCSprite.sprite
					(strGameID+myImage));
			block6.setIsEnabled(false);
			picks--;
			break;
		case 7:
			
			block7.setNormalImage(CCSprite.sprite
					(strGameID+myImage));
			block7.setIsEnabled(false);
			picks--;
			break;
		case 8:
			
			block8.setNormalImage(CCSprite.sprite
					(strGameID+myImage));
			block8.setIsEnabled(false);
			picks--;
			break;
		case 9:
			
			block9.setNormalImage(CCSprite.sprite
					(strGameID+myImage));
			block9.setIsEnabled(false);
			picks--;
			break;
		case 10:
			
			block10.setNormalImage(CCSprite.sprite
					(strGameID+myImage));
			block10.setIsEnabled(false);
			picks--;
			break;
		case 11:
			
			block11.setNormalImage(CCSprite.sprite
					(strGameID+myImage));
			block11.setIsEnabled(false);
			picks--;
			break;
		case 12:
			
			block12.setNormalImage(CCSprite.sprite
					(strGameID+myImage));
			block12.setIsEnabled(false);
			picks--;
			break;
		case 13:
			
			block13.setNormalImage(CCSprite.sprite
					(strGameID+myImage));
			block13.setIsEnabled(false);
			picks--;
			break;
		case 14:
			
			block14.setNormalImage(CCSprite.sprite
					(strGameID+myImage));
			block14.setIsEnabled(false);
			picks--;
			break;
		case 15:
			
			block15.setNormalImage(CCSprite.sprite
					(strGameID+myImage));
			block15.setIsEnabled(false);
			picks--;
			break;
		
		}
		
		Log.e(TAG," "+prize);
		Log.e(TAG," "+picks);
		
		// a losing pick ends the bonus
		if (prize == 4 || prize == 0){
			picks = 5;
		}
		
		// The cases are listed out of order. Values 4, 3, 2 and 1 each pay a row and enable the
		// row above, 0 means the top card was won, and 5 means a loss.
		switch (picks){
		
		case 1: 
			win4 = 800;
			lblAlert1.setString("Won: "+win4);
			disableRow4();
			enableRow5();
			ArrowImg.setPosition(winSize.width * 0.4f, winSize.height *0.8f);
			break;
			
		// On a loss the current row's amount is never set, so only the rows already won are
		// counted.
		case 5: 
			winValue = win1+win2+win3+win4+win5;
			lblAlert1.setString("Total Win: "+winValue);
			addWinStatus=true;
			this.disableButtons();
			// finishedSpin unschedules itself on its first call, so it runs once, after three
			// seconds of showing the total.
			this.schedule("finishedSpin", 3f);
			if(SharedPref.getBooleanValue("sound", false)){
			SoundManager.sharedSoundManager().playEffect(R.raw.warning);
			 }
			break;
		
		case 2: 
			win3 = 400;
			lblAlert1.setString("Won: "+win3);
			disableRow3();
			enableRow4();
			ArrowImg.setPosition(winSize.width * 0.35f, winSize.height *0.65f);
			break;
			
			
			
		// All five rows won gives 100 + 200 + 400 + 800 + 1600 = 3100.
		case 0: 
			win5 = 1600;
			winValue = win1+win2+win3+win4+win5;
			lblAlert1.setString("Total Win: "+winValue);
			addWinStatus=true;
			this.disableButtons();
			this.schedule("finishedSpin", 3f);
			if(SharedPref.getBooleanValue("sound", false)){
			SoundManager.sharedSoundManager().playEffect(R.raw.won);
			}
			break;
		case 3:
			win2 = 200;
			lblAlert1.setString("Won: "+win2);
			disableRow2();
			enableRow3();
			ArrowImg.setPosition(winSize.width * 0.3f, winSize.height *0.5f);
			break;
			
		case 4:
			win1 = 100;
			lblAlert1.setString("Won: "+win1);
			disableRow1();
			enableRow2();
			ArrowImg.setPosition(winSize.width * 0.25f, winSize.height *0.35f);
			break;
			
		}
	}
	
	/**
	 * Called when the bonus ends, so that no card can be picked during the wait before the payout.
	 */
	public void disableButtons()
	{
		block1.setIsEnabled(false);
		block2.setIsEnabled(false);
		block3.setIsEnabled(false);
		block4.setIsEnabled(false);
		block5.setIsEnabled(false);
		block6.setIsEnabled(false);
		block7.setIsEnabled(false);
		block8.setIsEnabled(false);
		block9.setIsEnabled(false);
		block10.setIsEnabled(false);
		block11.setIsEnabled(false);
		block12.setIsEnabled(false);
		block13.setIsEnabled(false);
		block14.setIsEnabled(false);
		block15.setIsEnabled(false);
	}
	
	
	/**
	 * Each disableRowN and enableRowN pair toggles one row, by tags: 1-5, 6-9, 10-12, 13-14 and
	 * 15.
	 */
	public void disableRow1()
	{
		block1.setIsEnabled(false);
		block2.setIsEnabled(false);
		block3.setIsEnabled(false);
		block4.setIsEnabled(false);
		block5.setIsEnabled(false);
	}
	
	public void disableRow2()
	{
		
		block6.setIsEnabled(false);
		block7.setIsEnabled(false);
		block8.setIsEnabled(false);
		block9.setIsEnabled(false);
	}
	
	public void disableRow3()
	{
		block10.setIsEnabled(false);
		block11.setIsEnabled(false);
		block12.setIsEnabled(false);
	}
	
	public void disableRow4()
	{
		block13.setIsEnabled(false);
		block14.setIsEnabled(false);
	}
	
	public void disableRow5()
	{
		block15.setIsEnabled(false);
	}
	
	public void enableRow1()
	{
		block1.setIsEnabled(true);
		block2.setIsEnabled(true);
		block3.setIsEnabled(true);
		block4.setIsEnabled(true);
		block5.setIsEnabled(true);
	}
	
	public void enableRow2()
	{
		block6.setIsEnabled(true);
		block7.setIsEnabled(true);
		block8.setIsEnabled(true);
		block9.setIsEnabled(true);
	}
	
	public void enableRow3()
	{
		block10.setIsEnabled(true);
		block11.setIsEnabled(true);
		block12.setIsEnabled(true);
	}
	
	public void enableRow4()
	{
		block13.setIsEnabled(true);
		block14.setIsEnabled(true);
	}
	
	public void enableRow5()
	{
		block15.setIsEnabled(true);
	}
	
	/**
	 * Adds one to the stored won and coins counts on each tick until coinsAdd reaches
	 * currentWinCoins. It then stops itself, plays the coin sound and clears currentWinCoins and
	 * addWinStatus. Example: with currentWinCoins 3 and coinsAdd 0, three ticks add 3 coins, and
	 * the fourth tick stops.
	 */
	public void addWinCoins(float dt)  
	{
		if(coinsAdd == currentWinCoins)
		{
			this.unschedule("addWinCoins");
				if(SharedPref.getBooleanValue("sound", false))
				{
					 SoundManager.sharedSoundManager().playEffect(R.raw.coindrop);
			         
				} 
			currentWinCoins = 0;
			addWinStatus=false;
			
		}
		else
		{
			int won = SharedPref.getIntValue("won", 0);
			won++;
			SharedPref.putValue("won", won);
			
			int iCoins = SharedPref.getIntValue("coins", 0);
			iCoins++;
			SharedPref.putValue("coins", iCoins);
			
			
			coinsAdd++;
	
		}
		
		
		
	}
	/**
	 * A value above 30 adds the excess straight to won, so 50 adds 20, and leaves currentWinCoins
	 * as it is. A smaller value joins currentWinCoins and is then counted up one coin per tick.
	 * Both paths reset coinsAdd and schedule addWinCoins.
	 */
	private void manageWin(int winVal)  
	{
		if (winVal>30)
	     {
		    int won = SharedPref.getIntValue("won", 0);
		    won = won + (winVal-30);
		    SharedPref.putValue("won", won);
		    
		    coinsAdd = 0;
		    addWinStatus = true;
		    schedule("addWinCoins",0.001f); 
		 } 
		 else
		 {
		    currentWinCoins = currentWinCoins + winVal;
		    coinsAdd = 0;
		    if (addWinStatus)
		    {
		        schedule("addWinCoins",0.001f);
		    }
		    else
		    {
		        schedule("addWinCoins",0.001f);
		        addWinStatus=true;
		    }
		 }
	}

	/**
	 * The float overload serves the scheduler and the Object overload serves a menu item. Both
	 * stop the closeBonus schedule and pop the scene.
	 */
	public void closeBonus(float dt)
	{
		this.unschedule("closeBonus");
		
		CCDirector.sharedDirector().popScene();
	}
	
	public void closeBonus(Object sender)
	{
		this.unschedule("closeBonus");
		
		CCDirector.sharedDirector().popScene();
	}
	
	
	/**
	 * Reads winValue here, so pickItem must set the total before it schedules this method.
	 */
	public void finishedSpin(float dt)
	{
		this.unschedule("finishedSpin");
		int iCoins = SharedPref.getIntValue("coins", 0);
		iCoins = iCoins + winValue;
		SharedPref.putValue("coins", iCoins);
		if(SharedPref.getBooleanValue("sound", false))
		{
			 SoundManager.sharedSoundManager().playEffect(R.raw.won);
	         
		}
		CCDirector.sharedDirector().popScene();
	}

	/**
	 * Pops the scene without paying anything.
	 */
	public void home(Object sender)
	{
		CCDirector.sharedDirector().popScene();
	}

	/**
	 * The nine sprites start at heights from 1.1 down to 0.3 of the screen, so they do not fall in
	 * step. The first two use scale 0.5 and the rest about 0.25.
	 */
	void createMoveCoin() {
		m_arrMoveCoin = new ArrayList<CCSprite>(9);

		 moveCoin1 = CCSprite.sprite(strGameID+"/Bonus.png");
		 moveCoin2 = CCSprite.sprite(strGameID+"/Wild.png");
		 moveCoin3 = CCSprite.sprite(strGameID+"/7.png");
		 moveCoin4 = CCSprite.sprite(strGameID+"/A.png");
		 moveCoin5 = CCSprite.sprite(strGameID+"/K.png");
		 moveCoin6 = CCSprite.sprite(strGameID+"/Q.png");
		 moveCoin7 = CCSprite.sprite(strGameID+"/J.png");
		 moveCoin8 = CCSprite.sprite(strGameID+"/Star.png");  
		 moveCoin9 = CCSprite.sprite(strGameID+"/Diamond.png");
		 
		 moveCoin1.setScale(0.5f);
		 moveCoin2.setScale(0.5f);
		 moveCoin3.setScale(0.25f);
		 moveCoin4.setScale(0.25f);
		 moveCoin5.setScale(0.25f);
		 moveCoin6.setScale(0.25f);
		 moveCoin7.setScale(0.25f);
		 moveCoin8.setScale(0.256f);
		 moveCoin9.setScale(0.256f);
		 
		
		moveCoin1.setPosition(winSize.width * 0.3f, winSize.height *1.1f);
    	moveCoin2.setPosition(winSize.width * 0.82f, winSize.height *1);
    	moveCoin3.setPosition(winSize.width * 0.2f, winSize.height *0.9f);
    	moveCoin4.setPosition(winSize.width * 0.45f, winSize.height *0.8f);
    	moveCoin5.setPosition(winSize.width * 0.63f, winSize.height *0.7f);
    	moveCoin6.setPosition(winSize.width * 0.7f, winSize.height *0.6f);
    	
    	moveCoin7.setPosition(winSize.width * 0.92f, winSize.height *0.5f);
    	moveCoin8.setPosition(winSize.width * 0.1f, winSize.height *0.4f);
    	moveCoin9.setPosition(winSize.width * 0.55f, winSize.height *0.3f);
		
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

		for (int i = 0; i < moveCoinBy.length; i++) {
			// giveRandom(4) gives 1 to 4, so the speed is 11, 21, 31 or 41 pixels per tick.
			moveCoinBy[i] = giveRandom(4) * 10 + 1;
		}
	}

	/**
	 * Returns 1 to by inclusive: the product is 0 to 9999, and the remainder is 0 to by - 1. by
	 * must be positive, because zero throws an ArithmeticException.
	 */
	int giveRandom(int by) {
		return (int) (Math.random() * 10000) % by + 1;
	}

	/**
	 * Draws 1 to 9 and maps them to the nine symbol images in the order createMoveCoin uses, with
	 * 9 falling through to Diamond.
	 */
	String randomCoinImg() {
	int randomNo = giveRandom(9);
	return (randomNo==1)?strGameID+"/Bonus.png":(randomNo==2)?strGameID+"/Wild.png":(randomNo==3)?strGameID+"/7.png":(randomNo==4)?strGameID+"/A.png":(randomNo==5)?strGameID+"/K.png":(randomNo==6)?strGameID+"/Q.png":(randomNo==7)?strGameID+"/J.png":(randomNo==8)?strGameID+"/Star.png":strGameID+"/Diamond.png";
		
	}

	public void handleDropCoins(float dt) { 
		// A line just below the bottom edge. For a screen 640 high, -6.4 truncates to -6.
		int minY = (int) (-winSize.height*0.01f);

		for (int i = 0; i < 9; i++) {
			CCSprite moveCoin = m_arrMoveCoin.get(i);
			// respawn a coin above the screen once it has fallen off the bottom
			if (moveCoin.getPosition().y < minY) {
				moveCoinBy[i] = giveRandom(4) * 10 + 1;
				// Gives the recycled sprite an opacity from 1 to 255.
				moveCoin.setOpacity(giveRandom(255));
				// Keeps x and restarts the sprite 5 to 75 pixels above the top edge.
				moveCoin.setPosition(moveCoin.getPosition().x, winSize.height+giveRandom(15)*5);
				// A fresh sprite is made only to borrow its texture for the recycled one.
				CCSprite spCoin = CCSprite.sprite(randomCoinImg());
				moveCoin.cleanup();

	             moveCoin.setTexture(spCoin.getTexture());
				
			}
			// This step also runs for a respawned sprite, so it already drops one step in the same
			// tick.
			moveCoin.setPosition(moveCoin.getPosition().x,moveCoin.getPosition().y-moveCoinBy[i]);
		}
		// Runs on every tick, so the ad is hidden again every 0.1 seconds.
		GoogleAd.hideAd();
	}
	
	
	
}

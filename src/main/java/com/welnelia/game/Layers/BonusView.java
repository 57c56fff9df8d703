/*
 * Runs a bonus wheel screen on a cocos2d layer: a grey backdrop and a transparent main layer hold
 * the wheel sprite, a result label and a Spin button. Pressing Spin disables the button, picks a
 * random stop segment and schedules moveWheel, which turns the wheel each tick, shows the prize
 * under the current segment, and stops on the chosen segment once a full turn has passed. The stop
 * credits the "won" statistic through manageWin, and three seconds later finishedSpin adds the
 * prize to the stored "coins", plays a sound, pops the scene and may show an ad. Coin and win
 * totals, the sound flag and the game id all live in SharedPref. A separate falling-symbol effect
 * needs createMoveCoin to fill its nine sprites before handleDropCoins runs.
 */
package com.welnelia.game.Layers;

import com.torletor.Google.GoogleAd;
import com.welnelia.game.common.Macros;
import com.welnelia.game.common.SharedPref;
import com.welnelia.game.common.SoundManager;
import com.welnelia.justslots.R;

import java.util.ArrayList;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class BonusView extends CCLayer {
	String TAG = ">>>>> Welnelia ";
	private CCColorLayer mainView;
	private CCSprite spinner;
    private CGSize winSize;
    private CCMenuItemToggle m_btnSound;
    /**
     * Wheel angle in whole degrees, advanced by amountToSpin each tick and wrapped back below 360
     * on each full turn.
     */
    private int degreesWheel;

    /**
     * Stop angle, a multiple of 22.5 from 22.5 to 360; moveWheel compares it as a segment index,
     * not as an angle.
     */
    private float wheelSpinTo;
    private int amountToSpin;
    /**
     * Set to 1 by spin and raised on each wrap, so the wheel can only stop once it is above 1.
     */
    private int spinTimes;
    /**
     * Prize under the pointer on the latest tick; the value left here when the wheel stops is what
     * finishedSpin credits.
     */
    private int winValue;
    private CCLabel lblAlert1;
    private CCLabel lblAlert2;
    
	/**
	 * coinsAdd, currentWinCoins and addWinStatus drive the one-coin-per-tick counter in
	 * addWinCoins: coinsAdd counts up toward currentWinCoins, and addWinStatus marks a count as
	 * running.
	 */
	private int coinsAdd;
	private boolean addWinStatus;
	private int currentWinCoins;
	private CCMenuItemImage spinWheelButton,btnHome,btnBuyCoins;
	private CCSprite m_sprMenuTop,m_sprLogo;
	private CCSprite showLevel;
	private CCLabel optionLvl,optionXP;
	ArrayList<CCSprite>m_arrMoveCoin;
	/**
	 * Per-coin fall speed in pixels per tick, index-matched to m_arrMoveCoin.
	 */
	int []moveCoinBy=new int[9];
	CCSprite moveCoin1,moveCoin2,moveCoin3,moveCoin4,moveCoin5,moveCoin6,moveCoin7,moveCoin8,moveCoin9;
	
    public BonusView (){
    	this.setIsTouchEnabled(true);  
    	creatUI();
    	init();
    }

	private void init() {
	  winValue=0;	
	}
	void creatUI(){
		creatBasicUI();
		creatMainView();
		}
	
	void creatBasicUI() {
		
		// Create background
		winSize = CCDirector.sharedDirector().winSize();
		// Grey at alpha 100 of 255, so the scene below stays partly visible.
		CCColorLayer background = CCColorLayer.node(ccColor4B.ccc4(166, 174, 177, 100), winSize.width, winSize.height);
		background.setPosition(0, 0);
		this.addChild(background, 0);
	}
	
	void creatMainView() {
		String strGameID = SharedPref.getStringValue("game_id", "slot1");
		mainView = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 0), winSize.width, winSize.height);	
		
		CCSprite spBack=CCSprite.sprite(strGameID+"/feature_overlay@2x.png");
		spBack.setPosition(winSize.width*0.5f, winSize.height*0.5f);
		mainView.addChild(spBack,0);
		CCSprite spBack1=CCSprite.sprite("allcoins@2x.png");
		spBack1.setPosition(winSize.width*0.5f, winSize.height*0.5f);

		spinner= CCSprite.sprite("spinner@2x.png");
		spinner.setScale(0.5f);
		spinner.setPosition(winSize.width*0.5f, winSize.height*0.5f);
		mainView.addChild(spinner,1);
	
		CCSprite spBonusWintext=CCSprite.sprite("bonus_wintext@2x.png");
		spBonusWintext.setPosition(winSize.width/2, winSize.height*0.82f);
		spBonusWintext.setScale(0.7f);
		mainView.addChild(spBonusWintext,1);
		
		lblAlert1 = CCLabel.makeLabel("Tap 'Spin' for Bonus", "coda.ttf", 30);
		lblAlert1.setPosition(winSize.width * 0.5f,winSize.height * 0.855f);
		lblAlert1.setScale(0.7f);
		lblAlert1.setColor(ccColor3B.ccWHITE);
		mainView.addChild(lblAlert1,5);
				
		CCSprite spBottom=CCSprite.sprite("menu_bottom@2x.png");
		spBottom.setPosition(winSize.width*0.5f, 0);
	
		// The menu item calls spin(Object) by name through this selector string, so renaming that
		// method means changing the string too.
		spinWheelButton = CCMenuItemImage.item("spinButton@2x.png", "spinButton1@2x.png",this, "spin");
		spinWheelButton.setPosition(winSize.width*0.5f, winSize.height*0.10f);
	
		CCLabel lblSpin=CCLabel.makeLabel("Spin!","coda.ttf", 20);
		lblSpin.setPosition(winSize.width * 0.5f, winSize.height * 0.10f);
		lblSpin.setColor(ccColor3B.ccWHITE);
		mainView.addChild(lblSpin,3);		
				
		
		CCMenu menu1 = CCMenu.menu(spinWheelButton);
		menu1.setPosition(0, 0);
		mainView.addChild(menu1,2);
		
	
		mainView.setPosition(0, 0);
		
		this.addChild(mainView,0);
	}
	
	 public void addWinCoins(float dt) {
		 // When coinsAdd reaches currentWinCoins the counter unschedules itself, plays the coin
		 // sound and resets so a later win starts fresh; otherwise each tick adds one to both
		 // "won" and "coins".
		 if (coinsAdd == currentWinCoins) {
			 unschedule ("addWinCoins");	
			 if (SharedPref.getBooleanValue("sound", false))
				 SoundManager.sharedSoundManager().playEffect(R.raw.coindrop);
				
				currentWinCoins=0;
				addWinStatus = false;
				
		  
		 } else {
			 //increase won and coins values
			 int currentWon = SharedPref.getIntValue("won",0);
				currentWon++;
				SharedPref.putValue("won", currentWon);

				int currentCoins = SharedPref.getIntValue("coins",0);
				currentCoins++;
				SharedPref.putValue("coins", currentCoins);
				
				coinsAdd++;
		 }
	   
	 }
	 private void manageWin(int winAmount) {
			// Every wheel prize is 100 to 900, so moveWheel always takes this branch: e.g. a 250
			// prize adds 220 to "won" and 30 to currentWinCoins.
			if (winAmount > 30) {
				int currentWon = SharedPref.getIntValue("won",0);
				currentWon += winAmount - 30;
				SharedPref.putValue("won", currentWon);
				
				currentWinCoins = currentWinCoins + 30;
				coinsAdd = 0;
				addWinStatus = true;
			} else {
				
				currentWinCoins = currentWinCoins + winAmount;
				coinsAdd = 0;
				// Schedules the counter only if none is running, so repeated small wins extend one
				// count instead of starting several.
				if (!addWinStatus) {
					schedule ("addWinCoins", 0.001f);
					addWinStatus = true;
				}		

			}	
	}
	 public void closeBonus(float dt) {
		 unschedule ("closeBonus");
		 CCDirector.sharedDirector().popScene();
	 }
  public void spin(Object sender) {
		spinWheelButton.setIsEnabled(false);
		spinTimes = 1;
		spinSector();
	}
  void spinSector() {
		// Four degrees per 0.01 s tick, so one full turn takes 90 ticks.
		amountToSpin =4;
		//Choose the segment the wheel stops on:
		//0 - 15, randomly chosen, plus one, then multiplied by 22.5 degrees (the size of one segment)
		int random =  (int) ((Math.random() * 100)  % 16);
		// Example: random 4 gives 112.5 degrees, which moveWheel rounds to segment index 5.
		wheelSpinTo = (random + 1) * 22.5f;

		schedule("moveWheel", 0.01f);
		this.degreesWheel = 0;
		if (SharedPref.getBooleanValue("sound", false))
		SoundManager.sharedSoundManager().playEffect(R.raw.wheel);
	}
  public void moveWheel(float dt) {
		//If the degrees have finished a rotation, start from 0 again
		if (degreesWheel >= 360) {
			degreesWheel -= 360;
			spinTimes++;
		}

		
		degreesWheel += amountToSpin;
		spinner.setRotation(degreesWheel);
		
		
		// Float division then rounding gives index 0 to 16; e.g. 104 / 22.5 = 4.62 rounds to 5, an
		// 800 prize. Indexes 0 and 16 both fall to the final else.
		int currently = Math.round(degreesWheel / 22.5f);
		if(currently==1){
		winValue=900;	
		}else if(currently==2){
		winValue=150;	
		}else if(currently==3){
			winValue=300;
		}else if(currently==4){
			winValue=250;	
		}else if(currently==5){
			winValue=800;	
		}else if(currently==6){
			winValue=100;
		}else if(currently==7){
			winValue=500;		
		}else if(currently==8){	
			winValue=200;
		}else if(currently==9){	
			winValue=400;
		}else if(currently==10){
			winValue=550;
		}else if(currently==11){
			winValue=700;	
		}else if(currently==12){
			winValue=600;
		}else if(currently==13){
			winValue=150;
		}else if(currently==14){
			winValue=350;
		}else if(currently==15){
			winValue=450;
		}else {
			winValue=800;
		}	
		lblAlert1.setString(String.format("You won %d", winValue));
		// Stops on the first tick after the first full turn whose index equals the target; for
		// target 5 that is 104 degrees, and for target 16 it is 352, since 348 still rounds to 15.
		if(spinTimes>1&&currently == Math.round( wheelSpinTo / 22.5f)){
			
			if(SharedPref.getBooleanValue("sound",false))
			SoundManager.sharedSoundManager().stopEffect(R.raw.wheel);
			
			unschedule("moveWheel");
			schedule("finishedSpin", 3.0f);
			// setRotation is not called here, so the wheel stays drawn at its stop angle.
			this.degreesWheel=0;
			
			manageWin(winValue);
	        
		}
	 }
  public void finishedSpin(float dt) {
	  unschedule("finishedSpin");	
		// Adds the whole prize to "coins" on top of whatever addWinCoins has already counted.
		int coins = SharedPref.getIntValue("coins",0);
		coins = coins + winValue;
		SharedPref.putValue("coins",coins);
		
		if(SharedPref.getBooleanValue("sound",false))
		SoundManager.sharedSoundManager().playEffect(R.raw.won);
		
		// The ad check still runs after popScene, within this same callback.
		CCDirector.sharedDirector().popScene();
	
		if(!GoogleAd.isAdRemoved)
			GoogleAd.showAd();
	}	
	public void home(Object sender) {
		Macros.REPLACE_LAYER(this, new MainMenuLayer());	
	}
	public void coinsView(Object sender) {	
		CCDirector.sharedDirector().popScene();
		
	}
	
	public void sound(Object sender) {

		// The toggle index follows the new state: 1 after turning sound off, 0 after turning it
		// on.
		if (SharedPref.getBooleanValue("sound", false)) {
			SharedPref.putValue("sound", false);
			this.m_btnSound.setSelectedIndex(1);
		} else {
			SharedPref.putValue("sound", true);
			this.m_btnSound.setSelectedIndex(0);
		}	
	}
	void createMoveCoin() {

		String strGameID = SharedPref.getStringValue("game_id","slot1");
		// Sprites go into the layer and this list in the same order, so list index i matches
		// moveCoinBy[i].
		m_arrMoveCoin=new ArrayList<CCSprite>(9);
		moveCoin1=CCSprite.sprite(strGameID+ "/Bonus.png");
		moveCoin2=CCSprite.sprite(strGameID+ "/Wild.png");
		moveCoin3=CCSprite.sprite(strGameID+  "/7.png");
		moveCoin4=CCSprite.sprite(strGameID+ "/A.png");
		moveCoin5=CCSprite.sprite(strGameID+  "/K.png");
		moveCoin6=CCSprite.sprite(strGameID+ "/Q.png");
		moveCoin7=CCSprite.sprite(strGameID+  "/J.png");
		moveCoin8=CCSprite.sprite(strGameID+ "/Star.png");
		moveCoin9=CCSprite.sprite(strGameID+"/Diamond.png");
		
		moveCoin1.setScale(0.5f);
		moveCoin2.setScale(0.5f);
		moveCoin3.setScale(0.25f);
		moveCoin4.setScale(0.25f);
		moveCoin5.setScale(0.25f);
		moveCoin6.setScale(0.25f);
		moveCoin7.setScale(0.25f);
		moveCoin8.setScale(0.256f);
		moveCoin9.setScale(0.256f);
		
		
		
		// Starting heights step down from 1.1 to 0.3 of the screen height, so the symbols enter
		// staggered rather than in a row.
		moveCoin1.setPosition(winSize.width*0.3f,winSize.height*1.1f);
		moveCoin2.setPosition(winSize.width*0.82f,winSize.height*1.0f);
		moveCoin3.setPosition(winSize.width*0.2f,winSize.height*0.9f);
		moveCoin4.setPosition(winSize.width*0.45f,winSize.height*0.8f);
		moveCoin5.setPosition(winSize.width*0.63f,winSize.height*0.7f);
		moveCoin6.setPosition(winSize.width*0.7f,winSize.height*0.6f);
		moveCoin7.setPosition(winSize.width*0.92f,winSize.height*0.5f);
		moveCoin8.setPosition(winSize.width*0.1f,winSize.height*0.4f);
		moveCoin9.setPosition(winSize.width*0.55f,winSize.height*0.3f);
		
				
		this.addChild(moveCoin1,1);
		m_arrMoveCoin.add(moveCoin1);
		this.addChild(moveCoin2,1);
		m_arrMoveCoin.add(moveCoin2);
		this.addChild(moveCoin3,1);
		m_arrMoveCoin.add(moveCoin3);
		this.addChild(moveCoin4,1);
		m_arrMoveCoin.add(moveCoin4);
		this.addChild(moveCoin5,1);
		m_arrMoveCoin.add(moveCoin5);
		this.addChild(moveCoin6,1);
		m_arrMoveCoin.add(moveCoin6);
		this.addChild(moveCoin7,1);
		m_arrMoveCoin.add(moveCoin7);
		this.addChild(moveCoin8,1);
		m_arrMoveCoin.add(moveCoin8);
		this.addChild(moveCoin9,1);
		m_arrMoveCoin.add(moveCoin9);
		
					
		
	 	 for(int i=0;i<moveCoinBy.length;i++){
	 		// giveRandom(4) yields 1 to 4, so each speed is 11, 21, 31 or 41.
	 		moveCoinBy[i]=(giveRandom(4)*10)+1;	 		
	 	}
	 	
	}
	
	int giveRandom(int by) {
		// Math.random() times 10000 lies in [0, 10000); the remainder by by is in [0, by),
		// truncation gives 0 to by-1, and adding one gives 1 to by. Example with by 4: 7342.9 % 4
		// = 2.9, cast to 2, result 3.
		return (int)((Math.random() * 10000)  %by)+1;
}
	String randomCoinImg() {
		
		String strGameID = SharedPref.getStringValue("game_id","slot1");
		String imgName;
	// 1 to 9 picks one of the nine symbol images createMoveCoin uses; 9 falls to the Diamond
	// branch.
	int randomNo=	giveRandom(9);
	if(randomNo==1){
		  imgName=strGameID+ "/Bonus.png";		
		}else	if(randomNo==2){
			imgName=strGameID+ "/Wild.png";
		}else	if(randomNo==3){
			imgName=strGameID+  "/7.png";
		}else	if(randomNo==4){
			imgName=strGameID+  "/A.png";
		}else      if(randomNo==5){
		    imgName=strGameID+ "/K.png";
		}else	if(randomNo==6){
			imgName= strGameID+ "/Q.png";
		}else	if(randomNo==7){
			imgName= strGameID+  "/J.png";
		}else	if(randomNo==8){
			imgName= strGameID+ "/Star.png";
		}else
			imgName= strGameID+ "/Diamond.png";
		
		return imgName;		
	}
	
	public void handleDropCoins(float dt) {
		// Recycle threshold just below the bottom edge, at 1 percent of the screen height.
		int minY = (int) (-winSize.height*0.01f);
		
		
	// Expects createMoveCoin to have filled nine sprites; with fewer, get(i) throws.
	for (int i = 0; i < 9; i++) {

			CCSprite moveCoin = m_arrMoveCoin.get(i);

			// A coin past the bottom is respawned 5 to 75 pixels above the top edge with a new
			// speed, an opacity of 1 to 255 and a random symbol, keeping its x.
			if (moveCoin.getPosition().y < minY) {
				moveCoinBy[i]=(giveRandom(4)*10)+1;
				moveCoin.setOpacity(giveRandom(255)); 
				moveCoin.setPosition(moveCoin.getPosition().x,
						(winSize.height)+(giveRandom(15)*5));

				// A throwaway sprite loads the chosen image so its texture can be moved onto the
				// existing coin, which stays in both the layer and the list.
				CCSprite spCoin = CCSprite.sprite(randomCoinImg());
				moveCoin.cleanup();
				moveCoin.setTexture(spCoin.getTexture());
			}
			
			// Every coin, respawned or not, then falls by its own speed this tick.
			moveCoin.setPosition(moveCoin.getPosition().x,
					moveCoin.getPosition().y-moveCoinBy[i]);
		}
	
	

}
	
}

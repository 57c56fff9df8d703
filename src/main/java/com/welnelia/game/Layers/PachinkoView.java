/*
 * Runs a pachinko-style bonus round on a cocos2d layer: the constructor builds a board of pins,
 * four buckets and four arrow buttons, then picks one of four prize orders for the buckets.
 * Tapping an arrow sends one coin down a chain of self-unscheduling timer steps, each moving it by
 * a Bezier action to a pin one column left or right, until it lands in a bucket and that bucket's
 * prize is added to winValue. After the third drop, finishedSpin adds winValue to the stored
 * "coins" count and pops the scene. A wheel spin, a coin-counting timer and a set of falling
 * decorative sprites share winValue and the SharedPref counters. A one-second poll of the
 * "backbutton" preference can close the scene at any time.
 */
package com.welnelia.game.Layers;

import com.welnelia.game.common.Macros;
import com.welnelia.game.common.SharedPref;
import com.welnelia.game.common.SoundManager;
import com.welnelia.justslots.R;

import java.util.ArrayList;

import org.cocos2d.actions.interval.CCBezierTo;
import org.cocos2d.actions.interval.CCBlink;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CCBezierConfig;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

/**
 * Layer for the whole bonus board; every timer callback below is scheduled by method name, so
 * renaming a public callback breaks the string passed to schedule/unschedule.
 */
public class PachinkoView  extends CCLayer{

	/**
	 * Static flag shared with other code; the only use shown here is that actionClose clears it.
	 */
	public static boolean g_fFromGame = false;

	private CGSize winSize;
    private boolean addWinStatus;
    
    /**
     * Current wheel angle in degrees; moveWheel adds amountToSpin per tick and wraps it back below
     * 360.
     */
    private int degreesWheel;
    /**
     * Full wheel laps counted from 1; the wheel may only stop once this is above 1, so it always
     * turns at least one whole lap.
     */
    private int spinTimes;
    /**
     * Target angle picked by spinSector, always a multiple of 22.5 from 22.5 to 360.
     */
    private float wheelSpinTo;
    private int amountToSpin;
    /**
     * Running payout: overwritten by moveWheel on the wheel path, summed by the showBanner methods
     * on the drop path, and credited to "coins" in finishedSpin.
     */
    private int winValue;

    /**
     * Drops left in this round; each column tap uses one, and coinFinish ends the round when it
     * reaches 0.
     */
    private int turns = 3;
    
    /**
     * Prize for each bucket from left to right, filled in by init and read only by the matching
     * showBanner method.
     */
    private int prize1 = 0;
    private int prize2 = 0;
    private int prize3 = 0;
    private int prize4 = 0;
    
    /**
     * Handshake between coinFinish, which sets it when a drop ends with turns left, and the
     * chkDrop poll, which clears it and re-enables the arrows.
     */
    private boolean finishedturn = false;
		
	//views
	private CCColorLayer mainView;

	/**
	 * Built with the spin callback, but positioned at 1.5 times the window size, outside the
	 * visible area.
	 */
	private CCMenuItemImage spinWheelButton;
	private CCMenuItemImage arrow_down1;
	private CCMenuItemImage arrow_down2;
	private CCMenuItemImage arrow_down3;
	private CCMenuItemImage arrow_down4;
	/**
	 * Banner image and text shown by showBannerN when a prize is won, and hidden by disableBtns
	 * when the next drop starts.
	 */
	private CCSprite spBonusWintext;
	private CCSprite spinner;
	private CCLabel lblAlert1;
	/**
	 * Coins already credited one at a time by addWinCoins; the timer stops when this reaches
	 * currentWinCoins.
	 */
	private int coinsAdd;
	private int currentWinCoins;

	/**
	 * The single coin sprite reused for every drop; each coindrop step moves it, so only one drop
	 * can be in flight at a time.
	 */
	private CCSprite coin1;
 
	/**
	 * Pins form five rows: 14-18 at 0.9 height, 10-13 at 0.7, 1,3,5,7,9 at 0.5, 2,4,6,8 at 0.3 and
	 * 19-23 at 0.1; rows alternate between x = 0.1, 0.3 ... 0.9 and x = 0.2, 0.4 ... 0.8 of the
	 * width.
	 */
	private CCSprite pin1;
	private CCSprite pin2;
	private CCSprite pin3;
	private CCSprite pin4;
	private CCSprite pin5;
	private CCSprite pin6;
	private CCSprite pin7;
	private CCSprite pin8;
	private CCSprite pin9;
	private CCSprite pin10;
	private CCSprite pin11;
	private CCSprite pin12;
	private CCSprite pin13;
	private CCSprite pin14;
	private CCSprite pin15;
	private CCSprite pin16;
	private CCSprite pin17;
	private CCSprite pin18;
	private CCSprite pin19;
	private CCSprite pin20;
	private CCSprite pin21;
	private CCSprite pin22;
	private CCSprite pin23;
	
	/**
	 * Each bucket is two sprites at the same spot: the back at z 1 and the front (the "a" sprite)
	 * at z 3, so the coin at z 2 is drawn between them and looks as if it fell inside.
	 */
	private CCSprite bucket1;
	private CCSprite bucket1a;
	private CCSprite bucket2;
	private CCSprite bucket2a;
	private CCSprite bucket3;
	private CCSprite bucket3a;
	private CCSprite bucket4;
	private CCSprite bucket4a;
	
	//Move coin
	ArrayList<CCSprite> m_arrMoveCoin;
	CCSprite moveCoin1;
	CCSprite moveCoin2;
	CCSprite moveCoin3;
	CCSprite moveCoin4;
	CCSprite moveCoin5;
	CCSprite moveCoin6;
	CCSprite moveCoin7;
	CCSprite moveCoin8;
	CCSprite moveCoin9;
	
	/**
	 * Fall speed in pixels per handleDropCoins call for each falling sprite, one of 11, 21, 31 or
	 * 41.
	 */
	int[] moveCoinBy = new int[9];
    
	String TAG = ">>>>> Welnelia ";
	
	/**
	 * Touch is enabled first, then the board is built, then init picks the prizes; init only
	 * writes fields, so its place after creatUI changes nothing on screen.
	 */
	public PachinkoView()
	{
		super();
		this.setIsTouchEnabled(true);
		
		creatUI();
		
		init();
	}
	
	/**
	 * Resets winValue and sets the four bucket prizes; the same four amounts (100, 200, 400, 800)
	 * appear in every layout, only their order changes.
	 */
	private void init()
	{
		winValue = 0;
		
		int numLayouts = 4;
		
		// This picks which of the four prize layouts the buckets get; the field turns, the drop
		// counter, stays at 3. (Math.random()*100) % 4 gives 0..3.
		int layout = (int)((Math.random() * 100) % numLayouts); //0...3
		
		// Locals start at 0, so the default branch would leave every bucket worth nothing; layout
		// is always 0 to 3, so it is never taken.
		int win1 = 0;
		int win2 = 0;
		int win3 = 0;
		int win4 = 0;

		// pick one of the prize layouts for the four buckets
		switch (layout)
		{
			case 0:
				win1 = 100;
				win2 = 800;
				win3 = 400;
				win4 = 200;
				break;
			case 1:
				win1 = 200;
				win2 = 400;
				win3 = 800;
				win4 = 100;
				break;
			case 2:
				win1 = 800;
				win2 = 200;
				win3 = 400;
				win4 = 100;
				break;
			case 3:
				win1 = 200;
				win2 = 400;
				win3 = 800;
				win4 = 100;
				break;

			default:
				break;
		}
		
		// Copying into the fields is what showBanner1 to showBanner4 read; prize1 is the bucket at
		// x = 0.2, prize4 the one at x = 0.8.
		prize1 = win1;
		prize2 = win2;
		prize3 = win3;
		prize4 = win4;

	}

	/**
	 * creatBasicUI must run first, since it stores winSize, which every position in creatMainView
	 * and createPinsView is scaled from.
	 */
	void creatUI()
	{
		creatBasicUI();
		
		creatMainView();
		
		// Polls the back-button preference once a second for as long as the layer lives; chkBack
		// removes this timer when it fires.
		this.schedule("chkBack", 1);
	}

	void creatBasicUI()
	{
		winSize = CCDirector.sharedDirector().winSize();
		
		// Grey backdrop with alpha 100 of 255, so the scene below stays partly visible.
		CCColorLayer background = CCColorLayer.node(ccColor4B.ccc4(166, 174, 177,100), winSize.width, winSize.height);
	    background.setPosition(0, 0);
	    addChild(background, 0);
	}

	/**
	 * Builds the transparent container that holds the board, the banner and the arrow menu, and
	 * attaches it to the layer at z 0.
	 */
	void creatMainView()
	{
		// The stored game id is used as the asset folder for board images; with no stored value
		// the "pachinko" folder is used.
		String strGameID = SharedPref.getStringValue("game_id", "pachinko");

		mainView = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0,0), winSize.width, winSize.height);
	    			
	    CCSprite spBack = CCSprite.sprite(strGameID + "/feature_overlay@2x.png");
	    
		spBack.setPosition(winSize.width * 0.5f, winSize.height * 0.5f);
		
		mainView.addChild(spBack, 0);
		
		// spBack1, spinner's parent, spBottom and lblSpin are built here but only spBack, the
		// banner and the label are added to mainView.
		CCSprite spBack1 = CCSprite.sprite("allcoins@2x.png");
	    spBack1.setPosition(winSize.width * 0.5f, winSize.height * 0.5f);

		// The spinner is created and scaled but never added to a parent here; moveWheel still
		// rotates it.
		spinner = CCSprite.sprite("spinner@2x.png");
		spinner.setScale(0.5f);
		spinner.setPosition(winSize.width * 0.5f, winSize.height * 0.5f);


		spBonusWintext = CCSprite.sprite("bonus_wintext@2x.png");
		spBonusWintext.setPosition(winSize.width / 2, winSize.height * 0.82f);
		spBonusWintext.setScale(0.7f);
		mainView.addChild(spBonusWintext, 4);

		
		// This label holds the prompt at first, then the prize or wheel text; hideBanner and
		// showBannerN toggle its visibility.
		lblAlert1 = CCLabel.makeLabel("Tap arrow to drop coin!", "coda.ttf", 30);
		lblAlert1.setPosition(winSize.width * 0.5f, winSize.height * 0.855f);
		lblAlert1.setScale(0.7f);
		lblAlert1.setColor(ccColor3B.ccWHITE);
		mainView.addChild(lblAlert1, 5);
		

		CCSprite spBottom = CCSprite.sprite("menu_bottom@2x.png");
		spBottom.setPosition(winSize.width * 0.5f, 0f);
		
		
		spinWheelButton = CCMenuItemImage.item("spinButton@2x.png", "spinButton1@2x.png", this, "spin");
		spinWheelButton.setPosition(winSize.width * 1.5f, winSize.height * 1.5f);

	    
		CCLabel lblSpin = CCLabel.makeLabel("Spin!", "coda.ttf",  20);
		lblSpin.setPosition(winSize.width * 0.5f, winSize.height * 0.1f);
		lblSpin.setColor(ccColor3B.ccWHITE);
		
		
        // Must run before the menu is built, because it creates the four arrow items passed to
        // CCMenu.menu below.
        createPinsView();
		
        CCMenu menu1 = CCMenu.menu(arrow_down1, arrow_down2, arrow_down3, arrow_down4);
		// The menu sits at the origin so each arrow's own position is used as screen coordinates.
		menu1.setPosition(0, 0);
        mainView.addChild(menu1, 2);

		mainView.setPosition(0, 0 );
		addChild(mainView, 0);
	}

	/**
	 * Creates the coin, the four column arrows, the 23 pins and the four bucket pairs; pin
	 * coordinates are read later as Bezier targets, so moving a pin here moves the coin path too.
	 */
	void createPinsView()
	{
		String strGameID = SharedPref.getStringValue("game_id", "pachinko");

		coin1 = CCSprite.sprite(strGameID + "/coin@2x.png");
		// Hidden until a column is tapped; columnN shows it and chkDrop hides it again after each
		// drop.
		coin1.setVisible(false);
		coin1.setPosition(winSize.width * 0.2f, winSize.height * 0.9f);
	    mainView.addChild(coin1, 2);

	    // Both normal and pressed images are the same; tapping calls column1, and arrows 2-4 call
	    // column2-4 at x = 0.4, 0.6 and 0.8.
	    arrow_down1 = CCMenuItemImage.item(strGameID + "/arrow_down@2x.png", strGameID + "/arrow_down@2x.png", this, "column1");
	    arrow_down1.setScale(1f);
		arrow_down1.setPosition(winSize.width * 0.2f, winSize.height * 0.95f);

	    arrow_down2 = CCMenuItemImage.item(strGameID + "/arrow_down@2x.png", strGameID + "/arrow_down@2x.png", this, "column2");
	    arrow_down2.setScale(1f);
		arrow_down2.setPosition(winSize.width * 0.4f, winSize.height * 0.95f);

	    arrow_down3 = CCMenuItemImage.item(strGameID + "/arrow_down@2x.png", strGameID + "/arrow_down@2x.png", this, "column3");
	    arrow_down3.setScale(1f);
		arrow_down3.setPosition(winSize.width * 0.6f, winSize.height * 0.95f);

	    arrow_down4 = CCMenuItemImage.item(strGameID + "/arrow_down@2x.png", strGameID + "/arrow_down@2x.png", this, "column4");
	    arrow_down4.setScale(1f);
		arrow_down4.setPosition(winSize.width * 0.8f, winSize.height * 0.95f);
	    
	    
	    // The 0.5 row starts here; its pins (1,3,5,7,9) are the targets of the coindrop2 steps.
	    pin1 = CCSprite.sprite(strGameID + "/pin.png");
	    pin1.setScale(1f);
		pin1.setPosition(winSize.width * 0.1f, winSize.height * 0.5f);
	    mainView.addChild(pin1, 1);

	    pin2 = CCSprite.sprite(strGameID + "/pin.png");
	    pin2.setScale(1f);
		pin2.setPosition(winSize.width * 0.2f, winSize.height * 0.3f);
	    mainView.addChild(pin2, 1);

	    pin3 = CCSprite.sprite(strGameID + "/pin.png");
	    pin3.setScale(1f);
		pin3.setPosition(winSize.width * 0.3f, winSize.height * 0.5f);
	    mainView.addChild(pin3, 1);

	    pin4 = CCSprite.sprite(strGameID + "/pin.png");
	    pin4.setScale(1f);
		pin4.setPosition(winSize.width * 0.4f, winSize.height * 0.3f);
	    mainView.addChild(pin4, 1);
	    
		pin5 = CCSprite.sprite(strGameID + "/pin.png");
	    pin5.setScale(1f);
		pin5.setPosition(winSize.width * 0.5f, winSize.height * 0.5f);
	    mainView.addChild(pin5, 1);
	    
	    pin6 = CCSprite.sprite(strGameID + "/pin.png");
	    pin6.setScale(1f);
		pin6.setPosition(winSize.width * 0.6f, winSize.height * 0.3f);
	    mainView.addChild(pin6, 1);
	    
		pin7 = CCSprite.sprite(strGameID + "/pin.png");
	    pin7.setScale(1f);
		pin7.setPosition(winSize.width * 0.7f, winSize.height * 0.5f);
	    mainView.addChild(pin7, 1);
	    
	    pin8 = CCSprite.sprite(strGameID + "/pin.png");
	    pin8.setScale(1f);
		pin8.setPosition(winSize.width * 0.8f, winSize.height * 0.3f);
	    mainView.addChild(pin8, 1);
	    
		pin9 = CCSprite.sprite(strGameID + "/pin.png");
	    pin9.setScale(1f);
		pin9.setPosition(winSize.width * 0.9f, winSize.height * 0.5f);
	    mainView.addChild(pin9, 1);
	    
		// The 0.7 row (pins 10-13) sits right under the arrows and is the first stop of every
		// drop.
		pin10 = CCSprite.sprite(strGameID + "/pin.png");
	    pin10.setScale(1f);
		pin10.setPosition(winSize.width * 0.2f, winSize.height * 0.7f);
	    mainView.addChild(pin10, 1);

	    pin11 = CCSprite.sprite(strGameID + "/pin.png");
	    pin11.setScale(1f);
		pin11.setPosition(winSize.width * 0.4f, winSize.height * 0.7f);
	    mainView.addChild(pin11, 1);

		pin12 = CCSprite.sprite(strGameID + "/pin.png");
	    pin12.setScale(1f);
		pin12.setPosition(winSize.width * 0.6f, winSize.height * 0.7f);
	    mainView.addChild(pin12, 1);
	    
	    pin13 = CCSprite.sprite(strGameID + "/pin.png");
	    pin13.setScale(1f);
		pin13.setPosition(winSize.width * 0.8f, winSize.height * 0.7f);
	    mainView.addChild(pin13, 1);

	    // The top row at 0.9 height is drawn only; no drop step aims at pins 14-18.
	    pin14 = CCSprite.sprite(strGameID + "/pin.png");
	    pin14.setScale(1f);
		pin14.setPosition(winSize.width * 0.1f, winSize.height * 0.9f);
	    mainView.addChild(pin14, 1);

		pin15 = CCSprite.sprite(strGameID + "/pin.png");
	    pin15.setScale(1f);
		pin15.setPosition(winSize.width * 0.3f, winSize.height * 0.9f);
	    mainView.addChild(pin15, 1);
	    
	    pin16 = CCSprite.sprite(strGameID + "/pin.png");
	    pin16.setScale(1f);
		pin16.setPosition(winSize.width * 0.5f, winSize.height * 0.9f);
	    mainView.addChild(pin16, 1);

		pin17 = CCSprite.sprite(strGameID + "/pin.png");
	    pin17.setScale(1f);
		pin17.setPosition(winSize.width * 0.7f, winSize.height * 0.9f);
	    mainView.addChild(pin17, 1);
	    
	    pin18 = CCSprite.sprite(strGameID + "/pin.png");
	    pin18.setScale(1f);
		pin18.setPosition(winSize.width * 0.9f, winSize.height * 0.9f);
	    mainView.addChild(pin18, 1);

	    // The bottom row at 0.1 height is the target of the coindrop4 steps, just above the
	    // buckets.
	    pin19 = CCSprite.sprite(strGameID + "/pin.png");
	    pin19.setScale(1f);
		pin19.setPosition(winSize.width * 0.1f, winSize.height * 0.1f);
	    mainView.addChild(pin19, 1);

		pin20 = CCSprite.sprite(strGameID + "/pin.png");
	    pin20.setScale(1f);
		pin20.setPosition(winSize.width * 0.3f, winSize.height * 0.1f);
	    mainView.addChild(pin20, 1);
	    
	    pin21 = CCSprite.sprite(strGameID + "/pin.png");
	    pin21.setScale(1f);
		pin21.setPosition(winSize.width * 0.5f, winSize.height * 0.1f);
	    mainView.addChild(pin21, 1);

		pin22 = CCSprite.sprite(strGameID + "/pin.png");
	    pin22.setScale(1f);
		pin22.setPosition(winSize.width * 0.7f, winSize.height * 0.1f);
	    mainView.addChild(pin22, 1);
	    
	    pin23 = CCSprite.sprite(strGameID + "/pin.png");
	    pin23.setScale(1f);
		pin23.setPosition(winSize.width * 0.9f, winSize.height * 0.1f);
	    mainView.addChild(pin23, 1);
	    
	    // Buckets sit at x = 0.2, 0.4, 0.6, 0.8, the same columns as the arrows and the 0.3 pin
	    // row, so the final coindrop5 step drops straight down into one.
	    bucket1 = CCSprite.sprite(strGameID + "/bucket.png");
	    bucket1.setScale(0.6f);
		bucket1.setPosition(winSize.width * 0.2f, winSize.height * 0.05f);
	    mainView.addChild(bucket1, 1);
	    
	    bucket1a = CCSprite.sprite(strGameID + "/bucket_bottom.png");
	    bucket1a.setScale(0.6f);
		bucket1a.setPosition(winSize.width * 0.2f, winSize.height * 0.05f);
	    mainView.addChild(bucket1a, 3);

	    bucket2 = CCSprite.sprite(strGameID + "/bucket.png");
	    bucket2.setScale(0.6f);
		bucket2.setPosition(winSize.width * 0.4f, winSize.height * 0.05f);
	    mainView.addChild(bucket2, 1);
	    
	    bucket2a = CCSprite.sprite(strGameID + "/bucket_bottom.png");
	    bucket2a.setScale(0.6f);
		bucket2a.setPosition(winSize.width * 0.4f, winSize.height * 0.05f);
	     mainView.addChild(bucket2a, 3);

		bucket3 = CCSprite.sprite(strGameID + "/bucket.png");
	    bucket3.setScale(0.6f);
		bucket3.setPosition(winSize.width * 0.6f, winSize.height * 0.05f);
	    mainView.addChild(bucket3, 1);
	    
	    bucket3a = CCSprite.sprite(strGameID + "/bucket_bottom.png");
	    bucket3a.setScale(0.6f);
		bucket3a.setPosition(winSize.width * 0.6f, winSize.height * 0.05f);
	    mainView.addChild(bucket3a, 3);

		bucket4 = CCSprite.sprite(strGameID + "/bucket.png");
	    bucket4.setScale(0.6f);
		bucket4.setPosition(winSize.width * 0.8f, winSize.height * 0.05f);
	    mainView.addChild(bucket4, 1);
	    
	    bucket4a = CCSprite.sprite(strGameID + "/bucket_bottom.png");
	    bucket4a.setScale(0.6f);
		bucket4a.setPosition(winSize.width * 0.8f, winSize.height * 0.05f);
	    mainView.addChild(bucket4a, 3);

	}

	/**
	 * Blinks all four arrows for 4 seconds, 5 times each; each arrow needs its own action object
	 * because a cocos2d action runs on one node at a time.
	 */
	public void blinkArrows()
	{
		CCBlink b1 = CCBlink.action(4, 5);
		CCBlink b2 = CCBlink.action(4, 5);
		CCBlink b3 = CCBlink.action(4, 5);
		CCBlink b4 = CCBlink.action(4, 5);

		arrow_down1.runAction(b1);
		arrow_down2.runAction(b2);
		arrow_down3.runAction(b3);
		arrow_down4.runAction(b4);
	}
	
	/**
	 * Timer callback that credits one coin per tick to both "won" and "coins" until coinsAdd
	 * reaches currentWinCoins; for a win of 20 it runs 20 crediting ticks and stops on the 21st
	 * with the coin-drop sound.
	 */
	public void addWinCoins(float t)
    {
        // The stop check comes before crediting, so the tick that finds the target reached adds
        // nothing.
        if (coinsAdd == currentWinCoins)
        {
            unschedule("addWinCoins");
            if (SharedPref.getBooleanValue("sound", false)){
			SoundManager.sharedSoundManager().playEffect(R.raw.coindrop);
                       }
            // Resetting both the target and the running flag lets the next manageWin start a fresh
            // count.
            currentWinCoins = 0;
            addWinStatus = false;
        }
        else 
        {
        	int currentWon = SharedPref.getIntValue("won", 0);
        	currentWon++;
        	SharedPref.putValue("won", currentWon);

        	int currentCoins = SharedPref.getIntValue("coins", 0);
        	currentCoins++;
        	SharedPref.putValue("coins", currentCoins);

            coinsAdd++;
        }
    }

	/**
	 * Splits a win into an instant part and a counted part: for win = 250, 220 goes straight to
	 * "won" and 30 is added to currentWinCoins; wins of 30 or less are counted entirely.
	 */
	private void manageWin(int win)
	{
        if (win > 30)
        {
        	int currentWon = SharedPref.getIntValue("won", 0);
        	currentWon += win - 30;
        	SharedPref.putValue("won", currentWon);

        	// The instant part touches only "won"; "coins" is not changed in this branch.
        	currentWinCoins += 30;
            coinsAdd = 0;
            addWinStatus = true;
        }
        else
        {
        	// addWinStatus keeps addWinCoins from being scheduled twice; if a count is already
        	// running, the new amount just raises its target.
        	currentWinCoins += win;
            coinsAdd = 0;
            if (addWinStatus == false)
            {
                schedule("addWinCoins", 0.001f);
                addWinStatus = true;
            }
        }
    }

	
	/**
	 * Timer callback that unschedules itself before popping, so it fires at most once.
	 */
	public void closeBonus(float t)
	{
		unschedule("closeBonus");
		CCDirector.sharedDirector().popScene();
	}
	
	
	/**
	 * Disabling the button first keeps a second tap from starting another wheel run while
	 * moveWheel is active.
	 */
	public void spin(Object sender)
	{
		spinWheelButton.setIsEnabled(false);
		spinTimes=1;
		spinSector();
	}
	
	
	/**
	 * Chooses a stop sector from 1 to 16 and starts the wheel timer; each sector is 22.5 degrees,
	 * so 16 sectors make a full turn.
	 */
	void spinSector()
	{
		amountToSpin = 4;
		
		int numSectors = 16;
		
		
		// The random value 0 to under 100 taken modulo 16 and truncated gives 0 to 15; the
		// increment makes it 1 to 16.
		int sector = (int)((Math.random() * 100) % numSectors);
		sector++;
		wheelSpinTo = sector * 22.5f;
		
		// At 4 degrees every 0.01 s one lap takes 90 ticks, about 0.9 s.
		schedule("moveWheel",.01f);
		
		degreesWheel=0;

		if (SharedPref.getBooleanValue("sound", false)){
		SoundManager.sharedSoundManager().playEffect(R.raw.wheel);
		        }

	}
	
	/**
	 * Wheel tick: advances the angle, maps it to a sector and its prize, shows that prize, and
	 * stops once the wheel has passed a full lap and reached the chosen sector.
	 */
	public void moveWheel(float t)
	{
		// The wrap is checked before the step, so the angle goes 356, 360, then 4 and never
		// exceeds 360; each wrap counts one lap.
		if (degreesWheel >= 360)
		{
			degreesWheel-=360;
			spinTimes++;
		}
		
		degreesWheel+= amountToSpin;
		
		spinner.setRotation(degreesWheel);
		
		// Rounding the angle over 22.5 gives the sector under the pointer: 60 degrees gives 2.67,
		// which rounds to 3 and pays 300.
		int turned = Math.round(degreesWheel/22.5f);
		
		switch (turned)
		{
			case 1:
				winValue = 900;
				break;
			case 2:
				winValue = 150;
				break;
			case 3:
				winValue = 300;
				break;
			case 4:
				winValue = 250;
				break;
			case 5:
				winValue = 800;
				break;
			case 6:
				winValue = 100;
				break;
			case 7:
				winValue = 500;
				break;
			case 8:
				winValue = 200;
				break;
			case 9:
				winValue = 400;
				break;
			case 10:
				winValue = 550;
				break;
			case 11:
				winValue = 700;
				break;
			case 12:
				winValue = 600;
				break;
			case 13:
				winValue = 150;
				break;
			case 14:
				winValue = 350;
				break;
			case 15:
				winValue = 450;
				break;
				
			// Covers turned = 0 and 16, angles near 0 or 360, both paying 800.
			default:
				winValue = 800;
				break;
		}
		
		// The label changes on every tick, so it shows the value passing under the pointer while
		// the wheel turns.
		lblAlert1.setString(String.format("You won %d",winValue));
		
		// Trace: sector 3 gives wheelSpinTo 67.5 and target 3; in lap 2 the angle reaches 56
		// (rounds to 2), then 60 (rounds to 3), and the wheel stops there with winValue 300.
		if (spinTimes>1 && turned == Math.round(wheelSpinTo/22.5f))
		{
			if (SharedPref.getBooleanValue("sound", false)){
			SoundManager.sharedSoundManager().stopEffect(R.raw.wheel);
			}
			unschedule("moveWheel");
			// The 3-second delay leaves the result on screen before finishedSpin credits it and
			// pops the scene.
			schedule("finishedSpin", 3);
			
			// Zeroed so a later spin starts its angle count from the top.
			degreesWheel=0;
			
			// Starts the coin-counting path for the same winValue that finishedSpin will also add
			// to "coins".
			manageWin(winValue);
		}		
	}

	/**
	 * Ends a round: credits winValue to the stored coin total, plays the win sound if sound is on,
	 * and pops the scene; reached from moveWheel and from coinFinish on the last drop.
	 */
	public void finishedSpin(float f)
	{
		unschedule("finishedSpin");
	    
	    // Read-modify-write of the shared "coins" value; with 1000 stored and winValue 1200, 2200
	    // is written back.
	    int current_coins = SharedPref.getIntValue("coins", 0);
	    
	    current_coins += winValue;
	    
	    SharedPref.putValue("coins", current_coins);
	    
	    if (SharedPref.getBooleanValue("sound", false)){
		SoundManager.sharedSoundManager().playEffect(R.raw.won);
	        }
	       

		CCDirector.sharedDirector().popScene();
	}

	
	/**
	 * Button handler that swaps this layer for the main menu through the shared Macros helper.
	 */
	public void home(Object sender)
	{
		Macros.REPLACE_LAYER(this,new MainMenuLayer());
	}

	/**
	 * Button handler that leaves the bonus by popping the scene without crediting anything.
	 */
	public void coinsView(Object sender)
	{
		CCDirector.sharedDirector().popScene();
	}
	
	/**
	 * Builds the nine falling sprites, adds them to the layer at z 1, and gives each a random
	 * speed; it must run before handleDropCoins, which reads the list by index 0 to 8.
	 */
	void createMoveCoin()
	{
		String strGameID = SharedPref.getStringValue("game_id", "pachinko");
		// The 9 is only an initial capacity; the list is filled by the add calls below.
		m_arrMoveCoin = new ArrayList<CCSprite>(9);
		
		moveCoin1 = CCSprite.sprite(strGameID + "/Bonus.png");
		moveCoin2 = CCSprite.sprite(strGameID + "/Wild.png");
		moveCoin3 = CCSprite.sprite(strGameID + "/7.png");
		moveCoin4 = CCSprite.sprite(strGameID + "/A.png");
		moveCoin5 = CCSprite.sprite(strGameID + "/K.png");
		moveCoin6 = CCSprite.sprite(strGameID + "/Q.png");
		moveCoin7 = CCSprite.sprite(strGameID + "/J.png");
		moveCoin8 = CCSprite.sprite(strGameID + "/Star.png");
		moveCoin9 = CCSprite.sprite(strGameID + "/Diamond.png");
		
		
		moveCoin1.setScale(0.5f);
		moveCoin2.setScale(0.5f);
		moveCoin3.setScale(0.25f);
		moveCoin4.setScale(0.25f);
		moveCoin5.setScale(0.25f);
		moveCoin6.setScale(0.25f);
		moveCoin7.setScale(0.25f);
		moveCoin8.setScale(0.256f);
		moveCoin9.setScale(0.256f);
		
		moveCoin1.setPosition(winSize.width * 0.3f, winSize.height  * 1.1f);
		moveCoin2.setPosition(winSize.width * 0.82f, winSize.height  * 1f);
		moveCoin3.setPosition(winSize.width * 0.2f, winSize.height  * 0.9f);
		moveCoin4.setPosition(winSize.width * 0.45f, winSize.height * 0.8f);
		moveCoin5.setPosition(winSize.width * 0.63f, winSize.height * 0.7f);
		moveCoin6.setPosition(winSize.width * 0.7f, winSize.height  * 0.6f);
		moveCoin7.setPosition(winSize.width * 0.92f, winSize.height * 0.5f);
		moveCoin8.setPosition(winSize.width * 0.1f, winSize.height  * 0.4f);
		moveCoin9.setPosition(winSize.width * 0.55f, winSize.height * 0.3f);
		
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
		
		// Trace: giveRandom(4) returns 1 to 4, so each speed is 11, 21, 31 or 41 pixels per call.
		for (int i = 0 ; i < moveCoinBy.length; i++)
		{
			moveCoinBy[i] = giveRandom(4) * 10 + 1;
		}
	}
	
	
	/**
	 * Returns a whole number from 1 to by: the random value 0 to under 10000 modulo by, truncated,
	 * gives 0 to by-1; for by = 4 that is 1 to 4.
	 */
	int giveRandom(int by)
	{
		return (int)((Math.random() * 10000) % by) + 1;
	}
	
	/**
	 * Picks one of the nine symbol images in the game folder with equal chance; giveRandom(9)
	 * yields 1 to 9, and 9 falls through to the Diamond image.
	 */
	String randomCoinImg()
	{
		String strGameID = SharedPref.getStringValue("game_id", "pachinko");
		String randomImage = "";
		int myRandomNumber = giveRandom(9);
		
		randomImage = (myRandomNumber == 1) ? strGameID + "/Bonus.png" : 
						(myRandomNumber == 2) ? strGameID + "/Wild.png" : 
							(myRandomNumber == 3) ? strGameID + "/7.png" : 
					 		(myRandomNumber == 4) ? strGameID + "/A.png" : 
					 			(myRandomNumber == 5) ? strGameID + "/K.png" : 
					 				(myRandomNumber == 6) ? strGameID + "/Q.png" : 
					 					(myRandomNumber == 7) ? strGameID + "/J.png" : 
					 						(myRandomNumber == 8) ? strGameID + "/Star.png" : 
					 								 				strGameID + "/Diamond.png" ;
		return randomImage;
	}
	/**
	 * Per-frame update for the falling sprites: any sprite below the bottom edge is sent back
	 * above the top with a new speed, opacity and image, then every sprite moves down by its own
	 * speed.
	 */
	public void handleDropCoins(float aDelta)
	{
		// The limit is 1% of the height below zero, so a sprite is recycled only once it is fully
		// past the edge line; the int cast truncates it.
		int minY = (int) (-winSize.height * 0.01f);
		for (int i = 0 ; i < 9; i++)
		{
			CCSprite movecoin = m_arrMoveCoin.get(i);
			if (movecoin.getPosition().y < minY)
			{
				// Speed, opacity (1 to 255) and start height are re-rolled together, so each pass
				// of a sprite looks different.
				moveCoinBy[i] = giveRandom(4) * 10 + 1;
				movecoin.setOpacity(giveRandom(255));
				// The x position is kept; the new y is 5 to 75 pixels above the top edge, since
				// giveRandom(15) is 1 to 15.
				movecoin.setPosition(movecoin.getPosition().x, winSize.height + giveRandom(15) * 5);

				CCSprite spCoin = CCSprite.sprite(randomCoinImg());
				// A throwaway sprite loads the new image, and its texture is moved onto the
				// recycled sprite so the list and the layer keep the same nodes.
				movecoin.cleanup();
				movecoin.setTexture(spCoin.getTexture());
			}
			// This move also runs on the recycling frame, so a sprite starts one step below its
			// new start height.
			movecoin.setPosition(movecoin.getPosition().x, movecoin.getPosition().y - moveCoinBy[i]);
		}
	}

	
	/**
	 * One-second poll of the shared "backbutton" flag; when set, it clears the flag and the game
	 * id, stops polling and closes the scene.
	 */
	public void chkBack(float f)
	{
		Boolean myBool = SharedPref.getBooleanValue("backbutton",false);  
		if (myBool == true)
		{
			// The flag is cleared before closing so the next layer that polls it does not close as
			// well.
			SharedPref.putValue("backbutton", false);
			
			SharedPref.putValue("game_id","");

			// Unscheduling before actionClose ensures this layer reacts only once.
			unschedule("chkBack");
			
			actionClose(this);
		}
	}
	
	/**
	 * Pops the scene and resets the shared back-button flag and game id; it does not credit
	 * winValue.
	 */
	public void actionClose(Object sender)
	{

		CCDirector.sharedDirector().popScene();
		
		if (g_fFromGame)
		{
			g_fFromGame = false;
		}
		SharedPref.putValue("backbutton", false);
		SharedPref.putValue("game_id","");
	}	
	
	/**
	 * Polled every 0.2 s once a drop starts; when coinFinish reports a finished drop with turns
	 * left, it re-enables the arrows and hides the coin for the next tap.
	 */
	public void chkDrop(float f)
	{
		if (finishedturn)
		{
			finishedturn = false;
			enableBtns();			
			coin1.setVisible(false);
			
		}
		
	}
	
	/**
	 * First drop step for column 1: puts the coin at x = 0.2 and sends it onto pin 10 in 1 second,
	 * then picks the next pin in the 0.5 row.
	 */
	public void coindrop1(float f)
	{
		
		// The poll starts here rather than in column1, so chkDrop runs only after a drop has
		// begun.
		schedule("chkDrop",.2f);
		
		// The coin is reset here to 0.9 height, below the 0.95 spot column1 used.
		coin1.setPosition(winSize.width * 0.2f, winSize.height * 0.9f);
		
		coin1.setVisible(true);

        coin1.setScale(1f);
        		
		// All three Bezier points are the same, so the coin travels in a straight line to 1.16
		// times pin 10's height, 0.812 of the window height.
		CCBezierConfig bezier2 = new CCBezierConfig();
		bezier2.controlPoint_1 = CGPoint.ccp(pin10.getPosition().x, pin10.getPosition().y * 1.16f);
		bezier2.controlPoint_2 = CGPoint.ccp(pin10.getPosition().x, pin10.getPosition().y * 1.16f);
		bezier2.endPosition = CGPoint.ccp(pin10.getPosition().x, pin10.getPosition().y * 1.16f);
		CCIntervalAction	action = CCBezierTo.action(1f,bezier2);
		coin1.runAction(action);

		// column1 scheduled this method with no interval, i.e. every frame; unscheduling here
		// makes it a one-shot step.
		unschedule("coindrop1");
		
		// A 1-to-100 roll above 50 takes the left branch (pin 1 at x = 0.1), otherwise the right
		// (pin 3 at x = 0.3); each step to the bottom works this way.
		if ((int)(Math.random() * 100 + 1) > 50)
			schedule("coindrop2",.5f);
		else
			schedule("coindrop2a",.5f);
	}
	/**
	 * Column 2 start: straight onto pin 11 at x = 0.4, then on to pin 3 or pin 5.
	 */
	public void coindrop1a(float f)
	{
		
		schedule("chkDrop",.2f);
		
		coin1.setPosition(winSize.width * 0.4f, winSize.height * 0.9f);
		
		coin1.setVisible(true);
        coin1.setScale(1f);
        		
		CCBezierConfig bezier2 = new CCBezierConfig();
		bezier2.controlPoint_1 = CGPoint.ccp(pin11.getPosition().x, pin11.getPosition().y * 1.16f);
		bezier2.controlPoint_2 = CGPoint.ccp(pin11.getPosition().x, pin11.getPosition().y * 1.16f);
		bezier2.endPosition = CGPoint.ccp(pin11.getPosition().x, pin11.getPosition().y * 1.16f);
		CCIntervalAction	action = CCBezierTo.action(1f,bezier2);
		coin1.runAction(action);

		unschedule("coindrop1a");
		
		if ((int)(Math.random() * 100 + 1) > 50)
			schedule("coindrop2a",.5f);
		else
			schedule("coindrop2b",.5f);
	}
	/**
	 * Column 3 start: straight onto pin 12 at x = 0.6, then on to pin 5 or pin 7.
	 */
	public void coindrop1b(float f)
	{
		
		schedule("chkDrop",.2f);
		
		coin1.setPosition(winSize.width * 0.6f, winSize.height * 0.9f);
		
		coin1.setVisible(true);
        coin1.setScale(1f);
        		
		CCBezierConfig bezier2 = new CCBezierConfig();
		bezier2.controlPoint_1 = CGPoint.ccp(pin12.getPosition().x, pin12.getPosition().y * 1.16f);
		bezier2.controlPoint_2 = CGPoint.ccp(pin12.getPosition().x, pin12.getPosition().y * 1.16f);
		bezier2.endPosition = CGPoint.ccp(pin12.getPosition().x, pin12.getPosition().y * 1.16f);
		CCIntervalAction	action = CCBezierTo.action(1,bezier2);
		coin1.runAction(action);

		unschedule("coindrop1b");
		
		if ((int)(Math.random() * 100 + 1) > 50)
			schedule("coindrop2b",.5f);
		else
			schedule("coindrop2c",.5f);
	}
	/**
	 * Column 4 start: straight onto pin 13 at x = 0.8, then on to pin 7 or pin 9.
	 */
	public void coindrop1c(float f)
	{
		
		schedule("chkDrop",.2f);
		
		coin1.setPosition(winSize.width * 0.8f, winSize.height * 0.9f);
		
		coin1.setVisible(true);
        coin1.setScale(1f);
        		
		CCBezierConfig bezier2 = new CCBezierConfig();
		bezier2.controlPoint_1 = CGPoint.ccp(pin13.getPosition().x, pin13.getPosition().y * 1.16f);
		bezier2.controlPoint_2 = CGPoint.ccp(pin13.getPosition().x, pin13.getPosition().y * 1.16f);
		bezier2.endPosition = CGPoint.ccp(pin13.getPosition().x, pin13.getPosition().y * 1.16f);
		CCIntervalAction	action = CCBezierTo.action(1.0f,bezier2);
		coin1.runAction(action);

		unschedule("coindrop1c");
		
		if ((int)(Math.random() * 100 + 1) > 50)
			schedule("coindrop2c",.5f);
		else
			schedule("coindrop2d",.5f);
	}
	
	/**
	 * Second row step at x = 0.1: the coin arcs onto pin 1 and, since it is the left edge, always
	 * goes on to pin 2; the a to d variants below cover pins 3, 5, 7 and 9.
	 */
	public void coindrop2(float f)
	{
		coin1.setVisible(true);

        // Scale drops a little per row (1, 0.9, 0.8, 0.7, 0.6) and the rotation changes, so the
        // coin seems to shrink and tumble as it falls.
        coin1.setScale(0.9f);
        coin1.setRotation(-75);
        
        bounce();
        
		CCBezierConfig bezier2 = new CCBezierConfig();
		// The control points start from pin 10's height, 0.7 of the window; variants 2a to 2d also
		// use pin 10's height, which equals that of pins 11-13.
		bezier2.controlPoint_1 = CGPoint.ccp(pin1.getPosition().x, pin10.getPosition().y * 1.16f);
		bezier2.controlPoint_2 = CGPoint.ccp(pin1.getPosition().x * 1.2f, pin10.getPosition().y * 1.08f);
		bezier2.endPosition = CGPoint.ccp(pin1.getPosition().x, pin1.getPosition().y * 1.21f);
		CCIntervalAction	action = CCBezierTo.action(1.0f,bezier2);
		coin1.runAction(action);

		unschedule("coindrop2");
		
		// Steps after the first wait 1 second, matching the 1-second Bezier, so each arc ends as
		// the next begins.
		schedule("coindrop3", 1.0f);

	}
	/**
	 * Second row at x = 0.3, reachable from column 1 or column 2; it branches to pin 2 or pin 4 in
	 * the 0.3 row.
	 */
	public void coindrop2a(float f)
	{
		coin1.setVisible(true);

        coin1.setScale(0.9f);
        coin1.setRotation(-75);
        
        bounce();
        
		CCBezierConfig bezier2 = new CCBezierConfig();
		bezier2.controlPoint_1 = CGPoint.ccp(pin3.getPosition().x, pin10.getPosition().y * 1.16f);
		bezier2.controlPoint_2 = CGPoint.ccp(pin3.getPosition().x * 1.0f, pin10.getPosition().y * 1.08f);
		bezier2.endPosition = CGPoint.ccp(pin3.getPosition().x, pin3.getPosition().y * 1.21f);
		CCIntervalAction	action = CCBezierTo.action(1.0f,bezier2);
		coin1.runAction(action);

		unschedule("coindrop2a");
		
		// Left branch leads to pin 2 (x = 0.2), right to pin 4 (x = 0.4).
		if ((int)(Math.random() * 100 + 1) > 50)
			schedule("coindrop3", 1.0f);
		else
			schedule("coindrop3a", 1.0f);

	}
	public void coindrop2b(float f)
	{
		coin1.setVisible(true);

        coin1.setScale(0.9f);
        coin1.setRotation(-75);
        
        bounce();
        
		CCBezierConfig bezier2 = new CCBezierConfig();
		bezier2.controlPoint_1 = CGPoint.ccp(pin5.getPosition().x, pin10.getPosition().y * 1.16f);
		bezier2.controlPoint_2 = CGPoint.ccp(pin5.getPosition().x * 1.0f, pin10.getPosition().y * 1.08f);
		bezier2.endPosition = CGPoint.ccp(pin5.getPosition().x, pin5.getPosition().y * 1.21f);
		CCIntervalAction	action = CCBezierTo.action(1.0f,bezier2);
		coin1.runAction(action);

		unschedule("coindrop2b");
		
		if ((int)(Math.random() * 100 + 1) > 50)
			schedule("coindrop3a", 1.0f);
		else
			schedule("coindrop3b", 1.0f);

	}
	public void coindrop2c(float f)
	{
		coin1.setVisible(true);

        coin1.setScale(0.9f);
        coin1.setRotation(-75);
        
        bounce();
        
		CCBezierConfig bezier2 = new CCBezierConfig();
		bezier2.controlPoint_1 = CGPoint.ccp(pin7.getPosition().x, pin10.getPosition().y * 1.16f);
		bezier2.controlPoint_2 = CGPoint.ccp(pin7.getPosition().x * 1.0f, pin10.getPosition().y * 1.08f);
		bezier2.endPosition = CGPoint.ccp(pin7.getPosition().x, pin7.getPosition().y * 1.21f);
		CCIntervalAction	action = CCBezierTo.action(1.0f,bezier2);
		coin1.runAction(action);

		unschedule("coindrop2c");
		
		if ((int)(Math.random() * 100 + 1) > 50)
			schedule("coindrop3b", 1.0f);
		else
			schedule("coindrop3c", 1.0f);

	}
	/**
	 * Second row at x = 0.9, the right edge, reached only from column 4.
	 */
	public void coindrop2d(float f)
	{
		coin1.setVisible(true);

        coin1.setScale(0.9f);
        coin1.setRotation(-75);
        
        bounce();
        
		CCBezierConfig bezier2 = new CCBezierConfig();
		bezier2.controlPoint_1 = CGPoint.ccp(pin9.getPosition().x, pin10.getPosition().y * 1.16f);
		bezier2.controlPoint_2 = CGPoint.ccp(pin9.getPosition().x * 1.0f, pin10.getPosition().y * 1.08f);
		bezier2.endPosition = CGPoint.ccp(pin9.getPosition().x, pin9.getPosition().y * 1.21f);
		CCIntervalAction	action = CCBezierTo.action(1.0f,bezier2);
		coin1.runAction(action);

		unschedule("coindrop2d");
		
		// the rightmost column always continues to the same pin
		schedule("coindrop3c", 1.0f);

	}
	
	/**
	 * Third row step onto pin 2 at x = 0.2, ending 1.35 times its height (0.405 of the window); it
	 * branches to pin 19 or pin 20 in the bottom row.
	 */
	public void coindrop3(float f)
	{
		coin1.setVisible(true);

        coin1.setScale(0.8f);
        coin1.setRotation(144);
        
        bounce();
        
		CCBezierConfig bezier2 = new CCBezierConfig();
		// The arc starts at 0.84 and 0.78 of the 0.7-row height, curving down toward the 0.3 row.
		bezier2.controlPoint_1 = CGPoint.ccp(pin2.getPosition().x, pin10.getPosition().y * 0.84f);
		bezier2.controlPoint_2 = CGPoint.ccp(pin2.getPosition().x, pin10.getPosition().y * 0.78f);
		bezier2.endPosition = CGPoint.ccp(pin2.getPosition().x, pin2.getPosition().y * 1.35f);
		CCIntervalAction	action = CCBezierTo.action(1.0f,bezier2);
		coin1.runAction(action);

		unschedule("coindrop3");
		
		// Same left/right rule as every step: coindrop4 is x = 0.1, coindrop4a is x = 0.3.
		if ((int)(Math.random() * 100 + 1) > 50)
			schedule("coindrop4", 1.0f);
		else 
			schedule("coindrop4a", 1.0f);

	}
	public void coindrop3a(float f)
	{
		coin1.setVisible(true);

        coin1.setScale(0.8f);
        coin1.setRotation(144);
        
        bounce();
        
		CCBezierConfig bezier2 = new CCBezierConfig();
		bezier2.controlPoint_1 = CGPoint.ccp(pin4.getPosition().x, pin11.getPosition().y * 0.84f);
		bezier2.controlPoint_2 = CGPoint.ccp(pin4.getPosition().x, pin11.getPosition().y * 0.78f);
		bezier2.endPosition = CGPoint.ccp(pin4.getPosition().x, pin4.getPosition().y * 1.35f);
		CCIntervalAction	action = CCBezierTo.action(1.0f,bezier2);
		coin1.runAction(action);

		unschedule("coindrop3a");
		
		if ((int)(Math.random() * 100 + 1) > 50)
			schedule("coindrop4a", 1.0f);
		else 
			schedule("coindrop4b", 1.0f);

	}
	public void coindrop3b(float f)
	{
		coin1.setVisible(true);

        coin1.setScale(0.8f);
        coin1.setRotation(144);
        
        bounce();
        
		CCBezierConfig bezier2 = new CCBezierConfig();
		bezier2.controlPoint_1 = CGPoint.ccp(pin6.getPosition().x, pin12.getPosition().y * 0.84f);
		bezier2.controlPoint_2 = CGPoint.ccp(pin6.getPosition().x, pin12.getPosition().y * 0.78f);
		bezier2.endPosition = CGPoint.ccp(pin6.getPosition().x, pin6.getPosition().y * 1.35f);
		CCIntervalAction	action = CCBezierTo.action(1.0f,bezier2);
		coin1.runAction(action);

		unschedule("coindrop3b");
		
		if ((int)(Math.random() * 100 + 1) > 50)
			schedule("coindrop4b", 1.0f);
		else 
			schedule("coindrop4c", 1.0f);

	}
	public void coindrop3c(float f)
	{
		coin1.setVisible(true);

        coin1.setScale(0.8f);
        coin1.setRotation(144);
        
        bounce();
        
		CCBezierConfig bezier2 = new CCBezierConfig();
		bezier2.controlPoint_1 = CGPoint.ccp(pin8.getPosition().x, pin13.getPosition().y * 0.84f);
		bezier2.controlPoint_2 = CGPoint.ccp(pin8.getPosition().x, pin13.getPosition().y * 0.78f);
		bezier2.endPosition = CGPoint.ccp(pin8.getPosition().x, pin8.getPosition().y * 1.35f);
		CCIntervalAction	action = CCBezierTo.action(1.0f,bezier2);
		coin1.runAction(action);

		unschedule("coindrop3c");
		
		if ((int)(Math.random() * 100 + 1) > 50)
			schedule("coindrop4c", 1.0f);
		else 
			schedule("coindrop4d", 1.0f);

	}
	
	/**
	 * Bottom row step onto pin 19 at x = 0.1, the left edge, so the only next stop is bucket 1
	 * through coindrop5.
	 */
	public void coindrop4(float f)
	{
		coin1.setVisible(true);

        coin1.setScale(0.7f);
        coin1.setRotation(-144);
        
        bounce();
        		
		CCBezierConfig bezier2 = new CCBezierConfig();
		bezier2.controlPoint_1 = CGPoint.ccp(pin19.getPosition().x, pin2.getPosition().y * 1.16f);
		bezier2.controlPoint_2 = CGPoint.ccp(pin19.getPosition().x, pin2.getPosition().y * 1.08f);
		// Ends at 1.9 times the pin's 0.1 height, 0.19 of the window, just above the bottom pins.
		bezier2.endPosition = CGPoint.ccp(pin19.getPosition().x, pin19.getPosition().y * 1.90f);
		CCIntervalAction	action = CCBezierTo.action(1.0f,bezier2);
		coin1.runAction(action);

		unschedule("coindrop4");
		
		// Variants 4a to 4c branch to the two buckets below them; 4d, at the right edge, always
		// goes to coindrop5c.
		schedule("coindrop5", 1.0f);

	}
	public void coindrop4a(float f)
	{
		coin1.setVisible(true);

        coin1.setScale(0.7f);
        coin1.setRotation(-144);
        
        bounce();
        		
		CCBezierConfig bezier2 = new CCBezierConfig();
		bezier2.controlPoint_1 = CGPoint.ccp(pin20.getPosition().x, pin2.getPosition().y * 1.16f);
		bezier2.controlPoint_2 = CGPoint.ccp(pin20.getPosition().x, pin2.getPosition().y * 1.08f);
		bezier2.endPosition = CGPoint.ccp(pin20.getPosition().x, pin20.getPosition().y * 1.90f);
		CCIntervalAction	action = CCBezierTo.action(1.0f,bezier2);
		coin1.runAction(action);

		unschedule("coindrop4a");
		
		if ((int)(Math.random() * 100 + 1) > 50)
			schedule("coindrop5", 1.0f);
		else 
			schedule("coindrop5a", 1.0f);

	}
	public void coindrop4b(float f)
	{
		coin1.setVisible(true);

        coin1.setScale(0.7f);
        coin1.setRotation(-144);
        
        bounce();
        		
		CCBezierConfig bezier2 = new CCBezierConfig();
		bezier2.controlPoint_1 = CGPoint.ccp(pin21.getPosition().x, pin2.getPosition().y * 1.16f);
		bezier2.controlPoint_2 = CGPoint.ccp(pin21.getPosition().x, pin2.getPosition().y * 1.08f);
		bezier2.endPosition = CGPoint.ccp(pin21.getPosition().x, pin21.getPosition().y * 1.90f);
		CCIntervalAction	action = CCBezierTo.action(1.0f,bezier2);
		coin1.runAction(action);

		unschedule("coindrop4b");
		
		if ((int)(Math.random() * 100 + 1) > 50)
			schedule("coindrop5a", 1.0f);
		else 
			schedule("coindrop5b", 1.0f);

	}
	public void coindrop4c(float f)
	{
		coin1.setVisible(true);

        coin1.setScale(0.7f);
        coin1.setRotation(-144);
        
        bounce();
        		
		CCBezierConfig bezier2 = new CCBezierConfig();
		bezier2.controlPoint_1 = CGPoint.ccp(pin22.getPosition().x, pin2.getPosition().y * 1.16f);
		bezier2.controlPoint_2 = CGPoint.ccp(pin22.getPosition().x, pin2.getPosition().y * 1.08f);
		bezier2.endPosition = CGPoint.ccp(pin22.getPosition().x, pin22.getPosition().y * 1.90f);
		CCIntervalAction	action = CCBezierTo.action(1.0f,bezier2);
		coin1.runAction(action);

		unschedule("coindrop4c");
		
		if ((int)(Math.random() * 100 + 1) > 50)
			schedule("coindrop5b", 1.0f);
		else 
			schedule("coindrop5c", 1.0f);

	}
	public void coindrop4d(float f)
	{
		coin1.setVisible(true);

        coin1.setScale(0.7f);
        coin1.setRotation(-144);
        
        bounce();
        		
		CCBezierConfig bezier2 = new CCBezierConfig();
		bezier2.controlPoint_1 = CGPoint.ccp(pin23.getPosition().x, pin2.getPosition().y * 1.16f);
		bezier2.controlPoint_2 = CGPoint.ccp(pin23.getPosition().x, pin2.getPosition().y * 1.08f);
		bezier2.endPosition = CGPoint.ccp(pin23.getPosition().x, pin23.getPosition().y * 1.90f);
		CCIntervalAction	action = CCBezierTo.action(1.0f,bezier2);
		coin1.runAction(action);

		unschedule("coindrop4d");
		
		schedule("coindrop5c", 1.0f);

	}
	
	/**
	 * Final step into bucket 1 at x = 0.2, ending at 0.1 times pin 2's height (0.03 of the
	 * window), inside the bucket; bucket N follows from coindrop5, 5a, 5b and 5c in that order.
	 */
	public void coindrop5(float f)
	{
		coin1.setVisible(true);

        coin1.setScale(0.6f);
        coin1.setRotation(-72);
        
        bounce();
        		
		CCBezierConfig bezier2 = new CCBezierConfig();
		bezier2.controlPoint_1 = CGPoint.ccp(pin2.getPosition().x, pin19.getPosition().y * 1.16f);
		bezier2.controlPoint_2 = CGPoint.ccp(pin2.getPosition().x * 1.0f, pin19.getPosition().y * 1.08f);
		// The pin on this step's x sets the bucket; for coindrop5 that is x = 0.2, the column of
		// bucket 1 and prize1.
		bezier2.endPosition = CGPoint.ccp(pin2.getPosition().x, pin2.getPosition().y * 0.1f);
		CCIntervalAction	action = CCBezierTo.action(1.0f,bezier2);
		coin1.runAction(action);

		unschedule("coindrop5");
		
		// coinFinish at 1 s comes before the banner at 1.1 s, but finishedSpin on the last drop
		// waits 3 s more, so this bucket's prize is already in winValue when it is credited.
		schedule("coinFinish", 1f);			
		// Banner number matches bucket number, so showBanner1 adds prize1; the later steps call
		// showBanner2 to 4.
		schedule("showBanner1", 1.1f);			
	
	}
	public void coindrop5a(float f)
	{
		coin1.setVisible(true);

        coin1.setScale(0.6f);
        coin1.setRotation(-72);
        
        bounce();
        		
		CCBezierConfig bezier2 = new CCBezierConfig();
		bezier2.controlPoint_1 = CGPoint.ccp(pin4.getPosition().x, pin20.getPosition().y * 1.16f);
		bezier2.controlPoint_2 = CGPoint.ccp(pin4.getPosition().x * 1.0f, pin20.getPosition().y * 1.08f);
		bezier2.endPosition = CGPoint.ccp(pin4.getPosition().x, pin4.getPosition().y * 0.1f);
		CCIntervalAction	action = CCBezierTo.action(1.0f,bezier2);
		coin1.runAction(action);

		unschedule("coindrop5a");
		
		schedule("coinFinish", 1f);			
		schedule("showBanner2", 1.1f);			
	
	}
	public void coindrop5b(float f)
	{
		coin1.setVisible(true);

        coin1.setScale(0.6f);
        coin1.setRotation(-72);
        
        bounce();
        		
		CCBezierConfig bezier2 = new CCBezierConfig();
		bezier2.controlPoint_1 = CGPoint.ccp(pin6.getPosition().x, pin21.getPosition().y * 1.16f);
		bezier2.controlPoint_2 = CGPoint.ccp(pin6.getPosition().x * 1.0f, pin21.getPosition().y * 1.08f);
		bezier2.endPosition = CGPoint.ccp(pin6.getPosition().x, pin6.getPosition().y * 0.1f);
		CCIntervalAction	action = CCBezierTo.action(1.0f,bezier2);
		coin1.runAction(action);

		unschedule("coindrop5b");
		
		schedule("coinFinish", 1f);			
		schedule("showBanner3", 1.1f);			
	
	}
	public void coindrop5c(float f)
	{
		coin1.setVisible(true);

        coin1.setScale(0.6f);
        coin1.setRotation(-72);
        
        bounce();
        		
		CCBezierConfig bezier2 = new CCBezierConfig();
		bezier2.controlPoint_1 = CGPoint.ccp(pin8.getPosition().x, pin22.getPosition().y * 1.16f);
		bezier2.controlPoint_2 = CGPoint.ccp(pin8.getPosition().x * 1.0f, pin22.getPosition().y * 1.08f);
		bezier2.endPosition = CGPoint.ccp(pin8.getPosition().x, pin8.getPosition().y * 0.1f);
		CCIntervalAction	action = CCBezierTo.action(1.0f,bezier2);
		coin1.runAction(action);

		unschedule("coindrop5c");
		
		schedule("coinFinish", 1f);			
		schedule("showBanner4", 1.1f);			
	
	}
	
	/**
	 * Runs once at the end of each drop: on the last drop it schedules the 3-second close and
	 * payout, otherwise it sets finishedturn for chkDrop to re-enable the arrows.
	 */
	public void coinFinish(float f)
	{
		// Trace: turns starts at 3 and each column tap decrements it, so the third drop sees 0
		// here and ends the round.
		if (turns == 0)
		{
			schedule("finishedSpin", 3);
		}
		else
		{
			// With turns left the arrows stay disabled until the next chkDrop poll, up to 0.2 s
			// later.
			finishedturn = true;
		}
		
		unschedule("coinFinish");

	}
	
	
	/**
	 * Column 1 tap: locks all arrows, uses up a drop, resets the coin to the column top and starts
	 * the step chain with coindrop1.
	 */
	public void column1(Object sender)
	{
		disableBtns();

		// turns is decremented before the drop, so coinFinish sees the remaining count including
		// this drop.
		turns--;
		
		coin1.setScale(1f);
		coin1.setPosition(winSize.width * 0.2f, winSize.height * 0.95f);
		// Stops any Bezier still on the coin from a previous drop so it cannot pull the coin off
		// the new path.
		coin1.stopAllActions();

		finishedturn = false;
		coin1.setVisible(true);
		
		// No interval means the next frame; coindrop1 unschedules itself at once, so it runs one
		// time.
		schedule("coindrop1");		
	}
	/**
	 * Same as column1 for the x = 0.4 column, starting coindrop1a; column3 and column4 do the same
	 * for x = 0.6 and 0.8.
	 */
	public void column2(Object sender)
	{
		disableBtns();

		turns--;
		
		coin1.setScale(1f);
		coin1.setPosition(winSize.width * 0.4f, winSize.height * 0.95f);
		coin1.stopAllActions();

		finishedturn = false;
		coin1.setVisible(true);
		
		schedule("coindrop1a");		
	}
	public void column3(Object sender)
	{
		disableBtns();

		turns--;
		
		coin1.setScale(1f);
		coin1.setPosition(winSize.width * 0.6f, winSize.height * 0.95f);
		coin1.stopAllActions();

		finishedturn = false;		
		coin1.setVisible(true);
		
		schedule("coindrop1b");		
	}
	public void column4(Object sender)
	{
		disableBtns();

		turns--;
		
		coin1.setScale(1f);
		coin1.setPosition(winSize.width * 0.8f, winSize.height * 0.95f);
		coin1.stopAllActions();

		finishedturn = false;
		coin1.setVisible(true);
		
		schedule("coindrop1c");		
	}
	
	/**
	 * Plays the coin sound on each pin hit, only when the "sound" preference is on.
	 */
	public void bounce()
	{
		if (SharedPref.getBooleanValue("sound", false))
		SoundManager.sharedSoundManager().playEffect(R.raw.coindrop);
	}
	
	public void winSound()
	{
		if (SharedPref.getBooleanValue("sound", false))
		SoundManager.sharedSoundManager().playEffect(R.raw.won);
	}
	
	/**
	 * Hides the prize banner and label; called by disableBtns as each new drop starts.
	 */
	public void hideBanner()
    {
	    	spBonusWintext.setVisible(false);
	    	lblAlert1.setVisible(false);
    }
    /**
     * Adds bucket 1's prize to winValue, shows the banner and message, plays the win sound, then
     * unschedules itself so the prize is added once per landing.
     */
    public void showBanner1 (float f)
    {
    	// winValue is a sum over drops: with prizes 800, 100 and 400 over three drops,
    	// finishedSpin credits 1300.
    	winValue += prize1;
    	spBonusWintext.setVisible(true);
    	lblAlert1.setVisible(true);
    	
		lblAlert1.setString("You won " + prize1 + " coins!");
		
		winSound();
		
		unschedule("showBanner1");
	}
	public void showBanner2 (float f)
	{
		winValue += prize2;
		spBonusWintext.setVisible(true);
		lblAlert1.setVisible(true);
		
		lblAlert1.setString("You won " + prize2 + " coins!");
		
		winSound();
		
		unschedule("showBanner2");
	}
	public void showBanner3 (float f)
	{
		winValue += prize3;
		spBonusWintext.setVisible(true);
		lblAlert1.setVisible(true);
		
		lblAlert1.setString("You won " + prize3 + " coins!");
		
		winSound();
		
		unschedule("showBanner3");
	}
	public void showBanner4 (float f)
	{
		winValue += prize4;
		spBonusWintext.setVisible(true);
		lblAlert1.setVisible(true);
		
		lblAlert1.setString("You won " + prize4 + " coins!");
		
		winSound();
		
		unschedule("showBanner4");
	}
	
	/**
	 * Turns all four arrows back on; called from chkDrop after a drop that leaves turns remaining.
	 */
	public void enableBtns()
	{
		arrow_down1.setIsEnabled(true);
		arrow_down2.setIsEnabled(true);
		arrow_down3.setIsEnabled(true);
		arrow_down4.setIsEnabled(true);
	}
	
	/**
	 * Locks all four arrows so no second drop can start while the single coin sprite is moving.
	 */
	public void disableBtns()
	{
		// Hiding the banner here clears the previous drop's prize message when a new drop begins.
		hideBanner();
		
		arrow_down1.setIsEnabled(false);
		arrow_down2.setIsEnabled(false);
		arrow_down3.setIsEnabled(false);
		arrow_down4.setIsEnabled(false);
	}
}

/*
 * Runs a daily bonus screen as a cocos2d layer, with a top bar showing coins, level and a sound
 * toggle, a prize wheel with a Spin button, and nine symbol sprites that keep falling down the
 * screen. The constructor builds every node first, then reads SharedPref values into them and
 * starts the falling-sprite ticker. Tapping Spin disables the buttons and starts a per-tick
 * rotation. The rotation stops on a random sector after the wheel has made at least one full turn.
 * The sector's prize is then counted into the stored coins, and three seconds later the scene is
 * popped. Coins, experience, sound and the game folder used in image paths are all read from
 * SharedPref.
 */
package com.welnelia.game.Layers;

import com.welnelia.game.common.SharedPref;
import com.welnelia.game.common.SoundManager;
import com.welnelia.justslots.R;

import java.util.ArrayList;
import java.util.Locale;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class DailyBonusView extends CCLayer {

    String TAG                              = ">>>>> Acme ";

	private CCColorLayer mainView;

	private CCLabel displayCoins;
	private CCSprite spinner;
	private CCMenuItemImage btnBuyCoins;
    private CCMenuItemImage spinWheelButton;
    private CCMenuItemImage btnHome;
    private CCMenuItemToggle m_btnSound;
    private CCLabel lblAlert1;
    private CCLabel lblAlert2;
    private CCSprite showLevel;
    private CCLabel optionXP;
    private CCLabel optionLvl;

	private CCSprite m_sprMenuTop;
    private CCSprite m_sprLogo;

    /**
     * Degrees added to the wheel angle on each moveWheel tick, which runs every 0.01 s.
     */
    private int amountToSpin;
	private int degreesWheel;
	/**
	 * Turn counter: stopping is allowed only once this is above 1, that is after the angle has
	 * wrapped past 360 at least once.
	 */
	private int spinTimes;
	/**
	 * Stop angle, a multiple of 22.5 from 22.5 to 360; moveWheel compares sectors by rounding it
	 * divided by 22.5.
	 */
	private float wheelSpinTo;
	/**
	 * Number of one-coin steps addWinCoins has made; that method stops itself when this equals
	 * currentWinCoins.
	 */
	private int coinsAdd;
	private int currentWinCoins;
	private boolean addWinStatus;
	/**
	 * Prize of the sector the wheel currently points at; it keeps its last value after the wheel
	 * stops, and finishedSpin adds it to the stored coins.
	 */
	private int winValue;
    private CGSize winSize;

    /**
     * Falling sprites in creation order; the sprite at index i falls by moveCoinBy[i] on each
     * tick.
     */
    ArrayList<CCSprite> m_arrMoveCoin;

	/**
	 * Order matters: creatUI creates the labels, sprites and toggle that init writes into, and the
	 * falling-sprite list that the ticker started in init reads.
	 */
	public DailyBonusView() {
		setIsTouchEnabled(true);
		creatUI();
		init();
	}
	
	private void init() {
		this.winValue = 0;
		sortLevelBar();
		this.displayCoins.setString(String.format("%d", SharedPref.getIntValue("coins", 0)));
		// The toggle's item 0 shows sound on and item 1 sound off, so a stored true selects index
		// 0.
		if(SharedPref.getBooleanValue("sound", false)) {
			this.m_btnSound.setSelectedIndex(0);
		} else {
			this.m_btnSound.setSelectedIndex(1);
		}

        int xp = SharedPref.getIntValue("exp", 0);
        this.optionXP.setString(String.format("%d", xp));
        this.optionLvl.setString(this.returnLevel(xp));

        // The ticker is looked up by this method name, so renaming handleDropCoins stops the
        // falling animation; it runs every 0.1 s.
        schedule("handleDropCoins", 0.1f);
	}

	void creatUI() {
		creatBasicUI();
		creatMainView();
	}
	
	void creatBasicUI() {
        // Must be read first, because the top bar, the falling sprites and creatMainView all place
        // nodes as fractions of the screen size.
        winSize = CCDirector.sharedDirector().winSize();
		CCColorLayer background = CCColorLayer.node(ccColor4B.ccc4(166, 174, 177, 100), winSize.width, winSize.height);
		background.setPosition(0, 0);
		addChild(background, 0);
		
		creatTopBar();
        createMoveCoin();
	}
	
	void creatTopBar() {

        String strGameID = SharedPref.getStringValue("game_id", "bonus");
	    m_sprMenuTop = CCSprite.sprite(strGameID + "/menu_top@2x.png");
	    m_sprMenuTop.setAnchorPoint(0, 0.5f);
		// The bar is anchored at its left edge and vertical middle, so it starts at x 0 and is
		// centred on 97% of the screen height.
		m_sprMenuTop.setPosition(0, winSize.height * 0.97f);

        // Children of the bar use the bar's own coordinates, so half its bounding-box height puts
        // each child on the bar's vertical middle.
        float fTopBarHeight = CGRect.height(m_sprMenuTop.getBoundingBox()) / 2;

        m_sprLogo = CCSprite.sprite("logo@2x.png");
        m_sprLogo.setPosition(winSize.width * 0.5f, fTopBarHeight);
        m_sprMenuTop.addChild(m_sprLogo, 0);

        lblAlert1 = CCLabel.makeLabel("Tap 'Spin' for Bonus", "coda.ttf", 20);
        lblAlert1.setColor(ccColor3B.ccWHITE);
        lblAlert1.setPosition(winSize.width * 0.5f, fTopBarHeight);
        m_sprMenuTop.addChild(lblAlert1, 1);

        lblAlert2 = CCLabel.makeLabel("Some Example Test lblAlert 2", "coda.ttf", 20);
        lblAlert2.setColor( ccColor3B.ccWHITE );
        lblAlert2.setPosition(winSize.width * 0.5f, fTopBarHeight);

        showLevel = CCSprite.sprite("level_0@2x.png");
        showLevel.setPosition(winSize.width * 0.8f, fTopBarHeight);
        m_sprMenuTop.addChild(showLevel, 1);

        optionLvl = CCLabel.makeLabel("33", "digital.ttf", 20);
        optionLvl.setPosition(winSize.width * 0.71f, fTopBarHeight);
        optionLvl.setColor(ccColor3B.ccBLACK);
        m_sprMenuTop.addChild(optionLvl, 2);

        optionXP = CCLabel.makeLabel("0", "digital.ttf", 30);
        optionXP.setPosition(winSize.width * 0.85f, fTopBarHeight);
        optionXP.setColor(ccColor3B.ccWHITE);
        m_sprMenuTop.addChild(optionXP, 2);

        CCSprite spCoin = CCSprite.sprite("coin@2x.png");
        spCoin.setPosition(winSize.width * 0.11f, fTopBarHeight);
        m_sprMenuTop.addChild(spCoin, 2);

        // Tapping the coin backing calls coinsView by name; it is anchored on its left edge at the
        // coin icon's x and narrowed to 75% width.
        btnBuyCoins = CCMenuItemImage.item("coin_behind@2x.png",
                "coin_behind@2x.png", this, "coinsView");
        btnBuyCoins.setAnchorPoint(0, 0.5f);
        btnBuyCoins.setScaleX(0.75f);
        btnBuyCoins.setPosition( spCoin.getPosition().x, fTopBarHeight);

        displayCoins = CCLabel.makeLabel("0", "digital.ttf", 30);
        displayCoins.setPosition(winSize.width * 0.2f, fTopBarHeight);
        displayCoins.setColor(ccColor3B.ccWHITE);
        m_sprMenuTop.addChild(displayCoins, 2);

        CCMenuItem btnSoundOn = CCMenuItemImage.item("sound_on@2x.png", "sound_on@2x.png");
        CCMenuItem btnSoundOff = CCMenuItemImage.item("sound_off@2x.png", "sound_off@2x.png");
        m_btnSound = CCMenuItemToggle.item(this, "sound", btnSoundOn, btnSoundOff);
        m_btnSound.setPosition(winSize.width * 0.95f, fTopBarHeight);

        btnHome = CCMenuItemImage.item("home@2x.png", "home@2x.png", this, "home");
        btnHome.setPosition(winSize.width * 0.05f, fTopBarHeight);

        CCMenu menu = CCMenu.menu(btnBuyCoins, m_btnSound, btnHome);
        menu.setPosition(0, 0);
        m_sprMenuTop.addChild(menu, 1);
	}
	
	void creatMainView() {

        String strGameID = SharedPref.getStringValue("game_id", "bonus");

		mainView = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 0), winSize.width, winSize.height);

        CCSprite spBack = CCSprite.sprite(strGameID + "/feature_overlay@2x.png");
        spBack.setPosition(winSize.width * 0.5f, winSize.height * 0.5f);
        mainView.addChild(spBack, 0);

        CCSprite spBack1 = CCSprite.sprite("allcoins@2x.png");
        spBack1.setPosition(winSize.width * 0.5f, winSize.height * 0.5f);

		spinner = CCSprite.sprite("spinner_daily@2x.png");
		spinner.setScale(0.5f);
		spinner.setPosition(winSize.width * 0.5f, winSize.height * 0.5f);
		mainView.addChild(spinner, 1);

        CCSprite spBonusWintext = CCSprite.sprite("bonus_wintext@2x.png");
        spBonusWintext.setPosition(winSize.width/2, winSize.height * 0.82f);
        spBonusWintext.setScale(0.7f);
        mainView.addChild(spBonusWintext, 1);

        // This reassigns lblAlert1, so from here on the field refers to this larger main-view
        // label, and moveWheel writes only to it; the top-bar label keeps its first text.
        lblAlert1 = CCLabel.makeLabel("Tap 'Spin' for Bonus", "coda.ttf", 30);
        lblAlert1.setPosition(winSize.width * 0.5f, winSize.height * 0.855f);
        lblAlert1.setScale(0.7f);
        mainView.addChild(lblAlert1, 5);

        CCSprite spBottom = CCSprite.sprite(strGameID + "/menu_bottom@2x.png");
        spBottom.setPosition(winSize.width * 0.5f, 0);

		// spin is found by name and receives the tapped item as sender.
		spinWheelButton = CCMenuItemImage.item("spinButton@2x.png", "spinButton1@2x.png", this,
				"spin");
        spinWheelButton.setPosition(winSize.width * 0.5f, winSize.height * 0.13f);
		spinWheelButton.setScaleY(0.75f);
		mainView.addChild(spinWheelButton, 3);

        CCLabel lblSpin = CCLabel.makeLabel("Spin!", "coda.ttf", 20);
        lblSpin.setPosition(winSize.width * 0.5f, winSize.height * 0.13f);
        lblSpin.setColor(ccColor3B.ccWHITE);
        mainView.addChild(lblSpin, 3);

		CCMenu menu1 = CCMenu.menu(spinWheelButton);
        menu1.setPosition(0, 0);
		mainView.addChild(menu1, 2);
		
		mainView.setPosition(0, 0);
		addChild(mainView, 0);

	}
	
	/**
	 * Picks the level-bar image from the fractional part of the level formula used in returnLevel,
	 * in tenths. Example: exp 100 gives (25 + sqrt(10625)) / 50 = 2.5616, which formats as "2.56",
	 * so the hundredths are 56 and the image is level_6. Exp 0 gives exactly 1.00, which selects
	 * level_1.
	 */
	private void sortLevelBar() {
        float fValue = 25f + (float)Math.sqrt(SharedPref.getIntValue("exp", 0) * 100 + 625);
        fValue = fValue / 50f;
        // Locale.US keeps the decimal separator a dot, which the loop below searches for; two
        // decimals give hundredths from 0 to 99.
        String output = String.format(Locale.US, "%.2f", fValue);
        int intValue = 0;
        for(int iii = 0; iii < output.length(); iii++) {
            if(output.charAt(iii) == '.') {
                intValue = Integer.valueOf(output.substring(iii + 1));
                break;
            }
        }
        String strValue = "1";
        if(intValue < 10) {
            strValue = "1";
        } else if(intValue < 20) {
            strValue = "2";
        } else if(intValue < 30) {
            strValue = "3";
        } else if(intValue < 40) {
            strValue = "4";
        } else if(intValue < 50) {
            strValue = "5";
        } else if(intValue < 60) {
            strValue = "6";
        } else if(intValue < 70) {
            strValue = "7";
        } else if(intValue < 80) {
            strValue = "8";
        } else if(intValue < 90) {
            strValue = "9";
        } else {
            strValue = "full";
        }

        // A temporary sprite loads the image and only its texture is moved onto showLevel, so the
        // bar keeps its position and parent.
        CCSprite image = CCSprite.sprite(String.format("level_%s@2x.png", strValue));
        showLevel.setTexture(image.getTexture());
	}

    /**
     * Each scheduled tick adds one coin to both stored "coins" and "won" and refreshes the label.
     * When coinsAdd equals currentWinCoins, it unschedules itself, plays the coin-drop sound if
     * sound is on, and clears the pending total and addWinStatus.
     */
    public void addWinCoins(float dt) {
		if(coinsAdd == currentWinCoins) {
			unschedule("addWinCoins");
			if(SharedPref.getBooleanValue("sound", false)) {
				SoundManager.sharedSoundManager().playEffect(R.raw.coindrop);
			}
			currentWinCoins = 0;
			addWinStatus = false;
		} else {
			int currentWon = SharedPref.getIntValue("won", 0);
			currentWon += 1;
			SharedPref.putValue("won", currentWon);
			int currentCoins = SharedPref.getIntValue("coins", 0);
			currentCoins += 1;
			SharedPref.putValue("coins", currentCoins);
			displayCoins.setString(String.format("%d", currentCoins));
			coinsAdd++;
		}
	}
	
	/**
	 * Called once when the wheel stops. A win above 30 adds winValue minus 30 to the stored "won"
	 * total and starts addWinCoins without changing currentWinCoins. A smaller win adds the whole
	 * amount to currentWinCoins first. Every prize in moveWheel's table is at least 100, so a spin
	 * takes the first branch; for example, 900 adds 870 to "won".
	 */
	private void manageWin(int winValue) {

		int currentCoins;

		currentCoins = SharedPref.getIntValue("coins", 0);
		if(winValue > 30) {
			int currentWon = SharedPref.getIntValue("won", 0);
			currentWon += winValue -30;
			SharedPref.putValue("won", currentWon);
			currentCoins = SharedPref.getIntValue("coins", 0);
			displayCoins.setString(String.format("%d", currentCoins));
			coinsAdd = 0;
			addWinStatus = true;
			schedule("addWinCoins", 0.001f);
		} else {
            int currentCoins1 = SharedPref.getIntValue("coins", 0);
            displayCoins.setString(String.format("%d", currentCoins1));
			currentWinCoins += winValue;
			coinsAdd = 0;
			if(addWinStatus) {
				schedule("addWinCoins", 0.001f);
			} else {
				schedule("addWinCoins", 0.001f);
				addWinStatus = true;
			}
		}
        currentCoins = SharedPref.getIntValue("coins", 0);
        displayCoins.setString(String.format("%d", currentCoins));
	}
	/**
	 * Level is the floor of (25 + sqrt(100 * exp + 625)) / 50, so exp 0 is level 1, exp 50 reaches
	 * level 2 and exp 150 level 3.
	 */
	private String returnLevel(int exp) {
        float level = 25f + (float)Math.sqrt(exp * 100 + 625);
        level = level / 50f;
        return (String.format("%d", (int)Math.floor(level)));
    }
	/**
	 * One-shot scheduler callback: it unschedules itself before popping the scene so it does not
	 * fire again.
	 */
	public void closeBonus(float dt) {
		unschedule("closeBonus");
		CCDirector.sharedDirector().popScene();
	}
	
	/**
	 * Spin and Home are disabled so a running spin can neither be restarted nor left; spinTimes
	 * starts at 1 so the wheel must wrap once before it can stop.
	 */
	public void spin(Object sender) {
		this.spinWheelButton.setIsEnabled(false);
		this.btnHome.setIsEnabled(false);
		this.spinTimes = 1;
		spinSector();
	}
	
	void spinSector() {
		amountToSpin = 4;
		// pick one of the 16 wheel sectors (22.5 degrees each) to stop on
		int nextInt = (int)(Math.random() * 100 % 16);
		// nextInt is 0 to 15, because random times 100 is below 100 and its remainder by 16 is
		// below 16; for example, 7 gives a 180-degree target.
		wheelSpinTo = (nextInt + 1) * 22.5f;
		schedule("moveWheel", 0.01f);
		degreesWheel = 0;
		if(SharedPref.getBooleanValue("sound", false)) {
			SoundManager.sharedSoundManager().playEffect(R.raw.wheel);
		}
	}
	
	/**
	 * Each tick wraps the angle at 360 and counts the turn, advances by amountToSpin, rotates the
	 * wheel and shows the prize of the nearest sector.
	 */
	public void moveWheel(float dt) {
		if(degreesWheel >= 360) {
			degreesWheel = degreesWheel - 360;
			spinTimes++;
		}
		
		degreesWheel = degreesWheel + amountToSpin;
		
		spinner.setRotation(degreesWheel);
		
		// The angle divided by 22.5 and rounded gives the sector, 0 to 16. For example, 48 degrees
		// is 2.13, sector 2, 900 coins; 0 and 360 both fall through to the last branch, 100.
		int currently = Math.round(degreesWheel / 22.5f);
		if(currently == 1) {
			winValue =5000;
		} else if(currently == 2) {
			winValue =900;
		} else if(currently == 3) {
			winValue =500;
		} else if(currently == 4) {
			winValue =1000;
		} else if(currently == 5) {
			winValue = 100;
		} else if(currently == 6){
			winValue = 200;
		} else if(currently == 7){
			winValue = 800;
		} else if(currently == 8){
			winValue = 8000;
		} else if(currently == 9){
			winValue = 900;
		} else if(currently == 10){
			winValue = 500;
		} else if(currently == 11){
			winValue = 100;
		} else if(currently == 12){
			winValue = 2000;
		} else if(currently == 13){
			winValue = 100;
		} else if(currently == 14){
			winValue = 200;
		} else if(currently == 15){
			winValue = 800;
		} else {
			winValue = 100;
		}
		lblAlert1.setString(String.format("You won %d", winValue));
		
		// Stops on the first tick after a full turn whose sector matches the target's. A
		// 180-degree target is sector 8, reached at 172 degrees (7.64 rounds to 8), so the prize
		// is 8000.
		if((spinTimes > 1) && (currently == Math.round(wheelSpinTo/22.5f))) {
			if(SharedPref.getBooleanValue("sound", false)) {
				SoundManager.sharedSoundManager().stopEffect(R.raw.wheel);
			}
			unschedule("moveWheel");
			// finishedSpin runs 3 s later; moveWheel is no longer scheduled, so winValue still
			// holds this prize then.
			schedule("finishedSpin", 3f);
			degreesWheel = 0;
			manageWin(winValue);
		}
	}
	
	/**
	 * Adds the whole prize to the stored coins, plays the win sound if sound is on, pops the
	 * scene, then clears "backbutton" and empties "game_id".
	 */
	public void finishedSpin(float dt) {
		unschedule("finishedSpin");
		int coins = SharedPref.getIntValue("coins", 0);
		coins += winValue;
		SharedPref.putValue("coins", coins);
		if(SharedPref.getBooleanValue("sound", false)) {
			SoundManager.sharedSoundManager().playEffect(R.raw.won);
		}
		CCDirector.sharedDirector().popScene();

        SharedPref.putValue("backbutton", false);
        SharedPref.putValue("game_id", "");
	}
	
	public void home(Object sender) {
		CCDirector.sharedDirector().popScene();
	}
	
	/**
	 * Pushes a new scene holding CoinsView, so this screen stays on the scene stack and shows
	 * again when that scene is popped.
	 */
	public void coinsView(Object sender) {
		CCScene scene = CCScene.node();
		scene.addChild(new CoinsView());
		CCDirector.sharedDirector().pushScene(scene);
	}
    /**
     * Flips the stored flag and sets the toggle index explicitly, so the image shown matches the
     * stored value (0 on, 1 off).
     */
    public void sound(Object sender) {
		if(SharedPref.getBooleanValue("sound", false)) {
			SharedPref.putValue("sound", false);
			this.m_btnSound.setSelectedIndex(1);
		} else {
			SharedPref.putValue("sound", true);
			this.m_btnSound.setSelectedIndex(0);
		}
    }

    /**
     * Fall distance in pixels per handleDropCoins tick for each sprite; its length of 9 matches
     * the sprite list and the loop bound in handleDropCoins.
     */
    int []      moveCoinBy = new int[9];
    CCSprite    moveCoin1;
    CCSprite    moveCoin2;
    CCSprite    moveCoin3;
    CCSprite    moveCoin4;
    CCSprite    moveCoin5;
    CCSprite    moveCoin6;
    CCSprite    moveCoin7;
    CCSprite    moveCoin8;
    CCSprite    moveCoin9;

    /**
     * Builds the nine falling symbols from the current game folder and staggers their start
     * heights from 110% down to 30% of the screen, so they do not fall in step.
     */
    void createMoveCoin() {

        String strGameID = SharedPref.getStringValue("game_id", "bonus");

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

        moveCoin1.setPosition(winSize.width * 0.3f, winSize.height * 1.1f);
        moveCoin2.setPosition(winSize.width * 0.82f, winSize.height * 1.0f);
        moveCoin3.setPosition(winSize.width * 0.2f, winSize.height * 0.9f);
        moveCoin4.setPosition(winSize.width * 0.45f, winSize.height * 0.8f);
        moveCoin5.setPosition(winSize.width * 0.63f, winSize.height * 0.7f);
        moveCoin6.setPosition(winSize.width * 0.7f, winSize.height * 0.6f);
        moveCoin7.setPosition(winSize.width * 0.92f, winSize.height * 0.5f);
        moveCoin8.setPosition(winSize.width * 0.1f, winSize.height * 0.4f);
        moveCoin9.setPosition(winSize.width * 0.55f, winSize.height * 0.3f);

        // Added at z 1 on this layer, so the sprites draw above the background and mainView at z
        // 0; the order of adds sets each sprite's speed index.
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

        for(int iii = 0; iii < moveCoinBy.length; iii++) {

            // giveRandom(4) is 1 to 4, so the speeds are 11, 21, 31 or 41.
            moveCoinBy[iii] = giveRandom(4) * 10 + 1;
        }
    }

    /**
     * Returns 1 to by: a whole number below 10000 modulo by is 0 to by - 1. by must be positive,
     * since a modulo by zero throws.
     */
    int giveRandom(int by) {

        return ((int)(Math.random() * 10000) % by + 1);
    }

    /**
     * Maps giveRandom(9) results 1 to 8 to the first eight symbols in createMoveCoin's order and 9
     * to Diamond, all under the current game folder.
     */
    String randomCoinImg() {

        String strGameID = SharedPref.getStringValue("game_id", "bonus");

        String strImgName = "";
        int randomNo = giveRandom(9);

        strImgName = (randomNo == 1) ? strGameID + "/Bonus.png" : (randomNo == 2) ? strGameID + "/Wild.png" :

                (randomNo == 3) ? strGameID + "/7.png" : (randomNo == 4) ? strGameID + "/A.png" :

                        (randomNo == 5) ? strGameID + "/K.png" : (randomNo == 6) ? strGameID + "/Q.png" :

                                (randomNo == 7) ? strGameID + "/J.png" : (randomNo == 8) ? strGameID + "/Star.png" :

                                        strGameID + "/Diamond.png";

        return strImgName;
    }

    /**
     * Moves each of the nine sprites down by its speed. A sprite that has dropped more than 1% of
     * the height below the bottom edge is first recycled above the top with a new speed, opacity
     * and random symbol.
     */
    public void handleDropCoins(float dt) {

        // The cast truncates toward zero; for example, a height of 320 gives -3.2 and minY -3.
        int minY = (int)(-winSize.height * 0.01f);

        for(int iii = 0; iii < 9; iii++) {

            CCSprite moveCoin = m_arrMoveCoin.get(iii);

            if(moveCoin.getPosition().y < minY) {

                moveCoinBy[iii] = giveRandom(4) * 10 + 1;
                moveCoin.setOpacity(giveRandom(255));
                // The restart height is the screen top plus 5 to 75 pixels, and x stays the same,
                // so sprites re-enter at staggered times.
                moveCoin.setPosition(moveCoin.getPosition().x, winSize.height + giveRandom(15) * 5);
                CCSprite spCoin = CCSprite.sprite(randomCoinImg());
                moveCoin.cleanup();
                moveCoin.setTexture(spCoin.getTexture());
            }
            // Runs for every sprite on every tick, including one just recycled; a sprite restarted
            // at height + 20 with speed 31 is drawn at height - 11 on that same tick.
            moveCoin.setPosition(moveCoin.getPosition().x, moveCoin.getPosition().y - moveCoinBy[iii]);
        }
    }
}

/*
 * Shows a bonus pick screen where three face-down cards hide the multipliers 2, 5 and 10 in random
 * order, and a tap reveals one card and multiplies the saved last win by it. The constructor
 * builds the layer (background, falling symbol sprites, cards and message label), then shuffles
 * the multipliers and starts the falling animation. prizeChest handles the tap and passes any win
 * to manageWin. manageWin credits anything above 30 straight to the "won" and "coins" preferences
 * and hands the rest, at most 30, to the addWinCoins ticker, which counts it in one coin at a
 * time. closeBonus pops the scene 2.5 seconds after the pick.
 */
package com.welnelia.game.Layers;

import android.util.Log;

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

public class BonusDoubleView extends CCLayer {

    /**
     * Prefix for the Log.e calls in manageWin.
     */
    String TAG = ">>>>> Welnelia ";

	private CGSize winSize;

	/**
	 * Multipliers behind the cards tagged 1, 2 and 3; init always makes them some ordering of 2, 5
	 * and 10, and prizeChest reads the one matching the tapped card's tag.
	 */
	int card1, card2, card3;

	private CCColorLayer mainView;
	private CCMenuItemImage btnHome;
 	public CCMenuItemImage prizeChest1, prizeChest2, prizeChest3;

	private CCMenuItemImage btnBuyCoins;
	private CCMenuItemToggle m_btnSound;

	private CCLabel optionLvl;
	private CCLabel optionXP;
	private CCLabel lblAlert1;
	private CCLabel lblAlert2;


	private CCSprite m_sprLogo;
	private CCSprite m_sprMenuTop;
	private CCSprite showLevel;

	/**
	 * True while addWinCoins is scheduled; manageWin checks it so a small win does not schedule
	 * the ticker a second time.
	 */
	boolean addWinStatus;
	/**
	 * Coins that addWinCoins still has to count into the preferences; coinsAdd is how many it has
	 * counted so far, one per call.
	 */
	int currentWinCoins;
	int coinsAdd;

	/**
	 * The nine falling symbol sprites, in the same order as moveCoinBy, which holds each sprite's
	 * downward step per tick.
	 */
	ArrayList<CCSprite> m_arrMoveCoin;
	CCSprite moveCoin1, moveCoin2, moveCoin3,	moveCoin4, moveCoin5, moveCoin6, moveCoin7, moveCoin8, moveCoin9;
	int[] moveCoinBy = new int[9];


	/**
	 * createUI must run before init, because init writes to lblAlert1, which createMainView
	 * builds.
	 */
	public BonusDoubleView() {
		setIsTouchEnabled(true);
		createUI();
		init();
	}

	private void init(){

		// (int)(Math.random()*100) is 0 to 99, so % 3 gives 0 for 34 of those values and 1 or 2
		// for 33 each; each branch then chooses one of the two ways to place the other two values,
		// giving six possible arrangements.
		int random =  (int) (((float) Math.random() * 100)) % 3;

		if(random == 0){ // First Card can be 2
			card1 = 2;
			random =  (int) (((float) Math.random() * 100)) % 2;

			if(random == 0){ // Second Card can be 5
				card2 = 5;
				card3 = 10;
			}else{ // Second Card can be 10
				card2 = 10;
				card3 = 5;
			}

		}else if(random == 1){ // First Card can be 5
			card1 = 5;
			random =  (int) (((float) Math.random() * 100)) % 2;

			if(random == 0){ // Second Card can be 10
				card2 = 10;
				card3 = 2;
			}else{ // Second Card can be 2
				card2 = 2;
				card3 = 10;
			}

		}else{ // First Card can be 10
			card1 = 10;
			random =  (int) (((float) Math.random() * 100)) % 2;

			if(random == 0){ // Second Card can be 2
				card2 = 2;
				card3 = 5;
			}else{ // Second Card can be 5
				card2 = 5;
				card3 = 2;
			}

		}
		lblAlert1.setString("Tap a card to multiply win");
        // Starts the falling symbols on a 0.1 second interval; nothing in this class unschedules
        // it.
        schedule("handleDropCoins", 0.1f);
	}

	void createUI()	{
		createBasicUI();
		createMainView();

	}


	void createBasicUI()	{

		// winSize has to be set here, before createMoveCoin and createMainView use it to place
		// sprites.
		winSize = CCDirector.sharedDirector().winSize();

		//background
		CCColorLayer  background = CCColorLayer.node(ccColor4B.ccc4(166,174,177,100), winSize.width, winSize.height);
		background.setPosition(0, 0);
		addChild(background, 0);
        createMoveCoin();
	}


	void createMainView()	{

		// game_id names the asset folder for this slot's images, falling back to "slot1".
		String strGameID = SharedPref.getStringValue("game_id", "slot1");

		//view
        mainView= CCColorLayer.node(ccColor4B.ccc4(0,0,0,0), winSize.width, winSize.height);

		//background
		CCSprite spBack = CCSprite.sprite(strGameID+"/feature_overlay@2x.png");
		spBack.setPosition(winSize.width*0.5f, winSize.height*0.5f);
		mainView.addChild(spBack, 0);

		//Text Area
		CCSprite spBack2 = CCSprite.sprite("bonus_textarea@2x.png");
		spBack2.setPosition(winSize.width*0.5f, winSize.height*0.8f);
		mainView.addChild(spBack2, 1);

		//Label
		lblAlert1 = CCLabel.makeLabel("Label", "font.ttf", 20);
		lblAlert1.setPosition(winSize.width*0.5f, winSize.height*0.8f);
		lblAlert1.setColor(ccColor3B.ccWHITE);
		mainView.addChild(lblAlert1, 5);

		// Both images are the same face-down card; the tag set next is how prizeChest tells which
		// card was hit, and "prizeChest" is the method invoked by name on a tap.
		prizeChest1 = CCMenuItemImage.item(strGameID+"/design_card@2x.png", strGameID+"/design_card@2x.png", this, "prizeChest");
		prizeChest1.setPosition(winSize.width*0.25f, winSize.height*0.5f);
		prizeChest1.setTag(1);
		mainView.addChild(prizeChest1,3);

		prizeChest2 = CCMenuItemImage.item(strGameID+"/design_card@2x.png", strGameID+"/design_card@2x.png", this, "prizeChest");
		prizeChest2.setPosition(winSize.width*0.5f, winSize.height*0.5f);
		prizeChest2.setTag(2);
		mainView.addChild(prizeChest2,1);

		prizeChest3 = CCMenuItemImage.item(strGameID+"/design_card@2x.png", strGameID+"/design_card@2x.png", this, "prizeChest");
		prizeChest3.setPosition(winSize.width*0.75f, winSize.height*0.5f);
		prizeChest3.setTag(3);
		mainView.addChild(prizeChest3,1);

		CCMenu menu = CCMenu.menu(prizeChest1, prizeChest2, prizeChest3);
		menu.setPosition(0, 0);
		mainView.addChild(menu,1);

		mainView.setPosition(0,0);
		addChild(mainView, 0);
	}


    /**
     * Runs on each scheduler call after manageWin and moves one coin into both "won" and "coins"
     * until coinsAdd reaches currentWinCoins. With currentWinCoins at 30, thirty calls add 30, and
     * the thirty-first unschedules itself, plays the coin-drop sound when "sound" is on and clears
     * the state so the next win starts from zero.
     */
    public void addWinCoins(float dt){

        if(coinsAdd == currentWinCoins){ // Add Coins Is Over
            unschedule("addWinCoins");
            if(SharedPref.getBooleanValue("sound", false)){
                SoundManager.sharedSoundManager().playEffect(R.raw.coindrop);
            }
            currentWinCoins = 0;
            addWinStatus = false;
        }else{ // Keep Adding Coins
            // Add Win Coins
            int currentWon = SharedPref.getIntValue("won", 0);
            ++currentWon;
            SharedPref.putValue("won", currentWon);

            int currentCoins = SharedPref.getIntValue("coins", 0);
            ++currentCoins;
            SharedPref.putValue("coins", currentCoins);

            ++coinsAdd;
        }
    }


    /**
     * Splits a win between an instant credit and a counted one, logging the amounts and the saved
     * coins before and after.
     */
    private void manageWin(int winAmount){

        Log.e(TAG, " Win Amount: " + winAmount);
        Log.e(TAG, " Current Win Coins: " + currentWinCoins);

        int testVal = SharedPref.getIntValue("coins", 0);
        Log.e(TAG, " Coins Before - " + testVal);

        // Counting is capped at 30 calls; a win of 80 credits 50 at once and adds 30 to
        // currentWinCoins for the ticker.
        if(winAmount > 30){
            // Add Win Coins
            int currentWon = SharedPref.getIntValue("won", 0);
            // Only the part above 30 goes straight into "won" and "coins", so a win of 50 adds 20
            // here.
            currentWon = currentWon + (winAmount - 30);
            SharedPref.putValue("won", currentWon);

            // Only 30 of the win coins are left to be counted up
            SharedPref.putValue("coins", SharedPref.getIntValue("coins", 0) + winAmount - 30);
            currentWinCoins = currentWinCoins + (30);
            coinsAdd = 0;


            addWinStatus = true;
            schedule("addWinCoins", .001f);
            Log.e(TAG, " Check 1");


        }else{
            int currentCoins = SharedPref.getIntValue("coins", 0);

            // A win of 30 or less is counted in full, so 20 gives twenty calls of addWinCoins; the
            // ticker is only scheduled when addWinStatus shows it is not already running.
            currentWinCoins = currentWinCoins + (winAmount);
            coinsAdd = 0;

            if(addWinStatus){
                Log.e(TAG, " Check 3");
            }else{
                Log.e(TAG, " Check 4");
                schedule("addWinCoins", .001f);
                addWinStatus = true;
            }
        }

        int currentCoins = SharedPref.getIntValue("coins", 0);

        Log.e(TAG, " Win Amount After: " + winAmount);
        Log.e(TAG, " Current Win Coins After: " + currentWinCoins);
        Log.e(TAG, " Coins After - " + currentCoins);

    }

    /**
     * Tap handler for all three cards. They are disabled first so only one pick is possible.
     */
    public void prizeChest(Object sender){

        String strGameID = SharedPref.getStringValue("game_id", "slot1");
        prizeChest1.setIsEnabled(false);
        prizeChest2.setIsEnabled(false);
        prizeChest3.setIsEnabled(false);

        CCMenuItemImage menuItem = (CCMenuItemImage)sender;
        int hitvalue = menuItem.getTag();
        int currentWon = SharedPref.getIntValue("won", 0);
        int currentBet = SharedPref.getIntValue("bet", 0);

        // The outcome is decided by the saved "won" against "bet", not by the card: when won
        // exceeds bet, the tapped card shows the no-win face whichever it was, and no coins are
        // added.
        if(currentWon > currentBet){    // You Lost The Cards
            if(hitvalue ==1){
                prizeChest1.setNormalImage(CCSprite.sprite(strGameID+"/design_xnowin@2x.png"));
            }else if(hitvalue ==2){
                prizeChest2.setNormalImage(CCSprite.sprite(strGameID+"/design_xnowin@2x.png"));
            }else{
                prizeChest3.setNormalImage(CCSprite.sprite(strGameID+"/design_xnowin@2x.png"));
            }

            if(SharedPref.getBooleanValue("sound", false)){
                SoundManager.sharedSoundManager().playEffect(R.raw.warning);
            }
            lblAlert1.setString("0x bonus! No Win");
        }else{  // Win Cards
            int multiplier = 0;
            if(hitvalue == 1){
                prizeChest1.setOpacity(255);
                prizeChest2.setOpacity(80);
                prizeChest3.setOpacity(80);
                prizeChest1.setNormalImage(CCSprite.sprite(String.format(strGameID+"/design_x%d@2x.png", card1)));
                if(SharedPref.getBooleanValue("sound", false)){
                	SoundManager.sharedSoundManager().playEffect(R.raw.won);
                }
                multiplier = card1;
            } else if(hitvalue == 2){
                prizeChest2.setOpacity(255);
                prizeChest1.setOpacity(80);
                prizeChest3.setOpacity(80);
                prizeChest2.setNormalImage(CCSprite.sprite(String.format(strGameID+"/design_x%d@2x.png", card2)));
                if(SharedPref.getBooleanValue("sound", false)){
                	SoundManager.sharedSoundManager().playEffect(R.raw.won);
                }
                multiplier = card2;
            }else{
                prizeChest3.setOpacity(255);
                prizeChest1.setOpacity(80);
                prizeChest2.setOpacity(80);
                prizeChest3.setNormalImage(CCSprite.sprite(String.format(strGameID+"/design_x%d@2x.png", card3)));
                if(SharedPref.getBooleanValue("sound", false)){
                	SoundManager.sharedSoundManager().playEffect(R.raw.won);
                }
                multiplier = card3;
            }

            int lastWin = SharedPref.getIntValue("lastWin", 0);
            // With lastWin 12 and a x5 card this gives 60, shown as "12 x 5 = Win 60"; manageWin
            // then credits 30 at once and counts the other 30.
            int winMoney = lastWin * multiplier;
            lblAlert1.setString(String.format("%d x %d = Win %d", lastWin, multiplier, winMoney));

            // Manage the Win Amount
            manageWin(winMoney);
            prizeChest1.setIsEnabled(false);
            prizeChest2.setIsEnabled(false);
            prizeChest3.setIsEnabled(false);
        }

        // Both outcomes close after 2.5 seconds so the result stays on screen.
        schedule("closeBonus", 2.5f);
    }

    public void closeBonus(float dt){
        // Unscheduled first so the pop happens once instead of every 2.5 seconds.
        unschedule("closeBonus");
        CCDirector.sharedDirector().popScene();
    }

	/**
	 * Leaves the bonus scene at once, with no delay and no credit.
	 */
	public void home(Object sender){
		CCDirector.sharedDirector().popScene();
	}

    /**
     * Builds nine symbol sprites, each in its own column and starting at staggered heights from
     * 1.1 down to 0.3 of the screen height, so they do not fall in a line.
     */
    void createMoveCoin() {
        String strGameID = SharedPref.getStringValue("game_id", "slot1");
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

        moveCoin1.setScale(.5f);
        moveCoin2.setScale(.5f);

        moveCoin3.setScale(.25f);
        moveCoin4.setScale(.25f);
        moveCoin5.setScale(.25f);
        moveCoin6.setScale(.25f);
        moveCoin7.setScale(.25f);
        moveCoin8.setScale(.256f);
        moveCoin9.setScale(.256f);

        moveCoin1.setPosition(winSize.width * .3f, winSize.height * 1.1f);
        moveCoin2.setPosition(winSize.width * .82f, winSize.height * 1.0f) ;

        moveCoin3.setPosition(winSize.width * .2f, winSize.height * 0.9f) ;
        moveCoin4.setPosition(winSize.width * .45f, winSize.height * 0.8f) ;
        moveCoin5.setPosition(winSize.width * .63f, winSize.height * 0.7f) ;
        moveCoin6.setPosition(winSize.width * .7f, winSize.height * 0.6f) ;
        moveCoin7.setPosition(winSize.width * .92f, winSize.height * 0.5f) ;
        moveCoin8.setPosition(winSize.width * .1f, winSize.height * 0.4f) ;
        moveCoin9.setPosition(winSize.width * .55f, winSize.height * 0.3f) ;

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

        // giveRandom(4) is 1 to 4, so each step is 11, 21, 31 or 41 pixels per tick.
        for(int i = 0; i< moveCoinBy.length ; i++)
            moveCoinBy[i] = (giveRandom(4) * 10) + 1 ;

    }
    /**
     * Returns 1 to by inclusive; for by 4, a value from 0 to 9999 % 4 gives 0 to 3, plus 1.
     */
    int giveRandom(int by) { return  (int) (Math.random() * 10000) % by + 1;    }
    String randomCoinImg() {
        String strGameID = SharedPref.getStringValue("game_id", "slot1");
        int randomNo = giveRandom(9) ;
        // Values 1 to 8 map to the same images as moveCoin1 to moveCoin8, and 9 falls through to
        // Diamond.
        return randomNo == 1 ? strGameID+"/Bonus.png": randomNo == 2 ? strGameID+"/Wild.png" : randomNo == 3 ? strGameID+"/7.png" : randomNo == 4 ? strGameID+"/A.png" : randomNo == 5 ? strGameID+"/K.png" : randomNo == 6  ? strGameID+"/Q.png" : randomNo == 7  ? strGameID+"/J.png" : randomNo == 8  ? strGameID+"/Star.png" : strGameID+"/Diamond.png";
    }

    /**
     * Runs every 0.1 seconds from init. minY is one percent of the screen height below the bottom
     * edge, e.g. -8 for a height of 800. The loop count 9 must match the nine sprites in
     * m_arrMoveCoin and the length of moveCoinBy.
     */
    public void handleDropCoins(float dt) {

        int minY = (int) ( -winSize.height * .01f );
        CCSprite moveCoin;
        for(int i = 0; i< 9; i++) {
            moveCoin = m_arrMoveCoin.get(i);
            // A sprite below minY is sent back to the top with a new step, an opacity of 1 to 255,
            // a y of 5 to 75 pixels above the top edge and the texture of a random symbol; spCoin
            // is built only to borrow its texture.
            if( moveCoin.getPosition().y < minY) {
                moveCoinBy[i] = (giveRandom(4) * 10) + 1 ;
                moveCoin.setOpacity(giveRandom(255));
                moveCoin.setPosition(moveCoin.getPosition().x, winSize.height + (giveRandom(15) * 5) );
                CCSprite spCoin = CCSprite.sprite(randomCoinImg());
                moveCoin.cleanup();
                moveCoin.setTexture(spCoin.getTexture());
            }
            // Every sprite, recycled or not, drops by its own step; at 0.1 seconds per tick, a
            // step of 21 moves 210 pixels per second.
            moveCoin.setPosition(moveCoin.getPosition().x, moveCoin.getPosition().y - moveCoinBy[i] );

        }

    }

}

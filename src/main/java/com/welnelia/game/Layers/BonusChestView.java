/*
 * A bonus round drawn as a cocos2d layer, with ten chests in a two-row grid over a rain of falling
 * slot-symbol sprites. One-shot timers show the coin chest in a random place four times and then
 * let the player pick one chest. A correct pick draws a random coin amount and credits it to the
 * persisted "coins" and "won" counters, part at once and up to 30 one by one per timer tick. Three
 * seconds after any pick the scene is popped. The pick, the shuffle and the coin counting share
 * winPosition, prizeShuffleCounter, currentWinCoins, coinsAdd and addWinStatus.
 */
package com.welnelia.game.Layers;

import android.util.Log;

import com.torletor.Google.GoogleAd;
import com.welnelia.game.common.SharedPref;
import com.welnelia.game.common.SoundManager;
import com.welnelia.justslots.R;

import java.util.ArrayList;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class BonusChestView extends CCLayer {
	private CGSize winSize;
	private CCColorLayer mainView;
	/**
	 * Chest count, used to size the arrays and loops; the grid layout assumes exactly two rows of
	 * five.
	 */
	final int N_BOX = 10;
	private CCMenuItemImage[] prizeChests = new CCMenuItemImage[N_BOX];
	private CCSprite showLevel;
	private CCMenuItemImage btnBuyCoins, btnHome;
	private CCLabel lblAlert1, lblAlert2;
	private int prizeShuffleCounter;
	/**
	 * 1-based tag of the chest that holds the coins, compared against the tapped item's tag.
	 */
	private int winPosition;

	String TAG = ">>>>> Welnelia ";

	/**
	 * Target for the one-by-one count in addWinCoins; coinsAdd is how far it has got, and
	 * addWinStatus is true while that count is scheduled.
	 */
	private int currentWinCoins;
	private int coinsAdd;
	private boolean addWinStatus;

	public BonusChestView() {
		setIsTouchEnabled(true);
		// The UI must exist before init, because init writes to lblAlert1 and schedules
		// handleDropCoins, which reads m_arrMoveCoin.
		creatUI();
		init();
	}

	private void init() {
		// Initialize variables
		prizeShuffleCounter = 0;
		schedule("loadPrize", 1.0f);
		lblAlert1.setString("Follow the gold");
		schedule("handleDropCoins", 0.1F);
	}

	void creatUI() {
		creatBasicUI();
		creatMainView();
	}

	void creatBasicUI() {
		// winSize is read here, before createMoveCoin and creatMainView, because both use it for
		// positions.
		winSize = CCDirector.sharedDirector().winSize();
		
		CCColorLayer background = CCColorLayer.node(ccColor4B.ccc4(166, 174, 177, 100), winSize.width, winSize.height);
		background.setPosition(0, 0);
		addChild(background, 0);
		
		createMoveCoin();
	}

	void creatMainView() {
		
		String strGameID = SharedPref.getStringValue("game_id", "slot1");
		mainView = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 0), winSize.width, winSize.height);

		Log.e(TAG, " strGameID" + strGameID);
		
		CCSprite spBack = CCSprite.sprite(strGameID + "/feature_overlay@2x.png");
		spBack.setPosition(winSize.width * 0.5f, winSize.height * 0.5f);
		mainView.addChild(spBack, 0);

		CCSprite spBack1 = CCSprite.sprite("allcoins@2x.png");
		spBack1.setPosition(winSize.width * 0.5f, winSize.height * 0.5f);

		CCSprite spBack2 = CCSprite.sprite("bonus_textarea@2x.png");
		spBack2.setPosition(winSize.width * 0.5f, winSize.height * 0.82f);
		mainView.addChild(spBack2, 1);

		lblAlert1 = CCLabel.makeLabel("Label", "coda.ttf", 20);
		lblAlert1.setColor(ccColor3B.ccWHITE);
		lblAlert1.setPosition(winSize.width * 0.5f, winSize.height * 0.82f);
		mainView.addChild(lblAlert1, 5);

		CCMenu menu = CCMenu.menu();

		for (int i = 0; i < N_BOX; i++) {
			prizeChests[i] = CCMenuItemImage.item(strGameID + "/chest@2x.png", strGameID + "/chest@2x.png", this, "prizeChest");

			// Row and column give five columns at 0.16, 0.33, 0.50, 0.67 and 0.84 of the width,
			// with rows at 0.52 and 0.22 of the height.
			int row = i / 5;
			int col = i % 5;

			prizeChests[i].setPosition(winSize.width * (0.16f + 0.17f * col), winSize.height * (0.52f - 0.30f * row));
			// Tags start at 1 so they can be compared directly with winPosition.
			prizeChests[i].setTag(i + 1);
			menu.addChild(prizeChests[i]);
		}
		// With the menu at the origin, the item positions above are in this layer's coordinates.
		menu.setPosition(0, 0);
		mainView.addChild(menu, 1);

		mainView.setPosition(0, 0);
		addChild(mainView, 0);
	}
	
	/**
	 * Runs on a 0.001 s timer and adds one coin to both "won" and "coins" per tick. It stops,
	 * plays the drop sound and clears the state once coinsAdd equals currentWinCoins.
	 */
	public void addWinCoins(float dt){
		
		if(coinsAdd == currentWinCoins){
			unschedule("addWinCoins");
			if (SharedPref.getBooleanValue("sound", false))
				SoundManager.sharedSoundManager().playEffect(R.raw.coindrop);
			currentWinCoins = 0;
			addWinStatus = false;
		}
		else{
			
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
	 * Example: a win of 150 adds 120 to "won" and "coins" at once, then sets currentWinCoins to 30
	 * for addWinCoins to count. A win of 20 goes entirely through addWinCoins.
	 */
	private void manageWin(int winAmount){
		
		Log.e(TAG," Win Amount: "+winAmount);
		Log.e(TAG," Current Win Coins: "+currentWinCoins);

		int testVal = SharedPref.getIntValue("coins", 0);
		Log.e(TAG," Coins Before - "+testVal);
		
		// Only the first 30 coins of a large win are counted up one by one; the rest goes to "won"
		// and "coins" at once.
		if(winAmount > 30){
			
			int currentWon = SharedPref.getIntValue("won", 0);
			currentWon += (winAmount - 30);
			SharedPref.putValue("won", currentWon);
			
			SharedPref.putValue("coins", SharedPref.getIntValue("coins", 0) + winAmount - 30);
			
			currentWinCoins += 30;
			coinsAdd = 0;
			
			addWinStatus = true;
			schedule("addWinCoins", 0.001f);
			Log.e(TAG," Check 1");
		}else{
			
			currentWinCoins += winAmount;
			coinsAdd = 0;
			
			// If a count is already running, currentWinCoins has just been raised, and the running
			// timer keeps going toward the new target instead of starting a second one.
			if(addWinStatus){
				Log.e(TAG," Check 3");
			}else{
				Log.e(TAG," Check 4");
				schedule("addWinCoins", 0.001f);
				addWinStatus = true;
			}
			
		}
		
		int currentCoins = SharedPref.getIntValue("coins", 0);
		Log.e(TAG," Win Amount After: "+winAmount);
		Log.e(TAG," Current Win Coins After: "+currentWinCoins);
		Log.e(TAG," Coins After - "+currentCoins);
	}
	
	/**
	 * Each call unschedules itself, so it fires once per schedule. Counting from the constructor,
	 * the first shuffle comes after 1 s plus 0.4 s. Picking opens after 1 + 4 × (0.4 + 0.5) = 4.6
	 * s.
	 */
	public void loadPrize(float dt) {
		String strGameID = SharedPref.getStringValue("game_id", "slot1");
		unschedule("loadPrize");

		for (int i = 0; i < N_BOX; i++) {
			prizeChests[i].setNormalImage(CCSprite.sprite(strGameID + "/chest@2x.png"));
			prizeChests[i].setIsEnabled(false);
		}

		// loadPrize and shuffleDailyPrize1 call each other as one-shot timers. Each shuffle raises
		// the counter, so picking is enabled only after the fourth shuffle, and winPosition keeps
		// the value from that last shuffle.
		if (prizeShuffleCounter == 4) {
			lblAlert1.setString("Follow the gold.");
			for (int i = 0; i < N_BOX; i++) {
				prizeChests[i].setIsEnabled(true);
			}
		} else {
			schedule("shuffleDailyPrize1", 0.4f);
		}
	}

	/**
	 * Shows every chest open for 0.5 s with a random one holding coins, then hands back to
	 * loadPrize. winPosition is cleared first and set again from the new draw.
	 */
	public void shuffleDailyPrize1(float dt) {
		
		String strGameID = SharedPref.getStringValue("game_id", "slot1");
		unschedule("shuffleDailyPrize1");
		prizeShuffleCounter++;
		winPosition = 0;

		for (int i = 0; i < N_BOX; i++) {
			prizeChests[i].setNormalImage(CCSprite.sprite(strGameID + "/chest_open@2x.png"));
			prizeChests[i].setIsEnabled(false);
		}
		double shuffleWin = Math.random()*100;
		// Math.random()*100 modulo 10 gives an index from 0 to 9, so winPosition ends up 1 to 10 and
		// matches the 1-based chest tags.
		int shuffleWin1 = (int) (shuffleWin%N_BOX);
		prizeChests[shuffleWin1].setNormalImage(CCSprite.sprite(strGameID + "/chest_open_coins@2x.png"));
		winPosition = shuffleWin1+1;
		if (SharedPref.getBooleanValue("sound", false))
			SoundManager.sharedSoundManager().playEffect(R.raw.chestopen);
		schedule("loadPrize", 0.5f);
	}

	/**
	 * idx is the tapped chest's 1-based tag, so idx - 1 indexes prizeChests.
	 */
	void checkIfWonPrize(int idx) {
		
		String strGameID = SharedPref.getStringValue("game_id", "slot1");
		boolean wonPrize = false;
	
		if (winPosition == idx) {
			wonPrize = true;
			prizeChests[idx - 1].setNormalImage(CCSprite.sprite(strGameID + "/chest_open_coins@2x.png"));
		}else{
			prizeChests[idx - 1].setNormalImage(CCSprite.sprite(strGameID + "/chest_open@2x.png"));
		}
		
		if (wonPrize) {
			
			double randomWinInit = Math.random()*100;
			int randomWin = (int) (randomWinInit%10);// between 0 - 9
			// A draw of 0 maps to 100 and 1 to 9 map to 10 to 90, so this part is 10 to 100 in
			// steps of 10.
			if (randomWin == 0)
				randomWin = 100;
			else
				randomWin *= 10;
			
			double TotCoins = SharedPref.getIntValue("coins", 0);
			// A player holding fewer than 100 coins gets this part times five, 50 to 500.
			if(TotCoins < 100){
				randomWin *= 5;
			}
			
			// A second draw of 0 to 9, times 50, adds 0 to 450. Example: 3 becomes 30, times five
			// for a balance of 80 gives 150, and a second draw of 4 adds 200, for 350 in total.
			int randomWin2 = (int) ((Math.random()*100)%10);// between 0 - 9
			randomWin2 *= 5;
			randomWin2 *= 10;
			int randomAmount = randomWin + randomWin2;
			
			coinsAdd=0;
			lblAlert1.setString(String.format("%d coins won!", randomAmount));
			manageWin(randomAmount);
			
			if (SharedPref.getBooleanValue("sound", false))
				SoundManager.sharedSoundManager().playEffect(R.raw.won);
			
		} else {
			
			lblAlert1.setString("That's the wrong one!");
			if (SharedPref.getBooleanValue("sound", false))
				SoundManager.sharedSoundManager().playEffect(R.raw.chestopen);
		}
		// Both outcomes close the round after 3 seconds.
		schedule("closeBonus", 3);
	}

	/**
	 * Menu callback for every chest, reached by the selector name given in creatMainView. All
	 * chests are disabled after the check, so only one pick is taken per round.
	 */
	public void prizeChest(Object sender) {

		checkIfWonPrize(((CCMenuItemImage) sender).getTag());
		for (int i = 0; i < N_BOX; i++) {
			prizeChests[i].setIsEnabled(false);
		}
	}

	public void closeBonus(float dt) {
		// Unscheduling makes this fire once. The ad is shown only when GoogleAd.isAdRemoved is
		// false.
		unschedule("closeBonus");
		CCDirector.sharedDirector().popScene();
		
		if(!GoogleAd.isAdRemoved)
			GoogleAd.showAd();
	}

	public void home(Object sender) {
		CCDirector.sharedDirector().popScene();
	}

	/**
	 * Pushes a new scene holding a CoinsView on top of this one, so popping that scene returns
	 * here.
	 */
	public void coinsView(Object sender) {

		CCScene scene = CCScene.node();
		scene.addChild(new CoinsView());
		CCDirector.sharedDirector().pushScene(scene);
	}
	
	private CCMenuItemToggle m_btnSound;
	/**
	 * Flips the persisted "sound" flag; toggle index 1 means sound off and index 0 means sound on.
	 */
	public void sound(Object sender) {
		if (SharedPref.getBooleanValue("sound", false)) {
			SharedPref.putValue("sound", false);
			m_btnSound.setSelectedIndex(1);
		} else {
			SharedPref.putValue("sound", true);
			m_btnSound.setSelectedIndex(0);
		}
	}
	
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
	 * Per-sprite fall distance per handleDropCoins tick, kept in the same order as m_arrMoveCoin.
	 */
	int[] moveCoinBy = new int[9];
	
	
	void createMoveCoin() {

		String strGameID = SharedPref.getStringValue("game_id", "slot1");
		Log.e(TAG," createMoveCoin: "+strGameID);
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
		
		moveCoin1.setPosition(winSize.width*0.3f, winSize.height*1.1f);
		moveCoin2.setPosition(winSize.width*0.82f, winSize.height*1.0f);
		// Start heights are staggered from 1.1 down to 0.3 of the screen so the sprites are spread
		// out rather than falling as one row.
		moveCoin3.setPosition(winSize.width*0.2f, winSize.height*0.9f);
		moveCoin4.setPosition(winSize.width*0.45f, winSize.height*0.8f);
		moveCoin5.setPosition(winSize.width*0.63f, winSize.height*0.7f);
		moveCoin6.setPosition(winSize.width*0.70f, winSize.height*0.6f);
		moveCoin7.setPosition(winSize.width*0.92f, winSize.height*0.5f);
		moveCoin8.setPosition(winSize.width*0.1f, winSize.height*0.4f);
		moveCoin9.setPosition(winSize.width*0.55f, winSize.height*0.3f);
		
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

		for(int i=0; i<moveCoinBy.length; i++)
			moveCoinBy[i] = giveRandom(4) * 10 + 1;
	}

	/**
	 * Returns a value from 1 to by; the cast applies before the modulo. Example: by = 4 and a draw
	 * of 6283.9 gives 6283 % 4 = 3, plus 1 is 4.
	 */
	int giveRandom(int by) {
		double secondVal = Math.random() * 10000;
		return (int) (secondVal) % by + 1;
	}
	
	String randomCoinImg(){
		String strGameID = SharedPref.getStringValue("game_id", "slot1");
		
		// Values 1 to 8 pick a named image; 9 reaches the final branch, Diamond.
		int randomNo = giveRandom(9);
		return (randomNo == 1 ? strGameID + "/Bonus.png" : 
			(randomNo == 2 ? strGameID + "/Wild.png" : 
				(randomNo == 3 ? strGameID + "/7.png" : 
					(randomNo == 4 ? strGameID + "/A.png" :
						(randomNo == 5 ? strGameID + "/K.png" :
							(randomNo == 6 ? strGameID + "/Q.png" :
								(randomNo == 7 ? strGameID + "/J.png" :
									(randomNo == 8 ? strGameID + "/Star.png" :
										strGameID + "/Diamond.png"))))))));

	}
	
	/**
	 * Runs every 0.1 s, so a speed of 21 moves a sprite 210 points per second.
	 */
	public void handleDropCoins(float dt){
		
		// Example: a height of 640 gives -6.4, truncated to -6, so a sprite respawns once it is
		// just below the bottom edge.
		int minY = (int)(-winSize.height*0.01f);
		
		for(int i=0; i<9; i++){
			
			CCSprite moveCoin = m_arrMoveCoin.get(i);
			
			// Sprite fell off the bottom: respawn above the screen with a new speed, opacity and image
			if(moveCoin.getPosition().y < minY){
				
				moveCoinBy[i] = giveRandom(4) * 10 + 1;
				// Opacity 1 to 255, and the new top position is 5 to 75 points above the screen,
				// since giveRandom(15) * 5 gives 5 to 75.
				moveCoin.setOpacity(giveRandom(255));
				moveCoin.setPosition(moveCoin.getPosition().x, 
									winSize.height + giveRandom(15)*5
									);
				
				// The image is changed by borrowing the texture of a new sprite rather than
				// replacing the node, so the list and the speed array stay aligned.
				CCSprite spCoin = CCSprite.sprite(randomCoinImg());
				moveCoin.cleanup();
				moveCoin.setTexture(spCoin.getTexture());
				
			}
			
			// The sprite moves down every tick, including the tick it respawns on.
			moveCoin.setPosition(moveCoin.getPosition().x, moveCoin.getPosition().y - moveCoinBy[i]);
			
		}
		
	}

}

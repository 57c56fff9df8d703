/*
 * Runs one slot machine screen: the constructor builds the top bar and the reel view, then init
 * loads lines, bet and sound from SharedPref and starts two timers. A tap on Spin charges the
 * coins, draws the result into stopGrid and schedules turnReels. turnReels animates grid one reel
 * at a time and, once all five stand, hands grid to evaluate. evaluate pays line wins, adds XP and
 * may push a bonus scene over this one. Coins, XP and "game_id" live in SharedPref rather than in
 * fields, so updateLabels re-reads them every 0.1 s, and chkBack polls the "backbutton" flag the
 * activity sets.
 */
package com.welnelia.game.Layers;

import com.welnelia.game.common.Macros;
import com.welnelia.game.common.SharedPref;
import com.welnelia.game.common.SoundManager;
import com.welnelia.justslots.R;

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

/**
 * The slot game: 5 reels of 3 rows, the first "game_lines" of 30 paylines, a bet of
 * "optionBet" (1 to 10) per line, and a bonus game on 3 or more Bonus symbols.
 */
public class GameLayer extends CCLayer {

	String TAG = ">>>>> Welnelia ";

	/**
	 * An index into this array is a symbol id throughout the class: grid cells, PAYS rows and the
	 * image name built by symbolImage all use it.
	 */
	public static final String[] SYMBOLS = { "Bonus", "Wild", "7", "A", "K", "Q", "J", "Star", "Diamond" };
	/**
	 * BONUS ends a payline run and never pays on a line; WILD stands in for any other symbol in
	 * lineWins.
	 */
	public static final int BONUS = 0;
	public static final int WILD = 1;

	/** Multiplier of the line bet for 3, 4 and 5 equal symbols, in the order of SYMBOLS. */
	static final int[][] PAYS = {
		{ 0, 0, 0 }, { 50, 100, 250 }, { 25, 50, 150 }, { 10, 20, 50 }, { 10, 20, 50 },
		{ 5, 10, 25 }, { 5, 10, 25 }, { 15, 30, 75 }, { 20, 40, 100 } };

	/** The row (0 top, 1 middle, 2 bottom) of each reel on each payline. */
	static final int[][] PAYLINES = {
		{ 1, 1, 1, 1, 1 }, { 0, 0, 0, 0, 0 }, { 2, 2, 2, 2, 2 }, { 0, 1, 2, 1, 0 }, { 2, 1, 0, 1, 2 },
		{ 0, 0, 1, 2, 2 }, { 2, 2, 1, 0, 0 }, { 1, 0, 0, 0, 1 }, { 1, 2, 2, 2, 1 }, { 1, 0, 1, 2, 1 },
		{ 1, 2, 1, 0, 1 }, { 0, 1, 1, 1, 0 }, { 2, 1, 1, 1, 2 }, { 0, 1, 0, 1, 0 }, { 2, 1, 2, 1, 2 },
		{ 1, 1, 0, 1, 1 }, { 1, 1, 2, 1, 1 }, { 0, 0, 2, 0, 0 }, { 2, 2, 0, 2, 2 }, { 0, 2, 2, 2, 0 },
		{ 2, 0, 0, 0, 2 }, { 1, 0, 2, 0, 1 }, { 1, 2, 0, 2, 1 }, { 0, 2, 0, 2, 0 }, { 2, 0, 2, 0, 2 },
		{ 0, 2, 1, 2, 0 }, { 2, 0, 1, 0, 2 }, { 0, 1, 2, 2, 2 }, { 2, 1, 0, 0, 0 }, { 1, 0, 1, 0, 1 } };

	/**
	 * REELS and ROWS size grid, stopGrid and reelSprites; each PAYLINES row has REELS entries,
	 * each below ROWS.
	 */
	static final int REELS = 5;
	static final int ROWS = 3;

	CGSize winSize;
	CCColorLayer mainView;
	CCLabel displayCoins, optionLvl, optionXP, lblGameName, lblLines, lblBet, lblAlert1;
	CCMenuItemToggle m_btnSound;
	CCMenuItemImage btnHome, btnBuyCoins, btnSpin, btnBetDown, btnBetUp;
	/**
	 * reelSprites[reel][row] shows grid[reel][row]; showSymbol keeps the two in step.
	 */
	CCSprite[][] reelSprites = new CCSprite[REELS][ROWS];

	String strGameID;
	int linesToSpin, betAmount;
	/**
	 * What the reels show right now: random at start, then overwritten on every tick of a spin.
	 */
	int[][] grid = new int[REELS][ROWS];
	/**
	 * The result drawn when Spin is tapped, a fresh array per spin, read by turnReels as each reel
	 * stops.
	 */
	int[][] stopGrid;
	/**
	 * spinCounter counts turnReels ticks of the current spin; reelsStopped is both the number of
	 * stopped reels and the index of the next reel to stop.
	 */
	int spinCounter, reelsStopped;

	public GameLayer() {
		setIsTouchEnabled(true);
		// creatUI must run before init, because init writes into the labels and the toggle that
		// creatUI creates.
		creatUI();
		init();
	}

	void init() {
		// Defaults when nothing is stored: 20 lines and a bet of 1 per line.
		linesToSpin = SharedPref.getIntValue("game_lines", 20);
		betAmount = SharedPref.getIntValue("optionBet", 1);
		lblGameName.setString(SharedPref.getStringValue("game_name", strGameID));
		lblLines.setString(String.format("Lines: %d", linesToSpin));
		showBet();

		// Index 0 is the sound-on image and 1 the sound-off image, in the order given to the
		// toggle in creatTopBar.
		if (SharedPref.getBooleanValue("sound", false))
			m_btnSound.setSelectedIndex(0);
		else
			m_btnSound.setSelectedIndex(1);

		updateLabels(0);
		lblAlert1.setString("Tap Spin to Play");

		// updateLabels every 0.1 s keeps the top bar in step with SharedPref; chkBack every 1 s
		// watches for the back key.
		schedule("updateLabels", 0.1f);
		schedule("chkBack", 1.0f);
	}

	void creatUI() {
		winSize = CCDirector.sharedDirector().winSize();
		// Read before creatMainView because the backdrop and every symbol image come from the
		// folder of that name, e.g. "slot1/7.png".
		strGameID = SharedPref.getStringValue("game_id", "slot1");
		creatTopBar();
		creatMainView();
	}

	void creatTopBar() {
		CCSprite m_sprMenuTop = CCSprite.sprite("menu_top@2x.png");
		m_sprMenuTop.setAnchorPoint(0, 0.5f);
		m_sprMenuTop.setPosition(0, winSize.height * 0.97f);
		// Half the bar's height is its vertical centre in the bar's own coordinates, since the
		// coin, labels and menu are added as children of the bar sprite.
		float fTopBarHeight = CGRect.height(m_sprMenuTop.getBoundingBox()) / 2;

		CCSprite spCoin = CCSprite.sprite("coin@2x.png");
		spCoin.setPosition(winSize.width * 0.11f, fTopBarHeight);
		m_sprMenuTop.addChild(spCoin, 2);

		btnBuyCoins = CCMenuItemImage.item("coin_behind@2x.png", "coin_behind@2x.png", this, "coinsView");
		btnBuyCoins.setAnchorPoint(0, 0.5f);
		// Anchored at its left edge on the coin's x, so the button extends rightwards behind the
		// coin and the coin count.
		btnBuyCoins.setPosition(spCoin.getPosition().x, fTopBarHeight);

		displayCoins = CCLabel.makeLabel("0", "digital.ttf", 30);
		displayCoins.setPosition(winSize.width * 0.2f, fTopBarHeight);
		displayCoins.setColor(ccColor3B.ccWHITE);
		m_sprMenuTop.addChild(displayCoins, 2);

		optionLvl = CCLabel.makeLabel("1", "digital.ttf", 30);
		optionLvl.setPosition(winSize.width * 0.71f, fTopBarHeight);
		optionLvl.setColor(ccColor3B.ccWHITE);
		m_sprMenuTop.addChild(optionLvl, 2);

		optionXP = CCLabel.makeLabel("0", "digital.ttf", 30);
		optionXP.setPosition(winSize.width * 0.85f, fTopBarHeight);
		optionXP.setColor(ccColor3B.ccWHITE);
		m_sprMenuTop.addChild(optionXP, 2);

		CCMenuItem btnSoundOn = CCMenuItemImage.item("sound_on@2x.png", "sound_on@2x.png");
		CCMenuItem btnSoundOff = CCMenuItemImage.item("sound_off@2x.png", "sound_off@2x.png");
		// A tap both flips the toggle's image and calls sound(), which then sets the index again
		// from the stored value.
		m_btnSound = CCMenuItemToggle.item(this, "sound", btnSoundOn, btnSoundOff);
		m_btnSound.setPosition(winSize.width * 0.95f, fTopBarHeight);

		btnHome = CCMenuItemImage.item("home@2x.png", "home1@2x.png", this, "home");
		btnHome.setPosition(winSize.width * 0.05f, fTopBarHeight);

		CCMenu menu = CCMenu.menu(btnBuyCoins, m_btnSound, btnHome);
		// At the origin, so the items' positions count from the bar's corner as set above.
		menu.setPosition(0, 0);
		m_sprMenuTop.addChild(menu, 1);

		addChild(m_sprMenuTop, 2);
	}

	void creatMainView() {
		// A fully transparent layer over the whole screen that holds the play area, drawn below
		// the top bar (z 0 against 2).
		mainView = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 0), winSize.width, winSize.height);

		CCSprite spBack = CCSprite.sprite(strGameID + "/feature_overlay@2x.png");
		spBack.setPosition(winSize.width * 0.5f, winSize.height * 0.5f);
		mainView.addChild(spBack, 0);

		lblGameName = CCLabel.makeLabel("", "font.ttf", 20);
		lblGameName.setPosition(winSize.width * 0.5f, winSize.height * 0.86f);
		mainView.addChild(lblGameName, 2);

		// The reels: 5 columns from 20% to 80% of the width, 3 rows from 70% down to 30%.
		for (int reel = 0; reel < REELS; reel++) {
			for (int row = 0; row < ROWS; row++) {
				// Random start symbols; they are never paid, since only evaluate pays and it runs
				// after a spin.
				grid[reel][row] = randomSymbol();
				reelSprites[reel][row] = CCSprite.sprite(symbolImage(grid[reel][row]));
				// Reel 2, row 1 lands at 0.2 + 0.3 = 50% of the width and 0.7 - 0.2 = 50% of the
				// height, the screen centre.
				reelSprites[reel][row].setPosition(winSize.width * (0.2f + 0.15f * reel), winSize.height * (0.7f - 0.2f * row));
				mainView.addChild(reelSprites[reel][row], 1);
			}
		}

		lblAlert1 = CCLabel.makeLabel("", "coda.ttf", 20);
		lblAlert1.setPosition(winSize.width * 0.5f, winSize.height * 0.2f);
		lblAlert1.setColor(ccColor3B.ccWHITE);
		mainView.addChild(lblAlert1, 2);

		lblLines = CCLabel.makeLabel("", "font.ttf", 18);
		lblLines.setPosition(winSize.width * 0.15f, winSize.height * 0.08f);
		mainView.addChild(lblLines, 2);

		// The bet buttons sit either side of lblBet at 35% and 65% of the width; Spin goes at 85%.
		btnBetDown = labelledButton("buttonPayTable@2x.png", "spinButton4@2x.png", "betDown", 0.35f, "Bet -", 18);

		lblBet = CCLabel.makeLabel("", "font.ttf", 18);
		lblBet.setPosition(winSize.width * 0.5f, winSize.height * 0.08f);
		mainView.addChild(lblBet, 2);

		btnBetUp = labelledButton("buttonPayTable@2x.png", "spinButton4@2x.png", "betUp", 0.65f, "Bet +", 18);
		btnSpin = labelledButton("spinButton@2x.png", "spinButton1@2x.png", "spin", 0.85f, "Spin", 20);

		CCMenu menu = CCMenu.menu(btnBetDown, btnBetUp, btnSpin);
		menu.setPosition(0, 0);
		mainView.addChild(menu, 2);

		mainView.setPosition(0, 0);
		addChild(mainView, 0);
	}

	/** A button in the bottom row at that fraction of the width, with its word laid over it. */
	CCMenuItemImage labelledButton(String normal, String selected, String selector, float x, String word, int size) {
		// The word label is a child of mainView at z 3, not of the button, so it stays above the
		// menu (z 2) but is not disabled with the button.
		CCMenuItemImage button = CCMenuItemImage.item(normal, selected, this, selector);
		button.setPosition(winSize.width * x, winSize.height * 0.08f);
		CCLabel label = CCLabel.makeLabel(word, "font.ttf", size);
		label.setPosition(button.getPosition());
		mainView.addChild(label, 3);
		return button;
	}

	String symbolImage(int symbol) {
		return strGameID + "/" + SYMBOLS[symbol] + ".png";
	}

	int randomSymbol() {
		// Math.random is below 1, so the cast gives 0 to 8 with equal chance, always a valid
		// SYMBOLS index.
		return (int) (Math.random() * SYMBOLS.length);
	}

	/** The coins a spin costs: lines x bet per line x 10. */
	int spinCost() {
		// e.g. 20 lines at bet 3 cost 20 * 3 * 10 = 600 coins.
		return linesToSpin * betAmount * 10;
	}

	/**
	 * Runs from init and after each bet tap; it saves the per-line bet and stores "bet" as the
	 * full spin cost.
	 */
	void showBet() {
		lblBet.setString(String.format("Bet: %d", betAmount));
		SharedPref.putValue("optionBet", betAmount);
		SharedPref.putValue("bet", spinCost());
	}

	public void betDown(Object sender) {
		// Keeps the bet within 1 to 10; at a limit the tap still saves the unchanged value again.
		if (betAmount > 1)
			betAmount--;
		showBet();
	}

	public void betUp(Object sender) {
		if (betAmount < 10)
			betAmount++;
		showBet();
	}

	/**
	 * Off for the whole spin, so the bet cannot change between the charge and the payout, which
	 * lineWins computes from the current betAmount.
	 */
	void enableButtons(boolean enabled) {
		btnSpin.setIsEnabled(enabled);
		btnBetDown.setIsEnabled(enabled);
		btnBetUp.setIsEnabled(enabled);
	}

	public void spin(Object sender) {
		int coins = SharedPref.getIntValue("coins", 0);
		int cost = spinCost();
		// With too few coins nothing is charged and the buy-coins screen is pushed instead.
		if (coins < cost) {
			lblAlert1.setString(String.format("Not enough coins for a %d bet!", cost));
			coinsView(this);
			return;
		}
		SharedPref.putValue("coins", coins - cost);
		SharedPref.putValue("bet", cost);
		// "won" is reset on each spin, so it starts from this spin's line win.
		SharedPref.putValue("won", 0);
		updateLabels(0);
		lblAlert1.setString("Good luck!");
		enableButtons(false);

		// The outcome is fixed here, before any reel turns; turnReels only reveals it.
		stopGrid = new int[REELS][ROWS];
		for (int reel = 0; reel < REELS; reel++)
			for (int row = 0; row < ROWS; row++)
				stopGrid[reel][row] = randomSymbol();

		spinCounter = 0;
		reelsStopped = 0;
		if (SharedPref.getBooleanValue("sound", false))
			SoundManager.sharedSoundManager().playEffect(R.raw.spin4);
		// A tick every 0.05 s; with the stop rule in turnReels the reels stop on ticks 10, 14, 18,
		// 22 and 26, about 1.3 s after the tap.
		schedule("turnReels", 0.05f);
	}

	/**
	 * Turns the reels that still spin; reel r stops after 10 + 4r turns, left to right.
	 */
	public void turnReels(float dt) {
		spinCounter++;
		// Only the leftmost reel still spinning can stop on a tick; e.g. with reelsStopped 2,
		// stopping turns true at tick 18.
		boolean stopping = spinCounter >= 10 + 4 * reelsStopped;
		// Stopped reels, below reelsStopped, are left alone; the stopping reel gets its stopGrid
		// column and the others random symbols.
		for (int reel = reelsStopped; reel < REELS; reel++)
			for (int row = 0; row < ROWS; row++)
				showSymbol(reel, row, stopping && reel == reelsStopped ? stopGrid[reel][row] : randomSymbol());
		if (stopping) {
			reelsStopped++;
			if (SharedPref.getBooleanValue("sound", false))
				SoundManager.sharedSoundManager().playEffect(R.raw.finsihedspin);
			if (reelsStopped == REELS) {
				unschedule("turnReels");
				// By now grid equals stopGrid, since each reel's last write was its stop column.
				evaluate(grid);
				// The buttons come back after evaluate, which may already have pushed a bonus
				// scene over this layer.
				enableButtons(true);
			}
		}
	}

	void showSymbol(int reel, int row, int symbol) {
		grid[reel][row] = symbol;
		// The sprite keeps its place and only takes the texture of a freshly made sprite of the
		// symbol's image.
		reelSprites[reel][row].setTexture(CCSprite.sprite(symbolImage(symbol)).getTexture());
	}

	/**
	 * The coins the grid [reel][row] wins on the played lines at the current bet.
	 */
	public int lineWins(int[][] stopped) {
		int total = 0;
		// Only the first linesToSpin paylines count, capped at the 30 defined.
		for (int line = 0; line < linesToSpin && line < PAYLINES.length; line++) {
			// Starting from WILD lets leading wilds count toward the first real symbol: Wild,
			// Wild, 7, 7, A runs 4 with symbol 7 and pays PAYS[2][1] = 50 times the line bet.
			int symbol = WILD;
			int count = 0;
			for (int reel = 0; reel < REELS; reel++) {
				int s = stopped[reel][PAYLINES[line][reel]];
				// A Bonus ends the run at once, so the cells from it onwards add nothing to this
				// line's count.
				if (s == BONUS)
					break;
				if (s != WILD) {
					if (symbol == WILD)
						symbol = s;
					else if (s != symbol)
						break;
				}
				count++;
			}
			// Five wilds keep symbol WILD and pay PAYS[1][2]; three Kings from reel 0 at bet 1 pay
			// 1 * 10 * PAYS[4][0] = 100.
			if (count >= 3)
				total += betAmount * 10 * PAYS[symbol][count - 3];
		}
		return total;
	}

	/**
	 * Pays the stopped grid: line wins go to "coins" and "won" and are stored as "lastWin",
	 * the spin's XP is added, and 3 or more Bonus symbols open this game's bonus game.
	 */
	public void evaluate(int[][] stopped) {
		int win = lineWins(stopped);
		// Stored even when zero, so lastWin always describes the latest evaluated grid.
		SharedPref.putValue("lastWin", win);
		if (win > 0) {
			SharedPref.putValue("coins", SharedPref.getIntValue("coins", 0) + win);
			SharedPref.putValue("won", SharedPref.getIntValue("won", 0) + win);
			lblAlert1.setString(String.format("You won %d coins!", win));
			if (SharedPref.getBooleanValue("sound", false))
				SoundManager.sharedSoundManager().playEffect(R.raw.won);
		} else {
			lblAlert1.setString("No win, spin again!");
		}

		int xp = SharedPref.getIntValue("exp", 0);
		int level = returnLevel(xp);
		// Integer division: 20 lines at bet 1 add 2 XP, 5 lines at bet 1 add none.
		xp += betAmount * linesToSpin / 10;
		SharedPref.putValue("exp", xp);
		int newLevel = returnLevel(xp);
		// The alert changes only on reaching a new level; isLevelUnlocked returns "NO" or the text
		// to show instead.
		if (newLevel > level) {
			String unlocked = MainMenuLayer.isLevelUnlocked(newLevel);
			lblAlert1.setString(unlocked.equals("NO") ? String.format("Level Up! Level %d", newLevel) : unlocked);
		}
		updateLabels(0);

		// Bonus symbols count anywhere on the grid, not only on paylines; three in the top row are
		// enough.
		int bonusCount = 0;
		for (int reel = 0; reel < REELS; reel++)
			for (int row = 0; row < ROWS; row++)
				if (stopped[reel][row] == BONUS)
					bonusCount++;
		if (bonusCount >= 3)
			pushBonus();
	}

	/** slotN opens bonus game (N - 1) mod 7. */
	void pushBonus() {
		// The number after "slot" picks the game: "slot9" gives (9 - 1) % 7 = 1, the chest game. A
		// rest that is not a number makes parseInt throw NumberFormatException.
		int game = Integer.parseInt(strGameID.replace("slot", ""));
		CCLayer bonus;
		// Java's % keeps the sign, so "slot0" gives -1 and falls to the default case.
		switch ((game - 1) % 7) {
		case 0: bonus = new BonusView(); break;
		case 1: bonus = new BonusChestView(); break;
		case 2: bonus = new BonusDoubleView(); break;
		case 3: bonus = new DungeonView(); break;
		case 4: bonus = new PachinkoView(); break;
		case 5: bonus = new PickAndWinView(); break;
		default: bonus = new PickPyramidView(); break;
		}
		CCScene scene = CCScene.node();
		scene.addChild(bonus);
		// pushScene keeps this scene underneath, so popping the bonus returns to this same layer.
		CCDirector.sharedDirector().pushScene(scene);
	}

	int returnLevel(int exp) {
		// Solves 25 * L * (L - 1) = exp for L and floors it: 0 to 49 XP is level 1, 50 starts
		// level 2, 150 starts level 3.
		float x = (25 + (float) Math.sqrt((exp * 100) + 625)) / 50;
		return (int) Math.floor(x);
	}

	/**
	 * Keeps the labels on the stored values, also after a pushed screen changed them, and marks
	 * this game as the open screen again.
	 */
	public void updateLabels(float dt) {
		int xp = SharedPref.getIntValue("exp", 0);
		displayCoins.setString(String.format("%d", SharedPref.getIntValue("coins", 0)));
		optionXP.setString(String.format("%d", xp));
		optionLvl.setString(String.format("%d", returnLevel(xp)));
		// Rewriting "game_id" while this screen runs keeps it non-empty, which onBackPressed in
		// the activity tests before setting "backbutton".
		if (!strGameID.equals(SharedPref.getStringValue("game_id", "")))
			SharedPref.putValue("game_id", strGameID);
	}

	public void coinsView(Object sender) {
		CCScene scene = CCScene.node();
		// Pushed, not replaced, so this game resumes once the coins screen pops.
		scene.addChild(new CoinsView());
		CCDirector.sharedDirector().pushScene(scene);
	}

	public void sound(Object sender) {
		// The stored value, not the toggle's index, decides the new state; the index is then set
		// to match.
		if (SharedPref.getBooleanValue("sound", false)) {
			SharedPref.putValue("sound", false);
			m_btnSound.setSelectedIndex(1);
			SoundManager.sharedSoundManager().pauseMusic();
		} else {
			SharedPref.putValue("sound", true);
			m_btnSound.setSelectedIndex(0);
			SoundManager.sharedSoundManager().resumeMusic();
		}
	}

	public void home(Object sender) {
		// Replaces the scene, so this layer and its timers are gone from the running scene.
		Macros.REPLACE_LAYER(this, new MainMenuLayer());
	}

	public void chkBack(float dt) {
		if (SharedPref.getBooleanValue("backbutton", false)) {
			// The flag is cleared and the timer stopped before leaving, so no screen acts twice on
			// the same key press.
			SharedPref.putValue("backbutton", false);
			unschedule("chkBack");
			home(this);
		}
	}
}

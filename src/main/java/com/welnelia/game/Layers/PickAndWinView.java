/*
 * Runs a pick-three bonus screen as a cocos2d layer. Fifteen face-down cards in a five-by-three
 * grid each reveal a random multiplier when tapped, and after the third pick the summed win is
 * added to the saved coin balance and the scene is popped. The constructor builds the view and
 * then schedules handleDropCoins every 0.1 s, which keeps nine symbol sprites falling down the
 * screen and recycles each one above the top edge once it passes below. pickItem carries state
 * between taps through picks and win1 to win3, and hands the total to finishedSpin through
 * winValue three seconds after the last pick.
 */
package com.welnelia.game.Layers;

import com.torletor.Google.GoogleAd;
import com.welnelia.game.common.SharedPref;
import com.welnelia.game.common.SoundManager;
import com.welnelia.justslots.R;

import java.util.ArrayList;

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

/**
 * Everything is built in the constructor and nothing here resets picks or the win fields, so each
 * bonus round needs a new instance.
 */
public class PickAndWinView extends CCLayer {

	String TAG =">>>>> Welnelia ";

	private  CCColorLayer mainView;
	
	private CCMenuItemImage spinWheelButton;

	private CCSprite spinner;
	private float wheelSpinTo;
	/**
	 * Sum of the three card wins, set when picks reaches 0 and added to the saved "coins" value by
	 * finishedSpin.
	 */
	private int winValue;
	private CCLabel lblAlert1;
	private CCLabel lblAlert2;
	private CGSize winSize;
	/**
	 * Set true on the last pick and by manageWin, and cleared by addWinCoins when its count-up
	 * ends.
	 */
	private boolean addWinStatus;
	/**
	 * Units credited so far by the current addWinCoins run; manageWin sets it back to 0 before
	 * scheduling that run.
	 */
	private int coinsAdd;
	/**
	 * Target count for addWinCoins: manageWin adds amounts of 30 or less to it, and addWinCoins
	 * sets it back to 0 once the count reaches it.
	 */
	private int currentWinCoins;
	private int prizeValue1;
	private int amountToSpin;
	private int spinTimes;
	private int degreesWheel;
	private CCSprite m_sprMenuTop;	
	private CCSprite m_sprLogo;

	/**
	 * The nine falling symbol sprites in the order createMoveCoin adds them; index i pairs with
	 * moveCoinBy[i].
	 */
	ArrayList<CCSprite> m_arrMoveCoin;
	CCSprite moveCoin1, moveCoin2, moveCoin3, moveCoin4,moveCoin5,moveCoin6,moveCoin7,moveCoin8,moveCoin9;
	/**
	 * Fall speed of each symbol sprite, in pixels moved per tick of handleDropCoins.
	 */
	int [] moveCoinBy = new int [9];
	/**
	 * Card wins in pick order, each the prize multiplier times 100.
	 */
	private int win1;
	private int win2;
	private int win3;
	
	
	/**
	 * Picks left; pickItem lowers it once per revealed card and uses the new value to choose which
	 * win field to fill.
	 */
	int picks=3;
	/**
	 * Folder prefix for the bonus art; image paths are built as this plus a slash and the file
	 * name.
	 */
	String strGameID = "pickandwin";

	/**
	 * Cards with tags 1 to 15; pickItem maps a sender tag back to the field with the same number,
	 * so tags and field numbers must stay aligned.
	 */
	private CCMenuItemImage block1;
	private CCMenuItemImage block2;
	private CCMenuItemImage block3;
	private CCMenuItemImage block4;
	private CCMenuItemImage block5;
	private CCMenuItemImage block6;
	private CCMenuItemImage block7;
	private CCMenuItemImage block8;
	private CCMenuItemImage block9;
	private CCMenuItemImage block10;
	private CCMenuItemImage block11;
	private CCMenuItemImage block12;
	private CCMenuItemImage block13;
	private CCMenuItemImage block14;
	private CCMenuItemImage block15;
	
	
	/**
	 * creatUI runs before init so the symbol list and winSize exist before handleDropCoins is
	 * scheduled to read them.
	 */
	public PickAndWinView() {

		this.setIsTouchEnabled(true);
		creatUI();
		init();
		
	}
	private void init() {

		winValue = 0;
		
		// Repeats every 0.1 s for the life of the layer; nothing in this class unschedules it.
		this.schedule("handleDropCoins",0.1f);
	}

	void creatUI() {

		creatBasicUI();
		creatMainView();
	}
	void creatBasicUI() {

		// winSize must be set first, because createMoveCoin and creatMainView both position their
		// nodes from it.
		winSize = CCDirector.sharedDirector().winSize();	
		// Backdrop at z 0, added before mainView, which also goes in at z 0 and so is drawn over
		// it; the falling symbols at z 1 are drawn above both.
		CCColorLayer spBack = CCColorLayer.node(ccColor4B.ccc4(166, 174, 177, 100), winSize.width, winSize.height);
		spBack.setPosition(0,0);
		addChild(spBack,0);

		createMoveCoin();
	}
	void creatMainView() {
	
		// Transparent full-screen container for the overlay, title, label and cards, so they are
		// positioned and added to the layer as one node.
		mainView = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 0), winSize.width, winSize.height);

		CCSprite spBack = CCSprite.sprite(strGameID + "/feature_overlay@2x.png");
		spBack.setPosition(winSize.width*0.5f,winSize.height*0.5f);
		mainView.addChild(spBack,0);

		CCSprite spBonusWintext = CCSprite.sprite("bonus_wintext@2x.png");
		spBonusWintext.setPosition(winSize.width*0.5f,winSize.height*0.9f);
		spBonusWintext.setScale(0.7f);
		mainView.addChild(spBonusWintext,1);
		
		
		// Starts as the pick prompt and is later overwritten by pickItem with each win and then
		// the total.
		lblAlert1 = CCLabel.makeLabel("Pick 3","font.ttf",30);
		lblAlert1.setPosition(winSize.width*0.5f,winSize.height*0.94f);
		lblAlert1.setScale(0.7f);
		lblAlert1.setColor(ccColor3B.ccWHITE);
		mainView.addChild(lblAlert1,5);

		//Row 1
		block1 = CCMenuItemImage.item("design_card@2x.png","design_card@2x.png", this, "pickItem");		
		// Cards sit at x fractions 0.1, 0.3, 0.5, 0.7 and 0.9 of the width; this row uses y 0.25,
		// and since cocos2d y grows upward it is the bottom row, with tags 11 to 15 on top. On a
		// 960 by 640 screen this card is at (96, 160).
		block1.setPosition(winSize.width*0.1f,winSize.height*0.25f);
		block1.setScale(0.75f);
		// The tag is what pickItem reads back to find which card was tapped.
		block1.setTag(1);
		mainView.addChild(block1,3);

		block2 = CCMenuItemImage.item("design_card@2x.png","design_card@2x.png", this, "pickItem");		
		block2.setPosition(winSize.width*0.3f,winSize.height*0.25f);
		block2.setScale(0.75f);
		block2.setTag(2);
		mainView.addChild(block2,3);
		
		block3 = CCMenuItemImage.item("design_card@2x.png","design_card@2x.png", this, "pickItem");		
		block3.setPosition(winSize.width*0.5f,winSize.height*0.25f);
		block3.setScale(0.75f);
		block3.setTag(3);
		mainView.addChild(block3,3);
		
		block4 = CCMenuItemImage.item("design_card@2x.png","design_card@2x.png", this, "pickItem");		
		block4.setPosition(winSize.width*0.7f,winSize.height*0.25f);
		block4.setScale(0.75f);
		block4.setTag(4);
		mainView.addChild(block4,3);
		
		block5 = CCMenuItemImage.item("design_card@2x.png","design_card@2x.png", this, "pickItem");		
		block5.setPosition(winSize.width*0.9f,winSize.height*0.25f);
		block5.setScale(0.75f);
		block5.setTag(5);
		mainView.addChild(block5,3);

		//Row 2
		block6 = CCMenuItemImage.item("design_card@2x.png","design_card@2x.png", this, "pickItem");		
		block6.setPosition(winSize.width*0.1f,winSize.height*0.5f);
		block6.setScale(0.75f);
		block6.setTag(6);
		mainView.addChild(block6,3);
		
		block7 = CCMenuItemImage.item("design_card@2x.png","design_card@2x.png", this, "pickItem");		
		block7.setPosition(winSize.width*0.3f,winSize.height*0.5f);
		block7.setScale(0.75f);
		block7.setTag(7);
		mainView.addChild(block7,3);

		block8 = CCMenuItemImage.item("design_card@2x.png","design_card@2x.png", this, "pickItem");		
		block8.setPosition(winSize.width*0.5f,winSize.height*0.5f);
		block8.setScale(0.75f);
		block8.setTag(8);
		mainView.addChild(block8,3);
		
		block9 = CCMenuItemImage.item("design_card@2x.png","design_card@2x.png", this, "pickItem");		
		block9.setPosition(winSize.width*0.7f,winSize.height*0.5f);
		block9.setScale(0.75f);
		block9.setTag(9);
		mainView.addChild(block9,3);

		block10 = CCMenuItemImage.item("design_card@2x.png","design_card@2x.png", this, "pickItem");		
		block10.setPosition(winSize.width*0.9f,winSize.height*0.5f);
		block10.setScale(0.75f);
		block10.setTag(10);
		mainView.addChild(block10,3);

		//Row 3
		block11 = CCMenuItemImage.item("design_card@2x.png","design_card@2x.png", this, "pickItem");		
		block11.setPosition(winSize.width*0.1f,winSize.height*0.75f);
		block11.setScale(0.75f);
		block11.setTag(11);
		mainView.addChild(block11,3);
		
		block12 = CCMenuItemImage.item("design_card@2x.png","design_card@2x.png", this, "pickItem");		
		block12.setPosition(winSize.width*0.3f,winSize.height*0.75f);
		block12.setScale(0.75f);
		block12.setTag(12);
		mainView.addChild(block12,3);

		block13 = CCMenuItemImage.item("design_card@2x.png","design_card@2x.png", this, "pickItem");		
		block13.setPosition(winSize.width*0.5f,winSize.height*0.75f);
		block13.setScale(0.75f);
		block13.setTag(13);
		mainView.addChild(block13,3);
		
		block14 = CCMenuItemImage.item("design_card@2x.png","design_card@2x.png", this, "pickItem");		
		block14.setPosition(winSize.width*0.7f,winSize.height*0.75f);
		block14.setScale(0.75f);
		block14.setTag(14);
		mainView.addChild(block14,3);

		block15 = CCMenuItemImage.item("design_card@2x.png","design_card@2x.png", this, "pickItem");		
		block15.setPosition(winSize.width*0.9f,winSize.height*0.75f);
		block15.setScale(0.75f);
		block15.setTag(15);
		mainView.addChild(block15,3);
		
		CCMenu menu1 = CCMenu.menu(block1,block2,block3,block4,block5,
				block6,block7,block8,block9,block10,
				block11,block12,block13,block14,block15);
		// A menu is centred by default; placing it at the origin makes the card positions above
		// count from the layer's bottom-left corner.
		menu1.setPosition(0,0);		
		mainView.addChild(menu1,2);

		mainView.setPosition(0,0);
		this.addChild(mainView,0);

	}

	//////////////////////////////////////////give prize /////////////////////////////////////////////////////////
	public int getPrize(){

		int prize =0;
		// Math.random() is in [0,1), so ranNo is 0 to 3 and each prize is equally likely.
		int ranNo = (int)(Math.random()*4);

		// Adding 1 turns ranNo 0 to 3 into cases 1 to 4, which give multipliers 2, 5, 10 and 0.
		switch (ranNo+1) {
		case 1:	prize = 2; break; //design_x2.png
		case 2:	prize = 5;	break;	//design_x5.png
		case 3:	prize = 10;	break;	//design_x10.png
		case 4:	prize = 0;	break;	//design_xnowin.png
		}
		return prize;
	}
	/////////////////////////////////////////get prizeImage/////////////////////////////////////////////////
	public String getPrizeImage(int inputImage){
		String reqImage ="";

		switch (inputImage) {
		case 2:	reqImage = "/design_x2@2x.png"; break; 
		case 5:	reqImage = "/design_x5@2x.png";	break;	
		case 10:	reqImage = "/design_x10@2x.png";break;	
		case 0:	reqImage = "/design_xnowin@2x.png";	break;	
		}
		return reqImage;

	}
	////////////////////////////////////////////Pick 3 Items //////////////////////////////////////////////////
	public void pickItem(Object sender){
		// The tag set in creatMainView identifies the card; the prize is drawn now, at tap time,
		// not assigned to each card in advance.
		int pickedTag = ((CCMenuItemImage)sender).getTag();
		int prize = getPrize();
		
		if(SharedPref.getBooleanValue("sound",false)){
			SoundManager.sharedSoundManager().playEffect(R.raw.nudge);
		}
		//display the prize in selected image
		switch (pickedTag) {
		case 1:
		// The prize image replaces the card's normal image, and disabling the card keeps it from
		// being tapped again, so each card lowers picks at most once.
		block1.setNormalImage(CCSprite.sprite(strGameID + getPrizeImage(prize) ));
		block1.setIsEnabled(false);
		picks--;
		break;
		case 2:
		block2.setNormalImage(CCSprite.sprite(strGameID + getPrizeImage(prize) ));
		block2.setIsEnabled(false);
		picks--;
		break;
		case 3:
		block3.setNormalImage(CCSprite.sprite(strGameID + getPrizeImage(prize) ));
		block3.setIsEnabled(false);
		picks--;
		break;
		case 4:
		block4.setNormalImage(CCSprite.sprite(strGameID + getPrizeImage(prize) ));
		block4.setIsEnabled(false);
		picks--;
		break;
		case 5:
		block5.setNormalImage(CCSprite.sprite(strGameID + getPrizeImage(prize) ));
		block5.setIsEnabled(false);
		picks--;
		break;
		case 6:
		block6.setNormalImage(CCSprite.sprite(strGameID + getPrizeImage(prize) ));
		block6.setIsEnabled(false);
		picks--;
		break;
		case 7:
		block7.setNormalImage(CCSprite.sprite(strGameID + getPrizeImage(prize) ));
		block7.setIsEnabled(false);
		picks--;
		break;
		case 8:
		block8.setNormalImage(CCSprite.sprite(strGameID + getPrizeImage(prize) ));
		block8.setIsEnabled(false);
		picks--;
		break;
		case 9:
		block9.setNormalImage(CCSprite.sprite(strGameID + getPrizeImage(prize) ));
		block9.setIsEnabled(false);
		picks--;
		break;
		case 10:
		block10.setNormalImage(CCSprite.sprite(strGameID + getPrizeImage(prize) ));
		block10.setIsEnabled(false);
		picks--;
		break;
		case 11:
		block11.setNormalImage(CCSprite.sprite(strGameID + getPrizeImage(prize) ));
		block11.setIsEnabled(false);
		picks--;
		break;
		case 12:
		block12.setNormalImage(CCSprite.sprite(strGameID + getPrizeImage(prize) ));
		block12.setIsEnabled(false);
		picks--;
		break;
		case 13:
		block13.setNormalImage(CCSprite.sprite(strGameID + getPrizeImage(prize) ));
		block13.setIsEnabled(false);
		picks--;
		break;
		case 14:
		block14.setNormalImage(CCSprite.sprite(strGameID + getPrizeImage(prize) ));
		block14.setIsEnabled(false);
		picks--;
		break;
		case 15:
		block15.setNormalImage(CCSprite.sprite(strGameID + getPrizeImage(prize) ));
		block15.setIsEnabled(false);
		picks--;
		break;}

		// picks has already been decremented: 2 means the first card, 1 the second, 0 the third.
		// Example: prizes 2, 0 and 5 give win1 200, win2 0, win3 500 and a total of 700.
		switch (picks) {
		// Last pick: the total goes to the label and winValue, every card is disabled, and
		// finishedSpin is scheduled to credit it after 3 s.
		case 0: 
			win3 = prize*100; // calculate for total win
			lblAlert1.setString("Total Win: " + (win1+win2+win3));
			addWinStatus = true;
			winValue=(win1+win2+win3);
			disableButtons();
			// schedule repeats at this interval, so finishedSpin unschedules itself on its first
			// call to make it run once.
			this.schedule("finishedSpin", 3.0f);break;

		case 1: lblAlert1.setString("Won: " + prize*100); win2 = prize*100; break; 

		case 2: lblAlert1.setString("Won: " + prize*100); win1 = prize*100; break;
		}
	}

	//////////////////////////////disable button after user select picks ///////////////////////////////////
	public void disableButtons(){

		// Disables all fifteen cards, the unpicked ones included, so no tap after the third can
		// reach pickItem and push picks below 0.
		block1.setIsEnabled(false);block2.setIsEnabled(false);
		block3.setIsEnabled(false);block4.setIsEnabled(false);
		block5.setIsEnabled(false);block6.setIsEnabled(false);
		block7.setIsEnabled(false);block8.setIsEnabled(false);
		block9.setIsEnabled(false);block10.setIsEnabled(false);
		block11.setIsEnabled(false);block12.setIsEnabled(false);
		block13.setIsEnabled(false);block14.setIsEnabled(false);
		block15.setIsEnabled(false);
	}

	////////////////////////add CoinsAnimation ///////////////////////////////////////////////////////////
	public void addWinCoins(float dt){

		// Each tick either adds one unit to saved "won", saved "coins" and coinsAdd, or, once
		// coinsAdd equals currentWinCoins, stops itself, plays the coin sound if enabled and
		// resets. With a target of 5 and coinsAdd 0, five ticks add 5 and the sixth stops; with
		// both at 0 it stops on the first tick.
		if (coinsAdd == currentWinCoins){
			this.unschedule("addWinCoins");
			
			if(SharedPref.getBooleanValue("sound", false)){
				SoundManager.sharedSoundManager().playEffect(R.raw.coindrop);
			}
			currentWinCoins = 0;
			addWinStatus = false;
		}else{
			int currentWon = SharedPref.getIntValue("won",0);
			currentWon = currentWon + 1;
			SharedPref.putValue("won",currentWon);							
			int currentCoins = SharedPref.getIntValue("coins",0);
			currentCoins = currentCoins + 1;
			SharedPref.putValue("coins",currentCoins);
			coinsAdd = coinsAdd + 1;
		}
	}

	//////////////////////////////////////////manage Win ///////////////////////////////////////////////////////////
	private void manageWin(int winAmount){

		// Amounts over 30 have the part above 30 added straight to saved "won"; smaller amounts
		// join currentWinCoins to be counted up one unit per tick. Either way coinsAdd restarts at
		// 0 and addWinCoins is scheduled at a 0.001 s interval.
		if(winAmount > 30){
			int currentWon = SharedPref.getIntValue("won",0);
			currentWon = currentWon + (winAmount-30);
			SharedPref.putValue("won",currentWon);
			coinsAdd = 0;
			addWinStatus = true;
			this.schedule("addWinCoins", 0.001f);
		}else{
			currentWinCoins = currentWinCoins + winAmount;
			coinsAdd = 0;
			if(addWinStatus){
				this.schedule("addWinCoins", 0.001f);
			}else{
				this.schedule("addWinCoins", 0.001f);
				addWinStatus = true;
			}
		}
	}

	//////////////////////////////////Close Bonus Layer ////////////////////////////////////////////////
	public void closeBonus(float dt){
		// Scheduler form of the close: unscheduling first keeps a scheduled close from popping the
		// scene more than once.
		this.unschedule("closeBonus");
		CCDirector.sharedDirector().popScene();
	}
	
	
	/**
	 * Menu-callback form of the same close, told apart from the scheduler form by its Object
	 * parameter.
	 */
	public void closeBonus(Object sender){
		this.unschedule("closeBonus");
		CCDirector.sharedDirector().popScene();
	}
	
	public void finishedSpin(float dt){
		this.unschedule("finishedSpin");
		// Reads and writes "coins" in one step, so the win is added to whatever balance is saved
		// at that moment.
		int coins = SharedPref.getIntValue("coins", 0);
		coins = coins+winValue;
		SharedPref.putValue("coins", coins );
		
		if(SharedPref.getBooleanValue("sound",false)){
			SoundManager.sharedSoundManager().playEffect(R.raw.won);
		}
		
		// Returns to the scene below this one on the director's stack.
		CCDirector.sharedDirector().popScene();
	}
	public void home(Object sender){
	
		CCDirector.sharedDirector().popScene();
		
	}
	
	//////////////////////////////////////////////////////Drop Coins //////////////////////////////////	
	void createMoveCoin()
	{
		// handleDropCoins reads indices 0 to 8, so this list must hold exactly these nine sprites
		// in this order.
		m_arrMoveCoin = new ArrayList<CCSprite>(9);

		moveCoin1 = CCSprite.sprite(strGameID + "/" + "Bonus.png");
		moveCoin2= CCSprite.sprite(strGameID + "/" + "Wild.png");
		moveCoin3 = CCSprite.sprite(strGameID + "/" + "7.png");
		moveCoin4= CCSprite.sprite(strGameID + "/" + "A.png");
		moveCoin5= CCSprite.sprite(strGameID + "/" + "K.png");
		moveCoin6= CCSprite.sprite(strGameID + "/" + "Q.png");
		moveCoin7= CCSprite.sprite(strGameID + "/" + "J.png");
		moveCoin8= CCSprite.sprite(strGameID + "/" + "Star.png");
		moveCoin9= CCSprite.sprite(strGameID + "/" + "Diamond.png");

		moveCoin1.setScale(0.5f);
		moveCoin2.setScale(0.5f); 
		moveCoin3.setScale(0.25f);
		moveCoin4.setScale(0.25f);
		moveCoin5.setScale(0.25f);
		moveCoin6.setScale(0.25f);
		moveCoin7.setScale(0.25f);
		moveCoin8.setScale(0.256f);
		moveCoin9.setScale(0.256f);
		
		// Starting heights step from 1.1 down to 0.3 of the screen height, so the symbols are
		// spread out rather than falling as one row from the first tick.
		moveCoin1.setPosition(winSize.width*0.3f, winSize.height*1.1f);
		moveCoin2.setPosition(winSize.width*0.82f, winSize.height*1.0f);
		moveCoin3.setPosition(winSize.width*0.2f, winSize.height*0.9f);
		moveCoin4.setPosition(winSize.width*0.45f, winSize.height*0.8f);
		moveCoin5.setPosition(winSize.width*0.63f, winSize.height*0.7f);
		moveCoin6.setPosition(winSize.width*0.7f, winSize.height*0.6f);
		moveCoin7.setPosition(winSize.width*0.92f, winSize.height*0.5f);
		moveCoin8.setPosition(winSize.width*0.1f, winSize.height*0.4f);
		moveCoin9.setPosition(winSize.width*0.55f, winSize.height*0.3f);

		addChild(moveCoin1,1);
		m_arrMoveCoin.add(moveCoin1);

		addChild(moveCoin2,1);
		m_arrMoveCoin.add(moveCoin2);

		addChild(moveCoin3,1);
		m_arrMoveCoin.add(moveCoin3);

		addChild(moveCoin4,1);
		m_arrMoveCoin.add(moveCoin4);

		addChild(moveCoin5,1);
		m_arrMoveCoin.add(moveCoin5);

		addChild(moveCoin6,1);
		m_arrMoveCoin.add(moveCoin6);
		
		addChild(moveCoin7,1);
		m_arrMoveCoin.add(moveCoin7);
		
		addChild(moveCoin8,1);
		m_arrMoveCoin.add(moveCoin8);
		
		addChild(moveCoin9,1);
		m_arrMoveCoin.add(moveCoin9);
		
		for(int i=0;i<moveCoinBy.length;i++)
		{
			// giveRandom(4) is 1 to 4, so each starting speed is 11, 21, 31 or 41 pixels per tick.
			moveCoinBy[i] = giveRandom(4)*10 + 1;
		}
	}
	
	int giveRandom(int by)
	{
		// Returns 1 to by, since rand is 0 to 9999 and rand % by is 0 to by - 1; e.g. by 4 with
		// rand 7 gives 7 % 4 + 1 = 4. A by of 0 makes the modulo throw ArithmeticException.
		int rand = (int)(Math.random()*10000);

		return rand%by + 1 ;
	}

	String randomCoinImg()
	{
		// giveRandom(9) gives 1 to 9, one for each of the nine symbol images.
		int randomNo = giveRandom(9);
		// The chained conditionals map 1 to 8 to the first eight images, and 9 falls through to
		// the last one.
		return (randomNo == 1) ? (strGameID + "/" + "Bonus.png") 
				: (randomNo ==2) ? (strGameID + "/" + "Wild.png") 
				: (randomNo ==3) ? (strGameID + "/" + "7.png")
				: (randomNo ==4) ?(strGameID + "/" + "A.png") 		
				: (randomNo ==5) ?(strGameID + "/" + "K.png")
				: (randomNo ==6) ? (strGameID + "/" + "Q.png") 
				: (randomNo ==7) ? (strGameID + "/" + "J.png") 
				: (randomNo ==8) ? (strGameID + "/" + "Star.png") 
				:(strGameID + "/" + "Diamond.png");
	}
	
	public void handleDropCoins(float dt)
	{
		// The recycle threshold is 1% of the height below the bottom edge, truncated toward zero:
		// a 640-high screen gives -6.
		int posY = (int)(-winSize.height * 0.01f);
		for(int i=0; i<9; i++)
		{
			CCSprite moveCoin = m_arrMoveCoin.get(i);

			// A sprite past the threshold gets a new speed, an opacity of 1 to 255, a restart
			// height 5 to 75 pixels above the top edge, and the texture of a freshly created
			// sprite with a random symbol image.
			if (moveCoin.getPosition().y < posY) {

				moveCoinBy[i] = giveRandom(4)*10 + 1;
				moveCoin.setOpacity(giveRandom(255));
				moveCoin.setPosition(moveCoin.getPosition().x, winSize.height + giveRandom(15) * 5);
				CCSprite spCoin = CCSprite.sprite(randomCoinImg());				
				moveCoin.cleanup();
				moveCoin.setTexture(spCoin.getTexture());
			}

			// Every sprite, recycled or not, moves down by its speed each tick; at 21 pixels per
			// 0.1 s tick that is about 210 pixels per second.
			moveCoin.setPosition(moveCoin.getPosition().x, moveCoin.getPosition().y - moveCoinBy[i]);			
		}
		// Runs on every 0.1 s tick, so hideAd is called over and over for as long as this schedule
		// is active.
		GoogleAd.hideAd();

	}
}

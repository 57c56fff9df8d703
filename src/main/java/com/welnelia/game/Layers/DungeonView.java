/*
 * Runs a pick-three bonus round on a cocos2d layer. Fifteen card buttons sit in a 5×3 grid, and
 * each tap reveals a random multiplier through pickItem. After the third pick the total is shown,
 * every card is disabled, and finishedSpin is scheduled to add winValue to the stored "coins"
 * value in SharedPref and then pop the scene. Behind the cards, nine symbol sprites fall and
 * respawn endlessly, driven by handleDropCoins every 0.1 s. handleDropCoins reads winSize,
 * m_arrMoveCoin and moveCoinBy, which creatUI must set up before init starts the schedule.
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

public class DungeonView extends CCLayer{

	private CCColorLayer mainView;	
	private CCMenuItemImage spinWheelButton;
	private CCSprite spinner;
	private int prizeValue1;
	private float wheelSpinTo;
	private CCSprite m_sprLogo;
	private CCSprite m_sprMenuTop;
	private int degreesWheel;
	private CGSize winSize;
	private CCMenuItemImage block1,block2,block3,block4,block5,block6,block7,block8,block9,block10,block11,block12,block13,block14,block15;
	private CCLabel lblAlert1,lblAlert2;
	private int amountToSpin;
	private int spinTimes;
	/**
	 * Picks left in this round. pickItem decrements it once per card that matches a tag from 1 to
	 * 15, and its value after the decrement tells which pick just happened.
	 */
	int picks=3;
	/**
	 * Fall speed, in pixels per 0.1 s tick, for each falling sprite. Index i matches
	 * m_arrMoveCoin.get(i), and each value is 11, 21, 31 or 41.
	 */
	int[] moveCoinBy = new int[9];
	ArrayList<CCSprite> m_arrMoveCoin;
	CCSprite moveCoin1,moveCoin2,moveCoin3,moveCoin4,moveCoin5,moveCoin6,moveCoin7,moveCoin8,moveCoin9;
	/**
	 * win1 to win3 hold each pick's prize times 100. winValue is their sum, and finishedSpin adds
	 * it to the stored coins.
	 */
	private int win1,win2,win3,winValue;
	private boolean addWinStatus;
	String strGameID="dungeon";
	String TAG = ">>>>> Appmaker ";

	/**
	 * Counters for the one-coin-per-tick loop in addWinCoins: coinsAdd counts up until it equals
	 * currentWinCoins.
	 */
	private int coinsAdd,currentWinCoins;

	/**
	 * creatUI must run before init, because the drop schedule started in init reads winSize and
	 * m_arrMoveCoin, which creatUI sets.
	 */
	public DungeonView(){
		this.setIsTouchEnabled(true);
		creatUI();		
		init();
	}

	private void init(){
		winValue=0;
		// The scheduler calls handleDropCoins by name with the elapsed time, about every 0.1 s,
		// for as long as the layer is scheduled.
		this.schedule("handleDropCoins", 0.1f);
	}

	void creatUI(){
		creatBasicUI();
		creatMainView();
	}
	/**
	 * winSize is set first because createMoveCoin positions the falling sprites relative to it.
	 */
	void creatBasicUI(){
		winSize=CCDirector.sharedDirector().winSize();
		CCColorLayer bg = CCColorLayer.node(ccColor4B.ccc4(166, 174, 177, 100), winSize.width, winSize.height );
		bg.setPosition(0, 0);
		this.addChild(bg,0);
		createMoveCoin();
	}

	void creatMainView(){
		// The container is fully transparent (alpha 0), so only its children show: the overlay,
		// the title, the label and the cards.
		mainView = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 0), winSize.width, winSize.height );
		CCSprite spBack= CCSprite.sprite(strGameID+"/feature_overlay@2x.png");
		spBack.setPosition(winSize.width*0.5f,winSize.height*0.5f);
		mainView.addChild(spBack,0);
		CCSprite spBonusWintext= CCSprite.sprite("bonus_wintext@2x.png");
		spBonusWintext.setPosition(winSize.width*0.5f,winSize.height*0.9f);
		spBonusWintext.setScale(0.7f);
		mainView.addChild(spBonusWintext,1);

		lblAlert1 = CCLabel.makeLabel("Pick 3","font.ttf",30);
		lblAlert1.setPosition(winSize.width*0.5f,winSize.height*0.94f);
		lblAlert1.setScale(0.7f);
		lblAlert1.setColor(ccColor3B.ccWHITE);
		mainView.addChild(lblAlert1,5);


		// Cards sit at x = 0.1, 0.3, 0.5, 0.7 and 0.9 of the width, in rows at 0.25, 0.5 and 0.75
		// of the height. The tags 1 to 15 are the only way pickItem tells which card was tapped.
		block1=CCMenuItemImage.item("design_card@2x.png","design_card@2x.png", this, "pickItem");
		block1.setPosition(winSize.width*0.1f,winSize.height*0.25f);
		block1.setScale(0.75f);
		block1.setTag(1);
		mainView.addChild(block1,3);

		block2=CCMenuItemImage.item("design_card@2x.png","design_card@2x.png", this, "pickItem");
		block2.setPosition(winSize.width*0.3f,winSize.height*0.25f);
		block2.setScale(0.75f);
		block2.setTag(2);
		mainView.addChild(block2,3);

		block3=CCMenuItemImage.item("design_card@2x.png","design_card@2x.png", this, "pickItem");
		block3.setPosition(winSize.width*0.5f,winSize.height*0.25f);
		block3.setScale(0.75f);
		block3.setTag(3);
		mainView.addChild(block3,3);

		block4=CCMenuItemImage.item("design_card@2x.png","design_card@2x.png", this, "pickItem");
		block4.setPosition(winSize.width*0.7f,winSize.height*0.25f);
		block4.setScale(0.75f);
		block4.setTag(4);
		mainView.addChild(block4,3);

		block5=CCMenuItemImage.item("design_card@2x.png","design_card@2x.png", this, "pickItem");
		block5.setPosition(winSize.width*0.9f,winSize.height*0.25f);
		block5.setScale(0.75f);
		block5.setTag(5);
		mainView.addChild(block5,3);

		block6=CCMenuItemImage.item("design_card@2x.png","design_card@2x.png", this, "pickItem");
		block6.setPosition(winSize.width*0.1f,winSize.height*0.5f);
		block6.setScale(0.75f);
		block6.setTag(6);
		mainView.addChild(block6,3);

		block7=CCMenuItemImage.item("design_card@2x.png","design_card@2x.png", this, "pickItem");
		block7.setPosition(winSize.width*0.3f,winSize.height*0.5f);
		block7.setScale(0.75f);
		block7.setTag(7);
		mainView.addChild(block7,3);

		block8=CCMenuItemImage.item("design_card@2x.png","design_card@2x.png", this, "pickItem");
		block8.setPosition(winSize.width*0.5f,winSize.height*0.5f);
		block8.setScale(0.75f);
		block8.setTag(8);
		mainView.addChild(block8,3);

		block9=CCMenuItemImage.item("design_card@2x.png","design_card@2x.png", this, "pickItem");
		block9.setPosition(winSize.width*0.7f,winSize.height*0.5f);
		block9.setScale(0.75f);
		block9.setTag(9);
		mainView.addChild(block9,3);

		block10=CCMenuItemImage.item("design_card@2x.png","design_card@2x.png", this, "pickItem");
		block10.setPosition(winSize.width*0.9f,winSize.height*0.5f);
		block10.setScale(0.75f);
		block10.setTag(10);
		mainView.addChild(block10,3);

		block11=CCMenuItemImage.item("design_card@2x.png","design_card@2x.png", this, "pickItem");
		block11.setPosition(winSize.width*0.1f,winSize.height*0.75f);
		block11.setScale(0.75f);
		block11.setTag(11);
		mainView.addChild(block11,3);

		block12=CCMenuItemImage.item("design_card@2x.png","design_card@2x.png", this, "pickItem");
		block12.setPosition(winSize.width*0.3f,winSize.height*0.75f);
		block12.setScale(0.75f);
		block12.setTag(12);
		mainView.addChild(block12,3);

		block13=CCMenuItemImage.item("design_card@2x.png","design_card@2x.png", this, "pickItem");
		block13.setPosition(winSize.width*0.5f,winSize.height*0.75f);
		block13.setScale(0.75f);
		block13.setTag(13);
		mainView.addChild(block13,3);

		block14=CCMenuItemImage.item("design_card@2x.png","design_card@2x.png", this, "pickItem");
		block14.setPosition(winSize.width*0.7f,winSize.height*0.75f);
		block14.setScale(0.75f);
		block14.setTag(14);
		mainView.addChild(block14,3);

		block15=CCMenuItemImage.item("design_card@2x.png","design_card@2x.png", this, "pickItem");
		block15.setPosition(winSize.width*0.9f,winSize.height*0.75f);
		block15.setScale(0.75f);
		block15.setTag(15);
		mainView.addChild(block15,3);

		// The menu sits at the origin, so each card's position counts as screen coordinates.
		CCMenu btnMenu = CCMenu.menu(block1,block2,block3,block4,block5,block6,block7,block8,block9,block10,block11,block12,block13,block14,block15);
		btnMenu.setPosition(0, 0);
		mainView.addChild(btnMenu,2);

		mainView.setPosition(0, 0);
		this.addChild(mainView,0);
	}

	public int getPrize(){
		int value = 0;
		// Math.random() is in [0,1), so random is 0 to 3 and the prize is x2, x5, x10 or no win,
		// each equally likely.
		int random=(int)(Math.random()*4);
		switch(random+1){
		case 1:value=2;break;
		case 2:value=5;break;
		case 3:value=10;break;
		case 4:value=0;break;
		}
		return value;
	}public String getPrizeImage(int value){
		String image="";
		switch(value){
		case 2:image="/design_x2@2x.png";break;
		case 5:image="/design_x5@2x.png";break;
		case 10:image="/design_x10@2x.png";break;
		case 0:image="/design_xnowin@2x.png";break;
		}
		return image;
	}
	/**
	 * The prize is rolled before the card is identified, so each card's outcome is decided only
	 * when it is tapped. The tapped card shows its prize image and is disabled so it can't be
	 * picked twice.
	 */
	public void pickItem(Object sender){
		int code=((CCMenuItemImage)sender).getTag();
		int prize=getPrize();
		if(SharedPref.getBooleanValue("sound",false)){
			SoundManager.sharedSoundManager().playEffect( R.raw.nudge);
		}
		switch(code){
		case 1:block1.setNormalImage(CCSprite.sprite(strGameID+getPrizeImage(prize)));block1.setIsEnabled(false);picks--;break;
		case 2:block2.setNormalImage(CCSprite.sprite(strGameID+getPrizeImage(prize)));block2.setIsEnabled(false);picks--;break;
		case 3:block3.setNormalImage(CCSprite.sprite(strGameID+getPrizeImage(prize)));block3.setIsEnabled(false);picks--;break;
		case 4:block4.setNormalImage(CCSprite.sprite(strGameID+getPrizeImage(prize)));block4.setIsEnabled(false);picks--;break;
		case 5:block5.setNormalImage(CCSprite.sprite(strGameID+getPrizeImage(prize)));block5.setIsEnabled(false);picks--;break;
		case 6:block6.setNormalImage(CCSprite.sprite(strGameID+getPrizeImage(prize)));block6.setIsEnabled(false);picks--;break;
		case 7:block7.setNormalImage(CCSprite.sprite(strGameID+getPrizeImage(prize)));block7.setIsEnabled(false);picks--;break;
		case 8:block8.setNormalImage(CCSprite.sprite(strGameID+getPrizeImage(prize)));block8.setIsEnabled(false);picks--;break;
		case 9:block9.setNormalImage(CCSprite.sprite(strGameID+getPrizeImage(prize)));block9.setIsEnabled(false);picks--;break;
		case 10:block10.setNormalImage(CCSprite.sprite(strGameID+getPrizeImage(prize)));block10.setIsEnabled(false);picks--;break;
		case 11:block11.setNormalImage(CCSprite.sprite(strGameID+getPrizeImage(prize)));block11.setIsEnabled(false);picks--;break;
		case 12:block12.setNormalImage(CCSprite.sprite(strGameID+getPrizeImage(prize)));block12.setIsEnabled(false);picks--;break;
		case 13:block13.setNormalImage(CCSprite.sprite(strGameID+getPrizeImage(prize)));block13.setIsEnabled(false);picks--;break;
		case 14:block14.setNormalImage(CCSprite.sprite(strGameID+getPrizeImage(prize)));block14.setIsEnabled(false);picks--;break;
		case 15:block15.setNormalImage(CCSprite.sprite(strGameID+getPrizeImage(prize)));block15.setIsEnabled(false);picks--;break;
		}
		// picks starts at 3 and is read after the decrement. 2 means the first pick (win1), 1 the
		// second (win2), 0 the third. Example: prizes 5, 0, 2 give 500 + 0 + 200 = 700 total.
		switch(picks){
		case 0:
			win3=prize*100;
			lblAlert1.setString("Total Win: "+(win1+win2+win3));
			addWinStatus=true;winValue=(win1+win2+win3);
			// Stops any fourth pick while the three-second wait before finishedSpin runs.
			disableButtons();
			this.schedule("finishedSpin", 3);
			break;
		case 1:lblAlert1.setString("Won: "+(prize*100));win2=prize*100;break;
		case 2:lblAlert1.setString("Won: "+(prize*100));win1=prize*100;break;

		}
	}

	public void disableButtons(){
		block1.setIsEnabled(false);block2.setIsEnabled(false);block3.setIsEnabled(false);
		block4.setIsEnabled(false);block5.setIsEnabled(false);block6.setIsEnabled(false);
		block7.setIsEnabled(false);block8.setIsEnabled(false);block9.setIsEnabled(false);
		block10.setIsEnabled(false);block11.setIsEnabled(false);block12.setIsEnabled(false);
		block13.setIsEnabled(false);block14.setIsEnabled(false);block15.setIsEnabled(false);
	}


	/**
	 * Each tick adds one coin to both "won" and "coins" until coinsAdd reaches currentWinCoins.
	 * Then it stops itself, plays the drop sound and resets the state. Example: with
	 * currentWinCoins = 5, five ticks add 5 coins and the sixth tick unschedules.
	 */
	public void addWinCoins(float pDelta){
		if(coinsAdd==currentWinCoins){
			this.unschedule("addWinCoins");
			if(SharedPref.getBooleanValue("sound",false)){
				SoundManager.sharedSoundManager().playEffect( R.raw.coindrop);
			}
			currentWinCoins=0;addWinStatus=false;
		}else{
			int currentWon=SharedPref.getIntValue("won",0);
			currentWon++;
			SharedPref.putValue("won", currentWon);
			int currentCoins=SharedPref.getIntValue("coins",0);
			currentCoins++;
			SharedPref.putValue("coins", currentCoins);
			coinsAdd++;
		}
	}

	/**
	 * For amounts over 30, only the part above 30 goes straight to "won", so 50 adds 20, and
	 * currentWinCoins is left unchanged. Smaller amounts are added to currentWinCoins for the
	 * per-tick loop. Both paths reset coinsAdd and schedule addWinCoins.
	 */
	private void manageWin(int winAmount){
		if(winAmount>30){
			int currentWon=SharedPref.getIntValue("won",0);
			currentWon=currentWon+(winAmount-30);
			SharedPref.putValue("won", currentWon);
			coinsAdd=0;addWinStatus=true;
			this.schedule("addWinCoins", 0.001f);
		}else{
			currentWinCoins=currentWinCoins+winAmount;
			coinsAdd=0;
			if(!addWinStatus){
				this.schedule("addWinCoins", 0.001f);addWinStatus=true;
			}else{
				this.schedule("addWinCoins", 0.001f);	
			}

		}

	}
	/**
	 * This overload takes a float so the scheduler can call it. The Object overload below serves
	 * as a menu callback. Both pop the scene.
	 */
	public void closeBonus(float dt){
		this.unschedule("closeBonus");
		CCDirector.sharedDirector().popScene();
	}
	public void closeBonus(Object sender){
		this.unschedule("closeBonus");
		CCDirector.sharedDirector().popScene();
	}
	/**
	 * Unschedules first so the three-second timer fires only once. It then credits winValue, which
	 * is 700 after picks of 5, 0 and 2, to the stored coins before leaving the scene.
	 */
	public void finishedSpin(float dt){
		this.unschedule("finishedSpin");
		int coins=SharedPref.getIntValue("coins",0);		
		coins=coins+winValue;
		SharedPref.putValue("coins", coins);
		if(SharedPref.getBooleanValue("sound",false)){
			SoundManager.sharedSoundManager().playEffect( R.raw.won);
		}CCDirector.sharedDirector().popScene();
	}
	public void home(Object sender){CCDirector.sharedDirector().popScene();}

	/**
	 * The nine sprites start at heights from 1.1 down to 0.3 of the screen, so they don't fall in
	 * step. They are added to the list in the same order as their moveCoinBy slots.
	 */
	void createMoveCoin() {
		m_arrMoveCoin = new ArrayList<CCSprite>(9);
		moveCoin1=CCSprite.sprite(strGameID+"/Bonus.png");moveCoin2=CCSprite.sprite(strGameID+"/Wild.png");
		moveCoin3=CCSprite.sprite(strGameID+"/7.png");moveCoin4=CCSprite.sprite(strGameID+"/A.png");
		moveCoin5=CCSprite.sprite(strGameID+"/K.png");moveCoin6=CCSprite.sprite(strGameID+"/Q.png");
		moveCoin7=CCSprite.sprite(strGameID+"/J.png");moveCoin8=CCSprite.sprite(strGameID+"/Star.png");
		moveCoin9=CCSprite.sprite(strGameID+"/Diamond.png");
		moveCoin1.setScale(0.5f);moveCoin2.setScale(0.5f);moveCoin3.setScale(0.25f);moveCoin4.setScale(0.25f);
		moveCoin5.setScale(0.25f);moveCoin6.setScale(0.25f);moveCoin7.setScale(0.25f);moveCoin8.setScale(0.256f);moveCoin9.setScale(0.256f);
		moveCoin1.setPosition(winSize.width*0.3f,winSize.height*1.1f);moveCoin2.setPosition(winSize.width*0.82f,winSize.height*1.0f);
		moveCoin3.setPosition(winSize.width*0.2f,winSize.height*0.9f);moveCoin4.setPosition(winSize.width*0.45f,winSize.height*0.8f);
		moveCoin5.setPosition(winSize.width*0.63f,winSize.height*0.7f);moveCoin6.setPosition(winSize.width*0.7f,winSize.height*0.6f);
		moveCoin7.setPosition(winSize.width*0.92f,winSize.height*0.5f);moveCoin8.setPosition(winSize.width*0.1f,winSize.height*0.4f);
		moveCoin9.setPosition(winSize.width*0.55f,winSize.height*0.3f);
		addChild(moveCoin1, 1);m_arrMoveCoin.add(moveCoin1);addChild(moveCoin2, 1);m_arrMoveCoin.add(moveCoin2);
		addChild(moveCoin3, 1);m_arrMoveCoin.add(moveCoin3);addChild(moveCoin4, 1);m_arrMoveCoin.add(moveCoin4);
		addChild(moveCoin5, 1);m_arrMoveCoin.add(moveCoin5);addChild(moveCoin6, 1);m_arrMoveCoin.add(moveCoin6);
		addChild(moveCoin7, 1);m_arrMoveCoin.add(moveCoin7);addChild(moveCoin8, 1);m_arrMoveCoin.add(moveCoin8);
		addChild(moveCoin9, 1);m_arrMoveCoin.add(moveCoin9);

		for(int i=0;i<moveCoinBy.length;i++){
			// giveRandom(4) returns 1 to 4, so the speed is 11, 21, 31 or 41.
			moveCoinBy[i] = giveRandom(4)*10+1; 
		}
	}
	/**
	 * Returns a value from 1 to by. r is 0 to 9999, and r % by + 1 shifts the range up by one.
	 * Example: by = 4 and r = 9999 give 3 + 1 = 4.
	 */
	int giveRandom(int by) {
		int r = (int)(Math.random()*10000);			
		return r%by +  1;
	}

	/**
	 * Maps 1 to 9 onto the same nine symbol images that createMoveCoin uses, and 9 falls through
	 * to Diamond.
	 */
	String  randomCoinImg() {
		int randomNo = giveRandom(9); 
		return (randomNo ==1)? strGameID+"/Bonus.png":
			(randomNo ==2) ?strGameID+"/Wild.png":
				(randomNo ==3)? strGameID+"/7.png":
					(randomNo ==4) ? strGameID+"/A.png": (randomNo ==5)?strGameID+"/K.png":
						(randomNo ==6 ) ? strGameID+"/Q.png":(randomNo ==7)?strGameID+"/J.png": 
							(randomNo ==8) ?strGameID+"/Star.png":strGameID+"/Diamond.png";
	}

	// Moves the falling symbols down; any that leave the screen restart above it with a new speed, opacity and image.
	public void handleDropCoins(float dt) {			
		// A sprite counts as gone once its y drops below -1% of the height, for example below -4
		// when the height is 480.
		int minY = (int) (-winSize.height*0.01f);
		for(int i=0;i<9;i++){
			CCSprite moveCoin = m_arrMoveCoin.get(i);		    		
			if (  moveCoin.getPosition().y < minY) {	
				moveCoinBy[i] = giveRandom(4)*10+1; 
				// Opacity is redrawn from 1 to 255, so a restarted sprite can be nearly invisible.
				moveCoin.setOpacity(giveRandom(255));
				// Restarts the sprite 5 to 75 pixels above the top edge (giveRandom(15) times 5).
				moveCoin.setPosition(moveCoin.getPosition().x, winSize.height + giveRandom(15)*5); 
				// The temporary sprite is built only to load a random texture, which is then moved
				// onto the recycled sprite.
				CCSprite spCoin=CCSprite.sprite(randomCoinImg());
				moveCoin.cleanup();
				moveCoin.setTexture(spCoin.getTexture());
			}
			// The step runs on every tick, including the one that restarted the sprite, so a
			// respawned sprite moves down right away.
			moveCoin.setPosition(moveCoin.getPosition().x, moveCoin.getPosition().y - moveCoinBy[i]);									
		}
		// The ad is hidden on every tick, so any ad shown while this layer runs is hidden again
		// within about 0.1 s.
		GoogleAd.hideAd();
	}
}

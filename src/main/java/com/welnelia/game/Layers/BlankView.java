/*
 * Builds a full-screen cocos2d layer with a "Your Entries!" header and a Close button, using the
 * same layout and close handling as the about screen. creatMainView, run from the constructor,
 * sets "game_id" and schedules chkBack once a second. chkBack closes the layer when the
 * "backbutton" preference turns true. update closes it whenever the public isBuying flag is set by
 * outside code.
 */
package com.welnelia.game.Layers;

import com.welnelia.game.common.SharedPref;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemLabel;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class BlankView extends CCLayer{
		
	public boolean isBuying;
	CCLabel cost1000;
	CCLabel cost1000000;
	CCLabel cost10000000;
	CCLabel cost160000;
	CCLabel cost20000;
	CCLabel cost200000;
	CCLabel cost3200;
	CCLabel cost400000;
	CCLabel cost4000000;
	CCLabel cost50000;
	CCLabel cost8000;
	CCLabel cost80000;		
	
	CGSize winSize;
	CCColorLayer mainView;
	
	String TAG = ">>>>> Welnelia ";
	public static boolean g_fFromGame = false;
	
	public BlankView()
	{		
		creatUI();
	}
	
	void creatUI()
	{
		creatMainView();
	}
	
	/**
	 * メイン画面
	 */
	@SuppressWarnings("static-access")
	void creatMainView() {
		winSize = CCDirector.sharedDirector().winSize();
				
		// The colour layer is fully transparent (alpha 0) and window-sized. It serves only as a
		// container, so setPosition at the end places the whole screen at once.
		mainView = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 0), winSize.width, winSize.height);

        CCSprite spBack = CCSprite.sprite("feature_overlay_default@2x.png");      
        spBack.setPosition(winSize.width/2, winSize.height/2);
        mainView.addChild(spBack, 0);
               
        //more coins button
        CCSprite btnMoreCoins = CCSprite.sprite("menu_bottom_profile@2x.png");
        btnMoreCoins.setPosition(winSize.width/2, winSize.height * 0.9f);
        mainView.addChild(btnMoreCoins, 1);
        
        //make caption label
        CCLabel lblCaption = CCLabel.makeLabel("Your Entries!", "coda.ttf", 30);
        lblCaption.setPosition(winSize.width * 0.5f,winSize.height * 0.9f);
        lblCaption.setColor(ccColor3B.ccBLACK);
        mainView.addChild(lblCaption,2);
		        
        //make close button feature
        CCMenuItemImage buttonClose = CCMenuItemImage.item("buttonPayTable@2x.png","buttonPayTable@2x.png",this,"actionClose");                
        buttonClose.setPosition( winSize.width * 0.5f, winSize.height * 0.05f);
        mainView.addChild(buttonClose, 3);
        
        CCMenuItemLabel btnClose = CCMenuItemLabel.item("Close", this, "actionClose","coda.ttf",20);
        btnClose.setPosition( winSize.width * 0.5f, winSize.height * 0.05f);
        mainView.addChild(btnClose, 3);
        
        // Only the label item is a menu child, so it alone receives touches. The image item below
        // it is decoration at the same position.
        CCMenu menu = CCMenu.menu(btnClose);
        menu.setPosition(0.0f, 0.0f);		        
        mainView.addChild(menu, 1);
               
		//+++++++++++++++++++++++++++++++++++++++++++++++++++ always the very last ++++++
        mainView.setPosition(0.0f, 0.0f);
        this.addChild(mainView, 0);
		
        // The screen uses the same "game_id" value as the about screen, and actionClose and
        // chkBack reset it to "".
        SharedPref .putValue ("game_id",  "coinsView");
		
		this.schedule("chkBack", 1.0f);
	}
	
		
	void creatLoadingView() {
    }
    
	void creatConnectView() {
	}
    
	
	// -----------------------------------------
	// Action Event
	// -----------------------------------------

    public void actionClose(Object sender) {
    	// popScene removes whichever scene the director is running, so this layer must be inside a
    	// pushed scene.
    	CCDirector.sharedDirector().popScene();

		if(g_fFromGame == true){			
			g_fFromGame = false;		
		}
		
		SharedPref.putValue("backbutton", false);
		SharedPref .putValue ("game_id",  "");
		
	}
	
	public void update(float dt)
	{
		if (isBuying){						
			// actionClose never reads its sender, so passing null is harmless.
			this.actionClose(null);
		}
	}
	
	public void chkBack(float f) {		
		Boolean myBool = SharedPref.getBooleanValue ("backbutton", false);
		if(myBool == true){
			SharedPref .putValue ("backbutton", false);
			SharedPref.putValue ("game_id",  "");
			// Unscheduling before closing stops the one-second timer from calling actionClose
			// again after the scene is gone.
			this.unschedule("chkBack");
			actionClose(this);
		}
	}
}

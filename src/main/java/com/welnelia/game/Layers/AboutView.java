/*
 * Builds a full-screen cocos2d layer that shows fixed text about an entries drawing, with a Close
 * button. The constructor builds everything through creatMainView, which also sets the "game_id"
 * preference and schedules chkBack every second. chkBack polls the "backbutton" preference, which
 * other code sets, and closes the screen through actionClose. actionClose pops the director's
 * running scene and resets both preferences, so the layer is meant to sit in a scene that was
 * pushed.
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
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class AboutView extends CCLayer{

	/**
	 * This class only clears the flag on close and never reads it.
	 */
	public static boolean g_fFromGame=false;
	
	CGSize winSize;
	CCColorLayer mainView;
	
	public AboutView()
	{
		creatUI();
	}
	
	void creatUI()
	{
		creatMainView();
	}
	
	/**
	 * メインView
	 */
	void creatMainView() {
		// Every position below is a fraction of this window size in points. For example, the title
		// bar sits at 0.9 of the height.
		winSize = CCDirector.sharedDirector().winSize();
        //make global color layer		
        mainView = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 0), winSize.width, winSize.height);

        CCSprite spBack = CCSprite.sprite("feature_overlay_default@2x.png");      
        spBack.setPosition(winSize.width/2, winSize.height/2);
        mainView.addChild(spBack, 0);
        
        
        // spTemp is never added to the layer. It is loaded only so the buycoins image's size can
        // serve as the unit for scaling the panel and spacing the text lines.
        CCSprite spTemp = CCSprite.sprite("buycoins@2x.png");
        float fHeight = spTemp.getContentSize().height;
        float fWidth = spTemp.getContentSize().width;
        
        CCSprite txtBack = CCSprite.sprite("about@2x.png");      
        txtBack.setPosition(winSize.width * 0.5f, winSize.height * 0.5f);
        // The scale divides the window by the buycoins size, not by the about image's own size.
        // With a 960x640 window and a 480x320 buycoins image, scaleX is 2 and scaleY is
        // 640/(0.8*320) = 2.5.
        txtBack.setScaleX(winSize.width / fWidth);
        txtBack.setScaleY(winSize.height / ( 0.8f * fHeight));
        mainView.addChild(txtBack);
        
        //more entries button
        CCSprite btnMoreCoins = CCSprite.sprite("menu_bottom_profile@2x.png");
        btnMoreCoins.setPosition(winSize.width/2, winSize.height * 0.9f);
        mainView.addChild(btnMoreCoins, 1);
        
        //make caption label
        CCLabel lblCaption = CCLabel.makeLabel("About JW2", "font.ttf", 30);
        lblCaption.setPosition(winSize.width * 0.5f,winSize.height * 0.9f);
        lblCaption.setColor(ccColor3B.ccWHITE);
        mainView.addChild(lblCaption,2);
        
        //about feature text
        CCLabel lblLine1 = CCLabel.makeLabel("Just Win Loyalty Program", "font.ttf",24);
    	// The lines are stacked from the panel centre at 0.8, 0.6, 0.4, 0.2, 0 and -0.2 times
    	// fHeight. With fHeight 320 that gives +256, +192, +128, +64, 0 and -64 points.
    	lblLine1.setPosition(CGPoint.ccpAdd(txtBack.getPosition(), CGPoint.ccp(0.0f,  0.8f * fHeight)));
    	lblLine1.setColor(ccColor3B.ccWHITE);
        mainView.addChild(lblLine1,3);
        
        //about feature text
        CCLabel lblLine2 = CCLabel.makeLabel("Earn entries into random drawing by playing Just Slots.", "font.ttf",24);
    	lblLine2.setPosition(CGPoint.ccpAdd(txtBack.getPosition(), CGPoint.ccp(0.0f,  0.6f * fHeight)));
    	lblLine2.setColor(ccColor3B.ccWHITE);
        mainView.addChild(lblLine2,3);
        
      //about feature text
        CCLabel lblLine3 = CCLabel.makeLabel("Each drawing a winner is selected randomly from the pool of entries collected.", "font.ttf",24);
    	lblLine3.setPosition(CGPoint.ccpAdd(txtBack.getPosition(), CGPoint.ccp(0.0f,  0.4f * fHeight)));
    	lblLine3.setColor(ccColor3B.ccWHITE);
        mainView.addChild(lblLine3,3);
        
        //about feature text
        CCLabel lblLine4 = CCLabel.makeLabel("After each drawing all entries are reset.", "font.ttf",24);
    	lblLine4.setPosition(CGPoint.ccpAdd(txtBack.getPosition(), CGPoint.ccp(0.0f,  0.2f * fHeight)));
    	lblLine4.setColor(ccColor3B.ccWHITE);
        mainView.addChild(lblLine4,3);
        
        //about feature text
        CCLabel lblLine5 = CCLabel.makeLabel("The winner of the drawing will see a \"Winner\" button on their main menu screen.", "font.ttf",24);
    	lblLine5.setPosition(CGPoint.ccpAdd(txtBack.getPosition(), CGPoint.ccp(0.0f, 0.0f * fHeight)));
    	lblLine5.setColor(ccColor3B.ccWHITE);
        mainView.addChild(lblLine5,3);
        
      //about feature text
        CCLabel lblLine6 = CCLabel.makeLabel("The button will be active until the next random drawing.", "font.ttf",24);
    	lblLine6.setPosition(CGPoint.ccpAdd(txtBack.getPosition(), CGPoint.ccp(0.0f, -0.2f * fHeight)));
    	lblLine6.setColor(ccColor3B.ccWHITE);
        mainView.addChild(lblLine6,3);
        
        //make close button feature		        
        CCMenuItemImage buttonClose = CCMenuItemImage.item("buttonPayTable@2x.png","buttonPayTable@2x.png",this,"actionClose");                
        buttonClose.setPosition( winSize.width * 0.5f, winSize.height * 0.05f);
        mainView.addChild(buttonClose, 3);
        
        //make close label
        CCMenuItemLabel btnClose = CCMenuItemLabel.item("Close", this, "actionClose","coda.ttf",20);
        btnClose.setPosition( winSize.width * 0.5f, winSize.height * 0.05f);
        mainView.addChild(btnClose, 3);
        
        // Only btnClose goes into the CCMenu, which is what dispatches touches to items.
        // buttonClose sits directly on mainView at the same spot and serves as the button's
        // picture.
        CCMenu menu = CCMenu.menu(btnClose);
        menu.setPosition(0.0f, 0.0f);		        
        mainView.addChild(menu, 1);
       
        mainView.setPosition(0.0f, 0.0f);
        this.addChild(mainView, 0);
        
        // "game_id" holds "coinsView" while this screen is up, and both close paths reset it to
        // "".
        SharedPref .putValue ("game_id",  "coinsView");
        // The poll interval is 1.0 second, so a back press can be acted on up to a second late.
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
    	CCDirector.sharedDirector().popScene();

    	// The branch only ever leaves the flag false, the same result as assigning it directly.
    	if (g_fFromGame)
    	{
    		g_fFromGame = false;
    	}
    	
    	
		SharedPref.putValue("backbutton", false);
    	SharedPref .putValue ("game_id", "");

	}
	
	public void chkBack(float f) {		
		// The preference is consumed here: it is reset to false and the poll is unscheduled before
		// closing, so the timer cannot fire again on the popped layer.
		Boolean myBool = SharedPref.getBooleanValue ("backbutton", false);
		if(myBool == true){
			SharedPref .putValue ("backbutton", false);
			SharedPref.putValue ("game_id",  "");
			this.unschedule("chkBack");
			actionClose(this);
		}
	}
    
	
}

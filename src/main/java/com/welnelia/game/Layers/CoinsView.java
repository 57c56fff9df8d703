/*
 * Builds a cocos2d coin-shop overlay with six purchase buttons in a three-by-two grid and a close
 * button. The constructor registers the layer with the host activity as buyCoinLayer and builds
 * the whole UI at once. Tapping a bag calls purchaseCoins, which uses the button's tag (the bag's
 * coin count) to pick a product id on Android's UI thread. That id is used to start the purchase
 * through the activity and is recorded in SessionManager. The layer closes by popping the current
 * scene and clearing the shared-preference keys "backbutton" and "game_id". Closing is triggered
 * in three ways: the close button, a one-second poll of "backbutton", or a per-frame check of
 * isBuying.
 */
package com.welnelia.game.Layers;

import android.os.Bundle;
import android.os.Message;

import com.welnelia.game.common.SharedPref;
import com.welnelia.justslots.JustSlotsActivity;
import com.welnelia.justslots.SessionManager;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemLabel;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

/**
 * CoinView Layer
 */
@SuppressWarnings("unused")
public class CoinsView extends CCLayer {

    String TAG = ">>>>> Welnelia ";

    /**
     * Full-screen holder for every node on this screen; creatMainView adds it to this layer at z 0
     * as its only child.
     */
    CCColorLayer mainView;
    CGSize winSize;

    /**
     * This class only ever clears this static flag (in actionClose); it never sets it.
     */
    public static boolean g_fFromGame = false;

    /**
     * Only the six labels for 50000 through 10000000 are assigned in creatMainView; the fields
     * from cost1000 to cost200000 stay null.
     */
    CCLabel cost1000;
    CCLabel cost3200;
    CCLabel cost8000;
    CCLabel cost20000;
    CCLabel cost80000;
    CCLabel cost200000;

    CCLabel cost50000;

    CCLabel cost160000;
    CCLabel cost400000;
    CCLabel cost1000000;
    CCLabel cost4000000;
    CCLabel cost10000000;



    /**
     * Casts the director's activity to JustSlotsActivity, so the layer must run under that
     * activity or the cast throws ClassCastException.
     */
    public CoinsView(){
        JustSlotsActivity activity = (JustSlotsActivity) CCDirector.sharedDirector().getActivity();
        // Gives the activity a reference to this layer before the UI exists, so the activity can
        // reach fields such as isBuying.
        activity.buyCoinLayer = this;
        creatUI();
    }

    void creatUI(){

        creatMainView();

    }
    /**
     * creat UI Buttons.
     */
    void creatMainView(){

        // Every position below is a fraction of this size. For example, on a 960x640 window
        // btnCost1 sits at (192, 448).
        winSize = CCDirector.sharedDirector().winSize();

        // Alpha 0 makes the colour layer itself invisible, so only its children are drawn.
        mainView = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 0), winSize.width, winSize.height);

        CCSprite spBack = CCSprite.sprite("feature_overlay_default@2x.png");
        spBack.setPosition(winSize.width / 2, winSize.height / 2);
        mainView.addChild(spBack, 0);

        // Bag of coins 1
        CCSprite spTemp = CCSprite.sprite("buycoins@2x.png");
        // The bag sprite is never added to the scene; it only supplies a height used as a vertical
        // unit. Each bag's icon and labels sit at +0.3, +0.1, -0.1 and -0.3 of that height from
        // the button centre. With a 200-pixel height, the icon is 60 above the centre and the
        // price 60 below.
        CGSize szContent = spTemp.getContentSize();

        // Green tint applied to each price label.
        ccColor3B colorCoins = ccColor3B.ccc3(7, 143, 14);
        CCSprite btnMoreCoins = CCSprite.sprite("menu_bottom_profile@2x.png");
        btnMoreCoins.setPosition(winSize.width / 2, winSize.height * 0.9f);
        mainView.addChild(btnMoreCoins, 1);

        CCLabel label = CCLabel.makeLabel("More Coins", "font.ttf", 30);
        label.setPosition(winSize.width * 0.5f, winSize.height * 0.9f);
        mainView.addChild(label, 2);

        // cocos2d calls purchaseCoins by name when the button is tapped. The tag stores the bag's
        // coin count, and purchaseCoins turns that count into a product id, so a tag must match
        // one of its branches.
        CCMenuItemImage btnCost1 = CCMenuItemImage.item("buycoins@2x.png", "buycoins@2x.png", this, "purchaseCoins");
        btnCost1.setPosition(winSize.width * 0.2f, winSize.height * 0.7f);
        btnCost1.setTag(50000);

        CCSprite coinIcon2 = CCSprite.sprite("coins_1_icon@2x.png");
        // Offsets are taken from the button's position, so moving a button moves its icon and
        // labels with it. The icon uses z 2 and the labels z 3, above the menu at z 1, so they
        // draw over the button image.
        coinIcon2.setPosition(CGPoint.ccpAdd(btnCost1.getPosition(), CGPoint.ccp(0.0f, szContent.height * 0.3f)));
        mainView.addChild(coinIcon2, 2);

        final CCLabel lblCost1 = CCLabel.makeLabel("Bag of", "font.ttf", 20);
        lblCost1.setPosition(CGPoint.ccpAdd(btnCost1.getPosition(), CGPoint.ccp(0.0f, szContent.height * 0.1f)));
        mainView.addChild(lblCost1, 3);

        CCLabel lblCoins1 = CCLabel.makeLabel("50,000 Coins", "font.ttf", 20);
        lblCoins1.setPosition(CGPoint.ccpAdd(btnCost1.getPosition(), CGPoint.ccp(0.0f, 0 - szContent.height * 0.1f)));
        mainView.addChild(lblCoins1, 3);

        cost50000 = CCLabel.makeLabel("0.99", "font.ttf", 20);
        cost50000.setPosition(CGPoint.ccpAdd(btnCost1.getPosition(), CGPoint.ccp(0.0f, 0-szContent.height * 0.3f)));
        mainView.addChild(cost50000, 3);
        cost50000.setColor(colorCoins);



        // Bag of coins 2

        CCMenuItemImage btnCost2 = CCMenuItemImage.item("buycoins@2x.png", "buycoins@2x.png", this, "purchaseCoins");
        // Columns sit at 0.2, 0.5 and 0.8 of the width; rows at 0.7 of the height (bags 1 to 3)
        // and 0.35 (bags 4 to 6).
        btnCost2.setPosition(winSize.width * 0.5f, winSize.height * 0.7f);
        btnCost2.setTag(160000);

        CCSprite coinIcon3 = CCSprite.sprite("coins_2_icon@2x.png");
        coinIcon3.setPosition(CGPoint.ccpAdd(btnCost2.getPosition(), CGPoint.ccp(0.0f, szContent.height * 0.3f)));
        mainView.addChild(coinIcon3, 2);

        final CCLabel lblCost2 = CCLabel.makeLabel("Bag of", "font.ttf", 20);
        lblCost2.setPosition(CGPoint.ccpAdd(btnCost2.getPosition(), CGPoint.ccp(0.0f, szContent.height * 0.1f)));
        mainView.addChild(lblCost2, 3);

        CCLabel lblCoins2 = CCLabel.makeLabel("160,000 Coins", "font.ttf", 20);
        lblCoins2.setPosition(CGPoint.ccpAdd(btnCost2.getPosition(), CGPoint.ccp(0.0f, 0 - szContent.height * 0.1f)));
        mainView.addChild(lblCoins2, 3);

        cost160000 = CCLabel.makeLabel("1.99", "font.ttf", 20);
        cost160000.setPosition(CGPoint.ccpAdd(btnCost2.getPosition(), CGPoint.ccp(0.0f, 0-szContent.height * 0.3f)));
        mainView.addChild(cost160000, 3);
        cost160000.setColor(colorCoins);



        // Bag of coins 3

        CCMenuItemImage btnCost3 = CCMenuItemImage.item("buycoins@2x.png", "buycoins@2x.png", this, "purchaseCoins");
        btnCost3.setPosition(winSize.width * 0.8f, winSize.height * 0.7f);
        btnCost3.setTag(400000);

        CCSprite coinIcon4 = CCSprite.sprite("coins_3_icon@2x.png");
        coinIcon4.setPosition(CGPoint.ccpAdd(btnCost3.getPosition(), CGPoint.ccp(0.0f, szContent.height * 0.3f)));
        mainView.addChild(coinIcon4, 2);

        final CCLabel lblCost3 = CCLabel.makeLabel("Bag of", "font.ttf", 20);
        lblCost3.setPosition(CGPoint.ccpAdd(btnCost3.getPosition(), CGPoint.ccp(0.0f, szContent.height * 0.1f)));
        mainView.addChild(lblCost3, 3);

        CCLabel lblCoins3 = CCLabel.makeLabel("400,000 Coins", "font.ttf", 20);
        lblCoins3.setPosition(CGPoint.ccpAdd(btnCost3.getPosition(), CGPoint.ccp(0.0f, 0 - szContent.height * 0.1f)));
        mainView.addChild(lblCoins3, 3);

        cost400000 = CCLabel.makeLabel("2.99", "font.ttf", 20);
        cost400000.setPosition(CGPoint.ccpAdd(btnCost3.getPosition(), CGPoint.ccp(0.0f, 0-szContent.height * 0.3f)));
        mainView.addChild(cost400000, 3);
        cost400000.setColor(colorCoins);



        // Bag of coins 4

        CCMenuItemImage btnCost4 = CCMenuItemImage.item("buycoins@2x.png", "buycoins@2x.png", this, "purchaseCoins");
        btnCost4.setPosition(winSize.width * 0.2f, winSize.height * 0.35f);
        btnCost4.setTag(1000000);

        CCSprite coinIcon5 = CCSprite.sprite("coins_4_icon@2x.png");
        coinIcon5.setPosition(CGPoint.ccpAdd(btnCost4.getPosition(), CGPoint.ccp(0.0f, szContent.height * 0.3f)));
        mainView.addChild(coinIcon5, 2);

        final CCLabel lblCost4 = CCLabel.makeLabel("Bag of", "font.ttf", 20);
        lblCost4.setPosition(CGPoint.ccpAdd(btnCost4.getPosition(), CGPoint.ccp(0.0f, szContent.height * 0.1f)));
        mainView.addChild(lblCost4, 3);

        CCLabel lblCoins4 = CCLabel.makeLabel("1,000,000 Coins", "font.ttf", 20);
        lblCoins4.setPosition(CGPoint.ccpAdd(btnCost4.getPosition(), CGPoint.ccp(0.0f, 0 - szContent.height * 0.1f)));
        mainView.addChild(lblCoins4, 3);

        cost1000000 = CCLabel.makeLabel("9.99", "font.ttf", 20);
        cost1000000.setPosition(CGPoint.ccpAdd(btnCost4.getPosition(), CGPoint.ccp(0.0f, 0-szContent.height * 0.3f)));
        mainView.addChild(cost1000000, 3);
        cost1000000.setColor(colorCoins);



        // Bag of coins 5

        CCMenuItemImage btnCost5 = CCMenuItemImage.item("buycoins@2x.png", "buycoins@2x.png", this, "purchaseCoins");
        btnCost5.setPosition(winSize.width * 0.5f, winSize.height * 0.35f);
        btnCost5.setTag(4000000);

        CCSprite coinIcon6 = CCSprite.sprite("coins_5_icon@2x.png");
        coinIcon6.setPosition(CGPoint.ccpAdd(btnCost5.getPosition(), CGPoint.ccp(0.0f, szContent.height * 0.3f)));
        mainView.addChild(coinIcon6, 2);

        final CCLabel lblCost5 = CCLabel.makeLabel("Bag of", "font.ttf", 20);
        lblCost5.setPosition(CGPoint.ccpAdd(btnCost5.getPosition(), CGPoint.ccp(0.0f, szContent.height * 0.1f)));
        mainView.addChild(lblCost5, 3);

        CCLabel lblCoins5 = CCLabel.makeLabel("4,000,000 Coins", "font.ttf", 20);
        lblCoins5.setPosition(CGPoint.ccpAdd(btnCost5.getPosition(), CGPoint.ccp(0.0f, 0 - szContent.height * 0.1f)));
        mainView.addChild(lblCoins5, 3);

        cost4000000 = CCLabel.makeLabel("19.99", "font.ttf", 20);
        cost4000000.setPosition(CGPoint.ccpAdd(btnCost5.getPosition(), CGPoint.ccp(0.0f, 0-szContent.height * 0.3f)));
        mainView.addChild(cost4000000, 3);
        cost4000000.setColor(colorCoins);



        // Bag of coins 6

        CCMenuItemImage btnCost6 = CCMenuItemImage.item("buycoins@2x.png", "buycoins@2x.png", this, "purchaseCoins");
        btnCost6.setPosition(winSize.width * 0.8f, winSize.height * 0.35f);
        btnCost6.setTag(10000000);

        CCSprite coinIcon7 = CCSprite.sprite("coins_6_icon@2x.png");
        coinIcon7.setPosition(CGPoint.ccpAdd(btnCost6.getPosition(), CGPoint.ccp(0.0f, szContent.height * 0.3f)));
        mainView.addChild(coinIcon7, 2);

        final CCLabel lblCost6 = CCLabel.makeLabel("Bag of", "font.ttf", 20);
        lblCost6.setPosition(CGPoint.ccpAdd(btnCost6.getPosition(), CGPoint.ccp(0.0f, szContent.height * 0.1f)));
        mainView.addChild(lblCost6, 3);

        CCLabel lblCoins6 = CCLabel.makeLabel("10,000,000 Coins", "font.ttf", 20);
        lblCoins6.setPosition(CGPoint.ccpAdd(btnCost6.getPosition(), CGPoint.ccp(0.0f, 0 - szContent.height * 0.1f)));
        mainView.addChild(lblCoins6, 3);

        cost10000000 = CCLabel.makeLabel("29.99", "font.ttf", 20);
        cost10000000.setPosition(CGPoint.ccpAdd(btnCost6.getPosition(), CGPoint.ccp(0.0f, 0-szContent.height * 0.3f)));
        mainView.addChild(cost10000000, 3);
        cost10000000.setColor(colorCoins);


        // An image button and a text button share one position and both call actionClose, so
        // tapping either one closes the screen.
        CCMenuItemImage buttonClose = CCMenuItemImage.item("buttonPayTable@2x.png", "buttonPayTable@2x.png", this, "actionClose");
        buttonClose.setPosition(winSize.width * 0.5f, winSize.height * 0.15f);
        mainView.addChild(buttonClose, 3);
        CCMenuItemLabel btnClose = CCMenuItemLabel.item("CLOSE", this, "actionClose", "font.ttf", 20);
        btnClose.setPosition(winSize.width * 0.5f, winSize.height * 0.15f);
        mainView.addChild(btnClose, 3);

        // Only items in this menu receive touches, which is why the six bags and both close items
        // are listed here.
        CCMenu menu = CCMenu.menu(btnCost1, btnCost2, btnCost3, btnCost4, btnCost5, btnCost6, btnClose, buttonClose);
        // Positioning the menu at the origin makes its items' positions window coordinates,
        // matching the sprites and labels placed beside them.
        menu.setPosition(0,0);
        mainView.addChild(menu, 1);


        mainView.setPosition(0, 0);

        this.addChild(mainView, 0);
        // Marks this screen as the active one; actionClose and chkBack reset the key to an empty
        // string.
        SharedPref.putValue("game_id", "coinsView");
        // Polls the back-button flag once per second through chkBack.
        schedule("chkBack", 1.0f);

    }
    void creatLoadingView(){

    }
    void creatConnectView(){

    }

    /**
     * Read every frame by update after purchaseCoins has called scheduleUpdate; once it is true,
     * the layer closes itself.
     */
    public boolean isBuying = false;

    /**
     * The sender must be a CCMenuItem whose tag is one of the coin counts handled below.
     */
    public void purchaseCoins(Object sender){
        final JustSlotsActivity activity = (JustSlotsActivity)CCDirector.sharedDirector().getActivity();
        final Message msg = new Message();
        Bundle b = new Bundle();


        // Clears any earlier flag before starting the per-frame update; otherwise a stale true
        // would close the screen on the next frame.
        isBuying = false;
        this.scheduleUpdate();

        final CCMenuItem button = (CCMenuItem)sender;

        b.putInt("BUYCOIN_KIND", button.getTag());

        msg.setData(b);

        // Moves the purchase calls off the cocos2d callback thread onto Android's UI thread.
        // Because it runs later, the values it uses are captured in final locals.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Maps the tag to a product id, starts the purchase through the activity, then
                // records a product id with SessionManager. For example, btnCost4 has tag 1000000
                // and takes the coin1000000 branch. A tag with no matching branch does nothing.
                int buttonTagValue = button.getTag();
                if (buttonTagValue == 1000) {
                    activity.actuallyBuyProduct("com.welnelia.justslots.coin1000");
                    SessionManager.setSKUToBePurchased("com.welnelia.justslots.coin1000");
                } else if (buttonTagValue == 3200) {
                    activity.actuallyBuyProduct("com.welnelia.justslots.coin3200");
                    SessionManager.setSKUToBePurchased("com.welnelia.justslots.coin3200");
                } else if (buttonTagValue == 8000) {
                    activity.actuallyBuyProduct("com.welnelia.justslots.coin8000");
                    SessionManager.setSKUToBePurchased("com.welnelia.justslots.coin8000");
                } else if (buttonTagValue == 20000) {
                    activity.actuallyBuyProduct("com.welnelia.justslots.coin20000");
                    SessionManager.setSKUToBePurchased("com.welnelia.justslots.coin20000");
                } else if (buttonTagValue == 80000) {
                    activity.actuallyBuyProduct("com.welnelia.justslots.coin80000");
                    SessionManager.setSKUToBePurchased("com.welnelia.justslots.coin8000");
                } else if (buttonTagValue == 200000) {
                    activity.actuallyBuyProduct("com.welnelia.justslots.coin200000");
                    SessionManager.setSKUToBePurchased("com.welnelia.justslots.coin200000");
                } else if (buttonTagValue == 50000) {
                    activity.actuallyBuyProduct("com.welnelia.justslots.coin50000");
                    SessionManager.setSKUToBePurchased("com.welnelia.justslots.coin50000");
                } else if (buttonTagValue == 160000) {
                    activity.actuallyBuyProduct("com.welnelia.justslots.coin160000");
                    SessionManager.setSKUToBePurchased("com.welnelia.justslots.coin160000");
                } else if (buttonTagValue == 400000) {
                    activity.actuallyBuyProduct("com.welnelia.justslots.coin400000");
                    SessionManager.setSKUToBePurchased("com.welnelia.justslots.coin400000");
                } else if (buttonTagValue == 1000000) {
                    activity.actuallyBuyProduct("com.welnelia.justslots.coin1000000");
                    SessionManager.setSKUToBePurchased("com.welnelia.justslots.coin1000000");
                } else if (buttonTagValue == 4000000) {
                    activity.actuallyBuyProduct("com.welnelia.justslots.coin4000000");
                    SessionManager.setSKUToBePurchased("com.welnelia.justslots.coin4000000");
                } else if (buttonTagValue == 10000000) {
                    activity.actuallyBuyProduct("com.welnelia.justslots.coin10000000");
                    SessionManager.setSKUToBePurchased("com.welnelia.justslots.coin10000000");
                }
            }
        });

    }

    /**
     * Pops the current scene, so this screen must have been shown with pushScene. The sender is
     * ignored, which lets update pass null.
     */
    public void actionClose(Object sender){
        CCDirector.sharedDirector().popScene();
        if(g_fFromGame)
            g_fFromGame = false;
        // Clearing the flag stops the next chkBack poll from closing the screen again.
        SharedPref.putValue("backbutton", false);
        SharedPref.putValue("game_id", "");
    }


    @Override
    public void update(float dt) {
        // Runs once per frame after scheduleUpdate and closes the screen as soon as isBuying
        // becomes true.
        if(isBuying){
            actionClose(null);
        }
    }

    public void chkBack(float dt){
        // Returns the stored flag, or false when the key has never been written.
        Boolean myBool = SharedPref.getBooleanValue("backbutton", false);
        if (myBool){
            SharedPref.putValue("backbutton", false);
            SharedPref.putValue("game_id", "");
            // Unscheduling before closing stops the one-second poll from firing again on a popped
            // scene.
            unschedule("chkBack");
            actionClose(this);
        }
    }
}

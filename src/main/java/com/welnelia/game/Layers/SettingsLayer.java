/*
 * Builds a cocos2d layer that shows one centred title drawn from a character atlas, and can hand
 * control back to the main menu. The constructor runs createSettings, which places the title
 * inside a transparent full-screen colour layer and attaches that layer to itself. createBack and
 * actionBack are separate entry points for other code to call.
 */
package com.welnelia.game.Layers;

import com.welnelia.game.Controls.Button;
import com.welnelia.game.common.Common;
import com.welnelia.game.common.Macros;
import com.welnelia.game.common.ResourceManager;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class SettingsLayer extends CCLayer {
	
	/**
	 * These atlas settings are copied from Common when the layer is built, so reassigning the
	 * Common fields later does not reach an existing layer.
	 */
	private String		spritelist			= Common.spritelist;
	private String		spriteImage         = Common.spriteImage;
	private float		spriteScale			= Common.spriteScale;  

	String TAG = ">>>>> GameLog ";
	public CGSize winSize = CCDirector.sharedDirector().winSize();
	public static float fx; 
	public static float fy;
    public static boolean m_bBGM;
    public static boolean m_bEffect;
    static public Button m_btnBGM; 
    static public Button m_btnEffect; 

	CCColorLayer backgroundUI;	

	/////////////////////////////////////////////////////////
	public SettingsLayer()
	{
		createSettings();
	}

/////////////////////////////////////////////////////////
    public void createSettings()
    {
        // Transparent full-screen layer holding the title label.
		this.backgroundUI = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 0), winSize.width, winSize.height);

		// Title label drawn from the sprite atlas, centred on screen.
    	CCLabelAtlas h_label = CCLabelAtlas.label(spritelist, spriteImage, 66, 66, ' ');
    	
    	// %S upper-cases the text, so the atlas receives "INFINITE DUNGEON"; each character maps
    	// to a 66 by 66 cell, counted from the space character.
    	h_label.setString(String.format("%S", "Infinite Dungeon"));
    	h_label.setScale(0.75f);
    	// The x position is the screen midpoint minus half the label's content width; e.g. a
    	// 480-wide screen and a 400-wide label give x = 240 - 200 = 40.
    	h_label.setPosition(winSize.width  * 0.5f - (h_label.getContentSize().width	* 0.5f), winSize.height * 0.5f );
    	
    	
    	this.backgroundUI.addChild(h_label, 1);
		this.addChild(backgroundUI);
    }
/////////////////////////////////////////////////////////
    public void createBack()
    {
		CCSprite spBack		= ResourceManager.sharedResourceManager().getSpriteWithName("feature_overlay@2x");
		Macros.LOCATE_NODE_CENTER(this, spBack);
    }
/////////////////////////////////////////////////////////

/* Actions */
	public void actionBack(Object sender)
	{
		// Replaces this layer with a new MainMenuLayer, using a one-second fade through black.
		Macros.REPLACE_LAYER_WITH_FADE(this, new MainMenuLayer(), 1.0f, ccColor3B.ccBLACK);
	}

}

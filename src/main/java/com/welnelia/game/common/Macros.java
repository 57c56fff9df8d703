package com.welnelia.game.common;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class Macros {

	/** Replaces the running scene with a new scene that holds the new layer. */
	public static void REPLACE_LAYER(CCLayer current, CCLayer next) {
		CCScene scene = CCScene.node();
		scene.addChild(next);
		CCDirector.sharedDirector().replaceScene(scene);
	}

	/** As REPLACE_LAYER; the engine stand-in draws no fade. */
	public static void REPLACE_LAYER_WITH_FADE(CCLayer current, CCLayer next, float duration, ccColor3B color) {
		REPLACE_LAYER(current, next);
	}

	/** Adds the node to the parent at the centre of the screen. */
	public static void LOCATE_NODE_CENTER(CCNode parent, CCNode node) {
		CGSize winSize = CCDirector.sharedDirector().winSize();
		node.setPosition(winSize.width / 2, winSize.height / 2);
		parent.addChild(node);
	}
}

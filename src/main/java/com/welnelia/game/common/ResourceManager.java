package com.welnelia.game.common;

import org.cocos2d.nodes.CCSprite;

public class ResourceManager {

	private static ResourceManager _sharedResourceManager = null;

	public static ResourceManager sharedResourceManager() {
		if (_sharedResourceManager == null)
			_sharedResourceManager = new ResourceManager();
		return _sharedResourceManager;
	}

	/** The sprite of the image asset of that name, without its ".png". */
	public CCSprite getSpriteWithName(String name) {
		return CCSprite.sprite(name + ".png");
	}
}

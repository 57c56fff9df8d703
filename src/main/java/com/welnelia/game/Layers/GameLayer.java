package com.welnelia.game.Layers;

import org.cocos2d.layers.CCLayer;

public class GameLayer extends CCLayer {
}

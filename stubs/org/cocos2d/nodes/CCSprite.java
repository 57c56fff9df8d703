// Stand-in for the cocos2d-android engine (not served by any registry): an image node, sized
// from its asset.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;

public class CCSprite extends CCNode {
    private CCTexture2D texture;

    protected CCSprite() {
    }

    public static CCSprite sprite(String file) {
        CCSprite s = new CCSprite();
        s.setTexture(CCTexture2D.load(file));
        return s;
    }

    public CCTexture2D getTexture() {
        return texture;
    }

    public void setTexture(CCTexture2D texture) {
        this.texture = texture;
        setContentSize(texture.width, texture.height);
    }
}

// Stand-in for the cocos2d-android engine (not served by any registry): text drawn from a
// character map image of fixed-size cells.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;

public class CCLabelAtlas extends CCNode {
    private final int itemWidth, itemHeight;
    private String text;

    private CCLabelAtlas(String text, int itemWidth, int itemHeight) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        setString(text);
    }

    public static CCLabelAtlas label(String text, String charMapFile, int itemWidth, int itemHeight, char startChar) {
        CCTexture2D.load(charMapFile);
        return new CCLabelAtlas(text, itemWidth, itemHeight);
    }

    public void setString(String text) {
        this.text = text;
        setContentSize(text.length() * itemWidth, itemHeight);
    }
}

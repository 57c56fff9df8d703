// Stand-in for the cocos2d-android engine (not served by any registry): a layer filled with one
// colour (nothing is drawn).
package org.cocos2d.layers;

import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class CCColorLayer extends CCLayer {
    public static CCColorLayer node(ccColor4B color, float width, float height) {
        CCColorLayer layer = new CCColorLayer();
        layer.setColor(ccColor3B.ccc3(color.r, color.g, color.b));
        layer.setOpacity(color.a);
        layer.setContentSize(width, height);
        return layer;
    }
}

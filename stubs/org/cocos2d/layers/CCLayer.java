// Stand-in for the cocos2d-android engine (not served by any registry): a layer of a scene.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
    private boolean touchEnabled;

    public CCLayer() {
        setAnchorPoint(0, 0);
    }

    public void setIsTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }
}

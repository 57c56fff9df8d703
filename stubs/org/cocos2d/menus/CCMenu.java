// Stand-in for the cocos2d-android engine (not served by any registry): a layer holding menu
// items. Touches are not routed here; a tap is CCMenuItem.activate().
package org.cocos2d.menus;

import org.cocos2d.layers.CCLayer;

public class CCMenu extends CCLayer {
    public static CCMenu menu(CCMenuItem... items) {
        CCMenu menu = new CCMenu();
        for (CCMenuItem item : items)
            menu.addChild(item);
        return menu;
    }
}

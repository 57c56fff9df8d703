// Stand-in for the cocos2d-android engine (not served by any registry): an item shown by a label.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCLabel;

public class CCMenuItemLabel extends CCMenuItem {
    private CCMenuItemLabel(CCLabel label, Object target, String selector) {
        super(target, selector);
        setContentSize(label.getContentSize().width, label.getContentSize().height);
    }

    public static CCMenuItemLabel item(String text, Object target, String selector, String font, float size) {
        return new CCMenuItemLabel(CCLabel.makeLabel(text, font, size), target, selector);
    }
}

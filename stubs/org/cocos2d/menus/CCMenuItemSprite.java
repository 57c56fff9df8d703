// Stand-in for the cocos2d-android engine (not served by any registry): an item shown by images.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;

public class CCMenuItemSprite extends CCMenuItem {
    private CCNode normalImage, selectedImage;

    protected CCMenuItemSprite(CCNode normal, CCNode selected, Object target, String selector) {
        super(target, selector);
        setNormalImage(normal);
        setSelectedImage(selected);
    }

    public CCNode getNormalImage() {
        return normalImage;
    }

    public void setNormalImage(CCNode image) {
        normalImage = image;
        setContentSize(image.getContentSize().width, image.getContentSize().height);
    }

    public void setSelectedImage(CCNode image) {
        selectedImage = image;
    }
}

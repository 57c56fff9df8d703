// Stand-in for the cocos2d-android engine (not served by any registry): a rectangle.
package org.cocos2d.types;

public class CGRect {
    public final CGPoint origin;
    public final CGSize size;

    public CGRect(float x, float y, float width, float height) {
        origin = new CGPoint(x, y);
        size = new CGSize(width, height);
    }

    public static float width(CGRect rect) {
        return rect.size.width;
    }

    public static float height(CGRect rect) {
        return rect.size.height;
    }
}

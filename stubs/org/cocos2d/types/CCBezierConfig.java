// Stand-in for the cocos2d-android engine (not served by any registry): the points of a Bezier move.
package org.cocos2d.types;

public class CCBezierConfig {
    public CGPoint controlPoint_1, controlPoint_2, endPosition;
}

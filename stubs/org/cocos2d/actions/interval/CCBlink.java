// Stand-in for the cocos2d-android engine (not served by any registry): blinks a node.
package org.cocos2d.actions.interval;

public class CCBlink extends CCIntervalAction {
    private final int times;

    private CCBlink(float duration, int times) {
        super(duration);
        this.times = times;
    }

    public static CCBlink action(float duration, int times) {
        return new CCBlink(duration, times);
    }

    @Override
    protected void update(float t) {
        float slice = 1.0f / times;
        target.setVisible(t >= 1 || (t % slice) > slice / 2);
    }
}

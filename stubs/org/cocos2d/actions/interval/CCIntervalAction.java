// Stand-in for the cocos2d-android engine (not served by any registry): an action that runs for
// a duration, stepped by the director's main loop.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public abstract class CCIntervalAction {
    protected final float duration;
    protected CCNode target;
    private float elapsed;

    protected CCIntervalAction(float duration) {
        this.duration = duration;
    }

    public void startWithTarget(CCNode target) {
        this.target = target;
        elapsed = 0;
    }

    /** Advances the action by dt seconds; true once it is done. */
    public boolean step(float dt) {
        elapsed += dt;
        float t = duration <= 0 ? 1 : Math.min(1, elapsed / duration);
        update(t);
        return t >= 1;
    }

    /** Applies the state at t, from 0 to 1. */
    protected abstract void update(float t);
}

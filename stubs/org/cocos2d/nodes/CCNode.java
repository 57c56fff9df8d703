// Stand-in for the cocos2d-android engine (not served by any registry). A scene-graph node
// with no drawing: children, geometry and state are kept, and selectors and actions are run by
// CCDirector's main loop while the node is in the running scene, as the engine does.
package org.cocos2d.nodes;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCNode {
    private final List<CCNode> children = new ArrayList<CCNode>();
    private CCNode parent;
    private int zOrder, tag = -1;
    private final CGPoint position = new CGPoint(0, 0);
    private final CGPoint anchor = new CGPoint(0.5f, 0.5f);
    private final CGSize contentSize = new CGSize(0, 0);
    private float scaleX = 1, scaleY = 1, rotation;
    private int opacity = 255;
    private boolean visible = true;
    private ccColor3B color = ccColor3B.ccWHITE;

    /** A selector scheduled on this node; CCDirector ticks it. */
    static final class Timer {
        final CCNode target;
        final Method method;
        final float interval;
        float elapsed;

        Timer(CCNode target, Method method, float interval) {
            this.target = target;
            this.method = method;
            this.interval = interval;
        }
    }

    final List<Timer> timers = new ArrayList<Timer>();
    final List<CCIntervalAction> actions = new ArrayList<CCIntervalAction>();

    public void addChild(CCNode child) {
        addChild(child, child.zOrder);
    }

    public void addChild(CCNode child, int z) {
        addChild(child, z, child.tag);
    }

    public void addChild(CCNode child, int z, int tag) {
        // As in the engine with assertions off, a child added twice hangs in both lists and
        // belongs to the later parent.
        child.parent = this;
        child.zOrder = z;
        child.tag = tag;
        int i = 0;
        while (i < children.size() && children.get(i).zOrder <= z)
            i++;
        children.add(i, child);
    }

    public List<CCNode> getChildren() {
        return children;
    }

    /** True while this node hangs in the director's running scene. */
    public boolean isRunning() {
        // The running state is found by walking up to the root on each call; the engine instead
        // keeps a flag that onEnter and onExit set and clear.
        CCNode root = this;
        while (root.parent != null)
            root = root.parent;
        return root == CCDirector.sharedDirector().getRunningScene();
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public CGPoint getPosition() {
        return CGPoint.ccp(position.x, position.y);
    }

    public void setPosition(float x, float y) {
        position.x = x;
        position.y = y;
    }

    public void setPosition(CGPoint p) {
        setPosition(p.x, p.y);
    }

    public void setAnchorPoint(float x, float y) {
        anchor.x = x;
        anchor.y = y;
    }

    public void setAnchorPoint(CGPoint p) {
        setAnchorPoint(p.x, p.y);
    }

    public CGSize getContentSize() {
        return new CGSize(contentSize.width, contentSize.height);
    }

    public void setContentSize(float width, float height) {
        contentSize.width = width;
        contentSize.height = height;
    }

    public CGRect getBoundingBox() {
        float w = contentSize.width * scaleX, h = contentSize.height * scaleY;
        return new CGRect(position.x - anchor.x * w, position.y - anchor.y * h, w, h);
    }

    public void setScale(float s) {
        scaleX = s;
        scaleY = s;
    }

    public void setScaleX(float s) {
        scaleX = s;
    }

    public void setScaleY(float s) {
        scaleY = s;
    }

    public void setRotation(float r) {
        rotation = r;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int o) {
        opacity = o;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean v) {
        visible = v;
    }

    public void setColor(ccColor3B c) {
        color = c;
    }

    // ---- scheduling ----

    public void schedule(String selector) {
        schedule(selector, 0);
    }

    public void schedule(String selector, float interval) {
        Method m;
        try {
            m = getClass().getMethod(selector, float.class);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("no public void " + selector + "(float) in " + getClass().getName());
        }
        for (Timer t : timers)
            if (t.method.equals(m))
                return;
        timers.add(new Timer(this, m, interval));
    }

    public void unschedule(String selector) {
        for (int i = timers.size() - 1; i >= 0; i--)
            if (timers.get(i).method.getName().equals(selector))
                timers.remove(i);
    }

    public void scheduleUpdate() {
        schedule("update");
    }

    public void update(float dt) {
    }

    public void runAction(CCIntervalAction action) {
        action.startWithTarget(this);
        actions.add(action);
    }

    public void stopAllActions() {
        actions.clear();
    }

    /** Stops actions and selectors of this node and its children. */
    public void cleanup() {
        stopAllActions();
        timers.clear();
        for (CCNode c : new ArrayList<CCNode>(children))
            c.cleanup();
    }

    /** One tick of the main loop for this node and its children, in z order. */
    void tick(float dt) {
        for (Timer t : new ArrayList<Timer>(timers)) {
            if (!timers.contains(t) || !isRunning())
                continue;
            t.elapsed += dt;
            if (t.elapsed + 1e-4f >= t.interval) {
                float passed = t.elapsed;
                t.elapsed = 0;
                try {
                    t.method.invoke(this, passed);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    Throwable c = e.getCause();
                    throw c instanceof RuntimeException ? (RuntimeException) c : new RuntimeException(c);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        for (CCIntervalAction a : new ArrayList<CCIntervalAction>(actions)) {
            if (!actions.contains(a) || !isRunning())
                continue;
            if (a.step(dt))
                actions.remove(a);
        }
        for (CCNode c : new ArrayList<CCNode>(children))
            if (c.parent == this)
                c.tick(dt);
    }
}

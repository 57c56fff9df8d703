// Stand-in for the cocos2d-android engine (not served by any registry). It draws nothing: it
// keeps the view and activity, the scene stack, and runs a main loop of about 60 ticks a second
// on the main thread that fires the running scene's scheduled selectors and actions.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import java.util.ArrayList;

import org.cocos2d.layers.CCScene;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGSize;

public class CCDirector {
    private static CCDirector shared;

    private CCGLSurfaceView view;
    private Activity activity;
    private final ArrayList<CCScene> scenes = new ArrayList<CCScene>();
    private Handler handler;
    private long lastTick;

    private final Runnable mainLoop = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            float dt = (now - lastTick) / 1000f;
            lastTick = now;
            CCScene scene = getRunningScene();
            if (scene != null)
                ((CCNode) scene).tick(dt);
            if (handler != null)
                handler.postDelayed(this, 16);
        }
    };

    public static CCDirector sharedDirector() {
        if (shared == null)
            shared = new CCDirector();
        return shared;
    }

    public void attachInView(CCGLSurfaceView view) {
        end();
        this.view = view;
        this.activity = (Activity) view.getContext();
        handler = new Handler(Looper.getMainLooper());
        lastTick = SystemClock.uptimeMillis();
        handler.postDelayed(mainLoop, 16);
    }

    /** Stops the main loop and drops the scenes, the view and the activity. */
    public void end() {
        if (handler != null)
            handler.removeCallbacks(mainLoop);
        handler = null;
        for (CCScene s : scenes)
            s.cleanup();
        scenes.clear();
        view = null;
        activity = null;
    }

    public Activity getActivity() {
        return activity;
    }

    public CCGLSurfaceView getOpenGLView() {
        return view;
    }

    public CGSize winSize() {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return new CGSize(dm.widthPixels, dm.heightPixels);
    }

    public CCScene getRunningScene() {
        return scenes.isEmpty() ? null : scenes.get(scenes.size() - 1);
    }

    public void runWithScene(CCScene scene) {
        scenes.add(scene);
    }

    public void replaceScene(CCScene scene) {
        if (!scenes.isEmpty())
            scenes.remove(scenes.size() - 1).cleanup();
        scenes.add(scene);
    }

    public void pushScene(CCScene scene) {
        scenes.add(scene);
    }

    public void popScene() {
        if (!scenes.isEmpty())
            scenes.remove(scenes.size() - 1).cleanup();
    }

    public void purgeCachedData() {
        CCTexture2D.purge();
    }
}

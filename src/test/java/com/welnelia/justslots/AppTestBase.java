/*
 * Base for Robolectric tests that launch JustSlotsActivity through its full start-up and then
 * drive it. run advances the main looper's clock, await waits on background threads, and field and
 * tap reach private members of the cocos2d layers by reflection. tearDown stops any activity a
 * test left running.
 */
package com.welnelia.justslots;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.time.Duration;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as a user does and drives the engine's clock. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Stored as the device's ANDROID_ID, so JustSlotsActivity.getID returns this value in tests.
     */
    public static final String DEVICE_ID = "a1b2c3d4e5f60718";

    protected ActivityController<JustSlotsActivity> controller;
    protected JustSlotsActivity activity;

    protected JustSlotsActivity start() {
        // Set before the activity exists, so start-up code already sees this id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, DEVICE_ID);
        // setup runs create, start and resume, so onCreate has built the main menu when this
        // returns.
        controller = Robolectric.buildActivity(JustSlotsActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** Stops the app, as leaving it does. */
    protected void stop() {
        controller.pause().stop().destroy();
        // Cleared so tearDown does not stop the same activity twice.
        controller = null;
    }

    @After
    public void tearDown() {
        if (controller != null)
            stop();
    }

    protected static void run(double seconds) {
        // Advances the looper's clock by that many seconds and runs everything due; run(1.1) lets
        // 1100 ms of scheduled work happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** Lets background work (server calls) finish, up to 10 s of real time. */
    protected static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 25 ms, about 10 s; each round also runs pending main-thread work,
        // so results posted back from a background thread are handled.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!done.getAsBoolean())
            throw new AssertionError("timed out");
    }

    protected static CCNode runningLayer() {
        CCScene scene = CCDirector.sharedDirector().getRunningScene();
        // The first child of the running scene, the layer that REPLACE_LAYER or pushScene put
        // there.
        return scene.getChildren().get(0);
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object target, String name) {
        // Walks up from the runtime class, so fields declared in a superclass are found too; the
        // nearest declaration wins.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(target);
            } catch (NoSuchFieldException e) {
                continue;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name + " in " + target.getClass());
    }

    /** A tap on the layer's menu item held in that field. */
    protected static void tap(Object layer, String itemField) {
        CCMenuItem item = field(layer, itemField);
        // Calls the item's selector directly, with no touch handling in between.
        item.activate();
    }
}

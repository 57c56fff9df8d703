/*
 * Builds the games, blank and settings layers, pushes each onto the director as a scene of its
 * own, and checks that it becomes the running layer. The games and blank screens are then closed,
 * and the main menu must be on top again.
 */
package com.welnelia.justslots;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.welnelia.game.Layers.BlankView;
import com.welnelia.game.Layers.GamesView;
import com.welnelia.game.Layers.MainMenuLayer;
import com.welnelia.game.Layers.SettingsLayer;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.junit.Test;

/** Screens that no code opens still build and open when constructed. */
public class UnusedScreensTest extends AppTestBase {

    /**
     * pushScene leaves the main menu's scene underneath, so a pushed screen's close action can
     * bring the menu back.
     */
    static void push(CCLayer layer) {
        CCScene scene = CCScene.node();
        scene.addChild(layer);
        CCDirector.sharedDirector().pushScene(scene);
        run(0.1);
        assertSame(layer, runningLayer());
    }

    @Test
    public void gamesBlankAndSettingsScreensOpen() {
        start();
        GamesView games = new GamesView();
        // Constructing GamesView stores the new instance on the activity as showGamesLayer, and
        // assertSame checks that it is the same instance.
        assertSame(games, activity.showGamesLayer);
        push(games);
        games.actionClose(null);
        assertTrue(runningLayer() instanceof MainMenuLayer);

        BlankView blank = new BlankView();
        push(blank);
        blank.actionClose(null);
        assertTrue(runningLayer() instanceof MainMenuLayer);

        push(new SettingsLayer());
    }
}

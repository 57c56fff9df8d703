package com.welnelia.justslots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.welnelia.game.Layers.CoinsView;
import com.welnelia.game.Layers.GameLayer;
import com.welnelia.game.Layers.MainMenuLayer;
import com.welnelia.game.common.SharedPref;

import org.cocos2d.nodes.CCLabel;
import org.junit.Test;

public class GameLayerTest extends AppTestBase {

    /**
     * Symbol numbers written into the grids below, named so the pay traces in the tests can be
     * read.
     */
    static final int BONUS = 0, WILD = 1, SEVEN = 2, A = 3, K = 4, Q = 5, J = 6, STAR = 7, DIAMOND = 8;

    /** Starts the app and taps the first game on the main menu. */
    GameLayer openGame(String button) {
        start();
        tap(runningLayer(), button);
        // 1.1 s lets the move into the game finish, so runningLayer returns the game and the cast
        // holds.
        run(1.1);
        return (GameLayer) runningLayer();
    }

    /** A grid with that middle row (line 1), whose other rows make no line of their own. */
    static int[][] grid(int... middle) {
        int[] top = { A, DIAMOND, A, J, Q }, bottom = { STAR, DIAMOND, STAR, Q, J };
        // Indexed [reel][row] with row 0 top, 1 middle and 2 bottom; grid(K, K, K, WILD, Q) gives
        // g[3] = {J, WILD, Q}.
        int[][] g = new int[5][3];
        for (int reel = 0; reel < 5; reel++) {
            g[reel][0] = top[reel];
            g[reel][1] = middle[reel];
            g[reel][2] = bottom[reel];
        }
        return g;
    }

    static String message(GameLayer game) {
        return ((CCLabel) field(game, "lblAlert1")).getString();
    }

    @Test
    public void spinTakesTheCostAndTheEvaluationPaysTheTable() {
        GameLayer game = openGame("game1");
        assertEquals("slot1", SharedPref.getStringValue("game_id", ""));
        assertEquals(20, SharedPref.getIntValue("game_lines", 0));
        tap(game, "btnSpin");
        // 20 lines at optionBet 1 cost 200, which is taken from the 100000 start balance as soon
        // as Spin is tapped, before the reels stop.
        assertEquals(100000 - 200, SharedPref.getIntValue("coins", 0));
        // After 3 s the reels have stopped and the game has paid what lineWins computes for the
        // grid it shows, so the credit is checked against the game's own evaluation.
        run(3);
        int[][] shown = field(game, "grid");
        int paid = SharedPref.getIntValue("lastWin", -1);
        assertEquals(game.lineWins(shown), paid);
        assertEquals(100000 - 200 + paid, SharedPref.getIntValue("coins", 0));

        // 3 Kings on line 1 (the middle row) and a Wild on reel 4 pay 4 Kings: 20 x 10.
        int coins = SharedPref.getIntValue("coins", 0);
        game.evaluate(grid(K, K, K, WILD, Q));
        assertEquals(200, SharedPref.getIntValue("lastWin", 0));
        assertEquals(coins + 200, SharedPref.getIntValue("coins", 0));
        assertEquals("You won 200 coins!", message(game));

        // A Bonus on a line pays nothing and breaks it.
        game.evaluate(grid(K, BONUS, K, K, K));
        assertEquals(0, SharedPref.getIntValue("lastWin", -1));
    }

    @Test
    public void betChangesTheCostWithinOneToTen() {
        GameLayer game = openGame("game1");
        // optionBet starts at 1 and Bet Down keeps it there; the twelve Up taps below go past the
        // top and stop at 10.
        tap(game, "btnBetDown");
        assertEquals(1, SharedPref.getIntValue("optionBet", 0));
        for (int i = 0; i < 12; i++)
            tap(game, "btnBetUp");
        assertEquals(10, SharedPref.getIntValue("optionBet", 0));
        // The spin cost is lines x 10 x optionBet: 20 x 10 x 10 = 2000, so the line bet here is
        // 100.
        assertEquals(2000, SharedPref.getIntValue("bet", 0));
        tap(game, "btnSpin");
        assertEquals(100000 - 2000, SharedPref.getIntValue("coins", 0));
        run(3);
        // A line win is paid at the line bet: 3 Sevens at bet 10 are 25 x 100.
        game.evaluate(grid(SEVEN, SEVEN, SEVEN, J, Q));
        assertEquals(2500, SharedPref.getIntValue("lastWin", 0));
    }

    @Test
    public void tooFewCoinsTakesNothingAndOpensTheStore() {
        GameLayer game = openGame("game1");
        // 150 is below the 200 cost, so the spin is refused before any coins are taken.
        SharedPref.putValue("coins", 150);
        tap(game, "btnSpin");
        assertEquals(150, SharedPref.getIntValue("coins", 0));
        assertTrue(runningLayer() instanceof CoinsView);
        assertTrue(message(game).startsWith("Not enough coins"));
    }

    @Test
    public void xpRisesAndLevelUpShows() {
        GameLayer game = openGame("game1");
        // 49 is just under the 50 XP that reaches level 2; one evaluation lifts it to 51, so the
        // level label changes to 2 and the unlock message replaces the win message.
        SharedPref.putValue("exp", 49);
        game.evaluate(grid(J, Q, J, Q, J));
        assertEquals(51, SharedPref.getIntValue("exp", 0));
        assertEquals("New Game Unlocked! (20 Lines)", message(game));
        assertEquals("2", ((CCLabel) field(game, "optionLvl")).getString());
    }

    @Test
    public void homeAndBackReturnToTheMainMenu() {
        GameLayer game = openGame("game1");
        tap(game, "btnHome");
        assertTrue(runningLayer() instanceof MainMenuLayer);
        // Going home clears the stored game_id to an empty string.
        assertEquals("", SharedPref.getStringValue("game_id", null));

        tap(runningLayer(), "game2");
        run(1.1);
        game = (GameLayer) runningLayer();
        // Back from a game leads to the menu and does not close the activity.
        activity.onBackPressed();
        run(1.1);
        assertTrue(runningLayer() instanceof MainMenuLayer);
        assertTrue(!activity.isFinishing());
    }
}

/*
 * Plays each bonus game end to end. openBonus stores enough XP for every level, opens a slot game
 * from the main menu, and evaluates a grid with three Bonus symbols and a 100-coin line win so the
 * game pushes its bonus scene. Each test then taps the bonus screen's items by field name and runs
 * the clock until the bonus pops back. It then checks that the stored coins and the game's coin
 * label rose by exactly what the bonus showed. Win amounts are read from the alert label or from
 * the opened cards' image names.
 */
package com.welnelia.justslots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.torletor.Google.GoogleAd;
import com.welnelia.game.Layers.BonusChestView;
import com.welnelia.game.Layers.BonusDoubleView;
import com.welnelia.game.Layers.BonusView;
import com.welnelia.game.Layers.DungeonView;
import com.welnelia.game.Layers.GameLayer;
import com.welnelia.game.Layers.PachinkoView;
import com.welnelia.game.Layers.PickAndWinView;
import com.welnelia.game.Layers.PickPyramidView;
import com.welnelia.game.common.SharedPref;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;

/** Each slot game opens its bonus game on 3 Bonus symbols; each pays what it shows. */
public class BonusGamesTest extends AppTestBase {

    /**
     * The same indices as GameLayer.SYMBOLS.
     */
    static final int BONUS = 0, A = 3, K = 4, Q = 5, J = 6, STAR = 7, DIAMOND = 8;

    GameLayer game;
    /**
     * Coins stored once the bonus is open, after the line win was paid, so the checks count only
     * what the bonus pays.
     */
    int coinsBefore;

    /** Opens the game behind that main-menu button with every game unlocked, and stops 3 Bonus. */
    CCNode openBonus(String button, Class<?> expected) {
        start();
        // 100000 XP is level 63 by returnLevel's formula: (25 + sqrt(10000625)) / 50 is about
        // 63.7.
        SharedPref.putValue("exp", 100000);
        // Stopped and started again so the new main menu is built with the stored XP already in
        // place.
        stop();
        start();
        tap(runningLayer(), button);
        run(1.1);
        game = (GameLayer) runningLayer();
        // evaluate is called directly, with no reels turning, and the bonus is read as the running
        // layer right after, with no clock run.
        game.evaluate(bonusGridWinning100());
        assertEquals(100, SharedPref.getIntValue("lastWin", 0));
        CCNode bonus = runningLayer();
        assertTrue(expected.isInstance(bonus));
        coinsBefore = SharedPref.getIntValue("coins", 0);
        return bonus;
    }

    /** 3 Bonus symbols, and 3 Kings on line 1 that pay 100 at the first bet. */
    static int[][] bonusGridWinning100() {
        int[][] grid = new int[5][3];
        // Rows written across: the top row holds Bonus on reels 0, 2 and 4, the middle row three
        // Kings.
        int[] top = { BONUS, DIAMOND, BONUS, J, BONUS }, middle = { K, K, K, J, Q }, bottom = { STAR, DIAMOND, STAR, Q, J };
        for (int reel = 0; reel < 5; reel++)
            grid[reel] = new int[] { top[reel], middle[reel], bottom[reel] };
        return grid;
    }

    /** A tap on Spin whose reels stop on that grid [reel][row]. */
    void spinTo(int[][] stops) {
        // Spin draws a random stopGrid; its columns are replaced before any tick runs, so the
        // reels stop on the given grid.
        tap(game, "btnSpin");
        int[][] stopGrid = field(game, "stopGrid");
        for (int reel = 0; reel < 5; reel++)
            stopGrid[reel] = stops[reel];
        // Three seconds cover the 26 ticks at 0.05 s that stop the last reel.
        run(3);
    }

    static String shown(CCNode bonus) {
        return ((CCLabel) field(bonus, "lblAlert1")).getString();
    }

    static int number(String text) {
        // Keeps the last run of digits: "You won 250 coins!" gives 250, "100 x 2 = 200" gives 200.
        return Integer.parseInt(text.replaceAll(".*?(\\d+)\\D*$", "$1"));
    }

    /** The coins the opened cards show: x2, x5 or x10 of 100, or no win. */
    static int cardsShow(CCNode bonus, String... blocks) {
        int total = 0;
        for (String block : blocks) {
            // The card's face is read from its normal image's texture name, so the expected sum
            // comes from what is drawn.
            String card = ((CCSprite) ((CCMenuItemImage) field(bonus, block)).getNormalImage()).getTexture().name;
            if (!card.contains("xnowin"))
                total += 100 * Integer.parseInt(card.replaceAll(".*_x(\\d+)@.*", "$1"));
        }
        return total;
    }

    void assertBackInGameWithWin(int win) {
        // The bonus has popped, leaving this same GameLayer instance running.
        assertSame(game, runningLayer());
        assertEquals(coinsBefore + win, SharedPref.getIntValue("coins", 0));
        // Waits past the 0.1 s updateLabels timer so the label shows the stored total.
        run(0.2);
        assertEquals(String.valueOf(coinsBefore + win), ((CCLabel) field(game, "displayCoins")).getString());
    }

    @Test
    public void wheelPaysItsSectorAndShowsTheAdAfterwards() {
        CCNode bonus = openBonus("game1", BonusView.class);
        // Cleared first, so a later true can only come from the wheel game.
        GoogleAd.s_fShow = false;
        tap(bonus, "spinWheelButton");
        // The first wait lets the wheel stop and show its prize; the second lets the bonus return
        // to the game.
        run(4);
        int win = number(shown(bonus));
        run(4);
        assertBackInGameWithWin(win);
        assertTrue(GoogleAd.s_fShow);
        assertSame(activity.findViewById(android.R.id.content), GoogleAd.adView.getParent());
    }

    @Test
    public void chestPaysTheGoldAndNothingForAWrongOne() {
        CCNode bonus = openBonus("game2", BonusChestView.class);
        run(6);
        int gold = field(bonus, "winPosition");
        CCMenuItem[] chests = field(bonus, "prizeChests");
        // winPosition counts from 1, the array from 0.
        chests[gold - 1].activate();
        int win = number(shown(bonus));
        assertTrue(shown(bonus).endsWith("coins won!"));
        run(3.5);
        assertBackInGameWithWin(win);

        // Same game again, with three Bonus symbols in the top row of reels 0 to 2.
        game.evaluate(bonusGrid());
        bonus = runningLayer();
        coinsBefore = SharedPref.getIntValue("coins", 0);
        run(6);
        gold = field(bonus, "winPosition");
        chests = field(bonus, "prizeChests");
        // gold % 10 never equals gold - 1 for gold 1 to 10: gold 3 gives index 3, gold 10 gives
        // index 0, so a different chest opens.
        chests[gold % 10].activate();
        assertEquals("That's the wrong one!", shown(bonus));
        run(3.5);
        assertBackInGameWithWin(0);
    }

    static int[][] bonusGrid() {
        return new int[][] { { BONUS, A, STAR }, { BONUS, Q, DIAMOND }, { BONUS, J, A }, { J, Q, K }, { Q, K, J } };
    }

    @Test
    public void doubleMultipliesTheLastWinAndPaysNothingOnALosingCard() {
        CCNode bonus = openBonus("game3", BonusDoubleView.class);
        tap(bonus, "prizeChest1");
        assertTrue(shown(bonus).startsWith("100 x "));
        int win = number(shown(bonus));
        run(3);
        assertBackInGameWithWin(win);

        // Stores "won" as one more than "bet" before the next bonus opens; the losing card must
        // still pay nothing.
        SharedPref.putValue("won", SharedPref.getIntValue("bet", 0) + 1);
        game.evaluate(bonusGrid());
        bonus = runningLayer();
        coinsBefore = SharedPref.getIntValue("coins", 0);
        tap(bonus, "prizeChest2");
        assertEquals("0x bonus! No Win", shown(bonus));
        run(3);
        assertBackInGameWithWin(0);
    }

    @Test
    public void doublePaysTheLastWinAfterEarlierWinningSpins() {
        CCNode bonus = openBonus("game3", BonusDoubleView.class);
        tap(bonus, "prizeChest1");
        run(3);
        int[][] kings = { { A, K, STAR }, { DIAMOND, K, DIAMOND }, { A, K, STAR }, { J, J, Q }, { Q, Q, J } };
        spinTo(kings);
        spinTo(kings);
        assertTrue(SharedPref.getIntValue("lastWin", 0) > 0);

        // The third spin wins 100 and opens the bonus, whose offer must start from that 100 and
        // not from the earlier spins' wins.
        spinTo(bonusGridWinning100());
        bonus = runningLayer();
        coinsBefore = SharedPref.getIntValue("coins", 0);
        tap(bonus, "prizeChest2");
        assertTrue(shown(bonus).startsWith("100 x "));
        int win = number(shown(bonus));
        run(3);
        assertBackInGameWithWin(win);
    }

    @Test
    public void dungeonHidesTheAdAndPaysWhatItsThreeCardsShow() {
        CCNode bonus = openBonus("game6", DungeonView.class);
        GoogleAd.s_fShow = true;
        // The dungeon must turn the ad flag off within 0.2 s of being open.
        run(0.2);
        assertFalse(GoogleAd.s_fShow);
        tap(bonus, "block1");
        tap(bonus, "block5");
        tap(bonus, "block9");
        assertTrue(shown(bonus).startsWith("Total Win: "));
        int win = number(shown(bonus));
        // Cards 1, 5 and 9 are opened; the shown total must equal the sum of their faces.
        assertEquals(cardsShow(bonus, "block1", "block5", "block9"), win);
        run(3.5);
        assertBackInGameWithWin(win);
    }

    @Test
    public void pachinkoPaysItsThreeCoinDrops() {
        CCNode bonus = openBonus("game8", PachinkoView.class);
        int win = 0;
        for (String arrow : new String[] { "arrow_down1", "arrow_down3", "arrow_down4" }) {
            tap(bonus, arrow);
            // Six seconds per drop let each coin land and its win show before the next arrow.
            run(6);
            assertTrue(shown(bonus).startsWith("You won "));
            win += number(shown(bonus));
        }
        run(3.5);
        assertBackInGameWithWin(win);
    }

    @Test
    public void pickAndWinPaysWhatItsThreeCardsShow() {
        CCNode bonus = openBonus("game9", PickAndWinView.class);
        tap(bonus, "block2");
        tap(bonus, "block7");
        tap(bonus, "block15");
        int win = number(shown(bonus));
        assertTrue(shown(bonus).startsWith("Total Win: "));
        assertEquals(cardsShow(bonus, "block2", "block7", "block15"), win);
        run(3.5);
        assertBackInGameWithWin(win);
    }

    @Test
    public void pyramidPaysTheRowsClimbed() {
        CCNode bonus = openBonus("game10", PickPyramidView.class);
        // Taps every block from 1 to 15 in order; only the total then shown and paid is checked.
        for (int block = 1; block <= 15; block++)
            tap(bonus, "block" + block);
        assertTrue(shown(bonus).startsWith("Total Win: "));
        int win = number(shown(bonus));
        run(3.5);
        assertBackInGameWithWin(win);
    }
}

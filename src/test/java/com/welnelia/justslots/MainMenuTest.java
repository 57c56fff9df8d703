/*
 * Starts the app under Robolectric and checks the main menu: the stored defaults and their reload
 * after a restart, the rotating alert labels, the sound toggle, the game carousel and its
 * unlocking by level, the daily bonus button and wheel, and the About, settings and winner
 * overlays with Home and Back. start and stop bracket one run of the activity, and values written
 * to SharedPref between them are what the next start reads. Overlay handlers such as gamesView and
 * entriesView are called directly with a null sender.
 */
package com.welnelia.justslots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.welnelia.game.Layers.AboutView;
import com.welnelia.game.Layers.CoinsView;
import com.welnelia.game.Layers.DailyBonusView;
import com.welnelia.game.Layers.GiftCardView;
import com.welnelia.game.Layers.MainMenuLayer;
import com.welnelia.game.common.SharedPref;

import java.util.Locale;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainMenuTest extends AppTestBase {

    /**
     * Valid only while the menu is the running layer; the cast fails once an overlay or a game is
     * on top.
     */
    private MainMenuLayer menu() {
        return (MainMenuLayer) runningLayer();
    }

    private String text(Object layer, String label) {
        return ((CCLabel) field(layer, label)).getString();
    }

    @Test
    public void firstStartStoresDefaultsAndLaterStartShowsStoredValues() {
        start();
        // A first start writes 100000 coins and a 200 bet and shows level 1.
        assertEquals("100000", text(menu(), "displayCoins"));
        assertEquals(100000, SharedPref.getIntValue("coins", 0));
        assertEquals(200, SharedPref.getIntValue("bet", 0));
        assertEquals("1", text(menu(), "optionLvl"));

        // Values changed during a run are shown only after the next start reads them back.
        SharedPref.putValue("coins", 4321);
        SharedPref.putValue("exp", 150);
        stop();

        start();
        assertEquals("4321", text(menu(), "displayCoins"));
        assertEquals("150", text(menu(), "optionXP"));
        // 150 XP gives level 3, and the third label reports the XP needed for the next one.
        assertEquals("3", text(menu(), "optionLvl"));
        assertEquals("150 XP for Next Level", text(menu(), "lblAlert3"));
    }

    @Test
    public void tickerTurnsEveryTwoSeconds() {
        start();
        CCLabel[] alerts = { field(menu(), "lblAlert1"), field(menu(), "lblAlert2"), field(menu(), "lblAlert3") };
        // 2.1 s passes the first two-second turn; each further 2 s gives full opacity (255) to the
        // next of the three labels and fades the previous one to 0, wrapping from the third back
        // to the first.
        run(2.1);
        assertEquals(255, alerts[0].getOpacity());
        run(2.0);
        assertEquals(0, alerts[0].getOpacity());
        assertEquals(255, alerts[1].getOpacity());
        run(2.0);
        assertEquals(0, alerts[1].getOpacity());
        assertEquals(255, alerts[2].getOpacity());
        run(2.0);
        assertEquals(255, alerts[0].getOpacity());
    }

    @Test
    public void soundToggleIsKeptAcrossRestarts() {
        start();
        CCMenuItemToggle toggle = field(menu(), "m_btnSound");
        // Index 1 is the off state shown on a first start; activating the toggle turns sound on
        // and selects index 0.
        assertEquals(1, toggle.getSelectedIndex());
        toggle.activate();
        assertTrue(JustSlotsActivity.chkSound());
        assertEquals(0, toggle.getSelectedIndex());
        stop();

        start();
        toggle = field(menu(), "m_btnSound");
        assertEquals(0, toggle.getSelectedIndex());
        // The stored on state is restored at the next start, and the engine is playing sound
        // again.
        assertTrue(SoundEngine.sharedEngine().isSoundPlaying());
        toggle.activate();
        assertFalse(JustSlotsActivity.chkSound());
        assertFalse(SoundEngine.sharedEngine().isSoundPlaying());
    }

    @Test
    public void carouselPagesAndUnlocksGamesByLevel() {
        start();
        CCMenuItem game3 = field(menu(), "game3");
        assertFalse(game3.isEnabled());
        CCMenuItem left = field(menu(), "btnMoveLeft"), right = field(menu(), "btnMoveRight");
        CCColorLayer scroll = field(menu(), "viewScroll");
        // Each carousel page is one screen wide, so page n sits at x = -n * width.
        float width = CCDirector.sharedDirector().winSize().width;
        assertFalse(left.isEnabled());
        // Four right moves reach the last page at -4 * width, which disables Right; one left move
        // goes back to -3 * width and enables both buttons.
        for (int page = 1; page <= 4; page++)
            right.activate();
        assertEquals(-4 * width, scroll.getPosition().x, 0.01f);
        assertFalse(right.isEnabled());
        left.activate();
        assertEquals(-3 * width, scroll.getPosition().x, 0.01f);
        assertTrue(right.isEnabled() && left.isEnabled());
        stop();

        // exp is written while the app runs and read by the following start; 50 XP unlocks game3
        // but not game4, and game3's button switches to its unlocked image.
        start();
        SharedPref.putValue("exp", 50);
        stop();
        start();
        assertTrue(((CCMenuItem) field(menu(), "game3")).isEnabled());
        assertFalse(((CCMenuItem) field(menu(), "game4")).isEnabled());
        CCMenuItemImage game3Button = field(menu(), "game3");
        assertEquals("game3@2x.png",
                ((org.cocos2d.nodes.CCSprite) game3Button.getNormalImage()).getTexture().name);
    }

    @Test
    public void dailyBonusButtonShowsAndItsWheelCreditsTheWin() {
        start();
        CCMenuItem bonus = field(menu(), "btnBonusCoin");
        float width = CCDirector.sharedDirector().winSize().width;
        run(0.2);
        // Without the dailyBonus flag the button waits off-screen to the right.
        assertTrue(bonus.getPosition().x > width);

        // Setting the flag brings the button to the centre within 0.2 s.
        SharedPref.putValue("dailyBonus", true);
        run(0.2);
        assertEquals(width * 0.5f, bonus.getPosition().x, 0.01f);
        // Opening the wheel clears the flag, so the button leaves again once the wheel closes.
        bonus.activate();
        DailyBonusView wheel = (DailyBonusView) runningLayer();
        assertFalse(SharedPref.getBooleanValue("dailyBonus", true));
        int before = SharedPref.getIntValue("coins", 0);
        tap(wheel, "spinWheelButton");
        // The spin runs 4 s before the label shows the win, and 4 more seconds close the wheel and
        // credit it; a label reading "You won 500" parses to 500.
        run(4);
        String shown = text(wheel, "lblAlert1");
        int won = Integer.parseInt(shown.replace("You won ", ""));
        run(4);
        assertTrue(runningLayer() instanceof MainMenuLayer);
        assertEquals(before + won, SharedPref.getIntValue("coins", 0));
        run(0.2);
        assertTrue(bonus.getPosition().x > width);
    }

    @Test
    public void dailyWheelLevelBarFollowsTheXpWhereDecimalsTakeAComma() {
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma; restoring the default in finally keeps
        // it from leaking into other tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            start();
            // 1000 XP selects the level_9 image for the wheel's level bar.
            SharedPref.putValue("exp", 1000);
            SharedPref.putValue("dailyBonus", true);
            run(0.2);
            ((CCMenuItem) field(menu(), "btnBonusCoin")).activate();
            CCSprite bar = field(runningLayer(), "showLevel");
            assertEquals("level_9@2x.png", bar.getTexture().name);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void backOnTheDailyWheelLeavesTheNextScreenOpen() {
        start();
        SharedPref.putValue("dailyBonus", true);
        run(0.2);
        ((CCMenuItem) field(menu(), "btnBonusCoin")).activate();
        DailyBonusView wheel = (DailyBonusView) runningLayer();
        // Back while the wheel is open; the wheel still spins and closes, and afterwards the coins
        // screen can still be opened from the menu.
        activity.onBackPressed();
        tap(wheel, "spinWheelButton");
        run(8);
        menu().coinsView(null);
        run(1.1);
        assertTrue(runningLayer() instanceof CoinsView);
    }

    @Test
    public void aboutOpensAndCloseReturnsToTheMenu() {
        start();
        MainMenuLayer menu = menu();
        menu.gamesView(null);
        AboutView about = (AboutView) runningLayer();
        // The close button is the first item of the first CCMenu under the About view's mainView.
        CCMenuItem close = (CCMenuItem) ((org.cocos2d.nodes.CCNode) field(about, "mainView")).getChildren().stream()
                .filter(n -> n instanceof org.cocos2d.menus.CCMenu).findFirst().get().getChildren().get(0);
        close.activate();
        // Closing returns to the very same menu instance and leaves game_id empty.
        assertSame(menu, runningLayer());
        assertEquals("", SharedPref.getStringValue("game_id", null));
    }

    @Test
    public void settingsShowTheStoredNameAndStoreEditsOnLeaving() {
        start();
        SharedPref.putValue("myUsername", "Ann");
        SharedPref.putValue("myEmail", "ann@example.org");
        menu().showSettings(null);
        // showSettings starts SettingsActivity; Robolectric only records the intent, so the test
        // builds the activity from it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        EditText name = settings.get().findViewById(R.id.myUsername);
        EditText email = settings.get().findViewById(R.id.myEmail);
        assertEquals("Ann", name.getText().toString());
        assertEquals("ann@example.org", email.getText().toString());
        // The edits are stored only on leaving: myButton finishes the activity, and the values are
        // read after it is destroyed.
        name.setText("Bob");
        email.setText("bob@example.org");
        settings.get().findViewById(R.id.myButton).performClick();
        assertTrue(settings.get().isFinishing());
        settings.pause().stop().destroy();
        assertEquals("Bob", SharedPref.getStringValue("myUsername", null));
        assertEquals("bob@example.org", SharedPref.getStringValue("myEmail", null));
    }

    @Test
    public void homeFinishesTheActivity() {
        start();
        tap(menu(), "btnHome");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyClosesTheOpenOverlayAndLeavesFromTheMenu() {
        start();
        MainMenuLayer menu = menu();
        menu.gamesView(null);
        // The first Back closes the About overlay without finishing; after the 1.1 s transition
        // the menu is back and backbutton is false, so the second Back finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        run(1.1);
        assertSame(menu, runningLayer());
        assertFalse(SharedPref.getBooleanValue("backbutton", true));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLeavesTheAppAfterTheWinnerScreenIsClosed() {
        start();
        MainMenuLayer menu = menu();
        menu.entriesView(null);
        ((GiftCardView) runningLayer()).actionClose(null);
        assertSame(menu, runningLayer());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

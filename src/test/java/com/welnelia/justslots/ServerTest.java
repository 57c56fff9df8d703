/*
 * Runs the app against ServerStandIn and checks the server traffic: the name and entry sent on
 * start, the stats screen, the winner gift card with its redeem action, the name sent after
 * settings, and the error texts shown when no server runs. Each test launches a server whose
 * winner is either this device or another one, starts the app inside the try block, and polls with
 * await because the server's replies arrive asynchronously.
 */
package com.welnelia.justslots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.welnelia.game.Layers.EntriesView;
import com.welnelia.game.Layers.GiftCardView;
import com.welnelia.game.Layers.MainMenuLayer;
import com.welnelia.game.common.SharedPref;

import java.net.HttpURLConnection;
import java.net.URL;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ServerTest extends AppTestBase {

    static ServerStandIn server(String winnerId) throws Exception {
        // Card, amount, winner name and next drawing are fixed; only the winner id varies.
        return new ServerStandIn(winnerId, "GC-1234-ABCD", "25.00", "Ann", "2027-01-01");
    }

    static String text(Object layer, String label) {
        return ((CCLabel) field(layer, label)).getString();
    }

    /** A first start, with no server, that stores the player's name for the next one. */
    void storeName(String name) {
        start();
        SharedPref.putValue("myUsername", name);
        stop();
    }

    static JSONObject players() throws Exception {
        return ServerStandIn.state().getJSONObject("players");
    }

    @Test
    public void startSendsTheNameAndTheWinnerButtonFollowsTheDrawing() throws Exception {
        storeName("Ann");
        try (ServerStandIn server = server(DEVICE_ID)) {
            start();
            // The start registers the player: players maps the device id to the name, and entries
            // counts one entry.
            await(() -> {
                try {
                    return players().has(DEVICE_ID);
                } catch (Exception e) {
                    return false;
                }
            });
            assertEquals("Ann", players().getString(DEVICE_ID));
            assertEquals(1, ServerStandIn.state().getJSONObject("entries").getInt(DEVICE_ID));
            MainMenuLayer menu = (MainMenuLayer) runningLayer();
            // myid is the winner id the app fetched; 2.1 s later the winner button is shown and
            // enabled because that id matches this device.
            await(() -> DEVICE_ID.equals(field(menu, "myid")));
            run(2.1);
            assertTrue(((CCMenuItem) field(menu, "btnWin")).getVisible());
            assertTrue(((CCMenuItem) field(menu, "btnWin")).isEnabled());
        }
        try (ServerStandIn server = server("another-device")) {
            // stop and start inside this try make the app ask the new server, whose winner is
            // another device, so the button stays hidden.
            stop();
            start();
            MainMenuLayer menu = (MainMenuLayer) runningLayer();
            await(() -> "another-device".equals(field(menu, "myid")));
            run(2.1);
            assertFalse(((CCMenuItem) field(menu, "btnWin")).getVisible());
        }
    }

    @Test
    public void statsShowWhatTheServerComputed() throws Exception {
        storeName("Cy");
        try (ServerStandIn server = server("another-device")) {
            // Two insertuser calls for another device; with Cy's single entry that makes 2 players
            // and 3 entries in total, 1 of them Cy's.
            for (int i = 0; i < 2; i++) {
                HttpURLConnection c = (HttpURLConnection) new URL(
                        "http://127.0.0.1/justwin2/insertuser.php?androidid=other&m_name=Bo").openConnection();
                c.setRequestMethod("POST");
                assertEquals(200, c.getResponseCode());
            }
            start();
            ((MainMenuLayer) runningLayer()).statsView(null);
            EntriesView stats = (EntriesView) runningLayer();
            // lblMyName changes to Cy once the reply is in; the winner name and draw come from the
            // server's launch arguments.
            await(() -> "Cy".equals(text(stats, "lblMyName")));
            assertEquals("2", text(stats, "lblPlayers2"));
            assertEquals("3", text(stats, "lblEntriesTotal2"));
            assertEquals("1", text(stats, "lblEntries2"));
            assertEquals("Ann", text(stats, "lblWinner2"));
            assertEquals("2027-01-01", text(stats, "lblDraw2"));
        }
    }

    @Test
    public void winnerScreenShowsTheCardAndRedeemCopiesItAndOpensTheBalancePage() throws Exception {
        try (ServerStandIn server = server(DEVICE_ID)) {
            start();
            ((MainMenuLayer) runningLayer()).entriesView(null);
            GiftCardView card = (GiftCardView) runningLayer();
            // The card code arrives asynchronously; 0.1 s later it is visible and the amount shows
            // with a dollar sign.
            await(() -> "GC-1234-ABCD".equals(text(card, "myCode")));
            run(0.1);
            assertTrue(((CCNode) field(card, "myCode")).getVisible());
            assertEquals("$25.00", text(card, "lblPrizeAmount"));
            // Redeem opens the balance page as an ACTION_VIEW intent and copies the code to the
            // clipboard.
            tap(card, "lblRedeem");
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertTrue(page.getData().toString().contains("view-gc-balance"));
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Redeem's thread posts the copy 2 s ahead, maybe only after this line: move the clock on till it lands.
            await(() -> {
                run(0.1);
                return clipboard.hasPrimaryClip();
            });
            assertEquals("GC-1234-ABCD", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        }
    }

    @Test
    public void closingSettingsSendsTheNewName() throws Exception {
        try (ServerStandIn server = server("another-device")) {
            start();
            ((MainMenuLayer) runningLayer()).showSettings(null);
            ActivityController<SettingsActivity> settings = Robolectric
                    .buildActivity(SettingsActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
            ((EditText) settings.get().findViewById(R.id.myUsername)).setText("Dee");
            // Only the text field is changed; tearing down the settings activity is enough to send
            // the new name.
            settings.pause().stop().destroy();
            await(() -> {
                try {
                    return "Dee".equals(players().optString(DEVICE_ID));
                } catch (Exception e) {
                    return false;
                }
            });
        }
    }

    @Test
    public void withTheServerStoppedStatsShowTheErrorAndWinnerShowsNoCard() throws Exception {
        // No server is launched here, so every request fails.
        start();
        ((MainMenuLayer) runningLayer()).statsView(null);
        EntriesView stats = (EntriesView) runningLayer();
        // Failed stats show the retry text in the name and winner labels and "..." for the players
        // count.
        await(() -> "Server Error Retry".equals(text(stats, "lblWinner2")));
        assertEquals("Server Error Retry", text(stats, "lblMyName"));
        assertEquals("...", text(stats, "lblPlayers2"));
        stats.actionClose(null);
        ((MainMenuLayer) runningLayer()).entriesView(null);
        GiftCardView card = (GiftCardView) runningLayer();
        // On failure giftcard holds the retry text, the code stays hidden and Redeem is disabled.
        await(() -> "Server Error Retry".equals(field(card, "giftcard")));
        run(0.1);
        assertFalse(((CCNode) field(card, "myCode")).getVisible());
        assertFalse(((CCMenuItem) field(card, "buttonRedeem")).isEnabled());
    }
}

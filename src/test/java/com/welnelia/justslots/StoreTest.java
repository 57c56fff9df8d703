/*
 * Drives the coin store and the remove-ads purchase through the started app, then checks the coin
 * count saved in SharedPref and which layer is running after the billing answer. Each test calls
 * start() first. Every tap or purchase is followed by run() before its result is read, because the
 * billing answer comes later on the main looper. answerNextPaid() is called before the tap it
 * should apply to.
 */
package com.welnelia.justslots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torletor.Google.GoogleAd;
import com.welnelia.game.Layers.CoinsView;
import com.welnelia.game.Layers.MainMenuLayer;
import com.welnelia.game.common.SharedPref;

import java.lang.reflect.Field;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;

import billing.BillingService;

public class StoreTest extends AppTestBase {

    /**
     * Depth-first search: each child is checked before its own children, and the first menu item
     * carrying the tag wins; null comes back when nothing in the subtree matches.
     */
    static CCMenuItem itemTagged(CCNode node, int tag) {
        for (CCNode child : node.getChildren()) {
            if (child instanceof CCMenuItem && child.getTag() == tag)
                return (CCMenuItem) child;
            CCMenuItem found = itemTagged(child, tag);
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * Opens the store by calling the main menu's selector directly with a null sender, then
     * returns whatever layer is running afterwards.
     */
    CoinsView openStore() {
        start();
        ((MainMenuLayer) runningLayer()).coinsView(null);
        return (CoinsView) runningLayer();
    }

    @Test
    public void unpaidAnswerCreditsNothingAndKeepsTheStoreOpen() {
        CoinsView store = openStore();
        itemTagged(store, 50000).activate();
        run(1);
        // An unpaid answer leaves the saved count at 100000, the same count the paid test starts
        // from.
        assertEquals(100000, SharedPref.getIntValue("coins", 0));
        assertTrue(runningLayer() == store);
    }

    @Test
    public void paidAnswerCreditsTheBagAndClosesTheStore() {
        CoinsView store = openStore();
        BillingService.answerNextPaid();
        itemTagged(store, 50000).activate();
        run(1);
        // The paid 50000 bag is added to the starting count: 100000 + 50000 = 150000.
        assertEquals(150000, SharedPref.getIntValue("coins", 0));
        assertTrue(runningLayer() instanceof MainMenuLayer);
        // The stand-in answers unpaid again.
        ((MainMenuLayer) runningLayer()).coinsView(null);
        // The first purchase consumed the paid flag, so this 160000 tap is answered unpaid and the
        // count stays at 150000.
        itemTagged(runningLayer(), 160000).activate();
        run(1);
        assertEquals(150000, SharedPref.getIntValue("coins", 0));
    }

    @Test
    public void paidRemoveAdsMakesTheNextInitSkipTheInterstitial() throws Exception {
        start();
        Field interstitial = GoogleAd.class.getDeclaredField("interstitial");
        interstitial.setAccessible(true);
        assertTrue(interstitial.get(null) != null);
        BillingService.answerNextPaid();
        ((MainMenuLayer) runningLayer()).removeAds(null);
        run(0.5);
        // Clearing the field first means it can only be non-null after this call if init() loads
        // an interstitial itself, so the null check shows init() skipped it once ads were removed.
        interstitial.set(null, null);
        GoogleAd.init(activity);
        assertTrue(GoogleAd.isAdRemoved);
        assertNull(interstitial.get(null));
    }
}

package com.welnelia.justslots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welnelia.game.Layers.MainMenuLayer;
import com.welnelia.game.common.SharedPref;

import org.cocos2d.nodes.CCLabel;
import org.junit.Test;

public class MainMenuTest extends AppTestBase {

    @Test
    public void firstStartStoresDefaultsAndLaterStartShowsStoredValues() {
        start();
        MainMenuLayer menu = (MainMenuLayer) runningLayer();
        assertEquals("100000", ((CCLabel) field(menu, "displayCoins")).getString());
        assertEquals(100000, SharedPref.getIntValue("coins", 0));
        assertEquals(200, SharedPref.getIntValue("bet", 0));
        assertEquals("1", ((CCLabel) field(menu, "optionLvl")).getString());

        SharedPref.putValue("coins", 4321);
        SharedPref.putValue("exp", 150);
        stop();

        start();
        menu = (MainMenuLayer) runningLayer();
        assertEquals("4321", ((CCLabel) field(menu, "displayCoins")).getString());
        assertEquals("150", ((CCLabel) field(menu, "optionXP")).getString());
        assertEquals("3", ((CCLabel) field(menu, "optionLvl")).getString());
    }
}

package com.welnelia.justslots;

import com.welnelia.game.Layers.MainMenuLayer;

import org.cocos2d.nodes.CCLabel;
import org.junit.Test;

/**
 * Not part of the suite: starts the app and prints what the main menu shows.
 * Run it with: mvn -q test -Dtest=ShowMainMenu
 */
public class ShowMainMenu extends AppTestBase {

    @Test
    public void show() {
        start();
        MainMenuLayer menu = (MainMenuLayer) runningLayer();
        for (int turn = 0; turn < 3; turn++) {
            run(2.0);
            StringBuilder ticker = new StringBuilder();
            for (String alert : new String[] { "lblAlert1", "lblAlert2", "lblAlert3" }) {
                CCLabel label = field(menu, alert);
                if (label.getOpacity() > 0)
                    ticker.append(label.getString());
            }
            System.out.println("Coins: " + ((CCLabel) field(menu, "displayCoins")).getString()
                    + "  Level: " + ((CCLabel) field(menu, "optionLvl")).getString()
                    + "  XP: " + ((CCLabel) field(menu, "optionXP")).getString()
                    + "  Ticker: " + ticker);
        }
    }
}

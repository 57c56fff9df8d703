package com.welnelia.game.common;

import android.util.Log;

public class Common {

	/** The text of an atlas label before it is set. */
	public static String spritelist = "";
	/** The atlas label's character map image. */
	public static String spriteImage = "charmap.png";
	public static float spriteScale = 1.0f;

	public static void logit(String message) {
		Log.d("JustSlots", message);
	}
}

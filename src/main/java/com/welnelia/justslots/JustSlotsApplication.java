package com.welnelia.justslots;

import android.app.Application;

import com.welnelia.game.common.SharedPref;

/**
 * The app's process: hands SharedPref the application context, so the settings can be reached
 * with no screen open (push messages arrive mostly while the game is closed).
 */
public class JustSlotsApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		SharedPref.init(this);
	}
}

/*
 * Static get and put helpers over the app's default SharedPreferences, each call reading or
 * writing one key. None of them works until init has stored a context.
 */
package com.welnelia.game.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The game's settings, kept in the app's default preferences.
 */
public class SharedPref {

	/**
	 * Set once by init; prefs() looks the preferences up from it on every call.
	 */
	private static Context context;

	/** Called by the application at the process's start, before any screen or service. */
	public static void init(Context appContext) {
		context = appContext;
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static void putValue(String key, int value) {
		// commit writes synchronously, so the value is stored by the time putValue returns.
		prefs().edit().putInt(key, value).commit();
	}

	public static void putValue(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}

	public static void putValue(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}

	public static int getIntValue(String key, int defValue) {
		return prefs().getInt(key, defValue);
	}

	public static boolean getBooleanValue(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}

	public static String getStringValue(String key, String defValue) {
		return prefs().getString(key, defValue);
	}
}

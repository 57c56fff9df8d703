/*
 * Hosts the game's GL view: onCreate sets up a full-screen window and binds the cocos2d director
 * to its view. It then starts sound, ads and push registration, and runs the main menu scene. The
 * back key reaches the screens through the "backbutton" setting, and store purchases are credited
 * into the same settings.
 */
package com.welnelia.justslots;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gcm.GCMRegistrar;
import com.torletor.Google.GoogleAd;
import com.welnelia.game.Layers.CoinsView;
import com.welnelia.game.Layers.GamesView;
import com.welnelia.game.Layers.MainMenuLayer;
import com.welnelia.game.common.SharedPref;
import com.welnelia.game.common.SoundManager;

import billing.BillingService;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

/**
 * The start: attaches the cocos2d director to its view and runs the main menu.
 */
public class JustSlotsActivity extends Activity {

	public static String name;
	public static String email;

	public CoinsView buyCoinLayer;
	public GamesView showGamesLayer;

	private CCGLSurfaceView mGLSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Full-screen and kept on; both are window flags set before the content view.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mGLSurfaceView = new CCGLSurfaceView(this);
		setContentView(mGLSurfaceView);
		// The director is attached to the view before runWithScene, since scenes draw into it.
		CCDirector.sharedDirector().attachInView(mGLSurfaceView);

		SoundManager.sharedSoundManager().initialize();
		GoogleAd.init(this);

		// Static so other classes can read the player's name and e-mail; the defaults hold until
		// "myUsername" and "myEmail" are stored.
		name = SharedPref.getStringValue("myUsername", "Guest");
		email = SharedPref.getStringValue("myEmail", "Guest@here.com");
		GCMRegistrar.register(this, CommonUtilities.SENDER_ID);

		CCScene scene = CCScene.node();
		scene.addChild(new MainMenuLayer());
		CCDirector.sharedDirector().runWithScene(scene);
	}

	@Override
	protected void onDestroy() {
		GoogleAd.destroy();
		SoundManager.release();
		CCDirector.sharedDirector().end();
		super.onDestroy();
	}

	/** Back closes the open screen (the screens poll "backbutton"), or leaves the app. */
	@Override
	public void onBackPressed() {
		// With an empty "game_id", the default, the system handles the key; otherwise only the
		// flag is set and the polling screen leaves on its next check (GameLayer checks every
		// second).
		if (SharedPref.getStringValue("game_id", "").length() > 0)
			SharedPref.putValue("backbutton", true);
		else
			super.onBackPressed();
	}

	public static String getID() {
		return Settings.Secure.getString(CCDirector.sharedDirector().getActivity().getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public static boolean chkSound() {
		return SharedPref.getBooleanValue("sound", false);
	}

	public static void setSound(boolean on) {
		SharedPref.putValue("sound", on);
	}

	/** Asks the store for the product; a paid answer credits the pending product. */
	public void actuallyBuyProduct(String sku) {
		BillingService.purchase(sku, new BillingService.Listener() {
			@Override
			public void onPurchaseFinished(String sku, boolean paid) {
				// The sku the callback reports is not used; the credit goes to the product
				// SessionManager holds as pending.
				if (paid)
					creditPurchase(SessionManager.getSKUToBePurchased());
			}
		});
	}

	private void creditPurchase(String product) {
		if (product == null)
			return;
		if (product.endsWith(".removeads")) {
			PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("isAdRemoved", true).commit();
		} else if (product.contains(".coin")) {
			// The count follows the last ".coin": "pack.coin500" adds 500 coins; a tail that is
			// not a number makes parseInt throw NumberFormatException.
			int amount = Integer.parseInt(product.substring(product.lastIndexOf(".coin") + ".coin".length()));
			SharedPref.putValue("coins", SharedPref.getIntValue("coins", 0) + amount);
		}
		// Set after any credited product, ad removal included, when a coins screen is known.
		if (buyCoinLayer != null)
			buyCoinLayer.isBuying = true;
	}
}

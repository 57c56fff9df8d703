/*
 * Manages a bottom banner and an interstitial ad for a cocos2d Android activity, all through
 * static state. init must run first: it reads the persisted "isAdRemoved" flag and, unless it is
 * set, starts loading an interstitial and prepares the banner view, its content container and its
 * layout params. showAd and hideAd add and remove the banner on the UI thread and record the
 * result in s_fShow. showInterstitial either shows a loaded interstitial or starts loading a new
 * one, and destroy releases the banner.
 */
package com.torletor.Google;

import android.annotation.TargetApi;
import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.welnelia.justslots.R;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGSize;

public class GoogleAd {
	private static final String TAG = ">>>>> GoogleAd";
	public static Activity s_activity = null;
	static private ViewGroup s_adViewContainer;
	private static FrameLayout.LayoutParams s_layoutParams;
	private static FrameLayout.LayoutParams t_layoutParams;
	public static AdView adView;
	public static boolean s_fShow = false;
	public static Boolean isAdRemoved = false;
	private static InterstitialAd interstitial;

	
	CGSize winSize;
	
	@TargetApi(17) public static void init(Activity activity)
	{		
		// The shared activity comes from the cocos2d director, not from the argument. The argument
		// is used only to read preferences.
		s_activity = CCDirector.sharedDirector().getActivity();
				
		// When the flag is true nothing ad-related is created, so adView, interstitial and the
		// container stay null; showAd and showInterstitial check the flag again for that reason.
		isAdRemoved = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("isAdRemoved", false);
		if(isAdRemoved == false){			
				
			// Create the interstitial.
			interstitial = new InterstitialAd(s_activity);
			interstitial.setAdUnitId(s_activity.getResources().getString(R.string.admob_Interstitial));

			// Create ad request.
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice(s_activity.getResources().getString(R.string.admob_test1))
					.addTestDevice(s_activity.getResources().getString(R.string.admob_test2))					
					.addTestDevice(s_activity.getResources().getString(R.string.admob_test3))
					.addTestDevice(s_activity.getResources().getString(R.string.admob_test4))
					.build();

			// Begin loading your interstitial.

			interstitial.loadAd(adRequest);
			
			// The banner that showAd adds at the bottom of the activity's content and hideAd removes.
			adView = new AdView(s_activity);
			// android.R.id.content is the frame holding the activity's content view, and the
			// banner joins it as an extra child anchored bottom-centre by s_layoutParams.
			s_adViewContainer = (ViewGroup) s_activity.findViewById(android.R.id.content);
			s_layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		}		
				
	}
	
	/**
	 * アクティビティ破棄時
	 */
	public static void destroy(){
		// adView is null when init skipped ad setup.
		if (adView != null) {
			adView.destroy();
		}
	}
	
	/**
	 * adMob広告表示
	 */
	public static void showAd() {
						
		if(isAdRemoved == false){
			
			// The check stops the same AdView being added twice. A view can have only one parent,
			// so a second addView would fail, and the empty catch below would absorb that failure
			// without setting the flag.
			if (s_fShow == false) {				
				s_activity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						try {
							s_adViewContainer.addView(adView, s_layoutParams);
							s_fShow = true;
						}catch (Exception e) {}
		
					}
				});
			}	
		}
		
	}
	
	public static void showInterstitial() {				
		if(isAdRemoved == false){									
				
				s_activity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						// A call made before loading finishes shows nothing. It drops the current
						// object and starts a fresh load, so a later call can show it.
						if (interstitial.isLoaded()) {
							interstitial.show();
						}
						else{
							interstitial = new InterstitialAd(s_activity);
							interstitial.setAdUnitId(s_activity.getResources().getString(R.string.admob_Interstitial));

							// Create ad request.
							AdRequest adRequest = new AdRequest.Builder()
									.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
									.addTestDevice(s_activity.getResources().getString(R.string.admob_test1))
									.addTestDevice(s_activity.getResources().getString(R.string.admob_test2))					
									.addTestDevice(s_activity.getResources().getString(R.string.admob_test3))
									.addTestDevice(s_activity.getResources().getString(R.string.admob_test4))
									.build();

							// Begin loading your interstitial.

							interstitial.loadAd(adRequest);
						}
					}
				});								
		}
	}
	
	/**
	 * 広告非表示
	 */
	public static void hideAd(){
		
		s_activity.runOnUiThread(new Runnable() {
			public void run() {
				if (adView != null) {
					s_adViewContainer.removeView(adView);
				}					
				// The flag is cleared even when adView is null, which keeps showAd's check in step
				// with what is on screen.
				s_fShow = false;		
			}
		});
	}
	
}

/*
 * Shows a full-screen form for the player's name and email, filled from SharedPref, and saves both
 * when the activity is destroyed, also reporting the name to the server. onCreate sets up the
 * window and fills the fields, and the button only finishes the activity. onDestroy stores the
 * fields, and then sendDefault reads the stored name, URL-encodes it and posts it through
 * AsyncTaskSend along with the device id. The response listener only logs the result.
 */
package com.welnelia.justslots;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.welnelia.game.common.SharedPref;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.cocos2d.nodes.CCDirector;

public class SettingsActivity extends Activity {
	private ImageButton btnBack;
	private EditText myUsername;
	private EditText myEmail;
	private String TAG = ">>>>> GameLog";
	
	@Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Saving must come before sendDefault, because sendDefault reads the name from SharedPref
    	// and not from the field; the EditText views still hold their text after super.onDestroy.
    	setEmail(myEmail.getText().toString());
    	setUsername(myUsername.getText().toString());
    	sendDefault();
    	
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
	
    
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);    	
    	// requestWindowFeature has to run before setContentView, which is why the window setup
    	// comes first.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
    	WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,   
    	        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	try// HIDE NAV BAR
    	{
    		// Hides the navigation and status bars in sticky immersive mode; any exception is
    		// swallowed, so the screen still opens with the bars showing.
    		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
    				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    	}
    	catch (Exception e){}

        setContentView(R.layout.settings);  
        
        // Sets EditText string from user's preferences
        myUsername = (EditText) findViewById(R.id.myUsername);
        myEmail = (EditText) findViewById(R.id.myEmail);
		myUsername.setText(SharedPref.getStringValue("myUsername", "Guest"));
		myUsername.setText(SharedPref.getStringValue("myEmail", "Guest@here.com"));
        
        myUsername.setText(getUsername());
        myEmail.setText(getEmail());
        Button myButton = (Button) findViewById(R.id.myButton);
	      myButton.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	          // Finishing leads on to onDestroy, which saves and sends the form.
	          finish();
	        }
	      });
	      showID();
    }
	
	 /**
	  * Static, so other classes can read the stored profile without this activity being open.
	  */
	 public static String getUsername() {
		    return SharedPref.getStringValue("myUsername", "Guest");
		  }
	 public static String getEmail() {
		    return SharedPref.getStringValue("myEmail", "Guest@here.com");
	  }
	 public static void setUsername(String val) {
			 SharedPref.putValue("myUsername", val);
		 }
	 private void sendDefault() {

		 // The task gets the cocos2d OpenGL view's context, so the director must already have a
		 // view when this runs; the constructor keeps only the listener.
		 View myView = CCDirector.sharedDirector().getOpenGLView();
		 AsyncTaskSend recoveryTask = new AsyncTaskSend(myView.getContext(), "Loading...", onResponseListener);
		 String myName = SharedPref.getStringValue("myUsername", "Name Required");
		 // Encode the name so it cannot alter the query string.
		 try {
			 // URLEncoder turns spaces into "+", so they are swapped for "%20": "Jo Ann" becomes
			 // "Jo%20Ann". The catch runs only if UTF-8 is unavailable, and then only spaces are
			 // escaped.
			 myName = URLEncoder.encode(myName, "UTF-8").replace("+", "%20");
		 } catch (UnsupportedEncodingException e) {
			 myName = myName.replaceAll(" ", "%20");
		 }
				 Log.e(TAG, " myName: " + myName);
				 Log.e(TAG, " Androidid" + JustSlotsActivity.getID());

				 // Only the name and the id from JustSlotsActivity are sent; the email stays on
				 // the device.
				 String url = "http://www.appserver.example/justwin2/updateuser.php?androidid=" + JustSlotsActivity.getID() + "&m_name="+ myName;
				 // With "200", any other status counts as a failure; the attempt limit stays at
				 // the default of three, and only 408 replies are retried.
				 recoveryTask.execute(url , "200");
		 
	 }
	 public static void setEmail(String val) {
			 SharedPref.putValue("myEmail", val);
		 }
	
	 public void showID() {
		    // Reads the platform ANDROID_ID and writes it to the error log; nothing else here uses
		    // the value.
		    String android_id = Settings.Secure.getString(getContentResolver(),
		                                         Settings.Secure.ANDROID_ID); 

		    Log.e(TAG, "Android ID : " + android_id );
		  }
	 
	/**
	 * Both callbacks run on the UI thread after the request and only log; there is no retry beyond
	 * AsyncTaskSend's own loop.
	 */
	protected AsyncTaskSend.OnResponseListener onResponseListener = new AsyncTaskSend.OnResponseListener ()
			{


					@Override
					public void onFailure(String responseCode) {
						Log.e(TAG, " Query Failed: " + responseCode.toString());
					}

					@Override
					public void onSuccess(HttpResponse response) {
						Log.e(TAG, " Query Success: " + response.getStatusLine());
					}


			};

}

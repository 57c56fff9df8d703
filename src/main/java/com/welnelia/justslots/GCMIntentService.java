/*
 * Receives Google Cloud Messaging callbacks and turns them into server registration calls,
 * on-screen messages and reward notifications. Registration and unregistration pass the id to
 * ServerUtilities, and registration also sends the name and email held in JustSlotsActivity.
 * Incoming messages go through generateNotification. It matches keywords in the payload to choose
 * the notification text and, for some keywords, writes rewards into SharedPref before posting a
 * notification that brings JustSlotsActivity forward. Errors are only broadcast as display
 * messages through CommonUtilities.
 */
package com.welnelia.justslots;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.welnelia.game.common.Common;
import com.welnelia.game.common.SharedPref;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {
	public GCMIntentService() {
		// The sender id from CommonUtilities tells the GCM base service which sender's messages
		// this service handles.
		super(CommonUtilities.SENDER_ID);
	}

	private static final String TAG = "GCMIntentService";     

	@Override
	protected void onRegistered(Context context, String registrationId) {
		CommonUtilities.displayMessage(context, "Your device registred with GCM");
		ServerUtilities.register(context, JustSlotsActivity.name, JustSlotsActivity.email, registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		CommonUtilities.displayMessage(context, getString(R.string.gcm_unregistered));
		ServerUtilities.unregister(context, registrationId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		String message;        
		Log.i("GCMIntentService", "Received message");
		// The payload text is read from the "message" extra.
		message = intent.getExtras().getString("message");
		Log.i("GCMIntentService", "Received message" + message);
		generateNotification(context, message);

	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		String message = getString(R.string.gcm_deleted, total);
		CommonUtilities.displayMessage(context, message);
		// The deletion notice goes through the same keyword matching, so it is posted only if its
		// text contains one of the keywords.
		generateNotification(context, message);

	}

	@Override
	public void onError(Context context, String errorId) {
		CommonUtilities.displayMessage(context, getString(R.string.gcm_error, errorId));
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		CommonUtilities.displayMessage(context, getString(R.string.gcm_recoverable_error, errorId));
		// Leaves the choice of whether to retry to the base class.
		return super.onRecoverableError(context, errorId);
	}
	private static void generateNotification(Context context, String message) {
		int icon = R.drawable.ic_launcher;
		long when = System.currentTimeMillis();
		try
		{
			// Stays "fail" unless a keyword matches, and that is what the check before posting
			// tests.
			String extraMsg = "fail";

			// Keywords are substring matches tested in order, and the first match wins: a payload
			// containing both "red" and "blue" only sets the daily bonus flag, and any word
			// containing "red" counts.
			if (message.contains("red")){
				extraMsg = " Daily Bonus\n Just Slots\n Spin to Win!";
				SharedPref.putValue("dailyBonus", true);
			}
			else if (message.contains("blue")){
				extraMsg = " Just Slots\n 2000 Free Coins!";
				// Adds to the stored balance and treats a missing value as 0; e.g. 500 stored
				// coins become 2500.
				int currentCoin = SharedPref.getIntValue("coins", 0);
				currentCoin = currentCoin + 2000;
				SharedPref.putValue("coins", currentCoin);
			}
			else if (message.contains("yellow")){
				extraMsg = " Just Slots\n 1000 Free Coins!";
				int currentCoin = SharedPref.getIntValue("coins", 0);
				currentCoin = currentCoin + 1000;
				SharedPref.putValue("coins", currentCoin);
				
			}
			else if (message.contains("winner")){
				// This branch changes only the text; no preference is written.
				extraMsg = " Just Slots\n Your the latest winner!";
				}


			if (extraMsg != "fail") {

				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				Notification notification = new Notification(icon, extraMsg, when);
				String title = context.getString(R.string.app_name);

				Intent notificationIntent;
				// set intent so it does not start a new activity
				notificationIntent = new Intent(context, JustSlotsActivity.class);
				// CLEAR_TOP removes any activities above an existing JustSlotsActivity, and
				// SINGLE_TOP hands the intent to that instance.
				notificationIntent
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				PendingIntent intent = PendingIntent.getActivity(context, 0,
						notificationIntent, 0);


				Notification.Builder builder = new Notification.Builder(context)
				.setContentIntent(intent)
				.setStyle(new Notification.BigTextStyle().bigText(extraMsg))
				.setAutoCancel(true)
				.setSmallIcon(icon)
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))          	
				.setContentTitle(title)
				.setContentText(extraMsg)
				.setPriority(Notification.PRIORITY_HIGH)
				.setTicker(extraMsg);

				notification = builder.build();          
				// Every notification uses id 0, so a new message replaces one that is still
				// showing.
				notificationManager.notify(0, notification);
			}
			else {
				Common.logit("Message Fail: " + extraMsg);
			}


		}catch (Exception e){
			// Any failure, such as a null message text, is logged, and no notification is posted.
			Common.logit("Ignore empty GMS");
		}

	}

}

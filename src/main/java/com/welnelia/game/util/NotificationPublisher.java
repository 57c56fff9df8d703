/*
 * Handles an incoming broadcast by showing a toast and posting a status-bar notification that
 * opens JustSlotsActivity when tapped. Posting and cancelling share MY_NOTIFICATION_ID, so
 * cancelNotification removes exactly the notification that onReceive posted. Each new broadcast
 * replaces the previous notification instead of adding another.
 */
package com.welnelia.game.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.welnelia.justslots.JustSlotsActivity;
import com.welnelia.justslots.R;

public class NotificationPublisher extends BroadcastReceiver { 
	   public static final int MY_NOTIFICATION_ID=1;
	   /**
	    * Static, so it keeps the most recently built notification across receiver instances.
	    */
	   public static Notification myNotification;
	   NotificationManager notificationManager;

	   @Override 
	   public void onReceive(Context context, Intent intent) 
	   { 
	      Toast.makeText(context,"Alarm received!",Toast.LENGTH_LONG).show(); 
	      
	      Intent myIntent = new Intent(context, JustSlotsActivity.class);
		      // With request code 0 and no flags, a later broadcast gets back the matching pending
		      // intent for the same activity unchanged.
		      PendingIntent pendingIntent = PendingIntent
		              .getActivity(context, 0, myIntent, 0);

		      // setAutoCancel removes the notification once it is tapped, and DEFAULT_SOUND plays
		      // the system notification sound.
		      myNotification = new NotificationCompat.Builder(context)
		              .setContentTitle("Just Slots")
		              .setContentText("Daily Coin Bonus! Click to collect!")
		              .setTicker("Droid Slots!")
		              .setWhen(System.currentTimeMillis())
		              .setContentIntent(pendingIntent)
		              .setDefaults(Notification.DEFAULT_SOUND)
		              .setAutoCancel(true)
		              .setSmallIcon(R.drawable.icon)
		              .build();

		      
		      notificationManager = (NotificationManager) context
		              .getSystemService(Context.NOTIFICATION_SERVICE);

		      notificationManager.notify(MY_NOTIFICATION_ID, myNotification);

	   } 
	   /**
	    * Removes whatever is posted under MY_NOTIFICATION_ID, the same id onReceive uses.
	    */
	   public static void cancelNotification(Context ctx) {
		    String ns = Context.NOTIFICATION_SERVICE;
		    NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
		    nMgr.cancel(MY_NOTIFICATION_ID);
		}
	   
}

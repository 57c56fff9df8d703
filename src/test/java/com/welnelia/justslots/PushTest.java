/*
 * Feeds push-service broadcasts to the app, runs the service they start, then checks coin credits,
 * the daily bonus flag, notifications and the display broadcasts. push builds the broadcast, and
 * runStartedService idles the main looper so the receiver runs, then hands the last started
 * service intent to onHandleIntent. The helpers below read the results from SharedPref, the
 * notification manager and the recorded broadcasts. The registration test also launches
 * ServerStandIn and polls the server's state until it reflects the app.
 */
package com.welnelia.justslots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.welnelia.game.Layers.MainMenuLayer;
import com.welnelia.game.common.SharedPref;
import com.welnelia.game.util.NotificationPublisher;

import java.util.List;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCDirector;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTestBase {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the service that the push receiver started for the last broadcast, if any. */
    static boolean runStartedService() throws Exception {
        // Idling delivers the pending broadcast so the receiver can start the service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = null;
        // Drains every started-service intent and keeps only the last one.
        for (Intent next; (next = shadowOf(app()).getNextStartedService()) != null;)
            started = next;
        if (started == null)
            return false;
        // Robolectric does not run started services by itself, so the service is created here and
        // its onHandleIntent is invoked through reflection, synchronously on this thread.
        GCMIntentService service = Robolectric.buildService(GCMIntentService.class, started).create().get();
        java.lang.reflect.Method handle = com.google.android.gcm.GCMBaseIntentService.class
                .getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, started);
        return true;
    }

    /** The push service delivers an intent to the app. */
    static void push(String action, String extra, Object value) throws Exception {
        // Package and category both name this app, so only its own receiver gets the broadcast.
        Intent intent = new Intent(action).setPackage(app().getPackageName()).addCategory(app().getPackageName());
        // An Integer goes in as an int extra; any other value is cast to String, so other types
        // would throw ClassCastException.
        if (value instanceof Integer)
            intent.putExtra(extra, (Integer) value);
        else
            intent.putExtra(extra, (String) value);
        // A total_deleted count sent on RECEIVE is marked as a deleted-messages notice instead of
        // a message.
        if (action.endsWith("RECEIVE") && extra.equals("total_deleted"))
            intent.putExtra("message_type", "deleted_messages");
        app().sendBroadcast(intent);
        assertTrue(runStartedService());
    }

    static void message(String text) throws Exception {
        push("com.google.android.c2dm.intent.RECEIVE", "message", text);
    }

    static List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    static String lastDisplayed() {
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        // Searches from the newest broadcast back, so the last DISPLAY_MESSAGE wins; returns null
        // when none was sent.
        for (int i = sent.size() - 1; i >= 0; i--)
            if ("com.welnelia.justslots.DISPLAY_MESSAGE".equals(sent.get(i).getAction()))
                return sent.get(i).getStringExtra("message");
        return null;
    }

    @Test
    public void coinMessagesCreditAndNotify() throws Exception {
        start();
        // blue adds 2000 coins (100000 to 102000) and yellow adds 1000.
        message("blue");
        assertEquals(102000, SharedPref.getIntValue("coins", 0));
        Notification posted = notifications().get(0);
        assertEquals("Just Slots", posted.extras.getString(Notification.EXTRA_TITLE));
        message("yellow");
        assertEquals(103000, SharedPref.getIntValue("coins", 0));
    }

    @Test
    public void coinMessagesCreditAndNotifyWhileTheGameIsClosed() throws Exception {
        // The push service started the process, no screen open; an earlier run stored the coins.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("id1", "earlier run")
                .putInt("coins", 5000).commit();
        // With 5000 stored, yellow gives 6000 and the notification names 1000 Free Coins; the next
        // start shows the credited balance.
        message("yellow");
        assertEquals(6000, SharedPref.getIntValue("coins", 0));
        assertTrue(notifications().get(0).extras.getString(Notification.EXTRA_TEXT).contains("1000 Free Coins"));
        start();
        assertEquals("6000", ((CCLabel) field(runningLayer(), "displayCoins")).getString());

        // Home finishes the activity and stop ends it, so blue arrives with no screen open: 6000 +
        // 2000 = 8000.
        tap(runningLayer(), "btnHome");
        stop();
        message("blue");
        assertEquals(8000, SharedPref.getIntValue("coins", 0));
        Notification posted = notifications().get(0);
        assertEquals("Just Slots", posted.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(posted.extras.getString(Notification.EXTRA_TEXT).contains("2000 Free Coins"));
    }

    @Test
    public void redMessageShowsTheDailyBonusButton() throws Exception {
        start();
        // red sets the daily bonus flag; 0.2 s later the menu has moved the button to the centre.
        message("red");
        assertTrue(SharedPref.getBooleanValue("dailyBonus", false));
        run(0.2);
        CCMenuItem bonus = field(runningLayer(), "btnBonusCoin");
        assertEquals(CCDirector.sharedDirector().winSize().width * 0.5f, bonus.getPosition().x, 0.01f);
    }

    @Test
    public void winnerMessageNotifiesAndOtherMessagesPostNothing() throws Exception {
        start();
        // Text that matches no known message posts nothing and leaves the balance at the 100000
        // start.
        message("hello there");
        assertTrue(notifications().isEmpty());
        assertEquals(100000, SharedPref.getIntValue("coins", 0));
        message("winner");
        assertEquals(1, notifications().size());
        assertTrue(notifications().get(0).extras.getString(Notification.EXTRA_TEXT).contains("winner"));
    }

    @Test
    public void deletedMessagesAndErrorsAreBroadcast() throws Exception {
        start();
        // The deleted count 5 and the registration error are each formatted into their string
        // resources and broadcast as DISPLAY_MESSAGE.
        push("com.google.android.c2dm.intent.RECEIVE", "total_deleted", 5);
        assertEquals(app().getString(R.string.gcm_deleted, 5), lastDisplayed());
        push("com.google.android.c2dm.intent.REGISTRATION", "error", "SERVICE_NOT_AVAILABLE");
        assertEquals(app().getString(R.string.gcm_error, "SERVICE_NOT_AVAILABLE"), lastDisplayed());
    }

    @Test
    public void registrationReachesTheServerAndUnregistrationRemovesIt() throws Exception {
        start();
        SharedPref.putValue("myUsername", "Eve");
        SharedPref.putValue("myEmail", "eve@example.org");
        // Name and email are stored in one run so that the next start, with the server up, sends
        // them.
        stop();
        try (ServerStandIn server = new ServerStandIn("x", "x", "1", "x", "x")) {
            start();
            // The start itself starts the registration service; the server call completes
            // asynchronously, so the test polls the server's state.
            assertTrue(runStartedService());
            await(() -> {
                try {
                    return ServerStandIn.state().getJSONObject("registrations").length() == 1;
                } catch (Exception e) {
                    return false;
                }
            });
            JSONObject registrations = ServerStandIn.state().getJSONObject("registrations");
            // The single key is the registration id the server received, used below to unregister.
            String regId = registrations.keys().next();
            assertEquals("Eve", registrations.getJSONObject(regId).getString("name"));
            assertEquals("eve@example.org", registrations.getJSONObject(regId).getString("email"));

            push("com.google.android.c2dm.intent.REGISTRATION", "unregistered", regId);
            await(() -> {
                try {
                    return ServerStandIn.state().getJSONObject("registrations").length() == 0;
                } catch (Exception e) {
                    return false;
                }
            });
        }
    }

    @Test
    public void dailyReminderIsPostedWhenItsBroadcastArrives() {
        start();
        // An explicit broadcast to NotificationPublisher; idling runs its receiver, which posts
        // the reminder under MY_NOTIFICATION_ID.
        app().sendBroadcast(new Intent(app(), NotificationPublisher.class));
        shadowOf(Looper.getMainLooper()).idle();
        Notification reminder = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(NotificationPublisher.MY_NOTIFICATION_ID);
        assertNotNull(reminder);
        assertEquals("Daily Coin Bonus! Click to collect!", reminder.extras.getString(Notification.EXTRA_TEXT));
    }
}

// Stand-in for the GCM client library (the push service is not served): registration answers
// with a new registration id, as the push service would, through the app's receiver.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class GCMRegistrar {
    private static String registrationId;

    public static void register(Context context, String... senderIds) {
        registrationId = UUID.randomUUID().toString();
        send(context, GCMBaseIntentService.EXTRA_REGISTRATION_ID, registrationId);
    }

    public static void unregister(Context context) {
        if (registrationId != null)
            send(context, GCMBaseIntentService.EXTRA_UNREGISTERED, registrationId);
        registrationId = null;
    }

    public static String getRegistrationId(Context context) {
        return registrationId == null ? "" : registrationId;
    }

    private static void send(Context context, String extra, String value) {
        Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(extra, value);
        context.sendBroadcast(intent);
    }
}

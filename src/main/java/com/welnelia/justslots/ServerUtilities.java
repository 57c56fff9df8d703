/*
 * Sends this device's push registration id to the server as a form POST on a new background
 * thread. It reports the outcome to the user through CommonUtilities.displayMessage. register and
 * unregister differ only in address and body, and both return before the request finishes.
 */
package com.welnelia.justslots;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Tells the push registration server about this device, off the UI thread.
 */
public final class ServerUtilities {

	/**
	 * The register address with "register.php" replaced by "unregister.php"; without that part the
	 * two addresses are the same.
	 */
	private static final String UNREGISTER_URL = CommonUtilities.SERVER_URL.replace("register.php", "unregister.php");

	/** Posts the registration id with the player's name and e-mail. */
	static void register(final Context context, String name, String email, String regId) {
		// Each value is form-encoded, so spaces, "&" or "=" in a name or e-mail keep the fields
		// apart.
		final String body = "regId=" + encode(regId) + "&name=" + encode(name) + "&email=" + encode(email);
		new Thread(new Runnable() {
			public void run() {
				if (post(CommonUtilities.SERVER_URL, body))
					CommonUtilities.displayMessage(context, "This device is registered with the server.");
				else
					CommonUtilities.displayMessage(context, "Could not register this device with the server.");
			}
		}).start();
	}

	/** Posts the registration id that is no longer valid. */
	static void unregister(final Context context, String regId) {
		final String body = "regId=" + encode(regId);
		new Thread(new Runnable() {
			public void run() {
				if (post(UNREGISTER_URL, body))
					CommonUtilities.displayMessage(context, "This device is unregistered from the server.");
				else
					CommonUtilities.displayMessage(context, "Could not unregister this device from the server.");
			}
		}).start();
	}

	private static String encode(String value) {
		try {
			// null is sent as an empty value; Java always supports UTF-8, and its checked
			// UnsupportedEncodingException, an IOException, is rethrown unchecked.
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean post(String url, String body) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			// At most 3 s to connect and 10 s to wait for the answer; a timeout is an IOException
			// and so counts as failure.
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(10000);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			int status = conn.getResponseCode();
			conn.disconnect();
			// Only status 200 counts as success; any other code, other 2xx included, gives false.
			return status == HttpURLConnection.HTTP_OK;
		} catch (IOException e) {
			Log.e(CommonUtilities.TAG, "Post to " + url + " failed: " + e.getMessage());
			return false;
		}
	}
}

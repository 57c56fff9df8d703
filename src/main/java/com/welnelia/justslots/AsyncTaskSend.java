/*
 * Runs an HTTP POST on a background thread through AsyncTask and reports the outcome to an
 * OnResponseListener on the UI thread. doInBackground reads the URL, an expected status code and
 * an attempt limit from its string arguments. It keeps the last status in responseCode and the
 * last reply in response. onPostExecute then calls onSuccess or onFailure depending on whether
 * that status matched. The constructors keep only the listener.
 */
package com.welnelia.justslots;

import android.content.Context;
import android.os.AsyncTask;

import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class AsyncTaskSend extends AsyncTask<String, Integer, Boolean> {
	String TAG = ">>>>> GameLog ";

	/**
	 * Holds either the server's status or a status put in place of a failure; onFailure receives
	 * this value as text.
	 */
	private int responseCode;
	private OnResponseListener responder;
	public HttpResponse response;

	public class ProgressDialog extends android.app.ProgressDialog {
		public ProgressDialog(Context context, String progressMessage) {
			super(context);
			setCancelable(false);
			setMessage(progressMessage);
		}
	}

	public interface OnResponseListener {
		public void onSuccess(HttpResponse response);
		public void onFailure(String responseCode);
	}

	public AsyncTaskSend(android.app.ProgressDialog progress, OnResponseListener resp) {
		this.responder = resp;
	}

	public AsyncTaskSend(Context context, String progressMessage, OnResponseListener resp) {
		this.responder = resp;
	}

	@Override
	protected void onPreExecute() {
	}

	/**
	 * Arguments are params[0] the URL, optional params[1] the expected status (default 200) and
	 * optional params[2] the attempt limit (default 3). A missing URL or a non-numeric number
	 * throws inside the try and ends as status 400.
	 */
	@Override
	protected Boolean doInBackground(String... params) {
		boolean success = true;
		int desiredCode = HttpStatus.SC_OK;
		int attemptsCount = 3;

		responseCode = 0;

		try {
			if (params.length >= 2)
				desiredCode = Integer.parseInt(params[1]);
			if (params.length >= 3)
				attemptsCount = Integer.parseInt(params[2]);

			HttpParams httpParameters = new BasicHttpParams();
			// Each attempt has a 3-second connect timeout and a 10-second read timeout.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 10000);

			HttpClient httpclient = new DefaultHttpClient(httpParameters);
			HttpPost httppost = new HttpPost(params[0]);

			int executeCounts = 0;

			// Retry while the server reports a request timeout.
			do {
			    // Only a 408 reply leads to another attempt; with the default limit of 3, three
			    // 408 replies in a row leave responseCode at 408, and the task fails.
			    executeCounts++;
				response = httpclient.execute(httppost);
				responseCode = response.getStatusLine().getStatusCode();
				
			} while (executeCounts < attemptsCount && responseCode == HttpStatus.SC_REQUEST_TIMEOUT);

		} catch (HttpHostConnectException e) {
			// Refused connections and unknown hosts are reported as 408 but are not retried,
			// because the exception has already left the loop.
			responseCode = HttpStatus.SC_REQUEST_TIMEOUT;
		} catch (UnknownHostException e) {
			responseCode = HttpStatus.SC_REQUEST_TIMEOUT;
		} catch (Exception e) {
			// Any other error, including the number parsing above, becomes 400.
			responseCode = HttpStatus.SC_BAD_REQUEST;
		}

		// An exact match is needed: SettingsActivity passes "200", so a 201 reply still counts as
		// a failure.
		if (responseCode != desiredCode)
			success = false;

		return success;
	}

	@Override
	protected void onPostExecute(Boolean success) {
		if(success) {
			// onSuccess runs only after a reply with the expected status arrived, so response
			// holds that last reply here.
			responder.onSuccess(response);
		} else {
			responder.onFailure(Integer.toString(responseCode));
		}
	}
}

/*
 * Fetches the first URL given on a background thread and parses the whole UTF-8 body as one JSON
 * object. It then passes that object, or null after any failure, to the delegate on the main
 * thread.
 */
package handler;

import android.os.AsyncTask;

import helpers.AsyncResponse;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class API extends AsyncTask<String, Void, JSONObject> {
	private AsyncResponse delegate;

	public API(AsyncResponse delegate) {
		this.delegate = delegate;
	}

	@Override
	protected JSONObject doInBackground(String... urls) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(urls[0]).openConnection();
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			String line;
			while ((line = in.readLine()) != null) {
				// Line breaks are dropped as lines are joined, and JSON needs none between its
				// tokens.
				body.append(line);
			}
			in.close();
			conn.disconnect();
			return new JSONObject(body.toString());
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		delegate.processFinish(result);
	}
}

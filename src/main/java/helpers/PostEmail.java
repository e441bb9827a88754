/*
 * Checks an e-mail address's form, and sends a user's name and e-mail as a URL-encoded form POST
 * to a fixed subscribe endpoint on a background thread. post returns at once and reports nothing
 * back to its caller.
 */
package helpers;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import objects.User;

public class PostEmail {
	private User user;

	public PostEmail(User user) {
		this.user = user;
	}

	public static boolean isValidEmail(String email) {
		// A null or empty string fails before the pattern is tried.
		return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public void post() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					String form = "name=" + URLEncoder.encode(user.getName(), "UTF-8") + "&email=" + URLEncoder.encode(user.getEmail(), "UTF-8");
					HttpURLConnection conn = (HttpURLConnection) new URL("http://readings.example/api/subscribe").openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					OutputStream out = conn.getOutputStream();
					out.write(form.getBytes("UTF-8"));
					out.close();
					// Asking for the status code sends the request and waits for the reply. Any
					// failure along the way is only logged.
					conn.getResponseCode();
					conn.disconnect();
				} catch (Exception e) {
					Log.e("info", "registration failed", e);
				}
				return null;
			}
		}.execute();
	}
}

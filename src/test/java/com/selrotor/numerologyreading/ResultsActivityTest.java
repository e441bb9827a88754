/*
 * Robolectric tests of the results screen, which starts with a name and birth date as extras.
 * readingThrough aims plain HTTP at a given proxy port, then polls the reading view while draining
 * the main looper so the background fetch's result gets delivered.
 */
package com.selrotor.numerologyreading;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.Log;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ResultsActivityTest {
	private ResultsActivity start() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultsActivity.class)
				.putExtra("p1n", "Ann & Lee").putExtra("p1d", "17").putExtra("p1m", "5").putExtra("p1y", "1990");
		return Robolectric.buildActivity(ResultsActivity.class, intent).setup().get();
	}

	private TextView readingThrough(int proxyPort) throws InterruptedException {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(proxyPort));
		TextView tv = start().findViewById(R.id.reading);
		// Up to 100 rounds of 50 ms, stopping once the view shows any text, whether a reading or
		// an error.
		for (int i = 0; i < 100 && tv.getText().length() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return tv;
	}

	@Test
	public void showsTheReadingForTheNameAndDate() throws Exception {
		HttpServer server = StandInServer.start(0);
		String text = readingThrough(server.getAddress().getPort()).getText().toString();
		server.stop(0);
		// The letters give 1+5+5+3+5+5 = 24, reduced to 6. The digits of 175 and 1990 sum to 32,
		// reduced to 5. The personal year follows the current year, so only the text before it is
		// checked.
		assertTrue(text, text.startsWith("Reading for Ann & Lee\n\nYour name number is 6: responsibility.\n\n"
				+ "Your birth date number is 5: freedom.\n\nYour personal year number is "));
	}

	@Test
	public void showsTheErrorWithItsLinkWhenTheFetchFails() throws Exception {
		// Opening and closing a socket yields a local port with nothing listening, so the proxied
		// fetch fails.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		TextView tv = readingThrough(closed.getLocalPort());
		assertTrue(tv.getText().toString().startsWith("There was an error retrieving your numerology reading."));
		URLSpan link = ((Spanned) tv.getText()).getSpans(0, tv.getText().length(), URLSpan.class)[0];
		assertEquals("http://readings.example/r/numerologyapp", link.getURL());
	}

	@Test
	public void numerologyButtonOpensTheFullReadingOnline() {
		ResultsActivity activity = start();
		activity.findViewById(R.id.numerologybutton).performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://readings.example/r/numerologyapp", view.getDataString());
	}

	@Test
	public void processFinishLogsTheScore() throws Exception {
		// Built directly rather than through Robolectric, so only processFinish runs. It should
		// log the score at info level under the tag "info".
		new ResultsActivity().processFinish(new JSONObject().put("score", "7"));
		ShadowLog.LogItem item = ShadowLog.getLogsForTag("info").get(0);
		assertEquals(Log.INFO + " 7", item.type + " " + item.msg);
	}
}

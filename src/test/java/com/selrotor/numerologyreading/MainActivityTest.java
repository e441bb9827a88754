/*
 * Robolectric tests of the main screen: the first-launch e-mail dialog, the date picker, the form
 * that starts the reading, the network check and activity results. Helpers seed the shared
 * preferences, click views and drain the main looper so posted work runs before each assertion.
 * The registration test routes plain HTTP to a local StandInServer through the proxy system
 * properties.
 */
package com.selrotor.numerologyreading;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * A stored e-mail in this file is what the tests count on to skip the first-launch dialog.
	 */
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);

	private MainActivity registered() {
		// commit writes synchronously, so the value is in place before the activity is created.
		prefs.edit().putString("email", "ann@example.com").commit();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void click(View view) {
		view.performClick();
		// Robolectric's paused main looper would otherwise hold back what the click posted, such
		// as a new dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// Finds views by their visible text and clicks the first match. The text must therefore be
		// on screen, and should be unique.
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		click(found.get(0));
	}

	/**
	 * The dialog's view is expected to hold the e-mail field as its first child.
	 */
	private void submit(AlertDialog dialog, String email) {
		((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText(email);
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
	}

	private void pickDate(Activity activity) {
		click(activity, "Birth date");
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate takes a zero-based month, so 4 is May and later shows as 5.
		picker.updateDate(1990, 4, 17);
		click(picker.getButton(DatePickerDialog.BUTTON_POSITIVE));
	}

	@Test
	public void firstLaunchAsksAgainForABadAddressAndRegistersAGoodOne() throws Exception {
		HttpServer server = StandInServer.start(0);
		// With the proxy aimed at the local server, any plain HTTP URL, including the subscribe
		// POST, reaches it.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
		Robolectric.buildActivity(MainActivity.class).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());

		submit(dialog, "not-an-address");
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please Enter a Valid E-mail Address to Continue.", shadowOf(dialog).getMessage().toString());

		submit(dialog, "bea@example.com");
		assertEquals("bea@example.com", prefs.getString("email", ""));
		// The POST runs on a background thread, so this waits up to 100 × 50 ms, five seconds, for
		// it to arrive.
		for (int i = 0; i < 100 && !StandInServer.subscribers.contains("bea@example.com"); i++) {
			Thread.sleep(50);
		}
		server.stop(0);
		assertTrue(StandInServer.subscribers.contains("bea@example.com"));
	}

	@Test
	public void laterLaunchAsksNothingAndBuildsTheUser() {
		MainActivity activity = registered();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("ann@example.com", activity.user.getEmail());
	}

	@Test
	public void datePickerShowsTheChosenDate() {
		MainActivity activity = registered();
		pickDate(activity);
		// Day, then month plus one, then year, as picked in pickDate.
		assertEquals("17/5/1990", ((TextView) activity.findViewById(R.id.textView3)).getText().toString());
	}

	@Test
	public void submitFormNeedsANameAndStartsTheReading() {
		MainActivity activity = registered();
		pickDate(activity);
		// No name has been typed yet, so a toast is expected and no activity may start.
		click(activity, "Get reading");
		assertEquals("Please make sure you've entered all the required information.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		((EditText) activity.findViewById(R.id.person1nameinput)).setText("Ann Lee");
		click(activity, "Get reading");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ResultsActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("Ann Lee 17 5 1990", started.getStringExtra("p1n") + " " + started.getStringExtra("p1d")
				+ " " + started.getStringExtra("p1m") + " " + started.getStringExtra("p1y"));
	}

	@Test
	public void internetIsAvailableOnlyWithAnActiveNetwork() {
		MainActivity activity = registered();
		assertTrue(activity.isInternetAvailable());
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(activity.isInternetAvailable());
	}

	@Test
	public void activityResultsTheBillingHelperLeavesGoOnToActivity() {
		// There is no assertion, so this passes as long as onActivityResult returns without
		// throwing.
		registered().onActivityResult(1, Activity.RESULT_OK, new Intent());
	}
}

/*
 * Collects a first name and a birth date, then starts ResultsActivity with them as string extras.
 * onCreate runs launchBootstrap, which reads the "PREFERENCE" shared preferences and either shows
 * a registration dialog that cannot be dismissed or builds a User from the saved name and email.
 * setDate opens the picker through showDialog(999), and onCreateDialog answers that id with a
 * DatePickerDialog preset to today from setCalendar. The date listener stores day, month and year
 * as strings, and submitForm only moves on once isDataGathered accepts the name and a chosen year.
 * Activity results go to mHelper before the default handling.
 */
package com.selrotor.numerologyreading;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import helpers.IabHelper;
import helpers.PostEmail;

import java.util.Calendar;

import objects.User;

public class MainActivity extends Activity {
	private TextView dateView;
	private Calendar calendar;
	private int year, month, day;
	private String p1n;
	private String p1d;
	private String p1m;
	private String p1y;
	User user;
	boolean developerMode = false; //set to true for not collecting e-mail address.

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Created before anything else so that onActivityResult always has a helper to offer
		// results to.
		mHelper = new IabHelper(this);
		
		launchBootstrap();
		// Must run before the picker can open, because onCreateDialog reads year, month and day as
		// its starting date.
		setCalendar();

	}
	
	private void setCalendar(){
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, and DatePickerDialog also expects a zero-based month, so
		// it is passed on unchanged.
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);	
	}
	
	public void setDate(View view){
   	 	// The id must match the check in onCreateDialog, or no dialog is shown.
   	 	showDialog(999);
	}

 
   private DatePickerDialog.OnDateSetListener myDateListener = new
	DatePickerDialog.OnDateSetListener() {
	 
		public void onDateSet(DatePicker view, 
		int year, int month, int dayOfMonth) {
			
			dateView = findViewById(R.id.textView3);
			p1d = Integer.toString(dayOfMonth);
			// The picker reports a zero-based month, so March arrives as 2 and is stored as "3".
			p1m = Integer.toString(month+1);
			p1y = Integer.toString(year);
			// Shown as day/month/year without zero padding, for example 5 March 1990 becomes
			// "5/3/1990".
			showDate(year, month+1, dayOfMonth);
		}
   };
	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 999) {
			return new DatePickerDialog(this,R.style.DialogTheme,
					myDateListener, year, month, day);
		}
		// Any other id yields no dialog.
		return null;
	}

	private void showDate(int year, int month, int day) {
		dateView.setText(new StringBuilder().append(day).append("/")	.append(month).append("/").append(year));
	}
	
	IabHelper mHelper;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves (here's where you'd
			// perform any handling of activity results not related to in-app
			// billing...
			super.onActivityResult(requestCode, resultCode, data);
		}
	}


	private void startDownloadIfInternet() {
		// Shows a warning only when isInternetAvailable reports no network and does nothing
		// otherwise.
		if (!isInternetAvailable()) {
			new AlertDialog.Builder(this)
					.setTitle("No Internet Connection")
					.setMessage(
							"It appears like you're not connected to the Internet. "
									+ "Please connect to the Internet so you can download this audio.")
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							
						}
					}).setIcon(android.R.drawable.ic_dialog_alert).show();
		}
	}
	
	public void submitForm(View view){
		EditText p1nameform = findViewById(R.id.person1nameinput);
		p1n = p1nameform.getText().toString();
		
		// The name is read fresh on every submit, but the date fields keep whatever the picker
		// last set.
		if (isDataGathered()){
			startResultsActivity();
		} else {
		    Toast.makeText(this, "Please make sure you've entered all the required information.", Toast.LENGTH_LONG).show();			
		}
	}
	
	public boolean isDataGathered(){
		// Trimming makes a name of only spaces count as missing. Checking p1y alone is enough
		// because the date listener sets p1d, p1m and p1y together.
		if (p1n == null || p1n.trim().length() <= 0 || p1y == null) {
			return false;
		} else {
			return true;
		}
	}
	
	private void startResultsActivity(){
        Bundle dataBundle = new Bundle();
        // These keys must match the getString keys in ResultsActivity.
        dataBundle.putString("p1n",p1n);
        dataBundle.putString("p1d",p1d);
        dataBundle.putString("p1m",p1m);
        dataBundle.putString("p1y",p1y);
		
		Intent myIntent = new Intent(this,ResultsActivity.class);
		myIntent.putExtras(dataBundle);
		startActivity(myIntent);
	}

	public boolean isInternetAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// A null active network counts as offline; any non-null network counts as online, whatever
		// its state.
		if (ni == null) {
			// There are no active networks.
			return false;
		} else
			return true;
	}
	
	
	/**
	 * The message becomes the dialog text, so a retry can explain why the first entry was
	 * rejected.
	 */
	public void firstLaunchModal(String message) {
		
		LinearLayout layout= new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		final EditText nameInput = new EditText(this);
		final EditText emailInput = new EditText(this);
		nameInput.setHint("Enter your first name.");
		emailInput.setHint("Enter your e-mail address here.");
		layout.addView(emailInput);
		
		
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Quick Registration");
		alert.setView(layout);
		alert.setMessage(message);
		// The dialog cannot be cancelled, so the back key cannot get around registration.
		alert.setCancelable(false);
		alert.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String name = "";
				String email = emailInput.getText().toString().trim();
				User u = new User(name,email);
				PostEmail postIt = new PostEmail(u);
				// The Submit button closes the dialog, so an invalid address opens a fresh dialog.
				// It repeats until a valid one is given.
				if(PostEmail.isValidEmail(email)) {
					postIt.post();						
					// commit writes synchronously, and the stored email is what launchBootstrap
					// checks on later launches, so registration is asked only once.
					getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit().putString("name", name).putString("email",email).commit();
				} else {
					firstLaunchModal("Please Enter a Valid E-mail Address to Continue.");
				}
			}
		});


		AlertDialog alertDialog = alert.create();
		alertDialog.show();
		// Forces the soft keyboard open so the email field can be typed into straight away.
		alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
	
	public void launchBootstrap() {
		 //check to see if this is the first launch. If so, make user register.
			if (getSharedPreferences("PREFERENCE", MODE_PRIVATE).getString("email", "").equals("") && !developerMode) {
				String dialogTitle =  "Quick registration. Enter your e-mail address below to save your settings and receive updates.";
		    	firstLaunchModal(dialogTitle);				
			} else { //create user object from saved data.
		    	 user = new User(getSharedPreferences("PREFERENCE", MODE_PRIVATE).getString("name", ""),getSharedPreferences("PREFERENCE", MODE_PRIVATE).getString("email", ""));
			}

	}
}

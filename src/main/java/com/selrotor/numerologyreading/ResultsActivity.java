/*
 * Reads the four extras sent by MainActivity, builds a Reading request URL from them and runs it
 * through API. An anonymous AsyncResponse fills the reading view from the JSON fields name,
 * namereading, birthdatereading and pyreading, separated by HTML line breaks. If a field is
 * missing or any other exception occurs, a fallback message with a web link is shown instead. The
 * activity's own processFinish only logs a "score" field and is not the callback given to API
 * here.
 */
package com.selrotor.numerologyreading;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import handler.API;

import helpers.AsyncResponse;

import objects.Reading;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultsActivity extends Activity  implements AsyncResponse {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.results);
		
		ImageView img = findViewById(R.id.numerologybutton);
	    img.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	// Tapping the image opens the reading web page in a browser.
	        	Intent intent = new Intent();
	        	intent.setAction(Intent.ACTION_VIEW);
	        	intent.addCategory(Intent.CATEGORY_BROWSABLE);
	        	intent.setData(Uri.parse("http://readings.example/r/numerologyapp"));
	        	startActivity(intent);
	        }
	    });
	    
		// Expects the extras that MainActivity.startResultsActivity always puts.
		Bundle extras = getIntent().getExtras();
		String p1n = extras.getString("p1n");
	    String p1d = extras.getString("p1d");
	    String p1m = extras.getString("p1m");
	    String p1y = extras.getString("p1y");
		// Arguments follow the Reading constructor order: name, then year, month and day.
		Reading reading = new Reading("YOUR_API_KEY", "JSON", "name,birthdate, py", p1n,p1y,p1m,p1d);
		new API(new AsyncResponse() {

			@Override
			public void processFinish(JSONObject output) {
				TextView tv1 = findViewById(R.id.reading);
				tv1.setMovementMethod(new ScrollingMovementMethod());
				tv1.setClickable(true);
				// LinkMovementMethod makes the anchor in the fallback message clickable.
				tv1.setMovementMethod(LinkMovementMethod.getInstance());
				   try
				   {
				        tv1.setText(Html.fromHtml("Reading for " + output.getString("name") + "<br/><br/>" + output.getString("namereading") + "<br/><br/>" + output.getString("birthdatereading") + "<br/><br/>" + output.getString("pyreading")));
				   }
				   catch (Exception e) {
				       tv1.setText(Html.fromHtml("<p>There was an error retrieving your numerology reading. <a href = 'http://readings.example/r/numerologyapp'>Click here to get it online.</a>"));
				   }
			    
			}
		}).execute(reading.getURL());
		

	}


	@Override
	public void processFinish(JSONObject output) {
		try { 
			Log.i("info",output.getString("score"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}



}

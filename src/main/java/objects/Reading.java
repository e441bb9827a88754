/*
 * Stores the reading request parameters and builds the query URL once, in the constructor.
 */
package objects;

import android.net.Uri;

public class Reading {
	private String key;
	private String format;
	private String type;
	private String name;
	private String day;
	private String month;
	private String year;
	private String URL;
	
	public Reading(String key, String format, String type, String name, String year, String month, String day) {
		this.key = key;
		this.format = format;
		this.type = type;
		this.name = name;
		this.month = month;
		this.year = year;
		this.day = day;
		// Only type and name go through Uri.encode, so "Ann Lee" becomes "Ann%20Lee". The key,
		// format and date parts are appended as given.
		this.URL = "http://affinity-numerology.com/api/NumerologyAPI.php?"+ "key="+ key + "&format="+ format + "&type="+ Uri.encode(type) +"&name=" + Uri.encode(name) + "&day=" + day + "&month=" + month + "&year=" +year;		
	}
	
	
	public String getURL(){
		return this.URL;
	}
}

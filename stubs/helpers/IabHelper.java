// Stand-in for the in-app billing helper: billing is a service that isn't rebuilt here.
// It starts no purchase, so it answers unpaid and handles no activity result.
package helpers;

import android.content.Context;
import android.content.Intent;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;

	private static final String[] RESPONSES = {"0:OK", "1:User Canceled", "2:Service Unavailable",
			"3:Billing Unavailable", "4:Item Unavailable", "5:Developer Error", "6:Error",
			"7:Item Already Owned", "8:Item Not Owned"};

	public IabHelper(Context ctx) {
	}

	public static String getResponseDesc(int code) {
		if (code < 0 || code >= RESPONSES.length) {
			return code + ":Unknown Response";
		}
		return RESPONSES[code];
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}

/*
 * Checks IabResult against IabHelper's response descriptions. With code 0 and a blank message, the
 * message becomes the description. With code 6, the description is appended to the given message
 * and the result counts as a failure.
 */
package helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IabResultTest {
	@Test
	public void messageAndSuccessFollowTheResponse() {
		IabResult ok = new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, " ");
		assertEquals(IabHelper.getResponseDesc(0), ok.getMessage());
		assertTrue(ok.isSuccess());

		IabResult failed = new IabResult(6, "msg");
		assertEquals("msg (response: " + IabHelper.getResponseDesc(6) + ")", failed.getMessage());
		assertTrue(failed.isFailure());
	}
}

/*
 * Callback that receives a JSONObject when an asynchronous request finishes.
 */
package helpers;

import org.json.JSONObject;

public interface AsyncResponse {
    void processFinish(JSONObject output);
}

// Stand-in for the Facebook SDK (com.facebook): the answer to a Graph API request. Facebook's
// servers are not reached here, so no answer carries data.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    GraphResponse() {
    }

    public JSONObject getJSONObject() {
        return null;
    }
}

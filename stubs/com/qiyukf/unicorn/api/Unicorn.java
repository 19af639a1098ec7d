// Stand-in for the Qiyu customer-service SDK (not served by any registry here; a customer-service stand-in): only the members this app calls.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

/** No customer service is reachable here: opening it starts no chat, and nothing is ever unread. */
public class Unicorn {

    private static final String TAG = "Unicorn";

    private Unicorn() {
    }

    /** @return the count of unread service messages: always 0, since no chat ever runs */
    public static int getUnreadCount() {
        return 0;
    }

    /** Would open the service chat; here it only logs the request. */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Log.i(TAG, "customer service is not available here: " + title
                + (source == null ? "" : " from " + source.title + " (" + source.uri + ")"));
    }
}

/*
 * Routes a link Intent by its URI path. "/download" opens GameInfoActivity with the game and
 * channel ids from the query string, and any other path is ignored after the URI parts are logged.
 */
package com.gm88.game.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.gm88.game.ui.gameinfo.GameInfoActivity;
import com.jalravex.utils.GMLog;

public class UWebRouter {
    private static final String TAG = UWebRouter.class.getName();

    private static final String ACTION_DOWNLOAD = "/download";

    public static void handler(Context context, Intent webIntent) {
        if (webIntent == null)
            return;
        if (webIntent.getData() == null)
            return;
        Uri uri = webIntent.getData();

        if (uri != null) {
            // Only the path is matched; scheme and host are logged but not checked.
            String action = uri.getPath();
            GMLog.d(TAG, "scheme: " + uri.getScheme());
            GMLog.d(TAG, "host: " + uri.getHost());
            GMLog.d(TAG, "port: " + uri.getPort());
            GMLog.d(TAG, "path: " + uri.getPath());
            GMLog.d(TAG, "queryString: " + uri.getQuery());
            GMLog.d(TAG, "queryParameter: " + uri.getQueryParameter("key"));

            switch (action){
                case ACTION_DOWNLOAD:
                {
                    Intent intent=new Intent(context,GameInfoActivity.class);
                    // getQueryParameter returns null for an absent parameter, so a link with path
                    // /download and query id=12 passes gameId "12" and a null channelId extra.
                    String gameId = uri.getQueryParameter("id");
                    String channelId = uri.getQueryParameter("channelid");
                    intent.putExtra("gameId",gameId);
                    intent.putExtra("channelId",channelId);
                    context.startActivity(intent);
                }
                    break;

            }
        }
    }

}

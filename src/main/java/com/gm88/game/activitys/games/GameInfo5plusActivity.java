/*
 * An activity that only runs the platform onCreate and sets no content view of its own.
 */
package com.gm88.game.activitys.games;

import android.app.Activity;
import android.os.Bundle;

public class GameInfo5plusActivity extends Activity {
    private static final String TAG = GameInfo5plusActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}

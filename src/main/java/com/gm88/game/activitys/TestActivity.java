package com.gm88.game.activitys;

import android.app.Activity;

/**
 * The screen that a home banner of a type the app doesn't handle yet opens (IndexViewImageBanner).
 */
public class TestActivity extends Activity {
}

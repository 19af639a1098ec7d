// Stand-in for the ImmersionBar library (not served by any registry here): only the members this app calls.
package com.gyf.barlibrary;

/** Which system bars ImmersionBar.hideBar hides. */
public enum BarHide {
    /** Hides the status bar and the navigation bar (they come back for a moment on a swipe from the edge). */
    FLAG_HIDE_BAR
}

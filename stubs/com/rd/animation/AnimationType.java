// Stand-in for the PageIndicatorView library (not served by any registry here): only the members this app calls.
package com.rd.animation;

/** How PageIndicatorView's dots change as the selection moves. */
public enum AnimationType {
    /** An unselected dot is a ring in the unselected colour; it fills up, in the selected colour, as it becomes selected. */
    FILL
}

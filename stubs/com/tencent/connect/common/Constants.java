// Stand-in for the QQ Connect SDK (not served by any registry here; a sign-in stand-in): only the members this app calls.
package com.tencent.connect.common;

public class Constants {

    /** The request code of a login result, handed back to Tencent.onActivityResultData. */
    public static final int REQUEST_LOGIN = 11101;

    private Constants() {
    }
}

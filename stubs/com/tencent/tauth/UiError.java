// Stand-in for the QQ Connect SDK (not served by any registry here; a sign-in stand-in): only the members this app calls.
package com.tencent.tauth;

/** Why a login failed. */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}

// Stand-in for the QQ Connect SDK (not served by any registry here; a sign-in stand-in): only the members this app calls.
package com.tencent.tauth;

/** The outcome of a login; called on the main thread. */
public interface IUiListener {

    /** @param response a JSONObject with openid, access_token and expires_in */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

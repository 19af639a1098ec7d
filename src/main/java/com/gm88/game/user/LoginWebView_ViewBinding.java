package com.gm88.game.user;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.gm88.game.BaseTitleActivity_ViewBinding;
import com.gm88.game.R;

/**
 * Binds LoginWebView's views on top of the title bar views that BaseTitleActivity_ViewBinding binds.
 */
public class LoginWebView_ViewBinding extends BaseTitleActivity_ViewBinding {
  private LoginWebView target;

  @UiThread
  public LoginWebView_ViewBinding(LoginWebView target) {
    // Looks the views up under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginWebView_ViewBinding(LoginWebView target, View source) {
    super(target, source);

    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.user_webview, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    LoginWebView target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    super.unbind();
  }
}

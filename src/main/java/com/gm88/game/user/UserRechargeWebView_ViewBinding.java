package com.gm88.game.user;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.gm88.game.BaseTitleActivity_ViewBinding;
import com.gm88.game.R;

/**
 * Binds UserRechargeWebView's views on top of the title bar views that BaseTitleActivity_ViewBinding binds.
 */
public class UserRechargeWebView_ViewBinding extends BaseTitleActivity_ViewBinding {
  private UserRechargeWebView target;

  @UiThread
  public UserRechargeWebView_ViewBinding(UserRechargeWebView target) {
    // Looks the views up under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserRechargeWebView_ViewBinding(UserRechargeWebView target, View source) {
    super(target, source);

    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.recharge_webview, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    UserRechargeWebView target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    super.unbind();
  }
}

package com.gm88.game.ui.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.gm88.game.BaseTitleActivity_ViewBinding;
import com.gm88.game.R;

/**
 * Binds ActivitiesInfoActivity's views on top of the title bar views that BaseTitleActivity_ViewBinding binds.
 */
public class ActivitiesInfoActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  private ActivitiesInfoActivity target;

  @UiThread
  public ActivitiesInfoActivity_ViewBinding(ActivitiesInfoActivity target) {
    // Looks the views up under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivitiesInfoActivity_ViewBinding(ActivitiesInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    ActivitiesInfoActivity target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;

    super.unbind();
  }
}

/*
 * Binds InfoDetailActivity's annotated view fields by looking up each id in a root view, failing
 * if a required view is missing or of the wrong type, and routes clicks on the game item to
 * onClickGmae through a debouncing listener; unbind reverses this.
 */
package com.gm88.game.activitys;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gm88.game.BaseTitleActivity_ViewBinding;
import com.gm88.game.R;
import com.gm88.game.views.DFProgress;

public class InfoDetailActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  private InfoDetailActivity target;

  private View gameItemView;

  @UiThread
  public InfoDetailActivity_ViewBinding(InfoDetailActivity target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoDetailActivity_ViewBinding(final InfoDetailActivity target, View source) {
    // The base binding runs first so inherited title views are set before this screen's fields.
    super(target, source);

    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.info_detail_webview, "field 'mWebView'", WebView.class);
    target.mTxtInfoTitle = Utils.findRequiredViewAsType(source, R.id.txt_info_title, "field 'mTxtInfoTitle'", TextView.class);
    target.mTxtInfoSourceAndReadcount = Utils.findRequiredViewAsType(source, R.id.txt_info_source_and_readcount, "field 'mTxtInfoSourceAndReadcount'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_game_item, "field 'mGameItem' and method 'onClickGmae'");
    target.mGameItem = view;
    // Kept separately so unbind can remove the click listener after the target's fields are
    // cleared.
    gameItemView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling onClickGmae.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGmae();
      }
    });
    target.mImgGameIcon = Utils.findRequiredViewAsType(source, R.id.img_game, "field 'mImgGameIcon'", ImageView.class);
    target.mTxtGameName = Utils.findRequiredViewAsType(source, R.id.txt_game_name, "field 'mTxtGameName'", TextView.class);
    target.mTxtGameSize = Utils.findRequiredViewAsType(source, R.id.txt_game_preview, "field 'mTxtGameSize'", TextView.class);
    target.mBtnDownload = Utils.findRequiredViewAsType(source, R.id.txt_download_btn, "field 'mBtnDownload'", DFProgress.class);
  }

  @Override
  public void unbind() {
    InfoDetailActivity target = this.target;
    // A second unbind throws because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mTxtInfoTitle = null;
    target.mTxtInfoSourceAndReadcount = null;
    target.mGameItem = null;
    target.mImgGameIcon = null;
    target.mTxtGameName = null;
    target.mTxtGameSize = null;
    target.mBtnDownload = null;

    gameItemView.setOnClickListener(null);
    gameItemView = null;

    // Base fields are released last, the reverse of the construction order.
    super.unbind();
  }
}

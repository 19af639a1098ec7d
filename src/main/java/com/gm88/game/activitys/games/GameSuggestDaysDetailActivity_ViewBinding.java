/*
 * Binds the activity's views and its click handler. The two-argument constructor finds each
 * required view by id under source, assigns it to the matching activity field, and attaches a
 * debounced listener to the game row that calls onClickGmae. The one-argument constructor uses the
 * window's decor view as source. unbind clears those fields and the listener, and a second call
 * throws.
 */
package com.gm88.game.activitys.games;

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

public class GameSuggestDaysDetailActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private GameSuggestDaysDetailActivity target;

  /**
   * Kept so that unbind can remove the click listener it attached.
   */
  private View layoutGameItemView;

  @UiThread
  public GameSuggestDaysDetailActivity_ViewBinding(GameSuggestDaysDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameSuggestDaysDetailActivity_ViewBinding(final GameSuggestDaysDetailActivity target,
      View source) {
    // The base class binds its own views before this class binds the page's views.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails if the id is absent or of another type; the description string
    // names the field in that error.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.suggest_days_detail_webview, "field 'mWebView'", WebView.class);
    target.mImgBanner = Utils.findRequiredViewAsType(source, R.id.img_banner, "field 'mImgBanner'", ImageView.class);
    target.mTxtInfoTitle = Utils.findRequiredViewAsType(source, R.id.txt_info_title, "field 'mTxtInfoTitle'", TextView.class);
    target.mTxtInfoSource = Utils.findRequiredViewAsType(source, R.id.txt_info_source, "field 'mTxtInfoSource'", TextView.class);
    target.mImgGameIcon = Utils.findRequiredViewAsType(source, R.id.img_game, "field 'mImgGameIcon'", ImageView.class);
    target.mTxtGameName = Utils.findRequiredViewAsType(source, R.id.txt_game_name, "field 'mTxtGameName'", TextView.class);
    target.mTxtGameSize = Utils.findRequiredViewAsType(source, R.id.txt_game_preview, "field 'mTxtGameSize'", TextView.class);
    target.mBtnDownload = Utils.findRequiredViewAsType(source, R.id.txt_download_btn, "field 'mBtnDownload'", DFProgress.class);
    View view = Utils.findRequiredView(source, R.id.layout_game_item, "method 'onClickGmae'");
    layoutGameItemView = view;
    // The debounced listener drops rapid repeat taps, so one tap opens the game detail screen only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGmae();
      }
    });
  }

  @Override
  public void unbind() {
    GameSuggestDaysDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mImgBanner = null;
    target.mTxtInfoTitle = null;
    target.mTxtInfoSource = null;
    target.mImgGameIcon = null;
    target.mTxtGameName = null;
    target.mTxtGameSize = null;
    target.mBtnDownload = null;

    layoutGameItemView.setOnClickListener(null);
    layoutGameItemView = null;

    // The base bindings are cleared only after this class has released its own views and listener.
    super.unbind();
  }
}

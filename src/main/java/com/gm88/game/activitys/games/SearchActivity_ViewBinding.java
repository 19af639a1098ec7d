/*
 * Connects SearchActivity to its layout: each view is found by id in a source view, cast to its
 * field type and stored in the activity's field. The four clickable views also get a debouncing
 * click listener that forwards to the matching handler. unbind reverses this by nulling every
 * field and detaching each listener, and a second unbind throws.
 */
package com.gm88.game.activitys.games;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gm88.game.BaseTitleActivity_ViewBinding;
import com.gm88.game.R;

public class SearchActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  /**
   * Held until unbind sets it to null; a null value is how a repeated unbind is detected.
   */
  private SearchActivity target;

  /**
   * Each of these four fields keeps a view that received a click listener, so unbind can detach
   * that listener again.
   */
  private View view2131755223;

  private View view2131755191;

  private View view2131755192;

  private View view2131755190;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as the source, so ids are looked up across the activity's whole
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error. Cast and listener follow on the same view.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBackView' and method 'onClickBack'");
    target.mBtnBackView = Utils.castView(view, R.id.btn_back, "field 'mBtnBackView'", ImageView.class);
    view2131755223 = view;
    // The debouncing listener forwards to onClickBack; the three blocks below follow the same
    // pattern for clear, search and the input field.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_input_clear, "field 'mBtnClearInputView' and method 'onClickClearInput'");
    target.mBtnClearInputView = Utils.castView(view, R.id.img_input_clear, "field 'mBtnClearInputView'", ImageView.class);
    view2131755191 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearInput(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'mBtnSearchView' and method 'onClickSearch'");
    target.mBtnSearchView = Utils.castView(view, R.id.btn_search, "field 'mBtnSearchView'", TextView.class);
    view2131755192 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearch(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_search, "field 'mEdtSearchview' and method 'onClickEditClick'");
    target.mEdtSearchview = Utils.castView(view, R.id.edt_search, "field 'mEdtSearchview'", EditText.class);
    view2131755190 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditClick(p0);
      }
    });
    // Views without click handlers are found and cast in a single call and are not kept for
    // detaching.
    target.mRecyclerSearchHintView = Utils.findRequiredViewAsType(source, R.id.recycler_search_fastlist, "field 'mRecyclerSearchHintView'", RecyclerView.class);
    target.mRecyclerHistoryView = Utils.findRequiredViewAsType(source, R.id.recycler_search_history, "field 'mRecyclerHistoryView'", RecyclerView.class);
    target.mRecyclerResultView = Utils.findRequiredViewAsType(source, R.id.recycler_search_result, "field 'mRecyclerResultView'", RecyclerView.class);
    target.mLayoutSearchHistory = Utils.findRequiredView(source, R.id.layout_game_search_history, "field 'mLayoutSearchHistory'");
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // Throws on a second call because target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBackView = null;
    target.mBtnClearInputView = null;
    target.mBtnSearchView = null;
    target.mEdtSearchview = null;
    target.mRecyclerSearchHintView = null;
    target.mRecyclerHistoryView = null;
    target.mRecyclerResultView = null;
    target.mLayoutSearchHistory = null;

    // Detaches each click listener, so the views no longer call back into the activity after
    // unbind.
    view2131755223.setOnClickListener(null);
    view2131755223 = null;
    view2131755191.setOnClickListener(null);
    view2131755191 = null;
    view2131755192.setOnClickListener(null);
    view2131755192 = null;
    view2131755190.setOnClickListener(null);
    view2131755190 = null;

    // The base binding is released last, after this class has cleared its own fields.
    super.unbind();
  }
}

/*
 * Connects ReportActivity's view fields and click methods to views under a root view, and undoes
 * all of it in unbind. The one-argument constructor uses the window's decor view as the root. Each
 * required lookup throws if its view is absent or of the wrong type, and the message names the
 * field. The four reason rows and the commit button are also kept in this object's own fields so
 * unbind can remove their listeners.
 */
package com.gm88.game.ui.gameinfo.reply;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gm88.game.BaseTitleActivity_ViewBinding;
import com.gm88.game.R;

public class ReportActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  /**
   * This is set to null by unbind and is how a second unbind is detected.
   */
  private ReportActivity target;

  /**
   * These hold the clickable views so their listeners can be detached in unbind.
   */
  private View view2131755615;

  private View view2131755618;

  private View view2131755621;

  private View view2131755624;

  private View view2131755628;

  @UiThread
  public ReportActivity_ViewBinding(ReportActivity target) {
    // The decor view is the root, so every ID is looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    // The base class binds its own views before this class binds ReportActivity's.
    super(target, source);

    this.target = target;

    View view;
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
    target.userComment = Utils.findRequiredViewAsType(source, R.id.user_comment, "field 'userComment'", TextView.class);
    // The view is found once and then cast, because the same view serves both a field and a click
    // method.
    view = Utils.findRequiredView(source, R.id.report_relativeLayout_1, "field 'relativeLayout_1' and method 'OnClickRelativeLayout_1'");
    target.relativeLayout_1 = Utils.castView(view, R.id.report_relativeLayout_1, "field 'relativeLayout_1'", RelativeLayout.class);
    view2131755615 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled. This keeps rapid taps from toggling a row twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickRelativeLayout_1();
      }
    });
    target.report_1 = Utils.findRequiredViewAsType(source, R.id.report_1, "field 'report_1'", TextView.class);
    target.img_report_1 = Utils.findRequiredViewAsType(source, R.id.img_report_1, "field 'img_report_1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.report_relativeLayout_2, "field 'relativeLayout_2' and method 'OnClickRelativeLayout_2'");
    target.relativeLayout_2 = Utils.castView(view, R.id.report_relativeLayout_2, "field 'relativeLayout_2'", RelativeLayout.class);
    view2131755618 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickRelativeLayout_2();
      }
    });
    target.report_2 = Utils.findRequiredViewAsType(source, R.id.report_2, "field 'report_2'", TextView.class);
    target.img_report_2 = Utils.findRequiredViewAsType(source, R.id.img_report_2, "field 'img_report_2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.report_relativeLayout_3, "field 'relativeLayout_3' and method 'OnClickRelativeLayout_3'");
    target.relativeLayout_3 = Utils.castView(view, R.id.report_relativeLayout_3, "field 'relativeLayout_3'", RelativeLayout.class);
    view2131755621 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickRelativeLayout_3();
      }
    });
    target.report_3 = Utils.findRequiredViewAsType(source, R.id.report_3, "field 'report_3'", TextView.class);
    target.img_report_3 = Utils.findRequiredViewAsType(source, R.id.img_report_3, "field 'img_report_3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.report_relativeLayout_4, "field 'relativeLayout_4' and method 'OnClickRelativeLayout_4'");
    target.relativeLayout_4 = Utils.castView(view, R.id.report_relativeLayout_4, "field 'relativeLayout_4'", RelativeLayout.class);
    view2131755624 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickRelativeLayout_4();
      }
    });
    target.report_4 = Utils.findRequiredViewAsType(source, R.id.report_4, "field 'report_4'", TextView.class);
    target.img_report_4 = Utils.findRequiredViewAsType(source, R.id.img_report_4, "field 'img_report_4'", ImageView.class);
    target.reportedittext = Utils.findRequiredViewAsType(source, R.id.report_edittext, "field 'reportedittext'", EditText.class);
    // The commit button is bound the same way and calls Commint on click.
    view = Utils.findRequiredView(source, R.id.btn_report_commit, "field 'commit' and method 'Commint'");
    target.commit = Utils.castView(view, R.id.btn_report_commit, "field 'commit'", TextView.class);
    view2131755628 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Commint();
      }
    });
  }

  @Override
  public void unbind() {
    ReportActivity target = this.target;
    // Calling unbind a second time throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are nulled so it no longer holds the views.
    target.userIcon = null;
    target.userComment = null;
    target.relativeLayout_1 = null;
    target.report_1 = null;
    target.img_report_1 = null;
    target.relativeLayout_2 = null;
    target.report_2 = null;
    target.img_report_2 = null;
    target.relativeLayout_3 = null;
    target.report_3 = null;
    target.img_report_3 = null;
    target.relativeLayout_4 = null;
    target.report_4 = null;
    target.img_report_4 = null;
    target.reportedittext = null;
    target.commit = null;

    // The listeners are removed because each one holds the activity as its target. Each saved view
    // is then dropped.
    view2131755615.setOnClickListener(null);
    view2131755615 = null;
    view2131755618.setOnClickListener(null);
    view2131755618 = null;
    view2131755621.setOnClickListener(null);
    view2131755621 = null;
    view2131755624.setOnClickListener(null);
    view2131755624 = null;
    view2131755628.setOnClickListener(null);
    view2131755628 = null;

    // The base class unbinding runs last, after this class's own bindings are cleared.
    super.unbind();
  }
}

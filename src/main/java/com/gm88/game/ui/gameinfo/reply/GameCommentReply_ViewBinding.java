/*
 * Binds the views and click handlers of the comment-reply screen to fields and methods of
 * GameCommentReply, on top of the title-screen bindings done by the superclass. The constructor
 * finds each view by id in the source view, fails if a required one is missing, and casts it to
 * the field's type. Each handler is wrapped in DebouncingOnClickListener, so a tap that arrives
 * before the previous one has been handled is ignored. The clickable views are also kept here so
 * that unbind can detach their listeners. unbind can run only once: it clears the target's fields
 * and listeners, then releases the base bindings.
 */
package com.gm88.game.ui.gameinfo.reply;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gm88.game.BaseTitleActivity_ViewBinding;
import com.gm88.game.R;

public class GameCommentReply_ViewBinding extends BaseTitleActivity_ViewBinding {
  private GameCommentReply target;

  private View upCountView;
  private View commentUpView;
  private View btnCommentView;
  private View commentTextView;
  private View gameInfoCmmentTopView;
  private View backView;

  @UiThread
  public GameCommentReply_ViewBinding(GameCommentReply target) {
    // Uses the activity's decor view as the root, so every id is looked up across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameCommentReply_ViewBinding(final GameCommentReply target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, and the
    // quoted text names the field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.reply_list, "field 'mRecyclerView'", RecyclerView.class);
    target.avator = Utils.findRequiredViewAsType(source, R.id.img_gameinfo_comment_avator, "field 'avator'", ImageView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.txt_comment_username, "field 'username'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.txt_game_comment_time, "field 'time'", TextView.class);
    target.centent = Utils.findRequiredViewAsType(source, R.id.txt_game_comment_content, "field 'centent'", TextView.class);
    target.phonename = Utils.findRequiredViewAsType(source, R.id.txt_phone_name, "field 'phonename'", TextView.class);
    // The count text and the thumb icon both call onCommentUp, so tapping either one reaches the
    // same handler.
    View view = Utils.findRequiredView(source, R.id.txt_game_comment_up_count, "field 'upCount' and method 'onCommentUp'");
    target.upCount = Utils.castView(view, R.id.txt_game_comment_up_count, "field 'upCount'", TextView.class);
    upCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentUp(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_comment_up, "field 'commentUp' and method 'onCommentUp'");
    target.commentUp = Utils.castView(view, R.id.img_comment_up, "field 'commentUp'", ImageView.class);
    commentUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentUp(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bg_btn_comment, "field 'btnComment' and method 'BtnComment'");
    target.btnComment = Utils.castView(view, R.id.bg_btn_comment, "field 'btnComment'", TextView.class);
    btnCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.BtnComment(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bg_commit_edittext, "field 'commentText' and method 'edittextOnClick'");
    target.commentText = Utils.castView(view, R.id.bg_commit_edittext, "field 'commentText'", EditText.class);
    commentTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edittextOnClick(p0);
      }
    });
    target.gameicon = Utils.findRequiredViewAsType(source, R.id.top_game_icon, "field 'gameicon'", ImageView.class);
    target.gamename = Utils.findRequiredViewAsType(source, R.id.txt_game_name, "field 'gamename'", TextView.class);
    // Assigned without a cast, as a plain View.
    target.RootView = Utils.findRequiredView(source, R.id.gameinfo_comment_reply, "field 'RootView'");
    view = Utils.findRequiredView(source, R.id.gameinfo_comment_top, "field 'gameInfoCmmentTop' and method 'OnClickCommentTop'");
    target.gameInfoCmmentTop = Utils.castView(view, R.id.gameinfo_comment_top, "field 'gameInfoCmmentTop'", RelativeLayout.class);
    gameInfoCmmentTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCommentTop(p0);
      }
    });
    target.replyall = Utils.findRequiredViewAsType(source, R.id.txt_reply_all, "field 'replyall'", TextView.class);
    // This id only gets the back handler; none of the target's fields receives the view.
    view = Utils.findRequiredView(source, R.id.game_relativeLayout, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    GameCommentReply target = this.target;
    // A second call fails at once, so the bindings are never cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding no longer refers to the activity.
    this.target = null;

    target.mRecyclerView = null;
    target.avator = null;
    target.username = null;
    target.time = null;
    target.centent = null;
    target.phonename = null;
    target.upCount = null;
    target.commentUp = null;
    target.btnComment = null;
    target.commentText = null;
    target.gameicon = null;
    target.gamename = null;
    target.RootView = null;
    target.gameInfoCmmentTop = null;
    target.replyall = null;

    // Detaches the listeners, so the views no longer hold handlers that refer to the target.
    upCountView.setOnClickListener(null);
    upCountView = null;
    commentUpView.setOnClickListener(null);
    commentUpView = null;
    btnCommentView.setOnClickListener(null);
    btnCommentView = null;
    commentTextView.setOnClickListener(null);
    commentTextView = null;
    gameInfoCmmentTopView.setOnClickListener(null);
    gameInfoCmmentTopView = null;
    backView.setOnClickListener(null);
    backView = null;

    // The base class releases its title-bar bindings last.
    super.unbind();
  }
}

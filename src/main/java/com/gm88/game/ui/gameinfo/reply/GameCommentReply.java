/*
 * Shows one game comment at the top with a paged list of its replies, and lets the user reply,
 * like, copy, report or delete. The launching intent supplies the comment and the game. A
 * presenter loads reply pages and reports back through the view callbacks, which post their work
 * to the UI thread. Replies, likes and deletions are sent as async POSTs. A successful reply or
 * reply deletion sends a broadcast that this activity's own receiver handles by clearing the
 * adapter and reloading. comment_id and commentName hold the current reply target, and the click
 * handlers and dialogs all share them.
 */
package com.gm88.game.ui.gameinfo.reply;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gm88.game.BaseTitleActivity;
import com.gm88.game.R;
import com.gm88.game.bean.BnCommentInfo;
import com.gm88.game.bean.BnCommentReplyInfo;
import com.gm88.game.bean.BnGameInfo;
import com.gm88.game.receivers.GMReceiver;
import com.gm88.game.ui.gameinfo.FragmentComment;
import com.gm88.game.ui.gameinfo.presenter.GameInfoCommentReplyPresenter;
import com.gm88.game.ui.gameinfo.reply.dialog.DelReplyDialog;
import com.gm88.game.ui.gameinfo.reply.dialog.EditTextDialog;
import com.gm88.game.ui.gameinfo.reply.dialog.ReportDialog;
import com.gm88.game.ui.gameinfo.view.IGameInfoCommentReplyView;
import com.gm88.game.ui.user.LoginActivity;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.ui.user.listener.SoftKeyBoardListener;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.OnRecyclerLoadMoreScrollListener;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.ToastHelper;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.U_KeyboardUtils;
import com.jalravex.utils.http.HttpInvoker;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the presenter's view, so each IGameInfoCommentReplyView callback below is how load
 * results reach the screen.
 */
public class GameCommentReply extends BaseTitleActivity implements IGameInfoCommentReplyView {
    @BindView(R.id.reply_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.bg_btn_comment)
    TextView btnComment;
    @BindView(R.id.bg_commit_edittext)
    EditText commentText;
    @BindView(R.id.img_gameinfo_comment_avator)
    ImageView avator;
    @BindView(R.id.txt_game_comment_time)
    TextView time;
    @BindView(R.id.txt_game_comment_content)
    TextView centent;
    @BindView(R.id.txt_phone_name)
    TextView phonename;
    @BindView(R.id.txt_game_comment_up_count)
    TextView upCount;
    @BindView(R.id.img_comment_up)
    ImageView commentUp;
    @BindView(R.id.txt_comment_username)
    TextView username;
    @BindView(R.id.top_game_icon)
    ImageView gameicon;
    @BindView(R.id.txt_game_name)
    TextView gamename;
    @BindView(R.id.gameinfo_comment_top)
    RelativeLayout gameInfoCmmentTop;

    @BindView(R.id.txt_reply_all)
    TextView replyall;
    @BindView(R.id.gameinfo_comment_reply)
    View RootView;


    private static final int PAGE_SIZE=20;

    //该条评论的评论 ID
    private String comment_id;
    //回复的名字
    private String commentName;


    /**
     * Registered in onCreate and unregistered in onDestroy, so its lifetime matches the
     * activity's.
     */
    private  GMReceiver update;
    /**
     * 1 when the viewer has liked the top comment and 0 otherwise; onCommentUp reads it to choose
     * between a like and an unlike request.
     */
    int status = 0;
    /**
     * Stays true until a like, a reply or a reply deletion succeeds. While false, onDestroy posts
     * the edited comment back to the comment list, and showCommentList copies loaded replies into
     * bnCommentInfo.
     */
    private boolean isoriginal=true;

    public static final  String GAMEINFO="gameinfo";
    /**
     * Despite its name, this key carries the whole serialized BnCommentInfo, not only an id.
     */
    public static final  String COMMENTID="commentid";

    private List<BnCommentReplyInfo> mCommentList;
    private ADGameCommentReplyRecyclerAdapter mAdapter;


    private BnGameInfo bnGameInfo;
    private BnCommentInfo bnCommentInfo;

    private GameInfoCommentReplyPresenter mPresenter;
    /**
     * Both sizes are measured from the same default avatar drawable and passed to Glide as
     * override sizes, so loaded images match the placeholder's size.
     */
    private Point point;
    private Point pointicon;
    /**
     * Created lazily and set back to null when the keyboard-hide listener dismisses it, so the
     * next showPopupEditText call builds a fresh dialog.
     */
    private EditTextDialog editTextDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.reply);
        // Both extras must be present: bnCommentInfo is dereferenced just below, and init reads
        // bnGameInfo without a null check.
        bnCommentInfo= (BnCommentInfo) getIntent().getSerializableExtra(COMMENTID);
        bnGameInfo = (BnGameInfo) getIntent().getSerializableExtra(GAMEINFO);


        // The top comment starts as the reply target, so text submitted before choosing any reply
        // goes to the top comment.
        comment_id =bnCommentInfo.getId();
        commentName=bnCommentInfo.getName();

        point = ULocalUtil.getDrawableSize(GameCommentReply.this,R.drawable.default_comment_user_avator);
        pointicon = ULocalUtil.getDrawableSize(GameCommentReply.this,R.drawable.default_comment_user_avator);
        initComment();
        // init has to run before the presenter starts loading, because showCommentList writes into
        // mAdapter, which init creates.
        init();
        mPresenter = new GameInfoCommentReplyPresenter(GameCommentReply.this);
        //这里加载回复列表（标题为第一条评论）
        mPresenter.startLoad(bnCommentInfo.getId());



        // On each update broadcast, the adapter is emptied before updateLoad so the reloaded
        // replies replace the old ones instead of being added after them.
        update  = new GMReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mAdapter.cleanrData();
                //更新回复列表
                mPresenter.updateLoad(bnCommentInfo.getId());
            }
        };
        registerReceiver(update,new IntentFilter("com.gm88.game.updateCommetErply"));


        // The long press copies the top comment's fields into a BnCommentReplyInfo so the shared
        // reportDialog can treat it like a reply. The copied uid is what lets that dialog decide
        // whether delete is offered.
        gameInfoCmmentTop.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                BnCommentReplyInfo bnCommentReplyInfo=new BnCommentReplyInfo();
                bnCommentReplyInfo.setId(bnCommentInfo.getId());
                bnCommentReplyInfo.setComment(bnCommentInfo.getComment());
                bnCommentReplyInfo.setName(bnCommentInfo.getName());
                bnCommentReplyInfo.setUid(bnCommentInfo.getUid());
                bnCommentReplyInfo.setAvatar(bnCommentInfo.getAvatar());
                reportDialog(bnCommentReplyInfo);
                // Returning true consumes the long press, so the view's click handler does not
                // run on release.
                return true;
            }
        });

    }

    @Override
    public void showCommentList(final List<BnCommentReplyInfo> list) {
        // The presenter's callback may arrive off the UI thread, so the adapter is only touched
        // inside runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
              //把加载来的回复列表存到原有的评论中
              if(!isoriginal){
                   bnCommentInfo.setReplys(list);
               }
                mAdapter.setData(list);
                // Hides the loading footer that init or onLoadMore added before the request.
                mAdapter.removeFooterView();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showCommentCount(final String count) {
        GMLog.e(TAG,"这里设置显示的数量");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // count is parsed as an integer, so a non-numeric string throws
                // NumberFormatException. For example, "0" hides the label, while "3" shows it with
                // 3 formatted into the reply_all string.
                if(Integer.valueOf(count)==0){
                    replyall.setVisibility(View.GONE);
                }else{
                    replyall.setVisibility(View.VISIBLE);
                    replyall.setGravity(Gravity.NO_GRAVITY);
                    replyall.setText(String.format(getResources().getString(R.string.reply_all),count));
                }
            }
        });
    }

    /**
     * This and the three callbacks below only log; success, empty data, load failure and network
     * errors do not change the screen.
     */
    @Override
    public void onLoadSucc() {
        GMLog.e(TAG,"成功了");
    }

    @Override
    public void showUnusualEmtpyData() {
        GMLog.e(TAG,"没有数据");
    }

    @Override
    public void showUnusnalLoadFailed() {
        GMLog.e(TAG,"加载出问题了");
    }

    @Override
    public void showUnusualNetworkError() {
        GMLog.e(TAG,"网络出问题了");
    }


    private void initComment() {
        // The game header is filled only when game info was passed; otherwise its views keep their
        // layout defaults.
        if(bnGameInfo!=null){
            Glide.with(GameCommentReply.this).load(bnGameInfo.getIconUrl()).centerCrop().override(pointicon.x,pointicon.y).into(gameicon);
            gamename.setText(bnGameInfo.getName());
        }

        if(bnCommentInfo!=null){

            // The avatar is loaded as a plain bitmap into this target so it can be wrapped in a
            // RoundedBitmapDrawable and drawn as a circle. Until then the placeholder is shown.
            SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    avator.setImageDrawable(circularBitmapDrawable);
                }
            };
            Glide.with(GameCommentReply.this).load(bnCommentInfo.getAvatar()).asBitmap().centerCrop()
                    .placeholder(R.drawable.default_comment_user_avator).override(point.x,point.y).into(target);

            username.setText(bnCommentInfo.getName());
            ULocalUtil.setTime(time, bnCommentInfo.getTime());
            centent.setText(bnCommentInfo.getComment());
            phonename.setText(bnCommentInfo.getSource());
            upCount.setText(bnCommentInfo.getLikecnt());
            // The liked style is shown only when the liked flag is set and the parsed count is
            // above zero. For example, liked with count "0" still shows the plain icon and sets
            // status to 0.
            if (bnCommentInfo.getLiked() && Integer.valueOf(bnCommentInfo.getLikecnt())>0){
                commentUp.setImageDrawable(UCommUtil.getDrawable(GameCommentReply.this,R.drawable.ic_comment_up_true_check));
                upCount.setTextColor(ContextCompat.getColor(GameCommentReply.this,R.color.txt_info_tab_select));
                status = 1;
            }else {
                commentUp.setImageDrawable(UCommUtil.getDrawable(GameCommentReply.this,R.drawable.ic_comment_up));
                upCount.setTextColor(ContextCompat.getColor(GameCommentReply.this,R.color.txt_color_light));
                status = 0;
            }
        }else{
            GMLog.e(TAG,"数据有误");
        }
    }

    private void init() {
        mAdapter = new ADGameCommentReplyRecyclerAdapter(this);
        // Unlike initComment, this reads bnGameInfo with no null check.
        mAdapter.setmGameid(bnGameInfo.getId());

        mRecyclerView.setAdapter(mAdapter);
        //默认是底部加载，所以先添加
        mAdapter.addFooterView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        // The scroll listener asks for another page only while the presenter reports more. The
        // same comment id is passed each time, so the paging position is kept by the presenter.
        mRecyclerView.addOnScrollListener(new OnRecyclerLoadMoreScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore() {
                if (mPresenter.hasMoreComment()) {
                    mAdapter.addFooterView();
                    mPresenter.startLoad(bnCommentInfo.getId());
                }
            }
        });

        //回复监听事件
        mAdapter.setOnReplyChangeListener(new ADGameCommentReplyRecyclerAdapter.OnReplyChangeListener() {
            @Override
            public void replyBack(final BnCommentReplyInfo bnCommentReplyInfo) {
                GMLog.d(TAG,"这里需要把光标移动到输入框，设置评论 id");
                // Retargets later submissions to this reply; the target stays until another reply,
                // the top comment or a dialog action changes it.
                comment_id=bnCommentReplyInfo.getId();
                commentName=bnCommentReplyInfo.getName();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPopupEditText(bnCommentReplyInfo.getName(),true);
                    }
                });

            }

            @Override
            public void reportBack(BnCommentReplyInfo bnCommentReplyInfo) {
                GMLog.d(TAG,"底部弹窗");
                reportDialog(bnCommentReplyInfo);

            }
        });


    }

    private void reportDialog(final BnCommentReplyInfo bnCommentReplyInfo) {
        //底部弹窗

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isdel is true only when a user is logged in and their uid equals the item's uid.
                // It is passed to ReportDialog as its second argument.
                boolean isdel=false;
                if(UserCentral.getInstance().getUserInfo()==null){
                    isdel=false;
                }else{
                    // A null uid on the item would throw here while a user is logged in.
                    isdel=bnCommentReplyInfo.getUid().equals(UserCentral.getInstance().getUserInfo().getUid());
                }

                ReportDialog dialog=new ReportDialog(GameCommentReply.this,isdel);
                dialog.setBnCommentReplyInfo(bnCommentReplyInfo);
                dialog.setmOnReportDialogClickListener(new ReportDialog.onReportDialogClickListener() {
                    @Override
                    public void backReply(final BnCommentReplyInfo bnCommentReplyInfo) {
                        GMLog.d(TAG,"这里是回复");
                        // Same retargeting as replyBack, but the popup is opened with isshowName
                        // false, so it gets the generic hint instead of the reply name.
                        comment_id=bnCommentReplyInfo.getId();
                        commentName=bnCommentReplyInfo.getName();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showPopupEditText(bnCommentReplyInfo.getName(),false);

                            }
                        });
                    }

                    @Override
                    public void delReply(BnCommentReplyInfo bnCommentReplyInfo) {
                        GMLog.d(TAG,"这里是删除");
                        // checkLogin gates the action, so the confirmation dialog only opens for a
                        // logged-in user.
                        if(ULocalUtil.checkLogin(GameCommentReply.this)){
                            delDialog(bnCommentReplyInfo);
                        }


                    }

                    @Override
                    public void reportReply(BnCommentReplyInfo bnCommentReplyInfo) {
                        GMLog.d(TAG,"这里是举报");
                        if (ULocalUtil.checkLogin(GameCommentReply.this)){
                            // Passes the item to ReportActivity under the extra key
                            // "BnCommentReplyInfo".
                            Intent intent=new Intent(GameCommentReply.this, ReportActivity.class);
                            intent.putExtra("BnCommentReplyInfo",bnCommentReplyInfo);
                            startActivity(intent);
                        }

                    }

                    @Override
                    public void reportCopy(final BnCommentReplyInfo bnCommentReplyInfo) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);

                                // Copies only the comment text, as plain text with no label.
                                cmb.setPrimaryClip(ClipData.newPlainText(null,bnCommentReplyInfo.getComment()));
                                ToastHelper.toast(GameCommentReply.this,"复制成功");

                            }
                        });


                    }
                });
                dialog.show();

            }
        });
    }

    private void delDialog(final BnCommentReplyInfo bnCommentReplyInfo) {
        // The delete request is sent only from this confirmation dialog's listener, never directly
        // from the report dialog.
        DelReplyDialog dialog = new DelReplyDialog(GameCommentReply.this);
        dialog.setDelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GMLog.d(TAG,"删除评论");
                deReply(bnCommentReplyInfo);
            }
        });

        dialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.gameinfo_comment_reply;
    }

    @Override
    public void setTitleMenu() {
        setTitleImageLeft(R.drawable.ic_sign_back);
    }

    @Override
    public void onTitleLeftClick(View view) {
        finish();
    }

    @OnClick(R.id.bg_btn_comment)
    void BtnComment(View view){
        // A logged-out user is sent to login; otherwise the inline input's text is submitted to
        // the current comment_id.
        if(!UserCentral.getInstance().isLogin()){
            LoginActivity.toLoginNormal(GameCommentReply.this);
        }else{
            bTnCommentLoadOnClick(commentText.getText().toString());
        }


    }

    @OnClick(R.id.bg_commit_edittext)
    void edittextOnClick(View view){
        // Opens the popup with the current reply name, so the hint shows whoever was last
        // targeted.
        showPopupEditText(commentName,true);
    }

    @OnClick(R.id.txt_reply_all)
    void back(){
        // The "all replies" label just closes this screen.
        finish();
    }
    @OnClick(R.id.gameinfo_comment_top)
    void OnClickCommentTop(View view) {
        BnCommentReplyInfo bnCommentReplyInfo=new BnCommentReplyInfo();
        bnCommentReplyInfo.setId(bnCommentInfo.getId());
        bnCommentReplyInfo.setComment(bnCommentInfo.getComment());
        bnCommentReplyInfo.setName(bnCommentInfo.getName());
        bnCommentReplyInfo.setUid(bnCommentInfo.getUid());
        bnCommentReplyInfo.setAvatar(bnCommentInfo.getAvatar());
        // Tapping the top comment makes it the reply target again and clears the name, and the
        // popup gets the generic hint.
        comment_id = bnCommentInfo.getId();
        commentName = "";
        showPopupEditText("",false);
    }



    @OnClick({R.id.img_comment_up,R.id.txt_game_comment_up_count})
    void onCommentUp(View view ){
        // Toggles: an existing like (status 1) sends an unlike, anything else sends a like.
        if(status==1){
            send(false);
        }else{
            send(true);
        }

    }

    private void send(final Boolean isLiked) {
        if(!UserCentral.getInstance().isLogin()){
            LoginActivity.toLoginNormal(GameCommentReply.this);
        }else{
            Map<String, String> params;
            // Like and unlike use the same token parameters and comment_id and differ only in the
            // method name.
            if(isLiked){
                params = ULocalUtil.buildParamsWithToken("game.comment_like");
            }else{
                params = ULocalUtil.buildParamsWithToken("game.comment_unlike");
            }
            params.put("comment_id", bnCommentInfo.getId());

            //请求数据
            new HttpInvoker().postAsync("https://m.game-portal.example/gateway/index.php/", params, new HttpInvoker.OnResponsetListener() {
                @Override
                public void OnResponse(String result) {
                    GMLog.d(TAG,"点赞请求结果："+result);
                    try{
                        JSONObject jsonObject = new JSONObject(result);
                        Boolean status = jsonObject.getBoolean("status");
                        // On success, sendBack updates the UI, and isoriginal is cleared so
                        // onDestroy reports the change. On failure a toast names the action that
                        // failed; parse errors are only logged.
                        if(status){
                            sendBack(isLiked);
                            isoriginal=false;
                        }else{
                            if(isLiked){
                                ToastHelper.toast(GameCommentReply.this,"点赞失败");
                            }else{
                                ToastHelper.toast(GameCommentReply.this,"取消点赞失败");
                            }

                        }
                    }catch (Exception e){
                        GMLog.e(TAG, e + "");
                    }
                }
            });
        }


    }

    private void sendBack(final boolean isLiked) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The new count is derived from the displayed text, not from the server. For
                // example, "5" becomes "6" on a like; on an unlike "0" would become -1 and is
                // clamped to 0.
                if(isLiked){
                    status=1;
                    upCount.setText(String.valueOf(Integer.valueOf(upCount.getText().toString())+1));
                    commentUp.setImageDrawable(UCommUtil.getDrawable(GameCommentReply.this,R.drawable.ic_comment_up_true_check));
                    upCount.setTextColor(ContextCompat.getColor(GameCommentReply.this,R.color.txt_info_tab_select));
                    bnCommentInfo.setLiked(true);
                }else{
                    status=0;
                    int num=Integer.valueOf(upCount.getText().toString())-1;
                    if(num<0){
                        num=0;
                    }
                    upCount.setText(String.valueOf(num));
                    commentUp.setImageDrawable(UCommUtil.getDrawable(GameCommentReply.this,R.drawable.ic_comment_up));
                    upCount.setTextColor(ContextCompat.getColor(GameCommentReply.this,R.color.txt_color_light));
                    bnCommentInfo.setLiked(false);
                }
                // The displayed count and the liked flag are written back into bnCommentInfo so
                // the object onDestroy sends matches the screen.
                bnCommentInfo.setLikecnt(upCount.getText().toString());

            }
        });
    }


    /**
     * Records a statistics event and hides the keyboard before validating, so both happen even for
     * empty input.
     */
    public void bTnCommentLoadOnClick(final String content) {
        GMLog.d(TAG,"提交评论");
        UStatisticsUtil.onEvent(this, "REPLY_GAMEDELT_CMT_CLICK", bnGameInfo.getId());
        U_KeyboardUtils.hideSoftInput(GameCommentReply.this);
        // Empty or null content shows a toast and sends nothing.
        if (TextUtils.isEmpty(content)) {
            GMLog.d(TAG,"请输入内容");
            ToastHelper.toast(GameCommentReply.this, "请输入回复内容");
        } else {
            if(ULocalUtil.checkLogin(GameCommentReply.this)){
                Map<String, String> params = ULocalUtil.buildParamsWithToken("game.comment");
                params.put("game_id", bnGameInfo.getId());
                params.put("comment", content);
                // comment_id is the current reply target: the top comment by default, or a reply
                // chosen through replyBack, backReply or a tap on the top comment.
                params.put("comment_id", comment_id);

                new HttpInvoker().postAsync("https://m.game-portal.example/gateway/index.php/", params, new HttpInvoker.OnResponsetListener() {
                    @Override
                    public void OnResponse(String result) {
                        GMLog.d(TAG,result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            Boolean status = jsonObject.getBoolean("status");
                            if (status) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // The broadcast reaches this activity's own receiver,
                                        // which clears the adapter and reloads the replies to show
                                        // the new one.
                                        sendBroadcast(new Intent("com.gm88.game.updateCommetErply"));
                                        commentText.setText("");
                                        // The reply count is kept as a string, so it is parsed,
                                        // incremented and stored again; for example "2" becomes
                                        // "3".
                                        bnCommentInfo.setReplycnt(String.valueOf(Integer.valueOf(bnCommentInfo.getReplycnt())+1));
                                        isoriginal=false;
                                    }
                                });
                            } else {
                                // On a false status the server's errortext is shown as is.
                                ToastHelper.toast(GameCommentReply.this, jsonObject.getString("errortext"));
                            }
                        } catch (JSONException e) {
                            GMLog.e(TAG, e + "");
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        ToastHelper.toast(GameCommentReply.this, "请检查网络设置，然后重试");
                    }
                });
            }

        }
    }


    private void deReply(final BnCommentReplyInfo bnCommentReplyInfo){
        // isMyComment means the item being deleted is the top comment itself, found by comparing
        // ids; it says nothing about who wrote it.
        final Boolean isMyComment=bnCommentReplyInfo.getId().equals(bnCommentInfo.getId());
        Map<String, String> params = ULocalUtil.buildParamsWithToken("game.comment_drop");
        params.put("comment_id", bnCommentReplyInfo.getId());
        new HttpInvoker().postAsync("https://m.game-portal.example/gateway/index.php/", params, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                GMLog.d(TAG,result);
                try{
                    JSONObject jsonObject=new JSONObject(result);
                    Boolean status = jsonObject.getBoolean("status");
                    if(status){
                        // Deleting the top comment sends what=1 to the comment list with this
                        // comment and then finishes. isoriginal is reset to true so onDestroy does
                        // not also send a what=0 update.
                        if(isMyComment){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastHelper.toast(GameCommentReply.this,"删除成功");

                                    Message message=new Message();

                                    message.what=1;
                                    message.obj=bnCommentInfo;

                                    FragmentComment.handler.sendMessage(message);
                                    isoriginal=true;
                                    finish();
                                }
                            });

                        }else{
                            // Deleting a reply reloads the list through the update broadcast and
                            // lowers the stored reply count by one, for example "3" to "2".
                            sendBroadcast(new Intent("com.gm88.game.updateCommetErply"));
                            bnCommentInfo.setReplycnt(String.valueOf(Integer.valueOf(bnCommentInfo.getReplycnt())-1));
                            isoriginal=false;
                        }
                    }else{
                        GMLog.d(TAG,"删除失败");
                        ToastHelper.toast(GameCommentReply.this,"删除失败");
                    }
                }catch(JSONException e){
                    GMLog.d(TAG,"删除评论，解析失败");
                }


            }
        });
    }



    @Override
    public void onDestroy() {

        // Only a modified comment is sent back, as what=0 with the updated bnCommentInfo. what=1
        // is used only by the top-comment deletion path.
        if (!isoriginal){
            Message message=new Message();
            message.obj=bnCommentInfo;
            message.what=0;
            FragmentComment.handler.sendMessage(message);
        }

        unregisterReceiver(update);
        super.onDestroy();
    }


    private void showPopupEditText(String backName,boolean isshowName) {
        if(editTextDialog==null){
            editTextDialog=new EditTextDialog();
        }
        // If the popup is already showing, the method returns at once, so its listener and hints
        // are not reset.
        if(editTextDialog.getDialog()==null||!editTextDialog.getDialog().isShowing()){
            editTextDialog.show(getFragmentManager(),"弹出输入框");
        }else{
            return ;
        }

        editTextDialog.setMonPopBack(new EditTextDialog.onPopBack() {
            @Override
            public void onResult(String comment) {
                // Submits through the same path as the inline button, then hides the keyboard
                // after a 100 ms delay.
                bTnCommentLoadOnClick(comment);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        U_KeyboardUtils.hideSoftInput(GameCommentReply.this);
                    }
                }, 100);


            }

            @Override
            public void dismissBack(String comment) {
                // When the popup closes without sending, its draft is copied into the inline input
                // so the text is kept.
                commentText.setText(comment);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        U_KeyboardUtils.hideSoftInput(GameCommentReply.this);
                    }
                }, 100);
            }
        });

        // Without a name, both hints use the reply1 string. With a name, they use the reply
        // string, then backName, then a full-width colon.
        if(!isshowName){
            editTextDialog.setHint(R.string.reply1);
            commentText.setHint(R.string.reply1);
        }else{
            editTextDialog.setHint(getResources().getString(R.string.reply
            )+backName+"：");
            commentText.setHint(getResources().getString(R.string.reply
            )+backName+"：");
        }

        editTextDialog.setBtnText(R.string.reply);
        // When the soft keyboard hides, the popup is dismissed 100 ms later if it is still
        // showing, and the field is set to null so the next call creates a new dialog.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                GMLog.d(TAG,"显示键盘");
            }

            @Override
            public void keyBoardHide(int height) {
                GMLog.d(TAG,"隐藏键盘");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(editTextDialog!=null&&editTextDialog.getDialog()!=null&&editTextDialog.getDialog().isShowing()){
                            editTextDialog.dismiss();
                            editTextDialog=null;
                        }
                    }
                }, 100);

            }
        });
    }
}

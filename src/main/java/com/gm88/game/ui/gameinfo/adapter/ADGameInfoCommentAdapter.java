/*
 * Feeds a RecyclerView on a game's detail screen with a rating header, one row per comment and an
 * optional loading footer. Position 0 is always the header, positions from 1 map to mList at
 * position - 1, and while the footer flag is on the last position is the footer. The header's
 * rating bar, each row's like controls and a tap on a row report through
 * OnRatingBarChangeListener, which the host must set before users interact. A like is posted
 * asynchronously, and on success it changes the shared bean in mList, so later binds show the new
 * count.
 */
package com.gm88.game.ui.gameinfo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gm88.game.R;
import com.gm88.game.adapter.ViewHolderFooter;
import com.gm88.game.bean.BnCommentInfo;
import com.gm88.game.bean.BnCommentReplyInfo;
import com.gm88.game.ui.user.LoginActivity;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.utils.UStatisticsUtil;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.http.HttpInvoker;
import com.xl.ratingbar.MyRatingBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ADGameInfoCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    public final String TAG = getClass().getName();
    /**
     * Comments in display order, where row position p shows mList.get(p - 1). setData stores the
     * caller's list reference directly, and addData extends it.
     */
    public List<BnCommentInfo> mList;
    /**
     * The game's existing score as a numeric string; the header shows it only when the user has
     * not picked a rating of their own.
     */
    private String mScore = null;
    /**
     * The user's own pick from the header rating bar, stored as an integer string, so 3.5 stars
     * becomes "3". It takes priority over mScore whenever the header is rebound.
     */
    private String CheckedScore = null;
    /**
     * Callbacks to the host: a new rating from a logged-in user, a tap on a comment row, and a
     * like or unlike the server accepted.
     */
    public  interface OnRatingBarChangeListener{
        void onRatingChange(float mRating);
        void onReply(BnCommentInfo info);
        void onCommentLike(BnCommentInfo info);
    }
    private OnRatingBarChangeListener mOnRatingBarChangeListener;

    private static final int TYPE_TOP=0;
    private static final int TYPE_NORMAL=1;
    private static final int TYPE_FOOTER=2;
    private Context mContext;
    /**
     * Pixel size of the default avatar drawable, used as Glide's override size so that loaded
     * avatars match the placeholder.
     */
    private Point mPoint;
    /**
     * When true, getItemCount adds one trailing footer row after the comments.
     */
    private boolean mIsFooterShow = false;
    private String mGameid;
    public ADGameInfoCommentAdapter(Context context){
       // Only the application context is kept, and it serves inflation, resources, colors and
       // Glide loads for every row.
       mContext=context.getApplicationContext();
        mPoint= ULocalUtil.getDrawableSize(mContext, R.drawable.default_comment_user_avator);

    }

    public void setData(List<BnCommentInfo> mData) {
        mList = mData;
    }

    public void setmGameid(String mgameid) {
       this.mGameid = mgameid;
    }

    /**
     * Appends a page of comments and creates the list on first use; a null or empty page is
     * ignored. It does not notify the adapter, so the caller refreshes the view afterwards.
     */
    public void addData(List<BnCommentInfo> mData) {
        if(mList==null){
            mList = new ArrayList<>();
        }
        if(mData != null&&mData.size() >0){
            mList.addAll(mData);
        }
    }
    /**
     * 替换对应位置的评论数据
     */
    public void replaceBnCommentInfo(BnCommentInfo commentInfo) {
        // Matches by id and swaps in the new object at the same index, which keeps the order. Only
        // the first match is replaced, and the adapter is refreshed even when nothing matches.
        for (int i = 0 ; i < mList.size();i++){
            BnCommentInfo bnComment = mList.get(i);
            if (bnComment.getId().equals(commentInfo.getId())){
                mList.remove(i);
                mList.add(i,commentInfo);
                break;
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Removes the first comment whose id matches. Unlike replaceBnCommentInfo it does not notify
     * the adapter, so rows keep their old content until the caller refreshes.
     */
    public void delBnCommentInfo(BnCommentInfo commentInfo) {
        for (int i = 0 ; i < mList.size();i++){
            BnCommentInfo bnComment = mList.get(i);
            if (bnComment.getId().equals(commentInfo.getId())){
                mList.remove(i);
                break;
            }
        }
    }

    /**
     * Stores the game's score; it appears only when the header row is next bound.
     */
    public void setGameScore(String score) {
        mScore = score;
    }

    public  void setOnRatingBarChangeListener(OnRatingBarChangeListener mInterface){
        this.mOnRatingBarChangeListener=mInterface;
    }

    /**
     * Showing or hiding the footer changes the item count by one, so the whole list is refreshed.
     */
    public void addFooterView() {
        mIsFooterShow = true;
        notifyDataSetChanged();
    }

    public void removeFooterView() {
        mIsFooterShow = false;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Comment and header rows inflate with a null root, and TopViewHolder sets its own
        // match-parent width. The footer inflates against the parent without attaching.
        if (viewType == TYPE_NORMAL) {
            holder = new CommentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.gameinfo_comment_item, null));

        } else if (viewType == TYPE_FOOTER) {
            holder = new ViewHolderFooter(LayoutInflater.from(mContext).inflate(R.layout.recycler_item_footer, parent, false));
        }
        else if(viewType==TYPE_TOP){
            holder=new TopViewHolder(LayoutInflater.from(mContext).inflate(R.layout.gameinfo_comment_top_item,null));
        }
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewtype = getItemViewType(position);
        if (viewtype == TYPE_FOOTER) {
            // The footer holder stays bound in its slot and is collapsed with GONE while the flag
            // is off.
            holder.itemView.setVisibility(mIsFooterShow ? View.VISIBLE : View.GONE);
        } else if(viewtype==TYPE_TOP) {
            TopViewHolder topViewHolder= (TopViewHolder) holder;
            // Score precedence is the user's pick, then the game's score, then zero stars, and a
            // value of 0 counts as unset. Float.valueOf throws if the chosen string is not
            // numeric. The bar stays clickable in every case.
            if (!TextUtils.isEmpty(CheckedScore) && Float.valueOf(CheckedScore) != 0) {
                topViewHolder.ratingBar.setStar(Float.valueOf(CheckedScore));
                topViewHolder.ratingBar.setmClickable(true);
            } else if (!TextUtils.isEmpty(mScore) && Float.valueOf(mScore) != 0) {
                topViewHolder.ratingBar.setStar(Float.valueOf(mScore));
                topViewHolder.ratingBar.setmClickable(true);
            }
            else {
                topViewHolder.ratingBar.setStar(0);
                topViewHolder.ratingBar.setmClickable(true);
            }
        }
        else{
            final CommentViewHolder finalCommentHolder = (holder instanceof CommentViewHolder) ? (CommentViewHolder) holder : null;
            if (finalCommentHolder!=null) {
                // Shifts the index by one for the header row, so position 1 binds mList.get(0).
                final BnCommentInfo bean = mList.get(position - 1);
                // Records the bound bean so the async avatar callback and like responses can tell
                // whether this holder still shows the same comment.
                finalCommentHolder.setBean(bean);
                finalCommentHolder.name.setText(bean.getName());
                finalCommentHolder.liked.setText(bean.getLikecnt());

                ULocalUtil.setTime(finalCommentHolder.time, bean.getTime());
                finalCommentHolder.devicename.setText(bean.getSource());
                finalCommentHolder.replynum.setText(bean.getReplycnt() + "条回复");
                finalCommentHolder.txtcommentreply.setText(bean.getReplycnt());
                if (!TextUtils.isEmpty(bean.getAvatar())) {
                    SimpleTarget<Bitmap> simpleTarget = new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // A recycled holder may be showing another comment by the time the
                            // bitmap arrives. Dropping the result keeps a stale avatar out of the
                            // new row.
                            if (finalCommentHolder.bnCommentInfo != bean) {
                                return;
                            }
                            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            roundedBitmapDrawable.setCircular(true);
                            finalCommentHolder.avatar.setImageDrawable(roundedBitmapDrawable);
                        }
                    };

                    // Loads the avatar as a bitmap cropped to the default avatar's size, and the
                    // target turns it into a circle. The default drawable shows until then.
                    Glide.with(mContext).load(bean.getAvatar()).asBitmap().centerCrop().override(mPoint.x,mPoint.y).placeholder(R.drawable.default_comment_user_avator).into(simpleTarget);
                } else {
                    finalCommentHolder.avatar.setImageDrawable(UCommUtil.getDrawable(mContext, R.drawable.default_comment_user_avator));
                }

                //显示是否点过赞
                if (bean.getLiked()) {
                    // status mirrors the bean's liked flag and decides whether the next tap sends
                    // a like or an unlike.
                    finalCommentHolder.commentUp.setImageDrawable(UCommUtil.getDrawable(mContext, R.drawable.ic_comment_up_true_check));
                    finalCommentHolder.liked.setTextColor(ContextCompat.getColor(mContext, R.color.txt_info_tab_select));
                    finalCommentHolder.status = 1;
                } else {
                    finalCommentHolder.commentUp.setImageDrawable(UCommUtil.getDrawable(mContext, R.drawable.ic_comment_up));
                    finalCommentHolder.liked.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color_light));
                    finalCommentHolder.status = 0;
                }
                //评论只有一条隐藏下面
                if (Integer.valueOf(bean.getReplycnt()) == 1) {
                    // The reply count must parse as an integer. With exactly one reply the "n
                    // replies" link is hidden, because setComment already previews up to two
                    // replies.
                    finalCommentHolder.replynum.setVisibility(View.GONE);
                } else {
                    finalCommentHolder.replynum.setVisibility(View.VISIBLE);
                }
                //对评论回复的处理
                if (Integer.valueOf(bean.getReplycnt()) == 0) {
                    // With no replies the preview block is hidden; otherwise setComment fills it
                    // from the bean's reply list.
                    finalCommentHolder.linearLayoutreply.setVisibility(View.GONE);
                } else {
                    GMLog.d(TAG, "这里设置回复");
                    finalCommentHolder.linearLayoutreply.setVisibility(View.VISIBLE);
                    setComment(finalCommentHolder, bean);
                }
                //对展开全文的处理
                if (bean.getComment().length() < 180)//处理评论过长还是过短的问题
                {
                    // Comments under 180 characters show in full. Longer ones are cut to the first
                    // 178 characters plus an ellipsis, and the reveal-all link appears; a
                    // 200-character comment shows 178 characters and then "……".
                    finalCommentHolder.revealall.setVisibility(View.GONE);
                    finalCommentHolder.comment.setText(bean.getComment());
                } else {
                    finalCommentHolder.revealall.setVisibility(View.VISIBLE);
                    String txt = bean.getComment().substring(0, 178) + "……";
                    finalCommentHolder.comment.setText(txt);
                }
            }
        }
    }
    /**
     *将评论的回复设置到评论内容上
     */
    private void setComment(CommentViewHolder commentHolder,BnCommentInfo info){
        // Builds at most two reply lines and puts a newline after the first. Each line is either
        // "name：text" or "name 回复 target：text", with the names colored in txt_color.
        List<BnCommentReplyInfo> reply = info.getReplys();
        String content;
        SpannableStringBuilder sptxt = new SpannableStringBuilder();
        for (int i=0;i<reply.size();i++){
            if (i==2)
                break;

            BnCommentReplyInfo bean = reply.get(i);
            if (TextUtils.isEmpty(bean.getReplyUserName())) {
                content = bean.getName()+"："+bean.getComment();
                SpannableStringBuilder ssb = new SpannableStringBuilder(content);
                ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.txt_color)), 0, bean.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sptxt = sptxt.append(ssb);
            } else {
                content = bean.getName()+" 回复 "+bean.getReplyUserName()+
                        "："+bean.getComment();

                SpannableStringBuilder ssb = new SpannableStringBuilder(content);
                // The second span skips the name plus the four characters " 回复 " (space, two
                // characters, space). For name "Ann" and target "Bo", the colored ranges are 0–3
                // and 7–9.
                ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.txt_color)), 0, bean.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.txt_color))
                        , bean.getName().length()+4, bean.getName().length()+4+bean.getReplyUserName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sptxt = sptxt.append(ssb);
            }
            if (i==0)
                sptxt = sptxt.append("\n");
            // Stops early once the preview passes 85 characters, so a long first reply keeps the
            // second one out.
            if (sptxt.length() > 85)
                break;
        }
        // Over 85 characters, the text is cut to its first 84 and an ellipsis is added, so 100
        // characters become 84 plus "…". subSequence of a SpannableStringBuilder keeps the spans
        // inside that range.
        if(sptxt.length() > 85) {
            SpannableStringBuilder sptxtleft = new SpannableStringBuilder(sptxt.subSequence(0, 84));
            sptxtleft.append("…");
            commentHolder.replytxt.setText(sptxtleft);
        }
        else
            commentHolder.replytxt.setText(sptxt);
    }
    @Override
    public int getItemViewType(int position) {
        // The header wins at position 0 even when the footer is shown. The footer is the last
        // position only while the flag is on.
        int type = TYPE_NORMAL;
        if(position==0){
            type=TYPE_TOP;
        }
        else if (mIsFooterShow&&position == getItemCount()-1) type = TYPE_FOOTER;
        return type;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the header and one for the footer when it is shown. Three comments
        // with the footer give 5: position 0 is the header, 1–3 are comments and 4 is the footer.
        // A null list still yields the header, and the footer if shown.
        if (mIsFooterShow) {
            return mList == null ? 2 : mList.size()+2;
        } else {
            return mList == null ? 1 : mList.size()+1;
        }
    }
    /**
     * Holds the header rating bar and its label; a rating change is accepted only from a logged-in
     * user.
     */
    class TopViewHolder extends RecyclerView.ViewHolder{
        MyRatingBar ratingBar;
        /**
         * Last rating accepted from a logged-in user.
         */
        float Rating=0;
        TextView ratingtxt;
        public TopViewHolder(View itemView) {
            super(itemView);
            ratingBar =(MyRatingBar)itemView.findViewById(R.id.df_rating_game);
            ratingtxt=(TextView) itemView.findViewById(R.id.df_rating_game_txt);
            // The header is inflated without a parent, so it needs explicit params to span the
            // list width.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(lp);
            ratingBar.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChange(MyRatingBar ratingBar, float RatingCount) {
                    // When no user is logged in, the bar is reset to zero stars and the login
                    // screen opens, and nothing is reported to the host.
                    if(!UserCentral.getInstance().isLogin()){
                        TopViewHolder.this.ratingBar.setStar(0);
                        LoginActivity.toLoginNormal(mContext);

                    } else {
                        Rating = RatingCount;
                        // Kept as an integer string so that a rebind restores the user's pick
                        // ahead of the game's score.
                        CheckedScore = String.valueOf((int) Rating);
                        mOnRatingBarChangeListener.onRatingChange(Rating);
                        if (ratingtxt.getVisibility() == View.GONE)
                            ratingtxt.setVisibility(View.VISIBLE);
                        // Sets the label by whole stars from 1 to 5; any other value, such as 0,
                        // leaves the previous text in place.
                        switch ((int) Rating) {
                            case 1:
                                ratingtxt.setText(R.string.very_bad);
                                break;
                            case 2:
                                ratingtxt.setText(R.string.range);
                                break;
                            case 3:
                                ratingtxt.setText(R.string.not_too_bad);
                                break;
                            case 4:
                                ratingtxt.setText(R.string.recommend);
                                break;
                            case 5:
                                ratingtxt.setText(R.string.very_good);
                                break;
                        }
                    }
                }
            });
        }
    }
    /**
     * Views for one comment row plus its like state. The like icon and the like count both toggle
     * the like, and a tap on the row itself asks the host to open the replies.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder{
        TextView name,comment,time,liked;
        ImageView avatar;
        ImageView commentUp,reply;
        LinearLayout linearLayoutreply;
        TextView devicename;
        TextView revealall;
        TextView replynum;
        TextView replytxt;
        TextView txtcommentreply;
        /**
         * 1 when the bound comment is liked and 0 otherwise; it is set in onBindViewHolder and
         * again after a successful request.
         */
        int status=0;
        /**
         * The comment currently bound to this holder; the avatar callback and updateLike compare
         * it by identity.
         */
        BnCommentInfo bnCommentInfo;
        public void setBean(BnCommentInfo bnCommentInfo1) {
            this.bnCommentInfo = bnCommentInfo1;
        }

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatar=(ImageView)itemView.findViewById(R.id.img_gameinfo_comment_avator);
            name=(TextView) itemView.findViewById(R.id.txt_comment_username);
            comment=(TextView)itemView.findViewById(R.id.txt_game_comment_content);
            time=(TextView)itemView.findViewById(R.id.txt_game_comment_time);
            liked=(TextView)itemView.findViewById(R.id.txt_game_comment_up_count);
            commentUp =(ImageView)itemView.findViewById(R.id.img_comment_up);
            reply =(ImageView) itemView.findViewById(R.id.img_comment_reply);
            linearLayoutreply=(LinearLayout)itemView.findViewById(R.id.linearLayout_reply);
            devicename=(TextView)itemView.findViewById(R.id.txt_phone_name);//设备的名字
            revealall=(TextView)itemView.findViewById(R.id.txt_reveal_all);//展开全文
            replytxt =(TextView) itemView.findViewById(R.id.reply_txt);//回复内容
            replynum=(TextView)itemView.findViewById(R.id.reply_num);//多条回复
            txtcommentreply=(TextView)itemView.findViewById(R.id.txt_comment_reply);//回复数
            View.OnClickListener replyClick=new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // status picks the request: a comment not yet liked sends a like, and a liked
                    // one sends an unlike.
                    if(status!=1)
                        send(true);
                    else
                        send(false);
                }
            };
            itemView.findViewById(R.id.img_comment_up).setOnClickListener(replyClick);
            itemView.findViewById(R.id.txt_game_comment_up_count).setOnClickListener(replyClick);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GMLog.d(TAG,"跳转评论回复界面");
                    // Passes the bean that is bound at tap time. The listener must be set before
                    // any tap.
                    mOnRatingBarChangeListener.onReply(bnCommentInfo);
                }
            });

        }

        /**
         * A logged-out user is sent to login and no request is made. Otherwise a like or unlike
         * request with the token params and the comment id is posted asynchronously. Only a JSON
         * reply whose "status" is true applies the change, and failures or parse errors are just
         * logged.
         */
        private void send(final Boolean isLiked) {
            Map<String, String> params ;
            if (!UserCentral.getInstance().isLogin()) {
                LoginActivity.toLoginNormal(mContext);
            } else {
                if (isLiked) {
                    // Only likes are counted in statistics, tagged with the game id from
                    // setmGameid.
                    UStatisticsUtil.onEvent(mContext,"LIKE_GAMEDELT_CMT_CLICK",mGameid);
                    params = ULocalUtil.buildParamsWithToken("game.comment_like");
                } else {
                    params = ULocalUtil.buildParamsWithToken("game.comment_unlike");
                }

                // Captured now so the response updates this comment even if the holder has since
                // been rebound to another one.
                final BnCommentInfo likedInfo = bnCommentInfo;
                params.put("comment_id", likedInfo.getId());
                HttpInvoker httpInvoker = new HttpInvoker();
                httpInvoker.postAsync("https://app.example/gateway/index.php/", params
                        , new HttpInvoker.OnResponsetListener() {
                            @Override
                            public void OnResponse(String result) {
                                GMLog.d(TAG, "点赞请求结果：" + result);
                                try {
                                    JSONObject json = new JSONObject(result);
                                    Boolean status = json.getBoolean("status");
                                    if (status) {
                                        GMLog.d(TAG, "点赞成功");
                                        updateLike(isLiked, likedInfo);
                                    } else {
                                        GMLog.d(TAG, "点赞失败");
                                    }

                                } catch (Exception ex) {
                                    GMLog.e(TAG, "" + ex);
                                }

                            }
                        });
            }
        }

        /**
         * Adjusts the liked comment by one. An unlike never takes the count below zero, and
         * getLikecnt must parse as an integer. The bean is the object held in mList, so a later
         * rebind shows the new count. The adapter does not redraw the row itself; it reports to
         * the listener.
         */
        private void updateLike(final Boolean isLiked, BnCommentInfo info){
            int likenum;
            if(isLiked) {
                // status changes only if this holder still shows the same comment, so a recycled
                // row keeps its own like state.
                if (info == bnCommentInfo)
                    status = 1;
                likenum = Integer.valueOf(info.getLikecnt()) + 1;
                info.setLikecnt(String.valueOf(likenum));
                info.setLiked(true);
            }
            else {
                if (info == bnCommentInfo)
                    status=0;
                likenum = Integer.valueOf(info.getLikecnt()) - 1;
                if (likenum < 0)
                    likenum = 0;
                info.setLikecnt(String.valueOf(likenum));
                info.setLiked(false);
            }
            mOnRatingBarChangeListener.onCommentLike(info);
        }
    }

}

/*
 * Shows the replies under a game comment in a RecyclerView, with an optional load-more footer as
 * the last row. The owning screen fills the list through setData or addData, sets the game id used
 * in statistics events, and turns the footer on or off. getItemCount and getItemViewType work
 * together so that the footer, when shown, always takes the final position. Each reply row loads a
 * circular avatar, builds a coloured "name 回复 name" header and handles likes. On a like or unlike
 * the holder updates its views and the shared bean at once, then posts the change in the
 * background. Taps and long presses on a row are passed to the OnReplyChangeListener.
 */
package com.gm88.game.ui.gameinfo.reply;

import android.app.Activity;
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.gm88.game.R;
import com.gm88.game.adapter.ViewHolderFooter;
import com.gm88.game.bean.BnCommentReplyInfo;
import com.gm88.game.ui.user.LoginActivity;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.utils.UStatisticsUtil;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.http.HttpInvoker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ADGameCommentReplyRecyclerAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final String TAG = ADGameCommentReplyRecyclerAdapter.class.getName();
        /**
         * Receives row taps through replyBack and long presses through reportBack. Every holder
         * calls it directly from its click handlers, so it has to be set before any row can be
         * clicked.
         */
        private OnReplyChangeListener onReplyChangeListener;

        private Activity mContext;//上下文
        private static final int TYPE_NORMAL = 0 ;
        private static final int TYPE_FOOTER = 1 ;
        /**
         * While true, getItemCount adds one extra position at the end, and getItemViewType reports
         * that position as TYPE_FOOTER.
         */
        private boolean mIsFooterShow = false ;//是否显示底部加载更多布局，默认没有
        /**
         * May be null until setData or addData runs, and getItemCount treats null as zero replies.
         */
        private List<BnCommentReplyInfo> mList;
        /**
         * Size of the default avatar drawable, used as Glide's override size so each loaded avatar
         * is decoded to the same dimensions as its placeholder.
         */
        private Point point;

        /**
         * Game id sent with the like statistics event, set through setmGameid.
         */
        private String mGameid;
    /**
         * @param mContext 上下文
         */
        public ADGameCommentReplyRecyclerAdapter(Activity mContext) {
            this.mContext = mContext;
            point = ULocalUtil.getDrawableSize(mContext, R.drawable.default_comment_user_avator);
        }

        /**
         * 设置数据
         * @param Infos
         */
        public void setData(List<BnCommentReplyInfo> Infos) {
            // Keeps the caller's list by reference, so later addData or cleanrData calls change
            // that same list. No refresh is triggered here, so the caller notifies the adapter.
            this.mList = Infos;
        }

        public void setmGameid(String gameid){
            mGameid = gameid;
        }

        /**
         * 添加数据
         * @param infos
         */
        public void addData (List<BnCommentReplyInfo> infos) {
            // Creates the backing list lazily, so addData also works before any setData call.
            if (mList == null) {
                mList = new ArrayList<>();
            }

            // Appends without notifying the RecyclerView, so the caller triggers the refresh.
            mList.addAll(infos);
        }

        /**
         * 清除所有的数据
         */
        public void cleanrData(){
            // Notifies only when something is actually removed; a null or empty list leaves the
            // adapter untouched.
            if(mList != null && mList.size() > 0){
                mList.clear();
                notifyDataSetChanged();
            }
        }

        public void setOnReplyChangeListener(OnReplyChangeListener onReplyChangeListener) {
            this.onReplyChangeListener = onReplyChangeListener;
        }

        /**
         * 添加加载更多布局
         */
        public void addFooterView () {
            // The item count grows by one here, so the whole list is rebound.
            mIsFooterShow = true;
            notifyDataSetChanged();
        }

        /**
         * 移除加载更多布局
         */
        public void removeFooterView () {
            // The item count shrinks by one here, so the whole list is rebound.
            mIsFooterShow = false;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == TYPE_NORMAL) {
                holder = new CommentReplyHolder(LayoutInflater.from(mContext).inflate(R.layout.gameinfo_comment_reply_item,null));
            }
            else if (viewType == TYPE_FOOTER) {
                holder = new ViewHolderFooter(LayoutInflater.from(mContext).inflate(R.layout.recycler_item_footer, parent, false));
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int type  = getItemViewType(position);
            if (type == TYPE_FOOTER) {
                holder.itemView.setVisibility(mIsFooterShow ? View.VISIBLE : View.GONE);
            } else {
                // A normal position is always below mList.size(), because the footer, when
                // present, takes only the last index.
                final BnCommentReplyInfo bnCommentReplyInfo = mList.get(position);
                final CommentReplyHolder finalCommentHolder = ( CommentReplyHolder) holder;
                // A custom target so the decoded bitmap is shown as a circular drawable instead of
                // the raw rectangle.
                BitmapImageViewTarget target = new BitmapImageViewTarget(finalCommentHolder.avatoricon) {

                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);

                        finalCommentHolder.avatoricon.setImageDrawable(circularBitmapDrawable);
                    }
                };
                // The avatar is centre-cropped to the placeholder's size before the target rounds
                // it.
                Glide.with(mContext)
                        .load(bnCommentReplyInfo.getAvatar())
                        .asBitmap()
                        .centerCrop()
                        .override(point.x, point.y)
                        .placeholder(R.drawable.default_comment_user_avator)
                        .into(target);

                ((CommentReplyHolder)holder).setUsername(bnCommentReplyInfo);
                ULocalUtil.setTime(((CommentReplyHolder)holder).time,bnCommentReplyInfo.getTime());
                ((CommentReplyHolder)holder).content.setText(bnCommentReplyInfo.getComment());
                ((CommentReplyHolder)holder).upcountNum.setText(bnCommentReplyInfo.getLikecnt());
                ((CommentReplyHolder)holder).setBean(bnCommentReplyInfo);
                // Restores the like state from the bean. status mirrors that state so the like
                // handler knows whether the next tap likes or unlikes. For example, liked=true
                // gives the checked icon, the txt_info_tab_select colour and status 1.
                if (bnCommentReplyInfo.getLiked()) {
                    ((CommentReplyHolder)holder).commentup.setImageDrawable(UCommUtil.getDrawable(mContext, R.drawable.ic_comment_up_true_check));
                    ((CommentReplyHolder)holder).upcountNum.setTextColor(ContextCompat.getColor(mContext, R.color.txt_info_tab_select));
                    ((CommentReplyHolder)holder).status = 1;
                }else{
                    ((CommentReplyHolder)holder).commentup.setImageDrawable(UCommUtil.getDrawable(mContext, R.drawable.ic_comment_up));
                    ((CommentReplyHolder)holder).upcountNum.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color_light));
                    ((CommentReplyHolder)holder).status = 0;
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Example: with 3 replies and the footer shown, getItemCount is 4 and only position 3
            // is TYPE_FOOTER; with the footer hidden, every position is TYPE_NORMAL.
            return mIsFooterShow && position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_NORMAL;
        }

        @Override
        public int getItemCount() {
            // The footer adds one row to the reply count, and a null list counts as zero, so a
            // shown footer with no data gives exactly 1.
            return mIsFooterShow ? mList == null ? 1 : mList.size() + 1 : mList == null ? 0 : mList.size();
        }


        /**
         * Implemented by the owning screen, which receives the bean of the row that was tapped
         * (replyBack) or long-pressed (reportBack).
         */
        public interface OnReplyChangeListener{
            void replyBack(BnCommentReplyInfo info);
            void reportBack(BnCommentReplyInfo info);
        }


    /**
     * Holds one reply row. Its bean is replaced on every bind, so the click handlers always act on
     * the reply currently shown.
     */
    protected class CommentReplyHolder extends RecyclerView.ViewHolder {

        /**
         * This is the same object as the entry in the adapter's list, so the like changes written
         * to it still show after a rebind.
         */
        BnCommentReplyInfo bnCommentInfo;
        TextView time;
        TextView content;
        TextView upcountNum;
        TextView username;
        ImageView avatoricon;
        ImageView commentup;
        /**
         * 1 while the row is shown as liked, 0 otherwise. It is set in onBindViewHolder and
         * flipped by the like handler.
         */
        int status = 0;
        public CommentReplyHolder(View itemView) {
            super(itemView);

            avatoricon = ( ImageView) itemView.findViewById(R.id.img_gameinfo_comment_avator);
            username = (TextView) itemView.findViewById(R.id.txt_comment_username);
            time = (TextView) itemView.findViewById(R.id.txt_game_comment_time);
            content = (TextView) itemView.findViewById(R.id.txt_game_comment_content);
            upcountNum = (TextView) itemView.findViewById(R.id.txt_game_comment_up_count);
            commentup = ( ImageView) itemView.findViewById(R.id.img_comment_up);
            // A tap on the rest of the row asks the listener to start a reply to this reply.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onReplyChangeListener.replyBack(bnCommentInfo);
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    onReplyChangeListener.reportBack(bnCommentInfo);
                    // Returning true consumes the long press, so releasing it does not also
                    // deliver the normal click and replyBack.
                    return true;
                }
            });

            // Shared by the thumb icon and the count text, so tapping either one toggles the like.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // When the user is not logged in, the handler opens the login screen and
                    // leaves the count and the like state unchanged.
                    if (!UserCentral.getInstance().isLogin()) {
                        LoginActivity.toLoginNormal(mContext);
                        return;
                    }
                    if (status != 1) {
                        UStatisticsUtil.onEvent(mContext, "LIKE_GAMEDELT_CMT_CLICK",mGameid);
                        // The count is read back from the text shown and incremented, so "12"
                        // becomes "13".
                        upcountNum.setText(String.valueOf(Integer.valueOf(upcountNum.getText().toString()) + 1));
                        status = 1;
                        // The bean keeps the new state, so a rebind shows it.
                        bnCommentInfo.setLikecnt(upcountNum.getText().toString());
                        bnCommentInfo.setLiked(true);
                        // The request is sent after the local update; the interface neither waits
                        // for the response nor checks it.
                        send(true);
                        commentup.setImageDrawable(UCommUtil.getDrawable(mContext, R.drawable.ic_comment_up_true_check));
                        upcountNum.setTextColor(ContextCompat.getColor(mContext, R.color.txt_info_tab_select));
                    }else{

                        int num = Integer.valueOf(upcountNum.getText().toString()) - 1;
                        // Clamps the count, so unliking a count shown as 0 leaves 0 rather than
                        // -1.
                        if (num<0) {
                            num = 0;
                        }

                        upcountNum.setText(String.valueOf(num));
                        status = 0;
                        // The bean receives the lowered count and the unliked state, so a rebind
                        // shows them.
                        bnCommentInfo.setLikecnt(upcountNum.getText().toString());
                        bnCommentInfo.setLiked(false);
                        send(false);
                        commentup.setImageDrawable(UCommUtil.getDrawable(mContext, R.drawable.ic_comment_up));
                        upcountNum.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color_light));
                    }
                }

            };
            itemView.findViewById(R.id.img_comment_up).setOnClickListener(onClickListener);
            itemView.findViewById(R.id.txt_game_comment_up_count).setOnClickListener(onClickListener);
        }


        public void setUsername(BnCommentReplyInfo bnCommentReplyInfo) {
            GMLog.d(TAG,"设置回复名字");
            // Limit on the combined length of the author's name and the replied-to name before
            // both are shortened.
            int NameLeng = 18;
            if (!TextUtils.isEmpty(bnCommentReplyInfo.getReplyUserName())) {
                // Example: names of 12 and 8 characters total 20, which is over 18. The
                // 12-character name becomes its first 7 characters plus "…", and the 8-character
                // name stays whole.
                if ((bnCommentReplyInfo.getName().length() + bnCommentReplyInfo.getReplyUserName().length()) > NameLeng) {
                        String name;
                        String replyUserName;
                        if (bnCommentReplyInfo.getName().length() > 9) {
                            name = bnCommentReplyInfo.getName().substring(0, 7) + "…";
                        } else {
                            name = bnCommentReplyInfo.getName();
                        }
                        if (bnCommentReplyInfo.getReplyUserName().length() > 9) {
                            replyUserName = bnCommentReplyInfo.getReplyUserName().substring(0, 7) + "…";
                        } else {
                            replyUserName = bnCommentReplyInfo.getReplyUserName();
                        }
                        // The header is the author's name, then the fixed two-character word, then
                        // the replied-to name. The spans use those lengths as offsets to colour
                        // both names txt_color and the middle word txt_color_light.
                        String content = name + "回复" + replyUserName;
                        SpannableStringBuilder span = new SpannableStringBuilder(content);
                        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.txt_color)), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置的前景色
                        // The middle word is two characters long, so its span ends at
                        // name.length() + 2.
                        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.txt_color_light)), name.length(), name.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置的前景色
                        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.txt_color)), content.length() - replyUserName.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //设置指定位置的前景色
                        username.setText(span);

                }else{
                    // Under the limit, both names are used whole, with the same three colour
                    // spans.
                    String content = bnCommentReplyInfo.getName()+"回复"+bnCommentReplyInfo.getReplyUserName();
                    SpannableStringBuilder span = new SpannableStringBuilder(content);
                    span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.txt_color)), 0, bnCommentReplyInfo.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置的前景色
                    span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.txt_color_light)), bnCommentReplyInfo.getName().length(), bnCommentReplyInfo.getName().length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置的前景色
                    span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.txt_color)), content.length()-bnCommentReplyInfo.getReplyUserName().length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //设置指定位置的前景色
                    username.setText(span);
                }

            } else {
                // When there is no reply target, only the author's name is shown, in plain
                // txt_color.
                username.setText(bnCommentReplyInfo.getName());
                username.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color));
            }
        }


        public void setBean(BnCommentReplyInfo bean) {
            bnCommentInfo = bean;
        }

        /**
         * Picks the like or unlike method name, builds the token parameters for it, adds the
         * comment id and posts asynchronously. The response is only logged.
         */
        private void send(Boolean isLiked){
            Map<String, String> params = null;
            if(isLiked){
                params = ULocalUtil.buildParamsWithToken("game.comment_like");
            }else{
                params = ULocalUtil.buildParamsWithToken("game.comment_unlike");
            }
            params.put("comment_id", bnCommentInfo.getId());


            new HttpInvoker().postAsync("https://m.game-portal.example/gateway/index.php/", params, new HttpInvoker.OnResponsetListener() {
                @Override
                public void OnResponse(String result) {
                    GMLog.d(TAG, "点赞请求结果："+result);
                }
            });
        }
    }

}

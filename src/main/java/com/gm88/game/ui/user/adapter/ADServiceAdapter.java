/*
 * Displays a customer-service chat as a RecyclerView list. Each message is drawn on the left when
 * fromId is 0 and on the right otherwise. Messages come from setData/addData, and addData(String)
 * also builds the user's own outgoing message locally. Binding picks one side's views, loads a
 * circular avatar through a Glide target, and then shows either the text or an image. An image
 * message has its URL wrapped as [img]…[/img]. Taps on a row go to an OnRecyclerItemClickListener,
 * and taps on an image go to OnRecyclerItemLookImgListener with that image's URL.
 */
package com.gm88.game.ui.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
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
import com.gm88.game.bean.BnChatInfo;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.U_ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class ADServiceAdapter extends RecyclerView.Adapter<ADServiceAdapter.TempViewHolder> {

    private static final String TAG = ADServiceAdapter.class.getName();

    private Context mContext;
    /**
     * Size of the default service avatar drawable, read once in the constructor; every loaded
     * avatar is thumbnailed to this size and cut to a circle of width mPoint.x.
     */
    private Point mPoint ;
    /**
     * Size of the left content placeholder drawable; image messages on either side are loaded with
     * a Glide override of this size so they match the placeholder.
     */
    private Point mPointContent ;
    private List<BnChatInfo> mList;
    private OnRecyclerItemClickListener mClickListener;
    private OnRecyclerItemLookImgListener onRecyclerItemLookImgListener;

    public ADServiceAdapter(Context context) {
        this.mContext = context ;
        this.mPoint = ULocalUtil.getDrawableSize(context , R.drawable.default_avatar_service) ;
        this.mPointContent = ULocalUtil.getDrawableSize(context , R.drawable.img_left_content_define) ;
    }

    /**
     * Keeps the caller's list by reference without copying, so later addData calls append into
     * that same list. None of the data methods notifies the RecyclerView, so the caller must
     * trigger a refresh after each change.
     */
    public void setData(List<BnChatInfo> list){
        this.mList = list ;
    }

    public void addData(List<BnChatInfo> list){
        if (this.mList == null){
            this.mList = new ArrayList<>() ;
        }
        this.mList.addAll(list) ;
    }

    public void setOnClickListener(OnRecyclerItemClickListener l){
        this.mClickListener = l ;
    }

    public void setOnRecyclerItemLookImgListener(OnRecyclerItemLookImgListener l){
        this.onRecyclerItemLookImgListener = l ;
    }

    /**
     * Builds an outgoing message: fromId 1 puts it on the right side, and the avatar and time come
     * from the current user and clock. Throws NullPointerException if UserCentral has no user
     * info.
     */
    public void addData(String msg){
        BnChatInfo info = new BnChatInfo() ;
        info.setFromId(1);
        info.setUserAvatar(UserCentral.getInstance().getUserInfo().getAvatar());
        info.setContent(msg);
        info.setTime(UCommUtil.DateFormat(System.currentTimeMillis() , "yyyy-MM-dd HH:mm:ss"));
        if (this.mList == null){
            this.mList = new ArrayList<>() ;
        }
        // Adding at index size() is the same as a plain add, so the new message goes to the bottom
        // of the chat.
        this.mList.add(this.mList.size() , info) ;
    }

    @Override
    public TempViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root layout params, so full-width, wrap-content
        // params are set here by hand.
        View v = LayoutInflater.from(mContext).inflate(R.layout.user_service_item , null);
        v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TempViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TempViewHolder holder, int position) {
        BnChatInfo info = mList.get(position) ;

        holder.txtTime.setText(info.getTime());

        // These locals select the left (service) or right (user) set of views once, so the code
        // below fills whichever side is visible without branching again.
        ImageView finalImgAvatar ;
        TextView finalTxtContent ;
        String url ;
        ImageView finalImgContent ;

        //数据源中是0,表示是客服发送的的
        if (info.getFromId() == 0){
            holder.viewLeft.setVisibility(View.VISIBLE);
            holder.viewRight.setVisibility(View.GONE);
            finalImgAvatar = holder.imgLeftAvatar ;
            finalTxtContent = holder.txtLeftChat ;
            url ="" ;
            finalImgContent = holder.imgLeftContent ;
        }else {
            holder.viewLeft.setVisibility(View.GONE);
            holder.viewRight.setVisibility(View.VISIBLE);
            finalImgAvatar = holder.imgRightAvatar ;
            finalTxtContent = holder.txtRightChat ;
            // The right-side avatar always comes from the current user in UserCentral, not from
            // the message's own avatar field.
            url = UserCentral.getInstance().getUserInfo().getAvatar() ;
            finalImgContent = holder.imgRightContent ;
        }

        // A new target is created on each bind. When the bitmap arrives it is thumbnailed to
        // mPoint, cropped to a circle and set on the chosen avatar view; if the thumbnail is null,
        // the view keeps its current image.
        final SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Bitmap bitmap = U_ImageUtil.createBitmapThumbnail(resource, mPoint.x, mPoint.y) ;
                if (bitmap != null){
                    Bitmap mBitmap = U_ImageUtil.getCircleBitmap(mPoint.x,bitmap) ;

                    finalImgAvatar.setImageBitmap(mBitmap);
                }
            }
        };
        Glide.with(this.mContext)
                .load(url)
                .asBitmap()
                .into(target);
        // Image messages are wrapped in tags. For "[img]a.png[/img]" (16 chars), substring(5, 10)
        // strips the 5-char opening tag and the 6-char closing tag, leaving "a.png".
        if (info.getContent().startsWith("[img]") && info.getContent().endsWith("[/img]")){
            finalTxtContent.setVisibility(View.GONE);
            finalImgContent.setVisibility(View.VISIBLE);
            String imgUrl = info.getContent().substring(5 , info.getContent().length()-6) ;

            GMLog.d(TAG, "imgUrl:");
            //数据源中是0,表示是客服发送的的
            if (info.getFromId() == 0){
                Glide.with(this.mContext)
                        .load(imgUrl)
                        .override(this.mPointContent.x , this.mPointContent.y)
                        .dontAnimate()
                        .placeholder(R.drawable.img_left_content_define)
                        .into(finalImgContent);
            }else {
                Glide.with(this.mContext)
                        .load(imgUrl)
                        .override(this.mPointContent.x , this.mPointContent.y)
                        .dontAnimate()
                        .placeholder(R.drawable.img_right_content_define)
                        .into(finalImgContent);
            }

            // Stored on the holder so that the content image click listeners can report it.
            holder.imgContentUrl = imgUrl ;
        }else {
            finalTxtContent.setVisibility(View.VISIBLE);
            finalImgContent.setVisibility(View.GONE);
            finalTxtContent.setText(info.getContent());
        }

    }

    @Override
    public int getItemCount() {
        // Zero until a list has been supplied.
        return this.mList == null ? 0 : this.mList.size() ;
    }

    class TempViewHolder extends RecyclerView.ViewHolder{
        TextView txtTime ;

        TextView txtLeftChat ;
        TextView txtRightChat ;

        ImageView imgLeftAvatar ;
        ImageView imgRightAvatar ;

        ImageView imgLeftContent ;
        ImageView imgRightContent ;

        View viewLeft ;
        View viewRight ;

        String imgContentUrl ;

        public TempViewHolder(final View itemView) {
            super(itemView);

            txtTime = (TextView) itemView.findViewById(R.id.txt_time) ;

            txtLeftChat = (TextView) itemView.findViewById(R.id.txt_left_content) ;
            txtRightChat = (TextView) itemView.findViewById(R.id.txt_right_content) ;

            imgLeftAvatar = (ImageView) itemView.findViewById(R.id.img_left_avatar) ;
            imgRightAvatar = (ImageView) itemView.findViewById(R.id.img_right_avatar) ;

            imgLeftContent = (ImageView) itemView.findViewById(R.id.img_left_content) ;
            imgRightContent = (ImageView) itemView.findViewById(R.id.img_right_content) ;

            viewLeft = itemView.findViewById(R.id.layout_left) ;
            viewRight = itemView.findViewById(R.id.layout_right) ;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click while the row's position is not known (NO_POSITION, -1), for example
                    // during removal, is ignored.
                    if (mClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        mClickListener.onItemClick(itemView , getAdapterPosition());
                }
            });

            // Both content images report imgContentUrl, the last image URL bound to this holder,
            // to the look-image listener.
            imgLeftContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onRecyclerItemLookImgListener.onItemClick(imgContentUrl);
                }
            });

            imgRightContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onRecyclerItemLookImgListener.onItemClick(imgContentUrl);
                }
            });

        }
    }

    /**
     * Callback for a tap on an image message; it receives the URL extracted from the tags.
     */
    public interface OnRecyclerItemLookImgListener{
        void onItemClick(String url);
    }
}

/*
 * Shows games as vertical cells with the icon above the name. setData stores the list.
 * onCreateViewHolder builds each DFImgAndTxtView in code. onBindViewHolder first shows the
 * placeholder icon, then loads the real icon with Glide at the placeholder's size. A click is
 * handled inside the holder, which starts GameInfoActivity with the clicked game's id.
 */
package com.gm88.game.ui.main.view.index;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.gm88.game.R;
import com.gm88.game.bean.BnGameInfo;
import com.gm88.game.ui.gameinfo.GameInfoActivity;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.views.DFImgAndTxtView;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.UCommUtil;

import java.util.List;

public class ADIndexGameclassifyRecyclerAdapter extends RecyclerView.Adapter<ADIndexGameclassifyRecyclerAdapter.ViewHolderGameclassify>{
    private final static String TAG = ADIndexGameclassifyRecyclerAdapter.class.getName();
    private OnRecyclerItemClickListener mOnClickListener;
    private Activity mContext;
    private List<BnGameInfo> mList;
    private Point mImagePoint;

    public ADIndexGameclassifyRecyclerAdapter(Activity context){
        mContext = context;
        // Icon requests are resized to the placeholder drawable's intrinsic size, so a loaded icon
        // fills the same space as the placeholder.
        mImagePoint = ULocalUtil.getDrawableSize(mContext, R.drawable.default_game_icon_suggest);
    }

    /**
     * This stores the list reference without notifying the adapter, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void setData(List<BnGameInfo> list){
        mList = list;
    }

    /**
     * Throws if setData has not been called or if the position is outside the list.
     */
    public BnGameInfo getItem(int position){
        return mList.get(position);
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener listener){
        mOnClickListener = listener;
    }

    @Override
    public ViewHolderGameclassify onCreateViewHolder(ViewGroup parent, int viewType) {
        DFImgAndTxtView view = new DFImgAndTxtView(mContext);
        //纵向排列
        view.setOrientation(1);
        view.setTextSize(R.dimen.txt_size_small);
        view.setTextColorRes(R.color.txt_color);
        view.setIntervalSize(4);

        return new ViewHolderGameclassify(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderGameclassify holder, int position) {
        BnGameInfo bean = mList.get(position);
        // A recycled holder still shows the previous game's icon, so the placeholder is set first;
        // otherwise the old icon stays visible until Glide finishes.
        holder.dfView.setImagePic(R.drawable.default_game_icon_suggest);

        Glide.with(mContext).load(bean.getIconUrl())
                .override(mImagePoint.x, mImagePoint.y)
                .into(holder.dfView.mImgView);

        // The name goes through UCommUtil.getStringLimit with a limit of 5 before it is shown.
        holder.dfView.setTxtContent(UCommUtil.getStringLimit(bean.getName(), 5));
    }

    @Override
    public int getItemCount() {
        // Returns zero before setData, so an empty RecyclerView draws nothing instead of failing
        // on a null list.
        return mList == null ? 0 : mList.size();
    }

    class ViewHolderGameclassify extends RecyclerView.ViewHolder{
        DFImgAndTxtView dfView;
        public ViewHolderGameclassify(View itemView) {
            super(itemView);

            dfView = (DFImgAndTxtView) itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GMLog.d(TAG, "on click ........xxxxxxxxx");

                    // getAdapterPosition returns NO_POSITION while a layout update is pending or
                    // the holder is being removed; returning here avoids reading mList at -1.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Intent intent = new Intent(mContext, GameInfoActivity.class);
                    // The position is read at click time rather than stored at bind time, so it
                    // stays correct after items are inserted or removed.
                    intent.putExtra("gameId", mList.get(position).getId());
                    mContext.startActivity(intent);
                }
            });
        }
    }
}

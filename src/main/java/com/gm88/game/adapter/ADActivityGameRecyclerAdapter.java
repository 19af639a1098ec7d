/*
 * Binds a list of activity entries into RecyclerView rows, each showing a name, an end-time line
 * and an image. setData only stores the list reference and does not notify, so the caller must
 * trigger a refresh after changing it. getItemCount treats a null list as empty. Row clicks go
 * from the view holder to the OnRecyclerItemClickListener with the holder's current adapter
 * position, which the caller maps back to the list it supplied.
 */
package com.gm88.game.adapter;

import android.app.Activity;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gm88.game.R;
import com.gm88.game.bean.BnActivitiesInfo;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.UCommUtil;

import java.util.List;

public class ADActivityGameRecyclerAdapter extends RecyclerView.Adapter<ADActivityGameRecyclerAdapter.ActivitiesViewHolder> {

    private Activity mContext;
    private List<BnActivitiesInfo> bnHotActivitiesInfos;
    private OnRecyclerItemClickListener onRecyclerItemClickListener;

    /**
     * Size that ULocalUtil.getDrawableSize reports for the default game icon. It is read once in
     * the constructor and reused as the request size for every row image.
     */
    private Point mImagePoint;

    public ADActivityGameRecyclerAdapter(Activity context) {
        this.mContext = context;
        mImagePoint = ULocalUtil.getDrawableSize(context,R.drawable.default_game_icon);
    }

    public void setData(List<BnActivitiesInfo> bnHotActivitiesInfos) {
        this.bnHotActivitiesInfos = bnHotActivitiesInfos;
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.onRecyclerItemClickListener = onRecyclerItemClickListener;
    }

    @Override
    public ActivitiesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the root view's XML layout attributes are not applied, so the row
        // uses the RecyclerView's default layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.actvities_game_item, null);
        return new ActivitiesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ActivitiesViewHolder holder, int position) {
        // Throws if setData was never called, but getItemCount returns 0 in that case, so binding
        // does not happen.
        BnActivitiesInfo bean = bnHotActivitiesInfos.get(position);
        String name = bean.getName();
        String endView = bean.getEndTime();
        holder.name.setText(name);
        // The raw end-time string and the pattern go to UCommUtil.DateFormat, and a fixed suffix
        // is appended to the formatted result.
        holder.endView.setText(UCommUtil.DateFormat(endView,"yyyy-MM-dd HH:mm:ss")+"后活动结束");

        // override requests the image at mImagePoint's width and height, so every row loads at the
        // same dimensions whatever the source size.
        Glide.with(mContext).load(bean.getImage())
                .override(mImagePoint.x, mImagePoint.y)
                .into(holder.imageView);

    }

    @Override
    public int getItemCount() {
        return bnHotActivitiesInfos == null ? 0 : bnHotActivitiesInfos.size();
    }

    class ActivitiesViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView name, endView;

        public ActivitiesViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.img_game);
            name = (TextView) itemView.findViewById(R.id.txt_game_activities_name);
            endView = (TextView) itemView.findViewById(R.id.txt_game_activities_date);

            // The listener is attached once per holder. The position is read at click time, not
            // captured at bind, so a recycled holder reports the row it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click while the row is being removed or the data is changing (NO_POSITION,
                    // -1) is ignored.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION)
                        onRecyclerItemClickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}

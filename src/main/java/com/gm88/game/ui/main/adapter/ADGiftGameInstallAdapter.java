/*
 * Shows gift entries in a RecyclerView, with an optional footer row at the end. Each entry shows a
 * name, a receivable count and a total count, with the numbers coloured through Html markup. Each
 * entry also shows a game icon: Glide loads it, then it is scaled to the size of the placeholder
 * drawable. addFooterView and removeFooterView flip mIsFooterShow and refresh the list.
 * getItemCount and getItemViewType both read that flag, so while it is on, the footer is always
 * the last position. Row clicks go to the registered listener with the holder's adapter position.
 */
package com.gm88.game.ui.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gm88.game.R;
import com.gm88.game.adapter.ViewHolderFooter;
import com.gm88.game.bean.BnGiftInfo;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.U_ImageUtil;

import java.util.List;

/**
 * 礼包首页:已安装游戏
 */

public class ADGiftGameInstallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_FOOTER = 1;
    private List<BnGiftInfo> mList;
    private Context mContext;
    /**
     * When true, one extra row follows the last list item and is bound as the footer.
     */
    private boolean mIsFooterShow = false;
    /**
     * Size of the placeholder icon, read once in the constructor; each loaded bitmap is scaled to
     * these x and y dimensions.
     */
    private Point mImgPoint;

    public ADGiftGameInstallAdapter(Context context) {
        mContext = context;
        mImgPoint = ULocalUtil.getDrawableSize(context, R.drawable.default_game_icon_gift);
    }


    /**
     * Only stores the reference. No notify is sent, so the caller must refresh the adapter for the
     * new list to show.
     */
    public void setData(List<BnGiftInfo> list) {
        this.mList = list;
    }

    private OnRecyclerItemClickListener mClickListener;

    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        this.mClickListener = listener;
    }

    public void addFooterView() {
        this.mIsFooterShow = true;
        notifyDataSetChanged();
    }

    public void removeFooterView() {
        this.mIsFooterShow = false;
        notifyDataSetChanged();
    }


    /**
     * Returns null when no list is set. Otherwise List.get throws for any index outside the list,
     * including the footer position.
     */
    public BnGiftInfo getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_NORMAL) {
            holder = new TempHolder(LayoutInflater.from(mContext).inflate(R.layout.gift_item_gameinstall, null));
        } else if (viewType == TYPE_FOOTER) {
            holder = new ViewHolderFooter(LayoutInflater.from(mContext).inflate(R.layout.recycler_item_footer, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        // The footer view's visibility follows the flag at bind time.
        if (getItemViewType(position) == TYPE_FOOTER) {
            holder1.itemView.setVisibility(mIsFooterShow ? View.VISIBLE : View.GONE);
        } else {
            final TempHolder holder = (TempHolder) holder1;
            // Safe to index here because the footer, the only non-list row, is handled in the
            // branch above.
            BnGiftInfo bean = mList.get(position);

            holder.txtName.setText(bean.getName());
            holder.txtReceiveCount.setText(Html.fromHtml("可领取 <font color='#ff9600'>" + bean.getCountReceive() + "</font> 个"));
            holder.txtTotalCount.setText(Html.fromHtml("共 <font color='#ff9600'>" + bean.getCountTotal() + "</font> 个礼包"));

            // A recycled holder may still have a request running for its previous row. Clearing it
            // stops a late bitmap from landing in this row's icon.
            if (holder.iconTarget != null) {
                Glide.clear(holder.iconTarget);
            }
            // The placeholder stays visible until the new thumbnail is ready, or stays for good if
            // scaling returns null.
            holder.iconView.setImageResource(R.drawable.default_game_icon_gift);
            SimpleTarget target = new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                    bitmap = U_ImageUtil.createBitmapThumbnail(bitmap, mImgPoint.x, mImgPoint.y);
                    if (bitmap != null)
                        holder.iconView.setImageBitmap(bitmap);
                }
            };

            Glide.with(mContext).load(bean.getImg()).asBitmap().into(target);
            // Stored so the next bind of this holder can clear this request.
            holder.iconTarget = target;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Example: a list of 3 with the footer on gives a count of 4, so position 3 is TYPE_FOOTER
        // and positions 0 to 2 are TYPE_NORMAL.
        return mIsFooterShow && position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // Null list with the footer on gives a count of 1, so the only row is the footer. With the
        // footer off, a null list gives 0.
        return mIsFooterShow ? (mList == null ? 1 : mList.size() + 1) : (mList == null ? 0 : mList.size());
    }

    class TempHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView txtName;
        TextView txtReceiveCount;
        TextView txtTotalCount;
        SimpleTarget iconTarget;

        public TempHolder(final View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.img_game);
            txtName = (TextView) itemView.findViewById(R.id.txt_game_name);
            // A TextView only runs a marquee while selected, so this lets the name scroll if the
            // layout sets marquee ellipsizing.
            txtName.setSelected(true);
            txtReceiveCount = (TextView) itemView.findViewById(R.id.txt_game_gift_receive_count);
            txtTotalCount = (TextView) itemView.findViewById(R.id.txt_game_gift_total_count);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // A click at NO_POSITION (-1), while the adapter is updating, is ignored.
                        mClickListener.onItemClick(itemView, getAdapterPosition());
                    }
                }
            });
        }
    }

}

/*
 * Shows a list of user menu entries from an inflated row layout; each entry has an icon, a title
 * and an optional prompt marker. Callers build UserItemBean items and pass them with setData. The
 * show*Prompt methods toggle the marker at fixed positions and refresh only that row. When
 * ConfigManager reports gifts as shown, the download and message positions move one place later,
 * so these indexes assume the supplied list has one more entry ahead of them in that case. Taps
 * report the adapter position to one item listener.
 */
package com.gm88.game.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gm88.game.R;
import com.gm88.game.config.ConfigManager;
import com.gm88.game.views.OnRecyclerItemClickListener;

import java.util.List;

public class ADUserRecyclerAdapter extends RecyclerView.Adapter<ADUserRecyclerAdapter.UserViewHolder> {

    private static final String TAG = ADUserRecyclerAdapter.class.getName();
    private List<UserItemBean> mList;
    private OnRecyclerItemClickListener mListener;
    private Context mContext;

    public ADUserRecyclerAdapter(Context context) {
        this.mContext=  context;
    }

    public void setData(List<UserItemBean> list){
        this.mList = list;
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener listener){
        this.mListener = listener;
    }

    public void showDownloadPrompt(boolean show){
        // The download entry is index 4 when gifts are shown, otherwise 3.
        showPromt(ConfigManager.isGiftShow()?4:3,show);
    }

    public void showServicePrompt(boolean show){
        // The service entry is index 0 whatever the gift setting.
        showPromt(0,show);
    }

    public void showMessagePrompt(boolean show){
        // Index 5 with gifts shown, otherwise 4, which is one past the download entry either way.
        showPromt(ConfigManager.isGiftShow()?5:4,show);
    }

    public void showPromt(int index,boolean show){
        // A null list or an index at or beyond the size is silently ignored, so a shorter list
        // does not throw here.
        if(mList != null && index < mList.size()){
            mList.get(index).setHasPrompt(show);
            // Only this row is rebound, so the bean's flag has to be set before the notify call.
            notifyItemChanged(index);
        }
    }

    public UserItemBean getItem(int pos){
        // Returns null when no list is set; an out-of-range pos still throws.
        return mList == null?null:mList.get(pos);
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.user_info_item,null);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserViewHolder userViewHolder, int i) {
        UserItemBean bean = mList.get(i);
        // GONE also frees the marker's space in the row. Setting visibility both ways stops a
        // recycled row from showing a stale marker.
        userViewHolder.promptView.setVisibility(bean.hasPrompt?View.VISIBLE:View.GONE);
        userViewHolder.txtView.setText(bean.getTitle());
        userViewHolder.imgView.setImageResource(bean.getPic());
    }

    @Override
    public int getItemCount() {
        return mList == null?0:mList.size();
    }

    class UserViewHolder extends RecyclerView.ViewHolder{
        ImageView imgView;
        TextView txtView;
        View promptView;
        public UserViewHolder(final View itemView) {
            super(itemView);
            imgView = (ImageView) itemView.findViewById(R.id.img_useritem);
            txtView = (TextView) itemView.findViewById(R.id.txt_useritem);
            promptView = itemView.findViewById(R.id.img_prompt);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ADUserRecyclerAdapter.this.mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION){
                        ADUserRecyclerAdapter.this.mListener.onItemClick(itemView,getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Data holder for one row. pic is a drawable resource id passed to setImageResource, and tag
     * is never read by this adapter.
     */
    public static class UserItemBean{
        String title;
        int pic;
        boolean hasPrompt;
        Object tag;

        public int getPic() {
            return pic;
        }

        public void setPic(int pic) {
            this.pic = pic;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isHasPrompt() {
            return hasPrompt;
        }

        public void setHasPrompt(boolean hasPrompt) {
            this.hasPrompt = hasPrompt;
        }

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }
    }
}

/*
 * Shows server-test game entries, each with a name, info and introduction text, in a RecyclerView.
 * The constructor fills the list with 19 generated sample entries, and setData replaces them by
 * reference. Binding reads only the three text fields, and a row click reports the current adapter
 * position to the listener.
 */
package com.gm88.game.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gm88.game.R;
import com.gm88.game.bean.BnGameServerTestInfo;
import com.gm88.game.views.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ADGameServerTestRecyclerAdapter extends RecyclerView.Adapter<ADGameServerTestRecyclerAdapter.SuggestViewHolder> {

    private Context mContext;
    private List<BnGameServerTestInfo> mList;
    private static final String TAG = ADGameServerTestRecyclerAdapter.class.getName();
    private OnRecyclerItemClickListener mOnClickListener;

    public ADGameServerTestRecyclerAdapter(Activity context) {
        mContext = context;
        mList = new ArrayList<>();
        // i runs from 1 to 19, giving 19 entries; e.g. i = 5 gives "大话西游5" and "105 服", because
        // "10" + 5 concatenates as text.
        for (int i = 1; i < 20; i++) {
            BnGameServerTestInfo info = new BnGameServerTestInfo();
            info.setGameName("大话西游" + i);
            info.setGameInfo("10" + i + " 服");
            info.setGameIntroduce("这个游戏好好玩。。。");
            mList.add(info);
        }
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * Replaces the sample list with no notify call; a null list gives an item count of zero.
     */
    public void setData(List<BnGameServerTestInfo> list) {
        mList = list;
    }

    @Override
    public SuggestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with a null parent, so the root's layout_* attributes are not
        // applied from a parent.
        View view = LayoutInflater.from(mContext).inflate(R.layout.game_news_item, null);
        return new SuggestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SuggestViewHolder holder, int position) {
        // Only the text views are filled; the image view found in the holder is not set here.
        BnGameServerTestInfo info = mList.get(position);
        holder.txtNameView.setText(info.getGameName());
        holder.txtInfoView.setText(info.getGameInfo());
        holder.txtIntroduceView.setText(info.getGameIntroduce());
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Holds the text views of one row and sends row clicks to mOnClickListener.
     */
    protected class SuggestViewHolder extends RecyclerView.ViewHolder {

        TextView txtNameView;

        TextView txtInfoView;

        TextView txtIntroduceView;

        ImageView imgView;

        public SuggestViewHolder(final View itemView) {
            super(itemView);
            txtNameView = (TextView) itemView.findViewById(R.id.txt_game_name);
            txtInfoView = (TextView) itemView.findViewById(R.id.txt_game_info);
            txtIntroduceView = (TextView) itemView.findViewById(R.id.txt_game_introduce);
            imgView = (ImageView) itemView.findViewById(R.id.img_game);

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // A click at NO_POSITION (-1), during layout changes, is ignored.
                        mOnClickListener.onItemClick(itemView, getAdapterPosition());
                    }
                }
            });
        }
    }

}

/*
 * Shows a fixed list of rows, each an image with a title and a content text. Each row's values are
 * taken by index from three parallel arrays passed to setData.
 */
package com.gm88.game.ui.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gm88.game.R;

public class ADVipAboutAdapter extends RecyclerView.Adapter<ADVipAboutAdapter.TempViewHolder> {

    private Context mContext ;
    private String[] mTitles ;
    private String[] mContents ;
    private int[] mPics ;

    public ADVipAboutAdapter(Context context) {
        this.mContext = context ;
    }

    /**
     * The arrays are kept by reference. The count comes from titles, so contents and pics must be
     * at least as long, or binding throws ArrayIndexOutOfBoundsException.
     */
    public void setData(String[] title, String[] content, int[] pics){
        this.mTitles = title ;
        this.mContents = content ;
        this.mPics = pics ;
    }

    @Override
    public TempViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root attributes of vip_about_item are not applied as
        // layout params.
        View v = LayoutInflater.from(this.mContext).inflate(R.layout.vip_about_item , null) ;
        return new TempViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TempViewHolder holder, int position) {
        holder.imgView.setImageResource(this.mPics[position]);
        holder.txtTitle.setText(this.mTitles[position]);
        holder.txtContent.setText(this.mContents[position]);
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setData has supplied a titles array.
        return this.mTitles == null ? 0 : this.mTitles.length;
    }

    class TempViewHolder extends RecyclerView.ViewHolder{
        ImageView imgView ;
        TextView txtTitle ;
        TextView txtContent ;
        public TempViewHolder(View itemView) {
            super(itemView);
            this.imgView = (ImageView) itemView.findViewById(R.id.img_vip_item) ;
            this.txtTitle = (TextView) itemView.findViewById(R.id.txt_vip_item_title) ;
            this.txtContent = (TextView) itemView.findViewById(R.id.txt_vip_item_content) ;
        }
    }
}

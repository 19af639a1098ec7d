/*
 * Lists locally tracked game downloads loaded once at construction from DBUtil.Games.getGamesMap,
 * which is passed the empty mKeyList. Rows follow the keys in that list, and each key is resolved
 * to a DownloadInfo through mDataMap, so the two collections must stay in step. remove keeps them
 * aligned while it also pauses, deletes, uninstalls and broadcasts the reset state of the removed
 * game.
 */
package com.gm88.game.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gm88.game.R;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.views.DFProgress;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.database.DBUtil;
import com.jalravex.utils.download.DownloadInfo;
import com.jalravex.utils.download.DownloadPre;
import com.jalravex.utils.download.DownloadStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ADGameMenuRecyclerAdapter extends RecyclerView.Adapter<ADGameMenuRecyclerAdapter.GameDownloadViewHolder> {

    private static final String TAG = ADGameMenuRecyclerAdapter.class.getName();
    private OnRecyclerItemClickListener mClickListener;
    private Activity mContext;
    private List<String> mKeyList;
    private Map<String, DownloadInfo> mDataMap;
    private Point mImgPoint;
    /**
     * Installed games report VIEW_TYPE_UNINSTALL and every other status reports VIEW_TYPE_REMOVE;
     * onCreateViewHolder builds the same holder for both.
     */
    public static final int VIEW_TYPE_REMOVE = 0;
    public static final int VIEW_TYPE_UNINSTALL = 1;

    public ADGameMenuRecyclerAdapter(Activity context) {
        mContext = context;
        mKeyList = new ArrayList<>();
        // The key list is created first because this same list object is passed in, and it is
        // later read for positions and the item count.
        mDataMap = DBUtil.Games.getGamesMap(context, mKeyList);
        mImgPoint = ULocalUtil.getDrawableSize(mContext, R.drawable.default_game_icon);
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void onBindViewHolder(GameDownloadViewHolder holder, int position) {
        DownloadInfo info = mDataMap.get(mKeyList.get(position));
        String sizeInfo;
        // Unfinished downloads show current/total in megabytes; e.g. 5,242,880 of 20,971,520 bytes
        // shows "5.00M/20.00M". Other statuses show only the total, "20.00M".
        if (info.getGameStatus() == DownloadPre.GAME_STATUE_UNDONE) {
            sizeInfo = String.format("%.2f", info.getCurrentSize() / (1024.0 * 1024.0)) + "M/"
                    + String.format("%.2f", info.getTotalSize() / (1024.0 * 1024.0)) + "M";
        } else {
            sizeInfo = String.format("%.2f", info.getTotalSize() / (1024.0 * 1024.0)) + "M";
        }
        holder.gameSizeDownloadView.setText(sizeInfo);
        holder.nameView.setText(info.getGameName());
        holder.btnProgressDownload.setDownlaoadInfo(info);
        // The icon is requested at the size measured from the default icon drawable in the
        // constructor.
        Glide.with(mContext).load(info.getGameIconUrl()).override(mImgPoint.x, mImgPoint.y).into(holder.imgView);
    }

    @Override
    public int getItemViewType(int position) {
        return mDataMap.get(mKeyList.get(position)).getGameStatus() == DownloadPre.GAME_STATUE_INSTALLED ? VIEW_TYPE_UNINSTALL : VIEW_TYPE_REMOVE;
    }

    public List<String> getKeyList() {
        return mKeyList;
    }

    public Map<String, DownloadInfo> getDataMap() {
        return mDataMap;
    }

    /**
     * Order matters here. The DownloadInfo is captured before its key is dropped from both
     * collections, and the later steps all work on that captured object.
     */
    public void remove(int position) {

        //暂停下载
        DownloadInfo info = mDataMap.get(mKeyList.get(position));
        // An active download is paused before its record is deleted.
        if (info.getDownloadStatus() == DownloadStatus.DOWNLOAD_ING) {
            DownloadPre.getInstance(mContext).pauseDownload(info);
        }
        //数据库中移除
        DBUtil.Games.removeGame(mContext, mDataMap.get(mKeyList.get(position)));
        //列表中移除
        mDataMap.remove(mKeyList.get(position));
        // With an int argument, List.remove removes the element at that index, not an equal
        // object.
        mKeyList.remove(position);
        // Only this row is animated out, and later positions shift down by one.
        notifyItemRemoved(position);
        //在列表中移除后，如果已经安装游戏，执行卸载程序
        if (info.getGameStatus() == DownloadPre.GAME_STATUE_INSTALLED) {
            UCommUtil.unInstallApk(mContext, info.getGamePackagename());
        }
        //设置下载状态为未开始
        info.setGameStatus(DownloadPre.GAME_STATUE_UNDONE);
        info.setDownloadStatus(DownloadStatus.DOWNLOAD_BEFORE);
        info.setCurrentSize(0L);
        //通知刷新列表适配器
        Intent intent = new Intent();
        // The reset info travels as the "downloadInfo" extra, so receivers of this action can
        // update their copy of the game.
        intent.putExtra("downloadInfo", info);
        intent.setAction("com.gm88.game.download.broadcast");
        mContext.sendBroadcast(intent);
        // Also cancels the notification tied to this game's id.
        DownloadPre.getInstance(mContext).cancelNotify(info.getGameId());
    }

    public DownloadInfo getItem(int position) {
        return mDataMap.get(mKeyList.get(position));
    }

    @Override
    public int getItemCount() {
        return mKeyList == null ? 0 : mKeyList.size();
    }

    @Override
    public GameDownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View creation is split into two steps that are public; the view type does not change the
        // layout or holder.
        return onCompatCreateViewHolder(onCreateContentView(parent, viewType), viewType);
    }

    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout_* attributes are not applied from a
        // parent.
        return LayoutInflater.from(mContext).inflate(R.layout.user_mygame_item, null);
    }

    public GameDownloadViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        ViewGroup group = (ViewGroup) realContentView;


        return new GameDownloadViewHolder(realContentView);
    }


    /**
     * Holds the icon, name, size text and download button of one row.
     */
    public class GameDownloadViewHolder extends RecyclerView.ViewHolder {


        ImageView imgView;

        TextView nameView;

        TextView gameSizeDownloadView;

        //下载按钮
        public DFProgress btnProgressDownload;

        public GameDownloadViewHolder(final View itemView) {
            super(itemView);
            imgView = (ImageView) itemView.findViewById(R.id.img_game);
            nameView = (TextView) itemView.findViewById(R.id.txt_game_name);
            gameSizeDownloadView = (TextView) itemView.findViewById(R.id.txt_game_size_and_download);
            btnProgressDownload = (DFProgress) itemView.findViewById(R.id.df_progressbar_download_manage);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so rows shifted by remove report their
                    // current index.
                    if (mClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mClickListener.onItemClick(itemView, getAdapterPosition());
                    }
                }
            });
        }
    }

}

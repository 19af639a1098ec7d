/*
 * Shows one banner image per item, all from the same BnIndexBlockBannerInfo, as a section of a
 * vlayout DelegateAdapter list, and opens a screen chosen by the banner's type when an item is
 * tapped. onCreateViewHolder builds a bare ImageView in code. onBindViewHolder loads the banner
 * image with Glide and scales it to the screen width. The holder's click listener reads the shared
 * mInfo at tap time, so every one of the mCount items behaves the same and position is never used.
 */
package com.gm88.game.ui.main.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gm88.game.activitys.InfoDetailActivity;
import com.gm88.game.activitys.TestActivity;
import com.gm88.game.bean.BnIndexBlockBannerInfo;
import com.gm88.game.ui.gameinfo.GameInfoActivity;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.ToastHelper;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.U_DimenUtil;
import com.jalravex.utils.U_ImageUtil;

public class ADIndexViewImageBannerAdapter extends DelegateAdapter.Adapter<ADIndexViewImageBannerAdapter.IndexViewImageBannerHolder> {
    private Activity mContext;
    /**
     * Class.toString() adds a "class " prefix, so the log tag is "class " followed by the full
     * class name.
     */
    private static final String TAG = ADIndexViewImageBannerAdapter.class.toString();
    private LinearLayoutHelper linearLayoutHelper;
    private BnIndexBlockBannerInfo mInfo;
    /**
     * This is the item count reported to the DelegateAdapter. Each item repeats the same banner,
     * because nothing here is indexed by position.
     */
    private int mCount;

    public ADIndexViewImageBannerAdapter(Activity context, BnIndexBlockBannerInfo mInfo, int mCount) {
        this.mContext = context;
        this.mInfo = mInfo;
        this.mCount = mCount;
    }

    @Override
    public IndexViewImageBannerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView mImageView = new ImageView(mContext);
        // This top margin of 10 applies to each ImageView, on top of the section-level top margin
        // set in onCreateLayoutHelper.
        mImageView.setLayoutParams(UCommUtil.getMarginLayouParams(mContext, 0, 10, 0, 0));
        return new IndexViewImageBannerHolder(mImageView);
    }

    @Override
    public void onBindViewHolder(final IndexViewImageBannerHolder holder, int position) {

        // The image is taken as a Bitmap target, not loaded straight into the view, so it can be
        // resized to the screen width before display.
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int width = UCommUtil.getScreenWidth(mContext);
                // The height keeps the source aspect ratio, and the multiplication runs before the
                // integer division. For example, a 750x300 bitmap on a 1080-wide screen gives 1080
                // * 300 / 750 = 432.
                int height = width * resource.getHeight() / resource.getWidth();
                Bitmap bitmap = U_ImageUtil.createBitmapThumbnail(resource, width, height);
                // If the thumbnail helper returns null, the view keeps whatever it showed before.
                if (bitmap != null) {
                    ((ImageView) holder.itemView).setImageBitmap(bitmap);
                }
            }
        };

        // Every bind starts a new load of the same mInfo image, whatever the position.
        Glide.with(mContext).load(mInfo.getImage()).asBitmap().into(target);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A new helper is made on each call and kept in the field. Its top margin is 10 dp,
        // converted to pixels.
        linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setMargin(0, U_DimenUtil.dip2px(mContext, 10), 0, 0);
        return linearLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Every item in this section uses the constant view type 6. The other sections shown here
        // use 1 and 2.
        return 6;
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    class IndexViewImageBannerHolder extends RecyclerView.ViewHolder {

        public IndexViewImageBannerHolder(View itemview) {
            super(itemview);
            itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mInfo and its type must be non-null here, because equals is called on
                    // getType(). The types are compared as exact, case-sensitive strings.
                    if (mInfo.getType().equals("game")) {
                        Intent intent = new Intent(mContext, GameInfoActivity.class);
                        intent.putExtra("gameId", mInfo.getId());
                        mContext.startActivity(intent);
                    } else if (mInfo.getType().equals("news")) {
                        Intent intent = new Intent(mContext, InfoDetailActivity.class);
                        intent.putExtra("news_id", mInfo.getId());
                        mContext.startActivity(intent);
                    } else if (mInfo.getType().equals("activity")) {
                        // The "activity" type only logs and shows a toast. It opens no screen.
                        GMLog.d(TAG, "活动详情正在开发中");
                        ToastHelper.toast(mContext, "banner 点击。。。活动详情正在开发中。。。");
                    } else if (mInfo.getType().equals("gift")) {
                        Intent intent = new Intent(mContext, GameInfoActivity.class);
                        intent.putExtra("gameId", mInfo.getId());
                        // "gift" opens the same GameInfoActivity as "game", plus the extra
                        // tabIdnex with value 2.
                        intent.putExtra("tabIdnex", 2);
                        mContext.startActivity(intent);
                    }
                    // test
                    else {
                        // Any unmatched type is logged together with its value, and TestActivity
                        // is opened.
                        GMLog.d(TAG, "首页有未处理的 二级banner 类型" + mInfo.getType());
                        Intent intent = new Intent(mContext, TestActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }
}

/*
 * Shows a single full-width banner image, loaded with Glide on refresh, and on tap opens a screen
 * chosen by the banner's type. setData stores one BnIndexBlockBannerInfo that both refresh and the
 * click handler read, so setData must come first.
 */
package com.gm88.game.ui.main.view.index;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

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
import com.jalravex.utils.U_ImageUtil;

/**
 * Banner
 */

public class IndexViewImageBanner implements IndexViewParent {

    private static final String TAG = IndexViewImageBanner.class.toString();
    private Activity mContext;
    private ImageView mImageView;
    private BnIndexBlockBannerInfo mInfo;
    private String mViewType;
    private int mIndex;
    private int mImageWidth;

    public IndexViewImageBanner(Activity context){
        mContext = context;
        initView();
        mImageWidth = UCommUtil.getScreenWidth(context);
    }

    private void initView() {
        mImageView = new ImageView(mContext);
        mImageView.setLayoutParams(UCommUtil.getMarginLayouParams(mContext, 0, 10, 0, 0));
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Types are matched case-sensitively. "game" and "gift" open the game page by id,
                // "news" opens the news detail, "activity" only logs and shows a toast, and any
                // other value is logged and opens TestActivity.
                if (mInfo.getType().equals("game")){

                    Intent intent = new Intent(mContext, GameInfoActivity.class);
                    intent.putExtra("gameId", mInfo.getId());
                    mContext.startActivity(intent);

                } else if (mInfo.getType().equals("news")){
                    Intent intent = new Intent(mContext, InfoDetailActivity.class);
                    intent.putExtra("news_id", mInfo.getId());
                    mContext.startActivity(intent);

                } else if (mInfo.getType().equals("activity")) {
                    GMLog.d(TAG, "活动详情正在开发中");
                    ToastHelper.toast(mContext, "banner 点击。。。活动详情正在开发中。。。");

                } else if (mInfo.getType().equals("gift")) {
                    Intent intent = new Intent(mContext, GameInfoActivity.class);
                    intent.putExtra("gameId", mInfo.getId());
                    // Differs from the "game" case only by the extra "tabIdnex" set to 2.
                    intent.putExtra("tabIdnex", 2);
                    mContext.startActivity(intent);

                } else {
                    GMLog.d(TAG, "首页有未处理的 二级banner 类型" + mInfo.getType());
                    Intent intent = new Intent(mContext, TestActivity.class);
                    mContext.startActivity(intent);
                }

            }
        });
    }
    @Override
    public View getView() {
        return mImageView;
    }

    @Override
    public void setViewIndex(int index) {
        mIndex = index;
    }

    @Override
    public int getViewIndex() {
        return mIndex;
    }

    @Override
    public void setData(Object obj) {
        // Anything that is not a banner info is ignored and the previous info is kept; refresh and
        // taps need one to have been set.
        if (obj instanceof BnIndexBlockBannerInfo)
        mInfo = (BnIndexBlockBannerInfo) obj;
    }

    @Override
    public void refresh() {

        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                // 按屏幕宽度等比缩放
                int w = UCommUtil.getScreenWidth(mContext);
                // The height is scaled by the same factor as the width to keep the aspect ratio; a
                // 750x300 image on a 1080-wide screen gives 300*1080/750 = 432. Multiplying before
                // dividing keeps integer precision.
                int h = resource.getHeight() * w / resource.getWidth();
                Bitmap bmp = U_ImageUtil.createBitmapThumbnail(resource, w, h);
                // The image view changes only when a thumbnail comes back; a null result leaves
                // the previous image.
                if (bmp != null) mImageView.setImageBitmap(bmp);
            }
        };

        // Loads as a Bitmap so the callback can measure it; each refresh starts a new load into a
        // new target.
        Glide.with(mContext).load(mInfo.getImage()).asBitmap().into(target);

    }

    @Override
    public String getViewType() {
        return mViewType;
    }

    @Override
    public void setViewType(String viewType) {
        mViewType = viewType;
    }

    @Override
    public void onDestroy() {

    }
}

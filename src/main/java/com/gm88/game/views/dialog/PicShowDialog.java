/*
 * Shows one or more images full screen in a swipeable pager, with a dot indicator underneath and a
 * single tap to close. Callers chain setData and then setPosition before showing the dialog.
 * setData builds one image view per URL straight away and starts Glide loading into each one.
 * setPosition checks against that adapter count, and initView, which runs when the dialog is
 * created, moves the pager to the chosen page and hides the indicator when there is exactly one
 * image.
 */
package com.gm88.game.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.gm88.game.R;
import com.gm88.game.views.DFScaleImageView;
import com.jalravex.utils.GMLog;
import com.rd.PageIndicatorView;
import com.rd.animation.AnimationType;

import java.util.ArrayList;
import java.util.List;

public class PicShowDialog extends Dialog{

    private final static String TAG = PicShowDialog.class.getName();
    private Context mContext;
    private ViewPager mViewPager;
    private PicViewPagerAdapter mAdapter;
    private PageIndicatorView mIndicatorView;
    private int mCurrentPosition = 0;
    /**
     * Holds the length of the list passed to the most recent setData call; initView reads it to
     * decide whether the indicator is visible.
     */
    private int size;

    public PicShowDialog(Context context) {
        super(context, R.style.dialog_fullscreen);
        mContext = context;
        mAdapter = new PicViewPagerAdapter(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView(){
        View root = LayoutInflater.from(mContext).inflate(R.layout.dialog_pic_show, null);
        mViewPager = (ViewPager) root.findViewById(R.id.viewpager);
        mIndicatorView = (PageIndicatorView) root.findViewById(R.id.pageIndicatorView);
        setContentView(root);
        mViewPager.setAdapter(mAdapter);
        mIndicatorView.setViewPager(mViewPager);
        mIndicatorView.setAnimationType(AnimationType.FILL);
        mIndicatorView.setInteractiveAnimation(true);
        mIndicatorView.setSelectedColor(ContextCompat.getColor(getContext(),R.color.gm_colorPrimary));
        mIndicatorView.setUnselectedColor(ContextCompat.getColor(getContext(),R.color.gm_colorPrimaryDark));
        mIndicatorView.setRadius(3);

        // The pager only moves after its adapter is attached, so mCurrentPosition must already be
        // set through setPosition before the dialog is created.
        mViewPager.setCurrentItem(mCurrentPosition);

        // Only a count of exactly 1 hides the dots; zero images or two or more leave them visible.
        if(size == 1){
            mIndicatorView.setVisibility(View.GONE);
        }else{
            mIndicatorView.setVisibility(View.VISIBLE);
        }

    }



    public PicShowDialog setData(List<String> pics){
        mAdapter.setData(pics);
        // A null list passes the adapter's check, which only logs a warning, but it throws here
        // when size() is called.
        size = pics.size();
        return this;
    }

    public PicShowDialog setData(String img){
        List<String> pics = new ArrayList<>();
        pics.add(img);
        setData(pics);
        return this;
    }

    public PicShowDialog setPosition(int position){
        // The bounds come from the adapter's current count, so with no data every position is
        // ignored. Index 0 is also skipped, but 0 is the default anyway. With 3 images, positions
        // 1 and 2 are accepted and 3 is ignored.
        if(position > 0 && position < mAdapter.getCount()){
            mCurrentPosition = position;
        }
        return this;
    }

    private class PicViewPagerAdapter extends PagerAdapter{

        /**
         * Holds one prebuilt view per image in list order. The pager attaches and removes these
         * same instances rather than creating new ones.
         */
        private List<View> mViewList;



        public PicViewPagerAdapter(Context context){
            mViewList = new ArrayList<>();
        }

        /**
         * Each call appends to mViewList and does not replace it, while the image loads begin as
         * soon as the views are built. An empty or null list leaves the existing views untouched.
         */
        public void setData(List<String> list){
            if(list != null && list.size() > 0){
                for (String picUrl : list){
                    DFScaleImageView item =  new DFScaleImageView(mContext);
                    item.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                    Glide.with(mContext).
                            load(picUrl).into(item);
                    mViewList.add(item);
                }
            }else{
                GMLog.w(TAG,"set data list is null...");
            }

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view object is returned as the page key, which is why isViewFromObject can
            // compare by identity.
            DFScaleImageView view = (DFScaleImageView) mViewList.get(position);
            container.addView(view);
            view.setSingleTapListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any single tap on any image closes the whole dialog.
                    dismiss();
                }
            });

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public int getCount() {
            return mViewList ==null? 0 : mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object ;
        }
    }
}

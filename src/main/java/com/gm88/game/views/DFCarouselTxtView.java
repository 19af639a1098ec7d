/*
 * Shows a label TextView and a single-line content TextView in a LinearLayout, and rotates the
 * content through hot-article titles. setCarouseList stores the titles and stops any running
 * cycle. startCarouse posts mTask, which sends message 1 to MyHandler every 3 seconds. The handler
 * calls makeChange, which slides the old title out, takes the next title from getNextShowContent,
 * and slides it in. Tapping the content opens InfoDetailActivity for the item at mShowIndex.
 * Tapping the label restarts the cycle. stopCarouse cancels it.
 */
package com.gm88.game.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gm88.game.R;
import com.gm88.game.activitys.InfoDetailActivity;
import com.gm88.game.bean.BnIndexHotCommendInfo;
import com.gm88.game.bean.BnNewsInfo;
import com.gm88.game.utils.UStatisticsUtil;
import com.jalravex.utils.GMLog;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 *
 * 热点文章的轮播View
 */
public class DFCarouselTxtView extends LinearLayout {

    private static final String TAG = DFCarouselTxtView.class.getName();
    private String mType, mContent;
    private float mTypeSize, mContentSize, mIntervalSize;
    private TextView mTxtTypeView, mTxtContentView;
    private int mTypeBackgroud,mTypeColor,mContentColor;
    private Animation mShowAnimation,mHideAnimation;
    private MyHandler mHandler;

    private List<BnIndexHotCommendInfo> mCarouseList;
    private int mShowIndex = 0;

    public DFCarouselTxtView(Context context) {
        super(context);
        initView(context);
    }

    public DFCarouselTxtView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
        initView(context);
    }

    public DFCarouselTxtView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        initView(context);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DFCarouselTxtView);
            mContent = array.getString(2);
            mType = array.getString(3);

            // getDimension returns pixels, which is why the sizes are later applied with
            // COMPLEX_UNIT_PX.
            mContentSize = array.getDimension(0,0f);
            mTypeSize = array.getDimension(1,0f);

            // These ids go to ContextCompat.getColor in initView; a missing color attribute keeps
            // the default text color.
            mContentColor = array.getResourceId(4,0);
            // A 0 background id makes setBackgroundResource remove the background in initView.
            mTypeBackgroud = array.getResourceId(6,0);
            mTypeColor = array.getResourceId(7,0);
            // Read as a whole pixel count, stored as a float, and cast back to int for padding.
            mIntervalSize = array.getDimensionPixelSize(5,0);

            array.recycle();
        }
    }


    private void initView(Context context){

        // One WRAP_CONTENT params object is shared by both children.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        mTxtTypeView = new TextView(context);
        mTxtTypeView.setText(mType);
        mTxtTypeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTypeSize);
        mTxtTypeView.setBackgroundResource(mTypeBackgroud);
        if (mTypeColor != 0) {
            mTxtTypeView.setTextColor(ContextCompat.getColor(context,mTypeColor));
        }
        mTxtTypeView.setGravity(Gravity.CENTER);
        mTxtTypeView.setLayoutParams(lp);
        addView(mTxtTypeView);

        mTxtContentView = new TextView(context);
        mTxtContentView.setText(mContent);
        if (mContentColor != 0) {
            mTxtContentView.setTextColor(ContextCompat.getColor(context,mContentColor));
        }
        mTxtContentView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContentSize);
        mTxtContentView.setMaxLines(1);
        mTxtContentView.setEllipsize(TextUtils.TruncateAt.END);
        // The gap goes on the content side that faces the label: left padding when horizontal, top
        // padding when vertical.
        if(getOrientation() == HORIZONTAL) {
            mTxtContentView.setPadding((int)mIntervalSize,0,0,0);
        }else{
            mTxtContentView.setPadding(0,(int)mIntervalSize,0,0);
        }
        mTxtContentView.setLayoutParams(lp);
        addView(mTxtContentView);

        // Slides in from two of its own heights below to its resting place in 300 ms. The hide
        // animation moves it up by one height.
        mShowAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,2,Animation.RELATIVE_TO_SELF,0f);
        mShowAnimation.setDuration(300);

        mHideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,-1);
        mHideAnimation.setDuration(300);

        mTxtTypeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startCarouse();
            }
        });

        mTxtContentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mShowIndex is the index of the title that getNextShowContent placed last. It is
                // 0 after setCarouseList.
                if(mCarouseList == null || mCarouseList.size() == 0){
                    GMLog.d(TAG,"缺少需要轮播的数据");
                }else {
                    GMLog.d(TAG,"点击了："+mCarouseList.get(mShowIndex).getTitle());
                    UStatisticsUtil.onEvent(getContext(),"POPREC_AREA_CLICK");
                    // 跳转到详情页面
                    Intent intent = new Intent(getContext(), InfoDetailActivity.class);
                    BnNewsInfo bnNewsInfo = new BnNewsInfo();
                    bnNewsInfo.setTitle(mCarouseList.get(mShowIndex).getTitle());
                    bnNewsInfo.setId(mCarouseList.get(mShowIndex).getArticleId());

                    Bundle bundle = new Bundle();
                    // The detail page gets the article id under "news_id". Its "title" extra is
                    // the label's text, not the article title.
                    bundle.putSerializable("news_id", bnNewsInfo.getId());
                    intent.putExtras(bundle);
                    intent.putExtra("title", mTxtTypeView.getText());
                    getContext().startActivity(intent);

                }
            }
        });
        mHandler = new MyHandler(this);
    }


    public void setType(String type){
        mTxtTypeView.setText(type);
    }

    public void setCarouseList(List<BnIndexHotCommendInfo> list){

        // A null or empty list is ignored, and the previous list and index are kept.
        if(list == null || list.size() == 0){
            GMLog.d(TAG,"缺少需要轮播的数据");
            return;
        }
        mCarouseList = list;
        mShowIndex = 0;
        // Cancels the pending cycle, so nothing rotates until startCarouse runs again.
        mHandler.removeCallbacks(mTask);
    }

    /**
     * Each run asks for one change and then schedules itself again in 3000 ms. Because
     * startCarouse posts it at once, the first change happens right away.
     */
    private Runnable mTask = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(1);
            mHandler.postDelayed(this,3000);
        }
    };

    public void startCarouse(){
        // Removing the task before posting stops repeated calls from running several loops at
        // once.
        mHandler.removeCallbacks(mTask);
        mHandler.post(mTask);
    }


    private void makeChange(){

        // A new listener replaces the previous one on every change. Its onAnimationEnd swaps the
        // text and starts the slide-in.
        mHideAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {

                mTxtContentView.setText(getNextShowContent());
                mTxtContentView.startAnimation(mShowAnimation);
                mTxtContentView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mTxtContentView.startAnimation(mHideAnimation);
        // The running hide animation still draws the view. Once it ends, the view stays hidden
        // until onAnimationEnd makes it visible again.
        mTxtContentView.setVisibility(View.INVISIBLE);


    }

    private String getNextShowContent() {

        String title = "";
        if(mCarouseList == null || mCarouseList.size() == 0){
            GMLog.d(TAG,"缺少需要轮播的数据");
        }else {
            // Wraps around at the end of the list. With 3 titles the index goes 0, 1, 2 and back
            // to 0. Without data the title is "".
            if(mShowIndex == mCarouseList.size() - 1){
                mShowIndex = 0;
            }else{
                mShowIndex++;
            }
            title = mCarouseList.get(mShowIndex).getTitle();
        }

        return title;
    }


    public void stopCarouse(){
        mHandler.removeCallbacks(mTask);
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the creating thread's
     * Looper. It reaches the view through a weak reference and drops the message if the view has
     * been collected.
     */
    private static class MyHandler extends Handler{

        private final WeakReference<DFCarouselTxtView> mTxtView;

        private MyHandler(DFCarouselTxtView view){

            mTxtView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    DFCarouselTxtView txtView = mTxtView.get();
                    if (txtView != null) {
                        txtView.makeChange();
                    }
                    break;
            }
            super.handleMessage(msg);

        }
    }
}

package com.gm88.game;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;

/**
 * Base screen that binds the shared title bar views and turns on the immersive status bar.
 * Subclasses supply the layout.
 */
public abstract class BaseFullScreenActivity extends AppCompatActivity  {
    public abstract int getLayoutId();
    public final String TAG = this.getClass().getName();
    @BindView(R.id.img_title_center)
    ImageView mImgTitleCenter;
    @BindView(R.id.img_title_left)
    ImageView mImgTitleLeft;
    @BindView(R.id.txt_title)
    TextView mTxtTitile;
    @BindView(R.id.img_title_right)
    ImageView mImgTitleRight;
    @BindView(R.id.img_with_prompt)
    ImageView mImgWithPrompt;
    @BindView(R.id.txt_prompt)
    TextView mTxtPrompt;

    private int mPromptCount;

    private Unbinder mUnbinder;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, since ButterKnife looks the title bar views up in
        // it. A missing id makes binding throw.
        setContentView(getLayoutId());
        mUnbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).init();
    }

    protected void onDestroy() {
        super.onDestroy();
        // There is no null check here, so this assumes onCreate got as far as binding.
        mUnbinder.unbind();
        ImmersionBar.with(this).destroy();
    }

    /**
     * The click hooks do nothing by default; subclasses override the ones their title bar uses.
     */
    @OnClick(R.id.img_title_left)
    public void onTitleLeftClick(View v) { }

    @OnClick(R.id.img_title_right)
    public void onTitleRightClick(View v) { }

    @OnClick(R.id.img_with_prompt)
    public void onTitleRightTwoClick(View v) { }

    /**
     * A text title hides the center image, and setTitleImage does the reverse. Only one of the two
     * is ever visible.
     */
    public void setTitle(String title) {
        setImgTitleShow(false);
        mTxtTitile.setText(title);
    }

    public void setTitle(@StringRes int title) {
        setImgTitleShow(false);
        mTxtTitile.setText(title);
    }

    public void setTitleImage(@DrawableRes int res) {
        setImgTitleShow(true);
        mImgTitleCenter.setImageResource(res);
    }

    public void setTitleImageLeft(@DrawableRes int res) {
        // A resource id of 0 hides the icon but keeps its space (INVISIBLE, not GONE), so the
        // title stays where it is.
        if (res == 0) {
            mImgTitleLeft.setVisibility(View.INVISIBLE);
        } else {
            mImgTitleLeft.setVisibility(View.VISIBLE);
            mImgTitleLeft.setImageResource(res);
        }
    }

    public void setTitleImageRight(@DrawableRes int res) {
        if (res == 0) {
            mImgTitleRight.setVisibility(View.INVISIBLE);
        } else {
            mImgTitleRight.setVisibility(View.VISIBLE);
            mImgTitleRight.setImageResource(res);
        }
    }

    public void setTitleImageRightTwo(@DrawableRes int res) {
        if (res == 0) {
            mImgWithPrompt.setVisibility(View.INVISIBLE);
        } else {
            mImgWithPrompt.setVisibility(View.VISIBLE);
            mImgWithPrompt.setImageResource(res);
        }
    }

    /**
     * Zero hides the badge. Any other value, negatives included, is shown as text. dismissPrompt
     * hides the badge but keeps the count.
     */
    public void setPrompt(int prompt) {
        mPromptCount = prompt;
        mTxtPrompt.setText("" + mPromptCount);
        if (mPromptCount == 0) {
            mTxtPrompt.setVisibility(View.GONE);
        } else {
            mTxtPrompt.setVisibility(View.VISIBLE);
        }
    }

    public int getPromptCount() {
        return mPromptCount;
    }

    public void dismissPrompt() {
        mTxtPrompt.setVisibility(View.GONE);
    }

    private void setImgTitleShow(boolean isImgTitleShow) {
        mImgTitleCenter.setVisibility(isImgTitleShow ? View.VISIBLE : View.GONE);
        mTxtTitile.setVisibility(isImgTitleShow ? View.GONE : View.VISIBLE);
    }
}

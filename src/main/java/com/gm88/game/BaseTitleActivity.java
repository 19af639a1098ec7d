package com.gm88.game;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gm88.game.base.BaseActivity;
import com.gm88.game.base.IPersenter;
import com.gyf.barlibrary.ImmersionBar;

/**
 * Base activity whose title bar has text or icon slots on each side, a center text or image, a
 * numeric badge and a dot indicator.
 */
public abstract class BaseTitleActivity<P extends IPersenter> extends BaseActivity {
    @BindView(R.id.img_title_center)
    ImageView mImgTitleCenter;
    @BindView(R.id.img_title_left)
    ImageView mImgTitleLeft;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.img_title_right)
    ImageView mImgTitleRight;
    @BindView(R.id.img_with_prompt)
    ImageView mImgWithPrompt;
    @BindView(R.id.txt_prompt)
    TextView mTxtPrompt;
    @BindView(R.id.layout_title)
    View mLayoutTitle;
    @BindView(R.id.txt_title_left)
    TextView mTxtTitleLeft;
    @BindView(R.id.txt_title_right)
    TextView mTxtTitleRight;
    @BindView(R.id.img_title_right_prompt)
    ImageView mRightPrompt;

    /**
     * Wall-clock times of the last onResume and onPause. Resuming at 1000 and pausing at 4500
     * gives 3500 ms on screen.
     */
    public long mLoadTime = 0;
    public long mLevaeTime = 0;

    private int mPromptCount;

    private Unbinder mUnbinder;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate and before the layout exists, so overrides must not touch the
        // bound views.
        beforeOnCreate();
        super.onCreate(savedInstanceState);
        // getLayoutId must return a layout that contains every title bar id bound here, or binding
        // throws.
        setContentView(getLayoutId());
        mUnbinder = ButterKnife.bind(this);
        // Colours the status bar with the primary colour and fits system windows so content does
        // not sit under it.
        ImmersionBar.with(this).statusBarColor(R.color.gm_colorPrimary).fitsSystemWindows(true).init();
        // Runs after binding, so subclasses can configure the title views here.
        setTitleMenu();
    }

    protected void onResume() {
        super.onResume();
        mLoadTime = System.currentTimeMillis();
    }

    protected void onPause() {
        super.onPause();
        mLevaeTime = System.currentTimeMillis();
    }

    public void beforeOnCreate() {}

    protected void onDestroy() {
        super.onDestroy();
        // The null check covers onDestroy after an onCreate that failed before binding.
        if (null != mUnbinder)
            mUnbinder.unbind();
        ImmersionBar.with(this).destroy();
    }

    public void finish() {
        // Hides the soft keyboard before finishing so it does not stay up once the window closes.
        closeInput(this);
        super.finish();
    }

    private void closeInput(Activity activity){
        // The keyboard is hidden through the focused view's window token. With no focused view
        // there is nothing to hide.
        View view = activity.getCurrentFocus();
        if(view != null){
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(INPUT_METHOD_SERVICE);
            if(imm != null){
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * The text and icon on one side share a handler, so overrides must check v to know which one
     * was clicked.
     */
    @OnClick({R.id.img_title_left, R.id.txt_title_left})
    public void onTitleLeftClick(View v) { }

    @OnClick({R.id.img_title_right, R.id.txt_title_right})
    public void onTitleRightClick(View v) { }

    @OnClick(R.id.img_with_prompt)
    public void onTitleRightTwoClick(View v) { }

    public void setTitleLayoutBg(@ColorRes int bgColor) {
        mLayoutTitle.setBackgroundColor(ContextCompat.getColor(this, bgColor));
    }

    public void setTitle(String title) {
        setImgTitleShow(false);
        mTxtTitle.setText(title);
    }

    public void setTitle(@StringRes int title) {
        setImgTitleShow(false);
        mTxtTitle.setText(title);
    }

    public void setTitleImage(@DrawableRes int res) {
        setImgTitleShow(true);
        mImgTitleCenter.setImageResource(res);
    }

    /**
     * Text and icon on the same side are exclusive: setting text hides the icon, and a nonzero
     * icon hides the text.
     */
    public void setTitleLeft(@StringRes int contentRes) {
        mImgTitleLeft.setVisibility(View.GONE);
        mTxtTitleLeft.setVisibility(View.VISIBLE);
        mTxtTitleLeft.setText(contentRes);
    }

    public void setTitleLeft(String content) {
        mImgTitleLeft.setVisibility(View.GONE);
        mTxtTitleLeft.setVisibility(View.VISIBLE);
        mTxtTitleLeft.setText(content);
    }

    public void setTitleRight(String content) {
        mImgTitleRight.setVisibility(View.GONE);
        mTxtTitleRight.setVisibility(View.VISIBLE);
        mTxtTitleRight.setText(content);
    }

    public void setTitleRight(@StringRes int contentRes) {
        mImgTitleRight.setVisibility(View.GONE);
        mTxtTitleRight.setVisibility(View.VISIBLE);
        mTxtTitleRight.setText(contentRes);
    }

    public void setTitleImageLeft(@DrawableRes int res) {
        // Zero makes the icon INVISIBLE and leaves the text as it was. A nonzero id hides the text
        // and shows the icon.
        if (res == 0) {
            mImgTitleLeft.setVisibility(View.INVISIBLE);
        } else {
            mTxtTitleLeft.setVisibility(View.GONE);
            mImgTitleLeft.setVisibility(View.VISIBLE);
            mImgTitleLeft.setImageResource(res);
        }
    }


    public void setTitleImageRight(@DrawableRes int res) {
        if (res == 0) {
            mImgTitleRight.setVisibility(View.INVISIBLE);
        } else {
            mTxtTitleRight.setVisibility(View.GONE);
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
     * Zero hides the badge. Any other value, negatives included, is shown. dismissPrompt hides the
     * badge but keeps the count.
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

    /**
     * A plain on/off indicator, separate from the numeric badge.
     */
    public void setRightPrompt(boolean isMessage) {
        if(isMessage) {
            mRightPrompt.setVisibility(View.VISIBLE);
        } else {
            mRightPrompt.setVisibility(View.GONE);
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
        mTxtTitle.setVisibility(isImgTitleShow ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows or hides the whole bar. The settings of each slot are left as they were.
     */
    public void showTitleLayout(){
        mLayoutTitle.setVisibility(View.VISIBLE);
    }

    public void dismissTitleLayout() {
        mLayoutTitle.setVisibility(View.GONE);
    }

    @Override
    public abstract int getLayoutId();

    public abstract void setTitleMenu();
}

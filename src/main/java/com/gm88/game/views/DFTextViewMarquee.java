/*
 * A TextView that can claim focus at all times. Once setIsAlawaysFocus(true) is called,
 * isFocused() returns true whatever the real focus is, so a marquee ellipsize keeps scrolling in a
 * view that never takes focus.
 */
package com.gm88.game.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * use to make a no Focus textview to marquee show
 */
public class DFTextViewMarquee extends TextView {

    /**
     * While false, isFocused reports TextView's real focus state.
     */
    private boolean mFlagAlawaysFocus=false;
    public DFTextViewMarquee(Context context) {
        super(context);
    }

    public DFTextViewMarquee(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DFTextViewMarquee(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setIsAlawaysFocus(boolean flag){
        this.mFlagAlawaysFocus=flag;
    }

    @Override
    public boolean isFocused() {
        return mFlagAlawaysFocus?true:super.isFocused();
    }
}
